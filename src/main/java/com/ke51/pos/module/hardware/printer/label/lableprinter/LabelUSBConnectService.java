/*
 * Opens a USB label printer and sends raw bytes to it. connect starts a background thread that
 * finds the attached device whose decimal product id equals the given name, then calls open. open
 * picks a bulk OUT endpoint, opens the device and claims its interface. Once connected, it asks
 * the print queue for that name to write, and the queue in turn calls write on its service.
 * Without a usable connection, open asks UsbManager for permission and returns with the state
 * still at STATE_NONE. mState is read and set under the object lock, while the device, connection
 * and endpoint fields are shared between the connect thread and writers; each write outcome ends
 * in release, so every job connects from scratch.
 */
package com.ke51.pos.module.hardware.printer.label.lableprinter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.ke51.pos.App;

import java.util.Arrays;
import java.util.Iterator;

public class LabelUSBConnectService {

    private static final String TAG = "LabelUSBConnectService";

    public static final int STATE_NONE = 0;

    public static final int STATE_CONNECTED = 2;

    private Context mContext;

    private String deviceName;
    private int type = 0;

    private ConnectThread mConnectThread;

    /**
     * Within this class the state moves only between STATE_NONE and STATE_CONNECTED, and open
     * returns early when it is already connected.
     */
    private int mState = STATE_NONE;

    private UsbDevice mmUsbDevice;


    private UsbDeviceConnection mConnection;
    private UsbEndpoint usbEndpointOut;

    public LabelUSBConnectService(Context context) {
        this.mContext = context;
    }

    public synchronized int getState() {
        return mState;
    }


    public synchronized void setState(int state) {
        mState = state;
    }

    /**
     * Any earlier connect thread is cancelled and dropped before the name is stored, so the new
     * thread reads this deviceName; the device lookup and open then run off the caller's thread.
     */
    public synchronized void connect(String deviceName) {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }

        this.deviceName = deviceName;

