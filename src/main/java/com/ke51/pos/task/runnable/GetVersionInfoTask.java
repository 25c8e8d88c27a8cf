/*
 * Asks the update server whether a newer app version exists. It sends the installed version code,
 * the device serial, the shop id, the company id from the key-value store and the package name.
 * The reply is delivered on the main thread: onSuccess gets the version info when the call
 * succeeds. Otherwise onError gets the server message, or an empty string when no body came back.
 * onSuccess does nothing unless a subclass overrides it.
 */
package com.ke51.pos.task.runnable;

import android.content.Context;

import com.ke51.pos.App;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.upgrade.helper.CommonHelper;
import com.ke51.pos.module.upgrade.upgrade.internal.VersionInfo;
import com.ke51.pos.net.http.res.Tp5Resp;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.HashMap;
import java.util.Map;

public class GetVersionInfoTask extends VoidTask {

    public Context context;

    public GetVersionInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public void go() throws Exception {

        Map<String, String> map = new HashMap<>();
        map.put("version", CommonHelper.getPackageVersionCode(context) + "");
        map.put("sn", DeviceUtil.INSTANCE.getSn());
        map.put("shop_id", ShopConfUtils.get().getShopId());
        map.put("company_id", DbManager.INSTANCE.getKvDao().get("shop_company_id"));
        map.put("soft_key", App.instance.getPackageName());

        Tp5Resp<VersionInfo> versionInfo = tp5Api().checkUpdate(map).execute().body();

        if (versionInfo != null && versionInfo.isSuccess()) {
            runOnMainThread(() -> onSuccess(versionInfo.getResult()));
        } else {
            runOnMainThread(() -> onError(versionInfo != null ? versionInfo.getMsg() : ""));
        }
    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {

    }

    public void onSuccess(VersionInfo v) {

    }

}
