package com.calvivik.m.msgnote.model;

import com.calvivik.m.commons.mvp.BaseModel;
import com.calvivik.m.msgnote.contract.TypeMsgContract;

/**
 * Empty model; all TypeMsgContract model behaviour comes from BaseModel.
 */
public class TypeMsgModel extends BaseModel implements TypeMsgContract.TypeMsgModel {


}
