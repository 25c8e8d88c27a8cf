/*
 * Drives a USB smart-card reader through the ACS Reader library. It finds a supported USB device,
 * gets permission, opens it and warm-resets it, then offers block read, write and authenticate
 * operations built from hex command strings. One lazily created instance holds the Reader, the
 * current ReaderStatus and the watcher list. After init, setStatus is the only writer of the
 * status and passes each change to every watcher, while onStateChange forwards card-state
 * callbacks. Permission results and attach or detach events reach a broadcast receiver registered
 * by enable, which opens or closes the reader on queued tasks.
 */
package com.ke51.pos.module.hardware.ic;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.acs.smartcard.Reader;
import com.acs.smartcard.ReaderException;
import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.ic.picccmd.AuthCommand;
import com.ke51.pos.module.hardware.ic.picccmd.ReadBinaryBlockCommand;
import com.ke51.pos.module.hardware.ic.picccmd.WriteBinaryBlockCommand;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.VoidTask;

import java.util.ArrayList;
import java.util.HashMap;

public class NFCReader implements Reader.OnStateChangeListener {

    private static NFCReader mInstance;
    private Context mContext;
    private UsbManager mUsbMng;
    private Reader mReader;
    private ReaderStatus mCurStatus;

    /**
     * Creates the single instance on first call, which runs init and so needs AppUtil's context to
     * be ready.
     */
    public static NFCReader get() {
        if (mInstance == null)
            mInstance = new NFCReader();
        return mInstance;
    }

    private NFCReader() {
        init();
    }

    public ReaderStatus getCurStatus() {
        return mCurStatus;
    }

    /**
     * Binds the Reader to the USB manager and makes this object its state listener, so card events
     * reach onStateChange; the status starts as CLOSED.
     */
    private void init() {
        mContext = AppUtil.getContext();
        mUsbMng = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        mCurStatus = ReaderStatus.CLOSED;
        mReader = new Reader(mUsbMng);
        mReader.setOnStateChangeListener(this);
        mListWatcher = new ArrayList<>();
    }

    /**
     * Registered in the filter next to the action that requestPermission actually uses; the
     * receiver handles both actions the same way.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    private static final String ACTION_ACTIVE_REQUEST_PERMISSION = "permission_active";

    /**
     * Runs enable on a TaskManager task; the login and offline callbacks do nothing.
     */
    public void asyncEnable() {
        TaskManager.get().addTask(new VoidTask() {
            @Override
            public void go() throws Exception {
                enable();
            }

            @Override
            public void onLoginSucceed() {
            }

            @Override
            public void onOffline() {
            }
        });
    }

    /**
     * Does nothing unless the status is CLOSED, so calling it while the reader is open or powered
     * has no effect.
     */
    public void enable() {
        if (getCurStatus() != ReaderStatus.CLOSED) {
            return;
        }
        // Registered before any permission request so the receiver catches the grant broadcast.
        registerBroadCastReceiver();
        UsbManager usbManager = mUsbMng;
        final HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        // only the first supported device is used
        for (UsbDevice tmpDevice : deviceList.values()) {
            if (!mReader.isSupported(tmpDevice))
                continue;

            // With permission, the device is opened and powered at once; without it, the grant
            // broadcast opens it later through the receiver.
            if (usbManager.hasPermission(tmpDevice)) {
                open(tmpDevice, true);
            } else {
                requestPermission(tmpDevice);
            }
            break;
        }
    }

    /**
     * Warm-resets slot 0 when the reader reports at least one slot. A ReaderException still sets
     * POWERED, while any other exception queues close.
     */
    private void power() {
        if (getCurStatus() == ReaderStatus.CLOSED) {
            return;
        }
        if (mReader.getNumSlots() > 0) {
            try {
                mReader.power(0, Reader.CARD_WARM_RESET);
                setStatus(ReaderStatus.POWERED);
            } catch (ReaderException e) {
                setStatus(ReaderStatus.POWERED);
            } catch (Exception e) {
                close();
            }
        }
    }

    /**
     * Returns 0 whatever the slot count is, so every control call below goes to slot 0.
     */
    public int getSlotNum() {
        mReader.getNumSlots();
        return 0;
    }

    /**
     * Notifies only on a real change, and captures the old value first; a successful open gives
     * watchers CLOSED→OPEN and then OPEN→POWERED.
     */
    private void setStatus(ReaderStatus st) {
        if (mCurStatus != st) {
            ReaderStatus oldOne = mCurStatus;
            mCurStatus = st;
            for (ReaderEventWatcher w : mListWatcher) {
                w.onReaderStatusChanged(oldOne, st);
            }
            logStateChanged(oldOne, st);
        }
    }

