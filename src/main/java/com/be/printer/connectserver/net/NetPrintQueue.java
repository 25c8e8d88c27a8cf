/*
 * Holds one pending print job per printer ip and sends it once a network connection is up. add
 * stores the bytes and copy count, then builds a fresh NetConnectionService and starts its
 * connect. When the socket opens, that service calls write on the queue for the same ip. write
 * sends every copy, stops the service and wakes any add waiting for the slot.
 */
package com.be.printer.connectserver.net;

import android.content.Context;

import com.be.printer.connectserver.OnPrintListener;

import java.util.HashMap;
import java.util.Map;

public class NetPrintQueue {
    private int mCount;
    private static Context mContext;
    private byte bytes[];
    /**
     * Keyed by ip alone, so the port used is the one given when the queue for that ip was first
     * made.
     */
    private static Map<String, NetPrintQueue> mMap = new HashMap<>();
    private NetConnectionService mNetService;
    private String mIp;
    private int mPort;

    private NetPrintQueue(String ip, int port) {
        mCount = 1;
        mIp = ip;
        mPort = port;
    }

    public static NetPrintQueue getQueue(Context context, String ip, int port) {
        NetPrintQueue printQueue = mMap.get(ip);
        if (printQueue == null) {
            printQueue = new NetPrintQueue(ip,port);
            mMap.put(ip, printQueue);
        }
        if (mContext == null) {
            mContext = context;
        }
        return printQueue;
    }

    public synchronized void add(byte[] bytes, int count, OnPrintListener mListener){
        // A job still pending on this ip is written first (waiting up to 10 s for its
        // connection); only then does the new job take its place.
        long end = System.currentTimeMillis() + 10000;
        while (this.bytes != null && System.currentTimeMillis() < end) {
            try {
                // wait(0) would block with no time limit, so at least one millisecond is passed.
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
        }
        this.bytes = bytes;
        this.mCount = count;
        connect(mListener);
    }

    private void connect(OnPrintListener mListener){
        if (bytes == null) {
            return;
        }
        mNetService = new NetConnectionService(mContext, mListener);
        mNetService.connect(mIp, mPort);
    }

    public synchronized void  write(){
        if (mNetService != null) {
            // If the connection attempt failed, bytes stay set and the next add waits the full 10
            // s before replacing them.
            if (mNetService.getState() == NetConnectionService.STATE_CONNECTED) {
                for (int i=0;i<mCount;i++) {
                    // Each copy goes through ConnectedThread.write, so the listener hears one
                    // result per copy, e.g. three callbacks for a count of 3.
                    mNetService.write(bytes);
                }
                bytes = null;
                mNetService.stop();
                mNetService = null;
                mCount = 1;
                notifyAll();
            }
        }
    }
}
