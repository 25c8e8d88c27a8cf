/*
 * Runs face pay through BpsUtils for a set amount: start formats the amount with DecimalUtil and
 * passes the four-argument result on to the five-argument callback.
 */
package com.ke51.pos.module.pay.facepay;

import com.ke51.base.itfc.Action4;
import com.ke51.base.itfc.Action5;
import com.ke51.pos.base.other.FaceScan;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.utils.DecimalUtil;

public class BpassFaceScan implements FaceScan{

    private float amount;
    private Action5<Boolean, String, String, String, Boolean> callback;

    public BpassFaceScan(float amount, Action5<Boolean, String, String, String, Boolean> callback) {
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public void start() {
        String amountStr = DecimalUtil.INSTANCE.format(amount);
        BpsUtils.get().callFacePay(amountStr, new Action4<Boolean, String, String, String>() {
            @Override
            public void invoke(Boolean binded, String msg, String partnerId, String extendId) {
                // The bound flag becomes the success flag, and partnerId and extendId fill the
                // token and user id slots; the last argument is always true here.
                callback.invoke(binded, msg, partnerId, extendId, true);
            }
        });
    }



}
