/*
 * Turns a product list into TelrinixLSTool PLU records and sends them to a scale in one
 * sendPluArray call, reporting the outcome through SyncListener from the tool's callbacks rather
 * than by return value. The first sync for an ip creates a tool and sends only after onInit
 * reports success; later syncs reuse the cached tool and swap in a new listener bound to that
 * call's result. A rejected product becomes an "onError:" remark, and then no records are sent at
 * all. writeToFile instead writes the products as tab-separated text into the app's files
 * directory.
 */
package com.ke51.scale.util;

import ElbeRio.TelrinixLSTool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ke51.scale.SyncListener;
import com.ke51.scale.model.BarcodeScale;
import com.ke51.scale.model.ScatterPro;
import com.ke51.scale.model.SyncResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sends products to scales through the TelrinixLSTool SDK, keeping one tool per ip. The singleton
 * keeps the first Context it is given.
 */
public class DingJianSyncTool {

    /**
     * Created lazily by the first call to get.
     */
    private static DingJianSyncTool instance;
    private Context mContext;
    /**
     * Holds only tools whose Init succeeded.
     */
    private HashMap<String, TelrinixLSTool> mMapTool;
    private String TAG = "Telrinix";
    private String SAVE_FILE_NAME = "last_pro.txt";

    private DingJianSyncTool(Context context) {
        mContext = context;
        mMapTool = new HashMap<>();
    }

    public static DingJianSyncTool get(Context context) {
        if (instance == null) {
            instance = new DingJianSyncTool(context);
        }
        return instance;
    }

    /**
     * An empty list returns without any callback. Anything thrown before the tool takes over, such
     * as an empty ip or a rejected product on a cached tool, is reported at once as an "onError:"
     * remark.
     */
    public void sync(final List<ScatterPro> list, final BarcodeScale scale, final SyncListener listener) {
        if (list.isEmpty()) {
            return;
        }
        final SyncResult result = new SyncResult();
        try {
            sync(list, scale, listener, result);
        } catch (Throwable e) {
            e.printStackTrace();
            result.remark = "onError:" + e.getMessage();
            listener.onCompleted(result);
        }
    }

