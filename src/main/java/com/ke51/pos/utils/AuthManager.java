/*
 * Answers staff permission checks by name. A temporary grant that has not yet expired wins first.
 * Next comes the staff permission list, stored as JSON under "staff_auth_list" in the key-value
 * store, which is loaded once and cached. If neither decides, the caller's default is used. Two
 * numeric limits, the minimum discount and the maximum rounding-off amount, are read from the
 * parameters of the 打折 and 抹零 entries.
 */
package com.ke51.pos.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ke51.pos.model.bean.Auth;
import com.ke51.pos.module.db.DbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthManager {
    private static final AuthManager ourInstance = new AuthManager();
    /**
     * Maps a permission name to its expiry time in epoch milliseconds. It is filled by impower,
     * and an entry is removed when a check finds it expired.
     */
    private Map<String,Long> mTempAuth = new HashMap<>();
    private ArrayList<Auth> mAuthList;
    private Map<String,String> authKeyValue = new HashMap<>();


    public static AuthManager get() {
        return ourInstance;
    }

    private AuthManager() {
        // Maps each permission name to its code; name2no reads this map and returns "" for unknown
        // names.
        authKeyValue.put("反结账","BACK_PAY");
        authKeyValue.put("撤单","CANCEL_ORDER");
        authKeyValue.put("清台","CLEAN_MACHINE");
        authKeyValue.put("退菜","DELETE_PRO");
        authKeyValue.put("抹零","DISCARD_SMALL_MONEY");
        authKeyValue.put("打折","DISCOUNT_MNG");
        authKeyValue.put("修改商品数据","EDIT_PRODCUT");
        authKeyValue.put("交接班所有员工","HANDOVER_ALL_STAFF");
        authKeyValue.put("历史账单","HISTORY_ORDER");
        authKeyValue.put("开单","ORDER_ORDER");
        authKeyValue.put("下单","PLACE_ORDER");
        authKeyValue.put("赠品","PRESENT_PRO");
        authKeyValue.put("退货","REFUND_PRO");
        authKeyValue.put("选择销售员","SELECT_SALESMAN");
        authKeyValue.put("结账","SETTLE_ACCOUNTS");
        authKeyValue.put("桌位操作","TABLE_OPERATION");
        authKeyValue.put("开钱箱","OPEN_CASH_BOX");
        authKeyValue.put("商家后台","OPEN_NMP");
        authKeyValue.put("购物卡充值", "SHOPPING_CARD_RECHARGE");
        authKeyValue.put("会员充值", "MEMBER_RECHARGE");
    }

    private void load(){
        // The list is created before the store is read, so a missing or empty stored value still
        // counts as loaded. It is not read again until setEmpty resets it to null.
        if(mAuthList == null){
            mAuthList = new ArrayList<>();
            String auth_list = DbManager.INSTANCE.getKvDao().get("staff_auth_list");
            if(TextUtils.isEmpty(auth_list)) return;
            ArrayList<Auth> list = JsonUtil.INSTANCE.fromJson(auth_list,new TypeToken<ArrayList<Auth>>(){}.getType());
            if(list != null && list.size() > 0){
                mAuthList.addAll(list);
            }
        }
    }

    public boolean able(String name){
        return able(name,false);
    }

    public boolean able(String name, boolean def){
        if(mTempAuth.containsKey(name)){
            // A grant is valid strictly before its expiry time. Once that time has passed, the
            // grant is removed and the stored list decides.
            if(System.currentTimeMillis() < mTempAuth.get(name)){
                return true;
            }else{
                mTempAuth.remove(name);
            }
        }

        load();

        // The first entry whose name matches decides. With no match the default is returned, which
        // is false for the one-argument overload.
        for(Auth auth : mAuthList){
            if(auth.getName().equals(name))
                return auth.able();
        }

        return def;
    }

    public boolean unable(String name){
        return !able(name);
    }

    public float getMinDiscount(){
        load();
        for(Auth auth : mAuthList){
            if(auth.getName().equals("打折"))
                return DecimalUtil.INSTANCE.parse(auth.getParam());
        }

        return 10;
    }

    public float getMaxFraction(){
        load();
        if(mTempAuth.containsKey("抹零")){
            // Unlike able, the expiry here is inclusive. A live 抹零 grant lifts the limit to
            // Integer.MAX_VALUE.
            if(System.currentTimeMillis() <= mTempAuth.get("抹零")){
                return Integer.MAX_VALUE;
            }else{
                mTempAuth.remove("抹零");
            }
        }

        for(Auth auth : mAuthList){
            if(auth.getName().equals("抹零"))
                return DecimalUtil.INSTANCE.trim(auth.getParam());
        }

        return Integer.MAX_VALUE;
    }

    public void setEmpty(){
        mAuthList = null;
    }

    public void impower(String name){
        // The default grant lasts 30 minutes, that is 1,800,000 ms from now.
        impower(name, System.currentTimeMillis() + 30 * 60 * 1000);
    }

    public String name2no(String name){
        return authKeyValue.containsKey(name)?authKeyValue.get(name):"";
    }

    public void impower(String name, long validityPeriod){
        mTempAuth.put(name,validityPeriod);
    }

}
