/*
 * Searches the in-memory product pool for a keyword and returns matching products, shortest first.
 * Matches are gathered in stages into one list: loose products, an exact barcode hit, products
 * reached through the multi-code map, then a case-insensitive scan of every product. Each stage
 * skips products already in the list, checked with List.contains and so with SuperProduct
 * equality. The finished list is sorted by name or barcode length, depending on whether the
 * keyword is all digits.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.pos.module.product.ProPoolSuper;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.task.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSuperProTask extends Task<List<SuperProduct>> {

    /**
     * Must be non-null, since exec() calls trim() on it.
     */
    private final String mKeyword;
    /**
     * Caps only the full-pool scan; the earlier stages add without limit.
     */
    private int mMaxLength = 100;

    public SearchSuperProTask(String keyword) {
        mKeyword = keyword;
    }

    @Override
    public List<SuperProduct> exec() throws Exception {
        final String keyword = mKeyword.trim();
        final ArrayList<SuperProduct> proList = new ArrayList<>();
        ProPoolSuper pool = ProPoolSuper.get();
        // Loose products match by case-sensitive substring of barcode or name, and always come
        // first in the list.
        for (SuperProduct looseproduct : pool.getLooseProList()) {
            if ((!TextUtils.isEmpty(looseproduct.bar_code) && looseproduct.bar_code.contains(keyword))
                    || (!TextUtils.isEmpty(looseproduct.name) && looseproduct.name.contains(keyword))) {
                if (!proList.contains(looseproduct)) {
                    proList.add(looseproduct);
                }
            }
        }
        // An exact barcode hit is added here, which is why the full scan below skips it.
        if (pool.containsBarcode(keyword)) {
            SuperProduct pro = pool.getProByBarcode(keyword);
            if (pro != null) {
                if (!proList.contains(pro)) {
                    proList.add(pro);
                }
            }
        }

        // Keys are codes; values are lists of barcodes that are resolved back to products through
        // the pool.
        HashMap<String, ArrayList<String>> mapMCode = pool.getMapMultiCode();
        if (mapMCode.containsKey(keyword)) {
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
        for (Map.Entry<String, SuperProduct> entry : pool.getProMap().entrySet()) {
            SuperProduct pro = entry.getValue();
            String barcode = pro.bar_code;
            if (barcode != null && barcode.equals(keyword)) {
                continue;
            }
            String cn_py = pro.cn_py;
            String sno = pro.no;
            String cn_name = pro.name;
            // Joining the fields lets one substring test cover them all; a match can also span two
            // fields, e.g. name "Cola" plus barcode "690" gives "COLA690", which contains "LA6".
            if (barcode != null) {
                cn_name += barcode;
            }
            if (cn_py != null) {
                cn_name += cn_py;
            }
            if (sno != null) {
                cn_name += sno;
            }
            String up = cn_name.toUpperCase();
            String up_key = keyword.toUpperCase();
            if (up.contains(up_key)) {
                if (!proList.contains(pro)) {
                    proList.add(pro);
                }
                // The check follows a successful match, so the list stops at the first match that
                // brings it to the cap or beyond.
                if (proList.size() >= mMaxLength) {
                    break;
                }
            }
        }
        // A keyword of digits only, including an empty one, leads to sorting by barcode; any other
        // character sorts by name.
        boolean containsNonDigit = false;
        char[] array = mKeyword.toCharArray();
        for (char c : array) {
            if (c < '0' || c > '9') { // 非数字字符
                containsNonDigit = true;
                break;
            }
        }
        boolean finalContainsNonDigit = containsNonDigit;
        // Collections.sort is stable, so products with equal lengths keep the order the stages
        // added them in.
        Collections.sort(proList, (sp1,sp2)->{
            String str0 = finalContainsNonDigit ? sp1.getName() : sp1.getBarcode();
            String str1 = finalContainsNonDigit ? sp2.getName() : sp2.getBarcode();
            return str0.length() - str1.length();
        });
        return proList;
    }

    @Override
    public void onLoginSucceed() {
    }

    @Override
    public void onOffline() {
    }
}
