/*
 * Drives the shared checkout screen that subclasses build on. initData loads the auto-erase
 * settings, takes the current order from OrderManager, splits the payment buttons and sets up the
 * IC reader, scan gun and NFC; afterCreate then hands control to the subclass through afterInit.
 * The helpers below add or remove pay lines on mOrder: shopping-card input, refund confirmation
 * with server rollbacks, points deduction, secondary-screen QR pay and face pay run by a Gather
 * task. isPaying blocks hang-up, the merchant-config check and repeated face-pay submits. mGather
 * holds the one collection task in flight, so every pay dialog cancels it when it closes.
 */
package com.ke51.pos.view.act

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import com.ke51.base.itfc.Act
import com.ke51.base.itfc.Action
import com.ke51.base.log.Logger
import com.ke51.pos.AppUtil
import com.ke51.pos.Global
import com.ke51.pos.R
import com.ke51.pos.base.BaseAct
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.Config
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.base.other.GatherListener
import com.ke51.pos.base.other.ScreenQRPayListener
import com.ke51.pos.model.bean.PayItem
import com.ke51.pos.model.bean.ShoppingCard
import com.ke51.pos.module.event.SwitchFragEvent
import com.ke51.pos.module.hardware.ic.ICCardManager
import com.ke51.pos.module.hardware.ic.IReaderListener
import com.ke51.pos.module.hardware.nfc.T1miniNFC
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper
import com.ke51.pos.module.hardware.vice.ViceScreenManager
import com.ke51.pos.module.hardware.vice.display.PaySucceedDisplay
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.module.setting.setting.AutoEraseConfig
import com.ke51.pos.module.setting.setting.ExternalDeviceConfig
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.BonusDeductTask
import com.ke51.pos.task.runnable.BonusRollbackTask
import com.ke51.pos.task.runnable.ShopCardRefundTask
import com.ke51.pos.task.runnable.WalletPayRefundTask
import com.ke51.pos.task.runnable.Gather
import com.ke51.pos.task.runnable.IotBackgroundFacePayTask
import com.ke51.pos.utils.BpsUtils
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.HangUpManager
import com.ke51.pos.utils.OrderManager
import com.ke51.pos.utils.PayActivityBsHandler
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil
import com.ke51.pos.view.dialog.AlertDialog
import com.ke51.pos.view.dialog.BaseSaleStaffListPopupWindow
import com.ke51.pos.view.dialog.InputShoppingCardPriceDialog
import com.ke51.pos.view.dialog.PayChannelGuide2Dialog
import com.ke51.pos.view.dialog.ShoppingCardScanDialog
import com.ke51.pos.view.dialog.VerifyPswDialog
import com.ke51.pos.view.dialog.ViceScreenQRPayDialog
import com.ke51.pos.view.dialog.WaitFacePayDialog
import com.ke51.pos.view.widget.dialog.QRCodePayDialog
import com.ke51.pos.module.hardware.Lcd.T1miniLcd
import org.greenrobot.eventbus.EventBus

/**
 * Card reads and barcode scans stay abstract, so each subclass decides how a card number or
 * barcode becomes a payment.
 */
