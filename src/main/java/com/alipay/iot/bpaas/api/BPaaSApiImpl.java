/*
 * Keeps one IPC channel to the BPaaS service for every app that calls init, and sends init,
 * start-service and invoke requests over it as futures. init records the app, builds an
 * InitIpcFuture and either creates and connects the channel, sends the init at once, or reconnects
 * and queues it. startService and invoke check the app, the channel, the arguments and the
 * connection state in that order, then wrap the request in a future whose listener may retry some
 * failures before answering the caller. Drops and failed connects post a delayed reconnect to a
 * main-looper handler. The channel, the map of inited apps and the id counter are shared by all
 * calls.
 */
package com.alipay.iot.bpaas.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.IpcChannel;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.ipc.IpcResponse;
import com.alipay.iot.bpaas.api.ipc.impl.BPaaSIpcChannel;
import com.alipay.iot.bpaas.api.ipc.impl.InitIpcFuture;
import com.alipay.iot.bpaas.api.ipc.impl.InvokeIpcFuture;
import com.alipay.iot.bpaas.api.ipc.impl.StartServiceIpcFuture;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.log.Logger;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;
import com.alipay.iot.bpaas.api.utils.ErrorDelayCounter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BPaaS API Implement
 *
 * BPaaS API Implement
 */
public class BPaaSApiImpl {

    public static final String TAG = "BPaaSApiImpl";


    /**
     * Application context from the constructor; it is passed to the channel when the channel is
     * first built and is used by needRetry to query connectivity.
     */
    private final Context mContext;



    /**
     * message, connect, init, startService and can be reconnect
     *
     * message, connect, init, startService and can be reconnect
     */
    private BPaaSIpcChannel mBPaaSService;


    /**
     * all inited apps, key appId, value AppInfo
     *
     * all inited apps, key appId, value AppInfo
     */
    private final Map<String, AppInfo> mInitedApps = new HashMap<>();

    /**
     * Reconnect count
     *
     * Reconnect count
     */
    private final ErrorDelayCounter mReconnectDelayCounter = new ErrorDelayCounter(
            200,
            1000,
            2000,
            5000,
            10000,
            15000
    );

    /**
     * RPC listener
     *
     * RPC listener
     */
    private final IpcListener mIpcListener = new IpcListener() {
        @Override
        public void onConnected(IpcChannel channel) {

            // A good connection resets the error counter, so the next drop waits again from the
            // start of the delay table; the null argument means no caller future is attached to
            // this init request.
            Log.i(TAG, "onConnected");

            /* clear reconnect tag */
            mHandler.removeCallbacksAndMessages(MSG_RECONNET);
            /* clear reconnect counter */
            mReconnectDelayCounter.clearError();

            /* connect success, should start init again */
            mBPaaSService.startInitRequest(null);
        }

        @Override
        public void onDisconnected(IpcChannel channel) {
            // Each drop raises the error count and takes the next delay from the table given at
            // construction (200 ms up to 15000 ms); the reconnect runs later on the handler
            // instead of at once.
            int delay = mReconnectDelayCounter.incrementAndGetDelay();
            Log.i(TAG, "onDisconnected, count=" + mReconnectDelayCounter.getErrorCount());
            mHandler.sendEmptyMessageDelayed(MSG_RECONNET, delay);
        }

        @Override
        public void onConnectionFailed(IpcChannel channel) {
            // A failed connect takes the same path as a drop, so repeated failures chain: connect,
            // failure, delayed MSG_RECONNET, connect again, each round raising the count.
            int delay = mReconnectDelayCounter.incrementAndGetDelay();
            Log.i(TAG, "onConnectionFailed, count=" + mReconnectDelayCounter.getErrorCount());
            mHandler.sendEmptyMessageDelayed(MSG_RECONNET, delay);
        }
    };


    /**
     * MSG RECONNECT
     *
     * MSG RECONNECT
     */
    private static final int MSG_RECONNET = 1;

