package com.ke51.pos.office

import android.content.Context
import android.os.Looper
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.ke51.pos.R
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.setting.setting.AutoEraseConfig
import com.ke51.pos.module.setting.setting.LocalConfig
import com.ke51.pos.module.takeaway.BindInfo
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.ProNocodeTask
import com.ke51.pos.task.runnable.TakeawayBindStateTask
import com.ke51.pos.testutil.BackendRule
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.dialog.StatementDialog
import com.ke51.pos.vm.CashSetVM
import com.ke51.pos.vm.inventory.InventoryWarnVm
import com.ke51.pos.vm.inventory.SearchVm
import com.ke51.pos.vm.reportform.StatementVM
import com.ke51.pos.vm.reportform.StoreInfoVM
import com.ke51.pos.vm.takeaway.SetTakeawayVM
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.Store
import java.net.HttpURLConnection
import java.net.URL

/**
 * The back-office jobs (P5) against the backend stand-in: statement and void, store report,
 * inventory lists, takeaway bind state, settings read back.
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
        DbManager.initByShopId(BackendRule.SHOP_ID)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    /** Runs the main looper, where the stand-in's answers land, until the condition holds. */
    private fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** A finished sale at the stand-in; items are (proid, price, num). */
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

    // Job 11: a sale voided from its statement dialog is voided at the stand-in and the statement
    // shows it voided with its refund order; voiding it again is refused with the server's reason.
    @Test
    fun voidFromStatementDialogShowsInStatement() {
        sale("S001", "现金支付", Triple("P003", 2.0, 2), Triple("P004", 3.5, 1))
        sale("S002", "微信支付", Triple("P001", 12.8, 1))
        val vm = StatementVM()
        vm.onCreate()
        await { vm.statementDataList.value?.size == 2 }

        val st = vm.statementDataList.value!!.first { it.no == "S001" }
        val dialog = StatementDialog(ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.AppTheme), st, null)
        await { dialog.order != null }
        assertEquals(2, dialog.order!!.prolist.size)

        dialog.cancelAll()
        await { toasts.contains("撤单成功") }
        assertEquals("已撤单", backend.store().order("S001").status)

        vm.updateList()
        await { vm.statementDataList.value?.size == 3 }
        val rows = vm.statementDataList.value!!
        assertEquals("已撤单", rows.first { it.no == "S001" }.status)
        assertTrue(rows.any { it.type == "退货" && it.price == "-7.50" })

        dialog.cancelAll()
        await { toasts.contains("订单已撤单或已退款") }
        assertEquals(1, backend.store().orders.count { it.fields["type"] == "退货" })
    }

    // Job 16: the store report sums the day's orders at the stand-in and splits them by pay method.
    @Test
    fun storeReportSumsTheDaysOrders() {
        sale("S101", "现金支付", Triple("P001", 12.8, 1))
        sale("S102", "微信支付", Triple("P003", 2.0, 3), Triple("P004", 3.5, 2))
        val vm = StoreInfoVM()
        vm.onCreate()
        await { vm.backendOrderStat.value != null && vm.pieInfo.value != null }
        assertEquals("25.80", vm.backendOrderStat.value!!.original_price)
        assertEquals("2", vm.backendOrderStat.value!!.count)
        assertEquals(13.0f, vm.pieInfo.value!!.payInfo!!["微信支付"]!!, 0.001f)
        assertEquals("较昨日", vm.compare)
    }

    // Job 15: the stock list holds every product, a search narrows it, a search matching nothing
    // leaves one empty page, and the low-stock list holds the products under their limit.
    @Test
    fun inventoryListsSearchAndLowStock() {
        val search = SearchVm()
        search.onCreate()
        await { search.inventoryList.value != null }
        assertEquals(4, search.inventoryList.value!!.size)

        search.searchString = "可乐"
        search.getInventoryList()
        await { search.inventoryList.value!!.size == 1 }
        assertEquals("P004", search.inventoryList.value!![0].proid)
        assertEquals(120f, search.inventoryList.value!![0].curr_stock, 0.001f)

        search.searchString = "不存在的商品"
        search.getInventoryList()
        await { search.inventoryList.value!!.isEmpty() }
        assertEquals(1, search.totalPage.value)

        val warn = InventoryWarnVm()
        warn.onCreate()
        await { warn.inventoryList.value != null }
        assertEquals(listOf("P001"), warn.inventoryList.value!!.map { it.proid })
    }

    // Job 19: the takeaway bind state follows the platform's bind page.
    @Test
    fun takeawayBindStateFollowsBindPage() {
        var state: BindInfo? = null
        TaskManager.addTask(TakeawayBindStateTask("美团")) { state = it.data }
        await { state != null }
        assertEquals("未绑定", state!!.status)

        val c = URL(backend.server.baseUrl() + "takeaway/bind?type=%E7%BE%8E%E5%9B%A2").openConnection() as HttpURLConnection
        assertEquals(200, c.responseCode)
        state = null
        TaskManager.addTask(TakeawayBindStateTask("美团")) { state = it.data }
        await { state != null }
        assertEquals("已绑定", state!!.status)
        assertEquals("测试门店", state!!.shop_name)
    }

    // Job 18: settings saved on the settings pages read back once the cache is dropped, and the
    // takeaway auto-receive switch is the value the order check reads.
    @Test
    fun settingsSavedAndReadBack() {
        val cash = CashSetVM()
        cash.onCreate()
        cash.eraseEnable.set(true)
        cash.eraseOnlyCash.set(true)
        cash.splitPro.set(true)

        LocalConfig.init()
        val erase: AutoEraseConfig = AutoEraseConfig().load()
        assertTrue(erase.enable)
        assertTrue(erase.erase_only_cash)
        val again = CashSetVM()
        again.onCreate()
        assertTrue(again.splitPro.get())
        assertFalse(again.eraseOnlyDiscount.get())

        val takeaway = SetTakeawayVM()
        takeaway.onCreate()
        assertTrue(takeaway.isAutoReceive.get())
        takeaway.changeReceiveConfig(false)
        assertEquals("false", ShopConfUtils.get("TAKEAWAY_RECEIVE_SET"))
        val reread = SetTakeawayVM()
        reread.onCreate()
        assertFalse(reread.isAutoReceive.get())
    }

    // Job 14: products put into a no-code group at the stand-in; a list of unknown products is
    // refused with the server's reason.
    @Test
    fun productsSetIntoNocodeGroup() {
        var ok: Any? = null
        var failed: String? = null
        fun task(ids: List<String>) = object : ProNocodeTask("7", ids) {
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
        await { ok != null }
        TaskManager.addTask(task(listOf("X999")))
        await { failed != null }
        assertEquals("没有可设置的商品", failed)
    }
}
