package com.ke51.pos.office

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ke51.pos.R
import com.ke51.pos.module.event.RefreshTakeawayBindEvent
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.setting.setting.LocalConfig
import com.ke51.pos.module.setting.setting.ShoppingCartConfig
import com.ke51.pos.net.http.res.Router
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.ProNocodeTask
import com.ke51.pos.testutil.BackendRule
import com.ke51.pos.testutil.BackendRule.waitFor
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.act.LoginAct
import com.ke51.pos.view.act.MainAct
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.AlertDialog
import com.ke51.pos.view.dialog.StatementDialog
import com.ke51.pos.view.frag.InventoryFrag
import com.ke51.pos.view.frag.ReportFormFrag
import com.ke51.pos.view.frag.SettingFrag
import com.ke51.pos.view.frag.TakeawayFrag
import com.ke51.pos.view.frag.inventorychild.InventoryWarnFrag
import com.ke51.pos.view.frag.inventorychild.SearchFrag
import com.ke51.pos.view.frag.reportchild.StatementFrag
import com.ke51.pos.view.frag.reportchild.StoreInfoFrag
import com.ke51.pos.view.frag.setchild.CashSetFrag
import com.ke51.pos.view.frag.setchild.HandoverFrag
import com.ke51.pos.view.frag.takeawaychild.MeituanFrag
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.Store
import java.net.HttpURLConnection
import java.net.URL

/**
 * The back-office jobs (P5) from MainAct's tabs after a login on the backend stand-in.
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
        EventBus.getDefault().unregister(this)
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

    private fun openMain(): MainAct {
        backend.login()
        val main = Robolectric.buildActivity(MainAct::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main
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

    // Job 11: a sale opened from the statement and voided there is voided at the stand-in, and
    // the statement then lists it voided with its refund order; voiding it again is refused with
    // the server's reason.
    @Test
    fun voidFromStatementShowsInStatement() {
        sale("S001", "现金支付", Triple("P003", 2.0, 2), Triple("P004", 3.5, 1))
        sale("S002", "微信支付", Triple("P001", 12.8, 1))
        val main = openMain()
        val statement: StatementFrag = child(tab<ReportFormFrag>(main, "报表"), "流水查询")
        waitFor { statement.vm.statementDataList.value?.size == 2 }

        val rv = statement.b.rv
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        val row = statement.vm.statementDataList.value!!.indexOfFirst { it.no == "S001" }
        rv.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as StatementDialog
        waitFor { dialog.order != null }
        assertEquals(2, dialog.order!!.prolist.size)

        dialog.cancelAll()
        waitFor { toasts.contains("撤单成功") }
        assertEquals("已撤单", backend.store().order("S001").status)
        waitFor { statement.vm.statementDataList.value?.size == 3 }
        val rows = statement.vm.statementDataList.value!!
        assertEquals("已撤单", rows.first { it.no == "S001" }.status)
        assertTrue(rows.any { it.type == "退货" && it.price == "-7.50" })

        dialog.cancelAll()
        waitFor { toasts.contains("订单已撤单或已退款") }
        assertEquals(1, backend.store().orders.count { it.fields["type"] == "退货" })
    }

    // Job 16: the store overview sums the stand-in's orders of the day and splits them by pay
    // method.
    @Test
    fun storeOverviewSumsTheDaysOrders() {
        sale("S101", "现金支付", Triple("P001", 12.8, 1))
        sale("S102", "微信支付", Triple("P003", 2.0, 3), Triple("P004", 3.5, 2))
        val main = openMain()
        val info: StoreInfoFrag = child(tab<ReportFormFrag>(main, "报表"), "门店概况")
        waitFor { info.b.tvTurnover.text.toString() == "25.80" }
        assertEquals("2", info.b.tvNum.text.toString())
        waitFor { info.vm.pieInfo.value != null }
        assertEquals(13.0f, info.vm.pieInfo.value!!.payInfo!!["微信支付"]!!, 0.001f)
    }

    // Job 15: the 库存 tab lists the stand-in's stock, a search narrows it, a search matching
    // nothing leaves one empty page, and the low-stock page holds the products under their limit.
    @Test
    fun inventoryTabSearchAndLowStock() {
        val main = openMain()
        val inventory: InventoryFrag = tab(main, "库存")
        val search: SearchFrag = child(inventory, "库存查询")
        waitFor { search.vm.inventoryList.value?.size == 4 }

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

    // Job 14: products put into a no-code group at the stand-in; unknown products are refused
    // with the server's reason.
    @Test
    fun productsSetIntoNocodeGroup() {
        backend.login()
        var ok: Any? = null
        var failed: String? = null
        fun task(ids: List<String>) = object : ProNocodeTask("1", ids) {
            override fun onLoadSucceed(result: Any) {
                ok = result
            }

            override fun onLoadFail(errorMsg: String?) {
                failed = errorMsg
            }

            override fun onOffline() {}
            override fun onLoginSucceed() {}
        }
        TaskManager.addTask(task(listOf("P001", "P002")))
        waitFor { ok != null }
        TaskManager.addTask(task(listOf("X999")))
        waitFor { failed != null }
        assertEquals("没有可设置的商品", failed)
    }

    // Job 17: BACK on MainAct (here from the report tab; the register's scan gun takes keys)
    // opens the handover page; BACK there and "交接班并退出" gets the handover report, logs out at
    // the stand-in and returns to LoginAct.
    @Test
    fun handoverReturnsToLoginAct() {
        sale("S201", "现金支付", Triple("P003", 2.0, 1))
        val main = openMain()
        tab<ReportFormFrag>(main, "报表")
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val setting = main.supportFragmentManager.findFragmentByTag("设置") as SettingFrag
        val handover = setting.childFragmentManager.findFragmentByTag("交接班") as HandoverFrag
        assertTrue(handover.isVisible)

        handover.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        (ShadowDialog.getLatestDialog() as AlertDialog).onConfirm()
        waitFor { shadowOf(main.application).nextStartedActivity?.component?.className == LoginAct::class.java.name }
    }

    // Job 18: settings saved on the settings pages read back once the cache is dropped; the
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

    // Job 19: the Meituan page shows the shop unbound, then bound once the platform's bind page
    // has been opened and the bind page posts its refresh.
    @Test
    fun takeawayBindStateFollowsBindPage() {
        val main = openMain()
        val meituan: MeituanFrag = child(tab<TakeawayFrag>(main, "外卖"), "绑定美团")
        waitFor { meituan.b.tvBindState.text.toString() == "当前绑定状态：未绑定" }

        val c = URL(backend.server.baseUrl() + "takeaway/bind?type=%E7%BE%8E%E5%9B%A2").openConnection() as HttpURLConnection
        assertEquals(200, c.responseCode)
        EventBus.getDefault().post(RefreshTakeawayBindEvent(MeituanFrag.TAG_MEITUAN))
        waitFor { meituan.b.tvBindState.text.toString() == "当前绑定状态：已绑定" }
        assertEquals("解除绑定", meituan.b.btnBind.text.toString())
    }
}