    /**
     * Handler, reconnect the channel
     *
     * Handler, reconnect the channel
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler uses the main looper, so reconnects and every future given this handler
            // run their work on the main thread.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECONNET: {
                    Log.i(TAG, "reconnect MSG_START_INIT");
                    // The channel exists only after the first init, so a message handled before
                    // that does nothing.
                    if (mBPaaSService != null) {
                        /* reconnect, init is sent once connected */
                        mBPaaSService.connect();
                    }
                    break;
                }
            }
        }
    };


    /**
     * RPC sequence
     *
     * RPC sequence
     */
    private final AtomicInteger mIdCounter = new AtomicInteger();


    /**
     * Constructor
     *
     * Constructor
     *
     * @param context context
     */
    public BPaaSApiImpl(Context context) {
        // Only the application context is kept, so this object, held by the BPaaSApi singleton,
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }


    /**
     * Register
     *
     * @param appId        appId
     * @param appInfo      appInfo
     * @param params       params
     * @param callback     callback
     */
    public void init(final String appId, final AppInfo appInfo, final Bundle params, long timeout, final BPaaSInitCallback callback) {

        // The app is recorded before the init result is known; startService and invoke look up
        // this map to get the AppInfo they send.
        mInitedApps.put(appId, appInfo);


        // The future carries the caller's callback, the handler and the timeout; its listener
        // settles the init and the requests queued for this appId.
        final InitIpcFuture future = new InitIpcFuture(params, timeout, mHandler, callback, new IpcFuture.FutureListener<Void>() {
            @Override
            public void onResult(IpcFuture<Void> future) {

                IpcResponse<Void> result = future.getResult();
                if (result != null) {
                    // On success, requests that waited for this appId are released before the
                    // caller hears onSuccess; on failure the caller gets the subCode first and the
                    // waiting requests then fail with the same code.
                    if (result.success) {
                        if (mBPaaSService != null) {
                            mBPaaSService.handleWaitRequests(appId);
                        }
                        if (callback != null) callback.onSuccess();
                    } else {
                        Log.e(TAG, "init fail, code=" + result.errCode + "; msg=" + result.subCode);
                        if (callback != null) callback.onFail(result.subCode);
                        if (mBPaaSService != null) {
                            mBPaaSService.failWaitRequests(appId, result.subCode);
                        }
                    }
                } else {
                    // A missing response is reported as E69006, both to the caller and to the
                    // waiting requests.
                    Log.e(TAG, "init fail response null");
                    if (callback != null) callback.onFail("E69006");
                    if (mBPaaSService != null) {
                        mBPaaSService.failWaitRequests(appId, "E69006");
                    }
                }

            }

            @Override
            public void onTimeout(IpcFuture<Void> future) {

                // On timeout the caller gets E69007 and only the init wait entry for this appId is
                // removed from the channel.
                Log.e(TAG, "init fail response timeout, count=" + mReconnectDelayCounter.getErrorCount());

                if (callback != null) callback.onFail("E69007");

                if (mBPaaSService != null) {
                    mBPaaSService.removeInitWaitRequest(appId);
                }
            }

            @Override
            public void onEvent(String eventId, String params, Bundle data) {

            }
        });

        // The timer starts before any connection work, so the timeout covers connecting as well as
        // the round trip.
        future.startTimeoutTimer();

        // First init: build the channel, add the internal listener that drives reconnects,
        // connect, and park the future until the connection is up.
        if (mBPaaSService == null) {
            /* init channel */
            Log.i(TAG, "init channel:" + this);
            mBPaaSService = new BPaaSIpcChannel(mContext);
            mBPaaSService.addRpcListener(mIpcListener);
            /* channel connect */
            mBPaaSService.connect();
            /* add to wait list */
            mBPaaSService.addInitWaitRequest(appId, future);
        } else if (mBPaaSService.isConnected() || mBPaaSService.isConnecting()) {
            // Connected or still connecting: the init goes to the channel right away.
            Log.i(TAG, "init start");
            /* send init request to server */
            mBPaaSService.startInitRequest(future);
        } else {
            // The channel exists but is idle, for example after a drop whose reconnect has not run
            // yet: connect again and park the future.
            Log.i(TAG, "init reconnect");
            /* channel connect again */
            mBPaaSService.connect();
            mBPaaSService.addInitWaitRequest(appId, future);
        }
    }

    /**
     * Set log, should set before Init
     *
     * Set log, should set before Init
     *
     * @param logger logger
     */
    public static void setLogger(Logger logger) {
        // Replaces the logger in the static Log for the whole process, including logs from other
        // instances.
        Log.setLogger(logger);
    }


    /**
     * Start BPaaS service
     *
     * Start BPaaS service
     *
     * @param serviceId  serviceId
     * @param params   params
     * @param callback callback
     */

    public void startService(String appId, final String serviceId, Bundle params, final BPaaSCallback callback) {
        // The id grows on every call, rejected ones included, and is used here only to match log
        // lines.
        final int id = mIdCounter.incrementAndGet();

        Log.i(TAG, "startService appId=" + appId + ",serviceId=" + serviceId + ",params=" + params + ",id=" + id + ",callback=" + callback);

        AppInfo appInfo = mInitedApps.get(appId);

        // Checks run in order and the first failure is the one reported; because the app lookup
        // comes first, an appId that never went through init gets E69009, not E69003.
        if (appInfo == null) {
            Log.e(TAG, "startService fail, BPaaSService should init first");
            handleException(1001, "E69009", callback);
            return;
        }

        if (mBPaaSService == null) {
            Log.e(TAG, "startService fail, BPaaSService not init, id=" + id);
            handleException(1001, "E69008", callback);
            return;
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(serviceId)) {
            Log.e(TAG, "startService fail, appId and serviceCode can not null!! id=" + id);
            handleException(1001, "E69003", callback);
            return;
        }

        // A connecting channel passes this check; write then queues the request until the
        // connection is up.
        if (!mBPaaSService.isConnected() && !mBPaaSService.isConnecting()) {
            Log.e(TAG, "startService fail, BPaaSService not connected, id=" + id);
            handleException(1001, "E69010", callback);
            return;
        }

        StartServiceIpcFuture future = new StartServiceIpcFuture(appId, serviceId, appInfo, params, mHandler, new IpcFuture.FutureListener<BPaaSResponse>() {
            @Override
            public void onResult(IpcFuture<BPaaSResponse> future) {

                // With no callback the listener returns at once, so the retry path below is
                // skipped as well.
                if (callback == null) {
                    return;
                }

                final IpcResponse<BPaaSResponse> result = future.getResult();

                if (result != null) {
                    if (result.success) {
                        StartServiceIpcFuture paaSTaskFuture = (StartServiceIpcFuture) future;
                        BPaaSResponse realResult = result.result;
                        if (realResult != null) {
                            Log.i(TAG, "startService response success, result code=" + realResult.getCode() + "; subCode=" + realResult.getSubCode() + "; count=" + paaSTaskFuture.requestCount + "; id=" + id);
                        } else {
                            Log.i(TAG, "startService response success, result null");
                        }
                        // A retry resets the same future and writes it again, which restarts its
                        // timer; the caller sees only the final response.
                        if (needRetry(paaSTaskFuture, realResult)) {
                            Log.d(TAG, "retry");
                            paaSTaskFuture.reset();
                            write(appId, paaSTaskFuture);
                        } else {
                            callback.onResponse(result.result);
                        }
                    } else {
                        Log.e(TAG, "startService fail, code=" + result.errCode + "; subCode=" + result.subCode + "; id=" + id);
                        // A failed IPC reply passes its own errCode and subCode to the caller
                        // unchanged.
                        handleException(result.errCode, result.subCode, callback);
                    }
                } else {
                    Log.e(TAG, "startService fail response null, id=" + id);
                    handleException(1001, "E69001", callback);
                }
            }

            @Override
            public void onTimeout(IpcFuture<BPaaSResponse> future) {
                Log.e(TAG, "startService fail response timeout, id=" + id);
                if (callback == null) {
                    return;
                }
                // A timeout is reported as 1001/E69001, the same code as a missing response.
                callback.onResponse(new BPaaSResponse(1001, "E69001", null, null));
            }

            @Override
            public void onEvent(String eventId, String params, Bundle data) {
                // Events are forwarded to the caller as they arrive, apart from the final
                // response.
                Log.i(TAG, "onEvent eventId=" + eventId + ",data=" + params + ",extra");
                if (callback != null) {
                    callback.onEvent(eventId, params, data);
                }
            }
        });
        // The custom timeout is read only from the params Bundle; getLong returns 0 if the key
        // holds a value that is not a long, for example an int.
        if (params != null && params.containsKey(BPaaSApi.KEY_BPAAS_IPC_TIME_OUT)) {
            long ipcTimeout = params.getLong(BPaaSApi.KEY_BPAAS_IPC_TIME_OUT);
            future.setTimeoutDuration(ipcTimeout);
            Log.i(TAG, "custom timeout " + ipcTimeout);
        }
        write(appId, future);
    }


    /**
     * need retry?
     * 是否需要重试
     *
     * @param future
     * @param response
     * @return
     */
    private boolean needRetry(StartServiceIpcFuture future, BPaaSResponse response) {
        // A retry is allowed while requestCount is at most MAX_RETRY_COUNT (2); a future with
        // requestCount 3 is never retried.
        if (future == null)
            return false;
        if (future.requestCount > MAX_RETRY_COUNT)
            return false;
        // A successful reply with a null payload is retried without checking the network.
        if (response == null)
            return true;
        // Otherwise only code 1001 with subCode E69002 or E60002 is retried, and only while the
        // device has a connected network; 1001/E69001, for example, goes straight to the caller.
        if (response.getCode() != 1001)
            return false;
        String subCode = response.getSubCode();
        if (!"E69002".equals(subCode) && !"E60002".equals(subCode)) {
            return false;
        }
        if (!isNetWorkAvailable(mContext)) {
            return false;
        }
        return true;
    }


    /**
     * need retry?
     * 是否需要重试
     *
     * @param future
     * @param response
     * @return
     */
    private boolean needRetry(InvokeIpcFuture future, BPaaSResponse response) {
        // Same rules as the StartServiceIpcFuture overload, applied to invoke requests.
        if (future == null)
            return false;
        if (future.requestCount > MAX_RETRY_COUNT)
            return false;
        if (response == null)
            return true;
        if (response.getCode() != 1001)
            return false;
        String subCode = response.getSubCode();
        if (!"E69002".equals(subCode) && !"E60002".equals(subCode)) {
            return false;
        }
        if (!isNetWorkAvailable(mContext)) {
            return false;
        }
        return true;
    }
    /**
     * is network available
     *
     * @param context
     * @return
     */
    private static boolean isNetWorkAvailable(Context context) {
        // Any exception while reading the connectivity service counts as no network, so a retry is
        // refused instead of failing.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 发送mBPaaSService消息
     *
     * @param appId
     * @param future
     */
    private void write(String appId, IpcFuture future) {
        // With no channel or no future the request is dropped and no callback is ever made.
        if (mBPaaSService == null) {
            return;
        }
        if (future == null) {
            return;
        }
        // The timer starts on each write, retries included.
        future.startTimeoutTimer();
        // If the channel is still connecting, the future waits on the channel under its appId.
        if (mBPaaSService.isConnected()) {
            mBPaaSService.write(future);
        } else {
            mBPaaSService.addWaitRequest(appId, future);
        }
    }


    /**
     * Shared path for local errors and failed replies; with a null callback the error is only
     * logged.
     */
    private void handleException(int code, String subCode, BPaaSCallback callback) {
        Log.i(TAG, "handleException code=" + code + ",subCode=" + subCode + ",callback=" + callback);
        if (callback != null) {
            callback.onResponse(new BPaaSResponse(code, subCode, null, null));
        }
    }

    /**
     * invoke BPaaS service
     * 触发组件操作
     *
     * Invoke BPaaS Service
     *
     * @param componentId  componentId
     * @param params       params
     * @param callback     callback
     */
    protected void invoke(String appId, final String componentId, Map<String, Object> params, final BPaaSCallback callback) {

        // Works like startService, but the Map params are turned into a Bundle, no custom timeout
        // is read and events are ignored.
        final int id = mIdCounter.incrementAndGet();

        Log.i(TAG, "startService appId=" + appId + ",componentId=" + componentId + ",params=" + params + ",id=" + id + ",callback=" + callback);

        AppInfo appInfo = mInitedApps.get(appId);

        if (appInfo == null) {
            Log.e(TAG, "startService fail, BPaaSService should init success first");
            handleException(1001, "E69009", callback);
            return;
        }

        if (mBPaaSService == null) {
            Log.e(TAG, "startService fail, BPaaSService not init, id=" + id);
            handleException(1001, "E69008", callback);
            return;
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(componentId)) {
            Log.e(TAG, "startService fail, appId and serviceCode can not null!! id=" + id);
            handleException(1001, "E69003", callback);
            return;
        }

        if (!mBPaaSService.isConnected() && !mBPaaSService.isConnecting()) {
            Log.e(TAG, "startService fail, BPaaSService not connected, id=" + id);
            handleException(1001, "E69010", callback);
            return;
        }

        // The Bundle comes from map2Bundle and is sent as is; the package name added by
        // BPaaSApi.startBPaaSService does not pass through here.
        Bundle bundle = BPaaSUtils.map2Bundle(params);
        InvokeIpcFuture future = new InvokeIpcFuture(appId, componentId, appInfo, bundle, mHandler, new IpcFuture.FutureListener<BPaaSResponse>() {
            @Override
            public void onResult(IpcFuture<BPaaSResponse> future) {

                if (callback == null) {
                    return;
                }

                final IpcResponse<BPaaSResponse> result = future.getResult();

                if (result != null) {
                    if (result.success) {
                        InvokeIpcFuture paaSTaskFuture = (InvokeIpcFuture) future;
                        BPaaSResponse realResult = result.result;
                        if (realResult != null) {
                            Log.i(TAG, "startService response success, result code=" + realResult.getCode() + "; subCode=" + realResult.getSubCode() + "; count=" + paaSTaskFuture.requestCount + "; id=" + id);
                        } else {
                            Log.i(TAG, "startService response success, result null");
                        }
                        if (needRetry(paaSTaskFuture, realResult)) {
                            Log.d(TAG, "retry");
                            paaSTaskFuture.reset();
                            write(appId, paaSTaskFuture);
                        } else {
                            callback.onResponse(result.result);
                        }
                    } else {
                        Log.e(TAG, "startService fail, code=" + result.errCode + "; subCode=" + result.subCode + "; id=" + id);
                        handleException(result.errCode, result.subCode, callback);
                    }
                } else {
                    Log.e(TAG, "startService fail response null, id=" + id);
                    handleException(1001, "E69001", callback);
                }
            }

            @Override
            public void onTimeout(IpcFuture<BPaaSResponse> future) {
                Log.e(TAG, "startService fail response timeout, id=" + id);

                if (callback == null) {
                    return;
                }

                callback.onResponse(new BPaaSResponse(1001, "E69001", null, null));
            }

            @Override
            public void onEvent(String eventId, String params, Bundle data) {
            }
        });

        // Sent through the same write path as startService, so it is queued while the channel is
        // connecting.
        write(appId, future);

    }

    /* 添加IpcListener */
    protected void addIpcListener(IpcListener ipcListener) {

        // Listeners added before the first init do nothing, because the channel is not built yet.
        if (mBPaaSService != null) {
            mBPaaSService.addRpcListener(ipcListener);
        }
    }

    /* 移除IpcListener */
    protected void removeIpcListener(IpcListener ipcListener) {

        // Does nothing before the channel exists.
        if (mBPaaSService != null) {
            mBPaaSService.removeRpcListener(ipcListener);
        }
    }

    /**
     * MAX RETRY COUNT
     *
     * MAX RETRY COUNT
     */
    private static final int MAX_RETRY_COUNT = 2;

}
