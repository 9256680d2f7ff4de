package com.calvivik.m.msgnote.model;

import com.calvivik.m.commons.mvp.DisposablePool;
import com.calvivik.m.msgnote.contract.MsgCenterContract;

/**
 * Empty model; all MsgCenterContract model behaviour comes from DisposablePool.
 */
public class MsgCenterModel extends DisposablePool implements MsgCenterContract.MsgCenterModel {


}
