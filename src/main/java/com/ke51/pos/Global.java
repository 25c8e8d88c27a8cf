/*
 * Builds the checkout payment buttons from shop configuration. getPayItemList returns six fixed
 * names, a balance option when the shop's fixed payment config includes it, then the shop's own
 * pay methods. getCommonPayList and getMorePayList both rebuild that list on each call and split
 * it at index 7, so the "更多支付" entry and the overflow list line up.
 */
package com.ke51.pos;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.ke51.pos.model.bean.PayItem;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Global {

    public static List<String> getPayItemList() {
        List<String> mListPayItems = new ArrayList<>();
        String fixedPayment = ShopConfUtils.get().getConfList().getFixedPayment();
        mListPayItems.add("现金支付");
        mListPayItems.add("刷码支付");
        mListPayItems.add("购物卡支付");
        // Balance payment appears only when the configured fixed-payment text contains "余额支付", and
        // always as the fourth entry.
        if(!TextUtils.isEmpty(fixedPayment)&&fixedPayment.contains("余额支付")){
            mListPayItems.add("余额支付");
        }
        mListPayItems.add("微信收款码记账");
        mListPayItems.add("支付宝收款码记账");
        mListPayItems.add("自定义支付");
        List<String> payMethodList = ShopConfUtils.get().getPayMethodList();
        mListPayItems.addAll(payMethodList);
        return mListPayItems;
    }

    public static ArrayList<PayItem> getCommonPayList() {
        List<String> mListPayItems = Global.getPayItemList();
        int size = mListPayItems.size();
        // With more than 8 items, "更多支付" is inserted at index 7 and every entry is still returned;
        // for 10 items that gives 11 entries keyed F1 to F11.
        if (size > 8) {
            mListPayItems.add(7, "更多支付");
            size =size+1;
        }
        ArrayList<PayItem> Payscode = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // keyCodeFromString returns KEYCODE_UNKNOWN for names it does not know, such as keys
            // past F12.
            int value = KeyEvent.keyCodeFromString("KEYCODE_F" + (i + 1));
            PayItem item = new PayItem(mListPayItems.get(i),value);
            Payscode.add(item);
        }
        return Payscode;
    }

    public static ArrayList<PayItem> getMorePayList() {
        ArrayList<PayItem> Payscode = new ArrayList<>();
        List<String> mListPayItems = Global.getPayItemList();
        int size = mListPayItems.size();
        if (size <= 8) {
            return Payscode;
        } else {
            // Items from index 7 onward of the list without "更多支付"; for 10 items that is 3
            // entries, keyed F1 to F3.
            List<String> list = mListPayItems.subList(7, size);
            for (int i = 0; i < list.size(); i++) {
                int index = i + 1;
                int value = -1;
                // Only the first 12 overflow items get F1–F12; later ones get -1.
                if (i < 12) {
                    value = KeyEvent.keyCodeFromString("KEYCODE_F" + index);
                }

                PayItem item = new PayItem(list.get(i),value);
                Payscode.add(item);
            }
            return Payscode;
        }
    }

    private static HashMap<String, Integer> mMapIconResId;

    public static boolean isOfflineMode;
}
