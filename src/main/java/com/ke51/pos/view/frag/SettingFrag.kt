/*
 * Hosts the settings screen: a tab list of titles beside the fl_container frame, which shows one
 * child fragment per tab. initData builds an ordered map from title to fragment, and level2Tab
 * hands its keys to the tab list. A tab click goes through onClickTab into showFragment, which
 * hides the previous child and adds or reveals the chosen one. mFragCur tracks the visible child,
 * so key events and the switch helpers can act on it. initData must run before level2Tab, because
 * the map is lateinit.
 */
package com.ke51.pos.view.frag

import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.Config
import com.ke51.pos.databinding.FragSettingBinding
import com.ke51.pos.model.SettingModel
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.frag.setchild.AiSetFrag
import com.ke51.pos.view.frag.setchild.CashSetFrag
import com.ke51.pos.view.frag.setchild.DeviceFrag
import com.ke51.pos.view.frag.setchild.DeviceStatusFrag
import com.ke51.pos.view.frag.setchild.HandoverFrag
import com.ke51.pos.view.frag.setchild.PaySetFrag
import com.ke51.pos.view.frag.setchild.PrintSetFrag
import com.ke51.pos.view.frag.setchild.StaffFrag
import com.ke51.pos.vm.SettingVM

class SettingFrag: Level2SetFrag<FragSettingBinding, SettingVM, SettingModel>(R.layout.frag_setting) {
    /**
     * Insertion-ordered (mutableMapOf yields a LinkedHashMap), so a title's position in the tab
     * list equals its index here; the switch helpers rely on this.
     */
    private lateinit var mMapFrag: MutableMap<String, BaseFrag<*,*,*>>
    /**
     * Last tab title clicked, used to pass hidden-state changes on to that tab's fragment.
     */
    private var mLastTab: String? = null
    /**
     * Child currently shown; null until the first tab is shown.
     */
    private var mFragCur: BaseFrag<*,*,*>? = null

    override fun level2Tab(): Pair<RecyclerView, MutableList<String>>
            = Pair(b.rv, mMapFrag.keys.toMutableList())

    override fun initData() {
        mMapFrag = mutableMapOf(
            "交接班" to HandoverFrag(),
            "设备连接" to DeviceFrag(),
            "打印设置" to PrintSetFrag(),
            "收银设置" to CashSetFrag())

        // The fixed tabs take positions 0 to 3 and optional ones are appended after them. Example:
        // with AI shown, not SXF and staff "01", there are eight tabs, with payment at 6 and staff
        // at 7.
        val goneAI = DeviceUtil.isGoneAI()
        if (!goneAI) {
            mMapFrag["AI识别设置"] = AiSetFrag()
        }
        mMapFrag["设备信息"] = DeviceStatusFrag()
        if (!Config.APPLICATION_SXF) {
            mMapFrag["支付设置"] = PaySetFrag()
        }
        if ("01" == ShopConfUtils.getStaffNo()) {
            mMapFrag["员工管理"] = StaffFrag()
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        onClickShift()
    }

    override fun onClickTab(tab: String) {
        mLastTab = tab
        mMapFrag[tab]?.let {
            showFragment(R.id.fl_container, it, tab)

            // mFragCur was just set by showFragment, so this refreshes SKU data whenever the
            // device-info tab is opened.
            if (mFragCur is DeviceStatusFrag) {
                (mFragCur as DeviceStatusFrag).requestSku()
            }
        }
    }

    private fun showFragment(flContainer: Int, f: BaseFrag<*,*,*>, tagPage: String) {
        val transaction = childFragmentManager.beginTransaction()
        // The tag lookup keeps a second instance from being added when the manager already holds
        // one under this title.
        if (!f.isAdded && childFragmentManager.findFragmentByTag(tagPage) == null) {
            if (mFragCur != null) {
                transaction.hide(mFragCur as Fragment)
                    .add(flContainer, f, tagPage)
            } else {
                transaction.add(flContainer, f, tagPage)
            }
        } else {
            if (mFragCur != null) {
                transaction.hide(mFragCur as Fragment).show(f)
            } else {
                transaction.show(f)
            }
        }
        // Set before committing; executePendingTransactions then applies the switch at once, so
        // callers can use the new child immediately.
        mFragCur = f
        transaction.commitAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding this fragment is relayed to the last selected child, so it can react to the
        // screen being hidden or shown.
        mLastTab?.let {
            mMapFrag[it]?.onHiddenChanged(hidden)
        }
    }

    private fun replaceFragment(flContainer: Int, frag: BaseFrag<*,*,*>) {
        val transaction = childFragmentManager.beginTransaction()
        if (mFragCur != null) {
            transaction.hide(mFragCur as Fragment)
        }
        if (!frag.isAdded) {
            transaction.add(flContainer, frag)
            transaction.commit()
        } else {
            transaction.show(frag)
            transaction.commitAllowingStateLoss()
        }
        mFragCur = frag
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The visible child gets the event first; the default handling runs only if it declines.
        return if (mFragCur != null && isAdded && mFragCur!!.dispatchKeyEvent(event)) {
            true
        } else super.dispatchKeyEvent(event)
    }

    fun onClickShift() {
        if (mFragCur !is HandoverFrag) {
            b.rv.adapter.let {
                it as SimpleRecycleViewAdapter<String>
                // Position 0 is the handover tab; selPosition and the refresh move the highlight
                // to match.
                it.callOnItemClickListener(0)
                it.selPosition = 0
                it.notifyDataSetChanged()
            }
        }
    }

    fun switchAiSet() {
        if (mFragCur !is AiSetFrag) {
            b.rv.adapter.let {
                it as SimpleRecycleViewAdapter<String>
                // Index 4 is the AI tab when it was added, because it is the fifth entry after the
                // four fixed tabs.
                it.callOnItemClickListener(4)
                it.selPosition = 4
                it.notifyDataSetChanged()
            }
        }
    }

    fun switchPaySet() {
        if (mFragCur !is PaySetFrag) {
            b.rv.adapter.let {
                it as SimpleRecycleViewAdapter<String>
                // Payment is last unless the staff tab follows it. Eight tabs with staff gives idx
                // 6, and seven tabs without staff also gives 6.
                var idx = mMapFrag.size - 1
                if ("01" == ShopConfUtils.getStaffNo()) {
                    idx --
                }
                it.callOnItemClickListener(idx)
                it.selPosition = idx
                it.notifyDataSetChanged()
            }
        }
    }

    fun switchDeviceSet(page: Int = 0)  {
        if (mFragCur !is DeviceFrag) {
            b.rv.adapter.let {
                it as SimpleRecycleViewAdapter<String>
                it.callOnItemClickListener(1)
                it.selPosition = 1
                it.notifyDataSetChanged()
            }
        }
        // After the switch above, mFragCur is the device page, so the requested page is applied
        // inside its action block.
        val cur = mFragCur
        if (cur != null && cur is DeviceFrag) {
            cur.action {
                cur.switchPage(page)
            }
        }
    }
}
