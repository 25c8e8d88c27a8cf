/*
 * Downloads PLU records and hot-key tables from a scale over UDP port 5002, using fixed 17-byte
 * request frames. Each download first sends a header request with package number -1, whose reply
 * sets the total count, and then requests packages 0 to n-1 one at a time. The parsers choose
 * between the header and record layouts by reading the static package counter that the caller set
 * just before sending. The socket, retry counter, flags and result lists are static and shared by
 * both downloads, so only one download may run at a time. Calls block the calling thread, and
 * listener callbacks are posted to the main looper.
 */
package org.pelveno.balance;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.pelveno.balance.util.HexUtil;
import org.pelveno.base.DeviceOpException;
import org.pelveno.base.scale.OpenKeyInfo;
import org.pelveno.base.scale.OpenPluInfo;

public class DeviceGetter {
    private static final int STATUS_CANCEL_GET = -1;
    /**
     * Negative progress code posted for every failed send, receive or socket setup.
     */
    private static final int STATUS_CONNECTION_ERROR = -2;
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Attempt counter shared by both send/receive helpers; it is reset to 1 after every good reply
     * and at the start of each download, so the retry budget applies per request.
     */
    private static int mCount = 1;
    private static int pluProgress;
    private static int hotKeyProgress;
    /**
     * Index of the PLU package being requested; -1 means the header request, and
     * parseGoodsRespData reads this value to pick the reply layout.
     */
    private static int packageNum = -1;
    /**
     * Same role as packageNum for hot-key packages; parseKeyRespData reads it to pick the layout.
     */
    private static int hotKeyPackageNum = -1;
    /**
     * Set from the header reply; getGoods then lowers it to the exclusive end index of the
     * requested window.
     */
    private static int totalPluNum;
    private static int totalKeyPackageNum;
    /**
     * Result of the latest send/receive; recursive retries set it and the outermost call returns
     * it, because the nested call's return value is ignored.
     */
    private static boolean isContinue;
    /**
     * The same list object is handed to onFinished and is cleared at the start of the next
     * getGoods, so a caller that keeps results must copy them.
     */
    private static List<OpenPluInfo> pluInfos = new ArrayList<OpenPluInfo>();
    private static List<OpenKeyInfo> keyInfoList = new ArrayList<OpenKeyInfo>();
    /**
     * Shared with close(), which another thread can call; a blocked receive then fails with a
     * SocketException, which the send helpers turn into a false result.
     */
    private static DatagramSocket socket = null;
    /**
     * Checked before each package; once it is set, the remaining iterations are skipped without
     * sending, so no finish callback is posted.
     */
    public static boolean isCancel = false;

    private OnGetListener<OpenPluInfo> mOnGetPluListener;

    public static void cancelGet() {
        isCancel = true;
    }

    public static void close() {
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
    }

