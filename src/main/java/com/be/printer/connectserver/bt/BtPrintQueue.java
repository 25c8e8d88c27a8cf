/*
 * Keeps one queue per Bluetooth address and prints each job by opening an RFCOMM socket to that
 * address. add starts a new thread for every job, and that thread locks its queue. Jobs for one
 * printer therefore never overlap, while different printers print in parallel. The listener hears
 * the result from that background thread.
 */
package com.be.printer.connectserver.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.be.printer.connectserver.OnPrintListener;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds one print queue per Bluetooth printer address (the built-in printer is reached the same
 * way). Each add opens an SPP socket to the printer on a background thread, writes the job count
 * times and closes it, reporting the result to the listener.
 */
public class BtPrintQueue {
    /**
     * The standard Serial Port Profile service UUID, which the printer must offer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Guarded by the class lock in getQueue, so each address maps to one instance and thus one
     * lock.
     */
    private static final Map<String, BtPrintQueue> mMap = new HashMap<>();
    private static Context mContext;
    private final String mAddress;

    private BtPrintQueue(String address) {
        mAddress = address;
    }

    public static synchronized BtPrintQueue getQueue(Context context, String address) {
        BtPrintQueue queue = mMap.get(address);
        if (queue == null) {
            queue = new BtPrintQueue(address);
            mMap.put(address, queue);
        }
        if (mContext == null) {
            mContext = context;
        }
        return queue;
    }

    public void add(final byte[] bytes, final int count, final OnPrintListener listener) {
        // A null job is dropped without calling the listener.
        if (bytes == null) {
            return;
        }
        new Thread(() -> {
            // Waiting jobs for the same printer acquire this lock in no guaranteed order.
            synchronized (BtPrintQueue.this) {
                write(bytes, count, listener);
            }
        }).start();
    }

    private void write(byte[] bytes, int count, OnPrintListener listener) {
        BluetoothSocket socket = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                report(listener, false, "蓝牙未开启，请检查蓝牙状态");
                return;
            }
            BluetoothDevice device = adapter.getRemoteDevice(mAddress);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            OutputStream out = socket.getOutputStream();
            // With count 0 nothing is written, yet success is still reported.
            for (int i = 0; i < count; i++) {
                out.write(bytes);
            }
            out.flush();
            report(listener, true, "");
        } catch (Exception e) {
            e.printStackTrace();
            // Any connect or write error reports failure, with the address in the message.
            report(listener, false, String.format("%s蓝牙打印机连接失败,请检查打印机状态", mAddress));
        } finally {
            // Closed after every job, so each job connects anew.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void report(OnPrintListener listener, boolean result, String msg) {
        if (listener != null) {
            listener.onPrintCompleted(result, msg);
        }
    }
}
