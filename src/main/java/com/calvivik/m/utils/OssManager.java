/*
 * Builds one shared OSS client from credentials and bucket names kept in the app manifest's
 * meta-data. getInstance creates the single instance on its first call, and its constructor runs
 * init. init fills the static key and bucket fields and then builds the client from them, so the
 * keys are read before createOssClient runs. Other code reads the public static bucket names and
 * ossClient, which stay null until an instance has been created.
 */
package com.calvivik.m.utils;

import com.calvivik.m.config.ServerConfig;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

public class OssManager {

    static String accessKeyId;
    static String accessKeySecret;  //访问密钥
    public static String proposalBucketName;
    public static String bucketName;
    public static OSSClient ossClient;
    private static OssManager instance;

    public String agentName = "ebt-agent";

    private OssManager(Context context) {
        init(context);
    }


    public static OssManager getInstance(Context context) {
        if (instance == null) {
            // Passing the application context means init and the client get a context that
            // outlives any single activity.
            instance = new OssManager(context.getApplicationContext());
        }

        return instance;
    }

    public void init(Context context) {
        try {
            // Each value is looked up in the application's meta-data Bundle, and a missing key
            // leaves its field null.
            accessKeyId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.ossak");
            accessKeySecret = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.osssk");
            bucketName = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.ossbucketname");
            proposalBucketName = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.ossbucketname.proposal");
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the trace is printed and the client is still built below from
            // whatever values the fields already hold.
            e.printStackTrace();
        }
        createOssClient(context);
    }

    private void createOssClient(Context context) {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);                 // 连接超时时间，15秒
        conf.setSocketTimeout(15 * 1000);                     // Socket超时时间，15秒
        // Caps the client at five concurrent requests and two retries after a failed request.
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);


        ossClient = new OSSClient(context, ServerConfig.url("http://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf);
    }
}
