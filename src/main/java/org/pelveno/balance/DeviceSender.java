/*
 * Sends commands over UDP to a networked weighing scale on port 5002 and waits for each reply:
 * shop code, barcode style, clearing the scale's PLU items, a goods list sent one PLU per packet,
 * and a hot-key table sent as exactly four packets. Each public entry opens a new DatagramSocket
 * and builds a packet from a 17-byte header: 0x03 start, a four-byte package number, 0x90 block
 * mark, a command byte, a one-byte sum of bytes 1–14 and a 0x04 end. A data block follows, and
 * goods and hot-key blocks end in a CRC16Util.CRC_XModem value. Send-and-receive helpers make up
 * to three attempts and pass their outcome back through the shared static isContinue field; for
 * goods, hot keys and clear, a reply counts only when its bytes 1–4 match the shared packageNum.
 * Progress, completion (100), cancel (-1) and connection error (-2) reach an OnSendListener
 * through a Handler on the main looper. All state is static, so overlapping sends would overwrite
 * each other's counters and socket.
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

import org.pelveno.balance.util.BcdUtil;
import org.pelveno.balance.util.CRC16Util;
import org.pelveno.balance.util.HexUtil;
import org.pelveno.base.DeviceOpException;
import org.pelveno.base.scale.OpenKeyInfo;
import org.pelveno.base.scale.OpenPluInfo;

/**
 * 电脑秤本地的数据发送类
 */
public class DeviceSender {
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every OnSendListener callback posted through it runs on the UI
     * thread while the sending thread stays blocked in socket I/O.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * 进度
     */
    private static int progress;
    /**
     * 当前发送的包序号
     */
    private static int packageNum;
    /**
     * 是否继续发送
     */
    private static boolean isContinue;
    /**
     * 是否取消发送
     */
    public static boolean isCancel;
    /**
     * 重发机制，总共重发3次
     */
    private static int mCount = 1;
    /**
     * 完成发送
     */
    private static final int STATUS_COMPLETE_SEND=100;
    /**
     * 取消发送
     */
    private static final int STATUS_CANCEL_SEND=-1;
    /**
     * 连接错误
     */
    private static final int STATUS_CONNECTION_ERROR=-2;
    /**
     * 热键个数
     */
    public static final int KEY_MAX_NUM = 240;
    /**
     * sendHotKey rejects a list where any key's row exceeds 1 or column exceeds 240, which matches
     * a single row of KEY_MAX_NUM keys.
     */
    private static final int KEY_ROW_MAX_NUM = 1;//热键行数的最大值
    private static final int KEY_COLUMN_MAX_NUM = 240;//热键列数的最大值
    /**
     * Set from the list size at the start of each hot-key send and used both for the package count
     * and for the sent-key bookkeeping.
     */
    private static int keyInfoNum;//键列表长度
    /**
     * Decides whether the next package copies a full 64 keys or only the remainder; recomputed
     * after each acknowledged package.
     */
    private static int restKeyInfoNum;//未发送过的键列表长度
    /**
     * Three full packages of 64 plus a final package of 48 give the 240 slots of KEY_MAX_NUM.
     */
    private static final int HOT_KEY_PACKAGE_SIZE = 64;//热键每包的数量
    /**
     * Only a scratch flag for the checks in sendHotKey; nothing else reads it.
     */
    private static boolean isDataValid;//数据合法性验证的开关
    /**
     * Index of the next key to copy; it grows by the real keys in each acknowledged package, not
     * by padding, and is reset to 0 once all four packages succeed.
     */
    private static int hasSendHotKeyNum = 0;//已发送的数量
    /**
     * Kept in a field because the posted Runnable reads it later on the main thread, so it reports
     * whatever value the field holds at that moment.
     */
    private static int hotKeyProgress = 0;//热键发送进度
    /**
     * Shared by every entry point; each send replaces it with a new socket, and close() acts on
     * whichever one it holds last.
     */
    private static DatagramSocket socket = null;
    /**
     * Completion is reported only when this reaches 4, one per package of the fixed four-package
     * hot-key transfer.
     */
    private static int hasSuccessPackageNum = 0;//成功发送的包数


