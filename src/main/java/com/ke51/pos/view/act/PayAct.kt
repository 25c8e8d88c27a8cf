/*
 * Drives the checkout screen for one order. The left pane shows totals, and the right pane holds a
 * keypad, the pay item grid and the current method. Each payment choice becomes a Gather task
 * queued on TaskManager. Gather reports back through the GatherListener callbacks (onPayAdded,
 * onPayComplete, onPayError, onPayLoopQuery), which add payments to mOrder and then either redraw
 * or call OrderFinish once the order is paid up. The flags isPaying and mScanHold gate new
 * payments and scans while one is in flight. mIsOver, set after the finish task succeeds, turns
 * the screen into a closing countdown.
 */
package com.ke51.pos.view.act

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ke51.base.itfc.Action4
import com.ke51.base.log.Logger
import com.ke51.pos.AppUtil
import com.ke51.pos.R
import com.ke51.pos.base.Config
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.other.FloatValueTextWatcher
import com.ke51.pos.base.other.GatherListener
import com.ke51.pos.databinding.ActivityPayBinding
import com.ke51.pos.databinding.LayoutPay2LeftContentBinding
import com.ke51.pos.databinding.LayoutPay2RightContentBinding
import com.ke51.pos.model.PayModel
import com.ke51.pos.model.bean.PayItem
import com.ke51.pos.model.bean.QueryDyMtResult
import com.ke51.pos.model.bean.ShoppingCard
import com.ke51.pos.module.event.AdListEvent
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.module.setting.setting.AutoEraseConfig
import com.ke51.pos.module.tts.SpeechUtils
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.Gather
import com.ke51.pos.task.runnable.OrderFinishTask
import com.ke51.pos.task.runnable.SmileApkDownloadTask
import com.ke51.pos.utils.AuthManager
import com.ke51.pos.utils.BpsUtils
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.Reporter
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil
import com.ke51.pos.utils.Utils
import com.ke51.pos.view.adapter.PayItemAdapter
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.ChooseMorePayDialog
import com.ke51.pos.view.dialog.VerifyPswDialog
import com.ke51.pos.view.widget.KeyboardViewV3
import com.ke51.pos.view.widget.dialog.QRCodePayDialog
import com.ke51.pos.view.widget.dialog.VipLoginDialog
import com.ke51.pos.vm.PayVM
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * Listens to its own pay item adapter and is passed as the GatherListener into every Gather it
 * creates. Payment results therefore arrive through the overrides below, which wrap their work in
 * runOnUiThread.
 */
class PayAct : BasePayAct<ActivityPayBinding, PayVM, PayModel>(), PayItemAdapter.OnSelectedPayItemListener, GatherListener {

    /**
     * Timer and task for the once-per-second countdown started after the order finishes; onDestroy
     * cancels both.
     */
    private var mTimerDismiss: Timer? = null
    private var mTaskDismiss: TimerTask? = null
    private var mAdapterPayItem: PayItemAdapter? = null
    private var mAdapterPayMethod: SimpleRecycleViewAdapter<PayMethod>? = null
    /**
     * True only while the selected pay item is "现金支付". It lets an overpaid amount become change,
     * and it decides whether cash-only erase applies in fraction.
     */
    var mCashPay: Boolean = false
    var mCurCountDown: Int = 1
    var inputCode = ""
    var dymyDiscount = 0f
    private var DyMtData: QueryDyMtResult.Result? = null
    /**
     * Loaded at the start of afterInit. fraction and onPayItemSelected read it, so neither may run
     * before that.
     */
    lateinit var mConfigErase: AutoEraseConfig

    /**
     * Counts loop-query callbacks; the waiting voice plays when it first reaches 3.
     */
    private var mPayRetryCount: Int = 0

    /**
     * Created on the first download request and then reused. A second request while it is loading
     * only reopens the progress dialog.
     */
    private var mTaskSmileApkDownload: SmileApkDownloadTask? = null

