/*
 * Reads the OSS client and the two bucket names from OssManager once, when this class is first
 * used, and keeps them as constants for the sync package.
 */
package com.calvivik.m.sync;

import com.alibaba.sdk.android.oss.OSSClient;
import com.calvivik.m.AppContext;
import com.calvivik.m.utils.OssManager;

/**
 * 附件同步用的 OSS 客户端与存储空间（配置见 OssManager）
 */
class OssUtil {
    static final OSSClient ossService;
    static final String bucketName;
    static final String bucketNameProposal;

    static {
        // Called first for its side effect; the fields are read only afterwards, and later changes
        // to OssManager's fields are not seen here.
        OssManager.getInstance(AppContext.getInstance());
        ossService = OssManager.ossClient;
        bucketName = OssManager.bucketName;
        bucketNameProposal = OssManager.proposalBucketName;
    }
}
