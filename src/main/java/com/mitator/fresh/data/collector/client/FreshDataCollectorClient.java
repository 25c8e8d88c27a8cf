/*
 * Wraps the collector server's REST API and object-storage uploads behind one process-wide
 * instance. The getInstance overload that takes a Context and config must run first; its
 * constructor builds one OkHttp client and the Retrofit services for OAuth and data collection.
 * Every server call first gets a bearer header from getToken, which caches the app token until one
 * minute before it expires. syncTasks and syncImages read a server sync option cached for an hour
 * and return early when it turns them off. syncImages and uploadFile share cached STS credentials
 * and an OSS client rebuilt about every 53 minutes, ask the server for an object name, then put
 * the file into the fixed bucket.
 */
package com.mitator.fresh.data.collector.client;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.mitator.fresh.data.collector.client.config.FreshDCClientConfig;
import com.mitator.fresh.data.collector.client.exception.BusinessException;
import com.mitator.fresh.data.collector.client.exception.ExceptionCode;
import com.mitator.fresh.data.collector.client.sdk.service.DCService;
import com.mitator.fresh.data.collector.client.sdk.service.OauthService;
import com.mitator.fresh.data.collector.client.sdk.vo.AssumeRoleResponseVM;
import com.mitator.fresh.data.collector.client.sdk.vo.FileUploadVM;
import com.mitator.fresh.data.collector.client.sdk.vo.FreshDataSyncOptionVM;
import com.mitator.fresh.data.collector.client.sdk.vo.FreshImageSyncVM;
import com.mitator.fresh.data.collector.client.sdk.vo.FreshSyncBaseEntity;
import com.mitator.fresh.data.collector.client.sdk.vo.FreshTaskSyncVM;
import com.mitator.fresh.data.collector.client.utils.LogUtils;
import com.mitator.fresh.data.collector.client.utils.RestUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import lombok.ToString;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FreshDataCollectorClient {

    public static final String BASIC = "Basic ";
    public static final String BEARER = "Bearer ";
    public static final String GRANT_TYPE = "client_credentials";

    /**
     * Created once by the first two-argument getInstance call and never replaced afterwards.
     */
    private static FreshDataCollectorClient sInstance;
    private static final Object lock = new Object();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Null until the first getToken call, which fills it through doGetToken.
     */
    private Token appToken = null;
    //获取sts凭证
    private AssumeRoleResponseVM assumeRoleResponseVM;
    /**
     * Written right after assumeRoleResponseVM. It is only read once that field is non-null, so
     * the Long is never unboxed while null.
     */
    private Long lastAssumeRoleResponseVMTimestamp;
    private Long lastQueryFreshDataSyncOptionVMTimestamp;

    private FreshDataSyncOptionVM freshDataSyncOptionVM;

    private OkHttpClient okHttpClient;

    // 阿里云oss服务地址
    private static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    // 阿里云oss的bucket名称
    private static final String BUCKET_NAME = "sfkj-release";
    /**
     * Built from the STS credentials in syncImages or uploadFile and replaced each time they are
     * refreshed; null until the first upload.
     */
    private OSS ossClient;

    private Context mContext;

    private final FreshDCClientConfig clientConfig;

    private OauthService oauthService;

    private DCService dcService;



    private FreshDataCollectorClient(Context context, FreshDCClientConfig clientConfig) {
        this.mContext = context;
        this.clientConfig = clientConfig;
        initHttpServiceSdk(clientConfig);
    }

    /**
     * Only the first call's context and config take effect; later calls return that instance and
     * ignore their arguments. The lock makes concurrent first calls create a single instance.
     */
    public static FreshDataCollectorClient getInstance(Context mContext, FreshDCClientConfig config) {
        synchronized (lock) {
            if(sInstance == null) {
                sInstance = new FreshDataCollectorClient(mContext, config);
            }
        }
        return sInstance;
    }

    /**
     * Throws until the two-argument overload has created the instance.
     */
    public static FreshDataCollectorClient getInstance() {
        if(sInstance == null) {
            throw new RuntimeException("FreshDataCollectorClient.getInstance(FreshDCClientConfig) should be called first.");
        }
        return sInstance;
    }


    /**
     * Both services share the base URL from the config, Gson for request and response bodies, and
     * the one OkHttp client built below.
     */
    private void initHttpServiceSdk(FreshDCClientConfig clientConfig) {

        Retrofit.Builder httpApiBuilder = new Retrofit.Builder();
        httpApiBuilder.baseUrl(clientConfig.getServerUrl());
        httpApiBuilder.addConverterFactory(GsonConverterFactory.create());
        httpApiBuilder.client(getOkHttpClient(clientConfig));
        Retrofit retrofit = httpApiBuilder.build();

        oauthService = retrofit.create(OauthService.class);

        dcService = retrofit.create(DCService.class);
    }


    /**
     * The single configured seconds value is used for the connect, write and read timeouts, and
     * the built client is also kept in okHttpClient.
     */
    private OkHttpClient getOkHttpClient(FreshDCClientConfig clientConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(clientConfig.getConnectTimeOutInSeconds(), TimeUnit.SECONDS)
                .writeTimeout(clientConfig.getConnectTimeOutInSeconds(), TimeUnit.SECONDS)
                .readTimeout(clientConfig.getConnectTimeOutInSeconds(), TimeUnit.SECONDS)
                //连接失败不重试
                .retryOnConnectionFailure(false)
        ;
        okHttpClient = builder.build();
        return okHttpClient;
    }



    /**
     * The sync option may itself need a server call. When it disables task sync, nothing is sent
     * and the method returns normally.
     */
    public void syncTasks(FreshTaskSyncVM freshTaskSyncVM) {
        FreshDataSyncOptionVM optionVM = getSyncOption(freshTaskSyncVM);
        if (!optionVM.getSyncTask()) {
            return;
        }
        RestUtils.executeCall(dcService.syncTasks(freshTaskSyncVM, getToken()));
    }

    /**
     * The passed entity is only sent when the cache is refreshed, so a cached option fetched for
     * another entity is returned unchanged within the hour.
     */
    public FreshDataSyncOptionVM getSyncOption(FreshSyncBaseEntity baseEntity) {
        // The timestamp is read only when an option is cached, because the null check
        // short-circuits first. Example: an option fetched at t=0 is served until t=3,600,001 ms,
        // and the next call after that fetches it again.
        if(freshDataSyncOptionVM == null || (System.currentTimeMillis() - lastQueryFreshDataSyncOptionVMTimestamp) > (1000 * 60 * 60)) {
            freshDataSyncOptionVM = RestUtils.executeCall(
                    dcService.getSyncOptions(baseEntity, getToken()));
            lastQueryFreshDataSyncOptionVMTimestamp = System.currentTimeMillis();
        }
        return freshDataSyncOptionVM;
    }

    /**
     * Steps: check the image option, refresh the STS credentials and OSS client when needed, get
     * the object name from the server, then upload the file under that name.
     */
    public void syncImages(FreshImageSyncVM imageSyncVM, File file) {
        FreshDataSyncOptionVM optionVM = getSyncOption(imageSyncVM);
        if (!optionVM.getSyncImage()) {
            return;
        }

        // Set before the STS and object-name requests, which both receive this VM.
        imageSyncVM.setOriginalFilename(file.getName());
        // 1. 如果有缓存的sts凭证先使用缓存
        if (assumeRoleResponseVM == null || (System.currentTimeMillis() - lastAssumeRoleResponseVMTimestamp) > 3200000L) {
            assumeRoleResponseVM = RestUtils.executeCall(dcService.getSyncSTS(imageSyncVM, clientConfig.getSessionName(), getToken()));
            lastAssumeRoleResponseVMTimestamp = System.currentTimeMillis();
            String accessKeyId = assumeRoleResponseVM.getCredentials().getAccessKeyId();
            String accessKeySecret = assumeRoleResponseVM.getCredentials().getAccessKeySecret();
            String securityToken = assumeRoleResponseVM.getCredentials().getSecurityToken();

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            OSSLog.disableLog(); // 关闭OSS日志

            OSSCredentialProvider stsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
            ossClient = new OSSClient(mContext, ENDPOINT, stsTokenCredentialProvider, conf);
        }

        // Requested on every call, even when the credentials come from the cache.
        String objectName = RestUtils.executeCall(dcService.getSyncImagesObjname(imageSyncVM, getToken()));
        try {
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectName, file.getAbsolutePath());
            ossClient.putObject(put);
        } catch (Exception e) {
            LogUtils.print("sync img exception:" + e.getMessage());
            throw BusinessException.create(ExceptionCode.THIRDPART_SYSTEM_ERROR, e.getMessage());
        }
    }

    /**
     * 上传文件接口
     */
    public void uploadFile(FileUploadVM fileUploadVM, File file) {
        // Same credential caching and upload flow as syncImages, but with no sync-option check,
        // and the object name comes from getSyncFilesObjname.
        fileUploadVM.setOriginalFilename(file.getName());
        // 1. 如果有缓存的sts凭证先使用缓存
        if (assumeRoleResponseVM == null || (System.currentTimeMillis() - lastAssumeRoleResponseVMTimestamp) > 3200000L) {
            assumeRoleResponseVM = RestUtils.executeCall(dcService.getSyncSTS(fileUploadVM, clientConfig.getSessionName(), getToken()));
            lastAssumeRoleResponseVMTimestamp = System.currentTimeMillis();
            String accessKeyId = assumeRoleResponseVM.getCredentials().getAccessKeyId();
            String accessKeySecret = assumeRoleResponseVM.getCredentials().getAccessKeySecret();
            String securityToken = assumeRoleResponseVM.getCredentials().getSecurityToken();

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            OSSLog.disableLog(); // 关闭OSS日志

            OSSCredentialProvider stsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
            ossClient = new OSSClient(mContext, ENDPOINT, stsTokenCredentialProvider, conf);
        }

        String objectName = RestUtils.executeCall(dcService.getSyncFilesObjname(fileUploadVM, getToken()));
        try {
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectName, file.getAbsolutePath());
            ossClient.putObject(put);
        } catch (Exception e) {
            LogUtils.print("upload exception:" + e.getMessage());
            throw BusinessException.create(ExceptionCode.THIRDPART_SYSTEM_ERROR, e.getMessage());
        }
    }

    /**
     * Returns the value for an authorization header, such as "Bearer " followed by the token. A
     * new token is requested only when none is cached or the cached one is past its early expiry.
     */
    public String getToken() {

        if (appToken == null || appToken.isExpired()) {
            appToken = doGetToken();
        }
        return BEARER + appToken.getAccessToken();
    }


    /**
     * Sends a client-credentials grant with a Basic header built from the configured app auth. A
     * non-200 reply becomes an INVALID_PASSWORD_ERROR, and an I/O failure becomes a SYSTEM_ERROR.
     */
    private Token doGetToken() {

        try {
            Response<ResponseBody> response = oauthService.token(GRANT_TYPE, BASIC + clientConfig.getAppAuth())
                    .execute();

            if(response.code() != 200) {
                LogUtils.print("get token server failed code:" + response.code() + ", msg:" + response.message());
                throw BusinessException.create(ExceptionCode.INVALID_PASSWORD_ERROR, response.message());
            }

            // An id_token is preferred and given a fixed lifetime of 7,200,000 ms (2 h). Otherwise
            // expires_in is taken as seconds, so expires_in=3600 gives 3,600,000 ms.
            JSONObject responseObject = JSONObject.parseObject(response.body().string());
            if (responseObject.containsKey("id_token")) {
                return new Token(responseObject.getString("id_token"), 1000 * 60 * 60 * 2L);
            } else {
                return new Token(responseObject.getString("access_token"), responseObject.getLong("expires_in") * 1000L);
            }

        } catch (IOException e) {
            LogUtils.print("get token server exception:" + e.getMessage());
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, e.getMessage());
        }

    }


    /**
     * Lombok generates the accessors and toString. The expiry is fixed once, when the token is
     * constructed.
     */
    @ToString
    @Data
    public static class Token {

        private String accessToken;

        private String tokenType = "Bearer";

        private Long expiresIn;

        /**
         * This initial value is always overwritten by the only constructor.
         */
        private Long expiredTime = System.currentTimeMillis();

        public Token(String accessToken, Long expiresIn) {
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            // Expiry is pulled in by one minute so the token is renewed before the server rejects
            // it. For example, 7,200,000 ms gives an expiry 7,140,000 ms after construction.
            this.expiredTime = System.currentTimeMillis() + (this.expiresIn - 60000);
        }

        /**
         * Compares against the early expiry time, so it turns true one minute before the
         * server-side lifetime ends.
         */
        public Boolean isExpired() {
            return this.expiredTime < System.currentTimeMillis();
        }

    }

}
