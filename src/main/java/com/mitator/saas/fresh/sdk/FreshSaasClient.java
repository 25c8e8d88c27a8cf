/*
 * Wraps a Retrofit service into blocking calls for device activation, licence heartbeats, app and
 * model version checks, package and file downloads, product sync and product selling flags. Every
 * API method first makes sure the shared client-credentials token is present and unexpired,
 * fetching a new one through getToken when needed. It then sends the token as a Bearer header and
 * unwraps the GeneralResponse envelope, either through executeCall or an equivalent inline check.
 * Any failure leaves as a BusinessException carrying an ExceptionCode. Downloads reuse the same
 * OkHttpClient and stream to disk, reporting to an optional listener. A process-wide instance is
 * created by the config-taking getInstance, which must run before the no-argument form.
 */
package com.mitator.saas.fresh.sdk;

import android.util.Log;

import com.mitator.saas.fresh.config.FreshSaasClientConfig;
import com.mitator.saas.fresh.domain.ProductVersion;
import com.mitator.saas.fresh.domain.commodity.CommodityReq;
import com.mitator.saas.fresh.domain.commodity.CommodityResp;
import com.mitator.saas.fresh.domain.modelupdate.LatestVersionDTO;
import com.mitator.saas.fresh.domain.modelupdate.ModelVersionVO;
import com.mitator.saas.fresh.domain.modelupdate.UpgModelradeRecordVO;
import com.mitator.saas.fresh.exception.BusinessException;
import com.mitator.saas.fresh.exception.ExceptionCode;
import com.mitator.saas.fresh.response.GeneralResponse;