        mConnectThread = new ConnectThread();
        mConnectThread.start();
    }

    /**
     * Only the state check holds the lock; the interface search and device open run unlocked. It
     * expects mmUsbDevice to have been set by the connect thread, and without it the service is
     * released.
     */
    public void open() {
        synchronized (this) {
            if (mState == STATE_CONNECTED) {
                return;
            }
        }
        UsbInterface aInterface = null;
        usbEndpointOut = null;
        if (mmUsbDevice == null) {
            connectionLost(false);
            return;
        }
        // Falls back to the last interface when no printer-class interface is found
        for (int i = 0; i < mmUsbDevice.getInterfaceCount(); i++) {
            aInterface = mmUsbDevice.getInterface(i);
            if (aInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                break;
            }
        }
        // Takes the first bulk OUT endpoint of the chosen interface and stops scanning once one is
        // found; bulk IN endpoints are passed over.
        for (int i = 0; i < aInterface.getEndpointCount(); i++) {
            if (usbEndpointOut == null) {
                UsbEndpoint usbEndpoint = aInterface.getEndpoint(i);
                if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT && usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    usbEndpointOut = usbEndpoint;
                } else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN && usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {

                }
            } else {
                break;
            }
        }

        UsbManager mUsbManager = (UsbManager) App.instance.getSystemService(Context.USB_SERVICE);

        // The device is opened only when both an OUT endpoint and permission exist; claimInterface
        // with force true lets Android detach a kernel driver holding the interface. A failed open
        // or claim leaves mConnection null.
        if (usbEndpointOut != null && mUsbManager.hasPermission(mmUsbDevice)){
            UsbDeviceConnection conn = mUsbManager.openDevice(mmUsbDevice);
            if (conn != null && conn.claimInterface(aInterface, true)) {
                mConnection = conn;
            }else {
                mConnection = null;
            }
        }

        // The state is set to connected before the queue writes, because the queue only sends when
        // it sees STATE_CONNECTED. Every other outcome, including a missing OUT endpoint or a
        // failed claim, falls into the permission request, whose answer arrives later by
        // broadcast.
        if (mConnection != null) {
            setState(STATE_CONNECTED);
            LabelUSBPrintQueue.getQueue(mContext, deviceName).write();
        } else {
            Intent intent = new Intent("com.android.example.LABEL_USB_PERMISSION");
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            mUsbManager.requestPermission(mmUsbDevice, mPermissionIntent);
        }
    }


    /**
     * Payloads over 10000 bytes go out in 10000-byte chunks with a 500 ms pause before each one;
     * for example, 25000 bytes become transfers of 10000, 10000 and 5000. bulkTransfer returns -1
     * on failure, and each transfer may wait up to 5000 ms.
     */
    public void write(byte[] out) {
        try {
            if (out.length > 10000) {//10000字节
                byte[][] temp = splitBytes(out, 10000);
                int rs = -1;
                for (byte[] bytes : temp) {
                    Thread.sleep(500);
                    rs = mConnection.bulkTransfer(usbEndpointOut, bytes, bytes.length, 5000);
                }
                // Only the last chunk's result decides whether the job counts as failed or
                // succeeded.
                if (rs == -1) {
                    printFail();
                } else {
                    printSucceed();
                }
            } else {
                int result = mConnection.bulkTransfer(usbEndpointOut, out, out.length, 5000);
                if (result == -1) {
                    printFail();
                } else {
                    printSucceed();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null connection or endpoint, releases the device and clears
            // the state.
            e.printStackTrace();
            connectionLost(true);
            Log.e(TAG, "Exception during write", e);
        }
    }

    /**
     * @param bytesToSplit 需要分割的数组
     * @param maxSize      分割大小
     * @return byte[][]
     */
    public byte[][] splitBytes(byte[] bytesToSplit, int maxSize) {
        double maxSizeD = Double.parseDouble("" + maxSize);
        // The part count is the length divided by maxSize, rounded up. Each part covers startPos
        // up to startPos plus maxSize, clipped to the array end, so only the last part can be
        // shorter. An empty array gives zero parts.
        int parts = (int) Math.ceil(bytesToSplit.length / maxSizeD);
        byte[][] bytes = new byte[parts][];
        int startPos = 0;
        for (int i = 0; i < parts; i++) {
            int endPos = (int) (startPos + maxSizeD);
            if (endPos > bytesToSplit.length) {
                endPos = bytesToSplit.length;
            }
            bytes[i] = Arrays.copyOfRange(bytesToSplit, startPos, endPos);
            startPos += maxSizeD;
        }
        return bytes;
    }

    private void printFail() {
        connectionLost(true);
        System.out.println("标签打印机打印失败");
    }

    /**
     * The device is released after a successful transfer, so the connection is closed and the next
     * job must connect again.
     */
    private void printSucceed() {
        System.out.println("标签打印机打印成功");
        release();
    }

    /**
     * Called from the queue's reset; it drops the connect thread and then releases the device.
     */
    public synchronized void stop() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        release();

    }

    private void connectionLost(Boolean toast) {
        release();
    }

    /**
     * Returns every field to its unconnected value and closes the connection so the interface is
     * freed. Repeated calls only reset the fields again, since mConnection is null-checked.
     */
    private void release() {
        setState(STATE_NONE);
        this.deviceName = null;
        this.mmUsbDevice = null;
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
        this.usbEndpointOut = null;
    }


    /**
     * Looks up the attached USB device whose product id matches the device name and opens it.
     */

    private class ConnectThread extends Thread {

        public ConnectThread() {
        }

        public void run() {
            try {
                UsbManager manager = (UsbManager) App.instance.getSystemService(Context.USB_SERVICE);
                boolean flag = false;
                // mmUsbDevice is overwritten with each device visited, so it holds the match only
                // when flag is set. The name is compared with the decimal product id; for example,
                // the name "22304" matches product id 22304.
                for (Iterator<UsbDevice> iterator = manager.getDeviceList().values().iterator(); iterator.hasNext(); ) {
                    mmUsbDevice = iterator.next();
                    if (deviceName.equals("" + mmUsbDevice.getProductId())) {
                        flag = true;
                        break;
                    }
                }

                // With no match, connectionLost clears mmUsbDevice, so the null check below skips
                // open.
                if (!flag){
                    connectionLost(false);
                }

                if (mmUsbDevice != null){
                    open();
                }

            } catch (Exception e) {
                e.printStackTrace();
                connectionLost(true);
            }
        }

        public void cancel() {
        }
    }
}
