/*
 * The main point-of-sale screen: a vertical tab list on the left swaps pages inside one container,
 * and the header shows the product-data version, printer, Wi-Fi, cash-drawer and lock buttons.
 * initData builds the page instances and observers, and afterCreate relies on them when it shows
 * the first tab, wires the buttons, registers the USB receiver and starts the periodic order
 * check. EventBus messages arrive on the main thread and jump to report or settings sub-pages,
 * play delivery sounds, prompt for USB printers or refresh the secondary-screen ads. mFragCur is
 * the shared state behind page switching, key handling and the pause/resume calls to CashFrag.
 * onDestroy unregisters the receiver and stops the timer that afterCreate set up.
 */
package com.ke51.pos.view.act

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Bundle
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.ke51.pos.R
import com.ke51.pos.base.BaseAct
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.Config
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.base.ext.longClick
import com.ke51.pos.base.other.Browser
import com.ke51.pos.base.other.Callback
import com.ke51.pos.databinding.ActivityMainBinding
import com.ke51.pos.model.MainModel
import com.ke51.pos.module.ai.AIScalesUtils
import com.ke51.pos.module.check.CheckOrderTask
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.event.AdListEvent
import com.ke51.pos.module.event.SwitchFragEvent
import com.ke51.pos.module.event.ToastAIMsgEvent
import com.ke51.pos.module.event.UpgradeVersionEvent
import com.ke51.pos.module.event.UsbDeviceEvent
import com.ke51.pos.module.hardware.cashbox.CashBoxManager
import com.ke51.pos.module.hardware.printer.PrintManager
import com.ke51.pos.module.hardware.vice.ViceScreenManager
import com.ke51.pos.module.order.model.MTest
import com.ke51.pos.module.receiver.UsbEventReceiver
import com.ke51.pos.module.event.RefreshWebEvent
import com.ke51.pos.module.tts.SpeechUtils
import com.ke51.pos.module.upgrade.upgrade.AppUpgrade
import com.ke51.pos.module.upgrade.upgrade.AppUpgradeManager
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.res.GetAdListResult
import com.ke51.pos.net.http.res.Router
import com.ke51.pos.net.websocket.NotifyDeliveryEvent
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.LoadAdListTask
import com.ke51.pos.utils.ActivityManager
import com.ke51.pos.utils.DateUtil
import com.ke51.pos.utils.DensityUtils
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.ScreenOffAdminReceiver
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.frag.CashFrag
import com.ke51.pos.view.frag.GoodsManagerFrag
import com.ke51.pos.view.frag.InventoryFrag
import com.ke51.pos.view.frag.ProductFrag
import com.ke51.pos.view.frag.ReportFormFrag
import com.ke51.pos.view.frag.SettingFrag
import com.ke51.pos.view.frag.TakeawayFrag
import com.ke51.pos.view.frag.WebViewFrag
import com.ke51.pos.view.widget.dialog.LoginPopupWindow
import com.ke51.pos.view.widget.dialog.OptionalPopupWindow
import com.ke51.pos.view.widget.dialog.TeachPopupWindow
import com.ke51.pos.vm.MainVM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.HttpException
import java.util.Timer
import java.util.TimerTask

open class MainAct : BaseAct<ActivityMainBinding, MainVM, MainModel>(R.layout.activity_main) {
    private lateinit var mReceiver: UsbEventReceiver
    private var mFragGoods: GoodsManagerFrag? = null
    /**
     * The page currently shown in fl_container; only showFragment assigns it, and key dispatch,
     * onResume/onPause and the goto/switch helpers all read it.
     */
    private var mFragCur: BaseFrag<*, *, *>? = null
    private lateinit var mFragWeb: WebViewFrag
    private lateinit var mMapFrag: Map<String, Fragment>
    private var mTimer: Timer? = null
    private var mTimerOrderTask: TimerTask? = null
    /**
     * Both popups are created on first use and then reused for every later click.
     */
    private var mPopLogin: LoginPopupWindow? = null
    private var mPopTeach: TeachPopupWindow? = null
    private lateinit var appUpgrade: AppUpgrade

    /**
     * Raw staff info string from the key-value store; afterCreate only checks whether it contains
     * "104".
     */
    var staff_inf: String? = ""

