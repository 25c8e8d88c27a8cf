/*
 * Holds one pending label job, the bytes plus a copy count, for a single device name, and drives
 * LabelUSBConnectService to print it. add stores the job and starts a connect. Once the service
 * reaches STATE_CONNECTED, its open calls write here, which sends the bytes mCount times and then
 * reset stops the service. One static instance exists at a time, and asking for a different name
 * replaces it.
 */
package com.ke51.pos.module.hardware.printer.label.lableprinter;

import android.content.Context;
import android.text.TextUtils;

public class LabelUSBPrintQueue {
    private Context mContext;
    private String mDeviceName;
    private int mCount = 1;

    private byte[] mBytes;

    private LabelUSBConnectService mLabelUsbService;

    private static LabelUSBPrintQueue mLabelUSBPrintQueue;


    private LabelUSBPrintQueue(String deviceName, Context context) {
        mDeviceName = deviceName;
        mContext = context;
    }

    /**
     * The method already holds the class lock, so the inner blocks re-enter the same monitor.
     * Switching to another name discards the old instance together with its unsent job.
     */
    public static synchronized LabelUSBPrintQueue getQueue(Context context, String deviceName) {
        if (mLabelUSBPrintQueue == null) {
            synchronized (LabelUSBPrintQueue.class) {
                if (mLabelUSBPrintQueue == null) {
                    mLabelUSBPrintQueue = new LabelUSBPrintQueue(deviceName, context);
                }
            }
        } else {
            synchronized (LabelUSBPrintQueue.class) {
                if (!deviceName.equals(mLabelUSBPrintQueue.mDeviceName)) {
                    mLabelUSBPrintQueue = new LabelUSBPrintQueue(deviceName, context);
                }
            }
        }
        return mLabelUSBPrintQueue;
    }

    /**
     * A new job overwrites any job that has not been sent yet.
     */
    public synchronized void add(byte[] data, int count) {
        mBytes = data;
        mCount = count;

        connect();
    }

    public LabelUSBConnectService getUsbService() {
        return mLabelUsbService;
    }

    public synchronized void connect() {
        // With nothing to print, no connection is opened.
        if (mBytes == null) {
            return;
        }

        if (mLabelUsbService == null) {
            mLabelUsbService = new LabelUSBConnectService(mContext);
        }
        if (!TextUtils.isEmpty(mDeviceName)){
            mLabelUsbService.connect(mDeviceName);
        }
    }

    public synchronized void write() {
        // Does nothing unless the service is connected. For example, a count of 3 calls the
        // service's write three times with the same bytes.
        if (mLabelUsbService != null && mLabelUsbService.getState() == LabelUSBConnectService.STATE_CONNECTED) {
            for (int i = 0; i < mCount; i++) {
                try {
                    mLabelUsbService.write(mBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            reset();
        }
    }

    /**
     * The static instance stays, so a job added during the write is still found by the service's
     * getQueue.
     */
    public void reset() {
        mBytes = null;

        if (mLabelUsbService != null) {
            mLabelUsbService.stop();
            mLabelUsbService = null;
        }
        mCount = 1;
    }
}
