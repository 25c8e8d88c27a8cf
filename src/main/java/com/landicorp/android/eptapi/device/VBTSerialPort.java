package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

/**
 * VBT Serial Port.
 */
public class VBTSerialPort {
    /**
     * 没有错误 No error occurs
     */
    public static final int ERROR_NONE    = 0;

    /**
     * 未知错误 Unknown error
     */
    public static final int ERROR_UNKNOWN = 1;

    /**
     * 执行失败 Failed to execute function
     */
    public static final int ERROR_FAIL = 2;

    /**
     * Handle不正确 Invalid Handle
     */
    public static final int ERROR_HANDLE  = 139;

    /**
     * 设备无法使用 Device broken
     */
    public static final int ERROR_ABNORMAL   = 141;

    /**
     * 设备未启用(底座未充电) The dock does not charge
     */
    public static final int ERROR_DEVICE_DISABLE = 32;

    /**
     * 不支持的频率 The baud rate is not supported
     */
    public static final int ERROR_UNSUPPORT = 254;

    /**
     * 波特率为1200 The baud rate is 1200
     */
    public static final int BPS_1200   = 1;

    /**
     * 波特率为2400 The baud rate is 2400
     */
    public static final int BPS_2400   = 2;

    /**
     * 波特率为4800 The baud rate is 4800
     */
    public static final int BPS_4800   = 3;

    /**
     * 波特率为9600 The baud rate is 9600
     */
    public static final int BPS_9600   = 4;

    /**
     * 波特率为14400 The baud rate is 14400
     */
    public static final int BPS_14400  = 5;

    /**
     * 波特率为28800 The baud rate is 28800
     */
    public static final int BPS_28800  = 6;

    /**
     * 波特率为19200 The baud rate is 19200
     */
    public static final int BPS_19200  = 7;

    /**
     * 波特率为57600 The baud rate is 57600
     */
    public static final int BPS_57600  = 8;

    /**
     * 波特率为115200 The baud rate is 115200
     */
    public static final int BPS_115200 = 9;

    /**
     * 波特率为38400 The baud rate is 38400
     */
    public static final int BPS_38400  = 10;


    /**
     * 数据位为7位 The data bit is 7
     */
    public static final int DBS_7   = 7;

    /**
     * 数据位为8位 The data bit is 8
     */
    public static final int DBS_8   = 8;

    /**
     * 校验位为无 Parity is None
     */
    public static final int PAR_NONE = 0x4E;

    /**
     * 校验位为偶数 Parity is Even
     */
    public static final int PAR_EVEN = 0x45;

    /**
     * 校验位为奇数 Parity is Odd
     */
    public static final int PAR_ODD  = 0x4F;

    /**
     * Bluetooth connected 0x0000
     */
    public static final int BTBASE_CONNECTED = 0x0000;

    /**
     * No connection has been set up
     */
    public static final int BTBASE_UNAVAILABLE = 153;

    /**
     * Bluetooth shielded 0x0100
     */
    public static final int BTBASE_DISENABLE = 0x0100;
    
    /**
     * Bluetooth unpaired    0x0101
     */
    public static final int BTBASE_UNPAIRED = 0x0101;
    
    /**
     * Bluetooth disconnect  0x0102
     */
    public static final int BTBASE_DISCONNECT = 0x0102;
    
    /**
     * Bluetooth connect fail   0x0103
     */
    public static final int BTBASE_CONNECT_FAIL = 0x0103;
    
    /**
     * Bluetooth settings fail    0x0104
     */
    public static final int BTBASE_SET_FAIL = 0x0104;
    
    /**
     * Bluetooth parameter error   0x0105
     */
    public static final int BTBASE_ERROR_PARAM = 0x0105;
    
    /**
     * Bluetooth Communication port is occupied   0x0107
     */
    public static final int BTBASE_COMM_OCCUPIED = 0X0107;
    
    /**
     * 日志对象<br/>
     * log content.
     */
    static final Logger logger = Logger.getLogger(VBTSerialPort.class);

    /** 设备名称 */
    private final String deviceName;
    /** 包名 */
    private final String packageName;
    /** 串口是否打开 */
    private volatile boolean isOpen;
    /**
     * 与服务通讯类
     */
    private final MasterController mMCtl = MasterController.getInstance();