    /**
     * Set once OrderFinishTask succeeds. From then on prePay returns at once, and a scan-gun read
     * closes the screen instead of paying.
     */
    private var mIsOver = false
    override fun afterInit() {
        // Must come first, because the text watcher and fraction below read mConfigErase.
        mConfigErase = AutoEraseConfig().load() as AutoEraseConfig
        // The scanned code is kept only after the order is over; finish then returns it to the
        // caller with result code 530.
        registerScanGunEvent {it: String? ->
            Log.i(TAG, "registerScanGunEvent = " + if (it == null) "empty" else it)
            if (mIsOver) {
                mBarcode = it
                finish()
            }
        }
        b.btHide.clickDebouncing { }


        //输入框事件
        r().let {
            // Input rule, e.g. unpaid 100 and typed 120. With cash, the 20 becomes change shown on
            // the left. With any other method the box is reset to 100, so a non-cash amount cannot
            // exceed what is owed.
            it.tvInputPrice.addTextChangedListener(object : FloatValueTextWatcher() {
                override fun onTextChanged(value: Float) {
                    val unpaidPrice = mUnpaidPrice
                    if (value > unpaidPrice) {
                        if (mCashPay) {
                            mChangePrice = DecimalUtil.trim(value - unpaidPrice)
                            l().tvChangePrice.text = format(mChangePrice)
                        } else {
                            it.tvInputPrice.text = format(unpaidPrice)
                            it.keyboard.setTextView(it.tvInputPrice)
                        }
                    } else {
                        // Dropping back to or below the unpaid amount clears any change left over
                        // from an earlier overpayment.
                        if (mCashPay && mChangePrice > 0) {
                            mChangePrice = 0f
                            l().tvChangePrice.text = format(mChangePrice)
                        }
                    }
                }
            })
            // 键盘回调
            it.keyboard.setKeyboardOnClickListener(object : KeyboardViewV3.KeyboardOnClickListener {
                override fun onClickNum(text: String?) {}
                override fun onClickDelete(text: String?) {
                }

                override fun onClickConfirm() {
                    // Change above 100 blocks the payment; the check uses the change computed by
                    // the text watcher.
                    if (mChangePrice > 100) {
                        toast("找零金额不能大于100")
                        return
                    }
                    // Pays with the method shown on the right pane and lets prePay finish the
                    // order if that settles it.
                    prePay(it.tvCurPayMethod.text.toString(), true)
                }
            })

            it.keyboard.setTextView(it.tvInputPrice)
            // 挂单监听
            it.keyboard.setFn("挂起") {
                hangup()
            }
        }

        //设置折扣抹零
        fraction(fraction_type)
        refreshUI()

        setupAdapter()

        setFocus(r().keyboard)


        this.checkMchConfig()

        // The discount row shows only when SHOP_AUTH_DISCOUNT_ALL is stored as true; it is hidden
        // by default.
        l().llDiscount.visibility = if (SpUtil.getBool("SHOP_AUTH_DISCOUNT_ALL", false)) View.VISIBLE else View.GONE

    }
    
