/*
 * Turns server products into the scale library's PLU records and hands them to DeviceSender,
 * reporting back through SyncListener. The whole list is validated first, so one bad bar code
 * stops the sync before anything is sent. DeviceSender's progress callback drives the listener:
 * percentages below 100 become item counts, 100 completes with success, and negative values
 * complete with failure. Any exception raised here ends in onCompleted with its message as the
 * remark.
 */
package com.ke51.scale.util;

import android.content.Context;
import android.text.TextUtils;

import com.ke51.scale.SyncListener;
import com.ke51.scale.model.BarcodeScale;
import com.ke51.scale.model.ScatterPro;
import com.ke51.scale.model.SyncResult;

import org.pelveno.balance.DeviceSender;
import org.pelveno.base.scale.OpenPluInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends products to a 佰伦斯 (Bls) barcode scale through DeviceSender (UDP 5002). The PLU number is
 * the product's plu, else the five digits after the 2-digit department of its 7-digit code; the
 * price goes in fen; goods not sold by weight are sent as sale type 1 (by piece).
 */
public class BlsSyncTool {
    /**
     * Created with the first context passed to get; later calls ignore their context.
     */
    private static BlsSyncTool instance;
    private final Context mContext;

    private BlsSyncTool(Context context) {
        mContext = context;
    }

    public static BlsSyncTool get(Context context) {
        if (instance == null) {
            instance = new BlsSyncTool(context);
        }
        return instance;
    }

    public void sync(final List<ScatterPro> list, final BarcodeScale scale, final SyncListener listener) {
        final SyncResult result = new SyncResult();
        try {
            if (list.isEmpty()) {
                throw new Exception("商品列表为空");
            }
            if (TextUtils.isEmpty(scale.ip)) {
                throw new Exception("电子秤ip为空");
            }
            final List<OpenPluInfo> plus = new ArrayList<>();
            for (ScatterPro pro : list) {
                String barCode = pro.bar_code;
                if (TextUtils.isEmpty(barCode) || barCode.length() != 7) {
                    throw new Exception("商品 " + pro.name + " 条码长度必须为7位");
                }
                // For example, bar code 2100123 with no plu gives "00123", which is parsed to PLU
                // 123.
                String plu = TextUtils.isEmpty(pro.plu) ? barCode.substring(2, 7) : pro.plu;
                OpenPluInfo info = new OpenPluInfo();
                info.setPlu(DecimalUtil.parseInt(plu));
                info.setBarcode(barCode);
                info.setName(pro.name);
                info.setPrice(DecimalUtil.parse2fen(DecimalUtil.trim(pro.price)));
                // 0 marks goods sold by weight and 1 goods sold by piece.
                info.setSaleType(pro.isUnitOfWeight() ? 0 : 1);
                plus.add(info);
            }
            // Cleared before sending, so a cancel left over from an earlier sync does not stop
            // this one.
            DeviceSender.isCancel = false;
            DeviceSender.sendGoods(scale.ip, plus, progress -> {
                if (progress == 100) {
                    result.succeed = true;
                    result.remark = "同步电子秤商品成功，plu数量：" + plus.size();
                    listener.onCompleted(result);
                } else if (progress < 0) {
                    // -1 means the sync was cancelled; any other negative value is a connection
                    // error.
                    result.remark = progress == -1 ? "传称已取消" : "与条码秤的连接异常";
                    listener.onCompleted(result);
                } else {
                    // For example, 40% of 25 PLUs reports 10 of 25, since integer division rounds
                    // down.
                    listener.onSyncProcess(progress * plus.size() / 100, plus.size());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            result.remark = e.getMessage();
            // Validation failures complete with succeed still false.
            listener.onCompleted(result);
        }
    }
}