    // initData makes every page anew, so pages the system would restore are not taken back.
    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(null)

    override fun initData() {

        // appUpgrade is lateinit and only initialised here when IOT_VICE_SCHEME is off, so every
        // later use of it sits behind the same flag check.
        if (!Config.IOT_VICE_SCHEME) {
            appUpgrade = AppUpgradeManager.getInstance()
            //  初始化App升级相关信息
            appUpgrade.init(applicationContext)
        }

        staff_inf = DbManager.getKvDao().get("AUTH_STAFF_INFO")

        // On a successful product update the version labels are refreshed, and an attached web
        // page is told through callHandler "onDataChanged" with type 0; the isAdded check skips
        // the call while the web page has never been shown.
        vm.mEventProUpdate.observe(this) {
            if (it.isSuccess) {
                b.tvProVer.text = "商品版本：${it.latest_version_id}"
                b.tvProVerTime.text = "最后修改：%s".format(it.pro_update_time)

                if (mFragWeb.isAdded) {
                    mFragWeb.callHandler("onDataChanged", arrayOf(mapOf("type" to 0)))
                }
            }
        }

        vm.mAutoPrint.observe(this) {
            b.ivPrinter.setImageResource(if (it) R.mipmap.ic_printer else R.mipmap.ic_printer_disabled)
        }

        //尝试加载商品列表
        loadProList()

        // One instance per page is created here and reused on every tab switch, so each page keeps
        // its state while hidden.
        mFragWeb = WebViewFrag()
        mMapFrag = mapOf(
            Pair("cash", CashFrag()),
            Pair("product", ProductFrag()),
            Pair("setting", SettingFrag()),
            Pair("takeaway", TakeawayFrag()),
            Pair("reportForm", ReportFormFrag()),
            Pair("inventory", InventoryFrag()),
            Pair("web", mFragWeb)
        )

        //  初始化：AI本地秤称重模块
        AIScalesUtils.get().initAsync()

        //  初始化 双屏信息
        mViceScreenMng = ViceScreenManager.getInstance()
    }

    override fun onResume() {
        Log.i(TAG, "onResume <<<")
        super.onResume()
        //  清理过期的本地订单数据
        checkOrderData()
        // The page is only hidden and shown by fragment transactions, so the activity passes its
        // own pause/resume to CashFrag through onHiddenChanged to let it react as if hidden or
        // shown.
        if (mFragCur is CashFrag) {
            val cashFrag = mFragCur as CashFrag
            cashFrag.onHiddenChanged(false)
        }
    }

    override fun onPause() {
        Log.i(TAG, "onPause <<<")
        super.onPause()
        if (mFragCur is CashFrag) {
            val cashFrag = mFragCur as CashFrag
            cashFrag.onHiddenChanged(true)
        }
    }

    /**
     * 加载商品列表
     * @param active(强制)是否刷新所有商品
     */
    private fun loadProList(active: Boolean = false) {
        // Progress is curPage / lastPage * 100 in doubles so integer division does not give 0,
        // then truncated: page 3 of 8 gives 37.5, shown as "37%".
        vm.m.loadProList(
            active,
            progress = { curPage, lastPage ->
                val curValue = curPage.toDouble()
                val lastValue = lastPage.toDouble()
                Log.i("loadProList", "curPage.toDouble() = ${curValue} lastPage.toDouble() = ${lastValue}")
                b.tvProVer.text = "正在加载商品...%s%%".format((curValue / lastValue * 100).toInt())
            },
            suc = { cpVerId, cpVerTime ->
                if (active) {
                    // The completion toast appears only for a forced refresh started from the
                    // version button, not for the startup load.
                    toast("商品更新已完成")
                }
                b.tvProVer.text = "商品版本：${cpVerId}"
                b.tvProVerTime.text = "最后修改：${cpVerTime}"
            }
        )
    }

