/*
 * Searches the in-memory product pool for a keyword in four passes. The first matches loose
 * products by barcode or name substring. The second does an exact single-barcode lookup. The third
 * expands a multi-code key into several barcodes. The fourth does a case-insensitive match against
 * each product's name, barcode, pinyin and number run together. Every pass skips products already
 * in the list, so a product matched twice appears once. The list is then sorted by name length or
 * barcode length and delivered through onCompleted on the main thread.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;
import android.util.Log;

import com.ke51.pos.module.product.ProPoolSuper;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.task.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchProTask extends Task{

    public static final String TAG = "SearchProTask";
    private final String mKeyword;
    private boolean mNewestStock;
    /**
     * This cap is checked only inside the fourth pass, after an add.
     */
    private int mMaxLength = 20;

    public SearchProTask(String keyword) {
        mKeyword = keyword;
    }

    public SearchProTask setNewestStock(boolean b) {
        mNewestStock = b;
        return this;
    }

    @Override
    public Object exec() throws Exception {
        // 自己定义一个商品集合，用于保存可能的结果。
        final String keyword = mKeyword.trim();
        final ArrayList<ProductItem> proList = new ArrayList<ProductItem>();

        Log.i(TAG, "exec <<< keyword = " + keyword);

        ProPoolSuper pool = ProPoolSuper.get();
        // 散称商品
        for (SuperProduct looseproduct : pool.getLooseProList()) {
            // This substring match is case-sensitive, unlike the uppercase comparison in the
            // fourth pass.
            if ((!TextUtils.isEmpty(looseproduct.bar_code) && looseproduct.bar_code.contains(keyword))
                    || (!TextUtils.isEmpty(looseproduct.name) && looseproduct.name.contains(keyword))) {
                if (!proList.contains(looseproduct)) {
                    proList.add(looseproduct);
                }
            }
        }
        Log.i(TAG, "exec 001 keyword = " + keyword);

		/*
         * 有的商品的条码可能另用条码标签打印出来的，所以我们根据barCode，来搜索。这种Map是 barcode--Product, 即一般商品
		 * 因为单条码商品可以直接根据条码查到商品，并且可以多个单条码指向同一个商品
		 */
        if (pool.containsBarcode(keyword)) {
            // The null check covers a lookup that returns no product even after containsBarcode
            // passes.
            SuperProduct pro = pool.getProByBarcode(keyword);
            if (pro != null) {
                if (!proList.contains(pro)) { // 防止重复添加。
                    proList.add(pro);
                }
            }
        }
        Log.i(TAG, "exec 002 keyword = " + keyword);

		/*在Map中查找多条码--商品列表的匹配*/
        HashMap<String, ArrayList<String>> mapMCode = pool.getMapMultiCode();
        // The value for a multi-code key is a list of barcodes. Each barcode is resolved through
        // getProByBarcode, and barcodes with no product are skipped.
        if (mapMCode.containsKey(keyword)) { // 有多条码对应多个商品
            ArrayList<String> listBarcodes = mapMCode.get(keyword);
            if (listBarcodes != null) {
                for (String barcode : listBarcodes) {
                    SuperProduct pro = pool.getProByBarcode(barcode);
                    if (pro != null) {
                        if (!proList.contains(pro)) {
                            proList.add(pro);
                        }
                    }
                }
            }

        }
        Log.i(TAG, "exec 003 keyword = " + keyword);

        //从商品列表中按名称、条码、拼音、编号匹配
        for (Map.Entry<String, SuperProduct> entry : pool.getProMap().entrySet()) {

            SuperProduct pro = entry.getValue();

            String barcode = pro.bar_code;
            // A product whose barcode equals the keyword exactly is skipped in this pass and is
            // found only through the barcode-map lookup above.
            if (barcode != null && barcode.equals(keyword)) {
                continue;
            }
            String cn_py = pro.cn_py;
            String sno = pro.no;
            String cn_name = pro.name;
            // For example, name "Cola", barcode "690", pinyin "KL" and number "A1" give
            // "Cola690KLA1". The keyword "kl" uppercases to "KL" and matches it.
            if (barcode != null)
                cn_name += barcode;
            if (cn_py != null)
                cn_name += cn_py;
            if (sno != null) {
                cn_name += sno;
            }
            String up = cn_name.toUpperCase();
            String up_key = keyword.toUpperCase();
            if (up.contains(up_key)) {
                if (!proList.contains(pro)) {
                    proList.add(pro);
                }
                // This count includes items added by earlier passes, so the loop can stop at once
                // if they already reached the cap.
                if (proList.size() >=  mMaxLength) {
                    break;
                }

            }

        }
        Log.i(TAG, "exec 004 keyword = " + keyword);

        /*
         * 判断mKeyword是否含有非数字字符
         */
        final boolean finalContainsChinese;
        // This scans the untrimmed mKeyword, so a surrounding space counts as a non-digit. For
        // example, " 123" sorts by name, while "123" sorts by barcode.
        char[] array = mKeyword.toCharArray();
        boolean containsChinese = false;
        for (char c : array) {
            if (c < '0' || c > '9') { // 非数字字符
                containsChinese = true;
                break;
            }
        }
        finalContainsChinese = containsChinese;

        // Shorter strings come first. For example, with the keyword "cola", "Cola" (4) sorts ahead
        // of "Cola Zero" (9). Collections.sort is stable, so items of equal length keep the order
        // in which the passes added them.
        Collections.sort(proList, new Comparator<ProductItem>() {

            @Override
            public int compare(ProductItem arg0, ProductItem arg1) {
                //含非数字字符时按名称长度排序，否则按条码长度排序
                String str0 = finalContainsChinese?arg0.getName():arg0.getBarcode();
                String str1 = finalContainsChinese?arg1.getName():arg1.getBarcode();
                return str0.length() - str1.length();
            }
        });

        if(mNewestStock) {
            proList.isEmpty();
        }

        Log.i(TAG, "exec 005 keyword = " + keyword);
        // exec returns null, because the result reaches callers only through this posted callback.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onCompleted(proList);
            }
        });
        return null;
    }
    /**
     * 搜索完成后调用，
     * @param proList
     */
    public void onCompleted(List<ProductItem> proList){}

    /**
     * 最大返回的搜索条数，默认是20
     * @param length
     * @return
     */
    public SearchProTask setMaxLength(int length){
        mMaxLength = length;
        return this;
    }

    @Override
    public void onCall(String s) {
    }

    @Override
    public void onLoginSucceed() {
    }

    @Override
    public void onOffline() {
    }
}
