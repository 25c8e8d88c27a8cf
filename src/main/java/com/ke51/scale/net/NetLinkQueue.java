/*
 * Keeps one NetLinkQueue per ip:port for the process. Each connect call opens a fresh TCP socket
 * on its own thread, so the caller never blocks. The listener receives either the connected
 * socket, which it then owns and must close, or an error message. Both listener calls run on that
 * background thread.
 */
package com.ke51.scale.net;

import com.ke51.scale.util.DaHuaSyncTool;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * One TCP link per scale ip and port. connect opens the socket on a background thread and hands
 * it to the listener, or reports why it could not connect.
 */
public class NetLinkQueue {
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 5000;
    /**
     * Only touched inside the synchronized getQueue, and no entry is ever removed.
     */
    private static final Map<String, NetLinkQueue> mMap = new HashMap<>();
    private final String mIp;
    private final int mPort;

    private NetLinkQueue(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public static synchronized NetLinkQueue getQueue(String ip, int port) {
        String key = ip + ":" + port;
        NetLinkQueue queue = mMap.get(key);
        if (queue == null) {
            queue = new NetLinkQueue(ip, port);
            mMap.put(key, queue);
        }
        return queue;
    }

    public void connect(final DaHuaSyncTool.OnConnectListener listener) {
        // Each call starts its own thread, and calls on the same queue are not serialised.
        new Thread(() -> {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT);
                // Reads on the returned socket throw SocketTimeoutException after 5 s with no
                // data.
                socket.setSoTimeout(READ_TIMEOUT);
            } catch (Exception e) {
                try {
                    // Closes the unconnected socket before reporting; a failure to close is
                    // ignored.
                    socket.close();
                } catch (Exception ignored) {
                }
                listener.onConnectError(String.format("连接条码秤%s失败，请检查网络或条码秤是否开启", mIp));
                return;
            }
            listener.onConnected(socket);
        }, "NetLinkQueue-" + mIp).start();
    }
}
