/*
 * Runs an Alipay smile-to-pay face scan. start checks the shop settings and that the face
 * component app is installed, then picks the merchant or default face-pay config. It gets device
 * meta info from Zoloz and sends it to the backend for init data, and smile then runs
 * verification. Each outcome reaches the one callback, either through fail or with the face token
 * and user id.
 */
package com.ke51.pos.module.pay.facepay;

import android.text.TextUtils;

import com.alipay.zoloz.smile2pay.MetaInfoCallback;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;
import com.ke51.base.itfc.Action5;
import com.ke51.base.log.Logger;
import com.ke51.pos.AppUtil;
import com.ke51.pos.base.other.FaceScan;
import com.ke51.pos.model.bean.AliFacePayConfig;
import com.ke51.pos.model.bean.SmileInitResult;
import com.ke51.pos.module.setting.setting.PayConfig;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class AliSmileFaceScan implements FaceScan {

    /**
     * Result codes from Smile2PayResponse.getCode(), compared as strings in the verify callback;
     * any other code is reported as a generic recognition failure.
     */
    static final String CODE_SUCCESS = "1000";
    static final String CODE_EXIT = "1003";
    static final String CODE_TIMEOUT = "1004";
    static final String CODE_OTHER_PAY = "1005";


    private Zoloz mZoloz;
    /**
     * Receives the success flag, message, face token, Alipay user id and whether the default
     * config was used.
     */
    private Action5<Boolean, String, String, String, Boolean> callback;

    public AliSmileFaceScan(Action5<Boolean, String, String, String, Boolean> callback) {
        this.callback = callback;

        // One Zoloz instance per scanner, used by both getMetaInfo and verify.
        mZoloz = Zoloz.getInstance(AppUtil.getContext());
    }



    @Override
    public void start() {
        // Each precondition check reports through fail and returns before any Zoloz call is made.
        if (!ShopConfUtils.get().isAliFacePayEnabled()) {
            fail("尚未开通人脸");
            return;
        }

        if (!AppUtil.isAppExist(AppUtil.getContext(), "com.alipay.zoloz.smile")) {
            fail("未安装刷脸所需组件");
            return;
        }

        // Records whether the fallback config was chosen; the flag is passed as the last callback
        // argument on success.
        boolean defConfig = false;
        AliFacePayConfig config = ShopConfUtils.get().getAliFacePayData();
        //如果商户无刷脸配置或者未启用，则使用默认配置
        if (config == null || !config.enable()) {
            defConfig = true;
            config = ShopConfUtils.get().getAliFacePayDataDef();
        }
        // Device identity for getMetaInfo: the config's partner, merchant and app ids, plus the
        // device serial and the shop id as store code.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("partnerId", config.getPartnerId());
        map.put("merchantId", config.getMerchantId());
        map.put("appId", config.getAppId());
        map.put("deviceNum", AppUtil.getSn());
        map.put("storeCode", ShopConfUtils.get().getShopId());

        // Needs to be effectively final because the anonymous callback captures it.
        final boolean finalDefConfig = defConfig;
        mZoloz.getMetaInfo(map, new MetaInfoCallback() {
            @Override
            public void onMetaInfo(String metaInfo, Map<String, Object> map) {
                if (TextUtils.isEmpty(metaInfo)) {
                    fail("获取设备信息失败");
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("dev_info", metaInfo);
                Logger.get().log("刷脸机具数据:" + metaInfo);
                SmileInitResult res = null;
                try {
                    // Synchronous HTTP call made inside the meta-info callback, so it blocks
                    // whichever thread delivers onMetaInfo; any exception leaves res null and is
                    // reported as an init failure.
                    Response<SmileInitResult> response = HttpApi.INSTANCE.getWwjApi().smilePayInitData(params).execute();
                    res = response.body();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (res == null) {
                    fail("初始化人脸支付失败。");
                    return;
                }
                // Only the exact code string "10000" lets the scan continue; otherwise the server
                // msg is appended to the failure text.
                if (!res.code.equals("10000")) {
                    fail("初始化人脸支付失败，" + res.msg);
                    return;
                }
                // verify needs both the zim id and the client init data.
                if (TextUtils.isEmpty(res.zim_id) || TextUtils.isEmpty(res.zim_init_client_data)) {
                    fail("初始化人脸支付数据有误");
                    return;
                }

                smile(res.zim_id, res.zim_init_client_data, finalDefConfig);
            }
        });
    }

    private void smile(String zim_id, String zim_init_client_data, boolean finalDefConfig) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("zim.init.resp", zim_init_client_data); 	//从服务端获取到的初始化数据
        // smile_mode is 1 when the loaded PayConfig has vice set, otherwise 0; PayConfig is loaded
        // anew on each scan.
        map.put("smile_mode", ((PayConfig) new PayConfig().load()).vice ? 1 : 0);
        mZoloz.verify(zim_id, map, new VerifyCallback() {
            @Override
            public void onResponse(final Smile2PayResponse smile2PayResponse) {
                if (smile2PayResponse == null) {
                    fail("人脸识别失败");
                    return;
                }

                // Appending an empty string turns the code into a string for comparison with the
                // constants, e.g. a code of 1003 becomes "1003" and maps to the user-exit message.
                String code = smile2PayResponse.getCode()+"";
                String face_token = smile2PayResponse.getFaceToken();
                String user_id = smile2PayResponse.getAlipayUid();
                String subCode = smile2PayResponse.getSubCode();
                String subMsg = smile2PayResponse.getSubMsg();
                // Success also needs a non-null face token; a 1000 code without one falls through
                // to the last branch and fails with "人脸识别失败：1000".
                if (CODE_SUCCESS.equalsIgnoreCase(code) && face_token != null) {
                    callback.invoke(true, "", face_token, user_id, finalDefConfig);
                } else if (code.equals(CODE_EXIT)) {
                    fail("用户退出：" + code);
                } else if (code.equals(CODE_TIMEOUT)) {
                    fail("超时：" + code);
                } else if (code.equals(CODE_OTHER_PAY)) {
                    fail("选择其他支付方式：" + code);
                } else {
                    fail("人脸识别失败：" + code);
                }
            }
        });
    }

    /**
     * The one failure path: success false, the message, an empty token and user id, and false for
     * the default-config flag.
     */
    private void fail(String msg) {
        callback.invoke(false, msg, "", "", false);
    }



}
