package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.HashMap;
import java.util.Map;

/**
 * <br/>
 * <b>功能：</b><br/>
 * USB HID设备，用于与USB设备通讯。<br/>
 * A device for communicate with USB device.<br/>
 */
public class UsbHidDevice {

    /**
     * 没有错误<br/>
     * Success.
     */
    public static final int ERROR_NONE    = 0;

    /**
     * 执行失败<br/>
     * Failed to execute the command．
     */
    public static final int ERROR_FAIL    = 1;

    /**
     * 设备超时<br/>
     * Device timed out with. 
     */
    public static final int ERROR_TIMEOUT = 138;

    /**
     * 参数错误<br/>
     * Invalid values for parameters of input. 
     */
    public static final int ERROR_PARAM   = 139;

    /**
     * 设备句柄未打开或失效<br/>
     * Invalid device handles.
     */
    public static final int ERROR_HANDLE  = 140;

    /**
     * 设备异常<br/>
     * Device error. 
     */
    public static final int ERROR_DEVICE  = 141;

    /**
     * value is the int sent to the service, not the ordinal, so the constants can be reordered
     * without changing the wire format.
     */
    public enum ModeType {

        /**
         * 发送模式. <br/>
         * Send mode. 
         */
        HID_SEND_MODE(1);

        private final int value;

        private ModeType(int value) {
            this.value = value;
        }
    };

    /**
     * The ids are sparse (0, 3, 4, 5), so they must stay explicit values and cannot be replaced by
     * ordinals.
     */
    public enum ModeValue {
        /**
         * 默认的编码方法((UTF8 转 GBK). <br/>
         * Default code page , Only do encoding movement with UTF8. 
         */
        CHINESE_MODE_ORIGIN(0),

        /**
         * 自动检测后，进行相互之间的转换，支持Gbk & Big5 之间的转换. <br/>
         * Detects an incoming UTF8, big5, or gbk text string, and puts it through the transform. 
         */
        CHINESE_MODE_TO_CODEPAGE(3),

        /**
         * 不支持中文及其他双字符. <br/>
         * Doesn't support ASIAN character set and DBCS. 
         */
        CHINESE_MODE_DISABLE(4),

        /**
         * 将字符统一转换成Unicode，然后将Unicode输入.  <br/>
         * Transfer data to unicode. 
         */
        CHINESE_MODE_TO_UNICODE(5);

        private final int value;

        private ModeValue(int value) {
            this.value = value;
        }
    };

    /**
     * 获取设备实例<br/>
     * Get the Hid Device instance.
     *
     * @return 设备实例<br/>
     *         The device instance.
     */
    public static UsbHidDevice getInstance() {
        return getInstance(MasterController.getInstance().getDefaultAppName());
    }

