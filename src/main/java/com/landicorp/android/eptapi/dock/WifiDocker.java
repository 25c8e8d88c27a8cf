/*
 * Gives each app package one cached wireless dock object and exposes pairing, network setup, DMZ
 * control and lookup of the dock's serial and Ethernet port objects. Instances, serial ports and
 * Ethernet objects live in static concurrent maps keyed by DeviceKeys.createKey, and each lookup
 * checks and then inserts under that map's lock, so one key maps to one object. Most operations
 * pass the dock name straight to native methods in the eptand_jni library. Asynchronous results
 * come back through listener classes whose onEvent posts to the main thread and chooses success
 * when the code is 0, otherwise error.
 */
package com.landicorp.android.eptapi.dock;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 无线通讯座描述类
 */
public class WifiDocker extends Docker {

    private static final int DOCKER_PAIR = 3;
    private static final int DOCKER_ADD_NETWORK = 4;
    private static final int DOCKER_CALL_PAIR_ACTIVITY = 5;
    private static final int DOCKER_SET_DMZ_ENABLED = 6;
    private static final int DOCKER_GET_DMZ_ENABLE_STATE = 7;

    private static final Logger logger = Logger.getLogger(WifiDocker.class);
    /**
     * Instance cache keyed by package name plus "WIFI"; getInstance adds entries and
     * removeInstance removes them and closes each removed instance natively.
     */
    private static final Map<String, WifiDocker> DOCKERS =
            new ConcurrentHashMap<String, WifiDocker>();
    /**
     * The port caches are static and shared by all WifiDocker instances; their keys include the
     * package and dock names, so ports of different owners stay apart.
     */
    private static final Map<String, DockPort> SERIAL_PORTS =
            new ConcurrentHashMap<String, DockPort>();
    private static final Map<String, DockEthernet> ETHERNET_PORTS =
            new ConcurrentHashMap<String, DockEthernet>();

    public static abstract class OnPairResultListener {
        /**
         * Bound to the main looper when the listener is constructed, so the callbacks run on the
         * main thread whatever thread calls onEvent.
         */
        private final Handler uiHandler = new Handler(Looper.getMainLooper());

        public abstract void onPaired();
        public abstract void onError(final int error);

