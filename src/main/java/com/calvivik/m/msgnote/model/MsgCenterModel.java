package com.calvivik.m.msgnote.model;

import com.calvivik.m.commons.mvp.BaseModel;
import com.calvivik.m.msgnote.contract.MsgCenterContract;

/**
 * Empty model; all MsgCenterContract model behaviour comes from BaseModel.
 */
public class MsgCenterModel extends BaseModel implements MsgCenterContract.MsgCenterModel {


}