    /**
     * 获取设备实例<br/>
     * Get the Hid Device instance.
     * 
     * @param packageName <br/>
     *            程序名<br/>
     *            Application name.
     * @return 设备实例<br/>
     *         The device instance.
     */
    public static UsbHidDevice getInstance(String packageName) {
        // A single instance is kept per package name, since this class has no type dimension.
        Precondition.checkNotEmpty(packageName);
        // Lookup and insert happen under the same lock, so concurrent callers get the same
        // instance.
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(packageName)) {
                return INSTANCES.get(packageName);
            } else {
                UsbHidDevice instance = new UsbHidDevice(packageName);
                INSTANCES.put(packageName, instance);
                return instance;
            }
        }
    }

    /**
     * Unlike getInstance, this does not lock INSTANCES, so it must not run while another thread
     * uses the map.
     */
    private static void removeInstance(String packageName) {
        INSTANCES.remove(packageName);
    }

    private final String packageName;

    /**
     * The controller is captured when the object is built, while UsbDevice looks it up again on
     * every call.
     */
    private final MasterController mMCtl = MasterController.getInstance();

    private UsbHidDevice(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 打开USB-COM设备<br/>
     * Open the USB that the hid emulate.
     * 
     * @param iBufSize <br/>
     *            设备内部输入输出缓冲区的大小。0为默认值<br/>
     *            The buffer size used to send and receive data, using device default value if a zero is supplied.
     * @return {@link #ERROR_NONE} 成功<br/>
     *         Success. 
     *         </li>
     *         <li>{@link #ERROR_FAIL} 失败<br/>
     *         Failed to execute the command. </li>
     */
    public int open(final int iBufSize) {
        // Zero asks for the device default buffer size.
        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel request) {
                request.writeInt(iBufSize);
            }
        };
        return ri.invoke(5633);
    }

    /**
     * 关闭USB设备句柄<br/>
     * Close the USB HID device.
     * 
     * @return {@link #ERROR_NONE} 成功<br/>
     *         Success. 
     *         </li>
     *         <li>{@link #ERROR_FAIL} 失败<br/>
     *         Failed to execute the command. </li>
     */
    public int close() {
        RemoteInvoker ri = new RemoteInvoker() {
        };
        return ri.invoke(5634);
    }

    /**
     * 数据写入设备<br/>
     * Write data to the hid emulated USB device.
     * 
     * @param inData <br/>
     *            发送数据缓冲区<br/>
     *            Storage for data to be sent.
     * @param actLen <br/>
     *            实际发送的长度<br/>
     *            Length actually sent out.
     * @param timeout <br/>
     *            最大等待时间 0使用默认值<br/>
     *            Duration of time before timing out, and use device default time when a zero is supplied.
     * @return {@link UsbDevice#ERROR_NONE} 成功<br/>
     *         Success. 
     *         </li>
     *         <li>{@link UsbDevice#ERROR_FAIL} 失败<br/>
     *         Failed to execute the command.</li>
     */
    public int write(final byte[] inData, final IntegerBuffer actLen, final int timeout) {
        Precondition.checkNotNull(inData);
        Precondition.checkNotNull(actLen);
        // A timeout of zero selects the device default, while a negative value throws
        // IllegalArgumentException.
        Precondition.checkArgument(timeout >= 0);

        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel request) {
                request.writeByteArray(inData);
                request.writeInt(timeout);
            }

            @Override
            protected void onResponse(Parcel response) {
                // The sent length is read only after the status int, and only when no
                // RequestException occurred.
                actLen.setData(response.readInt());
            }
        };
        return ri.invoke(5635);
    }

    /**
     * 设置发送模式<br/>
     * set the usb hid device send mode.
     * 
     * @param type
     *            ModeType
     * @param value
     *            typeView of value
     * @return {@link UsbDevice#ERROR_NONE} 成功<br/>
     *         Success. 
     *         </li>
     *         <li>{@link UsbDevice#ERROR_FAIL} 失败<br/>
     *         Failed to execute the command.</li>
     */
    public int setMode(final ModeType type, final ModeValue value) {
        Precondition.checkNotNull(type);
        Precondition.checkNotNull(value);
        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel request) {
                // The mode id is written first, then the mode value id. The service reads them in
                // this order.
                request.writeInt(type.value);
                request.writeInt(value.value);
            }
        };
        return ri.invoke(5636);
    }

    /**
     * Unlike UsbDevice, this writes no type prefix, so the request holds only the payload from
     * onRequest.
     */
    private abstract class RemoteInvoker {
        public final int invoke(int funcId) {
            int func_ret = ERROR_FAIL;
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();
            try {
                onRequest(request);

                UsbHidDevice.this.mMCtl.request(packageName, funcId, request, response);

                // The status is read before onResponse, so any response payload has to follow the
                // status int.
                func_ret = response.readInt();
                onResponse(response);

            } catch (RequestException e) {
                // The exception is logged and swallowed, so callers see only ERROR_FAIL.
                e.printStackTrace();
            } finally {
                request.recycle();
                response.recycle();
            }
            return func_ret;
        }

        protected void onRequest(Parcel request) {

        }

        protected void onResponse(Parcel response) {

        }
    }

    private static final Map<String, UsbHidDevice> INSTANCES = new HashMap<String, UsbHidDevice>();
}
