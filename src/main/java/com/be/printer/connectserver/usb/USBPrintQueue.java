/*
 * Holds the pending print job for each USB device name and drives a USBConnectService to print it.
 * add stores the bytes and copy count and calls connect, which starts the service's device scan.
 * Once the service opens the device, it calls write on the queue for the same name. write sends
 * every copy, then releases and drops the service, so the next add builds a new one.
 */
package com.be.printer.connectserver.usb;

import android.content.Context;
import android.text.TextUtils;

import com.be.printer.connectserver.OnPrintListener;

import java.util.HashMap;

public class USBPrintQueue {

    private static HashMap<String, USBPrintQueue> mQueueMap = new HashMap<>();

    private byte[] mBytes;//打印数据

    private USBConnectService mUsbService;//打印服务

    private String mDeviceName;//打印机标识

    private int mCount;//打印数量

    private Context mContext;

    private USBPrintQueue(String deviceName, Context context) {
        mCount = 1;
        mDeviceName = deviceName;
        mContext = context;
    }

    public static USBPrintQueue getQueue(Context mContext, String deviceName) {
        // Only the first call for a name creates the queue, so later callers' context is ignored.
        if (!mQueueMap.containsKey(deviceName)) {
            synchronized (USBPrintQueue.class) {
                mQueueMap.put(deviceName, new USBPrintQueue(deviceName, mContext));
            }
        }
        return mQueueMap.get(deviceName);
    }


    public USBConnectService getUsbService() {
        return mUsbService;
    }

    public synchronized void connect(OnPrintListener mListener) {

        if (mBytes == null) {
            return;
        }
        if (mUsbService == null) {
            mUsbService = new USBConnectService(mContext);
        }
        mUsbService.setListener(mListener);
        if (!TextUtils.isEmpty(mDeviceName)) {
            mUsbService.connect(mDeviceName);
        }
    }

    public synchronized void write() {
        if (mUsbService != null) {
            if (mUsbService.getState() == USBConnectService.STATE_CONNECTED) {
                // Each copy is a separate USBConnectService.write, so the listener is called once
                // per copy.
                for (int i = 0; i < mCount; i++) {
                    mUsbService.write(mBytes);
                }
                mUsbService.release();
                reset();
            }
        }
    }

    /**
     * 重置
     */
    private void reset() {
        mBytes = null;
        mUsbService.stop();
        mUsbService = null;
        // The queue stays in the map, so other devices' pending jobs and a job added to this
        // queue during the write are still found by open().
        mCount = 1;
    }

    /**
     * @param bytes    打印数据
     * @param count    打印联数
     * @param mListener 回调
     */
    public synchronized void add(byte[] bytes, int count,OnPrintListener mListener) {
        // A job not yet written is replaced rather than queued, so the last add before the device
        // opens is what prints.
        this.mBytes = bytes;
        mCount = count;
        this.connect(mListener);
    }

}
