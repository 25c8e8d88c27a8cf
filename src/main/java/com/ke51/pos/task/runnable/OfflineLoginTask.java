/*
 * Checks a shop id, staff id and password against the values saved in that shop's local key-value
 * store, and returns 1 when all three match. Each input is first checked for emptiness, and each
 * check calls error with its own message.
 */
package com.ke51.pos.task.runnable;

import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.db.dao.KvDao;
import com.ke51.pos.task.Task;
import com.ke51.pos.utils.SignUtil;

public class OfflineLoginTask extends Task<Integer> {
    private String mShopId;
    private String mStaffId;
    private String mPsw;

    public OfflineLoginTask(String shopId, String staffId, String psw) {
        this.mShopId = shopId;
        this.mStaffId = staffId;
        this.mPsw = psw;
    }

    @Override
    public Integer exec() throws Exception {
        if (isEmpty(mShopId)) error("店铺编号不能为空");
        if (isEmpty(mStaffId)) error("手机或员工编号不能为空");
        if (isEmpty(mPsw)) error("密码不能为空");
        // The password is MD5-hashed so it can be compared with the stored hash rather than with
        // plain text.
        String md5Psw = SignUtil.INSTANCE.md5(mPsw);
        // The shop's database must be set up before getKvDao, so the saved values read below
        // belong to this shop.
        DbManager.INSTANCE.initByShopId(mShopId);
        KvDao kvDao = DbManager.INSTANCE.getKvDao();
        String staffNo = kvDao.get("staff_no");
        String SavedShopId = kvDao.get("shop_id");
        String password = kvDao.get("password");
        if (!SavedShopId.equals(mShopId)) error("店铺编号错误");
        if (!staffNo.equals(mStaffId)) error("员工号或手机号错误");
        if (!md5Psw.equals(password)) error("密码错误");
        onLoginSucceed();
        return 1;
    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {
    }
}
