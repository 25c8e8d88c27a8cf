/*
 * Finds a USB printer by product id, opens a bulk OUT endpoint on it and sends print data,
 * reporting each outcome to an OnPrintListener. connect stores the name and starts a ConnectThread
 * that scans the attached devices and calls open. open picks the interface and endpoint, then
 * opens and claims the device if permission is held and otherwise asks for it. On success it marks
 * the state connected and hands control to USBPrintQueue.write, which calls write back here.
 * release clears the device, endpoint and connection, so the next attempt starts from a fresh
 * scan.
 */
package com.be.printer.connectserver.usb;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.be.printer.connectserver.OnPrintListener;

import java.util.Arrays;
import java.util.Collection;

public class USBConnectService {
    private static final String TAG = "UsbService";
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_CONNECTED = 2;  // now connected to a remote device

    /**
     * Only STATE_NONE and STATE_CONNECTED are ever set; USBPrintQueue writes only in the connected
     * state.
     */
    private int mState = STATE_NONE;
    private UsbDeviceConnection mConnection;
    private UsbEndpoint usbEndpointOut;
    private Context mContext;
    private String deviceName;
    private UsbDevice mmUsbDevice;
    private ConnectThread mConnectThread;
    private OnPrintListener mListener;


    public USBConnectService(Context context) {
        mContext = context;
    }

    public synchronized int getState() {
        return this.mState;
    }

    public synchronized void setState(int state) {
        mState = state;
    }

    public synchronized void connect(String name) {
        if (this.mConnectThread != null) {
            this.mConnectThread.cancel();
            this.mConnectThread = null;
        }
        this.deviceName = name;
        this.mConnectThread = new ConnectThread();
        this.mConnectThread.start();
    }

    /**
     * USB连接逻辑
     */
    @SuppressLint("WrongConstant")
    public void open() {
        synchronized (this) {
            if (this.mState == STATE_CONNECTED) {
                // 已经连接
                return;
            }
        }
        if (this.mmUsbDevice == null) {
            //未找到连接
            connectionLost();
            return;
        }
        UsbInterface usbInterface = null;
        usbEndpointOut = null;
        //查找打印机类接口，未找到时使用最后一个接口
        int interfaceCount = this.mmUsbDevice.getInterfaceCount();
        // With no class-7 interface the loop ends on the last one; with zero interfaces
        // usbInterface stays null, and the endpoint loop's exception ends in ConnectThread's catch
        // and connectionLost.
        for (int i = 0; i < interfaceCount; i++) {
            usbInterface = this.mmUsbDevice.getInterface(i);
            if (usbInterface.getInterfaceClass() == 7) {
                break;
            }
        }

        //查找批量输出端点
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
            // Direction 0 and type 2 are Android's USB_DIR_OUT and USB_ENDPOINT_XFER_BULK, so the
            // first bulk OUT endpoint is kept and the loop stops there.
            if (usbEndpoint.getDirection() == 0 && usbEndpoint.getType() == 2) {
                this.usbEndpointOut = usbEndpoint;
            } else if (usbEndpoint.getDirection() == 128) {
                usbEndpoint.getType();
            }
            if (this.usbEndpointOut != null) {
                break;
            }
        }