    /**
     * Binds the recorded payments list and the pay item grid, then picks the starting pay item. A
     * tap on a recorded payment goes through showRefundConfirmDialog and redraws the totals
     * afterwards.
     */
    private fun setupAdapter() {
        val pays = mOrder.paymethod_list
        mAdapterPayMethod = PayMethodAdapter(this, pays).apply {
            setOnItemClickListener(object : SimpleRecycleViewAdapter.OnItemClickListener<PayMethod> {
                override fun onItemClick(data: PayMethod?, position: Int) {
                    showRefundConfirmDialog(data!!) { refreshUI() }
                }
            })
        }
        l().rvPayMethod.adapter = mAdapterPayMethod
        l().rvPayMethod.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        mAdapterPayItem = PayItemAdapter(this, defaultPay, false, this)
        r().gvPayItem.adapter = mAdapterPayItem
        val size = mListPayItem.size
        // Grid clicks look up the item by position in mListPayItem and select it through the
        // adapter.
        r().gvPayItem.onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long -> selectPayItem(mListPayItem[position]) }
        selectDefPayItem()
    }

    private fun selectPayItem(item: PayItem?) {
        mAdapterPayItem?.selectItem(item)
    }

    private fun selectItemForName(name: String?) {
        mAdapterPayItem?.selectItemForName(name)
    }

    /**
     * Picks the starting method from def_pay (0, 1 and 2 map to "现金支付", "刷码支付" and "余额支付"). A
     * quick-pay request from the launching Intent then overrides it. Without one, a logged-in
     * member switches to "余额支付" when sel_wallet_after_login is set. Click handlers are bound last.
     */
    private fun selectDefPayItem() {
        val defPay = m.getPayCfg().def_pay

        when (defPay) {
            0 -> selectItemForName("现金支付")
            1 -> {
                selectItemForName("刷码支付")
            }
            2 -> selectItemForName("余额支付")
        }
        if (!TextUtils.isEmpty(mQuickPayMethod)) {
            if ("scan" == mQuickPayMethod) {
                // A barcode passed in with the Intent means the code was already scanned, so the
                // pay sound is muted and the face display follows the shop default.
                val scanBarCode = intent.getStringExtra("PARAM_BAR_CODE")
                val hasCode = !TextUtils.isEmpty(scanBarCode)

                if (hasCode) {
                    mNeedPlayPaySound = false
                    mNeedDispalyFace = ShopConfUtils.get().payFaceDefaultEnable()
                }
                if (defPay != 1) {
                    selectItemForName("刷码支付")
                }
                if (hasCode) {
                    // The code is fed 200 ms later through a safe call; if no scan dialog exists
                    // by then, it is dropped.
                    delay({ mDialogPayScan?.onScanSucceed(scanBarCode) }, 200)
                }
            } else if ("pos" == mQuickPayMethod) {
                prePay("银行POS支付", true)
            } else if ("face" == mQuickPayMethod) {
                prePay("刷脸支付", true)
            }
        } else {
            if (mOrder.isLogined && m.getPayCfg().sel_wallet_after_login) {
                selectItemForName("余额支付")
            }
        }
        bindClick(this::onViewClicked, r().ivClose, r().tvSaleStaff,
            l().tvMember,
            l().llDiscount, l().llErase,
            l().llEraseFen, l().llCoupon,
            l().llBonus, l().llQueryPay)
    }

    override fun onReadSuccess(no: String?) {}
    override fun onReadFailed(msg: String?) {}
    /**
     * Single click dispatcher for the views bound at the end of selectDefPayItem.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.ll_query_pay -> {
                // Ignored while a payment is in flight.
                if (isPaying) return
                ManualQueryPayResultDialog(this@PayAct).show()
            }
            R.id.iv_close -> {
                // Looks for group-buy payments; if several exist, id ends up as the order_no of
                // the last one in the list.
                var id =""
                var hasGroupBuyPay = false
                for (item in mOrder.paymethod_list){
                    if (item.name == "抖音支付") {
                        id = item.order_no
                        hasGroupBuyPay = true
                    } else if(item.name == "美团支付") {
                        id = item.order_no
                        hasGroupBuyPay = true
                    }

                }
                // Without group-buy payments it goes through the normal closePay confirmation.
                // Otherwise a separate dialog warns that the vouchers will be returned.
                if (!hasGroupBuyPay) closePay() else {
                    ViewClickedAlertDialog(this, id).setHint("有团购券，退出将原路退回！").setTitle("提示").show()
                }

            }
            R.id.ll_erase ->{
                // Manual erase (active = true) skips the auto-erase checks in fraction. Unit 1
                // erases on a scale of 1, and unit 0 on a scale of 0.1.
                fraction(1, true)
                refreshUI()
            }
            R.id.ll_erase_fen -> {
                fraction(0, true)
                refreshUI()
            }
            R.id.tv_member -> {
                // The member label toggles: when logged in it logs out, otherwise it opens the
                // login dialog.
                if (mOrder.isLogined) {
                    mOrder.logoutMember()
                    refreshUI()
                } else {
                    showLoginMemberDialog()
                }
            }
            R.id.ll_bonus -> bonusDeduct(true) {
                // A result of 1 asks for a member login first; any other result just redraws.
                when (it) {
                    1 -> showLoginMemberDialog()
                    else -> refreshUI()
                }
            }
            R.id.ll_discount -> {
                discount()
            }

            R.id.ll_coupon -> addCoupon()
            R.id.tv_sale_staff -> {
                // Checks run in order: an empty staff list, then the 选择销售员 permission. The popup
                // is created once, and each tap toggles it.
                val staffList = ShopConfUtils.get().getStaffList()
                if (staffList.isEmpty()) {
                    toast("暂无员工")
                    return
                }
                if (!AuthManager.get().able("选择销售员")) {
                    toast("当前员工没有选择导购员权限")
                    return
                }
                if (mPopWindowStaff == null) {
                    mPopWindowStaff = SaleStaffPopup(this, staffList)
                }
                if (mPopWindowStaff!!.isShowing) {
                    mPopWindowStaff!!.dismiss()
                } else {
                    mPopWindowStaff!!.showAsDropDown(view)
                }
            }

            else -> {}
        }
    }

    /**
     * With no payments recorded it closes without asking. Otherwise it confirms first, and the
     * message depends on whether an online payment was already taken.
     */
    fun closePay() {
        if (mOrder.paymethod_list.isEmpty()) {
            finish()
            return
        }
        val hasOnlinePay = mOrderMng.hasOnlinePay()
        val msg = if (hasOnlinePay) "订单还未结账，是否取消并退款已支付款项" else "订单还未结账，是否返回"

        alert("提示", msg, {
            // Online payments already taken are refunded by `ClosePayRefundTask` before closing.
            // Otherwise the cancel is reported and the screen closes.
            if (hasOnlinePay) {
                showProgressDialog()
                val t = TaskManager.get()
                // A progress dialog is shown while ClosePayRefundTask runs; finish is not called
                // on this path.
                t.addTask(ClosePayRefundTask(this@PayAct, mOrder))
            } else {
                // Only the path without online payments reports the cancel, with the total, before
                // finishing.
                Reporter.get().cancelPay(mTotalPrice)
                finish()
            }
        })
    }

    /**
     * A new scan dialog is created on every call and stored so onDestroy can dismiss it.
     */
    fun shoppingCardPay() {
        mDialogShoppingCardScan = ShoppingCardPayScanDialog(this)
        mDialogShoppingCardScan?.show()
    }

    companion object {
        val TAG = "PayAct"
    }

    private var mBarcode: String? = null

    fun inputShoppingCard(card: ShoppingCard) {
        showShoppingCardInputDialog(card, object : InputShoppingCardCallBack {
            // If the card covered the rest, prePay("", false) queues a Gather with an empty
            // payment list, since prePay's finish shortcut needs finishOrder. Otherwise the totals
            // are redrawn and, if asked, another card scan starts.
            override fun onAdded(needContinue: Boolean) {
                if (mOrder.isPayup) {
                    prePay("", false)
                } else {
                    refreshUI()
                    if (needContinue) {
                        shoppingCardPay()
                    }
                }
            }
        })
    }

    /**
     * With the IOT vice scheme it shows a progress dialog and goes on to pay. Otherwise it needs
     * either the com.alipay.zoloz.smile app or WeChat face pay support. Without both, it offers
     * the download (or reopens progress if a download is running) and stops.
     */
    private fun preFacePay() {
        if (Config.IOT_VICE_SCHEME) {
            showProgressDialog("刷脸支付中，请稍后...", true)
        } else if (!AppUtil.isAppExist(this, "com.alipay.zoloz.smile") && !AppUtil.isSupportWxFacePay()) {
            if (mTaskSmileApkDownload != null && mTaskSmileApkDownload!!.isLoading) {
                downloadSmileApkAndInstall()
            } else {
                PreFacePayDialog(this)
                    .setConfirmText("下载")
                    .setTitle("提示").setHint("缺少人脸支付所需组件，是否下载安装？").setHintTextSize(16)
                    .show()
            }
            return
        }
        val m = PayMethod()
        m.name = "刷脸支付"
        m.is_face_pay = true
        m.price = mUnpaidPrice
        // Only the name reaches prePay(String, Boolean); the amount is read again from the input
        // box there.
        prePay(m)
    }

    private fun prePay(payMethod: PayMethod) {
        prePay(payMethod.name, true)
    }

    /**
     * Central payment entry. Guards run in order: screen over, payment in flight, then any open
     * scan dialog is closed. An empty name on a paid-up order with finishOrder finishes directly.
     * Otherwise the amount comes from the input box, and scan and shopping-card methods open their
     * own flows. Wallet and 会员挂账 methods need a member, and everything else queues a Gather.
     */
    fun prePay(name: String, finishOrder: Boolean) {
        if (mIsOver) {
            return
        }
        if (isPaying) {
            toast("正在支付中..", true)
            return
        }
        if (mDialogPayScan != null && mDialogPayScan!!.isShowing) {
            mDialogPayScan!!.dismiss()
        }
        if (TextUtils.isEmpty(name) && mOrder.isPayup && finishOrder) {
            OrderFinish()
            return
        }
        // Example: typed 120 with 100 unpaid and "现金支付" shown. Change 20 is stored on the order
        // and 100 is charged. The check uses the shown method name, not the name argument.
        var price = DecimalUtil.trim(r().tvInputPrice.text.toString())
        val payName = r().tvCurPayMethod.text.toString()

        val unpaidPrice = mOrder.unpaidPrice
        if ("现金支付" == payName && price > unpaidPrice) {
            mChangePrice = DecimalUtil.trim(price - unpaidPrice)
            mOrder.change_price= mChangePrice
            price = DecimalUtil.trim(unpaidPrice)
        }

        // Out-of-range amounts are rejected only when finishOrder is true; with false, the amount
        // passes on unchecked.
        if (price > unpaidPrice || price < 0) {
            if (finishOrder) {
                onPayError("错误的金额")
                return
            }
        }

        val payMethod = PayMethod().apply {
            this.name = name
            this.price = price
        }

        if ("刷码支付" == name) {
            mScanHold = false
            // In the IOT vice scheme or QT vice mode the flag stays false so the face-pay callback
            // below can still act; it becomes true once a code is scanned.
            isPaying = !Config.IOT_VICE_SCHEME && !mQtViceMode

            if (Config.IOT_VICE_SCHEME && mNeedDispalyFace) {
                mNeedPlayPaySound = false
                val f = price
                // Acts only if no scan has started paying meanwhile. Success swaps in the face pay
                // dialog and hands it any barcode and buyer id.
                val action4 = Action4<Boolean, String, String, String> { suc, msg, barcode, buyerId ->
                    Log.i(TAG, "suc  $suc msg = $msg barcode = $barcode buyerId = $buyerId")
                    Logger.fLog("QT_CALL_BACK:%s,%s,%s,%s", suc, msg, barcode, buyerId)
                    if (!isPaying) {
                        if (!suc) {
                            onPayError(msg)
                        } else {
                            dismissFacePayDialog()
                            showFacePayDialog(false, f, null, this)
                            if (!TextUtils.isEmpty(barcode)) {
                                delay({ mDialogScanFace?.onScanSucceed(barcode, buyerId); })
                            }
                        }
                    }
                }
                if (mIotViceSchemeV2) {
                    BpsUtils.get().callFacePay(format(price), action4)
                } else if (mQtViceMode) {
                }
            } else {
                mNeedPlayPaySound = true
            }

            // Cancelling the dialog resets both flags, stops vice-screen face pay in V2 mode, and
            // cancels and removes the running Gather.
            mDialogPayScan = QRCodePayDialog(this, DecimalUtil.trim2Str(price), name) {
                if (mIotViceSchemeV2) {
                    BpsUtils.get().cancelFacePay()
                }
                isPaying = false
                mScanHold = false
                if (mGather != null) {
                    mGather!!.cancel()
                    TaskManager.get().removeTask(mGather)
                }
            }
            mDialogPayScan!!.setNeedPlayPaySound(mNeedPlayPaySound)
            val finalPrice = price
            mDialogPayScan!!.setScanGunKeyEventListener(object : ScanGunKeyEventHelper.OnScanListener {
                override fun onScanForBarCode(bar_code: String) {
                    Log.i(TAG, "onScanForBarCode = $bar_code")
                    // mScanHold drops repeat scans until the current attempt ends. Codes failing
                    // Utils.isPayAuthCode are rejected with a toast and no state change.
                    if (!mScanHold) {
                        if (!TextUtils.isEmpty(bar_code)) {
                            if (!Utils.isPayAuthCode(bar_code)) {
                                toast("错误付款码：$bar_code")
                                return
                            }

                            mDialogPayScan?.setPaying()

                            if (mIotViceSchemeV2) {
                                BpsUtils.get().cancelFacePay()
                            } else if (Config.QT_VICE_MODE) {
                            }
                            mScanHold = true
                            isPaying = true

                            // Uses the amount captured when the dialog opened, not the current
                            // input box.
                            val payMethod = PayMethod("刷码支付", finalPrice)
                            payMethod.auth_code = bar_code

                            // A previous Gather is cancelled before the new one replaces it.
                            if (mGather != null) {
                                mGather!!.cancel()
                            }
                            mGather = Gather(mOrder, payMethod, this@PayAct, this@PayAct)
                            TaskManager.get().addTask(mGather!!)
                        }
                    }
                }
            })
            mDialogPayScan!!.show()
            return
        } else if ("购物卡支付" == name) {
            shoppingCardPay()
            return
        } else if ((name.endsWith("余额支付") || name.endsWith("会员挂账")) && !mOrder.isLogined) {
            toast("请先登陆会员", true)
            showLoginMemberDialog()
            return
        }

        if (mGather != null) {
            mGather!!.cancel()
        }

        isPaying = true
        // An empty name queues a Gather with an empty payment list rather than a one-entry list.
        if (name.isNotEmpty()) {
            mGather = Gather(mOrder, payMethod, this, this)
        } else {
            mGather = Gather(mOrder, ArrayList<PayMethod>(), this, this)
        }
        TaskManager.get().addTask(mGather!!)


    }
    /**
     * After login it applies bonus deduction if the order allows it. It then switches to "余额支付"
     * when the config asks and 会员挂账 is not current, and redraws.
     */
    private fun showLoginMemberDialog() {
        VipLoginDialog(this) {
            toast("会员：" + it.name + " 已登录")
            mOrder.loginMember(it)

            if (mOrder.isDeductible) {
                bonusDeduct(false) {
                    when (it) {
                        1 -> showLoginMemberDialog()
                        else -> refreshUI()
                    }
                }
            }

            if (mCurPayMethod != "会员挂账" && m.getPayCfg().sel_wallet_after_login) {
                selectItemForName("余额支付")
            }
            refreshUI()
        }.show()
    }
    /**
     * The vice-screen result is reported, then only the first returned method is passed on to
     * prePay.
     */
    private fun viceQrPay() {
        showViceQrPayDialog(object : VicePayCallBack {
            override fun onSuc(paylist: ArrayList<PayMethod>) {
                BpsUtils.get().reportTradeCall(mOrder, paylist)
                if (paylist.size > 0) {
                    prePay(paylist[0])
                }
            }

            override fun onFail(errMsg: String) {
                toast(errMsg, true)
                refreshUI()
            }

            override fun onCancel() {
                refreshUI()
            }
        })
    }

    /**
     * The progress dialog is created once and shown on each call. The download task is enqueued
     * only when it is not already loading. On success the APK install starts if the screen still
     * exists.
     */
    fun downloadSmileApkAndInstall() {
        if (mDialogProgress == null) {
            mDialogProgress = ProgressDialog(this, android.R.style.Theme_Material_Light_Dialog)
            mDialogProgress!!.setCancelable(true)
        }
        mDialogProgress?.setMessage("正在下载...")
        mDialogProgress?.show()

        if (mTaskSmileApkDownload == null) {
            mTaskSmileApkDownload = object : SmileApkDownloadTask() {
                override fun onLoginSucceed() {
                }
                override fun onOffline() {
                }

                override fun succeed(filePath: String?) {
                    // setCover(true) is set when the task is built and reset to false on success
                    // or failure.
                    setCover(false)
                    runOnUiThread {
                        if (!isDestroyed) {
                            mDialogProgress?.dismiss()
                            AppUtil.installApk(this@PayAct, filePath)
                        }
                    }
                }

                override fun loading(progress: Int) {
                    runOnUiThread {
                        // Progress text is updated only while the dialog is showing.
                        if (mDialogProgress!!.isShowing) {
                            mDialogProgress?.setMessage("正在下载..." + progress + "%")
                        }
                    }
                }

                override fun failed(errMsg: String?) {
                    setCover(false)
                    runOnUiThread {
                        if (!isDestroyed) {
                            mDialogProgress?.dismiss()
                        }
                    }
                }
            }
            this.mTaskSmileApkDownload!!.setCover(true)
        }

        if (!mTaskSmileApkDownload!!.isLoading) {
            TaskManager.get().addSyncTask(mTaskSmileApkDownload!!)
        }
    }

    /**
     * Adds an erase (抹零) entry for the fractional part of the unpaid amount and returns whether
     * one was added; unit -1 disables it. Automatic calls (active false) also stop when auto
     * fraction is off, when erase is cash-only and cash isn't selected, or when erase is tied to
     * discount and no 打折 payment exists.
     */
    fun fraction(unit: Int, active: Boolean = false): Boolean {
        val auto = !active
        if (unit == -1) return false
        if (auto) {
            if (!is_auto_fraction) return false

            if (mConfigErase.erase_only_cash && !mCashPay) {
                return false
            }
            if (auto_fraction_by_discount && !mOrder.containPay("打折")) {
                return false
            }
        }

        // The old erase entry is removed first, so the unpaid amount read below does not already
        // include it.
        mOrder.removePay("抹零")

        // Digits kept: unit 0 gives 1 with scale 0.1, unit 1 gives 0 with scale 1, and unit 2
        // gives -1 with scale 10. Other units fall back to scale 10.
        val dec = 2 - (unit + 1)

        val scale: Float = when (unit) {
            0 -> 0.1f
            1 -> 1f
            2 -> 10f
            else -> 10f
        }
        val val0 = mOrder.unpaidPrice
        // Amounts at or under one scale step are left alone; e.g. 0.80 unpaid with unit 1 adds no
        // erase, and the earlier erase entry stays removed.
        if (val0 <= scale) {
            return false
        }
        var value: Float
        // Round-up mode erases the difference between the unpaid amount and its trimmed value.
        // Otherwise the erase is what DecimalUtil.divideAndRemainder returns for the amount and
        // scale. Either result is then trimmed to 2 decimals.
        if (isAutoRoundUp) {
            val rounded = DecimalUtil.trimByStrValue(val0, dec)
            value = DecimalUtil.trim(val0 - rounded, 2)
        } else {
            value = DecimalUtil.divideAndRemainder("" + val0, "" + scale)
        }
        value = DecimalUtil.trimByStrValue(value, 2)
        // A zero result adds nothing and reports false.
        if (value != 0f) {
            mOrder.fraction(value, auto, false)
        }
        return value != 0f
    }

    /**
     * Needs the 打折 permission. The dialog receives whether every recorded payment is a discount,
     * erase or gift entry.
     */
    private fun discount() {
        if (!AuthManager.get().able("打折")) {
            toast("当前员工没有打折权限")
            return
        }
        // `onlyDiscountEntries` stays true only if every existing payment is a discount, erase or gift entry.
        // An empty list also leaves it true.
        var onlyDiscountEntries =true
        for (i in mOrder.paymethod_list){
            val isDiscountEntry = i.name.contains("打折") || i.name.contains("抹零") || i.name.contains("赠送")
            if (!isDiscountEntry) {
                onlyDiscountEntries = false
            }
            Log.i("支付方式",i.name)
        }
        DiscountRateDialog(this, Ref.BooleanRef().apply { element = onlyDiscountEntries }, mOrder).show()
    }

    /**
     * The erase may not exceed the staff limit minus what is already erased, nor leave less than
     * 0.01 to pay. Example: unpaid 5.00, limit 1.00 and already erased 0.30 give min(4.99, 0.70) =
     * 0.70.
     */
    private fun showFractionDialog() {
        val able = AuthManager.get().able("抹零")
        val totalPrice = mOrder.unpaidPrice
        val ableFraction = (AuthManager.get().maxFraction - mOrder.fractionPrice)

        val maxFraction = Math.min(totalPrice - 0.01f, ableFraction)

        if (maxFraction <= 0.01f || ableFraction <= 0.01f) {
            toast("超出抹零限制")
            return
        }

        FractionInputDialog(this, maxFraction).show()
    }

    private fun addCoupon() {
        AddCouponDialog(this@PayAct, mUnpaidPrice, this@PayAct.mOrder).show(1f, 1f)
    }

    fun format(value: Float): String? {
        return DecimalUtil.format(value)
    }

    private fun recalculate() { // 重新计算显示数据
        mTotalPrice = mOrder.totalPrice
        mUnpaidPrice = mOrder.unpaidPrice
        mPaidPrice = mOrder.paidPrice
        mDiscountPrice = mOrder.discountsPrice
        mPayTypePrice = mOrder.payTypePrice
    }

    /**
     * Any change to the order's payments must be followed by this, so the copied totals and both
     * panes stay in step.
     */
    fun refreshUI() {
        recalculate()
        updateOrder()
    }

    /**
     * Draws both panes and the vice screen from the copied totals, and resets the keypad to the
     * unpaid amount.
     */
    private fun updateOrder() {
        val price = format(mUnpaidPrice)
        var tel = ""
        val logined = mOrder.isLogined
        if (logined) {
            tel = mOrder.mMember?.tel ?: ""
            // Numbers of 11 or more characters are masked, e.g. 12345678901 becomes 123****8901;
            // shorter ones show in full.
            if (tel.length >= 11) {
                tel = tel.substring(0, 3) + "****" + tel.substring(7, 11)
            }
        }

        l().let {
            it.tvTotalPrice.text = format(mTotalPrice)
            // The left pane shows unpaid as unpaid plus payTypePrice, and paid as payTypePrice
            // plus change.
            it.tvUnpaidPrice.text = format(mUnpaidPrice + mPayTypePrice)
            it.tvPaidPrice.text = format(mPayTypePrice + mOrder.change_price)
            it.tvDiscountPrice.text = format(mDiscountPrice)
            it.tvMember.text = if (logined) ("(" + tel + ")  余额:" + format(DecimalUtil.trim(mOrder.mMember?.wallet))) else "未登录"
        }

        val right = r()
        with(right) {
            keyboard.setText(price)
            keyboard.setResetFlag(true)
            tvSaleStaff.text = if (mOrder.sale_staff != null) mOrder.sale_staff.name else "未选择"
        }

        mAdapterPayMethod?.notifyDataSetChanged()
        mViceScreenManager.showMenuT1(mOrder)
    }

    /**
     * Always drops the erase entry. An unfinished order also loses its 整单打折 discount, while a
     * finished one posts AdListEvent 1500 ms later instead. A scanned barcode replaces the earlier
     * 257 result with 530 and the code.
     */
    override fun finish() {
        mOrder.removePay("抹零")
        if (!mIsOver) mOrder.cancelDiscount("整单打折") else {
            //关闭弹窗则刷新广告列表
            TaskManager.get().delay({
                EventBus.getDefault().post(AdListEvent())
            }, 1500)
        }

        if (notEmpty(mBarcode)) {
            val intent = Intent()
            intent.putExtra("PARAM_BAR_CODE", mBarcode)
            setResult(530, intent)
        }

        super.finish()
    }

    override fun onDestroy() {
        // Set first so isDestroyed is already true for callbacks that reach the UI thread during
        // teardown.
        mDestroyed = true
        // Dismissal errors are caught so the cancellations after the block still run.
        try {
            if (mDialogPayScan != null && mDialogPayScan!!.isShowing) {
                mDialogPayScan!!.dismiss()
                mDialogPayScan = null
            }
            if (mDisplayPaySucceed != null && mDisplayPaySucceed!!.isShowing) {
                mDisplayPaySucceed!!.dismiss()
                mDisplayPaySucceed = null
            }
            if (mDialogShoppingCardScan != null && mDialogShoppingCardScan!!.isShowing) {
                mDialogShoppingCardScan!!.dismiss()
                mDialogShoppingCardScan = null
            }
            this.mTimerDismiss?.cancel()
            this.mTaskDismiss?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Stops any running Gather and background face-pay task before the activity is torn down.
        mGather?.cancel()
        if (mBackgroundFacePayTask != null) {
            mBackgroundFacePayTask!!.cancel()
        }

        mICMng.removeWatcher(this)

        if (Config.IOT_VICE_SCHEME) {
            BpsUtils.get().cancelFacePay()
            BpsUtils.get().showProMenu(mOrder)
        } else if (Config.QT_VICE_MODE) {
        }
        super.onDestroy()
    }

    /**
     * Right pane binding: keypad, input box, current method and pay item grid.
     */
    fun r(): LayoutPay2RightContentBinding {
        return b.layoutRight
    }

    /**
     * Left pane binding: totals, change, member row and recorded payments.
     */
    fun l(): LayoutPay2LeftContentBinding {
        return b.layoutLeft
    }

    override fun onResume() {
        super.onResume()
        if (AppUtil.isSupportWxFacePay()) {
            mViceScreenManager.showMenuT1(mOrder)
        }
        if (t1miniNFC != null) {
            t1miniNFC?.enable()
        }
        mICMng.keep(this)
    }

    override fun onPause() {
        if (t1miniNFC != null) {
            t1miniNFC?.disable()
        }
        mICMng.pause(this)
        super.onPause()
    }

    /**
     * Also true once onDestroy has started, through mDestroyed.
     */
    override fun isDestroyed(): Boolean {
        return super.isDestroyed() || mDestroyed
    }

    /**
     * While idle with no scan dialog open, key events from a physical device matching the
     * quick-swipe product id go to the scan-gun helper and are not dispatched to the views. Every
     * other event is dispatched normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        Log.i(TAG, "dispatchKeyEvent <<<")
        if (!isPaying) {
            if (mDialogPayScan != null && mDialogPayScan!!.isShowing) {
                return super.dispatchKeyEvent(event)
            } else {
                Log.i(TAG, "dispatchKeyEvent 001")
                val device = event?.device
                if (device != null && device.name != "Virtual") {
                    if (mExternalDeviceConfig.quickSwipeEnable() && device.productId == mExternalDeviceConfig.quick_swipe_device_pid) {
                        mScanGunKeyEventHelper?.analysisKeyEvent(event)
                        return false
                    }
                }
                Log.i(TAG, "dispatchKeyEvent 002")
                return super.dispatchKeyEvent(event)
            }
        }
        return super.dispatchKeyEvent(event)
    }
    override fun onBackPressed() {
        closePay()
    }


    /**
     * The dialog is created once; if it is already showing, the new callback is ignored.
     */
    fun verifyPsw(callBack: VerifyPswDialog.CallBack?) {
        if (mDialogVerifyPsw == null) {
            mDialogVerifyPsw = VerifyPswDialog(this).setHint("输入密码以继续操作")
        }
        val dialog = mDialogVerifyPsw!!
        if (!dialog.isShowing) {
            dialog.setCallBack(callBack)
            dialog.show()
            dialog.setDefValue("")
        }
    }

    /**
     * Runs on the UI thread and does nothing once the screen is destroyed. A paid-up order goes to
     * OrderFinish without dismissing dialogs first. Otherwise dialogs close, both flags reset and
     * the totals redraw.
     */
    override fun onPayComplete(pays: ArrayList<PayMethod?>?) {
        runOnUiThread {
            if (!isDestroyed) {
                mOrder.addPay(pays)

                if (mOrder.isPayup) { //订单完成
                    OrderFinish()
                } else {
                    dismissPayDialog()
                    dismissFacePayDialog()
                    dismissProgressDialog()
                    mScanHold = false
                    isPaying = false
                    refreshUI()
                }
            }
        }
    }

    /**
     * Like onPayComplete for one payment, but dialogs close before OrderFinish. The scan hold is
     * released only for payments named with 支付宝, 微信 or 银联, and the redraw is optional.
     */
    override fun onPayAdded(pay: PayMethod, refreshUI: Boolean) {
        runOnUiThread {
            if (!isDestroyed) {
                mOrder.addPay(pay)

                if (mOrder.isPayup) { //订单完成
                    dismissPayDialog()
                    dismissFacePayDialog()
                    dismissProgressDialog()
                    OrderFinish()
                } else {
                    if (mScanHold) {
                        val payName = pay.name
                        if (payName.contains("支付宝")
                            || payName.contains("微信")
                            || payName.contains("银联")
                        ) {
                            mScanHold = false
                        }
                    }
                    isPaying = false
                    if (refreshUI) {
                        refreshUI()
                    }
                }
            }
        }
    }

    override fun onChangeToWalletSucceed() {
        runOnUiThread {
            if (!isDestroyed) {
                SpUtil.put("CF_CHANGE_TO_WALLET", true)
            }
        }
    }

    /**
     * The flags reset at once on the calling thread so a retry can start. The failure is reported
     * and voiced, and an empty message is logged and replaced. The toast shows even if the screen
     * is destroyed.
     */
    override fun onPayError(errMsg: String?) {
        mScanHold = false
        isPaying = false
        BpsUtils.get().reportTradeFail(mOrder, errMsg)

        SpeechUtils.get().error()
        var msg = errMsg
        if (TextUtils.isEmpty(msg)) {
            Logger.get().commit("支付失败，但没有错误提示")
            msg = "支付失败，请重试"
        }
        val finalMsg = msg

        runOnUiThread {
            toast(finalMsg, true)
            if (!isDestroyed) {
                dismissProgressDialog()
                dismissPayDialog()
                dismissFacePayDialog()
                refreshUI()

                if (AppUtil.isSupportWxFacePay()) {
                    mViceScreenManager.showMenuT1(mOrder)
                }
            }
        }
    }

    /**
     * The counter is incremented before the test, so the waiting voice plays on the third call
     * only. The status text goes to the scan dialog if it is showing.
     */
    override fun onPayLoopQuery(msg: String?) {
        if (++mPayRetryCount == 3) {
            SpeechUtils.get().playVoice(Uri.parse("android.resource://" + packageName + "/" + R.raw.voice_pay_waiting))
        }

        runOnUiThread {
            if (!isDestroyed) {
                if (mDialogPayScan != null && mDialogPayScan!!.isShowing) {
                    mDialogPayScan!!.setPayStatus(msg)
                }
            }
        }
    }

    /**
     * Holds scans, saves change on the order and runs OrderFinishTask. On success it saves the
     * serial number, sets result 257, and copies the order before the manager is cleared so the
     * countdown still has it. The screen then switches to closing mode: the mask and keypad close
     * it, and a timer ticks every second after a 1 s delay. On failure dialogs close and the error
     * is shown.
     */
    private fun OrderFinish() {
        mScanHold = true
        mOrder.change_price = mChangePrice
        refreshUI()
        val t = OrderFinishTask(mOrder)
        TaskManager.get().addTask(t) {
            if (it.isSucceed) {
                val keyboard = r().keyboard
                dismissPayDialog()
                dismissFacePayDialog()
                dismissProgressDialog()
                ShopConfUtils.get().saveSerialNo(mOrder.serialNoInt)

                setResult(257)

                val dismissOrder = mOrder.copy()
                mOrderMng.clear()

                runOnUiThread {
                    if (!isDestroyed) {
                        mIsOver = true
                        b.viewMask.setVisibility(View.VISIBLE)
                        b.viewMask.setOnClickListener {
                            mBarcode = null
                            finish()
                        }
                        l().root.isEnabled = false
                        keyboard.setText(null)
                        keyboard.setFn(null, null)
                        keyboard.setConfirm("关闭") { finish() }
                        keyboard.setKeyboardOnClickListener(OrderFinishKeyboardListener(this))

                        mTimerDismiss = Timer()
                        val dismissTask = OrderFinishCountDownTask(this, dismissOrder)
                        mTaskDismiss = dismissTask
                        mTimerDismiss?.schedule(dismissTask, 1000L, 1000L)
                    }
                }
            } else {
                if (!isDestroyed) {
                    dismissPayDialog()
                    dismissFacePayDialog()
                    dismissProgressDialog()
                    toast(it.errMsg)
                    refreshUI()
                }
            }
        }
    }

    /**
     * 更多支付 opens the extra-methods dialog. Any other item becomes current and clears change. When
     * erase is cash-only, cash adds the erase and other methods remove an automatic one. Scan and
     * shopping-card items start their flows right away.
     */
    override fun onPayItemSelected(item: PayItem) {
        if (item.name == "更多支付") {
            //选择更多支付
            ChooseMorePayDialog(this, morePay, PayItemConfirmListener(Ref.ObjectRef<PayItem>().apply { element = item }, this)).show()
        } else {
            val name = item.name
            mCurPayMethod = name
            r().tvCurPayMethod.text = name

            mChangePrice = 0F
            l().tvChangePrice.text = "0.00"
            refreshUI()
            // Set after the redraw but before fraction, which reads it.
            mCashPay = name == "现金支付"
            if (mConfigErase.enable && mConfigErase.erase_only_cash) {
                // 只有现金支付才能抹零
                if (mCashPay) {
                    if (fraction(fraction_type)) refreshUI()
                } else {
                    val eraseFen = mOrder.getPayByName("抹零")
                    if (eraseFen != null && eraseFen.is_auto) {
                        mOrder.removePay(eraseFen)
                        refreshUI()
                    }
                }
            }
            // 需要扫码的支付唤醒扫码
            if ("刷码支付" == name) {
                prePay("刷码支付", true)
            } else if ("购物卡支付" == name) {
                shoppingCardPay()
            }
        }
    }

    override fun onScanForBarCode(bar_code: String) {

    }
}