    /**
     * Receives either a percentage from 0 to 100 or one of the negative status codes; 100 is also
     * the value posted on completion, so a listener cannot tell the two apart by value alone.
     */
    public interface OnSendListener {
        /**
         * 发送商品的进度
         * @param progress
         */
        void onSendProgress(int progress);
    }
    /**
     * 关闭所有网络连接
     */
    public static void close() {
        // Only the socket of the latest send is reachable here; closing it while that send is
        // blocked in receive makes the receive throw, which the goods and hot-key helpers turn
        // into a false result and a -2 callback.
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }

    }
    /**
     * IP电子秤发送店铺代码以及启动条码代码给设备
     * @param ip
     * @param sc  店铺代码
     * @throws DeviceOpException
     */
    public static void setShopCode(final String ip, int sc) throws DeviceOpException {
        // This local shadows the static isContinue; the helper's result is only logged.
        boolean isContinue;
        try {
            if (socket !=null) {
                socket = null;
            }
            socket = new DatagramSocket();
            // Each receive waits up to 5 s, so with three attempts a silent scale blocks this call
            // for about 15 s.
            socket.setSoTimeout(5000);
            byte[] buf = new byte[1024];//创建一个字节数组用来存放数据报中的数据
            byte[] rec = new byte[50];//从秤中接收到的数据
            DatagramPacket recPacket = new DatagramPacket(rec, rec.length);
            // The 1024-byte buffer is only a placeholder: setData replaces it and sets the packet
            // length to the new array's length.
            DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName(ip), 5002);
            sendPacket.setData(getShopCodeArray(sc));//设置发送的数据
            // Must be reset before every exchange: the retry helpers count attempts in this shared
            // field, and a value left at 3 by an earlier failure would allow no retry.
            mCount = 1;
            // Any reply of 2 or more bytes counts as success here, because parseShopCodeRespData
            // only logs the content.
            isContinue = sendShopCodeAndReceive(sendPacket, recPacket, socket);
            Log.e("0220 isContinue",""+isContinue);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * IP电子秤条码的样式
     * @param ip
     * @param id
     * @throws DeviceOpException
     */
    public static void setBarcodeStyle(final String ip,int id) throws DeviceOpException {
        boolean isContinue;
        try {
            if (socket !=null) {
                socket = null;
            }
            socket = new DatagramSocket();
            socket.setSoTimeout(5000);
            byte[] buf = new byte[1024];//创建一个字节数组用来存放数据报中的数据
            byte[] rec = new byte[50];//从秤中接收到的数据
            DatagramPacket recPacket = new DatagramPacket(rec, rec.length);
            DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName(ip), 5002);
            // Same header as the shop-code packet; only the data block differs, with the style id
            // in data byte 3.
            sendPacket.setData(getBarcodeArray(id));//设置发送的数据
            mCount = 1;
            isContinue = sendBarcodeAndReceive(sendPacket, recPacket, socket);
            Log.e("0219 isContinue",""+isContinue);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ip 秤发送商品
     * @param ip
     * @param pluInfos
     * @param mOnSendListener
     * @throws DeviceOpException
     */
    public static void sendGoods(final String ip, final List<OpenPluInfo> pluInfos, final OnSendListener mOnSendListener) throws DeviceOpException {
        try {
            if (socket !=null) {
                socket = null;
            }
            socket = new DatagramSocket();
            // Shorter 500 ms timeout than the other commands, so an item that gets no reply fails
            // after about 1.5 s over three attempts.
            socket.setSoTimeout(500);
            byte[] buf = new byte[1024];//创建一个字节数组用来存放数据报中的数据
            byte[] rec = new byte[50];//从秤中接收到的数据
            DatagramPacket recPacket = new DatagramPacket(rec, rec.length);
            DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName(ip), 5002);
            // progress and count start at 0 on each call; count tracks the last percentage that
            // passed the posting gate.
            progress = 0;
            int count = 0;
            for (int i = 0; i < pluInfos.size(); i++) {
                // Checked before each item, so a cancel takes effect only between packets, after
                // the current exchange and its retries finish.
                if (isCancel) {
                    if (mOnSendListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnSendListener.onSendProgress(STATUS_CANCEL_SEND);
                            }
                        });
                    }
                    break;
                }
                // The item index is both the package number written into header bytes 1–4 and the
                // value the reply must echo for parseRespData to accept it.
                packageNum = i;
                sendPacket.setData(getByteArray(pluInfos.get(i),i));//设置发送的数据
                // Gives every item its own three attempts.
                mCount = 1;
                if (sendAndReceive(sendPacket, recPacket, socket)) {
                    // The last item posts 100 instead of a percentage; earlier items yield
                    // i/size*100, which always stays below 100.
                    if (i == pluInfos.size() - 1) {
                        if (mOnSendListener != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mOnSendListener.onSendProgress(STATUS_COMPLETE_SEND);
                                }
                            });
                        }
                    } else {
                        // Example with 3 items: after item 1 succeeds, 1/3*100 truncates to 33,
                        // which exceeds count 0, so 33 is posted and count becomes 1.
                        progress = (int) (((float) i) / pluInfos.size() * 100.0F);
                        // count rises by one per post, so with 1000 items progress stays 1 for
                        // items 10–19 and only item 10 posts; with few items count lags behind and
                        // every success posts.
                        if (progress > count) {
                            count++;
                            if (mOnSendListener != null) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnSendListener.onSendProgress(progress);
                                    }
                                });
                            }
                        }
                    }

                } else {
                    // A failed exchange ends the loop; the DeviceOpException built inside the
                    // Runnable is caught there and only printed, so the caller learns of the
                    // failure only through the -2 callback.
                    if (mOnSendListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mOnSendListener.onSendProgress(STATUS_CONNECTION_ERROR);
                                    throw new DeviceOpException(10000);
                                } catch (DeviceOpException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
                }
            }
            // Reached after completion, cancel or failure alike, so the socket is closed on every
            // path that does not throw.
            socket.close();
        } catch (Exception e) {
            // Any exception, including an unknown host from InetAddress.getByName or a failure
            // while building a packet, ends up here and is reported as a connection error.
            if (socket != null) {
                socket.close();
            }
            if (mOnSendListener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnSendListener.onSendProgress(STATUS_CONNECTION_ERROR);
                    }
                });
            }
        }
    }

    /**
     * 发送热键
     * @param ip
     * @param keyInfoList    热键列表
     * @param listener
     * @throws DeviceOpException
     */
    public static void sendHotKey(final String ip, final List<OpenKeyInfo> keyInfoList,final OnSendListener listener) throws DeviceOpException {
        // Validation runs before any socket is opened, so an invalid list throws
        // DeviceOpException(10002) with nothing sent; an empty list passes.
        if(keyInfoList.size() <= KEY_MAX_NUM){
            isDataValid = true;
            for(OpenKeyInfo keyInfo : keyInfoList) {
                if(keyInfo.getRow() > KEY_ROW_MAX_NUM || keyInfo.getColumn() > KEY_COLUMN_MAX_NUM){
                    isDataValid = false;
                    break;
                }
            }
        } else {
            isDataValid = false;
        }
          if(!isDataValid){
            throw new DeviceOpException(10002);
        }
        sendHotKeyMain(ip,keyInfoList,listener);
    }
    /**
     * IP电子秤发送热键列表
     * @param ip
     * @param keyInfoList
     * @throws DeviceOpException
     */
    private static void  sendHotKeyMain(final String ip, final List<OpenKeyInfo> keyInfoList, final OnSendListener mOnSendListener)  throws DeviceOpException  {
        try {
            // These counters are reset on each call because they are static and a previous
            // transfer may have stopped midway.
            keyInfoNum = keyInfoList.size();
            restKeyInfoNum = keyInfoNum;
            hasSendHotKeyNum = 0;
            hasSuccessPackageNum = 0;
            if (socket !=null) {
                socket = null;
            }
            socket = new DatagramSocket();
            socket.setSoTimeout(5000);
            byte[] buf = new byte[1024];//创建一个字节数组用来存放数据报中的数据
            byte[] rec = new byte[50];//从秤中接收到的数据
            DatagramPacket recPacket = new DatagramPacket(rec, rec.length);
            DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName(ip), 5002);
            // n/64+1 packages carry real keys: 100 keys give 2 and 240 give 4, while 64 keys also
            // give 2, the second holding no real keys and filled by padding.
            int totalPackageNum = keyInfoNum/HOT_KEY_PACKAGE_SIZE+1;//电子秤热键发送所需的数据包总数
            List<OpenKeyInfo> packageKeyInfos = new ArrayList<OpenKeyInfo>();
            // Always four packages numbered 0 to 3; since input is limited to 240 keys, every
            // transfer sends 3×64+48 entries, with OpenKeyInfo(1, 1, 1, 0) placeholders filling
            // the gaps.
            for (int i =0; i < 4; i++) {//电子秤只支持4包数据的发送
                if (isCancel) {
                    if (mOnSendListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnSendListener.onSendProgress(STATUS_CANCEL_SEND);
                            }
                        });
                    }
                    break;
                }
                // packageNum is shared with parseKeyRespData, which accepts a reply only if it
                // echoes this number.
                packageNum = i;
                Log.e("restKeyInfoNum",""+restKeyInfoNum);
                Log.e("hasSendHotKeyNum",""+hasSendHotKeyNum);
                if (packageNum < totalPackageNum) {
                    // With 100 keys, package 0 copies keys 0–63; package 1 finds 36 left and
                    // copies keys 64–99 through the else branch, whose start i*64 equals
                    // hasSendHotKeyNum because every earlier package was full.
                    if(restKeyInfoNum >= 64) {//分包时，每包放64个数
                        for(int j= hasSendHotKeyNum; j < hasSendHotKeyNum + HOT_KEY_PACKAGE_SIZE; j++){
                            packageKeyInfos.add(keyInfoList.get(j));
                        }
                    } else {
                        for(int j= i*64; j < i*64 + restKeyInfoNum; j++){
                            packageKeyInfos.add(keyInfoList.get(j));
                        }
                    }
                    // Short packages are padded, packages 0–2 to 64 entries and package 3 to 48,
                    // so a 240-key list needs no padding, while 230 keys leave 38 in package 3,
                    // padded with 10.
                    if(packageKeyInfos.size() < HOT_KEY_PACKAGE_SIZE){//添加电子秤缺少的热键信息
                        if(packageNum < 3){//此时4个热键包发送的其中3个热键包
                            for(int j=packageKeyInfos.size();j < HOT_KEY_PACKAGE_SIZE;j++){
                                packageKeyInfos.add(new OpenKeyInfo(1, 1, 1, 0));
                            }
                        }else{//第4个热键包补发48个热键信息
                            for(int j=packageKeyInfos.size();j < 48;j++){
                                packageKeyInfos.add(new OpenKeyInfo(1, 1, 1, 0));
                            }
                        }

                    }
                }
                // Handles packages past the last one that holds real keys, where the block above
                // added nothing; for 100 keys package 2 becomes 64 placeholders and package 3
                // becomes 48.
                if(packageKeyInfos.size() == 0){//电子秤1个热键包发一直到4个热键包的情况
                    if(packageNum < 3){
                        if(packageNum + 1 > totalPackageNum){
                            for(int j=0;j < HOT_KEY_PACKAGE_SIZE;j++){//此时4个热键包发送的其中3个热键包
                                packageKeyInfos.add(new OpenKeyInfo(1, 1, 1, 0));
                            }
                        }
                    } else {
                        if(i+1 > totalPackageNum){
                            if(packageNum == 3) {
                                for (int j = 0; j < 48; j++) {
                                    packageKeyInfos.add(new OpenKeyInfo(1, 1, 1, 0));
                                }
                            }
                        }
                    }
                }
                 // The list is cleared only after a successful non-final package, and a failure
                 // breaks the loop, so each package starts here from an empty list.
                 sendPacket.setData(getKeyByteArray(packageKeyInfos,packageNum));//设置发送的数据
                mCount = 1;
                if (sendKeyAndReceive(sendPacket, recPacket, socket)) {
                    // Counts only real keys: with 100 keys the first success adds the 64 copied
                    // keys, the second adds the remaining 36 rather than the 64 padded entries,
                    // and later padding-only packages add nothing.
                    if (hasSendHotKeyNum < keyInfoNum) {
                        if(keyInfoNum - hasSendHotKeyNum >= HOT_KEY_PACKAGE_SIZE) {
                            hasSendHotKeyNum = hasSendHotKeyNum + packageKeyInfos.size();
                        }else {
                            hasSendHotKeyNum = hasSendHotKeyNum + (keyInfoNum - hasSendHotKeyNum);
                        }
                        restKeyInfoNum = keyInfoNum - hasSendHotKeyNum;//未发送的热键个数
                    }
                    hasSuccessPackageNum++;
                    if(hasSuccessPackageNum == 4){//4个热键包都发送成功了
                        hasSendHotKeyNum=0;
                        if (mOnSendListener != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mOnSendListener.onSendProgress(STATUS_COMPLETE_SEND);
                                }
                            });
                        }
                    }else{
                        // Share of real keys acknowledged: with 100 keys it is 64 after package 0
                        // and already 100 after package 1, before completion; an empty list gives
                        // 0f/0, NaN, which casts to 0.
                        hotKeyProgress = (int) (((float)hasSendHotKeyNum) / keyInfoList.size() *100.0F);
                        packageKeyInfos.clear();
                        if (mOnSendListener != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mOnSendListener.onSendProgress(hotKeyProgress);
                                }
                            });
                        }
                    }
                } else {
                    // A failed package stops the transfer, and the remaining packages are not
                    // sent.
                    if (mOnSendListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnSendListener.onSendProgress(STATUS_CONNECTION_ERROR);
                            }
                        });
                    }
                    break;
                }
            }
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (socket != null) {
                socket.close();
            }
            if (mOnSendListener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnSendListener.onSendProgress(STATUS_CONNECTION_ERROR);
                    }
                });
            }
        }
    }

    /**
     * 发送热键并接收
     * @param sendPacket
     * @param recPacket
     * @param socket
     * @return
     * @throws DeviceOpException
     */
    private static boolean sendKeyAndReceive(DatagramPacket sendPacket, DatagramPacket recPacket, DatagramSocket socket) throws DeviceOpException {
        try {
            // Each attempt sends the same packet again, and the reply overwrites the buffer of
            // recPacket.
            socket.send(sendPacket);
            try {
                socket.receive(recPacket);
                // A reply that fails the package-number check is handled like a timeout, so it
                // triggers a resend instead of being accepted.
                if(parseKeyRespData(recPacket)) {
                    isContinue = true;
                } else {
                    throw new SocketTimeoutException("connection time out");
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // mCount starts at 1, so retries run at mCount 1 and 2; the nested call goes
                // through sendAndReceive, whose own timeouts continue the same count, and its
                // result reaches this method only through the shared isContinue field returned
                // below.
                if (mCount <= 2) {//重发机制，总共3次
                    mCount++;
                    sendAndReceive(sendPacket, recPacket, socket);
                } else {
                    isContinue = false;
                    // After the last allowed timeout the outer handler catches this and rethrows a
                    // new DeviceOpException(10000) to sendHotKeyMain.
                    throw new DeviceOpException(10000);
                }
            }
        } catch (DeviceOpException e) {
            e.printStackTrace();
            isContinue = false;
            throw new DeviceOpException(10000);
        } catch (Exception e) {
            e.printStackTrace();
            isContinue = false;
            return false;
        }
        return isContinue;
    }

    private static boolean parseKeyRespData(DatagramPacket recPacket) {
        // Replies shorter than 2 bytes are rejected; bytes 1–4 are then read from the 50-byte
        // receive buffer, so the copy cannot overrun even when the reply itself is shorter than 5
        // bytes.
        if (recPacket.getLength() < 2) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        byte[] data = recPacket.getData();
        // Logs the whole 50-byte buffer, including any bytes beyond this reply's length that
        // remain from earlier replies.
        for (int i = 0; i < data.length; i++) {
            sb.append(String.format("%02x", data[i]));
        }
        Log.e("收到的条码秤数据", sb.toString());
        byte[] icSh = new byte[4];
        System.arraycopy(data, 1, icSh, 0, 4);
        // CRC16Util.byteArrayToIntFour turns the four bytes into an int that must equal
        // packageNum, the same number the outgoing header carries in bytes 1–4.
        int result = CRC16Util.byteArrayToIntFour(icSh);
        if (result == packageNum) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *获取热键的数组
     * @param keyInfos
     * @return
     */
    private static byte[] getKeyByteArray(List<OpenKeyInfo> keyInfos,int num) {
        // 17-byte header plus 4 bytes per key plus 2 CRC bytes: 275 bytes for a 64-entry package
        // and 211 for the 48-entry last one.
        byte[] bytes = new byte[19+keyInfos.size()*4];


        byte[] byte1 = new byte[17];
        byte[] byte4 = new byte[keyInfos.size()*4];


        byte1[0] = (byte)0x03;//header
        // Package number in bytes 1–4, most significant byte first; the scale's reply must echo
        // it.
        byte1[1] = (byte) ((num >> 24) & 0xFF);
        byte1[2] = (byte) ((num >> 16) & 0xFF);
        byte1[3] = (byte) ((num >> 8) & 0xFF);
        byte1[4] = (byte) (num & 0xFF);

        byte1[5] = (byte)0x00;//数据段总长
        byte1[6] = (byte)0x0A;

        byte1[7] = (byte)0x90;//PLU控制块标（90）
        byte1[8] = (byte)0xA1;//PLU传送指令 A1
        // Package 3 gets different values in bytes 13–14 than packages 0–2, together with its
        // shorter 48-entry body.
        if (num == 3) {
            byte1[13] = (byte) 0x00;//此包内组数
            byte1[14] = (byte) 0xC2;
        }else {
            byte1[13] = (byte) 0x01;
            byte1[14] = (byte) 0x02;



        }
        int sum = 0;
        // Sums bytes 1–14 as signed bytes and keeps the low 8 bits, which equals the unsigned sum
        // mod 256; for package 0, 0x0A+0x90+0xA1+0x01+0x02 = 0x13E, stored as 0x3E.
        for(int i =1;i<15;i++){

            sum  = sum + byte1[i];
        }
        byte1[15] = (byte)sum; //校验和（需计算）
        byte1[16] = (byte)0x04; //尾标

        // 每个热键占4字节：3字节BCD的PLU号加1字节0
        int i = 0;
        for (OpenKeyInfo keyInfo : keyInfos) {
            // str2Bcd must yield at least 3 bytes for the decimal PLU number, or System.arraycopy
            // throws IndexOutOfBoundsException; only the first 3 are used, and cut serves only for
            // its length.
            byte[] bytes1 = BcdUtil.str2Bcd(String.valueOf(keyInfo.getPlu()));
            byte[] cut = new byte[3];
            System.arraycopy(bytes1,0,byte4,i,cut.length);
            i = i + cut.length;
            byte4[i] = (byte)0x00;
            i = i + 1;
        }

        // The CRC covers only the key entries, not the header, and is appended as the last 2 bytes
        // at offset 17+4n.
        byte[] byte2 = CRC16Util.CRC_XModem(byte4);
        System.arraycopy(byte1, 0, bytes, 0, 17);
        System.arraycopy(byte4, 0, bytes, 17,byte4.length);
        System.arraycopy(byte2, 0, bytes, 17+byte4.length, 2);
        StringBuilder sb1 = new StringBuilder();
        // Debug log of the whole package in 4-byte groups.
        for(int t = 0;t<bytes.length;t++) {
            sb1.append(String.format("%02x", bytes[t]));
            if((t+1)%4 == 0) {
                sb1.append("  ");
            }
        }
        Log.e("0628 hot key package",sb1.toString());
        return bytes;
    }

    /**
     * 清除电子秤中的商品
     * @param ip
     * @throws DeviceOpException
     */
    public static void clearPlu(String ip)  throws DeviceOpException {
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(5000);
            byte[] buf = new byte[50];//创建一个字节数组用来存放数据报中的数据
            byte[] rec = new byte[50];//从秤中接收到的数据
            DatagramPacket recPacket = new DatagramPacket(rec, rec.length);
            DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName(ip), 5002);
            mCount = 1;
            // Package number 0 goes into the header, but parseClearRespData compares the reply
            // with the shared packageNum, which this method does not set; it holds the number of
            // the last goods or hot-key package, or 0 if none was sent.
            sendPacket.setData(getClearByteArray(0));//设置发送的数据
            // The helper's result is ignored, so the caller cannot tell whether the scale
            // acknowledged the clear.
            sendClearAndReceive(sendPacket, recPacket, socket);
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private static byte[] getClearByteArray(int num) {
        // A 17-byte header with no data block or CRC; byte1 is only another name for bytes, so its
        // writes fill the returned array.
        byte[] bytes = new byte[17];

        byte[] byte1 = bytes;
        byte1[0] = (byte)0x03;//header
        byte1[1] = (byte) ((num >> 24) & 0xFF);
        byte1[2] = (byte) ((num >> 16) & 0xFF);
        byte1[3] = (byte) ((num >> 8) & 0xFF);
        byte1[4] = (byte) (num & 0xFF);
        byte1[5] = (byte)0x00;//数据段总长
        byte1[6] = (byte)0x0A;
        byte1[7] = (byte)0x90;//PLU控制块标（90）
        byte1[8] = (byte)0x0A;//指令 0A
        int sum = 0;
        // Same checksum as the other headers; for num 0, 0x0A+0x90+0x0A = 0xA4.
        for(int i =1;i<15;i++){

            sum  = sum + byte1[i];
        }
        byte1[15] = (byte)sum; //校验和（需计算）
        byte1[16] = (byte)0x04; //尾标
        return bytes;
    }

    private static boolean sendClearAndReceive(DatagramPacket sendPacket,DatagramPacket recPacket,DatagramSocket socket)  throws DeviceOpException {
        try {
            socket.send(sendPacket);
            try {
                socket.receive(recPacket);
                // A reply that fails the check leaves isContinue unchanged and is not retried, so
                // the returned value is whatever the shared field held before.
                if(parseClearRespData(recPacket)) {
                    isContinue = true;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // Retries by calling itself, three attempts in all, and after the last timeout
                // sets false without throwing.
                if (mCount <= 2) {
                    mCount++;
                    sendClearAndReceive(sendPacket, recPacket, socket);
                } else {
                    isContinue = false;
                }
            }
        } catch (DeviceOpException e) {
            e.printStackTrace();
            isContinue = false;
        } catch (Exception e) {
            e.printStackTrace();
            isContinue = false;
            return false;
        }
        return isContinue;
    }

    private static boolean parseClearRespData(DatagramPacket recPacket) {
        if (recPacket.getLength() < 2) {
            return false;
        }
        byte[] data = recPacket.getData();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            sb.append(String.format("%02x", data[i]));
        }
        byte[] icSh = new byte[4];
        System.arraycopy(data, 1, icSh, 0, 4);
        int result = CRC16Util.byteArrayToIntFour(icSh);
        if (result == packageNum) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取消发送信息
     */
    public static void cancelSend() {
        // Only sets the flag; the goods and hot-key loops see it before their next packet, and
        // nothing in this class clears it, so later sends stop at their first check until it is
        // set back to false.
        isCancel = true;
    }

    /**
     * ip 秤发送信息并接收
     * @param sendPacket
     * @param recPacket
     * @param socket
     * @return
     * @throws DeviceOpException
     */
    private static boolean sendAndReceive(DatagramPacket sendPacket, DatagramPacket recPacket, DatagramSocket socket) throws DeviceOpException {
        try {
            socket.send(sendPacket);
            try {
                socket.receive(recPacket);
                // Used for goods items and, through the retry path, for hot-key packages; a reply
                // with the wrong package number is treated as a timeout and resent.
                if(parseRespData(recPacket)) {
                    isContinue = true;
                } else {
                    throw new SocketTimeoutException("connection time out");
                }
            } catch (SocketTimeoutException e) {
                // Attempts are counted in the shared mCount: the first call runs at 1, retries at
                // 2 and 3, and after the third failure isContinue becomes false without throwing,
                // so sendGoods sees false and posts -2.
                if (mCount <= 2) {//重发机制，总共3次
                    mCount++;
                    sendAndReceive(sendPacket, recPacket, socket);
                } else {
                    isContinue = false;
                }
            }
        } catch (DeviceOpException e) {
            isContinue = false;
        } catch (Exception e) {
            // Other exceptions return false at once, with no retry.
            isContinue = false;
            return false;
        }
        return isContinue;
    }

    /**
     * 发送店铺代码并接收反应
     * @param sendPacket
     * @param recPacket
     * @param socket
     * @return
     * @throws DeviceOpException
     */
    private static boolean sendShopCodeAndReceive(DatagramPacket sendPacket, DatagramPacket recPacket, DatagramSocket socket) throws DeviceOpException {
        try {
            socket.send(sendPacket);
            try {

                socket.receive(recPacket);
                // parseShopCodeRespData accepts any reply of 2 or more bytes, so only a timeout or
                // a 0- or 1-byte reply leads to a resend.
                if(parseShopCodeRespData(recPacket)) {
                    isContinue = true;
                } else {
                    throw new SocketTimeoutException("connection time out");
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                if (mCount <= 2) {//重发机制，总共3次
                    mCount++;
                    sendShopCodeAndReceive(sendPacket, recPacket, socket);
                } else {
                    isContinue = false;
                    // Unlike sendAndReceive, the final failure is thrown as
                    // DeviceOpException(10000), which the outer handler rethrows to the caller.
                    throw new DeviceOpException(10000);
                }
            }
        } catch (DeviceOpException e) {
            e.printStackTrace();
            isContinue = false;
            throw new DeviceOpException(10000);
        } catch (Exception e) {
            e.printStackTrace();
            isContinue = false;
            return false;
        }
        return isContinue;
    }

    /**
     * 发送条码样式并接收反应
     * @param sendPacket
     * @param recPacket
     * @param socket
     * @return
     * @throws DeviceOpException
     */
    private static boolean sendBarcodeAndReceive(DatagramPacket sendPacket, DatagramPacket recPacket, DatagramSocket socket) throws DeviceOpException {
        try {
            socket.send(sendPacket);
            try {

                socket.receive(recPacket);
                // Same retry and failure handling as the shop-code exchange; only the reply parser
                // and its log tag differ.
                if(parseBarcodeRespData(recPacket)) {
                    isContinue = true;
                } else {
                    throw new SocketTimeoutException("connection time out");
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                if (mCount <= 2) {//重发机制，总共3次
                    mCount++;
                    sendBarcodeAndReceive(sendPacket, recPacket, socket);
                } else {
                    isContinue = false;
                    throw new DeviceOpException(10000);
                }
            }
        } catch (DeviceOpException e) {
            e.printStackTrace();
            isContinue = false;
            throw new DeviceOpException(10000);
        } catch (Exception e) {
            e.printStackTrace();
            isContinue = false;
            return false;
        }
        return isContinue;
    }

    /**
     * 解析店铺代码返回的数据格式
     * @param recPacket
     * @return
     */
    private static boolean parseShopCodeRespData(DatagramPacket recPacket) {

        // Only the reply length is checked; the content is logged and not compared with anything.
        if (recPacket.getLength() < 2) {
            Log.e("check fail","1");
            return false;
        }
        byte[] data = recPacket.getData();
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i<data.length;i++) {

            sb.append(String.format("%02x", data[i]));
        }
        Log.e("0220 shopCode msg", sb.toString());
        return true;
    }

    private static boolean parseBarcodeRespData(DatagramPacket recPacket) {

        // As with the shop-code reply, any reply of at least 2 bytes is accepted.
        if (recPacket.getLength() < 2) {
            Log.e("check fail","1");
            return false;
        }
        byte[] data = recPacket.getData();
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i<data.length;i++) {

            sb.append(String.format("%02x", data[i]));
        }
        Log.e("0219 ip device msg", sb.toString());
        return true;
    }

    /**
     * 检验返回的校验值是否正确
     * @param recPacket
     * @return
     */
    private static boolean parseRespData(DatagramPacket recPacket) {
        // Same check as parseKeyRespData without the log: reply bytes 1–4 must equal packageNum,
        // so for goods item 5 the reply must carry 5 there.
        if (recPacket.getLength() < 2) {
            return false;
        }
        byte[] data = recPacket.getData();
        byte[] icSh = new byte[4];
        System.arraycopy(data, 1, icSh, 0, 4);
        int result = CRC16Util.byteArrayToIntFour(icSh);
        if (result == packageNum) {
            return true;
        } else {
            return false;
        }

    }
    /**
     * 封装条码样式数据
     * @return
     */
    private static byte[] getBarcodeArray(int id) {
        // 17-byte header plus a 9-byte data block with no CRC; header bytes 1–4 stay 0, so the
        // package number is 0.
        byte[] bytes = new byte[26];
        byte[] header = new byte[17];//包头
        header[0] = (byte)0x03;//header
        header[5] = (byte)0x00;//数据段总长
        header[6] = (byte)0x0A;//长度
        header[7] = (byte)0x90;//PLU控制块标（90）
        header[8] = (byte)0xC3;//指令 C3
        // The checksum of bytes 1–14 accumulates directly in byte 15, which starts at 0:
        // 0x0A+0x90+0xC3 = 0x15D, stored as 0x5D.
        for(int i =1;i<15;i++){

            header[15] += header[i];
        }
        header[16] = (byte)0x04;
        System.arraycopy(header, 0, bytes, 0, 17);

        // Data block: FF FF FF, one byte taken from the style id, then five FF bytes.
        byte[] data = new byte[9];
        byte[] extra = new byte[]{(byte)0xFF,(byte)0xFF,(byte)0xFF};
        System.arraycopy(extra, 0, data, 0, extra.length);
        byte[] byte2 = HexUtil.intToByteArray(id);
        for (int i = 0; i < byte2.length; i++) {
            Log.e("byte2["+i+"]",String.format("%02x",byte2[i]));
        }
        // Only the byte at index 3 of HexUtil.intToByteArray(id) is sent; the other bytes are only
        // logged.
        data[3] = (byte)byte2[3];
        byte[] extra2 = new byte[]{(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF};
        System.arraycopy(extra2, 0, data, 4, extra2.length);
        System.arraycopy(data, 0, bytes, 17, 9);
        StringBuilder sb = new StringBuilder();
        for(int t = 0;t<data.length;t++) {
            sb.append(String.format("%02x", data[t]));
            sb.append("  ");
        }
        Log.e("0219 barcode package",sb.toString());
        return bytes;
    }

    /**
     * 封装店铺代码数据
     * @return
     */
    private static byte[] getShopCodeArray(int sc) {
        byte[] bytes = new byte[26];
        byte[] header = new byte[17];//包头
        header[0] = (byte)0x03;//header
        header[5] = (byte)0x00;//数据段总长
        header[6] = (byte)0x0A;//长度
        header[7] = (byte)0x90;//PLU控制块标（90）
        // Same command byte and header as the barcode-style packet, hence the same checksum 0x5D;
        // the two packets differ only in which data bytes carry values.
        header[8] = (byte)0xC3;//指令 C3
        for(int i =1;i<15;i++){

            header[15] += header[i];
        }
        header[16] = (byte)0x04;
        System.arraycopy(header, 0, bytes, 0, 17);

        byte[] data = new byte[9];
        // As in getBarcodeArray, index 3 of each HexUtil.intToByteArray result is taken: the shop
        // code goes in data byte 0, the constant 2 in data byte 3, and the rest are FF.
        byte[] byte2 = HexUtil.intToByteArray(sc);
        byte[] byte3 = HexUtil.intToByteArray(2);
        data[0] = (byte)byte2[3];
        System.arraycopy(byte2, 3, data, 0, 1);
        byte[] extra = new byte[]{(byte)0xFF,(byte)0xFF,(byte)byte3[3],(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF};
        System.arraycopy(extra, 0, data, 1, extra.length);
        System.arraycopy(data, 0, bytes, 17, 9);
        StringBuilder sb = new StringBuilder();
        for(int t = 0;t<data.length;t++) {
            sb.append(String.format("%02x", data[t]));
            sb.append("  ");
        }
        Log.e("0220 shopCode package",sb.toString());
        return bytes;
    }

    /**
     * 封转商品数组
     * @param pluInfo
     * @param num
     * @return
     */
    private static byte[] getByteArray(OpenPluInfo pluInfo,int num) {

        // 531 bytes = 17-byte header + 512-byte record + 2-byte CRC, one packet per PLU item.
        byte[] bytes = new byte[531];

        byte[] byte1 =   new byte[17];
        byte[] byte4 =   new byte[512];


            byte1[0] = (byte)0x03;//header
                byte1[1] = (byte) ((num >> 24) & 0xFF);
                byte1[2] = (byte) ((num >> 16) & 0xFF);
                byte1[3] = (byte) ((num >> 8) & 0xFF);
                byte1[4] = (byte) (num & 0xFF);
            byte1[5] = (byte)0x00;//数据段总长
                byte1[6] = (byte)0x0A;//长度
                byte1[7] = (byte)0x90;//PLU控制块标（90）
                // Command 0x00, with bytes 13–14 set to 2; for item 0 the checksum is
                // 0x0A+0x90+0x02+0x02 = 0x9E.
                byte1[8] = (byte)0x00;//商品下载指令 00
            byte1[13] = (byte)0x02;//同步数据类别 02
                byte1[14] = (byte)0x02;//全部单价
                      for(int i =1;i<15;i++){

            byte1[15] += byte1[i];
        }
        byte1[16] = (byte)0x04;

        // Record offsets 0–2 hold the PLU number in BCD, with the same 3-byte requirement on
        // str2Bcd as the hot-key entries.
        byte[] fill = BcdUtil.str2Bcd(String.valueOf(pluInfo.getPlu()));
        System.arraycopy(fill, 0, byte4, 0, 3);
        try {
            // Offset 3 holds the PLU number's decimal text in GBK; any text that reaches offset 39
            // is overwritten by the next field.
            byte[] nameBytes = String.valueOf(pluInfo.getPlu()).getBytes("GBK");
            System.arraycopy(nameBytes, 0, byte4, 3, nameBytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] code = HexUtil.intToByteArray(pluInfo.getBarcodeId());

        byte4[39] = (byte)0x16;

        try {
            // The item name in GBK starts at offset 41 and has 120 bytes before the price at 161,
            // where a longer name is overwritten; a null name or one over 471 bytes throws inside
            // this try before anything is copied, leaving the name area zero.
            byte[] nameBytes = pluInfo.getName().getBytes("GBK");
            System.arraycopy(nameBytes, 0, byte4, 41,nameBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The price bytes from CRC16Util.toHH6 are copied in full at offset 161, ahead of the
        // fixed block that starts at 167.
        byte[] price = CRC16Util.toHH6(pluInfo.getPrice());

        System.arraycopy(price, 0, byte4, 161, price.length);

        // 17 bytes at offsets 167–183: zeros except index 3 of the barcode id's
        // HexUtil.intToByteArray result at offset 174 and 0x01 at offset 182.
        byte[] extra = new byte[]{(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)code[3],(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x01,(byte)0x00};
        System.arraycopy(extra, 0, byte4, 167, 17);



        // Sale type 1 sets offset 184 to 1; any other value, not just 0, writes 0.
        if (pluInfo.getSaleType() == 1) {
            byte4[184] = (byte)0x01;
        } else {
            byte4[184] = (byte)0x00;
        }
        byte4[185] = (byte)0x81;
        // The CRC covers the full 512-byte record, including its unused zero bytes, and lands at
        // offsets 529–530.
        byte[] byte2 = CRC16Util.CRC_XModem(byte4);
        System.arraycopy(byte1, 0, bytes, 0, 17);
        System.arraycopy(byte4, 0, bytes, 17,byte4.length);
        System.arraycopy(byte2, 0, bytes, 529, 2);
        return bytes;
    }
}
