/*
 * Backs the payment settings screen: it offers a fixed list of three default-payment choices and
 * builds a list of labelled toggles from the stored PayConfig. The toggles are identified by their
 * label text, so switchSet matches the same strings to pick the config field to change. Each
 * change fetches the config through getPayCfg, updates one field and saves it immediately.
 */
package com.ke51.pos.model

import com.ke51.pos.R
import com.ke51.pos.base.Config
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.model.bean.CheckSetItem
import com.ke51.pos.model.bean.PayItem
import com.ke51.pos.module.setting.setting.PayConfig

class CashSetModel : BaseModel() {
    private val mListDataPay = mutableListOf<PayItem>()

    init {
        mListDataPay.add(PayItem("现金支付", R.mipmap.ic_cash_orange, 0))
        mListDataPay.add(PayItem("扫码收款", R.mipmap.ic_def_pay_scan, 0))
        mListDataPay.add(PayItem("会员余额", R.mipmap.ic_def_pay_vip, 0))
    }

    /**
     * Overwrites def_pay with the given type and saves at once; no range check is made here.
     */
    fun saveDefPay(payType: Int) {
        val cfg: PayConfig = getPayCfg()
        cfg.def_pay = payType
        cfg.save()
    }

    fun defPayList(): MutableList<PayItem> {
        // Returns the internal list itself rather than a copy, so a caller's edits change what
        // later calls return.
        return mListDataPay
    }

    fun getCashSetList(): MutableList<CheckSetItem> {
        val list = mutableListOf<CheckSetItem>()
        val cfg = getPayCfg()
        list.add(CheckSetItem("登录会员后，默认选中余额支付", cfg.sel_wallet_after_login))
        list.add(CheckSetItem("非现金收款时也弹钱箱", cfg.always_open_cash_box))
        list.add(CheckSetItem("刷码时语音提醒顾客出示付款码", cfg.remind_when_micro_pay))
        list.add(CheckSetItem("点单界面扫付款码直接结账", cfg.quick_micro_pay_enable))
        // Exactly one of the face-pay and scan-voice toggles appears, depending on
        // Config.IOT_VICE_SCHEME, and the others always appear, so there are nine rows either way.
        if (Config.IOT_VICE_SCHEME)
            list.add(CheckSetItem("快捷支付收银界面默认打开刷脸", cfg.pay_face_default_enable))

        if (!Config.IOT_VICE_SCHEME) {
            list.add(CheckSetItem("扫码收款后语音播报", cfg.play_voice_after_pay))
        }
        list.add(CheckSetItem("现金收款后语音播报", cfg.play_voice_after_cash))
        list.add(CheckSetItem("商品库默认显示图片", cfg.display_pro_picture))
        list.add(CheckSetItem("首页默认显示非标商品", cfg.main_page_default_no_code))
        list.add(CheckSetItem("购物栏默认实时显示库存", cfg.shoppintcart_sync_stock_num))
        return list
    }

    /**
     * The Boolean is the new value for whichever setting the name matches, not only the wallet
     * option.
     */
    fun switchSet(name: String, sel_wallet_after_login: Boolean) {
        val cfg = getPayCfg()
        // Names must equal the labels from getCashSetList exactly; an unknown name changes no
        // field, but the config is still saved below.
        when (name) {
            "登录会员后，默认选中余额支付" -> {
                cfg.sel_wallet_after_login = sel_wallet_after_login
            }

            "非现金收款时也弹钱箱" -> {
                cfg.always_open_cash_box = sel_wallet_after_login
            }

            "现金收款后语音播报" -> {
                cfg.play_voice_after_cash = sel_wallet_after_login
            }

            "扫码收款后语音播报" -> {
                cfg.play_voice_after_pay = sel_wallet_after_login
            }

            "刷码时语音提醒顾客出示付款码" -> {
                cfg.remind_when_micro_pay = sel_wallet_after_login
            }

            "购物栏默认实时显示库存" -> {
                cfg.shoppintcart_sync_stock_num = sel_wallet_after_login
            }
            "快捷支付收银界面默认打开刷脸" -> {
                cfg.pay_face_default_enable = sel_wallet_after_login
            }

            "点单界面扫付款码直接结账" -> {
                cfg.quick_micro_pay_enable = sel_wallet_after_login
            }
            "商品库默认显示图片" -> {
                cfg.display_pro_picture = sel_wallet_after_login
            }
            "首页默认显示非标商品" ->{
                cfg.main_page_default_no_code = sel_wallet_after_login
            }
        }
        cfg.save()
    }
}
