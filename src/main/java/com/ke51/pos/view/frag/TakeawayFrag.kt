/*
 * Hosts the takeaway screen. initData fills an ordered map from title to fragment covering order
 * management, two platform-binding tabs and takeaway settings, and level2Tab exposes its keys as
 * the tab list. onClickTab shows the matching child in fl_container through showFragment. mFragCur
 * holds the visible child, which gets first chance at key events, while mLastTab lets hidden-state
 * changes reach the last chosen child. On creation the first tab is selected.
 */
package com.ke51.pos.view.frag

import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.databinding.FragTakeawayBinding
import com.ke51.pos.model.TakeawayModel
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.frag.setchild.HandoverFrag
import com.ke51.pos.view.frag.takeawaychild.ElemaFrag
import com.ke51.pos.view.frag.takeawaychild.MeituanFrag
import com.ke51.pos.view.frag.takeawaychild.OrderFrag
import com.ke51.pos.view.frag.takeawaychild.SetTakeawayFrag
import com.ke51.pos.vm.TakeawayVM

class TakeawayFrag: Level2SetFrag<FragTakeawayBinding, TakeawayVM, TakeawayModel>(R.layout.frag_takeaway) {
    /**
     * Insertion order fixes the tab positions: order management at 0, the two binding tabs at 1
     * and 2, and settings at 3.
     */
    private lateinit var mMapFrag: MutableMap<String, BaseFrag<*,*,*>>
    private var mLastTab: String? = null
    private var mFragCur: BaseFrag<*,*,*>? = null

    override fun level2Tab(): Pair<RecyclerView, MutableList<String>>
            = Pair(b.rv, mMapFrag.keys.toMutableList())

    override fun initData() {
        mMapFrag = mutableMapOf(
                "订单管理" to OrderFrag(),
                "绑定美团" to MeituanFrag(),
                "绑定饿了么" to ElemaFrag(),
                "外卖设置" to SetTakeawayFrag())
    }

    override fun afterCreate() {
        super.afterCreate()
        onClickShift()
    }

    override fun onClickTab(tab: String) {
        mLastTab = tab
        mMapFrag[tab]?.let {
            showFragment(R.id.fl_container, it, tab)
        }
    }

    private fun showFragment(flContainer: Int, f: BaseFrag<*,*,*>, tagPage: String) {
        val transaction = childFragmentManager.beginTransaction()
        // Adds the child only the first time, checked both by instance and by tag; after that it
        // is only hidden and shown, so it keeps its state.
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
        // Recorded before commit; executePendingTransactions runs the transaction right away
        // instead of on a later main-thread pass.
        mFragCur = f
        transaction.commitAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Relays this screen's hide and show to the last chosen child.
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
        // Key events go to the visible child first and fall back to the default handling when it
        // returns false.
        return if (mFragCur != null && isAdded && mFragCur!!.dispatchKeyEvent(event)) {
            true
        } else super.dispatchKeyEvent(event)
    }

    fun onClickShift() {
        if (mFragCur !is HandoverFrag) {
            b.rv.adapter.let {
                it as SimpleRecycleViewAdapter<String>
                // Selects position 0, the order management tab, and refreshes the highlight.
                it.callOnItemClickListener(0)
                it.selPosition = 0
                it.notifyDataSetChanged()
            }
        }
    }
}
