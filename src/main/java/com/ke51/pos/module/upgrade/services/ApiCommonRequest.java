/*
 * Builds and sends the update check: upgrade packs the version, device serial, shop id, company id
 * and package name into a JSON body and posts it to "/software/checkUpdate" through HttpManager,
 * handing the caller's callback straight on. getSn keeps the serial in a static cache and only
 * queries the system again while that cache is empty or holds a value listed in ignoreSN.
 */
package com.ke51.pos.module.upgrade.services;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ke51.pos.App;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.utils.ShopConfUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiCommonRequest {

    /**
     * Serials in this list are treated like an empty cache, so getSn looks them up again instead
     * of returning them.
     */
    private static List<String> ignoreSN = Collections.singletonList("SN0000001");
    private static String SN = "";
    public static void upgrade(Context ctx, String version, HttpManager.HttpServiceRequestCallBack requestCallBack) {
        JSONObject data = new JSONObject();
        try {
            data.put("version", version);
            data.put("sn", getSn());
            data.put("shop_id", ShopConfUtils.get().getShopId());
            data.put("company_id", DbManager.INSTANCE.getKvDao().get("shop_company_id"));
            data.put("soft_key", App.instance.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpManager.getInstance()
                .request(
                        ctx,
                        "/software/checkUpdate",
                        HttpManager.HttpMethod.HTTP_METHOD_POST,
                        data,
                        requestCallBack
                );
    }

    public static String getSn() {
        String serial = SN;
        if (TextUtils.isEmpty(serial) || ignoreSN.contains(serial)) {
            // On API 30 and above the hidden SystemProperties.get is called by reflection, trying
            // the vendor property first and falling back to "ro.serialno" when that is empty.
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    Class<?> clazz = Class.forName("android.os.SystemProperties");
                    Method method = clazz.getMethod("get", String.class);
                    serial = (String) method.invoke(clazz, "ro.sunmi.serial");
                    if (TextUtils.isEmpty(serial)) {
                        serial = (String) method.invoke(clazz, "ro.serialno");
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    serial = Build.getSerial();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            } else {
                serial = Build.SERIAL;
            }

            // Stored even when empty, so a later call retries the lookup.
            SN = serial;
        }
        return serial;
    }


}