    /**
     * 打开一个虚拟串口设备实例<br/>
     * <p/>
     * open a bluetooth virtual comperot.
     * 
     * @param deviceName
     *            设备名称<br/>
     *            device name. 
     */
    public VBTSerialPort(String deviceName) {
        // The name is passed to the service on every call as GBK bytes, not checked here.
        this.deviceName = deviceName;
        // The package is fixed to the default application name when the object is built, and
        // nothing here changes it afterwards.
        packageName = MasterController.getInstance().getDefaultAppName();
    }
    
    /**
     * 初始化串口<br/>
     * <p/>
     * Initialize the serial port.
     * 
     * @param bps
     *            波特率 baud rate.
     * @param par
     *            校验位 parity.
     * @param dps
     *            数据位 The number of data bits.
     * @return {@link SerialPort#ERROR_NONE} 成功 Success<br/>
     *         {@link SerialPort#ERROR_FAIL} 失败 Failed to execute function<br/>
     *         {@link SerialPort#ERROR_HANDLE} 串口句柄未打开或失效 Invalid Handle<br/>
     *         {@link SerialPort#ERROR_TIMEOUT} 串口操作超时 Operation timied out<br/>
     *         {@link SerialPort#ERROR_ABNORMAL} 串口设备异常 Device error<br/>
     *         {@link SerialPort#BTBASE_CONNECTED} 蓝牙已连接<br/>
     *         Bluetooth connected<br/>
     *         {@link SerialPort#BTBASE_UNAVAILABLE} 蓝牙未设置<br/>
     *         Bluetooth unavailable<br/>
     *         {@link SerialPort#BTBASE_DISENABLE} 蓝牙已屏蔽<br/>
     *         Bluetooth shielded<br/>
     *         {@link SerialPort#BTBASE_UNPAIRED} 蓝牙未配对<br/>
     *         Bluetooth unpaired<br/> 
     *         {@link SerialPort#BTBASE_DISCONNECT} 蓝牙未连接<br/>
     *         Bluetooth disconnect<br/>
     *         {@link SerialPort#BTBASE_CONNECT_FAIL} 蓝牙连接失败<br/>
     *         Bluetooth connect fail<br/>
     *         {@link SerialPort#BTBASE_SET_FAIL} 蓝牙连接设置失败<br/>
     *         Bluetooth settings fail<br/>
     *         {@link SerialPort#BTBASE_ERROR_PARAM} 蓝牙参数错误<br/>
     *         Bluetooth parameter error<br/>
     *         {@link SerialPort#BTBASE_COMM_OCCUPIED} 蓝牙串口被占用<br/>
     *         Bluetooth Communication port is occupied<br/>
     */
    public int open(final int bps, final int par, final int dps) {

        // Baud, parity and data bits go in this order after the device name. bps is the BPS_
        // index, not the rate, so BPS_9600 sends 4.
        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel request) {
                request.writeInt(bps);
                request.writeInt(par);
                request.writeInt(dps);
            }
        };
        // isOpen follows the result of the latest open only. A failed reopen marks the port closed
        // even if an earlier open succeeded.
        int ret = ri.invoke(4865);
        isOpen = (ERROR_NONE == ret);
        return ret;
    }

    /**
     * 关闭串口<br/>
     * <p/>
     * Close the serial port.
     * 
     * @return {@link SerialPort#ERROR_NONE} 成功 Success<br/>
     *         {@link SerialPort#ERROR_FAIL} 失败 Failed to execute function<br/>
     *         {@link SerialPort#ERROR_HANDLE} 串口句柄未打开或失效 Invalid Handle<br/>
     */
    public int close() {
        // A port that is not open gets ERROR_HANDLE locally without asking the service.
        if(!isOpen) {
            return ERROR_HANDLE;
        }
        RemoteInvoker ri = new RemoteInvoker() {

        };
        int ret = ri.invoke(4866);
        // isOpen stays true if the close fails, so the caller can retry close.
        if (ret == ERROR_NONE) {
            isOpen = false;
        }
        return ret;
    }

    /**
     * 发送数据<br/>
     * <p/>
     * Write data to serial port.
     * 
     * @param sendData
     *            发送数据<br/>
     *            Storage for data to be sent
     * @param timeout
     *            发送超时时间<br/>
     *            Timeout.
     * @return {@link SerialPort#ERROR_NONE} 成功 Success<br/>
     *         {@link SerialPort#ERROR_FAIL} 失败 Failed to execute function<br/>
     *         {@link SerialPort#ERROR_HANDLE} 串口句柄未打开或失效 Invalid Handle<br/>
     *         {@link SerialPort#ERROR_TIMEOUT} 串口操作超时 Operation timied out<br/>
     *         {@link SerialPort#ERROR_ABNORMAL} 串口设备异常 Device error<br/>
     *         {@link SerialPort#ERROR_DEVICE_DISABLE} 底座未充电<br/>
     *         The dock does not charge<br/>
     *         {@link SerialPort#BTBASE_COMM_OCCUPIED} 蓝牙串口被占用<br/>
     *         Bluetooth Communication port is occupied<br/>
     * @throws IllegalArgumentException
     */
    public int write(final byte[] sendData, final int timeout) {

        // The timeout is checked before the open check, so a negative timeout throws even on a
        // closed port. sendData is not null-checked.
        Precondition.checkArgument(timeout >= 0, "timeout can't be negative!");
        if(!isOpen) {
            return ERROR_HANDLE;
        }
        
        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel request) {
                request.writeByteArray(sendData);
                request.writeInt(timeout);
            }
        };
        return ri.invoke(4867);
    }

    /**
     * 读取串口数据<br/>
     * <p/>
     * Read data from serial port.
     * 
     * @param expectedLen
     *            期望读取的数据字节大小<br/>
     *            Buffer length for data reading.
     * @param timeout
     *            读超时<br/>
     *            timeout.
     * @param receivedData
     *            读取回的数据<br/>
     *            Storage for data.
     * @return {@link SerialPort#ERROR_NONE} 成功 Success<br/>
     *         {@link SerialPort#ERROR_FAIL} 失败 Failed to execute function<br/>
     *         {@link SerialPort#ERROR_HANDLE} 串口句柄未打开或失效 Invalid Handle<br/>
     *         {@link SerialPort#ERROR_TIMEOUT} 串口操作超时 Operation timied out<br/>
     *         {@link SerialPort#ERROR_ABNORMAL} 串口设备异常 Device error<br/>
     *         {@link SerialPort#ERROR_DEVICE_DISABLE} 底座未充电<br/>
     *         The dock does not charge<br/>
     *         {@link SerialPort#BTBASE_COMM_OCCUPIED} 蓝牙串口被占用<br/>
     *         Bluetooth Communication port is occupied<br/>
     * @throws IllegalArgumentException
     */
    public int read(final int expectedLen, final BytesBuffer receivedData, final int timeout) {
        // Both arguments are checked before isOpen, so bad arguments throw even when the port is
        // closed.
        Precondition.checkArgument(expectedLen >= 0, "expectedLen can't be negative!");
        Precondition.checkArgument(timeout >= 0, "timeout can't be negative!");
        
        if(!isOpen) {
            return ERROR_HANDLE;
        }
        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel request) {
                request.writeInt(expectedLen);
                request.writeInt(timeout);
           }

            @Override
            protected void onResponse(Parcel response) {
                // receivedData may be null, and then the returned bytes are dropped. An empty tail
                // after the status leaves the buffer unchanged.
                if ((receivedData != null) && (response.dataAvail() > 0)) {
                    receivedData.setData(response.createByteArray());
                }
            }
        };
        return ri.invoke(4868);
    }

    /**
     * 判断串口数据缓存是否为空<br/>
     * <p/>
     * Judging serial port data cache is empty.
     * 
     * @return {@code true}
     *         空
     *         empty<br/>
     *         {@code false}
     *         非空
     *         not empty.
     */
    public boolean isBufferEmpty() {
        // A closed port reports empty, which matches what the service would report when it has
        // nothing to read.
        if(!isOpen) {
            return true;
        }
        final IntegerBuffer baseStatus = new IntegerBuffer();
        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onResponse(Parcel response) {
                baseStatus.setData(response.readInt());
            }
        };
        int apiStatus = ri.invoke(4869);
        // The buffer counts as empty unless the call succeeded and the status is 0. For example, a
        // status of 5 or a failed call both give true.
        return !((apiStatus == ERROR_NONE) && (baseStatus.getData() == 0));
    }

    /**
     * 清空串口数据缓存<br/>
     * <p/>
     * Clear the serial port data cache.
     * 
     * @return {@link SerialPort#ERROR_NONE} 成功 Success<br/>
     *         {@link SerialPort#ERROR_FAIL} 失败 Failed to execute function<br/>
     *         {@link SerialPort#ERROR_HANDLE} 串口句柄未打开或失效 Invalid Handle<br/>
     *         {@link SerialPort#BTBASE_COMM_OCCUPIED} 蓝牙串口被占用<br/>
     *         Bluetooth Communication port is occupied
     */
    public int clearBuffer() {
        if(!isOpen) {
            return ERROR_HANDLE;
        }
        
        RemoteInvoker ri = new RemoteInvoker() {
        };
        return ri.invoke(4870);
    }

    /**
     * 查询底座状态<br/>
     * <p/>
     * Query base status.<br/>
     * 
     * @return {@link SerialPort#ERROR_NONE} 成功 Success<br/>
     *         {@link SerialPort#ERROR_FAIL} 失败 Failed to execute function<br/>
     *         {@link SerialPort#ERROR_HANDLE} 串口句柄未打开或失败 Invalid Handle<br/>
     *         {@link SerialPort#ERROR_ABNORMAL} 串口设备异常 Device error<br/>
     *         {@link SerialPort#ERROR_UNSUPPORT} 不支持底座状态查询<br/>
     *         Unsupport baseStatus check<br/>
     *         {@link SerialPort#BTBASE_COMM_OCCUPIED} 蓝牙串口被占用<br/>
     *         Bluetooth Communication port is occupied
     *         {@link SerialPort#BTBASE_CONNECTED} 蓝牙已连接<br/>
     *         Bluetooth connected<br/>
     *         {@link SerialPort#BTBASE_UNAVAILABLE} 蓝牙未设置<br/>
     *         Bluetooth unavailable<br/>
     *         {@link SerialPort#BTBASE_DISENABLE} 蓝牙已屏蔽<br/>
     *         Bluetooth shielded<br/>
     *         {@link SerialPort#BTBASE_UNPAIRED} 蓝牙未配对<br/>
     *         Bluetooth unpaired<br/> 
     *         {@link SerialPort#BTBASE_DISCONNECT} 蓝牙未连接<br/>
     *         Bluetooth disconnect<br/>
     *         {@link SerialPort#BTBASE_CONNECT_FAIL} 蓝牙连接失败<br/>
     *         Bluetooth connect fail<br/>
     *         {@link SerialPort#BTBASE_SET_FAIL} 蓝牙连接设置失败<br/>
     *         Bluetooth settings fail<br/>
     *         {@link SerialPort#BTBASE_ERROR_PARAM} 蓝牙参数错误<br/>
     *         Bluetooth parameter error<br/>
     */
    public int getBaseState() {
        // This does not check isOpen, so the base state can be queried before open.
        final IntegerBuffer status = new IntegerBuffer();
        RemoteInvoker ri = new RemoteInvoker() {
            @Override
            protected void onResponse(Parcel response) {
                status.setData(response.readInt());
            }
        };
        int apiStatus = ri.invoke(4871);
        // On success the base state takes the place of the status, so a connected base (0x0000)
        // returns the same value as ERROR_NONE. On failure the API error comes back instead.
        return (apiStatus == ERROR_NONE) ? status.getData() : apiStatus;
    }

    /**
     * Every request starts with the GBK-encoded device name, followed by the subclass payload.
     */
    private abstract class RemoteInvoker {
        public final int invoke(int funcId) {
            int func_ret = ERROR_FAIL;
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();
            try {
                request.writeByteArray(StringUtil.getGBK(deviceName));
                onRequest(request);

                mMCtl.request(packageName, funcId, request, response);

                // An empty response is treated as failure before any read, so hooks never parse an
                // empty Parcel.
                if (response.dataAvail() == 0) {
                    // 异常的情况
                    return ERROR_FAIL;
                }
                func_ret = response.readInt();
                onResponse(response);
            } catch (RequestException e) {
                e.printStackTrace();
                // The early returns still pass through finally, so both Parcels are always
                // recycled.
                return ERROR_FAIL;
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

}
