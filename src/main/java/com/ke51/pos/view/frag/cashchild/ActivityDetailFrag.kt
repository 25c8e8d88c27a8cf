/*
 * Shows a reward history panel with the historical total, today's total and a list of entries.
 * requestDetail asks the view model to fetch the data, and the observer in initData fills the
 * views whenever the LiveData emits. Both close buttons call ac on the UI thread.
 */
package com.ke51.pos.view.frag.cashchild

import android.content.Context
import com.ke51.base.itfc.Act
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragCashSubActivityDetailBinding
import com.ke51.pos.model.ActivityDetailModel
import com.ke51.pos.view.adapter.ActivityDetailAdapter
import com.ke51.pos.vm.ActivityDetailVM

class ActivityDetailFrag(
    private val ac: Act? = null
) : BaseFrag<FragCashSubActivityDetailBinding, ActivityDetailVM, ActivityDetailModel>(
    R.layout.frag_cash_sub_activity_detail
) {

    override fun initData() {
        // Each emission updates both totals and re-attaches a new adapter built from a copy of the
        // list; a null list leaves the existing list untouched.
        vm.activityDetail.observe(this) {
            b.tvTotal.text = "${it.history_total_price}元\n历史赏金总额"
            b.tvToday.text = "${it.today_total_price}元\n今日赏金奖励"
            it.list?.let { l ->
                ActivityDetailAdapter.attachRv(getAct() as Context, b.rvList,l.toMutableList()){ i, item ->

                }
            }
        }
    }

    override fun afterCreate() {
        b.ivClose.clickDebouncing {
            closeDetail()
        }
        b.tvClose.clickDebouncing {
            closeDetail()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only starts the fetch; the result reaches the views through the activityDetail observer.
     */
    fun requestDetail() {
        vm.getHistoryDetail()
    }

    /**
     * ac is posted to the UI thread so the owner can remove or hide this panel safely.
     */
    private fun closeDetail(){
        runOnUiThread {
            ac?.invoke()
        }
    }
}