    private void sync(final List<ScatterPro> list, final BarcodeScale scale, final SyncListener listener, final SyncResult result) throws Exception {
        if (TextUtils.isEmpty(scale.ip)) {
            throw new Exception("电子秤ip为空");
        }
        final String ip = scale.ip;
        if (!mMapTool.containsKey(ip)) {
            final TelrinixLSTool tool = new TelrinixLSTool();
            // The tool is cached and the records are sent only after onInit reports success;
            // errors while building the records go to this listener's onError.
            tool.Init(ip, new TelrinixLSTool.TelrinixLsToolListener() {
                @Override
                public void onInit(boolean initialized, String err) {
                    Log.d(TAG, "onInit() called with: b = [" + initialized + "], s = [" + err + "]");
                    // A tool that failed to start is closed and not kept, so the next sync
                    // starts a new one.
                    if (!initialized) {
                        tool.UnInit();
                        onError("电子秤初始化失败");
                        return;
                    }
                    // Cached before sending, so the tool is reused even if this first send fails.
                    mMapTool.put(ip, tool);
                    try {
                        execSync(list, tool);
                    } catch (Exception e) {
                        onError(e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDataClearCompleted(boolean result) {

                }

                @Override
                public void onRecvPluData(TelrinixLSTool.St_Plu_Data item, int index) {

                }

                @Override
                public void onRecvPluNoteData(ArrayList<TelrinixLSTool.St_Plu_Data> plus) {

                }

                @Override
                public void onRecvHotKeyData(ArrayList<TelrinixLSTool.St_HotKey> hks) {

                }

                @Override
                public void onSendData(boolean b, boolean b2, String s) {
                    Log.d(TAG, "null() called with: b = [" + b + "], b2 = [" + b2 + "], s = [" + s + "]");
                    // The second flag of onSendData becomes the result, and on failure the scale's
                    // message is kept as the remark.
                    result.succeed = b2;
                    if (!b2) {
                        result.remark = "传称失败:" + s;
                    }
                    listener.onCompleted(result);
                }

                @Override
                public void onSendHotKey(boolean b, String s) {

                }

                @Override
                public void onError(String s) {
                    Log.d(TAG, "onError() called with: s = [" + s + "]");
                    result.remark = "onError:" + s;
                    listener.onCompleted(result);
                }
            });
        } else {
            TelrinixLSTool tool = mMapTool.get(ip);

            // Replaces the cached tool's listener so callbacks from this send update this call's
            // result and listener, not those of an earlier call; its onInit only logs, since the
            // tool is already set up.
            tool.m_listener = new TelrinixLSTool.TelrinixLsToolListener() {
                @Override
                public void onInit(boolean b, String s) {
                    Log.d(TAG, "onInit() called with: b = [" + b + "], s = [" + s + "]");
                }

                @Override
                public void onDataClearCompleted(boolean b) {

                }

                @Override
                public void onRecvPluData(TelrinixLSTool.St_Plu_Data stPluData, int i) {

                }

                @Override
                public void onRecvPluNoteData(ArrayList<TelrinixLSTool.St_Plu_Data> arrayList) {

                }

                @Override
                public void onRecvHotKeyData(ArrayList<TelrinixLSTool.St_HotKey> arrayList) {

                }

                @Override
                public void onSendData(boolean b, boolean b2, String s) {
                    Log.d(TAG, "null() called with: b = [" + b + "], b2 = [" + b2 + "], s = [" + s + "]");
                    result.succeed = b2;
                    if (!b2) {
                        result.remark = "onSendData:" + s;
                    }
                    listener.onCompleted(result);
                }

                @Override
                public void onSendHotKey(boolean b, String s) {

                }

                @Override
                public void onError(String s) {
                    Log.d(TAG, "onError() called with: s = [" + s + "]");
                    result.remark = "onError:" + s;
                    listener.onCompleted(result);
                }
            };
            execSync(list, tool);
        }
    }

    /**
     * Builds every record before sending anything, so one bad product aborts the whole batch
     * through its exception.
     */
    private void execSync(List<ScatterPro> list, TelrinixLSTool tool) throws Exception {

        ArrayList<TelrinixLSTool.St_Plu_Data> plus = new ArrayList<>();
        for (ScatterPro pro : list) {
            try {
                String barCode = pro.bar_code;
                String unitName = pro.unit_name;
                // Barcodes shorter than seven characters are rejected; longer ones pass.
                if (barCode.length() < 7) {
                    throw new Exception("错误的条码：" + barCode + "，" + pro.name);
                }
                // The PLU number comes from serialnum, then plu, then barcode characters 2 to 6:
                // "2012345" gives "12345", that is 12345. Text that is not an integer becomes 0.
                String plu = pro.serialnum;
                if (TextUtils.isEmpty(plu)) {
                    plu = pro.plu;
                }

                if (TextUtils.isEmpty(plu)) {
                    plu = barCode.substring(2, 7);
                }
                // Code 4 for units that Utils.isUnitOfWeigh accepts, 10 for all others.
                int unit = 10;
                if (Utils.isUnitOfWeigh(unitName)) {
                    unit = 4;
                }
                // The department is the first barcode character, for example 2 from "2012345"; a
                // non-digit gives 0.
                byte depart = (byte) DecimalUtil.parse(barCode.substring(0, 1));

                TelrinixLSTool.St_Plu_Data data = tool.new St_Plu_Data();
                data.dPrice = DecimalUtil.trim(pro.price);
                data.strName = pro.name;
                data.iPluNo = DecimalUtil.parseInt(plu);
                data.ucUnit = (byte) unit;
                data.ucBarcodeType = 22;
                data.ucLabelNo = 1;
                data.ucDepart = depart;
                // The full barcode goes out as the PLU code, while iPluNo may come from other
                // fields.
                data.strPluCode = pro.bar_code;

                plus.add(data);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        tool.sendPluArray(plus);
    }


    /**
     * 将商品数据写入txt文件
     *
     * @param list 商品集合
     * @return 文件路径
     */
    public String writeToFile(ArrayList<ScatterPro> list) throws IOException {

        File file = getSaveFileDir();
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file.createNewFile();
            }
        }
        file = new File(file, SAVE_FILE_NAME);
        if (!file.exists()) {
            file.createNewFile();
        }

        StringBuffer sb = new StringBuffer();

        for (ScatterPro pro : list) {
            String name = pro.name;
            String barcode = pro.bar_code;
            float price = DecimalUtil.trim(pro.price);

            String plu = pro.plu;
            if (TextUtils.isEmpty(plu)) {
                plu = pro.serialnum;
            }
            sb.append(barcode).append("\t");
            sb.append(name).append("\t");
            sb.append("" + price).append("\t");
            sb.append(pro.isUnitOfWeight() ? "4" : "10").append("\t");
            sb.append("1").append("\t");
            sb.append("1").append("\t");
            sb.append("1").append("\t");
            sb.append("0").append("\t");
            sb.append("0").append("\t");
            sb.append("0").append("\r\n");
        }
        // The stream does not append, so each call replaces the previous list; the bytes use the
        // platform default charset.
        FileOutputStream fos = new FileOutputStream(file);
        byte[] bytes = sb.toString().getBytes();
        fos.write(bytes);
        fos.close();
        return file.getAbsolutePath();
    }


    /**
     * The "txt" directory under the app's files directory, taken from the Context the singleton
     * kept.
     */
    private File getSaveFileDir() {
        return new File(mContext.getFilesDir(), "txt");
    }

    private File getSaveFile() {
        return new File(getSaveFileDir(), SAVE_FILE_NAME);
    }

    /**
     * Forgets the cached tools, so the next sync for each ip runs Init again.
     */
    public void reset() {
        mMapTool.clear();
    }
}
