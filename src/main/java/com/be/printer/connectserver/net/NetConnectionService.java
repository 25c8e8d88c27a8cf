package com.be.printer.connectserver.net;

import android.content.Context;

import com.be.printer.connectserver.OnPrintListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Connection lifecycle for one TCP printer session. A successful connect hands control to
 * NetPrintQueue, which does the actual writes and then stops this service.
 */
public class NetConnectionService {

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_CONNECTED = 2;  // now connected to a remote device

    private Context mContext;
    // Member fields
    private int mState;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private final OnPrintListener mListener;

    /**
     * Constructor. Prepares a new NetPrint session.
     *
     * @param context The UI Activity Context
     * @param listener Listener
     */
    public NetConnectionService(Context context, OnPrintListener listener) {
        this.mContext = context;
        this.mState = STATE_NONE;
        mListener = listener;
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * Set the current state of the connection
     *
     * @param state An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        this.mState = state;
    }

    /**
     * Start the ConnectThread to initiate a connection to a remote device.
     *
     * @param ip IP of the device
     */
    public synchronized void connect(String ip, int port) {
        if (this.mConnectThread != null) {
            this.mConnectThread.cancel();
            this.mConnectThread = null;
        }
        // A fresh thread is created every time because a Java Thread can be started only once.
        this.mConnectThread = new ConnectThread(ip, port);
        this.mConnectThread.start();
    }

    /**
     * Start the ConnectedThread to begin managing a network connection
     *
     * @param socket The Socket on which the connection was made
     */
    public synchronized void connected(Socket socket, String ip, int port) {
        // Cancel the thread that completed the connection
        if (this.mConnectThread != null) {
            this.mConnectThread.cancel();
            this.mConnectThread = null;
        }

        // Cancel any thread currently running a connection
        if (this.mConnectedThread != null) {
            this.mConnectedThread.cancel();
            this.mConnectedThread = null;
        }

        // Start the thread to manage the connection and perform transmissions
        this.mConnectedThread = new ConnectedThread(socket);
        this.mConnectedThread.start();
        // The state must be CONNECTED before the queue writes, because write() silently drops data
        // in any other state.
        this.setState(STATE_CONNECTED);
        // The queue is looked up by ip only, so the port passed here is used only when no queue
        // exists yet for this ip.
        NetPrintQueue queue = NetPrintQueue.getQueue(mContext, ip, port);
        // This runs on the ConnectThread, so all copies are sent from that background thread and
        // not from the caller of connect().
        queue.write();
    }

    /**
     * Stop all threads
     */
    public synchronized void stop() {
        if (this.mConnectThread != null) {
            this.mConnectThread.cancel();
            this.mConnectThread = null;
        }

        if (this.mConnectedThread != null) {
            this.mConnectedThread.cancel();
            this.mConnectedThread = null;
        }
        this.setState(STATE_NONE);
    }

    /**
     * Write to the ConnectedThread in an unsynchronized manner
     *
     * @param out The bytes to write
     * @see ConnectedThread#write(byte[])
     */
    public void write(byte[] out) {
        // Create temporary object
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            // Writes made before the connection is established or after it is lost are dropped
            // with no callback.
            if (this.mState != STATE_CONNECTED) return;
            r = this.mConnectedThread;
        }
        // Perform the write unsynchronized
        r.write(out);
    }

    /**
     * Indicate that the connection attempt failed.
     */
    private void connectionFailed() {
        this.setState(STATE_NONE);
    }

    /**
     * Indicate that the connection was lost.
     */
    private void connectionLost() {
        setState(STATE_NONE);
    }

    /***
     * This thread runs while attempting to make an outgoing connection
     * with a device. It runs straight through; the connection either
     * succeeds or fails.
     */
    private class ConnectThread extends Thread {
        private Socket socket;
        private String ip;
        private int port;

        /***
         * Init
         * @param ip IP的相关数据
         */
        public ConnectThread(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        /**
         * The connection either succeeds and calls connected(), or fails and reports through the
         * listener. Neither path retries.
         */
        public void run() {
            try {
                this.socket = new Socket(ip, port);
                // The 10 second timeout applies only to reads. The connect itself uses the
                // platform default timeout.
                this.socket.setSoTimeout(10000);
            } catch (IOException e) {
                e.printStackTrace();
                // Close the socket
                try {
                    if (this.socket != null)
                        this.socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // The listener is called here without a null check, unlike in
                // ConnectedThread.write.
                mListener.onPrintCompleted(false, String.format("%s连接失败,请检查网络状态或重启打印机", ip));
                connectionFailed();
                return;
            }
            // Reset the ConnectThread because we're done
            synchronized (NetConnectionService.this) {
                // The reference is cleared before connected() runs so that connected() does not
                // cancel this thread and close the socket it is about to hand over.
                mConnectThread = null;
            }
            // Start the connected thread
            connected(socket, ip, port);
        }

        public void cancel() {
            try {
                if (this.socket != null) this.socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * This thread runs during a connection with a remote device.
     * It handles all incoming and outgoing transmissions.
     */
    private class ConnectedThread extends Thread {
        private Socket mSocket;
        private InputStream mmInStream;
        private OutputStream mOutStream;

        public ConnectedThread(Socket socket) {
            this.mSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            // Get the input and output streams, using temp objects
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.mmInStream = tmpIn;
            this.mOutStream = tmpOut;
        }

        /**
         * Nothing is read from the socket, so this thread ends as soon as it starts. Only its
         * write methods are used.
         */
        @Override
        public void run() {

        }

        /***
         * Write to the connected OutStream.
         *
         * @param buffer The bytes to write
         */
        public void write(byte[] buffer) {
            try {
                mOutStream.write(buffer);
                if (mListener!=null){
                    mListener.onPrintCompleted(true,"");
                }

            } catch (Exception e) {
                if (mListener!=null){
                    mListener.onPrintCompleted(false,"网络打印异常，请重试");
                }
                // After a failed write the state becomes NONE, and any remaining copies in the
                // same loop are dropped.
                connectionLost();
            }
        }

        public void write(byte[] buffer, long time) {
            try {
                Thread.sleep(time);
                mOutStream.write(buffer);
            } catch (Exception e) {
                connectionLost();
            }
        }

        public void cancel() {
            try {
                if (mSocket != null)
                    mSocket.close();
            } catch (Exception e) {
            }
        }
    }
}
