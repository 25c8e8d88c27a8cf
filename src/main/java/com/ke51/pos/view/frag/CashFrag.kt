/*
 * Runs the cashier screen: a product list on the left fed by an adapter, and a ViewPager2 on the
 * right holding nine child pages addressed by the RIGHT_PAGE_* indexes. Products arrive from the
 * scan gun, the search bar, camera recognition events, a multi-code pick list or codeless entry.
 * Each arrival is routed through preAdd2ShoppingCart, which sends weighed non-loose items to the
 * edit page and adds the rest through add2shoppingCart, which then refreshes the customer display.
 * The flags noCodeProFlag and AiResultFlag are shared state that rightReturn reads on every order
 * change to pick the right-hand page, and every page change should go through switchRight so
 * mCurFragRight stays in step with the pager. afterCreate must run before openPayAct because it
 * registers launcher, and quick-account orders are uploaded as an OrderFinishTask before the
 * last-order page is shown.
 */
package com.ke51.pos.view.frag

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.Config
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.isNullOrEmpty
import com.ke51.pos.base.other.Callback
import com.ke51.pos.base.other.HangupOrderListener
import com.ke51.pos.databinding.FragCashBinding
import com.ke51.pos.model.CashModel
import com.ke51.pos.module.ai.AIScalesUtils
import com.ke51.pos.module.ai.SfAI3
import com.ke51.pos.module.event.AIScaleMatchEvent
import com.ke51.pos.module.event.AdListEvent
import com.ke51.pos.module.event.HideSoftInputEvent
import com.ke51.pos.module.event.RefreshReportEvent
import com.ke51.pos.module.event.SwitchFragEvent
import com.ke51.pos.module.event.ToastAIMsgEvent
import com.ke51.pos.module.hardware.vice.ViceScreenManager
import com.ke51.pos.module.hardware.vice.display.PaySucceedDisplay
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.product.ProPoolSuper
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.module.tts.SpeechUtils
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.OrderFinishTask
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.OrderManager
import com.ke51.pos.utils.ProductUtils
import com.ke51.pos.utils.Reporter
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.Utils
import com.ke51.pos.view.act.PayAct
import com.ke51.pos.view.adapter.FragPageAdapter
import com.ke51.pos.view.dialog.ProListDialog
import com.ke51.pos.view.dialog.VerifyPswDialog
import com.ke51.pos.view.dialog.WeighDialogV2
import com.ke51.pos.view.frag.cashchild.AccountQuickFrag
import com.ke51.pos.view.frag.cashchild.ActivityDetailFrag
import com.ke51.pos.view.frag.cashchild.ActivityRuleFrag
import com.ke51.pos.view.frag.cashchild.AiResultFrag
import com.ke51.pos.view.frag.cashchild.EditProFrag
import com.ke51.pos.view.frag.cashchild.EditProNumFrag
import com.ke51.pos.view.frag.cashchild.NoCodeProFrag
import com.ke51.pos.view.frag.cashchild.OrderLastFrag
import com.ke51.pos.view.frag.cashchild.OrderStatFrag
import com.ke51.pos.view.widget.dialog.OptionalProductPopupWindow
import com.ke51.pos.view.widget.dialog.PayStylePopupWindow
import com.ke51.pos.view.widget.dialog.VipLoginDialog
import com.ke51.pos.vm.CashVM
import com.mitator.cameralibrary.bean.SFCameraCropPoint
import com.mitator.cameralibrary.camera.listener.SFCameraViewListener
import com.mitator.cameralibrary.config.SFCameraMethods
import com.mitator.recognition.bean.CropPoints
import com.mitator.recognition.bean.SFPointF

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CashFrag : BaseFrag<FragCashBinding, CashVM, CashModel>(R.layout.frag_cash) {

    /**
     * Public selection index. add2shoppingCart resets it to 0 after every add attempt, including
     * rejected ones.
     */
    var mSelPosition = 0
    private var mDialogVerifyPsw: VerifyPswDialog? = null
    private var mDialogWeigh: WeighDialogV2? = null
    /**
     * Holds the pay-success display currently on the secondary screen, so paySuccessVice can
     * dismiss it before showing a new one and its delayed close can find it.
     */
    private var mDisplayPaySucceed: PaySucceedDisplay? = null
    /**
     * Created on first use in the rlAccountQuick click handler and reused afterwards.
     */
    private var mPayStylePopupWindow: PayStylePopupWindow? = null
    /**
     * Search-result popup, built once in showSelectDialog and reused; its data and click listener
     * are replaced on every search.
     */
    private var mPopWindowProList: OptionalProductPopupWindow<SuperProduct>? = null
    /**
     * Pick list for a barcode that matches several products, built on the first such scan and
     * reused.
     */
    private var mDialogProList: ProListDialog? = null

    /**
     * 相机数据
     */
    private val cameraViewListener = object : SFCameraViewListener {
        // Every callback here returns at once when ai_enable is off in the weighing config, so
        // camera events change nothing unless AI weighing is enabled.
        override fun onOpenSuccess() {
            if (!m.getWeighCfg().ai_enable) {
                return;
            }
            // bindSFCamera starts the crop view disabled, so the detection frame can only be
            // edited after the camera reports a successful open.
            b.sfCameraPointCropView.setEnable(true)
            updateTips("打开成功")
            // Success paths post an empty ToastAIMsgEvent, while the failure callbacks below post
            // the error text.
            EventBus.getDefault().post(ToastAIMsgEvent("", 0))
        }

        override fun onCloseSuccess() {
            if (!m.getWeighCfg().ai_enable) {
                return;
            }
            b.sfCameraPointCropView.setEnable(false)
            updateTips("关闭成功")
            EventBus.getDefault().post(ToastAIMsgEvent("", 0))
        }

        override fun onOpenFailed(message: String) {
            if (!m.getWeighCfg().ai_enable) {
                return;
            }
            updateTips("打开失败:$message")
            EventBus.getDefault().post(ToastAIMsgEvent("相机出错:$message", 0))
        }

        override fun onCameraError(message: String) {
            if (!m.getWeighCfg().ai_enable) {
                return;
            }
            updateTips("相机出错:$message")
            EventBus.getDefault().post(ToastAIMsgEvent("相机出错:$message", 0))
        }

        override fun onCropRectError(message: String) {
            if (!m.getWeighCfg().ai_enable) {
                return;
            }
            updateTips("检测框出错:$message")
        }

        override fun onCropRectUpdate(cropRect: Rect) {
            if (!m.getWeighCfg().ai_enable) {
                return;
            }
            updateTips("检测框更新:" + SFCameraMethods.convertToAlgoRect(cropRect))
        }

        // Copies each of the four corners from the camera library's point type into the
        // recognition library's CropPoints, then hands the frame to AIScalesUtils.
        override fun onCropRectUpdate(cameraCropPoint: SFCameraCropPoint) {
            if (!m.getWeighCfg().ai_enable) {
                return;
            }
            updateTips("检测框更新-Point:$cameraCropPoint")
            val points = CropPoints();
            points.leftTopPoint =
                SFPointF(cameraCropPoint.leftTopPoint.x, cameraCropPoint.leftTopPoint.y)
            points.leftBottomPoint =
                SFPointF(cameraCropPoint.leftBottomPoint.x, cameraCropPoint.leftBottomPoint.y)
            points.rightTopPoint =
                SFPointF(cameraCropPoint.rightTopPoint.x, cameraCropPoint.rightTopPoint.y)
            points.rightBottomPoint =
                SFPointF(cameraCropPoint.rightBottomPoint.x, cameraCropPoint.rightBottomPoint.y)
            // setCropPoints answers with a message string, and a non-empty answer is shown to the
            // cashier as a toast.
            val aiSetting = AIScalesUtils.get().setCropPoints(points);
            Log.i(TAG, "aiSetting tip = $aiSetting");
            if (!TextUtils.isEmpty(aiSetting)) {
                toast(aiSetting)
            }
        }

    }

    /**
     * Only writes to the log; the status texts passed in are never shown on screen.
     */
    private fun updateTips(s: String) {
        Log.i(TAG, "updateTips = $s")
    }

    /**
     * Called once from initData. The crop view is attached to its preference key and disabled
     * before it is linked to the camera view and the status listener is registered.
     */
    private fun bindSFCamera() {
        b.sfCameraPointCropView.attachSharedPreferenceKey("camera_service_view")
        b.sfCameraPointCropView.setEnable(false)
        b.sfCameraView.setAppAuth("YOUR_APP_AUTH")
        b.sfCameraView.attachCameraCropView(b.sfCameraPointCropView)
        b.sfCameraView.setCameraStatusListener(cameraViewListener)
        b.sfCameraView.setRestartOnError(true, -1)

        // 打开AI
        if(m.getWeighCfg().ai_enable){
            // The camera is handed to SfAI3 here only when AI is enabled; onHiddenChanged attaches
            // or detaches it again on every visibility change.
            SfAI3.setSfCameraView(b.sfCameraView);
        }
    }

    /**
     * noCodeProFlag starts true and AiResultFlag starts false, and rightReturn reads both. For
     * example, a weigh-button click sets AiResultFlag true and noCodeProFlag false, so the next
     * order change keeps the AI result page.
     */
    private var noCodeProFlag = true;
    private var AiResultFlag = false;

    override fun initData() {
        // Scanner input goes to onScanCode; null codes are dropped.
        registerScanGunEvent { if (it != null) onScanCode(it) }
        // On each order change the right pane is re-chosen, the whole list is redrawn, and quick
        // accounting is offered only when m.isOrderPro returns false.
        vm.mEventOrderChange.observe(this) {
            rightReturn()
            refreshList()
            vm.isQuickAccount().postValue(!m.isOrderPro.invoke())
        }
        // The arrow points up while the quick-account popup flag is true and down otherwise.
        vm.isQuickAccountToast().observe(this) {
            if (it) {
                b.ivArrow.setImageResource(R.mipmap.ic_arrow_orange_up)
            } else {
                b.ivArrow.setImageResource(R.mipmap.ic_arrow_orange_down)
            }
        }
        if (DeviceUtil.isGoneAI()) {
            //x7隐藏称
            b.llWeigh.visibility = View.GONE
        }
        bindSFCamera()
    }

    /**
     * Chooses the right-hand page in priority order: the no-code page when noCodeProFlag is set
     * and main_page_default_no_code is on, then the AI page when AiResultFlag is set, else the
     * order statistics. For example, noCodeProFlag true with the config off and AiResultFlag true
     * gives page 4. switchRight is skipped when the page is already current, which avoids
     * re-running its last-order side effect.
     */
    private fun rightReturn() {
        val current = b.vpRight.currentItem
        val target = when {
            noCodeProFlag && m.getPayCfg().main_page_default_no_code -> RIGHT_PAGE_NO_CODE_PRO
            AiResultFlag -> RIGHT_PAGE_AI_RESULT
            else -> RIGHT_PAGE_ORDER_STAT
        }
        if (target != current) switchRight(target)
    }

    /**
     * Registered in afterCreate; openPayAct launches through it, so calling openPayAct before
     * afterCreate has run would hit an uninitialized lateinit.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>
    override fun afterCreate() {
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                // Result code 264 redraws b.hc from the current order. Result code 530 reads
                // PARAM_BAR_CODE and feeds it back into onScanCode, and any other code is ignored.
                264 -> b.hc.refreshUI(m.order)
                530 -> it.data?.getStringExtra("PARAM_BAR_CODE")?.let { code -> onScanCode(code) }
            }
        }
        setupAdapter()
        b.searchBar.apply {
            setSearchAction { searchPro(it) }
            searchEditText.hint = "按商品名、编号、首字母搜索"
        }
        // Toggles membership: a logged-in member is logged out and the order refreshed; otherwise
        // the login dialog opens.
        b.llMember.clickDebouncing {
            if (m.order.isLogined) {
                m.order.logoutMember()
                vm.refresh()
            } else {
                showVipLogin()
            }
        }
        b.tvClear.clickDebouncing {
            // An empty order makes the clear button do nothing. Otherwise, after confirmation, the
            // order is reported before it is cleared so the report still sees its contents.
            if (m.orderMng.isEmpty()) return@clickDebouncing
            alert("清空订单", "是否确认清空订单？", {
                Reporter.get().clearOrder(m.orderMng.order)
                vm.clearOrder()
                refreshVice()
            })
        }
        b.llPay.clickDebouncing {
            openPayAct()
        }
        b.llQuickPayScan.clickDebouncing {
            openPayAct(mapOf("PARAM_QUICK_PAY_METHOD" to "scan"))
        }
        // Manual entry to the AI page. The flags are set so rightReturn keeps this page, and after
        // a TaskManager delay mFromAi is set false, but only if the current right page is still an
        // AiResultFrag by then. The AIScaleMatchEvent path sets it true instead.
        b.llWeigh.clickDebouncing {
            // 打开界面
            AiResultFlag = true;
            noCodeProFlag = false;
            switchRight(RIGHT_PAGE_AI_RESULT)
            TaskManager.delay({
                (mCurFragRight as? AiResultFrag)?.mFromAi = false
            })
        }
        b.tvCodeless.clickDebouncing {
            // A codeless item starts with proid "0", quantity 1 and price 0 and opens the edit
            // page in mode 3. The edit callback adds it to the cart, and add2shoppingCart rejects
            // it unless a price above zero was entered.
            onClickEditPro(OrderPro().apply {
                proid = "0"
                name = "无码商品"
                unit_name = "件"
                num = 1f
                price = 0f
            }, 3)
        }
        b.hc.apply {
            refreshUI(m.order)
            clickDebouncing(CashHangupAction(this, this@CashFrag))
            listener = object : HangupOrderListener {
                // onUp clears the working order and onFetch calls save2db; both then refresh vm
                // and redraw b.hc from m.order.
                override fun onUp(order: Order) {
                    //挂单
                    m.orderMng.clear()
                    vm.refresh()
                    refreshUI(m.order)
                }

                override fun onFetch(order: Order) {
                    //取单
                    m.orderMng.save2db()
                    vm.refresh()
                    refreshUI(m.order)
                }
            }
        }
        // Must run before any switchRight or fragList access, since fragList is lateinit.
        initRightContainer()
        vm.isQuickAccount().postValue(!m.isOrderPro.invoke())
        // The quick-account text only acts while VM.isQuickAccount is true, which
        // mEventOrderChange and afterCreate set from m.isOrderPro.
        b.tvAccountQuick.clickDebouncing {
            if (VM.isQuickAccount().get()) onClickAccountQuickPro()
        }
        b.rlAccountQuick.clickDebouncing {
            // Opens the pay-style popup only when the popup flag is false, then sets the flag
            // true. The popup is built lazily, and it is not shown a second time while already
            // visible.
            if (!VM.isQuickAccountToast().get())  {
                VM.isQuickAccountToast().postValue(true)
                if (mPayStylePopupWindow == null) {
                    mPayStylePopupWindow = PayStylePopupWindow(requireContext())
                    mPayStylePopupWindow?.setOnClickItem(CashPayClickListener(this@CashFrag))
                }
                if (!mPayStylePopupWindow!!.isShowing) {
                    mPayStylePopupWindow?.showAsUp(b.rlAccountQuick)
                }
            }
        }
        // Label text depends on Config.IOT_VICE_SCHEME_V2.
        b.tvPayStyle.text = if (Config.IOT_VICE_SCHEME_V2) "刷脸收款" else "刷码收款"
    }

    /**
     * Switches first so the quick-account page is current, then clears its entered price so each
     * use starts empty.
     */
    private fun onClickAccountQuickPro() {
        //快速记账的商品
        switchRight(RIGHT_PAGE_QUICK_ACCOUNT)
        val fragment = fragList[RIGHT_PAGE_QUICK_ACCOUNT]
        if (fragment is AccountQuickFrag) {
            fragment.clearPrice()
        }
    }

    /**
     * 智能秤摄像头识别到商品
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AIScaleMatchEvent) {
        // The event is ignored when this fragment is not visible, when it is a clear event, when
        // AI is off, or when an edit page is open so the cashier's edit is not interrupted.
        // Otherwise it moves to the AI page unless that page is already current, and later marks
        // the page as opened by AI.
        if (!isVisible) return
        if (event.clear) return
        if (!m.getWeighCfg().ai_enable) return;
        if(mCurFragRight != null && (mCurFragRight is EditProFrag || mCurFragRight is EditProNumFrag)){
            // 编辑窗口打开，不能切到这里
            return;
        }
        if (mCurFragRight !is AiResultFrag) {
            AiResultFlag = true
            switchRight(RIGHT_PAGE_AI_RESULT)
            TaskManager.delay({
                (mCurFragRight as? AiResultFrag)?.mFromAi = true
            })

        }
    }

    private fun initWeighDialog() {
        // Builds the CashWeighDialog once and keeps it for reuse.
        if (null == mDialogWeigh) {
            val act = getAct()
            mDialogWeigh = CashWeighDialog(this, act)
        }
    }

    private fun showVipLogin() {
        // On login the member is attached to the order, the view model refreshed and telMask
        // stored as the displayed member info.
        VipLoginDialog(getAct() as Context, {
            m.order.loginMember(it)
            vm.refresh()
            vm.vipLoginInfo.set(it.telMask)
            toast("会员登录成功")
        }).show()
    }

    private fun setupAdapter() {
        // The adapter is bound to m.proList itself, so refreshList only needs notifyDataSetChanged
        // after the list changes.
        b.rvPro.apply {
            adapter = CashProAdapter(this@CashFrag, getAct(), m.proList)
            layoutManager = LinearLayoutManager(getAct())
        }
    }

    /**
     * 修改商品数量
     */
    fun onClickEditNum(product: OrderPro) {
        // Switches first so the quantity page is current, then hands it the product. The page's
        // callback sets noCodeProFlag and refreshes.
        switchRight(RIGHT_PAGE_EDIT_PRO_NUM)
        val fragment = fragList[RIGHT_PAGE_EDIT_PRO_NUM]
        if (fragment is EditProNumFrag) {
            fragment.setPro(product)
        }
    }

    /**
     * 编辑商品参数
     * @param pos - 1 按金额下单 2 称重下单 3 无码商品
     */
    fun onClickEditPro(product: OrderPro, pos: Int = 1) {
        switchRight(RIGHT_PAGE_EDIT_PRO)
        val fragment = fragList[RIGHT_PAGE_EDIT_PRO]
        if (fragment is EditProFrag) {
            fragment.setPro(product, pos)
        }
    }

    /**
     * 编辑商品时验证密码使用
     */
    fun getPswForEditPro(): String {
        return m.pswForEditOrderPro
    }

    /**
     * 根据关键字搜索商品，加入收银台
     */
    private fun searchPro(it: String?) {
        // The progress dialog shown here is dismissed inside the search callback, whatever the
        // result.
        showProgressDialog()
        m.searchProByKeyword(it!!){ r ->
            dismissProgressDialog()
            val list = r.data
            // Exactly one hit goes straight to preAdd2ShoppingCart, several hits open the pick
            // popup, and a failure or an empty list shows a not-found toast.
            if (r.isSucceed && !list.isNullOrEmpty()) {
                if (list!!.size == 1) {
                    preAdd2ShoppingCart(OrderPro(list[0]))
                } else {
                    //多个结果，先选一个，然后弹出to confirm
                    showSelectDialog(list) { preAdd2ShoppingCart(it) }
                }
            } else {
                toast("没有找到商品")
            }
        }
    }

    private fun showSelectDialog(list: List<SuperProduct>, callback: Callback<SuperProduct>) {
        if (null == mPopWindowProList) {
            mPopWindowProList = OptionalProductPopupWindow<SuperProduct>(context)
                .also { it.setTvTitle("搜索结果") }
        }
        val dialog = mPopWindowProList!!
        val searchBar = b.searchBar
        // The popup width is matched to the search bar on every call, and the results are passed
        // as a fresh ArrayList copy.
        dialog.width = searchBar.measuredWidth
        dialog.setTextSize(15)
        dialog.showAsDropDown(searchBar)
        dialog.setData(ArrayList(list))
        dialog.setClickListener(CashSelectClickListener(callback, dialog))
    }

    @Synchronized
    private fun onScanCode(code: String) {
        // A payment auth code with quick_micro_pay_enable on skips product lookup and opens PayAct
        // in scan mode with the code. openPayAct still refuses when the order is empty.
        if (Utils.isPayAuthCode(code) && m.getPayCfg().quick_micro_pay_enable) {
            openPayAct(mapOf("PARAM_QUICK_PAY_METHOD" to "scan", "PARAM_BAR_CODE" to code))
            return
        }
        // Lookup results come back through these callbacks. onNeedQueryOnline shows a progress
        // dialog, and each of the other three dismisses it.
        m.findProByCode(code, object : ProPoolSuper.GetProductListener {
            override fun onGetProduct(product: SuperProduct) {
                dismissProgressDialog()
                preAdd2ShoppingCart(OrderPro(product))
            }

            override fun onProductNotFind(errMsg: String) {
                SpeechUtils.get().error()
                dismissProgressDialog()
                // When the product is not found, an error sound plays, then either the
                // quick-create dialog (if quick_create_goods is on) or a plain alert is shown.
                if (m.getSpcCfg().quick_create_goods) showQuickCreateDialog(code)
                else alert("未找到商品", errMsg)
            }

            override fun onNeedQueryOnline(barcode: String) {
                showProgressDialog("正在查找商品：${barcode}")
            }

            override fun onGetProductByMultiCode(proList: ArrayList<SuperProduct>) {
                dismissProgressDialog()
                // A single match goes through preAddPro, which rejects a zero price. Several
                // matches fill the reused pick list, and while that list is open a new multi-match
                // scan only shows a toast.
                if (proList.size == 1) {
                    preAddPro(proList[0].copy())
                } else {
                    if (mDialogProList == null) mDialogProList = ProListDialog(context!!, arrayListOf(), CashMultiCodePickListener(this@CashFrag))
                    val dialog = mDialogProList!!
                    if (dialog.isShowing) {
                        toast("请确认后再继续操作")
                    } else {
                        dialog.show()
                        dialog.setTitle("商品列表（$code）")
                        dialog.replace(proList)
                    }
                }
            }

        })
    }

    /**
     * Null is ignored. A price of exactly 0 is rejected with a toast and an error sound; any other
     * price continues to preAdd2ShoppingCart.
     */
    fun preAddPro(product: SuperProduct?) {
        if (null == product) return
        val pro = OrderPro(product)
        if (pro.price == 0f) {
            toast("售价为零的商品不能出售:" + product.name)
            SpeechUtils.get().error()
        } else preAdd2ShoppingCart(pro)
    }

    /**
     * Clears and unfocuses the search bar and moves focus to tvCashier, so dispatchKeyEvent stops
     * returning false and scanner keys are handled again. Items priced at or below zero are
     * rejected after the reset, and vm.refresh is left to callers.
     */
    private fun add2shoppingCart(product: OrderPro) {
        b.searchBar.clearFocus()
        b.searchBar.searchEditText.clearFocus()
        b.searchBar.clearText()
        b.tvCashier.requestFocus()
        mSelPosition = 0
        if (product.price <= 0f) {
            toast("商品价格为零")
            return
        }
        m.addPro(product)
        refreshVice()
    }


    fun verifyPsw(callBack: VerifyPswDialog.CallBack) {
        // The dialog is created once. While it is showing, a new call does nothing, so the later
        // callback is not registered.
        if (mDialogVerifyPsw == null)
            mDialogVerifyPsw =
                VerifyPswDialog(context).setHint("输入密码以继续操作")
        mDialogVerifyPsw!!.apply {
            if (!isShowing) {
                setCallBack(callBack)
                show()
                setDefValue("")
            }
        }
    }

    private fun refreshList() {
        b.rvPro.adapter?.notifyDataSetChanged()
    }

    /**
     * 刷新副屏，销售界面
     */
    fun refreshVice() {
        // Does nothing when there is no vice-screen manager; the V2 scheme shows the QR/table view
        // and the other scheme uses refreshViceScreen.
        ViceScreenManager.getInstance()?.let {
            if (Config.IOT_VICE_SCHEME_V2) {
                it.showQrAndTableS2(m.order, "")
            } else {
                refreshViceScreen()
            }
        }
    }

    fun refreshViceScreen() {
        // Reads the order from OrderManager.get() rather than from m. The is14 screen shows the
        // menu and posts AdListEvent when the list is empty; other screens show the unpaid amount
        // only when there is at least one item.
        val order = OrderManager.get().order
        val prolist = order.prolist
        val viceMng = ViceScreenManager.getInstance()
        if (viceMng.is14()) {
            viceMng.showMenuT1(order)
            if (prolist.size == 0) {
                EventBus.getDefault().post(AdListEvent())
            }
        } else if (prolist.size > 0) {
            viceMng.showText("应付：", "¥" + order.unpaidPrice)
        }
    }

    /**
     * 订单界面切换
     */
    private var mCurFragRight: Fragment? = null
    /**
     * fragList positions must match the RIGHT_PAGE_* constants; mCurFragRight stays null until the
     * first switchRight.
     */
    private lateinit var fragList: ArrayList<Fragment>
    /**
     * Pages are added in constant order 0 to 8. Each child reports back through a lambda that sets
     * the flags rightReturn reads, then calls vm.refresh or switchRight directly.
     */
    private fun initRightContainer() {
        val list: ArrayList<Fragment> = arrayListOf()
        // The OrderStatFrag lambdas, in order: open the no-code page, open the last order without
        // countdown, forward a name as SwitchFragEvent, and show the activity rule or detail page.
        list.add(OrderStatFrag({
            noCodeProFlag = true;
            switchRight(RIGHT_PAGE_NO_CODE_PRO)
        }, {
            switchLastOrderFrag(false)
        }, {
            it?.let { EventBus.getDefault().post(SwitchFragEvent(it)) }
        }, { name, data ->
            when (name) {
                "rule" -> {
                    //显示活动规则
                    switchRight(RIGHT_PAGE_ACTIVITY_RULE)
                    (mCurFragRight as? ActivityRuleFrag)?.displayRule(data!!)
                }
                "detail" -> {
                    //显示活动说明
                    switchRight(RIGHT_PAGE_ACTIVITY_DETAIL)
                    (mCurFragRight as? ActivityDetailFrag)?.requestDetail()
                }
            } }))
        list.add(EditProNumFrag { _, _ ->
            //编辑商品数量,回到统计界面
            noCodeProFlag = true;
            vm.refresh()
        })
        list.add(EditProFrag { product, pos ->
            //编辑商品参数,回到统计界面
            when (pos) {
                // Only modes 2 and 3 reach the cart here, and the product must be non-null for
                // them.
                2, 3 -> {
                    //加到购物车
                    add2shoppingCart(product!!)
                }
            }
            noCodeProFlag = true;
            vm.refresh()
        })
        list.add(NoCodeProFrag {product, pos ->
            //无码商品界面
            when(pos) {
                // Mode 0 leaves the no-code page by clearing its flag. Mode 1 sends weight-unit
                // products to the edit page in mode 2 and adds the others directly.
                0 -> {
                    noCodeProFlag = false
                    vm.refresh()
                }
                1 -> {
                    product?.let {
                        if (ProductUtils.isUnitOfWeight(it)) {
                            onClickEditPro(OrderPro(it), 2)
                        } else {
                            preAdd2ShoppingCart(OrderPro(it))
                        }
                    }
                }
            }
        })
        // Mode 0 cancels and returns to the default choice. Mode 1 adds through add2shoppingCart,
        // skipping the weighed-item check in preAdd2ShoppingCart, and keeps the AI page selected.
        list.add(AiResultFrag { superProduct, pos ->
            // AI 确认界面
            when (pos) {
                0 -> {
                    AiResultFlag = false;
                    noCodeProFlag = true;
                    vm.refresh()
                }
                1 -> {
                    superProduct?.let {
                        add2shoppingCart(OrderPro(it))
                        AiResultFlag = true;
                        noCodeProFlag = false;
                        vm.refresh()
                    }
                }
            }
        })
        // The pane is reset and refreshed first; the upload runs only when a non-null order comes
        // back.
        list.add(AccountQuickFrag { order, pos ->
            //快速记账界面
            noCodeProFlag = true
            vm.refresh()
            order ?: return@AccountQuickFrag
            quickAccountOrder(order)
        })
        list.add(OrderLastFrag { it, pos ->
            //最后一笔订单信息
            noCodeProFlag = true
            vm.refresh()
        })
        // The rule and detail pages return straight to the statistics page without touching the
        // flags.
        list.add(ActivityRuleFrag { _, _ ->
            //活动规则界面
            switchRight(RIGHT_PAGE_ORDER_STAT)
        })
        list.add(ActivityDetailFrag {
            //活动说明界面
            switchRight(RIGHT_PAGE_ORDER_STAT)
        })
        fragList = list
        b.vpRight.apply {
            // Swiping is off so only switchRight moves pages. The offscreen limit equals the page
            // count so every child stays created and calls like setPro reach a live fragment.
            isUserInputEnabled = false
            adapter = FragPageAdapter(this@CashFrag, list)
            setCurrentItem(0, false)
            offscreenPageLimit = fragList.size
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                var lastPage = 0
                // lastPage starts at 0, matching the initial setCurrentItem(0). The pager does not
                // pause or resume children itself, so the page left is paused and the new one
                // resumed here, but only when each is added.
                override fun onPageSelected(position: Int) {
                    list[lastPage].apply {
                        if (isAdded) onPause()
                    }
                    list[position].apply {
                        if (isAdded) onResume()
                    }
                    lastPage = position
                }
            })
        }
    }

    /**
     * If the current page is the last-order page, its timer is dismissed first, even when
     * switching back to it. Then the pager moves without animation and mCurFragRight is updated.
     */
    private fun switchRight(position: Int) {
        val isLastOrder = mCurFragRight is OrderLastFrag
        if (isLastOrder) {
            val fragment = fragList[RIGHT_PAGE_ORDER_LAST]
            if (fragment is OrderLastFrag) {
                fragment.dismissTime()
            }
        }
        b.vpRight.setCurrentItem(position, false)
        mCurFragRight = fragList[position]
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwarded to the current child, which would not otherwise be told its parent was hidden.
        mCurFragRight?.onHiddenChanged(hidden)
        Log.i(TAG, "onHiddenChanged hidden = $hidden");
        // When shown, the camera is attached to SfAI3 and made visible only when AI is not hidden
        // by device and ai_enable is on. Hiding always detaches the camera and pauses drawing.
        if(!hidden){
            if(DeviceUtil.isGoneAI()) {
                // 完全隐藏AI显示
                b.llWeigh.visibility = View.GONE;
                b.flCamera.visibility = View.GONE;
                b.sfCameraView.visibility = View.GONE;
            }else {
                // 根据配置显示智能秤按钮等
                b.llWeigh.visibility = if (m.getWeighCfg().ai_enable) View.VISIBLE else View.GONE
                if(m.getWeighCfg().ai_enable) {
                    // INVISIBLE keeps the camera frame's layout space while its content stays
                    // hidden.
                    b.flCamera.visibility = View.INVISIBLE;
                    Log.i(TAG, "onHiddenChanged ai ing ");
                    b.sfCameraView.pauseDrawImage(true)
                    SfAI3.setSfCameraView(b.sfCameraView)
                    b.sfCameraView.visibility = View.VISIBLE
                } else {
                    Log.i(TAG, "onHiddenChanged ai no 1 ");
                    // 隐藏状态
                    b.flCamera.visibility = View.GONE;
                    // 释放
                    SfAI3.setSfCameraView(null)
                    b.sfCameraView.pauseDrawImage(true);
                    b.sfCameraView.visibility = View.GONE;
                }
            }
        }else {
            // 隐藏相机窗口
            Log.i(TAG, "onHiddenChanged ai no 2 ");
            b.flCamera.visibility = View.GONE;
            b.sfCameraView.visibility = View.GONE
            b.sfCameraView.pauseDrawImage(true)
            SfAI3.setSfCameraView(null)
        }
    }


    override fun onResume() {
        // Refreshes the view model every time the fragment resumes.
        super.onResume()
        vm.refresh()
    }

    private fun openPayAct(extra: Map<String, String>? = null) {
        // An empty order stops here with a toast. Otherwise discounts are recounted before PayAct
        // opens, and each extra is copied as a string.
        if (m.orderMng.isEmpty()) {
            toast("请先选择商品")
            return
        }
        m.order.recountDiscountPrice()
        val intent = Intent(requireContext(), PayAct::class.java)
        if (extra != null) {
            for (key in extra.keys) {
                intent.putExtra(key, extra[key])
            }
        }
        launcher.launch(intent)
    }

    /**
     * 搜索框有焦点时不处理按键，交给EditText处理
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Returning false while the search field has focus leaves keys to the field instead of the
        // scan-gun handling in the base class.
        if (b.searchBar.searchEditText.hasFocus()) return false
        return super.dispatchKeyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HideSoftInputEvent) {
        // Clears focus only when the search field currently holds it.
        if (b.searchBar.searchEditText.isFocused) b.searchBar.searchEditText.clearFocus()
    }

    private fun showQuickCreateDialog(code: String) {
        // The dialog receives the unmatched code and this fragment.
        CashQuickCreateDialog(code, this@CashFrag, getAct()).show()
    }

    private fun preAdd2ShoppingCart(pro: SuperProduct) {
        // Converts a SuperProduct and delegates to the OrderPro overload.
        preAdd2ShoppingCart(OrderPro(pro))
    }

    /**
     * 切换到无码商品界面或上笔订单界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SwitchFragEvent) {
        // Only "NoCode" and "orderDetail" are handled; any other name is ignored. For
        // "orderDetail", data must be an Order for the cast to succeed.
        val flag = event.name;
        if (flag.equals("NoCode")) {
            noCodeProFlag = true;
            switchRight(RIGHT_PAGE_NO_CODE_PRO);
        } else if (flag.equals("orderDetail")) {
            if (event.data != null) {
                paySuccessVice(event.data as Order);
            }
            switchLastOrderFrag(true)
        }
    }

    /**
     * Runs 1000 ms later. isCountDown is passed on to refreshOrder, and only true also posts a
     * statement report refresh; null counts as false.
     */
    fun switchLastOrderFrag(isCountDown: Boolean? = false) {
        TaskManager.delay({
            //切换到上笔订单界面
            switchRight(RIGHT_PAGE_ORDER_LAST)
            val fragment = fragList[RIGHT_PAGE_ORDER_LAST]
            if (fragment is OrderLastFrag) {
                fragment.refreshOrder(isCountDown)
            }
            if (isCountDown == true) {
                //刷新统计界面
                EventBus.getDefault().post(RefreshReportEvent("statement"))
            }

        }, 1000)
    }


    fun preAdd2ShoppingCart(pro: OrderPro) {
        // Weight-unit items that are not loose open the edit page in mode 2 so a weight is entered
        // before the add. Loose or counted items are added at once and refreshed.
        if (pro.isUnitOfWeight && !pro.is_loose) {
            //弹出编辑参数界面
            onClickEditPro(pro, 2)
        } else {
            //加入购物车
            add2shoppingCart(pro)
            vm.refresh()
        }
    }

    /**
     * On success it updates the display, saves the serial number, speaks the first payment method
     * and amount, then shows the last order with countdown. It reads paymethod_list[0], so the
     * order needs at least one method. The order is cleared only when isClearPro is true; on
     * failure only errMsg is shown.
     */
    fun quickAccountOrder(order: Order, isClearPro: Boolean? = false) {
        //快速记账上传订单
        val task = OrderFinishTask(order)
        TaskManager.get().addTask(task) {
            when {
                it.isSucceed-> {
                    paySuccessVice(order)
                    ShopConfUtils.get().saveSerialNo(order.serialNoInt)
                    val method = order.paymethod_list[0]
                    SpeechUtils.get().speak("${method.name}${DecimalUtil.subZeroAndDot(method.price)}元")
                    toast("快速记账成功")
                    //切换到上笔订单界面
                    switchLastOrderFrag(true)
                    if (isClearPro == true) {
                        vm.clearOrder()
                    }
                }
                else -> {
                    toast(it.errMsg)
                }
            }
        }
    }

    private fun paySuccessVice(order: Order) {
        //收款成功  副屏展示图片
        if (Config.IOT_VICE_SCHEME){
            return
        }
        // Any previous success display is closed and released before a new one is created, so at
        // most one is held.
        mDisplayPaySucceed?.also {
            if (it.isShowing) it.dismiss()
            mDisplayPaySucceed = null
        }
        ViceScreenManager.getInstance()?.viceDisplay?.also {
            val display = PaySucceedDisplay(getAct(), it, order)
            mDisplayPaySucceed = display
            display.show()
            // After 3000 ms, whatever display mDisplayPaySucceed then holds is dismissed and
            // released.
            TaskManager.delay({
                val paySucceedDisplay = mDisplayPaySucceed
                paySucceedDisplay?.also {
                    if (it.isShowing) it.dismiss()
                    mDisplayPaySucceed = null
                }
            }, 3000)
        }
    }

    /**
     * The page indexes are positions in fragList, so their order must match the list.add order in
     * initRightContainer.
     */
    companion object {
        val TAG = "CashFrag"
        const val RIGHT_PAGE_ORDER_STAT = 0
        const val RIGHT_PAGE_EDIT_PRO_NUM = 1
        const val RIGHT_PAGE_EDIT_PRO = 2
        const val RIGHT_PAGE_NO_CODE_PRO = 3
        const val RIGHT_PAGE_AI_RESULT = 4
        const val RIGHT_PAGE_QUICK_ACCOUNT = 5
        const val RIGHT_PAGE_ORDER_LAST = 6
        const val RIGHT_PAGE_ACTIVITY_RULE = 7
        const val RIGHT_PAGE_ACTIVITY_DETAIL = 8
    }

}
