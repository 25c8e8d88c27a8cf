/*
 * Holds one combination of a combo promotion: its products, count and price, with a lazily built
 * product lookup.
 */
package com.ke51.pos.module.promotion;

import com.ke51.pos.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionCombo {
    public String combination_id;
    public String combination_count;
    private String combination_name;
    public ArrayList<PromotionPro> product_list;
    private String combination_price;

    public String getComboName() {
        return combination_name == null ? "" : combination_name;
    }
    public float getComboPrice(){
        return DecimalUtil.INSTANCE.trim(combination_price);
    }
    HashMap<String,PromotionPro>mProMap;
    /**
     * Built once from product_list, keyed by proid plus getSkuNo(); later changes to product_list
     * are not reflected.
     */
    public HashMap<String,PromotionPro> getProMap(){
        if(mProMap==null){
            mProMap=new HashMap<>();
            if(product_list!=null){
                for(PromotionPro pro:product_list){
                    mProMap.put(pro.proid+pro.getSkuNo(),pro);
                }
            }
        }
        return mProMap;
    }

    /**
     * Returns the key of the first product with is_fixed equal to 1, in the same proid-plus-SKU
     * form as getProMap, or an empty string if there is none.
     */
    public String getFixedProId(){
        if(product_list!=null){
            for(PromotionPro pro:product_list){
                if (pro.is_fixed == 1) return pro.proid+pro.getSkuNo();
            }
        }
        return "";
    }
}
