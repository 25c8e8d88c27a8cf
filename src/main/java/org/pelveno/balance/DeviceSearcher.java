/*
 * Checks whether a device answers at an IP address by sending one fixed 17-byte UDP frame to port
 * 5002 and waiting for any reply of at least two bytes. The socket and retry counter are static,
 * so checks must not overlap. check blocks the calling thread and calls the listener directly on
 * that thread, not through the main-thread handler.
 */
package org.pelveno.balance;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.pelveno.base.DeviceOpException;
import org.pelveno.framework.device.IPDeviceInfo;

public class DeviceSearcher {
    private static final int STATUS_CONNECTION_ERROR = -2;

    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    private static boolean mIsConnected = false;
    private static boolean isContinue;
    /**
     * Attempt counter for sendAndReceive; it is reset to 1 after a success and after giving up.
     */
    private static int mCount = 1;

    private static DatagramSocket socket = null;

    public static void close() {
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
    }

    /**
     * Calls onConnected(true) when a reply arrives within the retry budget and
     * onConnectFail(false) otherwise; each callback always gets the same boolean.
     */
    public static void check(final String ip, final OnCheckConnectListener onUpgradeListener) {
        try {
            if (socket != null)
                socket = null;
            socket = new DatagramSocket();
            // With 500 ms per attempt and three attempts, a silent device is reported after about
            // 1.5 s of waiting.
            socket.setSoTimeout(500);
            byte[] buf = new byte[100];
            byte[] buf2 = new byte[1024];
            DatagramPacket resp = new DatagramPacket(buf2, buf2.length);
            DatagramPacket req = new DatagramPacket(buf, buf.length, InetAddress.getByName(ip), 5002);
            req.setData(getCheckByteArray(0));
            Log.i("建立连接，发送数据时间：", System.currentTimeMillis() + "");
            boolean b = sendAndReceive(req, resp, socket);
            if (!b) {
                if (onUpgradeListener != null) {
                    onUpgradeListener.onConnectFail(false);
                }
            } else {
                if (onUpgradeListener != null) {
                    onUpgradeListener.onConnected(true);
                }
            }
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (onUpgradeListener != null) {
                onUpgradeListener.onConnectFail(false);
            }
        }
    }


    /**
     * Allows up to three attempts: mCount goes 1, 2, 3 across timeouts, and the third timeout
     * throws. Unlike DeviceGetter, that exception is caught here, so this method always returns a
     * boolean and never throws.
     */
    private static boolean sendAndReceive(DatagramPacket req, DatagramPacket resp, DatagramSocket mSocket) {
        try {
            mSocket.send(req);
            try {

                mSocket.receive(resp);

                boolean isEffective = parseRespData(resp);

                if (!isEffective) {
                    throw new SocketTimeoutException("connection time out");
                }
                isContinue = true;
                mCount = 1;
            }
            catch (SocketTimeoutException e) {
                e.printStackTrace();
                if (mCount > 2) {
                    isContinue = false;
                    mCount = 1;
                    throw new DeviceOpException(10000);
                }
                ++mCount;
                // Recursive retry; its result reaches the caller through isContinue.
                sendAndReceive(req, resp, mSocket);
            }
        } catch (DeviceOpException e) {
            e.printStackTrace();
            isContinue = false;
        } catch (Exception e) {
            e.printStackTrace();
            isContinue = false;
        }
        return isContinue;
    }

    /*
     * 打包数据
     * */
    private static byte[] getCheckByteArray(int pluLen) {
        // Bytes 1-4 stay zero, so the checksum in byte 15 is 0x0A + 0x80 = 0x8A.
        byte buf[] = new byte[17];
        buf[0] = 0x03;

        buf[5] = 0x0;
        buf[6] = 0x0A;
        buf[7] = (byte) 0x80;
        buf[8] = 0x00;


        for (int i = 1; i < 15; i++) {
            buf[15] += buf[i];
        }

        buf[16] = 0x04;

        return buf;
    }

    /*
     * 解析返回的数据
     * 判断socket是否连接
     * */
    private static boolean parseRespData(DatagramPacket resp) {
        // Any reply of two or more bytes counts as connected; its content is only logged.
        if (resp.getLength() < 2) {
            Log.e("check fail","1");
            return false;
        }
        else {
            byte[] buf = resp.getData();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < buf.length; i++) {
                sb.append(String.format("%02x", buf[i]));
            }

            Log.e("ip device msg", sb.toString());
            Log.i("收到应答时间：", System.currentTimeMillis() + "");
        }
        return true;
    }

    /**
     * 打包UDP数据
     */
    private static byte[] packSearchData() {
        // Prebuilt frame whose byte 15 already holds the checksum of bytes 1-14: 0x0B + 0x80 +
        // 0x10 = 0x9B.
        return new byte[]{0x03, 0x0, 0x0, 0x0, 0x0, 0x0, 0xb, (byte) 0x80, 0x10, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, (byte) 0x9b, 0x4};
    }

    /**
     * 搜索开始结束监听
     */
    public interface OnSearchListener {
        void onSearchStart();

        void onSearchFinish();

        void onSearchedNewOne(IPDeviceInfo deviceInfo);
    }

    /**
     * 连接检测监听
     */
    public interface OnCheckConnectListener {
        void onConnected(boolean ret);

        void onConnectFail(boolean ret);

    }

}
