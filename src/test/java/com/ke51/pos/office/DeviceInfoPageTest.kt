package com.ke51.pos.office

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ke51.pos.R
import com.ke51.pos.net.http.res.Router
import com.ke51.pos.testutil.BackendRule
import com.ke51.pos.testutil.BackendRule.waitFor
import com.ke51.pos.view.act.MainAct
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.frag.SettingFrag
import com.ke51.pos.view.frag.setchild.DeviceStatusFrag
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Settings › 设备信息 from MainAct's settings tab: the page opens with the browser core's version
 * and the shop's product counts from the stand-in. (Its update button, job 31, is switched off by
 * the code in this flavor: Config.IOT_VICE_SCHEME keeps it invisible and MainAct ignores its event.)
 */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoPageTest {

    @get:Rule
    val backend = BackendRule()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun deviceInfoOpensWithTheShopsProductCounts() {
        backend.login()
        val ctl = Robolectric.buildActivity(MainAct::class.java).setup()
        val main = ctl.get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.b.rvTab.adapter as SimpleRecycleViewAdapter<Router>
        tabs.callOnItemClickListener(tabs.data.indexOfFirst { it.name == "设置" })
        shadowOf(Looper.getMainLooper()).idle()
        val setting = main.supportFragmentManager.findFragmentByTag("设置") as SettingFrag
        val pages = setting.requireView().findViewById<RecyclerView>(R.id.rv)!!.adapter as SimpleRecycleViewAdapter<String>
        pages.callOnItemClickListener(pages.data.indexOf("设备信息"))
        shadowOf(Looper.getMainLooper()).idle()
        val info = setting.childFragmentManager.findFragmentByTag("设备信息") as DeviceStatusFrag
        val core = info.requireView().findViewById<TextView>(R.id.tv_x5_core_ver)!!.text.toString()
        assertTrue(core, core.startsWith("X5内核版本："))
        val count = info.requireView().findViewById<TextView>(R.id.tv_sku_num)!!
        waitFor { count.text.contains("商品总数 : ${backend.store().products.size}") }

        ctl.pause().stop().destroy()
    }
}