    /**
     * Runs after initData, so mMapFrag and mFragWeb already exist when the first tab is opened
     * below.
     */
    override fun afterCreate() {

        if (staff_inf.isNotNullOrEmpty()) {
            if (staff_inf?.contains("104") == true) {
                // INVISIBLE hides the cash-drawer button but keeps its space in the header layout.
                b.ivRmb.visibility = View.INVISIBLE
            }
        }

        initReceiver()

        //  注册(二维码)登录事件
        clickDebouncing(b.ivHelper, func = ::loginQrcode)
        clickDebouncing(b.tvHelper, func = ::loginQrcode)

        //  注册(授权码)登录事件
        clickDebouncing(b.tvTeache, func = ::teachCode)
        // 点击切换店铺
        b.tvShop.setOnClickListener { exitShop() }
        b.ivArrow.setOnClickListener { exitShop() }

        // add(6, …) needs the model's list to hold at least six entries, otherwise it throws; the
        // inventory tab is removed only after the takeaway entry is inserted.
        val tabMenuList = m.getTabMenuList()?.toMutableList()
        //  添加外卖选项(放在第七个位置)
        tabMenuList?.add(6, Router("外卖", "frag://takeaway"))
        //  没有库存权限去掉库存的页面
        if (!SpUtil.getBool("SHOP_AUTH_INVENTORY", false)) {
            tabMenuList?.removeIf { it.name == "库存" }
        }

        // The first tab's page is shown before the adapter exists; the !! means the model must
        // return a tab list.
        this.onClickTab(tabMenuList!![0])
        b.rvTab.adapter =
            object : SimpleRecycleViewAdapter<Router>(this, tabMenuList, R.layout.item_tab_menu) {
                init {
                    // A click stores the new selection, redraws every row, then switches the page;
                    // a null item ends the handler after the highlight has changed. Index 2 is
                    // also the position switchReportIncome/Statement select for the report page.
                    setOnItemClickListener { data, position ->
                        selPosition = position
                        notifyDataSetChanged()
                        onClickTab(data ?: return@setOnItemClickListener)
                        if (2 == selPosition) {
                            EventBus.getDefault().post(RefreshWebEvent("refreshIncoming", null))
                        }
                    }
                }

                override fun setup(
                    holder: SimpleRecyclerHolder,
                    position: Int,
                    data: Router
                ) {
                    val view: TextView = holder.findView(R.id.tv_name)
                    holder.setText(R.id.tv_name, data.name)
                    view.text = data.name
                    // The selected row gets the selected state and fake-bold text; every other row
                    // is reset, so recycled views never keep an old highlight.
                    val isSel = position == selPosition
                    view.isSelected = isSel
                    view.paint.isFakeBoldText = isSel
                }
            }

        b.rvTab.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        //  开钱箱
        clickDebouncing(b.ivRmb) {
            CashBoxManager.openDrawer()
        }

        //  息屏
        clickDebouncing(b.ivLocker) {
            //  调用 锁屏
            checkScreenOff()
        }

        //  更新商品数据
        clickDebouncing(b.llProVer) {
            // Confirming the dialog calls loadProList(true), the forced reload of all products.
            alert("更新商品数据", "当前商品版本号：${ShopConfUtils.proListVerId()}", {
                loadProList(true)
            }, null, "更新")
        }

        //  调WIFI
        clickDebouncing(b.ivWifi) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        //  自动打印
        clickDebouncing(b.ivPrinter) {
            vm.switchAutoPrinter()
        }

        b.llVersion.longClick {
            // Returning true consumes the long press, so no other handler sees it.
            return@longClick true
        }

        //  定时检查订单
        timerSchedule()

        //  锁屏所需的设备管理
        policyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // policyManager and adminReceiver are set only here, and checkScreenOff dereferences both
        // with !!, so the lock button works only after afterCreate has run.
        adminReceiver = ComponentName(this, ScreenOffAdminReceiver::class.java)

        if (!Config.IOT_VICE_SCHEME) {
            checkUpgrade()
        }

        // The icon observer in initData picks up this stored auto-print flag.
        vm.mAutoPrint.set(m.printerAutoPrint())
        loadAdList()
    }

    /**
     * The background version check runs 3000 ms later on the main looper; the posted runnable is
     * not removed if the activity goes away first.
     */
    fun checkUpgrade() {
        //  延迟检查后台升级
        Handler(Looper.getMainLooper()).postDelayed(
            { appUpgrade.checkLatestVersionBackground() },
            3000
        )
    }