abstract class BasePayAct<B : ViewDataBinding, VM : BaseVM<M>, M : BaseModel> : BaseAct<B, VM, M>(R.layout.activity_pay),
        IReaderListener, ScanGunKeyEventHelper.OnScanListener {
    /**
     * Set from OrderManager in initData, where its no is reset to "" each time the screen
     * initialises.
     */
    lateinit var mOrder: Order
    protected lateinit var mOrderMng: OrderManager
    protected lateinit var mICMng: ICCardManager
    protected lateinit var mExternalDeviceConfig: ExternalDeviceConfig
    /**
     * Created only when AppUtil.isSupportNFC() is true and stays null otherwise, so callers must
     * null-check it.
     */
    protected var t1miniNFC: T1miniNFC? = null;
    protected lateinit var mViceScreenManager: ViceScreenManager
    protected var mSaveToWalletEnable: Boolean = false;
    /**
     * The auto-erase fields (is_auto_fraction, fraction_type, auto_fraction_by_discount,
     * isAutoRoundUp) come from AutoEraseConfig in initData; fraction_type stays -1 until then.
     */
    protected var is_auto_fraction = false;
    protected var auto_fraction_by_discount = false;
    var fraction_type = -1;
    protected var isAutoRoundUp: Boolean = false
    protected var erase_only_cash: Boolean = false;
    protected var mPaidPrice: Float = 0.0F
    protected var mDiscountPrice: Float = 0.0F
    var mChangePrice: Float = 0.0F
    protected var mPayTypePrice: Float = 0.0F
    var mTotalPrice: Float = 0.0F
    /**
     * The amount still owed. The secondary-screen QR dialog shows it and sends it as the amount to
     * collect.
     */
    protected var mUnpaidPrice: Float = 0.0F
    protected var mSavePrice: Float = 0.0F
    protected var mBonusTrade: Float = 0.0F
    protected var mLastDownTime: Long = 0;
    protected var mFixedPayment: String? = null;

    //当前付款方式
    var mCurPayMethod: String? = null;

    //快捷支付方式
    protected var mQuickPayMethod: String? = null

    protected var mDialogVerifyPsw: VerifyPswDialog? = null
    protected var mDialogPayScan: QRCodePayDialog? = null
    protected var mDialogScanFace: WaitFacePayDialog? = null
    protected var mDialogProgress: ProgressDialog? = null
    /**
     * The single collection task in flight. Face pay replaces it on each submit, and both dismiss
     * helpers cancel it.
     */
    protected var mGather: Gather? = null
    /**
     * Set true when a face-pay auth code is submitted and reset when the face dialog is dismissed.
     * hangup and checkMchConfig do nothing while it is true.
     */
    protected var isPaying = false;
    /**
     * The first 8 entries become defaultPay and the rest morePay.
     */
    protected lateinit var mListPayItem: List<PayItem>
    protected var mPopWindowStaff: BaseSaleStaffListPopupWindow? = null;
    protected var mDestroyed = false

    //默认付款方式
    protected lateinit var defaultPay: List<PayItem>;

    //更多付款方式
    protected lateinit var morePay: List<PayItem>;
    protected var mIsHbChannel: Boolean = false;

    //是否青团扫码枪模式
    protected var mQtViceMode = false

    //新共享人脸屏
    protected var mIotViceSchemeV2 = false
    protected var mDisplayPaySucceed: PaySucceedDisplay? = null

    protected var mListPayMethod: List<String>? = null;
    protected var mBsHandler: PayActivityBsHandler? = null

    protected var mDialogShoppingCardScan: ShoppingCardScanDialog? = null

    protected var mIsPaying = false;

    protected var mBackgroundFacePayTask: IotBackgroundFacePayTask? = null
    protected var mNeedPlayPaySound = true

    //是否需要显示人脸
    protected var mNeedDispalyFace = true

    //是否正在扫描
    protected var mScanHold: Boolean = false;

    /**
     * Loads settings before hardware. The order's no is cleared before the payment lists are read,
     * and the reader is opened only if quick swipe is enabled in ExternalDeviceConfig.
     */
    override fun initData() {
        mBsHandler = PayActivityBsHandler();
        mQtViceMode = Config.QT_VICE_MODE
        mIotViceSchemeV2 = Config.IOT_VICE_SCHEME_V2

        // Maps config fields to screen flags: enable turns auto-erase on, unit picks the erase
        // unit, erase_after_discount applies it after discounts, and round rounds up.
        var config = AutoEraseConfig().load() as AutoEraseConfig;
        is_auto_fraction = config.enable
        fraction_type = config.unit
        auto_fraction_by_discount = config.erase_after_discount
        isAutoRoundUp = config.round;
        mSaveToWalletEnable = false;

        mViceScreenManager = ViceScreenManager.getInstance()


        mOrderMng = OrderManager.get()
        mOrder = mOrderMng.order;
        mOrder.no = "";
        mListPayMethod = ShopConfUtils.get().getPayMethodList();


        // null when the caller started the screen without a quick pay method.
        mQuickPayMethod = intent.getStringExtra("PARAM_QUICK_PAY_METHOD");
        mExternalDeviceConfig = ExternalDeviceConfig().load() as ExternalDeviceConfig;
        mICMng = ICCardManager.get()
        if (mExternalDeviceConfig.quickSwipeEnable()) {
            // Skips opening when the reader is already running, so an open reader is not opened
            // twice. This screen is added as a watcher in both cases.
            if (!mICMng.isRunning) {
                mICMng.open()
            }
            mICMng.addWatcher(this)
        }

        // Scan-gun results are routed to this screen's onScanForBarCode through the listener.
        mScanGunKeyEventHelper = ScanGunKeyEventHelper();
        mScanGunKeyEventHelper!!.setOnScanListener(this);


        //检测是否开启nfc功能
        if (AppUtil.isSupportNFC()) {
            t1miniNFC = T1miniNFC(this)
        }

        // The !! makes initialisation throw if the shop config list is null.
        val shopConf = ShopConfUtils.get().getConfList()!!;
        mFixedPayment = shopConf.getFixedPayment();

        mListPayItem = Global.getCommonPayList();
        // Example: 11 pay items give defaultPay items 0..7 and morePay items 8..10. Both are
        // subList views of mListPayItem.
        if (mListPayItem.size > 8) {
             defaultPay = mListPayItem.subList(0, 8)
             morePay = mListPayItem.subList(8, mListPayItem.size)
        } else {
             defaultPay = mListPayItem
        }
    }

    /**
     * Subclass setup runs only through afterInit, after initData has filled the fields above.
     */
    override fun afterCreate() {
        afterInit()
    }

    abstract fun afterInit();
    abstract override fun onReadSuccess(no: String?)
    abstract override fun onReadFailed(msg: String?)
    abstract override fun onScanForBarCode(bar_code: String)

    /**
     * Passes the order number, the unpaid amount as text, and whether a "优惠券" line is already on
     * the order. A null result list is turned into an empty list before onSuc.
     */
    open protected fun showViceQrPayDialog(callBack: VicePayCallBack) {
        ViceScreenQRPayDialog(this, mOrder.getNo(), mUnpaidPrice.toString(), mOrder.containPay("优惠券"), object : ScreenQRPayListener {
            override fun onScreenPaySuccess(paylist: ArrayList<PayMethod>?) {
                callBack.onSuc(paylist ?: arrayListOf())
            }

            override fun onScreenPayFailure(errMsg: String) {

                callBack.onFail(errMsg)
            }

            override fun onScreenPayCancel() {
                callBack.onCancel()
            }

            // Draws the QR for whichever screen is attached. Mini devices get a 50x50 code with
            // the amount drawn below it, sent to the LCD. Other devices get a 200x200 code: the V2
            // scheme shows the URL with a "￥" formatted amount, and the older scheme saves the
            // bitmap and shows it beside the order table.
            override fun onCodeCaught(url: String) {
                if (AppUtil.isMiniDevice()) {
                    val qrCode: Bitmap = ViceScreenManager.createQRCode(url, 50, 50, Color.WHITE, Color.BLACK)
                    // this@BasePayAct is needed because plain this here is the listener object.
                    T1miniLcd.getInstance(this@BasePayAct).sendBitmap(ViceScreenManager.reDrawBitmap(qrCode, mUnpaidPrice.toString()))//底部画字
                } else {

                    val qrCode: Bitmap = ViceScreenManager.createQRCode(url, 200, 200, Color.WHITE, Color.BLACK)
                    if (Config.IOT_VICE_SCHEME_V2) {
                        ViceScreenManager.getInstance().showQrCode(url, String.format("￥%s", DecimalUtil.format(mUnpaidPrice)))
                    } else {
                        val path = AppUtil.saveBitmap(qrCode)
                        ViceScreenManager.getInstance().showQrAndTableS2(mOrder, path)
                    }
                }
            }
        })
    }

    /**
     * The dialog's confirm adds the card's pay lines to mOrder, then tells the caller through
     * onAdded whether to keep paying.
     */
    open protected fun showShoppingCardInputDialog(card: ShoppingCard, callBack: InputShoppingCardCallBack) {
        object : InputShoppingCardPriceDialog(this, card, mOrder) {
            override fun onConfirm(price: Float, gift_price: Float, need_continue: Boolean) {
                //添加支付方式
                val payMethod = PayMethod("购物卡", price)
                payMethod.card_no = card.no
                // A card number already used by a shopping-card line is rejected with a toast. The
                // return skips both the new lines and the callback.
                for (it in mOrder.paymethod_list) {
                    if (it.isShoppingCard() && it.card_no.equals(payMethod.card_no)) {
                        toast("购物卡：${payMethod.card_no}已使用")
                        return
                    }
                }
                mOrder.addPay(payMethod)
                // Example: price 80 with gift_price 20 adds two lines for the same card, "购物卡" 80
                // and "购物卡赠送金" 20. A gift of 0 adds only the first.
                if (gift_price > 0f) {
                    val giftPayMethod = PayMethod("购物卡赠送金", gift_price)
                    giftPayMethod.card_no = card.no
                    mOrder.addPay(giftPayMethod)
                }
                callBack.onAdded(need_continue)
            }
        }.show(1.0f, 1.0f)
    }

    /**
     * Cancels mGather even when the dialog is not showing. Unlike the face dialog's dismiss
     * handler, it does not remove the task from TaskManager or clear the field.
     */
    open protected fun dismissPayDialog() {
        if (mDialogPayScan != null && mDialogPayScan!!.isShowing) {
            mDialogPayScan!!.dismiss()
        }
        if (mGather != null) {
            mGather!!.cancel()
        }
    }

    open protected fun dismissFacePayDialog() {
        if (mDialogScanFace != null && mDialogScanFace!!.isShowing) {
            mDialogScanFace!!.dismiss()
        }
        if (mGather != null) {
            mGather!!.cancel()
        }
    }

    /**
     * 挂起交易
     */
    open protected fun hangup() {
        if (isPaying) {
            toast("支付中，不能挂起");
            return
        }
        HangUpManager.get().hangUp(mOrder)
        mOrderMng.clear();
        setResult(264)
        finish()
    }

    /**
     * Asks before removing one pay line. Lines removed locally call okAction(true) at the end.
     * Async removals return early and call okAction from their callbacks. On a group-buy,
     * shopping-card or wallet error only a toast is shown and okAction is not called.
     */
    open protected fun showRefundConfirmDialog(data: PayMethod, okAction: Action<Boolean>?) {
        val dialog = object : AlertDialog(this) {
            override fun onConfirm() {
                // For group-buy vouchers the verification is cancelled on the server first. Only
                // on success are the voucher line and every line whose name equals its relatedName
                // removed. A failure is shown as a toast.
                if (data.name.equals("抖音支付") || data.name.equals("美团支付")) {
                    // The cancel request sends the shop id and the voucher line's order_no.
                    val map = HashMap<String, String>()
                    map.put("shop_id", ShopConfUtils.get().getShopId())
                    map.put("no", data.order_no)
                    HttpApi.tp5Api.cancelVerify(map).eq({
                        toast("团购券退回成功！", false)
                        mOrder.paymethod_list.remove(data)
                        mOrder.paymethod_list.removeAll { method ->
                            method.name.equals(data.relatedName)
                        }
                        // okAction is posted to the UI thread because it runs from the network
                        // callback.
                        runOnUiThread {
                            okAction?.invoke(true)
                        }
                    }, {
                        this@BasePayAct.toast(it.toString())
                    })

                } else {
                    Logger.get().commit("remove pay", data)
                    // Discount, gift, promotion and VIP-price lines are undone through the order's
                    // cancel methods rather than by a plain remove.
                    if (data.isDiscount()) {
                        mOrder.cancelDiscount()
                    } else if (data.isGift()) {
                        mOrder.cancelGift()
                    } else if (data.isBonusDeduct()) {
                        showProgressDialog()
                        // Rollback type 0 is used for a points deduction and type 1 for a points
                        // trade. In both async branches okAction runs only from the task callback.
                        TaskManager.get().addTask(BonusRollbackTask(mOrder, 0)) {
                            dismissProgressDialog()
                            if (it.isSucceed) {
                                mOrder.paymethod_list.remove(data)
                            } else {
                                toast(it.errMsg)
                            }
                            okAction?.invoke(it.isSucceed)
                        }
                        return
                    } else if (data.isBonusTrade()) {
                        // A paid points trade must be rolled back on the server first. An unpaid
                        // one is cancelled locally and falls through to okAction(true).
                        if (data.paid) {
                            showProgressDialog()
                            TaskManager.get().addTask(BonusRollbackTask(mOrder, 1)) {
                                dismissProgressDialog()
                                if (it.isSucceed) {
                                    mOrder.cancelBonusTrade()
                                } else {
                                    toast(it.errMsg)
                                }
                                okAction?.invoke(it.isSucceed)
                            }
                            return
                        } else {
                            mOrder.cancelBonusTrade()
                        }
                    } else if (data.isPromotionPay()) {
                        mOrder.cancelPromotionPlanDiffPrice()
                    } else if (data.isVipPriceDiscount()) {
                        mOrder.cancelVipPrice()
                    } else if (data.isMeetCountReducePromotionPay()) {
                        mOrder.cancelPromotionDiffPrice()
                    } else if (data.isComboReducePromotionPay()) {
                        mOrder.cancelComboPromotionDiffPrice()
                    } else if (data.isShoppingCard() && notEmpty(data.pay_no)) {
                        showProgressDialog()
                        TaskManager.get().addTask(object : ShopCardRefundTask(data.pay_no) {

                            override fun onRefundSucceed() {
                                dismissProgressDialog()
                                mOrder.paymethod_list.remove(data)
                                okAction?.invoke(true)
                            }

                            override fun onError(msg: String?) {
                                dismissProgressDialog()
                                toast(msg)
                            }

                            override fun onOffline() {
                                //do nothing
                            }

                            override fun onLoginSucceed() {
                                //do nothing
                            }
                        })
                        return
                    } else if (data.isWallet()) {
                        showProgressDialog()
                        // Wallet refunds are sent with pay_no, with no emptiness check.
                        TaskManager.get().addTask(object : WalletPayRefundTask(data.pay_no) {

                            override fun onRefundSucceed() {
                                dismissProgressDialog()
                                mOrder.paymethod_list.remove(data)
                                okAction?.invoke(true)
                            }

                            override fun onError(msg: String?) {
                                dismissProgressDialog()
                                toast(msg)
                            }

                            override fun onOffline() {
                                //do nothing
                            }

                            override fun onLoginSucceed() {
                                //do nothing
                            }
                        })
                        return
                    } else {
                        // Any other line, such as cash, is just dropped from the list.
                        mOrder.paymethod_list.remove(data)
                    }

                    okAction?.invoke(true)
                }
            }
        }
                .setTitle("提示")
                .setHint("是否删除该笔${data.type}:${data.name}" + " ￥${DecimalUtil.trim2Str(data.price)}?")
                .setHintTextSize(18)
        dialog.show()
    }

    /**
     * Reports to action with a code. 1 means no member is logged in. 2 means the deduct task
     * finished, whether or not it succeeded. Nothing is reported when no deduct model exists, when
     * the prompt is cancelled, or when the member is logged in and the model is null; in that last
     * case the toast appears only when active is true.
     */
    open protected fun bonusDeduct(active: Boolean, action: Action<Int>?) {
        if (!mOrder.isLogined) {
            action?.invoke(1)
            return
        }
        val model = mOrder.curDeductModel
        if (model == null) {
            if (active) {
                toast("不满足积分条件")
            }
        } else {
            object : AlertDialog(this) {
                override fun onConfirm() {
                    showProgressDialog()
                    // The progress dialog closes after any error toast, and action(2) follows in
                    // both cases.
                    TaskManager.get().addTask(BonusDeductTask(mOrder)) {
                        if (!it.isSucceed) {
                            this@BasePayAct.toast(it.errMsg, true)
                        }
                        dismissProgressDialog()
                        action?.invoke(2)
                    }
                }
            }
                    .setTitle("提示")
                    .setHint(Html.fromHtml("""
    当前会员积分可抵扣金额<font color='red'>${DecimalUtil.trim(model.deduct_price)}</font>元，
    需扣除<font color='red'>${DecimalUtil.trim(model.deduct_bonus)}
    """.trimIndent() + "</font>积分。"))
                    .setCancelText("取消")
                    .setConfirmText("抵扣")
                    .show()
        }
    }

    /**
     * Every exit removes the "抹零" pay line from the order, including hang-up and success paths.
     */
    override fun finish() {
        mOrder.removePay("抹零")
        super.finish()
    }

    /**
     * Runs at most once per shop. The flag under shopId + "SP_CHECK_MCH_CONFIG" is set false after
     * the first reply, so later visits skip the request even if no collection code was set up.
     */
    open protected fun checkMchConfig() {
        if (isPaying) {
            return
        }
        val spkey = ShopConfUtils.get().getShopId() + "SP_CHECK_MCH_CONFIG"

        val needCheck = SpUtil.getBool(spkey, true)

        if (!needCheck) {
            return
        }
        tp5Api().shopMchIsConfig(mapOf()).eq({
            // If the screen was destroyed, the flag is not written, so the check runs again next
            // time.
            if (!mDestroyed) {
                SpUtil.put(spkey, false)

                //检测是否配置收款码
                if (!it.result!!) {
                    PayChannelGuide2Dialog(this, Act {
                        EventBus.getDefault().post(SwitchFragEvent("PaySetting"))
                        finish()
                    }).show()
                }
            }
        })
    }

    /**
     * Appends a "刷脸支付" line for price to anotherPays; when the caller passes a list, that same
     * list is changed. The dialog's dismiss and confirm handlers then stop or start the Gather
     * task.
     */
    open protected fun showFacePayDialog(callPay: Boolean, price: Float, anotherPays: ArrayList<PayMethod?>?, listener: GatherListener?) {
        val list = anotherPays ?: ArrayList()
        val payMethod = PayMethod()
        payMethod.name = "刷脸支付"
        payMethod.is_face_pay = true
        payMethod.price = price
        list.add(payMethod)
        mDialogScanFace = WaitFacePayDialog(this, DecimalUtil.trim2Str(payMethod.price), // 取消刷脸
                onDismiss@{
                    isPaying = false
                    mScanHold = false
                    if (mGather != null) {
                        mGather!!.cancel()
                        TaskManager.get().removeTask(mGather)
                    }
                    BpsUtils.get().cancelFacePay()

                    //刷新行动电子秤屏显
                    BpsUtils.get().showProMenu(mOrder)

                    if (mQtViceMode) {
                    }
                        }, // 确认刷脸
                onOK@{ auth_code, openid ->
                    Logger.get().log("trace_face_pay_suc:$auth_code")
                    // A second auth code while a submit is running is ignored, as is an empty one.
                    if (isPaying) {
                        //支付中，不能重复提交
                        return@onOK
                    }
                    if (TextUtils.isEmpty(auth_code)) {
                        return@onOK
                    }

                    if (mQtViceMode) {
                    }
                    mScanHold = true;
                    isPaying = true
                    // The auth code and openid are stored on the face line, which is already in
                    // list, so Gather sends them with the other pays.
                    payMethod.auth_code = auth_code
                    payMethod.openid = openid
                    if (mGather != null) {
                        mGather!!.cancel()
                    }
                    // Any earlier Gather is cancelled first. The dialog is added as an event
                    // watcher on the new task before it is queued.
                    mGather = Gather(mOrder, list, listener, this)
                    mGather!!.addEventWather(mDialogScanFace)
                    TaskManager.get().addTask(mGather!!)
                }, callPay)
        mDialogScanFace!!.show()
    }


    /**
     * onAdded fires only after the card lines were added. needContinue is the flag returned by the
     * input dialog.
     */
    interface InputShoppingCardCallBack {
        fun onAdded(needContinue: Boolean)
    }

    /**
     * onSuc always receives a non-null list, empty when the screen returned none.
     */
    interface VicePayCallBack {
        fun onCancel()
        fun onFail(errMsg: String)
        fun onSuc(paylist: ArrayList<PayMethod>)
    }
}
