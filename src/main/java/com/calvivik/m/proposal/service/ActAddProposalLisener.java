package com.calvivik.m.proposal.service;

/**
 * Callback for updates to the coverage item list; the flag tells whether the update was an add or
 * a delete.
 */
public interface ActAddProposalLisener {
    /**
     * 保障项清单更新成功
     * @param isDeleteMode 添加/删除
     */
    void onAddSucceeded(boolean isDeleteMode);

    /**
     * 保障项清单更新失败
     * @param isDeleteMode 添加/删除
     */
    void onAddFailed(boolean isDeleteMode);
}
