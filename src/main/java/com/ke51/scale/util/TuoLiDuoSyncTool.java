/*
 * Sends products to a scale through AOScale as JSON payloads, one batch after another. The public
 * sync converts the whole list into JSON objects and groups them into {"data": [...]} payloads in
 * list_total. It then starts the private sync at index 0. Each private call posts a delayed task
 * on the main thread that creates an AOScale, writes one payload to the scale's ip on port 3001
 * and waits for the event callback, which chains the next batch, reports completion or reports an
 * error. The mSyncing flag is shared across these calls and blocks a new sync until the chain
 * ends.
 */
package com.ke51.scale.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.ke51.scale.SyncListener;
import com.ke51.scale.model.BarcodeScale;
import com.ke51.scale.model.ScatterPro;
import com.ke51.scale.model.SyncResult;
import com.mt.rt.aoapi.AOScale;
import com.mt.rt.aoapi.CommListener;
import com.mt.rt.aoapi.DataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TuoLiDuoSyncTool {
    private static TuoLiDuoSyncTool instance;
    private Context mContext;

    /**
     * Creates the single instance on the first call. The context passed on later calls is ignored
     * because the instance keeps the first one.
     */
    public static TuoLiDuoSyncTool get(Context context) {
        if (instance == null) {
            instance = new TuoLiDuoSyncTool(context);
        }
        return instance;
    }

    private final Handler mHandler;

    private TuoLiDuoSyncTool(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        init();
    }

    public void onDestroy() {
    }


    /**
     * True from the first batch write until completion, a busy scale or an error event. While it
     * is set, the public sync returns without calling the listener.
     */
    private boolean mSyncing;

    static int PART_SIZE = 100;//分批次，每批发送的条数


    public void sync(final List<ScatterPro> productList, final BarcodeScale barcodeScale, final SyncListener listener) {
        // An empty list or a sync already in progress is ignored with no listener call.
        if ((!productList.isEmpty()) && !mSyncing) {

            final int part_size = PART_SIZE;
            final SyncResult result = new SyncResult();

            if (TextUtils.isEmpty(barcodeScale.ip)) {
                result.remark = "电子秤ip为空";
                listener.onCompleted(result);
                return;
            }

            ArrayList<JSONObject> list_total = new ArrayList<>();

            try {
                JSONObject jo_total = null;

                JSONArray jsonArray_total = new JSONArray();
                JSONObject jo;
                JSONObject jo2;
                JSONArray jsonArray2 = null;

                String plu;
                String barcode;
                double price;
                String unit_name = null;
                String unit;


                ScatterPro product;
                int size = productList.size();

                // part_size, 和 jsonArray_total 的长度相关

                for (int i = 0; i < size; i++) {
                    product = productList.get(i);

                    jo = new JSONObject();
                    plu = product.plu;
                    if (TextUtils.isEmpty(plu)) {
                        plu = "0";
                    }
                    jo.put("plu", plu);

                    barcode = product.bar_code;
                    jo.put("barcode", barcode);

                    // priceA
                    jo2 = new JSONObject();
                    price = DecimalUtil.trim(product.price);

                    unit_name = product.unit_name;

                    // Unit names map to KGM, GRM or PCS, with kg and g matched ignoring case; any
                    // other name, including 两, falls back to PCS. For 斤 the price is doubled to
                    // give a per-kilogram price: 12.5 per 斤 is sent as 25.0 with uom KGM, and
                    // unitDes keeps the original name.
                    unit = "PCS";
                    if (unit_name.equals("千克") || unit_name.equals("公斤") || unit_name.equalsIgnoreCase("kg")) {
                        unit = "KGM";
                    } else if (unit_name.equals("斤")) {
                        price = price * 2;// 斤转化为 kg，的价格
                        unit = "KGM";
                    } else if (unit_name.equalsIgnoreCase("g") || unit_name.equals("克")) {
                        unit = "GRM";
                    }

                    jo2.put("value", price);
                    jo2.put("uom", unit);
                    jo2.put("unitDes", unit_name);
                    jo2.put("type", "BasePrice");

                    jo.putOpt("priceA", jo2);

                    //Description      String[] 描述
                    jsonArray2 = new JSONArray();
                    jsonArray2.put(product.name);
                    jo.putOpt("descriptions", jsonArray2);

                    //Categories      String[]分类
                    String cate_id = product.cate_id;

                    // Categories are added only when cate_id is non-empty, while labels are always
                    // sent as an empty array.
                    if (!TextUtils.isEmpty(cate_id)) {
                        jsonArray2 = new JSONArray();
                        jsonArray2.put(cate_id);
                        jo.putOpt("categories", jsonArray2);
                    }

                    jo.putOpt("labels", new JSONArray());


                    jsonArray_total.put(jo);

                    // A payload is closed when i reaches PART_SIZE times one more than the number
                    // of payloads already closed, or at the last product. With PART_SIZE 100, the
                    // cuts come at i = 100 and i = 200, and a 250-product list ends with a third
                    // payload at i = 249.
                    if (i == (part_size * (list_total.size() + 1))) {
                        jo_total = new JSONObject();
                        jo_total.putOpt("data", jsonArray_total);
                        list_total.add(jo_total);

                        jo_total = new JSONObject();
                        jsonArray_total = new JSONArray();
                    } else {
                        if (i == size - 1) {
                            jo_total = new JSONObject();
                            jo_total.putOpt("data", jsonArray_total);
                            list_total.add(jo_total);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                result.succeed = false;
                result.remark = e.getMessage();
                listener.onCompleted(result);
                return;
            }


            if (list_total.size() > 0) {
                sync(barcodeScale, listener, result, 0, list_total, productList.size());
            }

        }
    }

    /**
     * Handles the batch at index cur and reschedules itself for cur + 1 from the event callback.
     * Batches are therefore written strictly one at a time, and result is shared across the whole
     * chain.
     */
    private void sync(final BarcodeScale barcodeScale, final SyncListener listener, final SyncResult result, final int cur, final ArrayList<JSONObject> list_total, final int total) {
        mSyncing = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String ip = barcodeScale.ip;
                List<Pair<String, Integer>> iPList = new ArrayList<Pair<String, Integer>>();
                int port = 3001;
                iPList.add(new Pair<String, Integer>(ip, port));
                AOScale aoScale = new AOScale(new CommListener() {
                    @Override
                    public void onEvent(int i, String s) {

                        // Events 1, 2, 3 and 14 are progress notices and are ignored; 6 marks the
                        // batch as written; any other code ends the sync as a failure.
                        switch (i) {
                            // 过程中的事件，不处理
                            case 1:
                            case 2:
                            case 3:
                            case 14:

                                break;
                            // 本批写入完成
                            case 6:

                                // On the last batch the shared result is marked successful.
                                // Otherwise the next batch is scheduled and progress is reported
                                // as (cur + 1) times PART_SIZE, clamped to total. For example, cur
                                // 0 of a 150-product list gives 100 of 150.
                                if (cur == (list_total.size() - 1)) {// 发送完成
                                    result.succeed = true;
                                    listener.onCompleted(result);
                                    mSyncing = false;
                                } else {
                                    //继续下一组
                                    sync(barcodeScale, listener, result, (cur + 1), list_total, total);

                                    int process = (cur + 1) * PART_SIZE;
                                    if (process > total) {// 够了
                                        process = total;
                                    }
                                    listener.onSyncProcess(process, total);
                                }

                                break;
                            // 其它事件均视为出错
                            default:
                                // The error path builds a new SyncResult instead of using the
                                // shared one. It takes its remark from mMapErrorDesc when the code
                                // is listed and leaves it unset otherwise.
                                SyncResult result = new SyncResult();
                                if (mMapErrorDesc.containsKey(i)) {
                                    result.remark = mMapErrorDesc.get(i);
                                }
                                listener.onCompleted(result);
                                mSyncing = false;
                                break;
                        }
                    }
                });

                // If AOScale reports a write in progress, the chain stops with a busy remark
                // instead of writing.
                if (aoScale.isWriteBusy()) {
                    result.remark = "传秤服务正忙";
                    listener.onCompleted(result);
                    mSyncing = false;
                } else {
                    aoScale.write(iPList, DataType.PLUET, list_total.get(cur));
                }
            }
        }, 500);
    }

    private HashMap<Integer, String> mMapErrorDesc;

    /**
     * Fills the event-code descriptions used as error remarks. Codes 6 and 14 are listed too, but
     * the switch catches them before the default branch, so their text never becomes a remark.
     */
    private void init() {

        mMapErrorDesc = new HashMap<>();
        mMapErrorDesc.put(4, "待传输的数据太多，应减少后重试");
        mMapErrorDesc.put(5, "电子秤回应错误");
        mMapErrorDesc.put(6, "成功向电子秤写入数据");
        mMapErrorDesc.put(8, "向电子秤写入数据时出错");
        mMapErrorDesc.put(11, "读取到的电子秤响应数据不可识别");
        mMapErrorDesc.put(12, "读取电子秤响应数据时出错");
        mMapErrorDesc.put(13, "读取电子秤响应数据时超时");
        mMapErrorDesc.put(14, "开始向一台电子秤写入数据");
        mMapErrorDesc.put(15, "连接电子秤失败");
        mMapErrorDesc.put(16, "连接电子秤时出错");
        mMapErrorDesc.put(17, "断开和电子秤的连接时出错");
        mMapErrorDesc.put(19, "解析传入的JSON数据时出错");
        mMapErrorDesc.put(10, "读取到的电子秤响应数据不完整");
        mMapErrorDesc.put(20, "捕获到其它异常，可以检查日志查找错误原因");


        mMapErrorDesc.put(21, "同时传输的电子秤太多，应减少参数中的电子秤数量后重试");
    }

}
