package com.calvivik.m.msgnote.model;

import com.calvivik.m.commons.mvp.DisposablePool;
import com.calvivik.m.msgnote.contract.TypeMsgContract;

/**
 * Empty model; all TypeMsgContract model behaviour comes from DisposablePool.
 */
public class TypeMsgModel extends DisposablePool implements TypeMsgContract.TypeMsgModel {


}