import com.mitator.saas.fresh.utils.LogUtils;
import com.mitator.saas.fresh.vm.AndroidDeviceVM;
import com.mitator.saas.fresh.vm.AppUpdateVM;
import com.mitator.saas.fresh.vm.AppUpdatedRecordVM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FreshSaasClient {
    /**
     * Process-wide instance, set once by getInstance(config) and never replaced, so a config
     * passed to any later call is ignored.
     */
    private static FreshSaasClient sInstance;
    /**
     * Guards creation of sInstance in getInstance(config).
     */
    private static final Object lock = new Object();

    private final FreshSaasClientConfig freshSaasClientConfig;


    public static final String GRANT_TYPE = "client_credentials";

    public static final String BEARER = "Bearer ";

    public static final String BASIC = "Basic ";
    private static final Charset UTF8 = Charset.forName("UTF-8");


    /**
     * Cached client-credentials token shared by all API methods; it is null until the first call
     * and is replaced whenever isExpired reports true.
     */
    private Token appToken = null;


    /**
     * deactivate returns CODE_SUCCESS on success; its failures leave as exceptions rather than
     * return codes.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 1;

    private FreshSaasService freshSaasService;
    private OkHttpClient okHttpClient;
    /**
     * Kept in fields so stopDeActive and stopCheck can cancel a blocking request running on
     * another thread; each field holds only the most recent call.
     */
    private Call<GeneralResponse<Void>> deactivateCall;
    private Call<GeneralResponse<Void>> checkCall;
    /**
     * Optional; when set, writeResponseBodyToDisk reports start, progress, success or failure to
     * it, and hands errors to it instead of rethrowing them.
     */
    private FreshDownloadListener freshDownloadListener;

    /**
     * Builds the service against the configured server URL with Gson for JSON bodies;
     * getOkHttpClient also stores the client, which the download methods use directly with
     * absolute URLs.
     */
    public FreshSaasClient(FreshSaasClientConfig config) {
        this.freshSaasClientConfig = config;

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(config.getServerUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(getOkHttpClient(config));
        Retrofit retrofit = builder.build();


        freshSaasService = retrofit.create(FreshSaasService.class);


    }

    /**
     * The first call creates the instance from config; later calls return that instance unchanged,
     * whatever config they pass.
     */
    public static FreshSaasClient getInstance(FreshSaasClientConfig config) {
        synchronized (lock) {
            if (sInstance == null) {
                sInstance = new FreshSaasClient(config);
            }
        }
        return sInstance;
    }

    /**
     * Throws until getInstance(config) has run once.
     */
    public static FreshSaasClient getInstance() {
        if (null == sInstance) {
            throw new RuntimeException("FreshSaasClient.getInstance(FreshSaasClientConfig) should be called first.");
        }
        return sInstance;
    }

    private OkHttpClient getOkHttpClient(FreshSaasClientConfig freshSaasClientConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // One configured value in seconds serves as connect, write and read timeout; the read
        // timeout applies per read, so a long download keeps going as long as data keeps arriving.
        builder.connectTimeout(freshSaasClientConfig.getConnectTimeOutInSeconds(), TimeUnit.SECONDS)
                .writeTimeout(freshSaasClientConfig.getConnectTimeOutInSeconds(), TimeUnit.SECONDS)
                .readTimeout(freshSaasClientConfig.getConnectTimeOutInSeconds(), TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        this.okHttpClient = builder.build();
        return this.okHttpClient;
    }

    public FreshDownloadListener getFreshDownloadListener() {
        return freshDownloadListener;
    }

    public void setFreshDownloadListener(FreshDownloadListener freshDownloadListener) {
        this.freshDownloadListener = freshDownloadListener;
    }

    /**
     * 激活
     */
    public String activate(AndroidDeviceVM vm) {
        // Same token step as every API method: a null or expired token is replaced before the
        // request, and getToken throws on failure, so no request is sent without a token.
        if (appToken == null || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        Call<GeneralResponse<String>> call = freshSaasService.activate(vm, BEARER + appToken.getAccess_token());
        // executeCall returns the envelope's data, here the server's string, or throws a
        // BusinessException.
        return executeCall(call);
    }

    /**
     * 取消激活
     */
    public int deactivate(AndroidDeviceVM vm) {
        if (appToken == null || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        // Stored so stopDeActive can cancel it; a cancelled call makes execute throw, and the
        // generic catch turns that into SYSTEM_ERROR.
        deactivateCall = freshSaasService.deactivate(vm, BEARER + appToken.getAccess_token());
        try {
            Response<GeneralResponse<Void>> response = deactivateCall.execute();
            int sc = response.raw().code();
            // Any status outside 200–299 counts as a transport failure; for example 503 becomes
            // THIRDPART_SYSTEM_ERROR with the reason phrase followed by "(503)".
            if (sc < 200 || sc > 299) {
                LogUtils.print("fresh saas de fail2:" + response.raw());
                throw BusinessException.create(ExceptionCode.THIRDPART_SYSTEM_ERROR, response.raw().message() + "(" + sc + ")");
            } else {
                // A 2xx reply still fails when the envelope code differs from SUCCESS;
                // ExceptionCode.fromCode maps the server code, and the server's message goes into
                // the exception.
                if (!response.body().getCode().equals(ExceptionCode.SUCCESS.getCode())) {
                    //业务失败
                    LogUtils.print("fresh saas de fail1:" + response.body());
                    throw BusinessException.create(ExceptionCode.fromCode(response.body().getCode()), response.body().getMessage());
                }
            }
        } catch (BusinessException businessException) {
            // Rethrown unchanged so the generic catch below does not rewrap it; this method has no
            // UnknownHostException branch, so lookup failures here surface as SYSTEM_ERROR, not
            // NETWORK_ERROR.
            LogUtils.print("fresh saas de fail3:" + businessException.getMessage());
            throw businessException;
        } catch (Exception e) {
            LogUtils.print("deactivate exception:" + Log.getStackTraceString(e));
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, e.getMessage());
        }
        return CODE_SUCCESS;
    }

    /**
     * Does nothing before the first deactivate; otherwise it cancels the most recent deactivate
     * request.
     */
    public void stopDeActive() {
        if (deactivateCall != null) {
            deactivateCall.cancel();
        }
    }

    /**
     * 执行一次心跳，退出返回产生异常原因
     */
    public ExceptionCode checkLicenseError(AndroidDeviceVM vm) {
        if (appToken == null || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        // Stored so stopCheck can cancel the heartbeat from another thread.
        checkCall = freshSaasService.check(vm, BEARER + appToken.getAccess_token());
        try {
            Response<GeneralResponse<Void>> response = checkCall.execute();
            int sc = response.raw().code();
            if (sc < 200 || sc > 299) {
                throw BusinessException.create(ExceptionCode.THIRDPART_SYSTEM_ERROR, response.raw().message() + "(" + sc + ")");
            } else {
                // Only two envelope codes are reported: LICENSE_DEACTIVATION and
                // LICENSE_ITEM_APP_KEY_ERROR. Every other code maps to SUCCESS, including other
                // error codes, so a heartbeat throws only for HTTP or transport failures.
                return ExceptionCode.LICENSE_DEACTIVATION.getCode().equals(response.body().getCode()) ? ExceptionCode.LICENSE_DEACTIVATION :
                        (ExceptionCode.LICENSE_ITEM_APP_KEY_ERROR.getCode().equals(response.body().getCode()) ? ExceptionCode.LICENSE_ITEM_APP_KEY_ERROR : ExceptionCode.SUCCESS);
            }
        } catch (BusinessException businessException) {
            throw businessException;
        } catch (Exception e) {
            LogUtils.print("checkLicenseError exception:" + Log.getStackTraceString(e));
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, e.getMessage());
        }
    }

    public void stopCheck() {
        if (checkCall != null) {
            checkCall.cancel();
        }
    }

    public ProductVersion getLatestVersion(AppUpdateVM vm) {
        if (appToken == null || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        // The version parts, device number and product number go to the service as separate
        // parameters; vm must be non-null.
        Call<GeneralResponse<ProductVersion>> call = freshSaasService.getLatestVersion(vm.getMajorVersion(),
                vm.getMinorVersion(), vm.getBuildNumber(), vm.getDeviceNo(), vm.getProductNo(), BEARER + appToken.getAccess_token());
        return executeCall(call);
    }

    /**
     * 下载安装包
     */
    public void downloadProgram(Long id, String path) {
        if (null == appToken || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        // First asks the server for the package URL by id. It then fetches that URL with the raw
        // OkHttpClient, with no envelope and no Bearer header.
        Call<GeneralResponse<String>> call = freshSaasService.getDownloadProgramUrl(id, BEARER + appToken.getAccess_token());
        String url = executeCall(call);
        // The Connection: close header asks the server not to keep the connection alive after the
        // transfer.
        Request req = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .build();
        try {
            okhttp3.Response response = okHttpClient
                    .newCall(req)
                    .execute();
            if (!response.isSuccessful()) {
                // Closing first releases the connection, because the body is never read on this
                // path. The exception thrown next is caught below and rethrown as SYSTEM_ERROR
                // carrying its message.
                response.close();
                throw BusinessException.create(ExceptionCode.THIRDPART_SYSTEM_ERROR, response.message() + "(" + response.code() + ")");
            }
            // With a download listener set, write errors go to the listener and never reach this
            // catch.
            writeResponseBodyToDisk(response.body(), path);
        } catch (Exception e) {
            LogUtils.print("downloadProgram exception:" + Log.getStackTraceString(e));
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, e.getMessage());
        }
    }

    /**
     * 上传升级记录
     */
    public void createUpdateHistory(AppUpdatedRecordVM vm, String deviceNo) {
        if (null == appToken || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        // Changes the caller's record, filling the old version's device number before upload;
        // getOldVersion must return non-null.
        vm.getOldVersion().setDeviceNo(deviceNo);
        Call<GeneralResponse<Void>> call = freshSaasService.createUpdateHistory(vm, BEARER + appToken.getAccess_token());
        executeCall(call);
    }


    /**
     * 获取最新的模型版本
     */
    public LatestVersionDTO getLatestModelVersion(ModelVersionVO vo) {
        if (null == appToken || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        Call<GeneralResponse<LatestVersionDTO>> call = freshSaasService.getLatestModelVersion(vo.getDeviceNo(),
                vo.getVersion(), vo.getPlatform(), BEARER + appToken.getAccess_token());
        return executeCall(call);
    }

    /**
     * 更新模型升级记录
     */
    public void createUpdateModelHistory(UpgModelradeRecordVO vo) {
        if (null == appToken || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        Call<GeneralResponse<Void>> call = freshSaasService.addModelUpgradeRecord(vo, BEARER + appToken.getAccess_token());
        executeCall(call);
    }

    /**
     * 中台上传商品信息
     */
    public void uploadProduct(List<CommodityReq> list) {
        if (null == appToken || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        // The whole list goes in one request body.
        Call<GeneralResponse<Void>> call = freshSaasService.uploadProduct(list, BEARER + appToken.getAccess_token());
        executeCall(call);
    }

    /**
     * 获取MQTT密码
     */
    public String getMQTTPassword(String storeNo) {
        if (null == appToken || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        Call<GeneralResponse<String>> call = freshSaasService.getMQTTPassword(storeNo, BEARER + appToken.getAccess_token());
        return executeCall(call);
    }

    /**
     * 同步商品信息
     */
    public List<CommodityResp> fetchProduct(String storeNo, long from) {
        if (null == appToken || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        Call<GeneralResponse<List<CommodityResp>>> call = freshSaasService.fetchProduct(storeNo, from, BEARER + appToken.getAccess_token());
        return executeCall(call);
    }


    /**
     * 停售商品
     */
    public void setProductSelling(String storeNo, String plu, Long lastModifiedDate, boolean saleFlag) {
        if (null == appToken || appToken.isExpired()) {
            appToken = getToken(freshSaasClientConfig.getAppAuth());
        }
        // lastModifiedDate is unboxed here, so it must be non-null; saleFlag is sent as 1 or 0.
        String endLastModifiedDate = timeStampToUtc(lastModifiedDate);
        Call<GeneralResponse<Void>> call = freshSaasService.setProductSelling(storeNo, plu,
                endLastModifiedDate, saleFlag ? 1 : 0, BEARER + appToken.getAccess_token());
        executeCall(call);
    }

    /**
     * Formats epoch milliseconds as an ISO-8601 UTC string; for example 0 gives
     * 1970-01-01T00:00:00.000Z and 1500 gives 1970-01-01T00:00:01.500Z. A fresh SimpleDateFormat
     * per call avoids sharing that non-thread-safe class.
     */
    public static String timeStampToUtc(long timestamp) {
        // 定义日期格式化格式
        final String format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        // 创建 SimpleDateFormat 对象
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // 设置时区为 UTC
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 将毫秒时间戳转换为 Date 对象
        Date date = new Date(timestamp);
        // 格式化 Date 对象为字符串并返回
        return sdf.format(date);
    }

    /**
     * 下载文件
     *
     * @param url  下载地址
     * @param path 本地存储地址
     */
    public void downloadServerFile(String url, String path) {
        // Fetches an absolute URL without any token. Failures are handled as in downloadProgram:
        // every HTTP or I/O error leaves as SYSTEM_ERROR unless a listener absorbs it.
        Request req = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .build();
        try {
            okhttp3.Response response = okHttpClient
                    .newCall(req)
                    .execute();
            if (!response.isSuccessful()) {
                response.close();
                throw BusinessException.create(ExceptionCode.THIRDPART_SYSTEM_ERROR, response.message() + "(" + response.code() + ")");
            }
            writeResponseBodyToDisk(response.body(), path);
        } catch (Exception e) {
            LogUtils.print("downloadServerFile exception:" + Log.getStackTraceString(e));
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, e.getMessage());
        }
    }

    /**
     * Shared envelope unwrapping, run synchronously on the caller's thread, so on Android it must
     * run off the main thread. A 2xx reply whose code equals SUCCESS yields its data, which is
     * null for Void calls.
     */
    private <T> T executeCall(Call<GeneralResponse<T>> call) {
        try {
            Response<GeneralResponse<T>> response = call.execute();
            int sc = response.raw().code();
            if (sc < 200 || sc > 299) {
                LogUtils.print("fresh saas exec fail2:" + response.raw());
                throw BusinessException.create(ExceptionCode.THIRDPART_SYSTEM_ERROR, response.raw().message() + "(" + sc + ")");
            } else {
                // A 2xx reply with an empty body makes body() null; the resulting
                // NullPointerException is caught below and reported as SYSTEM_ERROR.
                if (!response.body().getCode().equals(ExceptionCode.SUCCESS.getCode())) {
                    //业务失败
                    LogUtils.print("fresh saas exec fail1:" + response.body());
                    throw BusinessException.create(ExceptionCode.fromCode(response.body().getCode()), response.body().getMessage());
                }
                return response.body().getData();
            }
        } catch (BusinessException businessException) {
            // Rethrown as is, so the broader catches below keep the original code.
            LogUtils.print("fresh saas exec fail busi exception:" + businessException);
            throw businessException;
        } catch (UnknownHostException unknownHostException) {
            // A failed host lookup becomes NETWORK_ERROR, so callers can tell lost connectivity
            // apart from other failures.
            LogUtils.print("fresh saas exec unknown host:" + unknownHostException.getMessage());
            throw BusinessException.create(ExceptionCode.NETWORK_ERROR);
        } catch (Exception e) {
            LogUtils.print("executeCall exception:" + Log.getStackTraceString(e));
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, e.getMessage());
        }

    }


    /**
     * Exchanges the app credential for a client-credentials token. The credential may come with or
     * without the Basic prefix; for example "abc" is sent as "Basic abc".
     */
    public Token getToken(String appAuth) {
        if (!appAuth.startsWith(BASIC)) {
            appAuth = BASIC + appAuth;
        }
        Call<ResponseBody> call = freshSaasService.token(GRANT_TYPE, appAuth);
        Response response = null;
        try {
            response = call.execute();
            int sc = response.code();
            // Only exactly 200 is accepted here, unlike the 200–299 range used elsewhere; any
            // other status, such as 401, becomes INVALID_PASSWORD_ERROR.
            if (sc != 200) {
                String errMsg = response.message() + "(" + response.code() + ")";
                LogUtils.print("fresh saas getToken fail, msg:" + errMsg);
                throw BusinessException.create(ExceptionCode.INVALID_PASSWORD_ERROR, errMsg);
            } else {
                // This endpoint returns a bare token object, not the GeneralResponse envelope, so
                // the raw body is converted with a Gson converter built on the spot.
                Converter<ResponseBody, Token> converter = (Converter<ResponseBody, Token>)
                        GsonConverterFactory.create().responseBodyConverter(Token.class, null, null);
                Token token = converter.convert((ResponseBody) response.body());
                // Expiry must be set after parsing, because every API method relies on isExpired,
                // which compares against expiredTime.
                token.initExpiredTime();
                return token;
            }
        } catch (BusinessException businessException) {
            LogUtils.print("fresh saas getToken fail busi exception:" + businessException);
            throw businessException;
        } catch (UnknownHostException unknownHostException) {
            LogUtils.print("fresh saas getToken unknown host:" + unknownHostException.getMessage());
            throw BusinessException.create(ExceptionCode.NETWORK_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
            // If a response was received, its raw description becomes the message; otherwise the
            // exception's own message is used.
            if (response != null) {
                LogUtils.print("getToken exception execute:" + Log.getStackTraceString(e) + ", execute:" + response.raw());
                throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, response.raw().toString());
            } else {
                LogUtils.print("getToken exception else:" + Log.getStackTraceString(e));
                throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, e.getMessage());
            }
        }
    }


    /**
     * Token as returned by the token endpoint, plus an expiry computed locally; the field names
     * match the JSON keys so Gson can fill them.
     */
    public static class Token implements Serializable {
        /**
         * access_token
         */
        private String access_token;

        /**
         * token_type
         */
        private String token_type = "Bearer";

        /**
         * expires_in
         */
        private long expires_in;

        /**
         * Until initExpiredTime runs, isExpired compares against this creation time.
         */
        private long expiredTime = System.currentTimeMillis();

        public Token(String access_token, long expires_in) {
            this.access_token = access_token;
            this.expires_in = expires_in;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }

        /**
         * True once the current time passes expiredTime; an equal time still counts as not
         * expired.
         */
        public Boolean isExpired() {
            return expiredTime < System.currentTimeMillis();
        }

        /**
         * Sets the expiry to now plus expires_in minus 60000, with all values in milliseconds. For
         * example, expires_in 3600000 gives an expiry 3540000 ms from now, so the token is
         * replaced a minute early.
         */
        public void initExpiredTime() {
            expiredTime = System.currentTimeMillis() +
                    (expires_in - 1000 * 60);        //偏移一分钟
        }

        @Override
        public String toString() {
            // Prints only the access token value.
            return "access='" + access_token;
        }
    }

    /**
     * 将接口返回的stream写入到文件
     *
     * @param responseBody
     * @param path
     */
    private void writeResponseBodyToDisk(ResponseBody responseBody, String path) throws Exception {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        // onDownloadStart fires before the file is opened, so it is reported even when opening the
        // file fails.
        if (null != freshDownloadListener) {
            freshDownloadListener.onDownloadStart();
        }

        File savePath = new File(path);
        try {
            byte[] buffer = new byte[4096];

            // contentLength is -1 when the server sends no length, and that value is passed on as
            // totalSize in progress callbacks.
            final long fileSize = responseBody.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = responseBody.byteStream();
            // FileOutputStream replaces any existing file at path; the parent directory must
            // already exist.
            outputStream = new FileOutputStream(savePath);

            while (true) {
                int read = inputStream.read(buffer);

                if (read == -1) {
                    break;
                }

                outputStream.write(buffer, 0, read);

                fileSizeDownloaded += read;

                if (null != freshDownloadListener) {
                    // Fires after every read of up to 4096 bytes with the running total; for
                    // example, full reads of a 10000-byte body report 4096, 8192 and then 10000.
                    freshDownloadListener.onDownloadProgress(fileSizeDownloaded, fileSize);
                }
            }
            outputStream.flush();

            if (null != freshDownloadListener) {
                freshDownloadListener.onDownloadSuccess();
            }
        } catch (Exception e) {
            // With a listener, the error goes to it and the method returns normally, so callers
            // such as downloadProgram see no exception; without a listener the error is rethrown.
            if (null != freshDownloadListener) {
                freshDownloadListener.onDownloadException(e);
                return;
            }
            throw e;
        } finally {
            // Both streams are closed on every path; closing the body stream also releases the
            // HTTP connection.
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Callbacks run on the downloading thread in this order: start, then zero or more progress
     * calls, then success or exception.
     */
    public interface FreshDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long readSize, long totalSize);

        void onDownloadSuccess();

        void onDownloadException(Exception exception);
    }


}