    /**
     * Both help popups anchor to ivHelper, shifted right by its measured width plus 20dp and up by
     * 150dp, so they open beside the button.
     */
    private fun loginQrcode() {
        if (mPopLogin == null) {
            mPopLogin = LoginPopupWindow(this)
        }
        mPopLogin?.showAsDropDown(
            b.ivHelper,
            b.ivHelper.measuredWidth + DensityUtils.dp2px(20f),
            DensityUtils.dp2px(-150f)
        )
    }

    /**
     * Opens next to ivHelper like the login popup, even though tvTeache is the view that triggers
     * it.
     */
    private fun teachCode() {
        if (mPopTeach == null) {
            mPopTeach = TeachPopupWindow(this)
        }
        mPopTeach?.showAsDropDown(
            b.ivHelper,
            b.ivHelper.measuredWidth + DensityUtils.dp2px(20f),
            DensityUtils.dp2px(-150f)
        )
    }


    /**
     * The chosen item is routed by its label text, so the strings here must match the when
     * branches below exactly.
     */
    private fun exitShop() {
        val list = mutableListOf(
            MTest("交班退出"),
            MTest("直接退出")
        )
        showSelectDialog(list) {
            when (it.name) {
                "直接退出" -> ActivityManager.get().finishAll()
                "交班退出" -> exitHandover()
            }
        }
    }

    /**
     * Logging out with a shift handover goes through the settings page's shift action rather than
     * calling requestHandover directly.
     */
    fun exitHandover() {
        gotoHandover()
    }

    private var mPopWindowProList: OptionalPopupWindow<MTest>? = null

    /**
     * A new popup is built on every call and replaces the field. The arrow points up while it is
     * open and back down on dismiss, and its width is two thirds of the shop label, e.g. 300px
     * gives 200px.
     */
    private fun showSelectDialog(list: MutableList<MTest>, callback: Callback<MTest>) {
        mPopWindowProList = OptionalPopupWindow(this)

        mPopWindowProList?.setTvTitleGone()
        b.ivArrow.setImageResource(R.mipmap.ic_arrow_orange_up)
        mPopWindowProList?.apply {
            this.setWidth(b.tvShop.measuredWidth * 2 / 3)
            this.setTextSize(16)
            isFocusable = true
            isOutsideTouchable = true
            showAsDropDown(b.tvShop, 120, 25)
            setData(ArrayList(list))
            setClickListener { data, _ ->
                callback.callback(data ?: return@setClickListener)
                mPopWindowProList!!.dismiss()
            }
            this.setOnDismissListener { b.ivArrow.setImageResource(R.mipmap.ic_arrow_orange_down) }
        }
    }

    fun requestHandover() {
        //  请求交班报表并打印交班数据

        //  准备发送的参数，选填
        val params = mapOf<String, String>()

        eq(HttpApi.wwjApi.handOverReport(params), {
            // The reply can arrive after the activity has closed; returning early avoids printing
            // and navigating from a destroyed screen.
            if (this.isDestroyed) return@eq


            // On success the drawer opens and the report prints, then logout is sent with
            // report_no (empty if absent). Its reply is not awaited before all activities close
            // and the login screen opens.
            CashBoxManager.openDrawer()
            PrintManager.getInstance().printHandOver(this, it.print_data, false)

            //  退出登录
            eq(HttpApi.wwjApi.logout(mapOf(Pair("report_no", it.report_no ?: ""))), {})

            //  关闭所有页面
            ActivityManager.get().finishAll()
            LoginAct.open(this)
        }, {
            if (it is HttpException) {
            } else if (it is RuntimeException) {

            } else if (it is Exception) {

            }
        })
    }


    /**
     * One receiver handles USB device and accessory attach/detach, three custom USB-permission
     * actions and download-complete broadcasts; afterCreate registers it and onDestroy unregisters
     * it.
     */
    open fun initReceiver() {
        mReceiver = UsbEventReceiver()

        val intentFilter = IntentFilter(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).apply {
            addAction("com.android.example.USB_PERMISSION")
            addAction("com.be.print.USB_PERMISSION")
            addAction("com.android.example.LABEL_USB_PERMISSION")
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            addAction("android.intent.action.DOWNLOAD_COMPLETE")
        }
        // If registration throws, the receiver is unregistered and registered again.
        try {
            registerReceiver(mReceiver, intentFilter)
        } catch (e: Exception) {
            unregisterReceiver(mReceiver)
            registerReceiver(mReceiver, intentFilter)
        }
    }


