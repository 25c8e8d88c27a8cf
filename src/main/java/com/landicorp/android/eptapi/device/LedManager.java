/*
 * Queries and sets LED options through MasterController requests, keeping one cached instance per
 * package name. Each method obtains two parcels, writes at most one 0/1 flag, sends a feature code
 * from 5889 to 5892, returns the first int of the reply, and recycles both parcels in finally.
 * Unlike the other device wrappers here, RequestException is not caught and passes to the caller.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BooleanBuffer;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * LED管理器
 */
public class LedManager {
    /**
     * 操作成功
     */
    public static final int ERROR_NONE = 0;
    /**
     * 设备不支持
     */
    public static final int ERROR_UNSUPPORT = 141;

    static final Logger logger = Logger.getLogger(LedManager.class);

    /**
     * Keyed by package name alone, so every caller in the same package shares one LedManager.
     */
    private static final Map<String, LedManager> INSTANCES = new ConcurrentHashMap<String, LedManager>();


    private final MasterController mMCtl;

    private final String packageName;

    /**
     * 初始化对象实例
     */
    public static LedManager getInstance() {
        return getInstance(MasterController.getInstance().getDefaultAppName());
    }

    /**
     * 初始化对象实例
     */
    public static LedManager getInstance(String packageName) {
        Precondition.checkNotEmpty(packageName);

        // The lock keeps the lookup and the insert together, so concurrent first calls for one
        // package cannot create two managers.
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(packageName)) {
                return INSTANCES.get(packageName);
            }

            LedManager instance = new LedManager(packageName);
            INSTANCES.put(packageName, instance);
            return instance;
        }
    }

    private static void removeInstance(String packageName) {
        INSTANCES.remove(packageName);
    }

    private LedManager(String packageName) {
        mMCtl = MasterController.getInstance();
        this.packageName = packageName;
    }

    /**
     * 获取是否支持实体led的状态
     * @param isSupport 为true时，表示支持实体led
     * @return 参考返回码
     * @throws RequestException
     */
    public int isSupportPhysicalLed(BooleanBuffer isSupport) throws RequestException {
        // Nothing is written into data: the request carries only the package name and the feature
        // code.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            mMCtl.request(packageName, 5889, data, reply);

            int ret = reply.readInt();

            // The support flag follows the status only on success, and any nonzero int becomes
            // true. A null isSupport skips the read but the status is still returned.
            if (ret == ERROR_NONE && isSupport != null) {
                isSupport.setData(reply.readInt() != 0);
            }

            return ret;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * 设置是否启用实体led
     * @param enabled true:启用
     * @return 参考返回码
     * @throws RequestException
     */
    public int setPhyicalLedEnabled(boolean enabled) throws RequestException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // Booleans travel as ints, 1 for true and 0 for false; setSimulateLedEnabled and
            // setSimulateLedColor use the same encoding.
            data.writeInt(enabled ? 1 : 0);
            mMCtl.request(packageName, 5890, data, reply);

            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * 设置是否启用模拟led
     * @param enabled true:启用
     * @return 参考返回码
     * @throws RequestException
     */
    public int setSimulateLedEnabled(boolean enabled) throws RequestException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // Same layout as setPhyicalLedEnabled, with only the feature code changed to 5891.
            data.writeInt(enabled ? 1 : 0);
            mMCtl.request(packageName, 5891, data, reply);

            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * 设置为模拟led的颜色
     * @param red true:表示设置为红色
     * @return 参考返回码
     * @throws RequestException
     */
    public int setSimulateLedColor(boolean red) throws RequestException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // red=true writes 1 and false writes 0 under feature code 5892.
            data.writeInt(red ? 1 : 0);
            mMCtl.request(packageName, 5892, data, reply);

            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
