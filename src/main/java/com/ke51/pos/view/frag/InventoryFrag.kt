/*
 * Inventory settings page that shows one of three child fragments in fl_container (stock query,
 * stock warning and expiry warning), picked from a tab list in b.rv. Tab names are mMapFrag's
 * keys, so initData must fill the map before level2Tab reads it. Switching tabs hides the current
 * child and shows or adds the target, which is tracked in mFragCur. Key events and hidden-state
 * changes are then forwarded to that child.
 */
package com.ke51.pos.view.frag

import android.view.KeyEvent
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.databinding.FragInventoryBinding
import com.ke51.pos.model.InventoryModel
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.frag.inventorychild.InventoryOverWarnFrag
import com.ke51.pos.view.frag.inventorychild.InventoryWarnFrag
import com.ke51.pos.view.frag.inventorychild.SearchFrag
import com.ke51.pos.view.frag.setchild.HandoverFrag
import com.ke51.pos.vm.inventory.InventoryVM

class InventoryFrag : Level2SetFrag<FragInventoryBinding, InventoryVM, InventoryModel>(R.layout.frag_inventory) {
    private lateinit var mMapFrag: MutableMap<String, BaseFrag<*, *, *>>
    private var mFragCur: BaseFrag<*, *, *>? = null

    override fun level2Tab(): Pair<RecyclerView, MutableList<String>> {
        return Pair(b.rv, mMapFrag.keys.toMutableList())
    }

    override fun initData() {
        // mutableMapOf keeps insertion order, so this order is the tab order and 库存查询 is tab 0.
        mMapFrag = mutableMapOf(
            "库存查询" to SearchFrag(),
            "库存预警" to InventoryWarnFrag(),
            "过期预警" to InventoryOverWarnFrag()
        )
    }

    override fun afterCreate() {
        super.afterCreate()
        onClickShift()
    }

    private var mLastTab: String? = null
    override fun onClickTab(tab: String) {
        mLastTab = tab
        mMapFrag[tab]?.apply {
            showFragment(R.id.fl_container, this, tab)
        }
    }

    private fun showFragment(@IdRes flContainer: Int, frag: BaseFrag<*, *, *>, tagPage: String) {
        val ft = childFragmentManager.beginTransaction()
        // A child that is already added, or can be found by its tag, is shown again rather than
        // added twice, so its state is kept.
        if (frag.isAdded || childFragmentManager.findFragmentByTag(tagPage) != null) {
            if (mFragCur != null) ft.hide(mFragCur!!).show(frag)
            else ft.show(frag)
        } else {
            if (mFragCur != null) ft.hide(mFragCur!!).add(flContainer, frag, tagPage)
            else ft.add(flContainer, frag, tagPage)
        }
        mFragCur = frag
        ft.commitAllowingStateLoss()
        // Runs the commit at once, so isAdded and the tag lookup are current by the next tab
        // click.
        childFragmentManager.executePendingTransactions()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwards the change to the last clicked tab's child; before any tab click, mLastTab is
        // null and nothing is forwarded.
        mMapFrag[mLastTab]?.onHiddenChanged(hidden)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (mFragCur != null && isAdded) {
            // The current child gets the key event first, and only if it declines does the base
            // handling run.
            if (mFragCur!!.dispatchKeyEvent(event)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    // 默认选中第一个标签页
    fun onClickShift() {
        if (mMapFrag.isEmpty()) return
        if (mFragCur is HandoverFrag) return
        val adapter = b.rv.adapter as SimpleRecycleViewAdapter<*>
        // Fires the click for tab 0 and marks it selected, so the first tab's child appears after
        // creation.
        adapter.callOnItemClickListener(0)
        adapter.selPosition = 0
        adapter.notifyDataSetChanged()
    }
}
