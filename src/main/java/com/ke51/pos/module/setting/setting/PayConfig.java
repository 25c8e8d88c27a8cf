/*
 * Payment and checkout settings stored under CF_FACEPAY_CONFIG, covering micro-pay and face-pay
 * prompts, the cash box, voice playback, product pictures, wallet selection and stock syncing. The
 * defaults are set in the constructor, and def_face_pay follows Config.IOT_VICE_SCHEME.
 */
package com.ke51.pos.module.setting.setting;

import com.ke51.pos.base.Config;

public class PayConfig extends LocalConfig {

    public boolean vice;
    public boolean remind_when_micro_pay; //等待付款时是否提醒付款
    public boolean always_open_cash_box;
    public boolean remind_when_scan_face; //刷脸时是否需要提示
    public boolean def_face_pay;
    public int def_pay;
    public boolean quick_micro_pay_enable;
    public boolean pay_face_default_enable;
    public boolean play_voice_after_pay;
    public boolean play_voice_after_cash;
    public boolean display_pro_picture;
    public boolean sel_wallet_after_login;
    public boolean main_page_default_no_code;
    public boolean shoppintcart_sync_stock_num;


    public PayConfig() {
        vice = false;
        remind_when_micro_pay = false;
        always_open_cash_box = false;
        remind_when_scan_face = false;
        // Taken from Config.IOT_VICE_SCHEME when the object is constructed, so a later change to
        // that flag reaches only newly constructed instances.
        def_face_pay = Config.IOT_VICE_SCHEME;
        def_pay = 0;
        quick_micro_pay_enable = true;
        pay_face_default_enable = true;
        play_voice_after_pay = false;
        play_voice_after_cash = false;
        display_pro_picture = true;
        sel_wallet_after_login = true;
        main_page_default_no_code = true;
        shoppintcart_sync_stock_num = false;
    }

    @Override
    String getSPKey() {
        return "CF_FACEPAY_CONFIG";
    }

    @Override
    public void reset() {
        // The default instance reads Config.IOT_VICE_SCHEME at reset time, so def_face_pay is
        // restored from the current scheme flag.
        new PayConfig().save();
    }

}
