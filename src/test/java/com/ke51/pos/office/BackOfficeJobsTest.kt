package com.ke51.pos.office

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ke51.pos.R
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.setting.setting.LocalConfig
import com.ke51.pos.module.setting.setting.ShoppingCartConfig
import com.ke51.pos.net.http.res.Router
import com.ke51.pos.module.check.CheckOrderTask
import com.ke51.pos.AppUtil
import com.ke51.pos.pay.GatherTest
import com.ke51.pos.module.order.model.Member
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.task.runnable.Gather
import com.ke51.pos.task.runnable.QuickRegVipTask
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.setting.setting.PayConfig
import com.ke51.pos.pay.PayTestSupport
import com.ke51.pos.module.product.ProPoolSuper
import com.ke51.pos.module.hardware.printer.Printer
import com.ke51.pos.net.websocket.EchoWebSocketManager
import com.ke51.pos.testutil.BackendRule
import com.ke51.pos.testutil.PrinterListener
import com.ke51.pos.testutil.BackendRule.waitFor
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.act.LoginAct
import com.ke51.pos.view.act.MainAct
import com.ke51.pos.view.act.PayAct
import com.ke51.pos.view.act.WebAct
import com.ke51.pos.view.adapter.OrderDeliveryAdapter
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.AlertDialog
import com.ke51.pos.view.dialog.EditProManageDialog
import com.ke51.pos.view.dialog.InputDialog
import com.ke51.pos.view.dialog.ProductAnalyseDialog
import com.ke51.pos.view.dialog.SetProNocodeDialog
import com.ke51.pos.view.dialog.StatementDialog
import com.ke51.pos.view.dialog.StatementRefundDialog
import com.ke51.pos.view.dialog.TakeawayDetailDialog
import com.ke51.pos.view.frag.InventoryFrag
import com.ke51.pos.view.frag.ProductFrag
import com.ke51.pos.view.frag.ReportFormFrag
import com.ke51.pos.view.frag.SettingFrag
import com.ke51.pos.view.frag.TakeawayFrag
import com.ke51.pos.view.frag.inventorychild.InventoryWarnFrag
import com.ke51.pos.view.frag.inventorychild.SearchFrag
import com.ke51.pos.view.frag.reportchild.StatementFrag
import com.ke51.pos.view.frag.reportchild.StoreInfoFrag
import com.ke51.pos.view.frag.setchild.CashSetFrag
import com.ke51.pos.view.frag.setchild.DeviceStatusFrag
import com.ke51.pos.view.frag.setchild.HandoverFrag
import com.ke51.pos.view.frag.takeawaychild.MeituanFrag
import com.ke51.pos.view.frag.takeawaychild.OrderFrag
import com.ke51.pos.view.frag.takeawaychild.SetTakeawayFrag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast
import stub.backend.Store
import java.net.HttpURLConnection
import java.net.URL

