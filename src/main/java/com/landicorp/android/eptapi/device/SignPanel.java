/*
 * Drives a signature panel through remote requests to a master controller, keeping one cached
 * SignPanel per package and device name pair. Synchronous calls build a request Parcel through the
 * inner RemoteInvoker and count as successful only when the reply starts with status 0. On
 * success, any reply fields are copied into the caller's buffers. A signature session is
 * asynchronous: startSign registers an OnSignListener whose id is kept in mOnSignListenerID. The
 * result later arrives in onListened, which unregisters the listener before calling onSigned,
 * onCancel, onTimeout or onFail. While that listener stays registered, a second startSign fails at
 * once and endSign does nothing, so endSign belongs after the result callback.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignPanel {

    static final Logger logger = Logger.getLogger(SignPanel.class);

    /**
     * Status codes for this device; onFail receives EM_ERROR for local failures, or else the
     * non-zero error code taken from the reply.
     */
    public static final int EM_SUCCESS = 0;
    public static final int EM_ERROR = 1;
    public static final int EM_DEVICE_USED = 137;
    public static final int EM_TIMEOUT = 138;
    public static final int EM_ERRPARAM = 139;
    public static final int EM_ERRHANDLE = 140;
    public static final int EM_DEVICE_DISABLE = 141;
    public static final int EM_ALLOCERR = 142;
    public static final int EM_CANCEL = 50;
    public static final int EM_ABOLISH = 27;
    public static final int EM_SIGN_COMMERR = 51;

    /**
     * Image formats reported by jbigCompression and the only two values jbigDecompression accepts.
     */
    public static final int DATA_TYPE_BMP = 0x00;
    public static final int DATA_TYPE_PBM = 0x01;
    /**
     * EM_RECONNECT is also exposed to listeners as OnSignListener.RECONNECT.
     */
    public static final int EM_RECONNECT = 64961;
    public static final int EM_DISCONNECT = 64962;
    /**
     * Cache keyed by DeviceKeys.createKey(package, device); lookup-then-insert and bulk removal
     * also lock on this map so they act as one step.
     */
    private static final Map<String, SignPanel> INSTANCES = new ConcurrentHashMap<String, SignPanel>();

    private final MasterController mMCtl = MasterController.getInstance();

    private final String packageName;
    private final String deviceName;
    /**
     * Id returned by ServiceVariable.saveListener for the current sign listener, 0 until startSign
     * first runs; it is only read or used for removal, so the ServiceVariable lookup decides
     * whether a session is active.
     */
    private int mOnSignListenerID = 0;

    private SignPanel(String packageName, String deviceName) {
        this.packageName = packageName;
        this.deviceName = deviceName;
    }

    /**
     * Uses the controller's default app name as the package.
     */
    public static SignPanel getInstance(String deviceName) {
        return getInstance(MasterController.getInstance().getDefaultAppName(), deviceName);
    }

    public static SignPanel getInstance(String packageName, String deviceName) {
        Precondition.checkNotEmpty(packageName);
        Precondition.checkNotEmpty(deviceName);
        // The lock keeps containsKey and put together, so concurrent callers for the same pair all
        // get one shared instance.
        synchronized (INSTANCES) {
            final String key = DeviceKeys.createKey(packageName, deviceName);

            if (INSTANCES.containsKey(key)) {
                return INSTANCES.get(key);
            } else {
                final SignPanel signPanel = new SignPanel(packageName, deviceName);
                INSTANCES.put(key, signPanel);
                return signPanel;
            }

        }
    }

    /**
     * Drops every cached panel whose key matches packageName and uninstalls its registered sign
     * listener, so no callback stays installed for a removed panel.
     */
    private static void removeInstance(String packageName) {
        // Remove all singleton instance which relate to `packageName`
        synchronized (INSTANCES) {
            for (String key : INSTANCES.keySet()) {
                if (DeviceKeys.matchPackageName(key, packageName)) {
                    SignPanel signPanel = INSTANCES.remove(key);
                    // Remove all listener related to signPanel
                    if (signPanel != null) {
                        // A null result means no listener id is held, so there is nothing to
                        // uninstall from the controller.
                        Integer listenerId = ServiceVariable.removeListener(signPanel.packageName,
                                signPanel.mOnSignListenerID);
                        if (listenerId != null) {
                            MasterController.getInstance()
                                    .uninstallListener(packageName, listenerId);
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开设备
     *
     * @return 操作结果
     */
    public boolean openDevice() {
        // The request carries only the GBK-encoded device name; the result is true only when the
        // reply status is 0.
        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(StringUtil.getGBK(deviceName));
            }

        }.invoke(4097);
    }

    /**
     * 关闭设备
     *
     * @return 操作结果
     */
    public boolean closeDevice() {
        // Uninstalls any pending sign listener before the device closes, so a later startSign is
        // not refused because of the stale registration.
        stopSignLocal();
        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(StringUtil.getGBK(deviceName));
            }

        }.invoke(4098);

    }

    /**
     * Removes the listener saved under mOnSignListenerID and uninstalls it; with no session,
     * removeListener gives null and only the lookup happens.
     */
    private void stopSignLocal() {
        Integer listenerId = ServiceVariable.removeListener(packageName, mOnSignListenerID);
        if (listenerId != null) {
            mMCtl.uninstallListener(packageName, listenerId);
        }

    }

    /**
     * 开始签名
     *
     * @param prompt          提示语言
     * @param delayTime       等待签名最大时间，负数按0处理
     * @param onSignListener  签名结果监听器
     */
    public void startSign(final String prompt, final int delayTime,
            final OnSignListener onSignListener) {
        Precondition.checkNotNull(onSignListener);
        Precondition.checkNotNull(prompt);

        // A listener still registered means the previous session has not reported yet; the new
        // listener gets EM_ERROR and no request is sent.
        if (ServiceVariable.getListener(packageName, mOnSignListenerID) != null) {
            logger.error("### startSign has not finished! ###");
            onSignListener.onFail(EM_ERROR);
            return;
        }

        // Locks the listener so binding it cannot interleave with its stopSignLocal or onDetached,
        // which clear the started flag under the same lock; a listener still started for another
        // panel is refused.
        synchronized (onSignListener) {
            if (onSignListener.isStarted() && onSignListener.getSignPanel() != this) {
                throw new IllegalArgumentException(
                        "one listener cannot be used to listen two devices!");
            } else {
                onSignListener.setSignPanel(this);
                onSignListener.setStarted(true);
                onSignListener.setPackageName(packageName);
            }
        }

        new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(StringUtil.getGBK(deviceName));
                in.writeByteArray(StringUtil.getGBK(prompt));
                // Negative waits are sent as 0: for example, -5 becomes 0 and 30 stays 30.
                in.writeInt(Math.max(delayTime, 0));
            }

        }.invoke(onSignListener);

    }

    /**
     * 停止签名
     *
     * @return true success, false fail.
     */
    @Deprecated
    public boolean stopSign() {
        // Does the same listener cleanup as closeDevice before sending the stop request.
        stopSignLocal();
        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(StringUtil.getGBK(deviceName));
            }

        }.invoke(4108);

    }

    /**
     * 结束签名。
     * <p/>
     * 在调用该方法前，必须先confirm掉签名画板，否则调用该方法无效。
     */
    public void endSign() {
        // Refuses to end while the sign listener is still registered, that is, before onListened
        // has run and removed it; the refusal is only logged.
        if (ServiceVariable.getListener(packageName, mOnSignListenerID) != null) {
            logger.error(
                    "### sign panel should be confirmed or canelled before end sign! ###");
            return;
        }

        // Sent without a reply Parcel, so no result is checked; a RequestException is printed and
        // swallowed, and the Parcel is recycled either way.
        final Parcel in = Parcel.obtain();
        in.writeByteArray(StringUtil.getGBK(deviceName));
        try {
            mMCtl.request(packageName, 4100, in);
        } catch (RequestException e) {
            e.printStackTrace();
        } finally {
            in.recycle();
        }
    }

    /**
     * 设置数字签名参数
     *
     * @param eSignCmd 参数类型
     * @param cmdValue 参数值，不在0到10范围内时直接返回false
     * @return true success, false fail.
     */
    public boolean setSignParam(final SignCmd eSignCmd, final int cmdValue) {
        // Values outside 0 to 10 are rejected before any request: 11 or -1 return false, while 0
        // and 10 are sent.
        if (Precondition.checkNotInRange(cmdValue, 0L, 10L)) {
            return false;
        }
        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(StringUtil.getGBK(deviceName));
                // Commands go on the wire as ordinal plus one, so CHECKSIGNED is 1 and SETPENTHICK
                // is 7.
                in.writeInt(eSignCmd.ordinal() + 1);
                in.writeInt(cmdValue);
            }
        }.invoke(4101);
    }

    /**
     * 读取数字签名参数
     *
     * @param eSignCmd  cmd
     * @param cmdResult result with cmd
     * @return true success, false fail.
     */
    public boolean getSignParam(final SignCmd eSignCmd, final IntegerBuffer cmdResult) {
        Precondition.checkNotNull(eSignCmd);
        Precondition.checkNotNull(cmdResult);
        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(StringUtil.getGBK(deviceName));
                in.writeInt(eSignCmd.ordinal() + 1);
            }

            @Override
            protected void onResponse(Parcel out) {
                // Runs only after status 0 with more data following; the next int is the
                // parameter's current value.
                int cmdvalue = out.readInt();
                cmdResult.setData(cmdvalue);
            }

        }.invoke(4102);
    }

    /**
     * 获取签名数据
     *
     * @param srcData 获取的签名数据
     * @param size    签名数据序号
     * @return true success, false fail.
     */
    public boolean getSignData(final BytesBuffer srcData, final IntegerBuffer size) {
        Precondition.checkNotNull(srcData);
        Precondition.checkNotNull(size);
        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(StringUtil.getGBK(deviceName));
            }

            @Override
            protected void onResponse(Parcel out) {

                // After the status, the reply holds an int and then a byte array; the reads must
                // follow that order.
                size.setData(out.readInt());
                srcData.setData(out.createByteArray());
            }
        }.invoke(4103);

    }

    /**
     * 压缩图片数据
     *
     * @param srcData    需要压缩的图片数据
     * @param dstData    压缩之后的数据
     * @param dstDataFmt 压缩之后数据的格式，DATA_TYPE_BMP 或 DATA_TYPE_PBM
     * @return true success, false fail.
     */
    public final boolean jbigCompression(final byte[] srcData, final BytesBuffer dstData,
            final IntegerBuffer dstDataFmt) {
        Precondition.checkNotNull(srcData);
        Precondition.checkNotNull(dstData);
        Precondition.checkNotNull(dstDataFmt);

        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(srcData);
            }

            @Override
            protected void onResponse(Parcel out) {
                // Format code 0 maps to DATA_TYPE_BMP and 1 maps to DATA_TYPE_PBM; any other code
                // leaves dstDataFmt unchanged, while the compressed bytes are still stored.
                int result = out.readInt();
                if (result == 0) {
                    dstDataFmt.setData(DATA_TYPE_BMP);
                } else if (result == 1) {
                    dstDataFmt.setData(DATA_TYPE_PBM);
                }
                dstData.setData(out.createByteArray());

            }

        }.invoke(4104);

    }

    /**
     * 解压缩图片数据
     *
     * @param srcData  需要解压缩的图片数据
     * @param dataType srcData的格式，DATA_TYPE_BMP 或 DATA_TYPE_PBM
     * @param dstData  解压缩之后的数据
     * @return true success, false fail.
     */
    public final boolean jbigDecompression(final byte[] srcData, final int dataType,
            final BytesBuffer dstData) {
        Precondition.checkNotNull(srcData);
        Precondition.checkNotNull(dstData);
        // Anything but the two known formats throws before a request is made.
        if (dataType != DATA_TYPE_BMP && dataType != DATA_TYPE_PBM) {
            throw new IllegalArgumentException("dataType illegal");
        }

        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(srcData);
                in.writeInt(dataType);
            }

            @Override
            protected void onResponse(Parcel out) {

                dstData.setData(out.createByteArray());
            }
        }.invoke(4105);
    }

    /**
     * 将bitmap转换为打印支持的打印数据
     *
     * @param srcData 需要处理的图片数据
     * @param retData 处理过后的图片数据
     * @return true success, false fail.
     */
    public boolean transBitmapToPrinter(final byte[] srcData, final BytesBuffer retData) {
        Precondition.checkNotNull(srcData);
        Precondition.checkNotNull(retData);

        return new RemoteInvoker() {

            @Override
            protected void onRequest(Parcel in) {
                in.writeByteArray(srcData);
            }

            @Override
            protected void onResponse(Parcel out) {

                retData.setData(out.createByteArray());
            }
        }.invoke(4106);
    }

    /**
     * Order matters, because setSignParam and getSignParam send ordinal plus one; reordering these
     * constants changes what is sent.
     */
    public enum SignCmd {
        CHECKSIGNED, LANGUAGE, DATAFORMAT, DEJBIGDATAFMT, CALLBRATE, STORAGE, SETPENTHICK
    }

    public enum ESP_RES_CMD {
        START, HANDSHAKE, NUMS
    }

    /**
     * Wraps one request/reply exchange: subclasses write arguments in onRequest and read results
     * in onResponse, and both hooks default to doing nothing.
     */
    private abstract class RemoteInvoker {

        final boolean invoke(final int serviceId) {
            boolean result = false;
            final Parcel in = Parcel.obtain();
            final Parcel out = Parcel.obtain();
            try {
                onRequest(in);
                mMCtl.request(packageName, serviceId, in, out);
                // Success needs a non-empty reply whose first int is 0, and onResponse runs only
                // if bytes remain after it. For example, reply [0] gives true with no onResponse,
                // [139] gives false, and an empty reply gives false.
                if (out.dataAvail() != 0 && out.readInt() == 0) {
                    if (out.dataAvail() > 0) {
                        onResponse(out);
                    }
                    result = true;
                }
            } catch (RequestException e) {
                // A failed request yields false; both Parcels are recycled in every case.
                e.printStackTrace();
            } finally {
                in.recycle();
                out.recycle();
            }
            return result;
        }

        /**
         * Starts the asynchronous session; its result reaches onSignListener later rather than
         * through a return value.
         */
        final void invoke(OnSignListener onSignListener) {
            final Parcel in = Parcel.obtain();
            try {
                onRequest(in);
                // The listener is saved before the callback request so its id is in place before
                // any reply can arrive; on failure the listener is released and onFail is called.
                mOnSignListenerID = ServiceVariable.saveListener(packageName, onSignListener);
                mMCtl.requestCallback(packageName, 4099, in, onSignListener);
            } catch (RequestException e) {
                onSignListener.stopSignLocal();
                onSignListener.onFail(EM_ERROR);
                e.printStackTrace();
            } finally {
                in.recycle();
            }

        }

        protected void onRequest(Parcel in) {
        }

        protected void onResponse(Parcel out) {
        }
    }

    /**
     * 签名回调监听器
     */
    public abstract static class OnSignListener extends RemoteListener {
        /**
         * Returned by getEventId for every subclass, since that method is final.
         */
        public static final int ID = 2305;
        static final int RECONNECT = EM_RECONNECT;
        /**
         * Panel set by startSign; onListened and stopSignLocal read it, so they rely on startSign
         * having bound this listener first.
         */
        private SignPanel device;
        /**
         * Set true by startSign and cleared by stopSignLocal and onDetached, each under this
         * listener's lock.
         */
        private boolean isStarted;

        public OnSignListener() {

        }

        public void setStarted(boolean started) {
            isStarted = started;
        }

        public boolean isStarted() {
            return isStarted;
        }

        public OnSignListener(PausableHandler handler) {
            super(handler);
        }

        @Override
        protected final void onListened(Parcel out) {

            // Unregisters first, whatever the reply holds, so the panel is free for endSign or
            // another startSign before any callback runs.
            stopSignLocal();

            if (out.dataAvail() == 0) {
                logger.error("# OnSignListener | onListened | reply data error!");
                onFail(EM_ERROR);
                return;
            }

            // The reply holds an error code and a device name, then, on success, a command code
            // and a value.
            int errCode = out.readInt();

            String deviceName = out.readString();

            // A reply naming a different device is reported as EM_ERROR.
            if (!device.deviceName.equals(deviceName)) {
                logger.error("# OnSignListener | onListened | device name error: " + deviceName);
                onFail(EM_ERROR);
                return;
            }
            if (errCode != 0) {
                onFail(errCode);
                return;
            }
            int cmdcode = out.readInt();
            int value = out.readInt();
            // Only command 1 is handled. Value 0 calls onSigned, 50 (EM_CANCEL) calls onCancel and
            // 138 (EM_TIMEOUT) calls onTimeout; other values call no callback.
            if (cmdcode == 1) { // 签名反馈
                if (value == 0) { // 签名成功
                    onSigned();
                } else if (value == 50) { // 用户取消签名
                    onCancel();
                } else if (value == 138) {//超时返回
                    onTimeout();
                }
            } else {
                logger.error("# OnSignListener | onListened | cmd error: " + cmdcode);
                onFail(EM_ERROR);
            }
        }

        /**
         * Clears the started flag under this listener's lock, then removes the registration held
         * by the bound panel.
         */
        private void stopSignLocal() {
            SignPanel signPanel = device;
            synchronized (OnSignListener.this) {
                setStarted(false);
            }
            signPanel.stopSignLocal();

        }

        public SignPanel getSignPanel() {
            return device;
        }

        void setSignPanel(SignPanel signPanel) {
            this.device = signPanel;
        }

        @Override
        public void onDetached() {
            // Clearing the flag lets a later startSign bind this listener to another panel.
            synchronized (OnSignListener.this) {
                setStarted(false);

            }
        }

        @Override
        public final int getEventId() {
            return ID;
        }

        /**
         * 签名失败回调
         *
         * @param errorCode 错误码
         */
        public abstract void onFail(int errorCode);

        /**
         * 用户取消回调
         */
        public abstract void onCancel();

        /**
         * 签名超时回调
         */
        public abstract void onTimeout();

        /**
         * 用户签名成功回调<br>
         * <p/>
         * To get signature data, please call {@link SignPanel#getSignData(BytesBuffer, IntegerBuffer)}
         */
        public abstract void onSigned();
    }
}
