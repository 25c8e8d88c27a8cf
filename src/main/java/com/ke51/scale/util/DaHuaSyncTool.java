/*
 * Sends a list of products to a barcode scale over a TCP link from NetLinkQueue on port 4001, one
 * text record per valid product, and reports progress and a final SyncResult through SyncListener.
 * In the connect callback, sync checks and builds each record, writes it, then reads the scale's
 * reply up to a carriage return before moving to the next product. The single shared instance
 * keeps a busy flag per ip plus the latest socket and streams, which closeConnect and onDestroy
 * use to drop the link. After onDestroy, every sync stops at its first product until init is
 * called. The toAreaCode methods turn a product name into four-digit GB2312 zone and position
 * codes for the record's H field.
 */
package com.ke51.scale.util;

import android.text.TextUtils;
import android.util.Log;

import com.ke51.scale.SyncListener;
import com.ke51.scale.model.BarcodeScale;
import com.ke51.scale.model.ScatterPro;
import com.ke51.scale.model.SyncResult;
import com.ke51.scale.net.NetLinkQueue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaHuaSyncTool {

    private static final DaHuaSyncTool ourInstance = new DaHuaSyncTool();

    public static DaHuaSyncTool get() {
        return ourInstance;
    }

    /**
     * The socket and streams of the most recent connection, kept so closeConnect can close them
     * from outside the running sync.
     */
    private Socket mSocket;
    private boolean mDestroy;
    /**
     * Busy flag per scale ip: set true once a connection is up and back to false when that sync
     * finishes, fails or aborts; sync skips an ip whose flag is true.
     */
    private Map<String, Boolean> mMapSyncing = new HashMap<>();
    private OutputStream mOutStream;
    private InputStream mInStream;

    private DaHuaSyncTool() {

    }

    /**
     * Returns without calling the listener when the list is empty or this ip is already syncing.
     * Otherwise the work runs in the connect callback, which reports through onSyncProcess for
     * each product it tried to send and through onCompleted at the end.
     */
    public void sync(final List<ScatterPro> list, final BarcodeScale scale, final SyncListener listener) {
        final String ip = scale.ip;
        boolean syncing = mMapSyncing.containsKey(ip) && mMapSyncing.get(ip);
        if (list.isEmpty() || syncing) {
            return;
        }
        final NetLinkQueue queue = NetLinkQueue.getQueue(ip, 4001);
        // Closes any socket left from an earlier sync before a new one opens, but only while no
        // other sync is running, so a sync to another scale keeps its connection.
        if (!mMapSyncing.containsValue(true)) {
            closeConnect();
        }
        queue.connect(new OnConnectListener() {
            @Override
            public void onConnected(Socket socket) {
                StringBuffer sb = new StringBuffer();
                SyncResult result = new SyncResult();
                // The busy flag is set only here, after the link is up, so it covers the whole
                // loop below.
                mMapSyncing.put(ip, true);
                try {
                    final InputStream inStream = socket.getInputStream();
                    final OutputStream outStream = socket.getOutputStream();
                    // Stored in the fields so onDestroy can close this connection while the loop
                    // runs.
                    mSocket = socket;
                    mInStream = inStream;
                    mOutStream = outStream;
                    int allCount = list.size();
                    int succeedCount = 0;
                    int failCount = 0;
                    int connectTimeoutCount = 0;
                    // Holds products whose record was built but whose reply has not arrived yet;
                    // products skipped for a bad barcode or price never enter it.
                    final Map<String, ScatterPro> fail_map = new HashMap<>();
                    List<Integer> listRet = new ArrayList<>();
                    for (ScatterPro pro : list) {

                        // Checked before each product, so onDestroy stops the loop between
                        // records; the outer catch reports the exception's message as the remark.
                        if (mDestroy) {
                            throw new RuntimeException("传称服务被中断");
                        }
                        String strPlu = pro.plu;
                        // The PLU keeps only its last four characters and is zero-padded: "123456"
                        // becomes "3456", "7" becomes "0007", and text that does not parse as an
                        // integer becomes "0000".
                        if (strPlu.length() > 4) {
                            strPlu = strPlu.substring(strPlu.length() - 4);
                        }
                        strPlu = String.format("%04d", DecimalUtil.parseInt(strPlu));

                        String barCode = pro.bar_code;
                        if (TextUtils.isEmpty(barCode) || barCode.length() != 7) {//校验格式
                            sb.append(pro.name + ":条码字段错误。\n");
                            continue;
                        }
                        // The A field carries the six characters after the first: "2012345"
                        // becomes "012345".
                        barCode = barCode.substring(1, 7);

                        // Key built from the PLU and the second barcode character; two products
                        // that share both also share one entry.
                        String key = "0w" + strPlu + "a" + pro.bar_code.substring(1, 2);
                        fail_map.put(key, pro);

                        float price = DecimalUtil.trim(pro.price);

                        //换算为每千克单价
                        String unit = pro.unit_name;
                        // For example, 6.5 per 斤 becomes 13 and 6.5 per 两 becomes 130; any unit
                        // not listed keeps its price.
                        if (unit.equals("斤")) {
                            price *= 2;
                        }
                        if (unit.equals("两")) {
                            price *= 20;
                        } else if (unit.equalsIgnoreCase("g") || unit.equals("克")) {
                            price *= 1000;
                        }
                        // subZeroAndDot rounds to two places and drops a zero fraction, so 13.0
                        // gives "13" while 12.5 stays "12.5".
                        String sprice = DecimalUtil.subZeroAndDot(price);
                        // The B field holds five digits of hundredths, so prices longer than five
                        // characters or of 1000 or more are rejected: 999.9 passes, 1000 does not.
                        if (TextUtils.isEmpty(sprice) || sprice.length() > 5 || DecimalUtil.trim(sprice) >= 1000) {
                            sb.append(pro.name + ":价格字段错误。\n");
                            continue;
                        }

                        float trim = DecimalUtil.trim(sprice);
                        // The price is sent in hundredths and padded to five digits. For example,
                        // 12.5 becomes "01250".
                        long trim1 = (long) DecimalUtil.trim(trim * 100);
                        String price1 = String.format("%05d", trim1);
                        // C field: 0 for a product sold by weight, 1 otherwise.
                        int weight = pro.isUnitOfWeight() ? 0 : 1;
                        // E field takes the first two barcode characters, for example "20" from
                        // "2012345".
                        String exType = pro.bar_code.substring(0, 2);

                        // H field: four digits per character of the name, followed by "00"; an
                        // empty name gives just "00".
                        String areaCode = toAreaCode(pro.name);
                        StringBuilder stringBuilder = new StringBuilder();

                        stringBuilder.append("!0W" + strPlu);
                        stringBuilder.append("A" + barCode);
                        stringBuilder.append("B" + price1);
                        stringBuilder.append("C" + weight);
                        stringBuilder.append("D" + "360");
                        stringBuilder.append("E" + exType);
                        stringBuilder.append("F" + "00000");
                        stringBuilder.append("G" + "0");
                        stringBuilder.append("H" + areaCode + "00");
                        stringBuilder.append("I" + "00" + "J");
                        stringBuilder.append("\n");

                        byte[] ret = new byte[128];
                        int len = -1;
                        try {
                            outStream.write(stringBuilder.toString().getBytes());
                            stringBuilder.setLength(0);
                            try {
                                // A first read of -1 (end of stream) counts as a read failure;
                                // otherwise bytes are gathered until a carriage return (13).
                                int a = inStream.read();
                                if (a != -1) {
                                    while (a != 13) {//读到\r结束
                                        // A reply running past 100 bytes is dropped and reading
                                        // stops, leaving len at 0, which the code below counts as
                                        // a success with an empty reply.
                                        if (listRet.size() > 100) {
                                            listRet.clear();
                                            break;
                                        }
                                        listRet.add(a);
                                        a = inStream.read();
                                    }

                                } else {
                                    throw new RuntimeException("读取失败");
                                }
                                len = listRet.size();
                                ret = new byte[len];
                                for (int i = 0; i < len; i++) {
                                    ret[i] = listRet.get(i).byteValue();
                                }
                                listRet.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                                sb.append(pro.name + ":读取结果失败。\n");
                                // Rethrown so the outer catch also records the product as failed
                                // and counts it toward the error limit; len stays -1, so it also
                                // counts as a failure below.
                                throw e;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sb.append(pro.name + "同步失败。\r\n");
                            connectTimeoutCount++;
                        }

                        //累计10次异常
                        if (connectTimeoutCount >= 10) {
                            result.remark = "与条码秤的连接异常 \r\n" + sb.toString();
                            listener.onCompleted(result);
                            mMapSyncing.put(ip, false);
                            return;
                        }

                        // Progress is the product's 1-based position in the whole list, so skipped
                        // products still advance the reported count.
                        int procCount = list.indexOf(pro) + 1;
                        listener.onSyncProcess(procCount, allCount);
                        if (len == -1) {
                            failCount++;
                        } else {
                            byte[] bytes = new byte[len];
                            System.arraycopy(ret, 0, bytes, 0, len);

                            String retStr = new String(bytes);
                            retStr = retStr.trim();
                            // Any reply, empty or not, removes the product from fail_map; only a
                            // failed write or read leaves it there.
                            if (TextUtils.isEmpty(retStr)) {
                                fail_map.remove(key);
                                Log.i("Sync", pro.name + " ,plu:" + strPlu + " 已同步？ 返回 key 为空");
                            } else {
                                Log.i("Sync", retStr + "已同步");
                                fail_map.remove(key);
                            }
                            succeedCount++;
                        }
                    }
                    // Succeeds when nothing failed, or when more than ten products were given and
                    // failures are fewer than a tenth by integer division: with 25 products at
                    // most one failure is allowed, with 10 none. Skipped products appear only in
                    // the remark.
                    result.succeed = fail_map.isEmpty() || (fail_map.size() < allCount / 10 && allCount > 10);
                    result.remark = sb.toString();
                    listener.onCompleted(result);
                    Log.i("Sync", "同步完成，共：" + allCount + "条商品：成功:" + succeedCount + "条，失败:" + failCount + "条" + "fail_map_size:" + fail_map.size());

                } catch (Exception e) {
                    result.remark = e.getMessage();
                    listener.onCompleted(result);
                    e.printStackTrace();
                }

                // Reached after a normal finish and after an exception, but not after the early
                // return on ten errors.
                mMapSyncing.put(ip, false);
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectError(String msg) {
                SyncResult result = new SyncResult();
                result.succeed = false;
                result.remark = msg;
                mMapSyncing.put(ip, false);
                listener.onCompleted(result);
            }
        });
    }

    /**
     * Fields that are null are skipped; an IOException is logged rather than thrown.
     */
    private void closeConnect() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
            if (mOutStream != null) {
                mOutStream.close();
            }
            if (mInStream != null) {
                mInStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns one character into four digits. For a two-byte GB2312 character, 160 (128 plus 32) is
     * taken from each byte, so bytes 0xB0 and 0xA1 give "16" and "01", that is "1601". A one-byte
     * character gives "03" plus its code minus 32, so "A" (65) gives "0333".
     */
    public String toAreaCode1(String input) throws UnsupportedEncodingException {
        String unicode = "";
        byte[] gbk = input.getBytes("GB2312");
        if (gbk.length == 2) {
            for (byte b : gbk) {
                //转成区位码
                int i = Integer.parseInt(Integer.toHexString(b & 0xFF), 16) - 128 - 32;
                unicode += String.format("%02d", i);
            }
        } else if (gbk.length == 1) {
            unicode = "03" + padLeft(gbk[0] - 32);
        }


        // A result shorter than four digits, such as the empty one for input with no bytes, is
        // replaced by the code of "口"; a longer one is cut to four characters.
        if (unicode.length() != 4) {
            if(unicode.length() <= 4){//无法识别的字符用“口”代替
                return toAreaCode1("口");
            }
            unicode = unicode.substring(0, 4);
        }
        return unicode;
    }

    /**
     * Joins each character's four-digit code in order, so a three-character name gives twelve
     * digits; null or empty input gives "", and a character whose encoding fails adds nothing.
     */
    public String toAreaCode(String input) {

        if (TextUtils.isEmpty(input)) {
            return "";
        }

        String result = "";
        for (int i = 0; i < input.length(); i++) {
            int next = i + 1;
            String current = "";
            try {
                current = toAreaCode1(input.substring(i, next));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result += current;
            i = next - 1;
        }
        return result;
    }

    /**
     * Unlike toAreaCode, it applies no four-digit check or "口" fallback and passes the charset
     * exception to the caller.
     */
    public String toAreaCode2(String input) throws UnsupportedEncodingException {
        String unicode = "";

        for (int i = 0; i < input.length(); i++) {

            int next = i + 1;
            byte[] current = input.substring(i, next).getBytes("GB2312-80");
            String code = "";
            if (current.length == 2) {
                code = padLeft(((short) current[0]) - 0xA0) + padLeft(((short) current[1]) - 0xA0);
            } else {
                code = "03" + padLeft(current[0] - 32);
            }
            unicode += code;
            i = next - 1;
        }

        return unicode;
    }

    /**
     * Pads to at least two digits: 5 gives "05", and 123 stays "123".
     */
    public String padLeft(int num) {
        return String.format("%02d", num);
    }

    /**
     * Stops a running sync before its next product and closes the latest connection; later syncs
     * stop at once until init clears the flag.
     */
    public void onDestroy() {
        mDestroy = true;
        closeConnect();
    }

    /**
     * Allows syncs again after onDestroy and forgets every busy flag, including those of syncs
     * still running.
     */
    public void init() {
        mDestroy = false;
        mMapSyncing.clear();
    }

    /**
     * An exact, case-sensitive match against the listed weight units gives 0 and anything else
     * gives 1, the same values as the C field.
     */
    private static int weightCode(String unit) {
        String[] units = {"kg", "KG", "Kg", "kG", "千克", "公斤", "斤", "500g", "g", "G", "克", "两"};
        for (int i = 0, len = units.length; i < len; i++) {
            String unit1 = units[i];
            if (unit1.equals(unit)) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Callback that sync hands to NetLinkQueue.connect: onConnected receives the open socket, and
     * onConnectError receives a message.
     */
    public interface OnConnectListener {
        void onConnected(Socket socket);

        void onConnectError(String msg);
    }
}
