package com.alipay.iot.bpaas.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.component.BpaasComponent;
import com.alipay.iot.bpaas.api.component.ComponentFactory;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.log.Logger;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;

import java.util.Map;

/**
 * BPaaS API
 *
 * BPaaS API
 */
public class BPaaSApi {

    /**
     * Log prefix
     *
     * Log prefix
     */
    public static final String TAG = "BPaaSApi";

    /**
     * appId 字段
     *
     * appId 字段
     */
    public static final String KEY_EXT_APP_ID = "appId";

    /**
     * appVersion 字段
     *
     * appVersion 字段
     */
    public static final String KEY_EXT_APP_VERSION = "version";

    /**
     * packageName 字段
     *
     * packageName 字段
     */
    public static final String KEY_EXT_APP_PACKAGE_NAME = "packageName";

    /**
     * ipc 超时 字段
     *
     * ipc 超时 字段
     */
    public static final String KEY_BPAAS_IPC_TIME_OUT = "__bpaas_ipc_timeout__";

    /**
     * type字段，组件 opt 需要传入
     *
     * type字段，组件 opt 需要传入
     */
    public static final String KEY_EXT_TYPE = "type";


    /**
     * type字段，开屏广告组件 opt 需要传入
     *
     * type字段，开屏广告组件 opt 需要传入
     */
    public static final String TYPE_COMPONENT_AD_CONTENT_VALUE = "AdContent";

    /**
     * type字段，塞卡组件 opt 需要传入
     *
     * type字段，塞卡组件 opt 需要传入
     */
    public static final String TYPE_COMPONENT_BOOTH_VALUE = "booth";

    /**
     * 塞卡组件 根视图字段
     *
     * 塞卡组件 根视图字段
     */
    public static final String KEY_EXT_BOOTH_ROOT_VIEW = "bootRootView";

    /**
     * 塞卡组件 访问token字段
     *
     * 塞卡组件 访问token字段
     */
    public static final String KEY_EXT_BOOTH_TOKEN = "boothToken";

    /**
     * Timeout 字段
     *
     * Timeout 字段
     * 已弃用
     */
    @Deprecated
    public static final String KEY_EXT_TIME_OUT = "timeout";

    /**
     * display x 坐标字段
     *
     * display x 坐标字段
     */
    public static final String KEY_DISPLAY_X = "displayX";

    /**
     * display y 坐标字段
     *
     * display y 坐标字段
     */
    public static final String KEY_DISPLAY_Y = "displayY";

    /**
     * display 宽度字段
     *
     * display 宽度字段
     */
    public static final String KEY_DISPLAY_WIDTH = "displayWidth";

    /**
     * display 高度字段
     *
     * display 高度字段
     */
    public static final String KEY_DISPLAY_HEIGHT = "displayHeight";

    /**
     * bpaas 唯一标识id字段
     *
     * bpaas 唯一标识id字段
     */
    public static final String KEY_BPAAS_MONITOR_ID = "bPaaSMonitorId";

    /**
     * 组件id字段
     *
     * 组件id字段
     */
    public static final String KEY_COMPONENT_ID = "componentId";

    /**
     * 操作类型
     *
     * 操作类型
     */
    public static final String KEY_COMPONENT_OPERATION_TYPE = "bpaasComponentOperationType";
    /*
     * init默认超时时间
     */
    public static final long INIT_TIMEOUT_DEFAULT = 2 * 60 * 1000;
    /**
     * BPaaSApiImpl instance
     *
     * BPaaSApiImpl instance
     */
    private BPaaSApiImpl mBPaaSApiImpl;
    /**
     * app context
     *
     * app context
     */
    private Context mAppContext;
    /**
     * instance
     *
     * instance
     */
    private static BPaaSApi sInstance;

