/*
 * Holds a store number and a license number. Only the license decides validity.
 */
package com.mitator.recognition.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 激活信息
 *
 */
public class SFActiveInfo implements Serializable {

    /**
     * 门店编号。
     */
    public String storeNo;

    /**
     * 统一的商品识别授权SN
     */
    public String licenseNo;


    public boolean isInvalid() {
        // Reports invalid when licenseNo is null or empty. storeNo is not checked.
        if(TextUtils.isEmpty(licenseNo)){
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "SFActiveInfo{" +
                "storeNo='" + storeNo + '\'' +
                ", licenseNo='" + licenseNo + '\'' +
                '}';
    }
}
