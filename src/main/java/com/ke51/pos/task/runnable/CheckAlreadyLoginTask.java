/*
 * Asks the server whether a staff account is already logged in for a shop, sending staff_no,
 * shop_id and this device's serial number. An empty shop id or staff number goes to error() before
 * any request. The response is checked with checkResp and then passed to the subclass's ok() on
 * the main thread.
 */
package com.ke51.pos.task.runnable;

import com.ke51.pos.model.bean.CheckAlreadyLoginResult;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.utils.ParamsMap;

public abstract class CheckAlreadyLoginTask extends VoidTask {

    private String mShopId;
    private String mStaffNo;//登录账号

    public CheckAlreadyLoginTask(String shopId, String staffNo) {
        mShopId = shopId;
        mStaffNo = staffNo;
    }

    @Override
    public void go() throws Exception {

        if (isEmpty(mShopId)) {
            error("店铺编号不能为空");
        }
        if (isEmpty(mStaffNo)) {
            error("手机或员工编号不能为空");
        }

        ParamsMap params = map("staff_no", mStaffNo)
                .add("shop_id", mShopId)
                .add("cash_sn", DeviceUtil.INSTANCE.getSn());

        CheckAlreadyLoginResult result = wwjApi().checkAlreadyLogin(params).execute().body();
        checkResp(result);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ok(result);
            }
        });
    }

    public abstract void ok(CheckAlreadyLoginResult result);

}
