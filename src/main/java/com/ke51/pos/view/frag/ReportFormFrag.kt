/*
 * Shows a report page whose left tabs pick among store overview, income reconciliation and
 * statement query child fragments. initData reads a staff permission string and removes tabs from
 * an ordered map. Level2SetFrag then builds the tab list from the remaining keys, and afterCreate
 * clicks the first tab. Clicks go through onClickTab into showFragment, which hides the current
 * child and shows or adds the chosen one. The shown child is tracked in mFragCur, which is used to
 * forward key events.
 */
package com.ke51.pos.view.frag

import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.databinding.FragReportformBinding
import com.ke51.pos.model.ReportFormModel
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.frag.reportchild.IncomingFrag
import com.ke51.pos.view.frag.reportchild.StatementFrag
import com.ke51.pos.view.frag.reportchild.StoreInfoFrag
import com.ke51.pos.view.frag.setchild.HandoverFrag
import com.ke51.pos.vm.ReportFormVM

class ReportFormFrag : Level2SetFrag<FragReportformBinding, ReportFormVM, ReportFormModel>(R.layout.frag_reportform) {

    /**
     * The child currently shown; it stays null until the first tab is shown, and showFragment uses
     * that to decide whether anything must be hidden.
     */
    private var mFragCur: BaseFrag<*, *, *>? = null
    private var mLastTab: String? = null
    /**
     * Maps each tab label to its child page, and the label also serves as the fragment tag. Being
     * lateinit, it must be filled by initData before level2Tab reads it.
     */
    private lateinit var mMapFrag: MutableMap<String, BaseFrag<*, *, *>>
    var staff_inf: String? = ""

    override fun level2Tab(): Pair<RecyclerView, List<String>> {
        // mutableMapOf keeps insertion order, so adapter positions match key order, which the
        // switch methods rely on when they use indexOf.
        return b.rv to mMapFrag.keys.toMutableList()
    }

    override fun initData() {
        /**
         * 权限树   页面列表
        301  工作站->门店概况
        302  工作站->收入对账
        303  工作站->流水查询
        304  工作站->流水查询->操作
         */
        staff_inf = DbManager.getKvDao().get("AUTH_STAFF_INFO")
        mMapFrag = mutableMapOf(
                "门店概况" to StoreInfoFrag(),
                "收入对账" to IncomingFrag(),
                "流水查询" to StatementFrag()
        )
        // When the stored string contains "301" the store overview tab is dropped. A null or empty
        // string keeps all three tabs.
        if (staff_inf.isNotNullOrEmpty()){
            if (staff_inf?.contains("301") == true){
                mMapFrag.remove("门店概况")
            }
        }
        if (staff_inf.isNotNullOrEmpty()){
            if (staff_inf?.contains("302") == true){
                mMapFrag.remove("收入对账")
            }
        }
        // The statement tab is dropped only when both "303" and "304" appear; either one alone
        // keeps it.
        if (staff_inf.isNotNullOrEmpty()){
            if (staff_inf?.contains("303") == true){
                if (staff_inf?.contains("304") == true){
                    mMapFrag.remove("流水查询")
                }
            }
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        onClickShift()
    }

    /**
     * 切换到  收入对账 项
     */
    fun switchIncoming() {
        // Removals shift positions: with the store overview tab removed, the income tab sits at 0
        // instead of 1. A result of -1 means the tab was removed, and nothing happens.
        val pos = mMapFrag.keys.indexOf("收入对账")
        if (mFragCur !is IncomingFrag && pos >= 0) {
            b.rv.run {
                (adapter as SimpleRecycleViewAdapter<*>).run {
                    // The income page's position is looked up among the tabs that remain.
                    callOnItemClickListener(pos)
                    selPosition = pos
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 切换到  流水查询  项
     */
    fun switchStatement() {
        val pos = mMapFrag.keys.indexOf("流水查询")
        if (mFragCur !is StatementFrag && pos >= 0) {
            b.rv.run {
                (adapter as SimpleRecycleViewAdapter<*>).run {
                    // Click and highlight both use the statement page's position among the tabs.
                    callOnItemClickListener(pos)
                    selPosition = pos
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onClickTab(tab: String) {
        mLastTab = tab
        // A label not in the map is ignored, and mLastTab still records it.
        mMapFrag[tab]?.run {
            showFragment(R.id.fl_container, this, tab)
        }
    }

    private fun showFragment(flContainer: Int, f: BaseFrag<*, *, *>, tagPage: String) {
        val transaction = childFragmentManager.beginTransaction()
        // The tag lookup also catches a child the manager already holds under this label, so it is
        // shown rather than added a second time.
        if (f.isAdded || childFragmentManager.findFragmentByTag(tagPage) != null) {
            mFragCur?.run {
                transaction.hide(this).show(f)
            } ?: transaction.show(f)
        } else {
            mFragCur?.run {
                transaction.hide(this).add(flContainer, f, tagPage)
            } ?: transaction.add(flContainer, f, tagPage)
        }
        mFragCur = f
        // This lets the switch go through even after state has been saved.
        // executePendingTransactions then applies it at once, so the new child is in place when
        // the method returns.
        transaction.commitAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the child of the last clicked tab is told that this page was hidden or shown.
        mLastTab?.run {
            mMapFrag[this]?.onHiddenChanged(hidden)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return mFragCur?.run {
            // Key events go to the current child first while this fragment is added. If the child
            // does not consume the event, the base class handles it.
            if (this@ReportFormFrag.isAdded && dispatchKeyEvent(event)) {
                return true
            }
            return@run super.dispatchKeyEvent(event)
        } ?: super.dispatchKeyEvent(event)
    }

    /**
     * 切换到第一项
     */
    fun onClickShift() {
        // If permissions removed every tab there is nothing to click.
        if (mMapFrag.isEmpty() ) {
            return
        }
        if (mFragCur !is HandoverFrag) {
            b.rv.run {
                (adapter as SimpleRecycleViewAdapter<*>).run {
                    // Position 0 is the first remaining tab, which can be any of the three
                    // depending on the removals made in initData.
                    callOnItemClickListener(0)
                    selPosition = 0
                    notifyDataSetChanged()
                }
            }
        }
    }

}
