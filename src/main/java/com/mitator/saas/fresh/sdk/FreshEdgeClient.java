/*
 * Talks to an edge server over HTTP through one shared client built from a config: Retrofit turns
 * the FreshEdgeService interface into calls over one OkHttp client, and Gson maps the JSON. Each
 * API method first makes sure a cached client-credentials token exists and has not expired,
 * fetching a new one if needed. It then sends the call with a Bearer header and unwraps the
 * GeneralResponse in executeCall, which turns HTTP, server and network failures into
 * BusinessException. Downloads fetch a plain URL and stream it to a file. The stop methods cancel
 * the last stored call of their kind, and getInstance(config) must run before getInstance().
 */
package com.mitator.saas.fresh.sdk;

import com.google.gson.Gson;
import com.mitator.saas.fresh.config.FreshEdgeClientConfig;
import com.mitator.saas.fresh.domain.edge.EdgeAppUpdateRecordResponse;
import com.mitator.saas.fresh.domain.edge.EdgeAppUpdatedRecordRequest;
import com.mitator.saas.fresh.domain.edge.EdgeFeedbackRequestBean;
import com.mitator.saas.fresh.domain.edge.EdgeProductBean;
import com.mitator.saas.fresh.domain.edge.EdgeProductVersionRequest;
import com.mitator.saas.fresh.domain.edge.EdgeProductVersionResponse;
import com.mitator.saas.fresh.domain.edge.EdgeRecognizeResponseBean;
import com.mitator.saas.fresh.exception.BusinessException;
import com.mitator.saas.fresh.exception.ExceptionCode;
import com.mitator.saas.fresh.response.GeneralResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FreshEdgeClient {

    //请求成功code
    public static final int CODE_SUCCESS = 0;
    //请求失败code
    public static final int CODE_FAILED = 1;

    /**
     * Created once under lock by getInstance(config), then returned by both getInstance overloads.
     */
    private static FreshEdgeClient sInstance;
    private static final Object lock = new Object();
    //客户配置
    private final FreshEdgeClientConfig freshEdgeClientConfig;
    // SDK服务接口对象
    private FreshEdgeService freshEdgeService;

    private OkHttpClient okHttpClient;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static final String GRANT_TYPE = "client_credentials";
    public static final String BEARER = "Bearer ";
    public static final String BASIC = "Basic ";
    private Call<GeneralResponse<Void>> feedBackCall;
    private Call<GeneralResponse<EdgeRecognizeResponseBean>> recognizeCall;
    private Token appToken = null;
    private Call<GeneralResponse<Void>> recognizeTasksCall;

    /**
     * Only the config from the first call is used; later calls return the same instance and ignore
     * the config they pass in.
     */
    public static FreshEdgeClient getInstance(FreshEdgeClientConfig config) {
        synchronized (lock) {
            if (sInstance == null) {
                sInstance = new FreshEdgeClient(config);
            }
        }
        return sInstance;
    }

    /**
     * Reads the field without taking the lock and throws if no config-based call has happened yet.
     */
    public static FreshEdgeClient getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else
            throw new RuntimeException("freshEdgeClient.getInstance(FreshEdgeClientConfig) should be called first.");
    }

    /**
     * The OkHttp client is built here and also kept in okHttpClient, so the download methods share
     * its timeouts and TLS settings with the Retrofit calls.
     */
    private FreshEdgeClient(FreshEdgeClientConfig freshEdgeClientConfig) {
        this.freshEdgeClientConfig = freshEdgeClientConfig;

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(freshEdgeClientConfig.getServerUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(getOkHttpClient(freshEdgeClientConfig));

        freshEdgeService = builder.build()
                .create(FreshEdgeService.class);
    }

    private OkHttpClient getOkHttpClient(FreshEdgeClientConfig freshEdgeClientConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The one configured value sets the connect, write and read timeouts alike. The connection
        // specs allow modern TLS, compatible TLS and plain HTTP, and failed connections are
        // retried.
        builder.connectTimeout(freshEdgeClientConfig.getConnectTimeOutInSeconds(), TimeUnit.SECONDS)
                .writeTimeout(freshEdgeClientConfig.getConnectTimeOutInSeconds(), TimeUnit.SECONDS)
                .readTimeout(freshEdgeClientConfig.getConnectTimeOutInSeconds(), TimeUnit.SECONDS)
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                .retryOnConnectionFailure(true)
        ;
        okHttpClient = builder.build();
        return okHttpClient;

    }

    public int getConnectTimeOutInSeconds() {
        return freshEdgeClientConfig.getConnectTimeOutInSeconds();
    }


    public EdgeProductVersionResponse getLatestVersion(EdgeProductVersionRequest request) {
        // The same token field serves every API method: it is fetched only when missing or past
        // its local expiry, so most calls reuse it.
        if (this.appToken == null || this.appToken.isExpired()) {
            this.appToken = getToken(freshEdgeClientConfig.getAppAuth());
        }
        return executeCall(freshEdgeService.getLatestVersion(
                request.getMajorVersion(),
                request.getMinorVersion(),
                request.getBuildNumber(),
                request.getDeviceNo(),
                request.getProductNo(),
                request.getClientIp(),
                request.getLicenseNo(),
                BEARER + appToken.getAccess_token()
        ));
    }

    /**
     * Two steps: the server first returns a download URL for versionId through the authorised API.
     * That URL is then fetched with plain OkHttp and no auth header, and streamed to savePath.
     */
    public void downloadProgram(Long versionId, final String savePath) {
        if (this.appToken == null || this.appToken.isExpired()) {
            this.appToken = getToken(freshEdgeClientConfig.getAppAuth());
        }
        String downloadUrl = executeCall(freshEdgeService.getDownloadProgramUrl(versionId, BEARER + appToken.getAccess_token()));

        Request downloadRequest = new Request.Builder()
                .url(downloadUrl)
                .addHeader("Connection", "close")
                .build();
        try {
            okhttp3.Response response = okHttpClient.newCall(downloadRequest).execute();
            // A non-2xx download is closed before throwing. The catch below wraps the IOException,
            // and any other failure, into a SYSTEM_ERROR BusinessException. A BusinessException
            // from getting the URL is thrown earlier, outside this try, so it passes through
            // unchanged.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException(response.message() + "(" + response.code() + ")");
            }
            if (!writeResponseBodyToDisk(response.body(), savePath)) {
                throw new IOException("write failed: " + savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR.setMessage("系统下载版本异常"), e.getMessage());
        }
    }


    public EdgeAppUpdateRecordResponse createUpdateHistory(EdgeAppUpdatedRecordRequest request) {
        if (this.appToken == null || this.appToken.isExpired()) {
            this.appToken = getToken(freshEdgeClientConfig.getAppAuth());
        }
        return executeCall(freshEdgeService.createUpdateHistory(request, BEARER + appToken.getAccess_token()));
    }

    /**
     * Same fetch-and-save path as the second step of downloadProgram, for any URL, with no token
     * involved.
     */
    public void downloadServerFile(String downloadUrl, String savePath) {
        Request downloadRequest = new Request.Builder()
                .url(downloadUrl)
                .addHeader("Connection", "close")
                .build();
        try {
            okhttp3.Response response = okHttpClient.newCall(downloadRequest).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException(response.message() + "(" + response.code() + ")");
            }
            if (!writeResponseBodyToDisk(response.body(), savePath)) {
                throw new IOException("write failed: " + savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR.setMessage("系统下载文件异常"), e.getMessage());
        }
    }

    public List<EdgeProductBean> getAllProducts(Long from) {
        if (this.appToken == null || this.appToken.isExpired()) {
            this.appToken = getToken(freshEdgeClientConfig.getAppAuth());
        }
        return executeCall(freshEdgeService.getAllProducts(from, BEARER + appToken.getAccess_token()));
    }

    /**
     * The call is kept so stopRecognizeTasks can cancel it. With a Void payload the result is
     * always null, so success is signalled only by not throwing.
     */
    public Void recognizeTasks(String licenseNo) {
        if (this.appToken == null || this.appToken.isExpired()) {
            this.appToken = getToken(freshEdgeClientConfig.getAppAuth());
        }
        recognizeTasksCall = freshEdgeService.tasks(licenseNo,BEARER + appToken.getAccess_token());
        return executeCall(recognizeTasksCall);
    }
    /**
     * Cancels only the most recent tasks call. A cancelled execute fails inside executeCall and
     * comes back as a SYSTEM_ERROR BusinessException.
     */
    public void stopRecognizeTasks(){
        if (recognizeTasksCall != null){
            recognizeTasksCall.cancel();
        }
    }

    public EdgeRecognizeResponseBean recognize(File image, int topK, String licenseNo, RecognizeTaskStatus taskStatus) {
        if (this.appToken == null || this.appToken.isExpired()) {
            this.appToken = getToken(freshEdgeClientConfig.getAppAuth());
        }
        // The image goes as a form part named "file" with the file's own name. The task status is
        // sent as its int value (0, 1 or 2).
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", image.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), image));
        recognizeCall = freshEdgeService.recognizeV3(file, topK, licenseNo,taskStatus.value, BEARER + appToken.getAccess_token());
        return executeCall(recognizeCall);
    }
    public void stopRecognize(){
        if (recognizeCall != null){
            recognizeCall.cancel();
        }
    }

    public Void feedback(String requestId, EdgeFeedbackRequestBean feedbackRequest) {
        if (this.appToken == null || this.appToken.isExpired()) {
            this.appToken = getToken(freshEdgeClientConfig.getAppAuth());
        }
        // The feedback bean is turned into a JSON body by hand with a fresh Gson, rather than by
        // the Retrofit converter.
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(feedbackRequest));
        feedBackCall = freshEdgeService.feedback(requestId, json, BEARER + appToken.getAccess_token());
        return executeCall(feedBackCall);
    }

    public void stopFeedback(){
        if (feedBackCall != null){
            feedBackCall.cancel();
        }
    }


    /**
     * Checks happen in three layers. An HTTP status outside 200..299 throws THIRDPART_SYSTEM_ERROR
     * with e.g. "Not Found(404)". Next, a body code other than SUCCESS's code is mapped through
     * fromCode and carries the server message. Only then is the data returned.
     */
    private <T> T executeCall(Call<GeneralResponse<T>> generalResponseCall) {
        try {
            Response<GeneralResponse<T>> response = generalResponseCall.execute();
            if (response.raw().code() < 200 || response.raw().code() > 299) {
                //错误
                throw BusinessException.create(ExceptionCode.THIRDPART_SYSTEM_ERROR, response.raw().message() + "(" + response.raw().code() + ")");
            }
            if (!response.body().getCode().equals(ExceptionCode.SUCCESS.getCode())) {
                throw BusinessException.create(ExceptionCode.fromCode(response.body().getCode()), response.body().getMessage());
            }
            return response.body().getData();
        } catch (BusinessException e) {
            throw e;
        } catch (UnknownHostException e) {
            throw BusinessException.create(ExceptionCode.NETWORK_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR.setMessage("系统执行异常"), e.getMessage());
        }
    }

    public Token getToken(String authorizationKey) {
        // The key may be given with or without the "Basic " prefix; it is added only when missing,
        // so it never appears twice.
        if (!authorizationKey.startsWith(BASIC)) {
            authorizationKey = BASIC + authorizationKey;
        }
        Call<ResponseBody> tokenCall = freshEdgeService.token(GRANT_TYPE, authorizationKey);
        try {
            Response<ResponseBody> execute = tokenCall.execute();
            // Only exactly 200 counts as success here, unlike executeCall's 2xx range; any other
            // status is reported as INVALID_PASSWORD_ERROR.
            if (execute.code() != 200) {
                //错误
                throw BusinessException.create(ExceptionCode.INVALID_PASSWORD_ERROR, execute.message() + "(" + execute.code() + ")");
            }
            // The token endpoint returns a raw ResponseBody, so a Gson converter for Token is
            // built by hand to parse it.
            Converter<ResponseBody, Token> converter = (Converter<ResponseBody, Token>) GsonConverterFactory.create().responseBodyConverter(Token.class, null, null);
            Token token = converter.convert(execute.body());
            // Turns the relative expires_in into an absolute deadline; without this call,
            // isExpired would not reflect the server lifetime.
            token.initExpiredTime();
            return token;
        } catch (BusinessException e) {
            throw e;
        } catch (UnknownHostException e) {
            throw BusinessException.create(ExceptionCode.NETWORK_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR.setMessage("系统获取异常"), e.getMessage());
        }
    }

    // 将下载的文件写入到磁盘上
    private boolean writeResponseBodyToDisk(ResponseBody body, String path) {
        // Any IOException yields false instead of an exception, and both download callers turn
        // false into a "write failed" IOException. An existing file at path is overwritten.
        try {
            File file = new File(path);//外存路径下
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 4 KB chunks until read returns -1 at end of stream; only the bytes
                // actually read are written each time.
                byte[] buffer = new byte[4096];
                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                return true;
            } catch (IOException err) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException err) {
            return false;
        }
    }


    /**
     * The int values are what recognize sends to the server as the task status.
     */
    public enum RecognizeTaskStatus{
        START(0),RECOGNIZING(1),END(2);

        public final int value;
        RecognizeTaskStatus(int value){
            this.value = value;
        }
    }

    /**
     * Field names match the token JSON keys in snake case, so Gson fills them directly by name.
     */
    public static class Token implements Serializable {
        private String token_type = "Bearer";
        private String access_token;
        private Long expires_in;
        /**
         * Defaults to the moment of construction, so a Token that never had initExpiredTime called
         * counts as expired right away.
         */
        private Long expiredTime = System.currentTimeMillis();

        public Token(String access_token, Long expires_in) {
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

        public Long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(Long expires_in) {
            this.expires_in = expires_in;
        }

        /**
         * The boxed Boolean is unboxed in the callers' refresh checks.
         */
        public Boolean isExpired() {
            return (expiredTime < System.currentTimeMillis());
        }

        public void initExpiredTime() {
            // Keeps a 60 s margin. For example, expires_in 7200 gives now + 7,200,000 − 60,000 =
            // now + 7,140,000 ms, so the token is refreshed a minute early. With expires_in of 60
            // or less it is expired at once, and every call fetches a new token.
            this.expiredTime = System.currentTimeMillis() + (this.expires_in * 1000 - 1000 * 60/* 默认留60秒缓冲时间 */);
        }

        @Override
        public String toString() {
            return "Token{" +
                    "access_token='" + access_token + '\'' +
                    ", token_type='" + token_type + '\'' +
                    ", expires_in=" + expires_in +
                    ", expiredTime=" + expiredTime +
                    '}';
        }
    }
}
