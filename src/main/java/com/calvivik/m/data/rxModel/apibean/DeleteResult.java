/*
 * Carries one count, deleteNum, which reads 0 until it is set.
 */
package com.calvivik.m.data.rxModel.apibean;

/**
 * 删除产品结果
 */

public class DeleteResult {

    private int deleteNum;

    public int getDeleteNum() {
        return deleteNum;
    }

    public void setDeleteNum(int deleteNum) {
        this.deleteNum = deleteNum;
    }
}