    /**
     * Get instance
     *
     * Get instance
     *
     * @return instance
     */
    public static BPaaSApi getInstance() {
        // Double-checked lazy creation. The outer check skips the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each building one.
        // sInstance is not volatile, so the code gives no guarantee about when another thread sees
        // it.
        if (sInstance == null) {
            synchronized (BPaaSApi.class) {
                if (sInstance == null) {
                    sInstance = new BPaaSApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * Constructor, should only called from BPaaSApi class
     *
     * Constructor, should only called from BPaaSApi class
     */
    private BPaaSApi() {

    }

    /**
     * Init business service
     *
     * Init business service
     *
     * @param context   context
     * @param appId appId
     */
    public void init(Context context, final String appId, String appVersion, Bundle extInfo, BPaaSInitCallback callback) {
        // Logs the caller's extInfo before the appId, package name and version keys are written
        // into it below.
        Log.i(TAG, "init appId=" + appId + ",appVersion=" + appVersion + ",extInfo=" + extInfo);

        // Rejects a missing context, appId or appVersion with "E69003" before any state changes.
        // An empty string counts as missing, the same as null.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appVersion)) {
            Log.e(TAG, "context appId and appVersion can not be null!!");
            if (callback != null) {
                callback.onFail("E69003");
            }
            return;
        }
        // Keeps the application context rather than the caller's context. The map overload of
        // startBPaaSService uses it to read the package name.
        mAppContext = context.getApplicationContext();
        // Callers may pass null for extInfo. A fresh Bundle lets the identity keys below always be
        // set.
        if (extInfo == null) {
            extInfo = new Bundle();
        }
        // These puts overwrite any caller values under the same keys, and they change the caller's
        // Bundle in place.
        extInfo.putString(KEY_EXT_APP_ID, appId);
        extInfo.putString(KEY_EXT_APP_PACKAGE_NAME, context.getPackageName());
        extInfo.putString(KEY_EXT_APP_VERSION, appVersion);

        // Only the first successful init creates the implementation. Later inits, even with
        // another context or appId, reuse it and register more apps.
        if (mBPaaSApiImpl == null) {
            mBPaaSApiImpl = new BPaaSApiImpl(context);
        }
        long timeout = INIT_TIMEOUT_DEFAULT;
        // The IPC timeout key wins when present. Otherwise the deprecated "timeout" key is read,
        // and the default of 2 * 60 * 1000 = 120000 ms applies if neither is set.
        if (extInfo.containsKey(KEY_BPAAS_IPC_TIME_OUT)) {
            timeout = extInfo.getLong(KEY_BPAAS_IPC_TIME_OUT, INIT_TIMEOUT_DEFAULT);
            Log.i(TAG, "custom timeout " + timeout);
        }else{
            timeout = extInfo.getLong(KEY_EXT_TIME_OUT, INIT_TIMEOUT_DEFAULT);
        }
        AppInfo appInfo = new AppInfo(appId, context.getPackageName(), appVersion);

        // Passes the same AppInfo values that were just written into extInfo, so both carry the
        // same identity.
        mBPaaSApiImpl.init(appId, appInfo, extInfo, timeout, callback);
    }

    /**
     * set log
     *
     * set log
     *
     * @param logger log
     */
    public static void setLogger(Logger logger) {
        BPaaSApiImpl.setLogger(logger);
    }

    /**
     * Start BPaaS service
     *
     * Start BPaaS service
     *
     * @param serviceCode  serviceId
     * @param params   params
     * @param callback callback
     */
    public void startBPaaSService(String appId, final String serviceCode, Bundle params, BPaaSCallback callback) {
        // Any call before init answers at once with code 1001 and "E69009" through the callback
        // instead of throwing.
        if (mBPaaSApiImpl == null) {
            Log.e(TAG, "should init first!!");
            if (callback != null) {
                callback.onResponse(new BPaaSResponse(1001, "E69009", null, null));
            }
            return;
        }
        mBPaaSApiImpl.startService(appId, serviceCode, params, callback);
    }

    /**
     * Start BPaaS service
     *
     * Start BPaaS service
     *
     * @param serviceCode  serviceId
     * @param params   params
     * @param callback callback
     */
    public void startBPaaSService(String appId, final String serviceCode, Map<String, Object> params, BPaaSCallback callback) {
        // Logs params before the package name entry is added below.
        Log.i(TAG, "[startService] appId=" + appId + ",serviceCode=" + serviceCode + ",params=" + params + ",callback=" + callback);
        if (mBPaaSApiImpl == null) {
            Log.e(TAG, "should init first!!");
            if (callback != null) {
                callback.onResponse(new BPaaSResponse(1001, "E69009", null, null));
            }
            return;
        }
        // Starts as empty so a null params map takes the plain service path. A non-String value
        // under "type" would throw ClassCastException on the cast.
        String type = "";
        if (params != null) {
            type = (String) params.get(KEY_EXT_TYPE);
            // This puts the package name into the caller's map. mAppContext is set whenever
            // mBPaaSApiImpl exists, because init assigns it first.
            params.put(KEY_EXT_APP_PACKAGE_NAME, mAppContext.getPackageName());
        }

        // With no type, params go over IPC as a Bundle. A non-empty type sends the call to a
        // component chosen by ComponentFactory from the same params.
        if (TextUtils.isEmpty(type)) {
            Bundle bundle = BPaaSUtils.map2Bundle(params);
            mBPaaSApiImpl.startService(appId, serviceCode, bundle, callback);
        } else {
            BpaasComponent component = ComponentFactory.getInstance().getComponent(mBPaaSApiImpl, params);
            component.startService(appId, serviceCode, params, callback);
        }
    }

    /**
     * stop BPaaS service
     *
     * stop BPaaS service
     *
     * @param serviceCode  serviceId
     * @param params   params
     */

    public void stopBPaaSService(String appId, final String serviceCode, Map<String, Object> params) {
        // Unlike start, this needs no init check. It only acts when a type is given and a
        // component is found.
        Log.i(TAG, "[stopService] appId=" + appId + ",serviceCode=" + serviceCode + ",params=" + params);

        String type = "";
        if (params != null) {
            type = (String) params.get(KEY_EXT_TYPE);
        }

        // Without a type there is nothing to stop, so the call does nothing.
        if (!TextUtils.isEmpty(type)) {
            BpaasComponent component = ComponentFactory.getInstance().getComponent(mBPaaSApiImpl, params);
            if (component != null) {
                component.stopService(appId, serviceCode, params);
            }
        }
    }

    /**
     * Invoke BPaaS service
     *
     * Invoke BPaaS service
     *
     * @param componentId  componentId
     * @param params   params
     * @param callback callback
     */
    protected void invoke(String appId, final String componentId, Map<String, Object> params, BPaaSCallback callback) {
        // Returns the same pre-init response as startBPaaSService: code 1001, "E69009".
        if (mBPaaSApiImpl == null) {
            Log.e(TAG, "should init first!!");
            if (callback != null) {
                callback.onResponse(new BPaaSResponse(1001, "E69009", null, null));
            }
            return;
        }
        mBPaaSApiImpl.invoke(appId, componentId, params, callback);
    }

    /* 添加IpcListener */
    protected void addIpcListener(final IpcListener listener) {
        // Before init the listener is dropped without any notice. It is never queued for later.
        Log.i(TAG, "addIpcListener listener=" + listener + ",mBPaaSApiImpl=" + mBPaaSApiImpl);
        if (mBPaaSApiImpl != null) {
            mBPaaSApiImpl.addIpcListener(listener);
        }
    }

    /* 移除IpcListener */
    protected void removeIpcListener(final IpcListener listener) {
        Log.i(TAG, "removeIpcListener listener=" + listener);
        if (mBPaaSApiImpl != null) {
            mBPaaSApiImpl.removeIpcListener(listener);
        }
    }
}