    private void logStateChanged(ReaderStatus oldOne, ReaderStatus st) {
        String msg = String.format("onStatusChanged: %s ----> %s", oldOne.toString(), st.toString());
        log(msg);
    }

    private void log(String msg) {
        Log.i("NFC READER ----->>>", msg);
    }

    /**
     * When opened from the receiver, requestIfDenied is false, so no prompt is made from there. If
     * Reader.open throws, the status stays CLOSED.
     */
    private void open(UsbDevice dev, boolean requestIfDenied) {
        if (mReader.isSupported(dev)) {
            UsbManager usbManager = mUsbMng;
            if (usbManager.hasPermission(dev)) {
                try {
                    mReader.open(dev);
                    setStatus(ReaderStatus.OPEN);
                    power();
                } catch (Exception e) {
                    e.getMessage();
                }
            } else if (requestIfDenied) {
                requestPermission(dev);
            }
        }
    }

    /**
     * The grant result comes back as ACTION_ACTIVE_REQUEST_PERMISSION, which only reaches
     * mReceiver once enable has registered it.
     */
    public void requestPermission(UsbDevice dev) {
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_ACTIVE_REQUEST_PERMISSION), 0);
        mUsbMng.requestPermission(dev, mPermissionIntent);

    }

    public void registerBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(ACTION_ACTIVE_REQUEST_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        mContext.registerReceiver(mReceiver, filter);
    }

    private ArrayList<ReaderEventWatcher> mListWatcher;

    /**
     * Ignores a watcher that is already present (compared with equals); only destroy empties the
     * list.
     */
    public void addEventWatcher(ReaderEventWatcher watcher) {
        if (!mListWatcher.contains(watcher))
            mListWatcher.add(watcher);
    }

    /**
     * Passes the first and third arguments to watchers as slot and new state, and drops the middle
     * one.
     */
    @Override
    public void onStateChange(int i, int i1, int i2) {
        for (ReaderEventWatcher w : mListWatcher) {
            w.onCardStateChanged(i, i2);
        }
    }

    /**
     * Writes 16 bytes to a block, and retries with re-authentication if the write is not
     * confirmed. Returns true only on a confirmed write.
     */
    public boolean write2BinaryBlock(String blockNum, String password, int count) {
        // genHexData pads the password to 32 hex digits, which is 16 bytes, matching the length
        // byte "10" (hex 16).
        WriteBinaryBlockCommand wbbCmd = new WriteBinaryBlockCommand(blockNum, genHexData(password), "10");
        byte[] bytes = wbbCmd.getBytes();
        final int dataLength = 16;
        byte[] rsp = new byte[dataLength];
        try {
            boolean res = false;
            // Success requires exactly two response bytes, 90 00; any other length or value counts
            // as a failure.
            int l = mReader.control(getSlotNum(), wbbCmd.control_code, bytes, bytes.length, rsp, rsp.length);
            if (l == 2) {
                if (rsp[0] == (byte) 0x90 && rsp[1] == (byte) 0x00) {
                    res = true;
                }

            }
            if (res)
                return res;
            // Each retry first runs auth, and a failed auth ends with false. Retries stop once
            // count passes 5, so starting from 0 there are at most seven write attempts. A
            // ReaderException returns false with no retry.
            if (count <= 5) {
                if (auth(blockNum, 0)) {
                    return write2BinaryBlock(blockNum, password, count + 1);
                }
            }
        } catch (ReaderException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the block's data as uppercase hex, or "" on failure or on any exception.
     */
    public String read4Block(String blockNum, int count) {
        ReadBinaryBlockCommand binaryBlockCommand = new ReadBinaryBlockCommand(blockNum);
        byte[] bRead = new byte[0x20];
        byte[] cmd = binaryBlockCommand.getBytes();
        boolean success = false;
        try {
            int lRead = mReader.control(getSlotNum(), binaryBlockCommand.control_code, cmd, cmd.length, bRead, bRead.length);
            if (lRead >= 2) {
                // The last two bytes returned are the status word, and the bytes before them are
                // the data. For example, 18 bytes returned gives 16 data bytes, or 32 hex
                // characters.
                success = bRead[lRead - 2] == (byte) 0x90 && bRead[lRead - 1] == (byte) 0x00;
                if (success) {
                    return BytesToHexString(bRead, lRead - 2);
                }
                // Retries after a successful auth while count ≤ 3, so starting from 0 the block is
                // read up to five times.
                if (count <= 3) {
                    if (auth(blockNum, 0)) {
                        return read4Block(blockNum, count + 1);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the authenticate command for the block and retries by recursion until a two-byte 90 00
     * reply arrives.
     */
    private boolean auth(String blockNum, int count) {
        if (count > 3)
            return false;
        count++;
        AuthCommand authCommand = new AuthCommand(blockNum);
        byte[] bRead = new byte[0x20];
        byte[] cmd = authCommand.getBytes();
        boolean success = false;
        try {
            int lRead = mReader.control(getSlotNum(), authCommand.control_code, cmd, cmd.length, bRead, bRead.length);
            if (lRead == 2) {
                if (bRead[0] == (byte) 0x90 && bRead[1] == (byte) 0x00) {
                    success = true;
                }
            }
            if (success)
                return success;
        } catch (ReaderException e) {
            e.printStackTrace();
        }
        // Starting from 0, attempts run with count 1 to 4. The call with count 4 returns false, so
        // there are four tries in total.
        return auth(blockNum, count);
    }

    /**
     * Writes each byte as two uppercase hex digits with a leading zero, e.g. {0x0A, 0xFF} →
     * "0AFF"; only the first dataLength bytes are used.
     */
    private String BytesToHexString(byte[] in, int dataLength) {
        StringBuffer buf = new StringBuffer(dataLength);
        for (int i = 0; i < dataLength; i++) {
            String num = Integer.toHexString(in[i] & 0xFF);
            if (num.length() < 2)
                buf.append(0);
            buf.append(num.toUpperCase());
        }
        return buf.toString();
    }

    /**
     * Pads on the right with F up to 32 characters, e.g. "1234" → "1234" followed by 28 Fs. Longer
     * input is kept as it is.
     */
    public String genHexData(String s) {
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        while (builder.length() < 32) {
            builder.append("F");
        }
        return builder.toString();
    }

    /**
     * Both the close and the CLOSED status change happen on a queued task, so the status may not
     * yet be CLOSED when this returns.
     */
    public void close() {
        async(new Runnable() {
            @Override
            public void run() {
                mReader.close();
                setStatus(ReaderStatus.CLOSED);
            }
        });
    }

    private void async(Runnable runnable) {
        TaskManager.get().addTask(new VoidTask() {
            @Override
            public void go() throws Exception {
                runnable.run();
            }

            @Override
            public void onLoginSucceed() {
            }

            @Override
            public void onOffline() {
            }
        });
    }

    /**
     * The watchers are cleared right after close is queued, so they may not receive the later
     * change to CLOSED.
     */
    public void destroy() {
        try {
            close();
            mListWatcher.clear();
            unRegisterReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterReceiver() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to devices the Reader supports: permission grants and attaches open a CLOSED
     * reader, and a detach closes it.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Locks the receiver object itself, so onReceive calls handle one broadcast at a time.
            synchronized (this) {
                final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                if (mReader.isSupported(device)) {
                    if (ACTION_USB_PERMISSION.equals(action) || ACTION_ACTIVE_REQUEST_PERMISSION.equals(action)) {
                        // A grant is acted on only while CLOSED, and the open runs on a queued
                        // task rather than on the broadcast thread.
                        if (mCurStatus == ReaderStatus.CLOSED) {
                            boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                            if (permission) {
                                if (device != null) {
                                    async(new Runnable() {
                                        @Override
                                        public void run() {
                                            open(device, false);
                                        }
                                    });
                                }
                            }
                        }
                    } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                        if (getCurStatus() == ReaderStatus.CLOSED) {
                            if (mReader.isSupported(device)) {
                                // Opens only when permission is already held. Since
                                // requestIfDenied is false, no request is made here.
                                if (mUsbMng.hasPermission(device)) {
                                    async(new Runnable() {
                                        @Override
                                        public void run() {
                                            open(device, false);
                                        }
                                    });
                                }
                            }
                        }
                    } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                        UsbDevice usbDev = mReader.getDevice();
                        // Closes only when the detached device is the one the Reader holds, so
                        // unplugging some other supported device has no effect.
                        if (device != null && device.equals(usbDev)) {
                            close();
                        }
                    }
                }
            }
        }
    };
}