        UsbManager usbManager = (UsbManager) this.mContext.getSystemService(
                "usb");
        if (this.usbEndpointOut != null && usbManager.hasPermission(this.mmUsbDevice)) {
            UsbDeviceConnection openDevice = usbManager.openDevice(this.mmUsbDevice);
            // Passing true lets claimInterface detach a kernel driver bound to the interface; a
            // null device or a refused claim leaves no connection.
            if (openDevice == null || !openDevice.claimInterface(usbInterface, true)) {
                mConnection = null;
            } else {
                mConnection = openDevice;
            }
        }
        if (mConnection == null) {
            // The grant comes back as a broadcast with this action; the state stays STATE_NONE, so
            // nothing prints from this call.
            usbManager.requestPermission(
                    this.mmUsbDevice,
                    PendingIntent.getBroadcast(
                            mContext,
                            0,
                            new Intent("com.be.print.USB_PERMISSION"),
                            0));
        } else {
            this.setState(STATE_CONNECTED);
            // The queue is looked up by the name given to connect, so its write finds this service
            // connected and calls write once per copy.
            USBPrintQueue queue = USBPrintQueue.getQueue(mContext, deviceName);
            queue.write();
        }
    }

    /**
     * USB写入数据
     */
    public void write(byte[] data) {
        try {
            int result = -1;
            // Data over 10000 bytes goes in chunks with a 500 ms pause before each, the first
            // included; bulkTransfer returns -1 on failure, and only the last chunk's result is
            // checked.
            if (data.length > 10000) {
                byte[][] chunks = splitBytes(data, 10000);
                for (byte[] chunk : chunks) {
                    Thread.sleep(500);
                    result = mConnection.bulkTransfer(usbEndpointOut, chunk, chunk.length, 5000);
                }
            } else{
                result = mConnection.bulkTransfer(usbEndpointOut, data, data.length, 5000);
            }
            if (result == -1) {
                release();
                if(mListener!=null){
                    mListener.onPrintCompleted(false, "USB打印机写入异常，请重试");
                }
            } else {
                if(mListener!=null){
                    mListener.onPrintCompleted(true, "");
                }
            }
        } catch (Exception e) {
            // Any exception, a missing connection included, reports the generic USB failure and
            // releases everything.
            connectionLost();
            Log.e(TAG, "Exception during write", e);
        }
    }


    // 这将字节数组拆分为较小字节的数组。
    public byte[][] splitBytes(byte[] data, int chunkSize) {
        // 将块大小转换为双精度。
        double size = Double.parseDouble("" + chunkSize);
        // 计算块的数量。
        int chunkCount = (int) Math.ceil(((double) data.length) / size);
        // For example, 25000 bytes with chunkSize 10000 gives ceil(2.5) = 3 chunks: 0 to 10000,
        // 10000 to 20000 and 20000 to 25000.
        byte[][] chunks = new byte[chunkCount][];
        for (int index = 0; index < chunkCount; index++) {
            // start是此块的起始索引。
            int start = (int) (((double) index) * size);
            // end是此块的结束索引。
            int end = (int) (((double) start) + size);
            // 如果end位于原始数组之外，请将end设置为原始数组的最大索引（等于数组的长度）。
            if (end > data.length) {
                end = data.length;
            }
            chunks[index] = Arrays.copyOfRange(data, start, end);
        }
        return chunks;
    }



    public void setListener(OnPrintListener listener) {
        this.mListener = listener;
    }

    /**
     * Stop all threads
     */
    public synchronized void stop() {
        if (this.mConnectThread != null) {
            this.mConnectThread.cancel();
            this.mConnectThread = null;
        }
        // ConnectThread.cancel does nothing, so a scan already running still goes on to open.
        release();
    }

    /**
     * 失败，解除绑定
     */
    private void connectionLost() {
        if(mListener!=null){
            mListener.onPrintCompleted(false, "USB打印异常，请检查连接是否正常或者重启打印机");
        }
        release();
    }

    /**
     * 解除绑定
     */
    public void release() {
        // Clearing deviceName and mmUsbDevice means connect must be called again with a name
        // before anything can print.
        this.setState(STATE_NONE);
        this.deviceName = null;
        this.mmUsbDevice = null;
        if(this.mConnection != null) {
            this.mConnection.close();
            this.mConnection = null;
        }
        this.usbEndpointOut = null;
    }


    private class ConnectThread extends Thread {
        @Override
        public void run() {
            try {
                UsbManager usbManager = (UsbManager) mContext.
                        getSystemService(Context.USB_SERVICE);
                //是否连接上USB设备的标识。
                boolean isConnect = false;
                Collection<UsbDevice> values = usbManager.getDeviceList().values();
                for (UsbDevice device : values) {
                    mmUsbDevice = device;
                    // mmUsbDevice holds each device in turn; when none matches, connectionLost's
                    // release sets it back to null, so open is skipped below.
                    if (deviceName.equals("" + mmUsbDevice.getProductId())) {
                        isConnect = true;
                        break;
                    }
                }
                if (!isConnect) {
                    connectionLost();
                }
                if (mmUsbDevice != null) {
                    open();
                }
            } catch (Exception e) {
                e.printStackTrace();
                connectionLost();
            }
        }

        public void cancel() {
        }
    }

}