/**
 * The back-office jobs from MainAct's tabs after a login on the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BackOfficeJobsTest {

    @get:Rule
    val backend = BackendRule()

    private val toasts = mutableListOf<String?>()

    @Subscribe
    fun onToast(e: ToastMsgEvent) {
        toasts.add(e.msg)
    }

    @Before
    fun setUp() {
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        mainCtl?.pause()?.stop()?.destroy() // its pages leave the EventBus, its order check stops
        payCtl?.pause()?.stop()?.destroy() // its timers stop
        AppUtil.setSXFDirect(false) // a static the tianque login sets
        EventBus.getDefault().unregister(this)
        EchoWebSocketManager.get().disconnect()
    }

    /** A finished sale at the stand-in by the logged-in manager; items are (proid, price, num). */
    private fun sale(no: String, payMethod: String, vararg items: Triple<String, Double, Int>): Store.Order {
        val o = Store.Order()
        o.no = no
        o.shop_id = BackendRule.SHOP_ID
        o.staff_id = "1"
        o.pay_method = payMethod
        o.status = "已完成"
        o.time = System.currentTimeMillis()
        for ((proid, price, num) in items) {
            o.items.add(linkedMapOf<String, Any>("proid" to proid, "price" to price, "num" to num))
            o.price += price * num
        }
        o.paid = o.price
        synchronized(backend.store()) { backend.store().orders.add(o) }
        return o
    }

    /** Member 880001 paid [o] by these pay lines (name to price), as the till sends them. */
    private fun paidByMember(o: Store.Order, vararg pays: Pair<String, String>) {
        o.member_id = "M001"
        o.pay_method = pays.joinToString(",") { it.first }
        for ((name, price) in pays) o.pays.add(linkedMapOf("name" to name, "type" to "支付", "price" to price))
    }

    /** Enters [pwd], by default the day's password (day then month), in the InputDialog shown and confirms it. */
    private fun enterPassword(pwd: String? = null) {
        val input = ShadowDialog.getLatestDialog() as InputDialog
        val now = java.util.Calendar.getInstance()
        input.findViewById<EditText>(R.id.dialog_edit_content)!!.setText(
            pwd ?: "%02d%02d".format(now[java.util.Calendar.DAY_OF_MONTH], now[java.util.Calendar.MONTH] + 1))
        input.findViewById<View>(R.id.bt_confirm)!!.performClick()
    }

    private var mainCtl: ActivityController<MainAct>? = null
    private var payCtl: ActivityController<PayAct>? = null

    private fun openMain(): MainAct {
        backend.login()
        mainCtl = Robolectric.buildActivity(MainAct::class.java).setup()
        val main = mainCtl!!.get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main
    }

    /** A Meituan takeaway order of P001 at 12.80 waiting at the stand-in for the shop to take it. */
    private fun meituanWaiting(no: String, num: Int) = sale(no, "美团支付", Triple("P001", 12.8, num)).apply {
        status = "待确认"
        fields["type"] = "第三方订单"
        fields["order_type"] = "美团外卖"
    }

    /** Clicks MainAct's tab of that name; its page is added under the name. */
    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> tab(main: MainAct, name: String): F {
        val ada = main.b.rvTab.adapter as SimpleRecycleViewAdapter<Router>
        ada.callOnItemClickListener(ada.data.indexOfFirst { it.name == name })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main.supportFragmentManager.findFragmentByTag(name) as F
    }

    /** Clicks the second-level tab of that name in a Level2SetFrag page. */
    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> child(parent: Fragment, name: String): F {
        val ada = parent.requireView().findViewById<RecyclerView>(R.id.rv)!!.adapter as SimpleRecycleViewAdapter<String>
        ada.callOnItemClickListener(ada.data.indexOf(name))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return parent.childFragmentManager.findFragmentByTag(name) as F
    }

    /** Taps the statement's row of order [no] and waits for StatementDialog to load the order. */
    private fun openOrder(statement: StatementFrag, no: String): StatementDialog {
        val rv = statement.b.rv
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        rv.findViewHolderForAdapterPosition(statement.vm.statementDataList.value!!.indexOfFirst { it.no == no })!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as StatementDialog
        waitFor { dialog.order != null }
        return dialog
    }

    // A member's sale (part balance, part cash) opened from the statement and voided
    // there is voided at the stand-in, its balance part goes back to the member, and the
    // statement then lists it voided (with the member) beside its refund order by the same pay
    // lines; voiding it again is refused with the server's reason.
    @Test
    fun voidFromStatementShowsInStatement() {
        paidByMember(sale("S001", "", Triple("P003", 2.0, 2), Triple("P004", 3.5, 1)), "余额支付" to "5.00", "现金支付" to "2.50")
        sale("S002", "微信支付", Triple("P001", 12.8, 1))
        val main = openMain()
        val statement: StatementFrag = child(tab<ReportFormFrag>(main, "报表"), "流水查询")
        waitFor { statement.vm.statementDataList.value?.size == 2 }
        assertEquals("880001", statement.vm.statementDataList.value!!.first { it.no == "S001" }.vip_no)

        val dialog = openOrder(statement, "S001")
        assertEquals(2, dialog.order!!.prolist.size)

        dialog.cancelAll()
        waitFor { toasts.contains("撤单成功") }
        assertEquals("已撤单", backend.store().order("S001").status)
        assertEquals(105.0, backend.store().member("M001").balance, 0.001)
        waitFor { statement.vm.statementDataList.value?.size == 3 }
        val rows = statement.vm.statementDataList.value!!
        assertEquals("已撤单", rows.first { it.no == "S001" }.status)
        assertTrue(rows.any { it.type == "退货" && it.price == "-7.50" && it.pay_method == "余额支付,现金支付" })

        dialog.cancelAll()
        waitFor { toasts.contains("订单已撤单或已退款") }
        assertEquals(1, backend.store().orders.count { it.fields["type"] == "退货" })
    }

    // A tianque merchant's shop in direct mode: a WeChat sale paid at the tianque gateway
    // on the pay screen and voided from the statement is refunded there (SXFRefundImpl), the till
    // marks its sale refunded, and the synced void shows in the statement with its refund order.
    @Test
    fun tianqueSaleVoidedFromStatement() {
        val store = backend.store()
        store.shop(BackendRule.SHOP_ID).apply { is_tq_mch = true; config["use_direct_connection"] = "是" }
        val main = openMain()
        waitFor { AppUtil.isSXFDirect() }
        PayConfig().load<PayConfig>().apply { pay_face_default_enable = false }.save()
        PayTestSupport.cartOfTwo(store)
        payCtl = Robolectric.buildActivity(PayAct::class.java, Intent().putExtra("PARAM_QUICK_PAY_METHOD", "scan").putExtra("PARAM_BAR_CODE", "134567890123456780")).setup()
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); synchronized(store) { store.orders.size == 1 } }
        val no = store.orders[0].no

        val statement: StatementFrag = child(tab<ReportFormFrag>(main, "报表"), "流水查询")
        waitFor { statement.vm.statementDataList.value?.size == 1 }
        val dialog = openOrder(statement, no)
        dialog.cancelAll()
        waitFor { toasts.contains("撤单成功") && store.order(no).status == "已撤单" }
        assertEquals(1, DbManager.orderPaySyncDao.queryByOrderNo(no)!!.isRefund)
        // the void's refresh can reach the stand-in before its sync does: 刷新, as a cashier would
        statement.b.tvRefresh.performClick()
        waitFor { statement.vm.statementDataList.value?.size == 2 }
        assertTrue(statement.vm.statementDataList.value!!.any { it.type == "退货" && it.price == "-7.50" })
    }

    // One product of a cash sale refunded from the statement (offline refund, the day's
    // password) is refunded at the stand-in and listed as a refund; confirming with no product
    // ticked is refused. A member's sale paid part by balance, part by cash, refunded 原路退回
    // gives the balance part back to the member and the rest in cash.
    @Test
    fun refundFromStatementShowsInStatement() {
        sale("S011", "现金支付", Triple("P003", 2.0, 2), Triple("P004", 3.5, 1))
        paidByMember(sale("S012", "", Triple("P001", 12.8, 1)), "余额支付" to "10.00", "现金支付" to "2.80")
        val main = openMain()
        val statement: StatementFrag = child(tab<ReportFormFrag>(main, "报表"), "流水查询")
        waitFor { statement.vm.statementDataList.value?.size == 2 }
        val dialog = openOrder(statement, "S011")
        dialog.findViewById<View>(R.id.tv_refund)!!.performClick()

        val refund = ShadowDialog.getLatestDialog() as StatementRefundDialog
        refund.findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitFor { toasts.contains("请先选择需要退货的商品") }
        val rvPro = refund.findViewById<RecyclerView>(R.id.rv)!!
        rvPro.measure(0, 0)
        rvPro.layout(0, 0, 1000, 1000)
        val cola = refund.prolistItem!!.indexOfFirst { it.prolist?.proid == "P004" }
        rvPro.findViewHolderForAdapterPosition(cola)!!.itemView.findViewById<View>(R.id.check)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // a quantity cleared in its keypad counts as one
        val num = rvPro.findViewHolderForAdapterPosition(cola)!!.itemView.findViewById<TextView>(R.id.tv_refund_num)!!
        num.performClick()
        num.text = ""
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_confirm)!!.performClick()
        assertEquals("1.00", num.text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        refund.findViewById<View>(R.id.tv_confirm)!!.performClick()
        enterPassword()
        waitFor { toasts.contains("线下退款成功") }
        assertEquals("部分退款", backend.store().order("S011").status)
        waitFor { statement.vm.statementDataList.value?.size == 3 }
        assertTrue(statement.vm.statementDataList.value!!.any { it.type == "退货" && it.price == "-3.50" })

        openOrder(statement, "S012").findViewById<View>(R.id.tv_refund)!!.performClick()
        val back = ShadowDialog.getLatestDialog() as StatementRefundDialog
        assertEquals(listOf("余额支付"), back.payMethodList!!.map { it.name })
        val rv = back.findViewById<RecyclerView>(R.id.rv)!!
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.check)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        back.findViewById<View>(R.id.tv_confirm)!!.performClick()
        enterPassword()
        waitFor { toasts.contains("退款成功") }
        assertEquals("已退款", backend.store().order("S012").status)
        assertEquals(110.0, backend.store().member("M001").balance, 0.001)
    }

    // A shop that set its own refund password in its config: that password, not the day's, voids
    // an order from the statement and confirms an offline refund.
    @Test
    fun theShopsRefundPasswordVoidsAndRefunds() {
        backend.store().shop(BackendRule.SHOP_ID).config["pos_return_order_password"] = "8866"
        sale("S031", "现金支付", Triple("P003", 2.0, 2))
        sale("S032", "现金支付", Triple("P004", 3.5, 1))
        val main = openMain()
        val statement: StatementFrag = child(tab<ReportFormFrag>(main, "报表"), "流水查询")
        waitFor { statement.vm.statementDataList.value?.size == 2 }
        // The day's password is refused, then the shop's is entered.
        fun refusedThenShopsPassword(button: View) {
            button.performClick()
            enterPassword()
            assertEquals("密码错误！！！", ShadowToast.getTextOfLatestToast())
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            button.performClick()
            enterPassword("8866")
        }
        refusedThenShopsPassword(openOrder(statement, "S031").findViewById(R.id.tv_cancel_order)!!)
        waitFor { toasts.contains("撤单成功") }
        assertEquals("已撤单", backend.store().order("S031").status)

        openOrder(statement, "S032").findViewById<View>(R.id.tv_refund)!!.performClick()
        val refund = ShadowDialog.getLatestDialog() as StatementRefundDialog
        val rv = refund.findViewById<RecyclerView>(R.id.rv)!!
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.check)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        refusedThenShopsPassword(refund.findViewById(R.id.tv_confirm)!!)
        waitFor { toasts.contains("线下退款成功") }
        assertEquals("已退款", backend.store().order("S032").status)
    }

    // The store overview sums the stand-in's orders of the day and splits them by pay
    // method, and counts the day's new member and the change the till stored in a member's
    // wallet (存零); a start date after the finish is refused.
    @Test
    fun storeOverviewSumsTheDaysOrders() {
        sale("S101", "现金支付", Triple("P001", 12.8, 1))
        sale("S102", "微信支付", Triple("P003", 2.0, 3), Triple("P004", 3.5, 2))
        val main = openMain()
        QuickRegVipTask("13900002222").exec()
        val order = PayTestSupport.cartOfTwo(backend.store())
        order.loginMember(Member().apply { card_no = "880001"; wallet = "100" })
        Gather(order, PayMethod("存零", 20f).apply { card_no = "880001" }, GatherTest.Recorder(), main).go()
        val info: StoreInfoFrag = child(tab<ReportFormFrag>(main, "报表"), "门店概况")
        waitFor { info.b.tvTurnover.text.toString() == "25.80" }
        assertEquals("2", info.b.tvNum.text.toString())
        waitFor { info.b.vipChargeSum.text.toString() == "20.00" && info.b.vipCharge.text.toString() == "20.00" }
        assertEquals("+1", info.b.vipAdd.text.toString())
        assertEquals("2", info.b.vipSum.text.toString())
        waitFor { info.vm.pieInfo.value != null }
        assertEquals(13.0f, info.vm.pieInfo.value!!.payInfo!!["微信支付"]!!, 0.001f)

        // a start picked after the finish is refused and the range stays
        val c = java.util.Calendar.getInstance()
        c.time = java.text.SimpleDateFormat("yyyy-MM-dd").parse(info.b.tvDateFinish.text.toString())!!
        c.add(java.util.Calendar.DAY_OF_MONTH, 1)
        info.b.layoutShowDateStart.performClick()
        val pick = ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        pick.updateDate(c[java.util.Calendar.YEAR], c[java.util.Calendar.MONTH], c[java.util.Calendar.DAY_OF_MONTH])
        pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast())
        assertEquals(info.b.tvDateFinish.text.toString(), info.vm.endTime.split(" ")[0])
        assertEquals("25.80", info.b.tvTurnover.text.toString())
    }

    // The 库存 tab lists the stand-in's stock, a search narrows it, a search matching
    // nothing leaves one empty page, and the low-stock page holds the products under their limit.
    @Test
    fun inventoryTabSearchAndLowStock() {
        val main = openMain()
        val inventory: InventoryFrag = tab(main, "库存")
        val search: SearchFrag = child(inventory, "库存查询")
        waitFor { search.vm.inventoryList.value?.size == 5 }

        search.query("可乐")
        waitFor { search.vm.inventoryList.value!!.size == 1 }
        assertEquals("P004", search.vm.inventoryList.value!![0].proid)
        assertEquals(120f, search.vm.inventoryList.value!![0].curr_stock, 0.001f)

        search.query("不存在的商品")
        waitFor { search.vm.inventoryList.value!!.isEmpty() }
        assertEquals("1", search.b.tvTotalPage.text.toString())

        val warn: InventoryWarnFrag = child(inventory, "库存预警")
        waitFor { warn.vm.inventoryList.value != null }
        assertEquals(listOf("P001"), warn.vm.inventoryList.value!!.map { it.proid })
    }

    // With nothing ticked the no-code button asks for products; two ticked products put
    // into a group in SetProNocodeDialog are no-code products of that group at the stand-in and
    // in the product page's reloaded no-code list; the price analysis shows the stand-in's sales;
    // a deleted product leaves the stand-in and the list; a sale price edited reaches the stand-in.
    @Test
    fun productsSetIntoNocodeGroup() {
        val main = openMain()
        val product: ProductFrag = tab(main, "商品")
        waitFor { (product.mProductAdapter?.data?.size ?: 0) >= 2 }
        product.b.btSetNocode.performClick()
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast())

        val rv = product.b.rvProduct
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        val ids = (0..1).map { i ->
            rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<CheckBox>(R.id.check_one)!!.performClick()
            product.mProductAdapter!!.data[i].superProduct!!.proId
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        product.b.btSetNocode.performClick()
        val dialog = ShadowDialog.getLatestDialog() as SetProNocodeDialog
        val groups = dialog.mNocodeProAdapter!!.data
        val rvGroups = dialog.findViewById<RecyclerView>(R.id.rv_list)!!
        rvGroups.measure(0, 0)
        rvGroups.layout(0, 0, 1000, 1000)
        rvGroups.findViewHolderForAdapterPosition(groups.indexOfFirst { it.name == "常用" })!!
            .itemView.findViewById<android.view.View>(R.id.tv_name)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "设置成功" }
        val atStandIn = synchronized(backend.store()) { backend.store().noCodeProducts.filter { it.group_id == "1" }.map { it.proid } }
        assertTrue(atStandIn.containsAll(ids))
        waitFor { product.vm.mListProNocodeAll.value?.map { it.proId }?.containsAll(ids) == true }

        // the price analysis of the first shows the prices it sold at, the most frequent suggested
        sale("S141", "现金支付", Triple(ids[0], 2.0, 1))
        sale("S142", "现金支付", Triple(ids[0], 2.0, 2), Triple(ids[1], 9.0, 1))
        sale("S143", "现金支付", Triple(ids[0], 2.5, 1))
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_pro_analyse)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog() is ProductAnalyseDialog }
        val analyse = ShadowDialog.getLatestDialog()
        assertEquals("2.00", analyse.findViewById<TextView>(R.id.tv_suggest)!!.text.toString())
        assertEquals(2, analyse.findViewById<RecyclerView>(R.id.rv_analyse)!!.adapter!!.itemCount)

        // the second alone (the first unticked) deleted is gone at the stand-in and from the list
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.check_one)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        product.b.btDelete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).onConfirm()
        waitFor { ShadowToast.showedToast("商品删除成功") }
        assertTrue(backend.store().products.none { it.proid == ids[1] } && backend.store().products.any { it.proid == ids[0] })
        waitFor { product.mProductAdapter!!.data.none { it.superProduct!!.proId == ids[1] } }

        // a sale price edited in EditProManageDialog is the product's price at the stand-in
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        val edited = product.mProductAdapter!!.data[0].superProduct!!.proId
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_sale_price)!!.performClick()
        val edit = ShadowDialog.getLatestDialog() as EditProManageDialog
        edit.findViewById<TextView>(R.id.tv_sale_price)!!.text = "9.90"
        edit.findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitFor { ShadowToast.showedToast("商品信息修改成功") }
        assertEquals(9.9, backend.store().products.first { it.proid == edited }.price, 0.001)
        // the edit steps the product list version: the app fetches the changed product and keeps the version
        waitFor { ProPoolSuper.getTempProlistVerId() == backend.store().productVersion().toString() && DbManager.proDao.queryByProid(edited)?.price?.toDouble() == 9.9 }
    }

    // Page 0 typed in the product list's page dialog opens page 1.
    @Test
    fun productPageZeroOpensTheFirstPage() {
        val product: ProductFrag = tab(openMain(), "商品")
        waitFor { (product.mProductAdapter?.data?.size ?: 0) >= 2 }
        product.b.tvCurPage.performClick()
        product.b.tvCurPage.text = "0"
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_confirm)!!.performClick()
        assertEquals("1", product.b.tvCurPage.text.toString())
    }

    // BACK on MainAct (here from the report tab; the register's scan gun takes keys)
    // opens the handover page; BACK there and "交接班并退出" gets the handover report of the
    // stand-in's sales, prints it, logs out at the stand-in and returns to LoginAct. The next
    // shift's handover reports only the sales made since.
    @Test
    fun handoverReturnsToLoginAct() {
        sale("S201", "现金支付", Triple("P003", 2.0, 1))
        sale("S202", "微信支付", Triple("P001", 12.8, 1), Triple("P004", 3.5, 2))
        PrinterListener().use { printer ->
            val main = openMain()
            DbManager.printerDao.add(Printer().apply {
                type = Printer.PRINT_NETWORK
                spe = Printer.SPE_58
                ip = "127.0.0.1"
                port = printer.port().toString()
                notetype = Printer.NOTETYPE_FOREGROUND
                count = 1
            })
            handOver(main)
            val text = PrinterListener.text(printer.awaitJob(10_000)!!)
            assertTrue(text, text.contains("交班报表") && text.contains("21.80"))

            mainCtl!!.pause().stop().destroy()
            sale("S203", "现金支付", Triple("P004", 3.5, 1))
            handOver(openMain())
            waitFor { printer.jobs().size == 2 }
            val next = PrinterListener.text(printer.jobs()[1])
            assertTrue(next, next.contains("交班报表") && next.contains("3.50") && !next.contains("21.80"))
        }
    }

    /** The handover from the report tab: BACK, BACK on the handover page, confirmed; back at LoginAct. */
    private fun handOver(main: MainAct) {
        tab<ReportFormFrag>(main, "报表")
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val setting = main.supportFragmentManager.findFragmentByTag("设置") as SettingFrag
        val handover = setting.childFragmentManager.findFragmentByTag("交接班") as HandoverFrag
        assertTrue(handover.isVisible)

        handover.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        (ShadowDialog.getLatestDialog() as AlertDialog).onConfirm()
        waitFor { shadowOf(main.application).nextStartedActivity?.component?.className == LoginAct::class.java.name }
        waitFor { synchronized(backend.store()) { backend.store().sessions.isEmpty() } }
    }

    // Settings › 设备信息 opens with the browser core's version and the shop's product
    // counts from the stand-in. (Its update button, the update check, is switched off by the code in this
    // flavor: Config.IOT_VICE_SCHEME keeps it invisible and MainAct ignores its event.)
    @Test
    fun deviceInfoOpensWithTheShopsProductCounts() {
        val info: DeviceStatusFrag = child(tab<SettingFrag>(openMain(), "设置"), "设备信息")
        val core = info.requireView().findViewById<TextView>(R.id.tv_x5_core_ver)!!.text.toString()
        assertTrue(core, core.startsWith("X5内核版本："))
        val count = info.requireView().findViewById<TextView>(R.id.tv_sku_num)!!
        waitFor { count.text.contains("商品总数 : ${backend.store().products.size}") }
    }

    // Settings saved on the settings pages read back once the cache is dropped; the
    // takeaway page's receive switch is the value the order check reads.
    @Test
    fun settingsSavedAndReadBack() {
        val main = openMain()
        val cash: CashSetFrag = child(tab<SettingFrag>(main, "设置"), "收银设置")
        cash.b.sbSplitPro.isChecked = !cash.b.sbSplitPro.isChecked
        val split = cash.b.sbSplitPro.isChecked
        LocalConfig.init()
        assertEquals(split, ShoppingCartConfig().load<ShoppingCartConfig>().split_pro)

        val set: SetTakeawayFrag = child(tab<TakeawayFrag>(main, "外卖"), "外卖设置")
        set.b.btnReceiveHand.performClick()
        assertEquals("false", ShopConfUtils.get("TAKEAWAY_RECEIVE_SET"))
        assertFalse(set.vm.isAutoReceive.get())
        set.b.btnReceiveAuto.performClick()
        assertEquals("true", ShopConfUtils.get("TAKEAWAY_RECEIVE_SET"))
    }

    // 立即绑定 on the Meituan page opens the platform's bind page in WebAct; once it has
    // loaded, leaving it shows the shop bound; 解除绑定 opens the platform's unbind page and, once
    // it has loaded, leaving it shows the shop unbound. A new Meituan order's push over the websocket plays the Meituan
    // tone; the order check confirms it at the stand-in and the order list shows it; the status
    // buttons filter the list (待确认 shows none, 制作中 shows it); its row opens
    // TakeawayDetailDialog with the stand-in's order.
    @Test
    fun takeawayBindStateFollowsBindPage() {
        val main = openMain()
        val takeaway: TakeawayFrag = tab(main, "外卖")
        val meituan: MeituanFrag = child(takeaway, "绑定美团")
        waitFor { meituan.b.tvBindState.text.toString() == "当前绑定状态：未绑定" }

        meituan.b.btnBind.performClick()
        val bindPage = page(main)
        assertEquals(200, (URL(bindPage.getStringExtra("url")).openConnection() as HttpURLConnection).responseCode)
        leave(bindPage)
        waitFor { meituan.b.tvBindState.text.toString() == "当前绑定状态：已绑定" }
        assertEquals("解除绑定", meituan.b.btnBind.text.toString())

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        meituan.b.btnBind.performClick()
        val unbindPage = page(main)
        assertEquals(200, (URL(unbindPage.getStringExtra("url")).openConnection() as HttpURLConnection).responseCode)
        leave(unbindPage)
        waitFor { meituan.b.tvBindState.text.toString() == "当前绑定状态：未绑定" }

        val orders: OrderFrag = child(takeaway, "订单管理")
        waitFor { orders.b.rvOrder.adapter != null }
        assertEquals(0, orders.b.rvOrder.adapter!!.itemCount)
        val tone = DataSource.toDataSource(main, Uri.parse("android.resource://${main.packageName}/${R.raw.voice_meituan_complete}"))
        ShadowMediaPlayer.addMediaInfo(tone, ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, p -> players.add(p) }
        meituanWaiting("T301", 1)
        waitFor { backend.server.wsClients() > 0 }
        backend.server.push("{\"msg\":\"{\\\"type\\\":\\\"delivery_mt\\\"}\"}")
        waitFor { players.any { it.dataSource == tone && it.state == ShadowMediaPlayer.State.STARTED } }
        CheckOrderTask().run() // what MainAct's timer runs every 180 s
        waitFor { (orders.b.rvOrder.adapter as OrderDeliveryAdapter).data.map { it.no + it.status } == listOf("T301制作中") }
        assertEquals("制作中", backend.store().order("T301").status)
        orders.b.rbConfirmIng.performClick()
        waitFor { (orders.b.rvOrder.adapter as OrderDeliveryAdapter).data.isEmpty() }
        orders.b.rbProductIng.performClick()
        waitFor { (orders.b.rvOrder.adapter as OrderDeliveryAdapter).data.map { it.no } == listOf("T301") }
        (orders.b.rvOrder.adapter as OrderDeliveryAdapter).callOnItemClickListener(0)
        waitFor { ShadowDialog.getLatestDialog() is TakeawayDetailDialog }
        val detail = ShadowDialog.getLatestDialog()
        assertEquals("订单编号：T301", detail.findViewById<TextView>(R.id.tv_no)!!.text.toString())
        assertEquals("¥12.80", detail.findViewById<TextView>(R.id.tv_amount_price)!!.text.toString())
    }

    // 确认接单 in a waiting Meituan order's TakeawayDetailDialog takes it at the stand-in
    // and the shop's printer gets the order's receipt and the stand-in's slip (print_data), each
    // with the order number, the item and the total.
    @Test
    fun takenTakeawayOrderPrintsItsReceipt() {
        meituanWaiting("T302", 2)
        PrinterListener().use { printer ->
            val main = openMain()
            DbManager.printerDao.update(DbManager.printerDao.getSingleton()!!.apply { // the shop's printer
                type = Printer.PRINT_NETWORK
                spe = Printer.SPE_58
                ip = "127.0.0.1"
                port = printer.port().toString()
            })
            val orders: OrderFrag = child(tab<TakeawayFrag>(main, "外卖"), "订单管理")
            waitFor { (orders.b.rvOrder.adapter as? OrderDeliveryAdapter)?.data?.map { it.no } == listOf("T302") }
            (orders.b.rvOrder.adapter as OrderDeliveryAdapter).callOnItemClickListener(0)
            waitFor { ShadowDialog.getLatestDialog() is TakeawayDetailDialog }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_receive_ok)!!.performClick()
            waitFor { printer.jobs().size >= 2 }
            assertEquals("制作中", backend.store().order("T302").status)
            val texts = printer.jobs().map { PrinterListener.text(it) }
            val receipt = texts.single { it.contains("订单号：T302") }
            for (part in listOf("苹果", "12.8", "合计：", "25.60")) assertTrue(part + " missing in:\n" + receipt, receipt.contains(part))
            val slip = texts.single { it != receipt }
            for (part in listOf("美团外卖", "订单号", "T302", "苹果", "x2", "12.80", "合计", "25.60")) assertTrue(part + " missing in:\n" + slip, slip.contains(part))
        }
    }

    // 全部接单 that failed at the stand-in can be tapped again and takes the order.
    @Test
    fun confirmAllTappedAgainAfterAFailure() {
        meituanWaiting("T303", 1)
        val orders: OrderFrag = child(tab<TakeawayFrag>(openMain(), "外卖"), "订单管理")
        waitFor { (orders.b.rvOrder.adapter as? OrderDeliveryAdapter)?.data?.map { it.no } == listOf("T303") }
        backend.server.failRoute("wwj/orderDeliveryOp", 502)
        orders.b.tvReceiveAll.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).onConfirm()
        val progress = ShadowDialog.getLatestDialog()
        waitFor { !progress.isShowing }
        backend.server.failRoute("wwj/orderDeliveryOp", 0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // one tap in 500 ms
        orders.b.tvReceiveAll.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).onConfirm()
        waitFor { backend.store().order("T303").status == "制作中" }
    }

    /** The next page MainAct opened, a WebAct. */
    private fun page(main: MainAct): Intent {
        var next: Intent? = null
        waitFor { shadowOf(main).nextStartedActivity.also { next = it } != null }
        assertEquals(WebAct::class.java.name, next!!.component!!.className)
        return next!!
    }

    /** Opens the page and leaves it by its title bar's back. */
    private fun leave(page: Intent) {
        Robolectric.buildActivity(WebAct::class.java, page).setup().get().b.tvBack.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