    /**
     * Fetches PLU packages from index i up to but excluding i + pluNum, clamped to the scale's
     * total. After the header reply sets totalPluNum, each package is requested in order, progress
     * is posted after every good package, and onFinished is posted after the last one. A failed
     * exchange posts STATUS_CONNECTION_ERROR and stops the download.
     */
    public static void getGoods(final String ip, final OnGetListener<OpenPluInfo> onUpgradeListener, final int i, final int pluNum) throws DeviceOpException {
        try {
            if (socket != null) {
                socket = null;
            }
            socket = new DatagramSocket();
            // Each receive waits up to 5 seconds before it counts as a timeout and a retry.
            socket.setSoTimeout(5000);
            byte[] buf = new byte[100];
            byte[] buf2 = new byte[1024];
            DatagramPacket resp = new DatagramPacket(buf2, buf2.length);
            // The 100-byte buffer only gives the packet its address; setData replaces it with the
            // 17-byte frame before every send.
            DatagramPacket req = new DatagramPacket(buf, buf.length, InetAddress.getByName(ip), 5002);
            mCount = 1;
            pluProgress = 0;
            pluInfos.clear();
            // Must be -1 before the header request so the parser reads the total count from bytes
            // 17-20 instead of a record.
            packageNum = -1;

            req.setData(getGoodsByteArray(-1));
            Log.e("0707","before send");
            boolean b = sendAndReceiveGoods(req, resp, socket);
            if (!b) {
                if (onUpgradeListener != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onUpgradeListener.onGetProgress(STATUS_CONNECTION_ERROR);
                        }
                    });
                }
                return;
            } else {
                // A start index past the last package requests nothing and fires no callback: with
                // a total of 100, i = 120 skips the loop.
                if (i <= totalPluNum - 1) {
                    // Narrows the end index to the window: total 100, i = 10, pluNum = 20 gives
                    // end 30; i = 90, pluNum = 20 leaves the end at 100.
                    if (i + pluNum < totalPluNum) {
                        totalPluNum = i + pluNum;
                    }

                    for (int j = i; j < totalPluNum; j++) {
                        if (isCancel)
                            continue;
                        // Set before sending so the parser treats the reply as a record.
                        packageNum = j;

                        req.setData(getGoodsByteArray(j));
                        boolean setRlt = sendAndReceiveGoods(req, resp, socket);

                        if (!setRlt) {
                            if (onUpgradeListener != null) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onUpgradeListener.onGetProgress(STATUS_CONNECTION_ERROR);
                                    }
                                });
                            }
                            // Stops at the first failed package; records already parsed stay in
                            // pluInfos, but onFinished is not called.
                            break;
                        } else {
                            if (onUpgradeListener != null) {
                                // Percent of the index just fetched over the end index: package 15
                                // with end 30 gives 50. The last package gives 29/30 = 96, which
                                // is why 100 is posted explicitly below.
                                pluProgress = (int) (((float) packageNum / totalPluNum) * 100);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onUpgradeListener.onGetProgress(pluProgress);
                                    }
                                });

                                // Only the final index of the clamped window triggers completion.
                                if (packageNum == totalPluNum - 1) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onUpgradeListener.onGetProgress(100);
                                            onUpgradeListener.onFinished(pluInfos);

                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Puts the parser back into header mode for the next download.
                    packageNum = -1;
                }
            }
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (onUpgradeListener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUpgradeListener.onGetProgress(STATUS_CONNECTION_ERROR);
                    }
                });
            }
        }
    }

    /**
     * Fetches the hot-key table. The header reply sets totalKeyPackageNum, and then packages 0 to
     * total-1 are requested in order, with their entries appended to keyInfoList. Unlike getGoods,
     * there is no range and no progress reporting. onFinished is posted only when the last package
     * succeeds, and a failed package posts STATUS_CONNECTION_ERROR and ends the loop.
     */
    public static void getHotKey(final String ip, final OnGetListener<OpenKeyInfo> onUpgradeListener) throws DeviceOpException {
        try {
            if (socket != null)
                socket = null;
            socket = new DatagramSocket();
            socket.setSoTimeout(5000);
            byte[] buf = new byte[100];
            byte[] buf2 = new byte[1024];
            DatagramPacket resp = new DatagramPacket(buf2, buf2.length);
            DatagramPacket req = new DatagramPacket(buf, buf.length, InetAddress.getByName(ip), 5002);
            mCount = 1;
            hotKeyProgress = 0;
            keyInfoList.clear();

            // -1 selects the header layout in parseKeyRespData.
            hotKeyPackageNum = -1;
            req.setData(getKeyByteArray(hotKeyPackageNum));
            Log.e("0707", "before send");
            boolean b = sendAndReceiveKey(req, resp, socket);

            if (!b) {
                if (onUpgradeListener != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onUpgradeListener.onGetProgress(STATUS_CONNECTION_ERROR);
                        }
                    });
                }
            }

            for (int i = 0; i < totalKeyPackageNum; i++) {
                if (isCancel)
                    continue;

                hotKeyPackageNum = i;

                req.setData(getKeyByteArray(i));
                boolean setRlt = sendAndReceiveKey(req, resp, socket);
                if (setRlt && (hotKeyPackageNum == totalKeyPackageNum - 1)) {
                    if (onUpgradeListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpgradeListener.onFinished(keyInfoList);
                            }
                        });
                    }
                } else if (!setRlt) {
                    if (onUpgradeListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpgradeListener.onGetProgress(STATUS_CONNECTION_ERROR);
                            }
                        });
                    }
                    break;
                }
            }
            // Resets to header mode whether the loop finished, broke or was cancelled.
            hotKeyPackageNum = -1;
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (onUpgradeListener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUpgradeListener.onGetProgress(STATUS_CONNECTION_ERROR);
                    }
                });
            }
        }
    }

    /**
     * Builds the request frame: 0x03 in byte 0, the package number big-endian in bytes 1-4 (all
     * 0xFF for the header request), fixed bytes in 5-8, a checksum in byte 15 and 0x04 in byte 16.
     */
    private static byte[] getGoodsByteArray(int packageNum) {
        byte[] buf = new byte[17];
        buf[0] = 0x03;

        if (packageNum == -1) {
            buf[1] = (byte) 0xff;
            buf[2] = (byte) 0xff;
            buf[3] = (byte) 0xff;
            buf[4] = (byte) 0xff;
        } else {
            buf[1] = (byte) ((packageNum >> 24) & 0xFF);
            buf[2] = (byte) ((packageNum >> 16) & 0xFF);
            buf[3] = (byte) ((packageNum >> 8) & 0xFF);
            buf[4] = (byte) (packageNum & 0xFF);
        }

        buf[5] = 0x0;
        buf[6] = 0x0A;
        buf[7] = (byte) 0x90;
        buf[8] = 0x01;

        // The checksum is the low 8 bits of the sum of bytes 1-14, and byte overflow wraps on its
        // own. Header frame: 4 x 0xFF + 0x0A + 0x90 + 0x01 = 0x497, stored as 0x97. Package 3: 3 +
        // 0x0A + 0x90 + 0x01 = 0x9E.
        for (int i = 1; i < 15; i++) {
            buf[15] += buf[i];
        }

        buf[16] = 0x04;

        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < buf.length; j++) {
            sb.append(String.format("%02x ", buf[j]));
        }
        Log.e("0707 get plu package", sb.toString());

        return buf;
    }

    /**
     * Sends one request and waits for one reply, retrying by recursion on timeout. mCount grows by
     * one per timeout, and the fourth timeout in a row throws, so a request is sent at most four
     * times. A reply that fails parsing throws DeviceOpException at once, with no retry. Any other
     * exception, such as a failed send or a non-numeric PLU, is logged and gives false.
     */
    private static boolean sendAndReceiveGoods(DatagramPacket req, DatagramPacket resp, DatagramSocket mSocket) throws DeviceOpException{
        try {
            mSocket.send(req);
            try {
                mSocket.receive(resp);
                Log.e("!parseRespDat", "3");
                boolean isEffective = parseGoodsRespData(resp);
                if (!isEffective) {
                    Log.e("!parseRespDat","1");
                    throw new DeviceOpException(10000);
                }
                isContinue = true;
                mCount = 1;
            }
            catch (SocketTimeoutException e) {
                e.printStackTrace();
                if (mCount > 3) {
                    isContinue = false;
                    Log.e("!parseRespDat","2");
                    throw new DeviceOpException(10000);
                }
                ++mCount;
                // The nested call's result is discarded; it updates the shared isContinue, which
                // this frame then returns.
                sendAndReceiveGoods(req, resp, mSocket);
            }
        } catch (DeviceOpException e) {

            // Rethrows as a new DeviceOpException with code 10000, both for invalid replies and
            // for exhausted retries.
            throw new DeviceOpException(10000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("!parseRespDat", "3");
            isContinue = false;
        }
        return isContinue;

    }

    /**
     * Parses the reply in place, choosing the layout by packageNum. A header reply needs at least
     * 21 bytes and sets totalPluNum from bytes 17-20. A record reply needs at least 184 bytes and
     * appends one OpenPluInfo to pluInfos. It returns false only for a reply that is too short.
     */
    private static boolean parseGoodsRespData(DatagramPacket resp) {
        if (resp.getLength() < 2) {
            return false;
        } else {
            byte[] buf = resp.getData();
            for (int i = 0; i < buf.length; i++) {
                String.format("%02x ", buf[i]);
            }
            byte[] pluNumByte = new byte[4];
            byte[] priceBytes;
            if (packageNum == -1) {
                if (resp.getLength() < 21) {
                    return false;
                }
                pluNumByte[0] = buf[17];
                pluNumByte[1] = buf[18];
                pluNumByte[2] = buf[19];
                pluNumByte[3] = buf[20];
                totalPluNum = HexUtil.bytesToInt(pluNumByte, 0);
                Log.e("plu num int", HexUtil.bytesToInt(pluNumByte, 0) + "");
            } else {
                if (resp.getLength() < 178 + 6) {
                    return false;
                }
                byte[] pluBytes;
                byte[] barCodeBytes;
                byte[] nameBytes;
                int pluLen = 0;
                // The field length is the count of non-zero bytes in the 16-byte window 20-35, and
                // that many bytes are then copied from its start, so the text is expected to be
                // left-aligned with zero padding: "123" plus 13 zeros gives length 3.
                for (int i = 20; i < 36; i++) {
                    if (buf[i] != 0)
                        pluLen++;
                }
                pluBytes = new byte[pluLen];
                int pluIndex=0;
                for (int i = 20; i < 20 + pluLen; i++) {
                    pluBytes[pluIndex] = buf[i];
                    pluIndex++;
                }

                int barcodeLen = 0;
                // The barcode window, bytes 36-55, is measured and copied the same way.
                for (int i = 36; i < 56; i++) {
                    if (buf[i] != 0) {
                        barcodeLen++;
                    }
                }
                barCodeBytes = new byte[barcodeLen];
                int barCodeIndex=0;
                for (int i = 36; i < 36 + barcodeLen; i++) {
                    barCodeBytes[barCodeIndex] = buf[i];
                    barCodeIndex++;
                }

                int nameLen = 0;
                // The name window is bytes 58-117; bytes 56-57 are not read.
                for (int i = 58; i < 118; i++) {
                    if (buf[i] != 0) {
                        nameLen++;
                    }
                }
                nameBytes = new byte[nameLen];
                int nameIndex=0;
                for (int i = 58; i < 58 + nameLen; i++) {
                    nameBytes[nameIndex] = buf[i];
                    nameIndex++;
                }


                priceBytes = new byte[6];
                int priceIndex=0;
                // The price is the 6 bytes at 178-183, converted by HexUtil.getLong with its flag
                // set to false.
                for (int i = 178; i < 178 + 6; i++) {
                    priceBytes[priceIndex] = buf[i];
                    priceIndex++;
                }

                String barCode;
                String name;
                long price;
                try {
                    // The PLU text is decoded as UTF-8, and the barcode and name as GBK.
                    // Integer.valueOf throws NumberFormatException for non-numeric PLU text; that
                    // escapes this method, and sendAndReceiveGoods turns it into a false result.
                    String plu = new String(pluBytes, "utf-8");
                    Log.e("goodsplu", plu);
                    barCode = new String(barCodeBytes, "GBK");
                    name = new String(nameBytes, "GBK");
                    price = HexUtil.getLong(priceBytes, false);

                    OpenPluInfo mOpenInfo = new OpenPluInfo();
                    mOpenInfo.setPlu(Integer.valueOf(plu));
                    if (!barCode.equals(""))
                        mOpenInfo.setBarcode(barCode);
                    else
                        mOpenInfo.setBarcode("");

                    mOpenInfo.setName(name);
                    mOpenInfo.setPrice(price);
                    pluInfos.add(mOpenInfo);
                    Log.e("goodsPlu", plu);
                    Log.e("goodsBarCode", mOpenInfo.getBarcode() + "");
                    Log.e("goodsName", name);
                    Log.e("goodsPrice", price + "");
                    Log.e("------", "1");
                } catch (UnsupportedEncodingException e) {
                    Log.e("catch E", "1");
                    e.printStackTrace();
                }


            }
        }
        return true;
    }

    /**
     * Same frame layout as getGoodsByteArray except that byte 8 is 0xBE, which changes the
     * checksum: the header frame sums to 0x3FC + 0x0A + 0x90 + 0xBE = 0x554, stored as 0x54.
     */
    private static byte[] getKeyByteArray(int packageNum) {
        byte[] buf = new byte[17];
        buf[0] = 0x03;

        if (packageNum == -1) {
            buf[1] = (byte) 0xff;
            buf[2] = (byte) 0xff;
            buf[3] = (byte) 0xff;
            buf[4] = (byte) 0xff;
        } else {
            buf[1] = (byte) ((packageNum >> 24) & 0xFF);
            buf[2] = (byte) ((packageNum >> 16) & 0xFF);
            buf[3] = (byte) ((packageNum >> 8) & 0xFF);
            buf[4] = (byte) (packageNum & 0xFF);
        }

        buf[5] = 0x0;
        buf[6] = 0x0A;
        buf[7] = (byte) 0x90;
        buf[8] = (byte) 0xbe;

        for (int i = 1; i < 15; i++) {
            buf[15] += buf[i];
        }

        buf[16] = 0x04;

        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < buf.length; j++) {
            sb.append(String.format("%02x ", buf[j]));
        }
        Log.e("0708 get key package", sb.toString());

        return buf;
    }

    /**
     * Same retry scheme as sendAndReceiveGoods, except that an invalid reply is turned into a
     * SocketTimeoutException, so it uses up a retry just like a lost packet. After four failed
     * attempts, DeviceOpException 10000 is thrown to the caller.
     */
    private static boolean sendAndReceiveKey(DatagramPacket req, DatagramPacket resp, DatagramSocket mSocket) throws DeviceOpException{
        try {
            mSocket.send(req);

            try {
                mSocket.receive(resp);

                boolean isEffective = parseKeyRespData(resp);
                if (!isEffective) {

                    throw new SocketTimeoutException("connection time out");
                }
                isContinue = true;
                mCount = 1;
            }
            catch (SocketTimeoutException e) {
                e.printStackTrace();
                if (mCount > 3) {
                    isContinue = false;
                    throw new DeviceOpException(10000);
                }
                ++mCount;
                sendAndReceiveKey(req, resp, mSocket);
            }
        } catch (DeviceOpException e) {
            e.printStackTrace();
            isContinue = false;
            throw new DeviceOpException(10000);
        } catch (Exception e) {
            e.printStackTrace();
            isContinue = false;
        }
        return isContinue;
    }

    /**
     * A header reply (at least 21 bytes) sets totalKeyPackageNum from bytes 17-20. A package reply
     * (at least 273 bytes) is read as four-byte groups starting at byte 17.
     */
    private static boolean parseKeyRespData(DatagramPacket resp) {
        if (resp.getLength() < 2) {
            return false;
        } else {
            StringBuilder sb = new StringBuilder();
            byte[] buf = resp.getData();
            for (int i = 0; i < buf.length; i++) {
                sb.append(String.format("%02x ", buf[i]));
            }
            Log.e("收到的热键数据",sb.toString());
            byte[] keyNumByte = new byte[4];
            byte[] keyValueByte;
            if (hotKeyPackageNum == -1) {
                if (resp.getLength() < 21) {
                    return false;
                }
                keyNumByte[0] = buf[17];
                keyNumByte[1] = buf[18];
                keyNumByte[2] = buf[19];
                keyNumByte[3] = buf[20];
                totalKeyPackageNum = HexUtil.bytesToInt(keyNumByte, 0);
                Log.e("key package num",totalKeyPackageNum + "");
            } else {
                if (resp.getLength() < 272 + 1) {
                    return false;
                }
                keyValueByte = new byte[3];
                for (int i = 17; i < 272+1; i++) {
                    // True at i = 20, 24, ..., 272, which is 64 groups. Each value takes three
                    // bytes in reverse order and skips the fourth: at i = 20 it reads bytes 19, 18
                    // and 17, and byte 20 is ignored.
                    if (((i + 1 - 17) % 4) == 0) {
                        keyValueByte[0] = buf[i - 1];
                        keyValueByte[1] = buf[i - 2];
                        keyValueByte[2] = buf[i - 3];
                        int hotKeyVlaue = HexUtil.bytesToInt(keyValueByte);
                        // The key index is 1-based and continues across packages because it comes
                        // from the list size.
                        OpenKeyInfo mKeyInfo = new OpenKeyInfo(1, keyInfoList.size() + 1, 0x01, hotKeyVlaue);
                        // Caps the table at 240 entries in total, so later groups and packages add
                        // nothing.
                        if (keyInfoList.size() >= 240) {
                            return true;
                        }
                        keyInfoList.add(mKeyInfo);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Progress is 0-100 or STATUS_CONNECTION_ERROR (-2); both callbacks run on the main thread.
     */
    public interface OnGetListener<T> {
        void onGetProgress(int progress);

        void onFinished(List<T> result);
    }

}