    /**
     * URLs starting with "http" all share the single web page, and the URL is then loaded into it
     * through Browser. "frag" URLs are looked up in mMapFrag, where an unknown key throws on !!.
     * Any other scheme only shows a toast.
     */
    fun onClickTab(tab: Router) {
        val fragment: Fragment = when {
            tab.url.startsWith("http") -> mFragWeb
            tab.url.startsWith("frag") -> mMapFrag[tab.url.substring(7)]!!
            else -> {
                ToastUtils.showShort("未知的tab类型:${tab.url}")
                return
            }
        }
        showFragment(R.id.fl_container, fragment, tab.name)
        // showFragment has already made the target page current, so this check and loadUrl apply
        // to the page just shown.
        if (mFragCur is Browser) {
            (mFragCur as Browser).loadUrl(tab.url)
        }
    }

    /**
     * A page is added with its tab name as tag on first use, and the tag lookup prevents adding it
     * twice. Later it is only shown while the previous page is hidden, so pages are never
     * destroyed by switching.
     */
    private fun showFragment(flContainer: Int, f: Fragment, tagPage: String) {
        val ft = supportFragmentManager.beginTransaction()
        val from = mFragCur
        if (!f.isAdded && supportFragmentManager.findFragmentByTag(tagPage) == null) {
            if (from != null) {
                ft.hide(from).add(flContainer, f, tagPage)
            } else {
                ft.add(flContainer, f, tagPage)
            }
        } else {
            if (from != null) {
                ft.hide(from).show(f)
            } else {
                ft.show(f)
            }
        }
        // Every fragment passed in must be a BaseFrag, or this cast throws.
        mFragCur = f as BaseFrag<*, *, *>
        // commitAllowingStateLoss lets switches triggered by events or delayed blocks run even
        // after the state has been saved. executePendingTransactions applies the change at once,
        // so code right after the call sees the page attached.
        ft.commitAllowingStateLoss()

        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Timer(true) runs CheckOrderTask on a daemon thread, first after 5 s and then every 180 s;
     * the task is created once and kept in mTimerOrderTask.
     */
    private fun timerSchedule() {
        mTimer?.cancel()
        mTimer = null
        mTimer = Timer(true)
        if (mTimerOrderTask == null) {
            mTimerOrderTask = CheckOrderTask()
        }
        mTimer?.schedule(mTimerOrderTask, 5000L, 180 * 1000L)
    }

    override fun onDestroy() {
        // Undoes initReceiver and timerSchedule; the upgrade cleanup keeps the same flag guard as
        // its init.
        unregisterReceiver(mReceiver)
        mTimer?.cancel()
        mTimer = null
        mTimerOrderTask?.cancel()
        mTimerOrderTask = null

        if (!Config.IOT_VICE_SCHEME) {
            appUpgrade.unInit()
        }

        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The current page gets the key first; only keys it does not consume reach the back-key
        // handling.
        if (mFragCur?.dispatchKeyEvent(event) == true) {
            return true
        }

        //监听返回键
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && event.repeatCount == 0) {
            //  弹出交班弹窗
            gotoHandover()
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * The last tab is highlighted and redrawn. The delayed block only calls onClickShift if the
     * current page is SettingFrag by the time it runs.
     */
    private fun gotoHandover() {
        val ada = b.rvTab.adapter as SimpleRecycleViewAdapter<*>
        ada.callOnItemClickListener(-1)
        ada.selPosition = ada.itemCount - 1
        ada.notifyDataSetChanged()

        // 交班
        delay {
            if (mFragCur is SettingFrag) {
                (mFragCur as SettingFrag).onClickShift()
            }
        }
    }

    /**
     * Same tab handling as gotoHandover, then opens the AI settings section of SettingFrag.
     */
    private fun gotoAiSetFrag() {
        val ada = b.rvTab.adapter as SimpleRecycleViewAdapter<*>
        ada.callOnItemClickListener(-1)
        ada.selPosition = ada.itemCount - 1
        ada.notifyDataSetChanged()

        delay {
            if (mFragCur is SettingFrag) {
                (mFragCur as SettingFrag).switchAiSet()
            }
        }
    }

    /**
     * Same tab handling, then opens device settings section 1 in SettingFrag; the USB printer
     * prompt also leads here through "TicketSet".
     */
    private fun gotoTicketSetFrag() {
        val ada = b.rvTab.adapter as SimpleRecycleViewAdapter<*>
        ada.callOnItemClickListener(-1)
        ada.selPosition = ada.itemCount - 1
        ada.notifyDataSetChanged()

        delay {
            if (mFragCur is SettingFrag) {
                (mFragCur as SettingFrag).switchDeviceSet(1)
            }
        }
    }

    /**
     * Same tab handling, then opens the payment settings section of SettingFrag.
     */
    private fun gotoSetPay() {
        val ada = b.rvTab.adapter as SimpleRecycleViewAdapter<*>
        ada.callOnItemClickListener(-1)
        ada.selPosition = ada.itemCount - 1
        ada.notifyDataSetChanged()

        delay {
            if (mFragCur is SettingFrag) {
                (mFragCur as SettingFrag).switchPaySet()
            }
        }
    }

    /**
     * Event names not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SwitchFragEvent) {
        when (event.name) {
            "report_income" -> switchReportIncome()
            "report_statement" -> switchReportStatement()
            "TicketSet" -> gotoTicketSetFrag()
            "PaySetting" -> gotoSetPay()
            "AiSet" -> gotoAiSetFrag()
        }
    }

    /**
     * Shows the AI message text in the header message view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToastAIMsgEvent) {
        b.tvMsg.text = event.msg
    }

    /**
     * A manual upgrade check, unlike the delayed background check in checkUpgrade.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpgradeVersionEvent) {
        if (!Config.IOT_VICE_SCHEME) {
            appUpgrade.checkLatestVersion(this)
        }
    }

    /**
     * 加载广告数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdListEvent) {
        // With no cached ad list, the list is fetched; otherwise the cached list is sent again,
        // but only to a new-version secondary screen.
        if (mAdUrlList == null) {
            //  url_list为空获取副屏指定商家广告
            loadAdList()
        } else if (mViceScreenMng.isNewViceVersion) {
            //  更新副屏广告
            mViceScreenMng.showPPT(mAdUrlList)
        }
    }

    private lateinit var mViceScreenMng: ViceScreenManager
    /**
     * Set only by loadSuccessAd, which keeps it unchanged while the server returns the same URLs
     * in the same order.
     */
    private var mAdUrlList: List<String>? = null   // 广告图片 url 集合
    private var nHalfAdUrlList: List<String>? = null   // 下半部分广告图片 url 集合

    fun switchReportIncome() {
        val ada = b.rvTab.adapter as SimpleRecycleViewAdapter<*>
        ada.callOnItemClickListener(-1)
        ada.selPosition = 2
        ada.notifyDataSetChanged()

        this@MainAct.onClickTab(Router("", "frag://reportForm"))

        delay {
            if (mFragCur is ReportFormFrag) {
                (mFragCur as ReportFormFrag).switchIncoming()
            }
        }
    }

    /**
     * Same as switchReportIncome but opens the statement view of the report page.
     */
    fun switchReportStatement() {
        val ada = b.rvTab.adapter as SimpleRecycleViewAdapter<*>
        ada.callOnItemClickListener(-1)
        ada.selPosition = 2
        ada.notifyDataSetChanged()

        this@MainAct.onClickTab(Router("", "frag://reportForm"))

        delay {
            if (mFragCur is ReportFormFrag) {
                (mFragCur as ReportFormFrag).switchStatement()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notifyEvent: NotifyDeliveryEvent) {
        // Each "delivery…" type plays the default sound except "delivery_mt", which has its own.
        // Each "activity…" type plays the activity sound, or a separate one for "activity_1000".
        // Any other type plays nothing.
        if (notifyEvent.type.startsWith("delivery")) {
            var uri: Uri = Uri.parse("android.resource://$packageName/${R.raw.voice_toast_default}")
            if (notifyEvent.type == "delivery_mt") {
                uri = Uri.parse("android.resource://$packageName/${R.raw.voice_meituan_complete}")
            } else if (notifyEvent.type == "delivery_elm") {
                //  饿了么使用默认提示音
            }
            SpeechUtils.get().playVoice(uri)
        } else if (notifyEvent.type.startsWith("activity")) {
            var uri: Uri = Uri.parse("android.resource://$packageName/${R.raw.voice_activity}")
            if (notifyEvent.type == "activity_1000") {
                uri = Uri.parse("android.resource://$packageName/${R.raw.voice_activity_1000}")
            }
            SpeechUtils.get().playVoice(uri)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UsbDeviceEvent) {
        // The prompt appears only while this screen is visible, only for printer devices, and only
        // when a saved printer exists with usb_device_id still 0.
        if (!isVisible()) {
            return
        }
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED == event.action) {
            //  非打印机设备则忽略
            if (!DeviceUtil.isPrinter(event.device)) {
                return
            }

            val myPrinter = DbManager.getPrinterDao().getSingleton()

            //  默认打印机未绑定USB设备
            if (myPrinter != null && myPrinter.usb_device_id == 0) {
                alert("提示", "检测到打印机，是否设置为默认打印机？", {
                    onEvent(SwitchFragEvent("TicketSet"))
                }, null, "设置")
            }
        }
    }

    /**
     * Builds a one-string screen report and logs it. Each trimIndent block starts with a newline,
     * so values run in pairs per line. dp values are px / density, e.g. 1920px at density 1.5
     * gives 1280dp, and the smallest width is the lesser of the two dp sizes.
     */
    open fun getScreenParams(): String {
        var msg = ""
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        val screenPoint: Point = getScreenPoint(this)
        val heightpx: Int = screenPoint.y
        val widthpx: Int = screenPoint.x
        msg += "=== screen params ==="
        msg += "heightPixels: " + heightpx + "px"
        msg += "  widthPixels: " + widthpx + "px"
        val xdpi = dm.xdpi
        val ydpi = dm.ydpi
        msg += """
               
               xdpi: ${xdpi}dpi
               """.trimIndent()
        msg += "  ydpi: " + ydpi + "dpi"
        val densityDpi = dm.densityDpi
        msg += """
               
               densityDpi: ${densityDpi}dpi
               """.trimIndent()
        val density = dm.density
        msg += "  density: " + density
        val scaledDensity = dm.scaledDensity
        msg += "\n" + "scaledDensity: " + scaledDensity
        val heightdp = heightpx / density
        val widthdp = widthpx / density
        msg += """
               
               heightDP: ${heightdp}dp
               """.trimIndent()
        msg += "  widthDP: " + widthdp + "dp"
        val smallestWidthdp = if (widthdp < heightdp) widthdp else heightdp
        msg += """
               
               smallestWidthDP: ${smallestWidthdp}dp
               """.trimIndent()

        Log.e("SfAI3", "ScreenParams = ${msg}")

        return msg
    }

    /**
     * On API 17 and up getRealSize returns the full panel size, including system bars; older
     * versions fall back to getSize, which excludes them.
     */
    open fun getScreenPoint(context: Context): Point {
        val wm =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outPoint = Point()
        if (Build.VERSION.SDK_INT >= 17) {
            wm.defaultDisplay.getRealSize(outPoint)
        } else {
            wm.defaultDisplay.getSize(outPoint)
        }
        return outPoint
    }


    private var policyManager: DevicePolicyManager? = null
    private var adminReceiver: ComponentName? = null

    /**
     * Locking needs this app's ScreenOffAdminReceiver to be an active device admin; otherwise only
     * a toast is shown.
     */
    fun checkScreenOff() {
        // 是否有设备管理权限
        if (policyManager!!.isAdminActive(adminReceiver!!)) {
            // 直接锁屏
            policyManager?.lockNow()
        } else {
            toast("没有设备管理权限")
        }
    }

    /**
     * 加载广告数据
     */
    fun loadAdList() {
        //  双屏版本存在->获取广告数据
        if (!Config.IOT_VICE_SCHEME
            && !DeviceUtil.isSingleScreen()
            && ShopConfUtils.get().showViceScreen()
            && !DeviceUtil.isMiniDevice()
        ) {
            // Ads are fetched only for a dual-screen setup with the secondary screen enabled, not
            // in the IoT vice scheme and not on mini devices. The task runs through TaskManager,
            // and a successful load goes to loadSuccessAd.
            TaskManager.addTask(object :
                LoadAdListTask("YOUR_AD_LIST_KEY") {

                override fun onLoginSucceed() {
                    //  登录成功
                }

                override fun onOffline() {
                    //  商户下线
                }

                override fun onLoadSucceed(data: GetAdListResult) {
                    loadSuccessAd(data)
                }

                override fun onLoadFail(errorMsg: String?) {
                    Log.e("LoadAdListTask", errorMsg!!)
                }
            })
        }
    }

    /**
     * 成功处理广告信息
     * @param data GetAdListResult
     */
    private fun loadSuccessAd(data: GetAdListResult) {
        // Empty or missing lists for both full and half screen leave the cached lists and the
        // secondary screen untouched.
        if (this.isDestroyed) {
            return
        }
        if (data.pic.isNullOrEmpty() && data.half_screen_pic.isNullOrEmpty()) {
            return
        }

        // Lists match only with equal size and equal URLs at each index: cached [a, b] against new
        // [a, c] differs at index 1, so the new list is stored. A null pic with a non-null half
        // list counts as changed and clears mAdUrlList.
        var isUrlSame = false
        if (mAdUrlList == null || data.pic == null) {
            isUrlSame = false
        } else {
            if (mAdUrlList!!.size == data.pic!!.size) {
                isUrlSame = true
                for (i in mAdUrlList!!.indices) {
                    if (mAdUrlList!![i] != data.pic!![i]) {
                        isUrlSame = false
                        break
                    }
                }
            } else {
                isUrlSame = false
            }
        }

        var isHalfUrlSame = false
        val nAdUrlList: List<String>? = data.half_screen_pic
        if (nHalfAdUrlList == null || nAdUrlList == null) {
            isHalfUrlSame = false
        } else {
            if (nHalfAdUrlList!!.size == nAdUrlList.size) {
                isHalfUrlSame = true
                for (i in this.nHalfAdUrlList!!.indices) {
                    if (nHalfAdUrlList!![i] != nAdUrlList[i]) {
                        isHalfUrlSame = false
                        break
                    }
                }
            } else {
                isHalfUrlSame = false
            }
        }

        if (!isUrlSame) {
            // 广告地址改变
            mAdUrlList = data.pic
        }

        // The full-screen list is pushed to a new-version secondary screen on every load, even
        // when unchanged.
        if (mViceScreenMng.isNewViceVersion) {
            //  更新副屏广告
            mViceScreenMng.showPPT(mAdUrlList)
        }

        // The half-screen list is stored and pushed only when it differs from the cached one.
        if (!isHalfUrlSame) {
            // 广告地址改变
            nHalfAdUrlList = data.half_screen_pic
            if (mViceScreenMng.isNewViceVersion) {
                //  更新副屏广告
                mViceScreenMng.updateHalfPPT(nHalfAdUrlList)
            }
        }
    }

    /**
     * 清理过期的本地数据
     */
    fun checkOrderData() {
        // Both deletes use the same cutoff, but the pay-sync table compares seconds and the op-log
        // table milliseconds, e.g. 1700000000000 ms becomes 1700000000 s.
        var checkDate = DateUtil.getXday24Hour(2)

        var checkDateSec = checkDate / 1000

        Log.i(TAG, "checkOrderData time = " + checkDate + "   " + checkDateSec)

        //  清除本地支付过期的订单，
        DbManager.getOrderPaySyncDao().deleteByDateLt(checkDateSec)
        //  注意时间戳
        DbManager.getOpLogDao().deleteByDateLt(checkDate)
    }

    /**
     * Marks this activity as the main one to BaseAct.
     */
    override fun isMainActivity(): Boolean {
        return true
    }


    companion object {
        val TAG = "MainAct"
    }
}