        /**
         * Return code 0x00 means success; any other value, e.g. 5, is passed unchanged as
         * onError(5). The branch runs inside the posted Runnable, so onEvent returns before the
         * callback runs.
         */
        protected final void onEvent(final int retCode) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (retCode == 0x00) {
                        onPaired();
                    }
                    else {
                        onError(retCode);
                    }
                }
            });
        }
    }

    public static abstract class OnUnpairResultListener {
        private final Handler uiHandler = new Handler(Looper.getMainLooper());

        public abstract void onSuccess();
        public abstract void onError(final int error);

        /**
         * Same dispatch as the pair listener: 0x00 calls onSuccess, and any other code reaches
         * onError on the main thread.
         */
        protected final void onEvent(final int retCode) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (retCode == 0x00) {
                        onSuccess();
                    }
                    else {
                        onError(retCode);
                    }
                }
            });
        }
    }

    /**
     * 获取 {@link WifiDocker} 实例，使用默认应用名作为 {@link #packageName}。
     */
    public static WifiDocker getInstance() {
        return getInstance(MasterController.getInstance().getDefaultAppName());
    }

    /**
     * 获取 {@link WifiDocker} 实例。
     * @param packageName App 名称
     * @return 无线底座对象
     */
    public static WifiDocker getInstance(String packageName) {
        Precondition.checkNotEmpty(packageName);
        // The lock makes the containsKey check and the put atomic, so two threads asking for the
        // same package get one instance and the native dock is opened once for it.
        synchronized (DOCKERS) {
            String key = DeviceKeys.createKey(packageName, "WIFI");
            if (DOCKERS.containsKey(key)) {
                return DOCKERS.get(key);
            }
            WifiDocker instance = new WifiDocker(packageName, "WIFI");
            DOCKERS.put(key, instance);
            return instance;
        }
    }

    /**
     * Removes every cached instance whose key matches packageName, not only the WIFI key, and
     * closes each removed one. Removing from the map while iterating its key set works because
     * ConcurrentHashMap iterators are weakly consistent and don't throw
     * ConcurrentModificationException.
     */
    private static void removeInstance(String packageName) {
        Iterator<String> iterator = DOCKERS.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (DeviceKeys.matchPackageName(key, packageName)) {
                WifiDocker instance = DOCKERS.remove(key);
                if (instance != null) {
                    instance.nativeDockerClose();
                }
            }
        }
    }

    private WifiDocker(String packageName, String dockName) {
        super(packageName, dockName);
        // The native dock is opened as soon as the object is built, so construction goes only
        // through getInstance's cache.
        nativeDockerOpen(dockName);
    }

    private static native int nativeDockerAddNetwork(String dockName, String netInfo);
    private static native int nativeDockerCallPairActivity(String dockName);
    private native int nativeDockerPair(String dockName, OnPairResultListener listener);
    private native int nativeDockerUnpair(OnUnpairResultListener listener);
    private static native int nativeDockerSetDmzEnabled(String dockName, int enabled);
    private native int nativeDockerGetDmzEnableState(String dockName, OnGetDmzStateListener listener);

    static {
        // Runs when the class initializes, before any native method in this class can be called.
        System.loadLibrary("eptand_jni");
    }

    /**
     * 传递WIFI配置信息，与{@link #pair(OnPairResultListener)} 配套使用
     * @param ssid WIFI配置信息，不能为空
     * @return 错误码
     */
    public int addNetwork(String ssid) {
        Precondition.checkNotEmpty(ssid);
        return nativeDockerAddNetwork(dockerName, ssid);
    }

    /**
     * 唤起无线热点配对页面
     * @return 错误码
     */
    public int callPairActivity() {
        return nativeDockerCallPairActivity(dockerName);
    }

    /**
     * 无线热点配对，通过回调 {@link OnPairResultListener#onPaired() onPaired} 得知配对结果，
     * 出错时回调 {@link OnPairResultListener#onError(int)}，回调在主线程中执行。
     * @param listener 配对的回调监听，不能为空
     * @see OnPairResultListener
     */
    public void pair(OnPairResultListener listener) {
        Precondition.checkNotNull(listener);
        // The native return code is not passed back; the caller learns the outcome only through
        // the listener.
        nativeDockerPair(dockerName, listener);
    }

    /**
     * 解除绑定关系
     * @param listener 监听器，在{@link OnUnpairResultListener#onSuccess()} 或者
     *                 {@link OnUnpairResultListener#onError(int)} 中收到通知
     * @return 错误码
     */
    public int unpair(OnUnpairResultListener listener) {
        Precondition.checkNotNull(listener);
        // Unlike the other calls, no dock name is passed; the native instance method is called on
        // this object.
        return nativeDockerUnpair(listener);
    }


    /**
     * 获取 {@link DockPort 串口通讯} 对象，一般无需自行获取，如需要通过无线底座进行串口通讯的话可以在获取
     * {@link WifiDocker} 对象后再获取对应的 {@link DockPort 串口通讯} 对象。<br>
     * 该接口用到的 {@link #packageName} 与 {@link #getInstance(String)} 所用到的相同。
     *
     * @param dpName {@link DockPort} 的名字
     * @return {@link DockPort 串口通讯} 对象
     */
    public DockPort getDockPort(String dpName) {
        Precondition.checkNotEmpty(dpName);
        // Same check-then-insert under a lock as getInstance, keyed by package, dock and port
        // name; asking again for a name returns the cached port.
        synchronized (SERIAL_PORTS) {
            String key = DeviceKeys.createKey(packageName, dockerName, dpName);
            if (SERIAL_PORTS.containsKey(key)) {
                return SERIAL_PORTS.get(key);
            }
            DockPort instance = new DockPort(packageName, dockerName, dpName);
            SERIAL_PORTS.put(key, instance);
            return instance;
        }
    }

    /**
     * 获取 {@link DockEthernet 以太网电口} 对象
     * @param dcName {@link DockEthernet} 的名字
     * @return {@link DockEthernet 以太网电口} 对象
     */
    public DockEthernet getDockEthernet(String dcName) {
        Precondition.checkNotEmpty(dcName);
        // Ethernet objects use their own map, so a serial port and an Ethernet object with the
        // same name don't clash.
        synchronized (ETHERNET_PORTS) {
            String key = DeviceKeys.createKey(packageName, dockerName, dcName);
            if (ETHERNET_PORTS.containsKey(key)) {
                return ETHERNET_PORTS.get(key);
            }
            DockEthernet instance = new DockEthernet(packageName, dockerName, dcName);
            ETHERNET_PORTS.put(key, instance);
            return instance;
        }
    }

    /**
     * 设置DMZ使能
     * @param on 是否开启DMZ，开启时传 1，关闭时传 0 给底层
     * @return 错误码
     */
    public int setDmzEnabled(boolean on) {
        return nativeDockerSetDmzEnabled(dockerName, on ? 1 : 0);
    }

    public static abstract class OnGetDmzStateListener {
        private final Handler uiHandler = new Handler(Looper.getMainLooper());

        /**
         * 查询DMZ当前状态成功，请勿在该回调中直接进行耗时操作，否则会影响界面刷新
         * @param rrtCode DMZ 状态信息
         */
        public abstract void onSuccess(int rrtCode);

        /**
         * 查询DMZ状态失败
         * @param retCode 错误码
         */
        public abstract void onError(int retCode);

        /**
         * 将结果切换到主线程回调
         */
        protected final void onEvent(final int retCode, final int state) {
            // Same main-thread dispatch as the other listeners, except that success also passes
            // the state value, while failure passes only the return code.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (retCode == 0x00) {
                        onSuccess(state);
                    }
                    else {
                        onError(retCode);
                    }
                }
            });
        }
    }

    /**
     * 查询DMZ当前状态
     * @see OnGetDmzStateListener
     * <p>
     * 请注意：该方法是同步的，一次只处理一个调用
     */
    public synchronized void getDmzEnableState(OnGetDmzStateListener listener) {
        // The method locks this instance, so concurrent queries on the same WifiDocker start one
        // after another; queries on other instances are not blocked.
        Precondition.checkNotNull(listener);
        nativeDockerGetDmzEnableState(dockerName, listener);
    }
}
