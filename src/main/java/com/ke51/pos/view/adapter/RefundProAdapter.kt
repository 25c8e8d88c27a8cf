/*
 * Shows the products of an order as rows where the user picks which to refund and sets each row's
 * refund quantity and amount. Values come from a quantity dialog, an amount dialog or the plus and
 * minus buttons. Each change is written into the row item's prolist and reported through ac with
 * the row position. The quantity and amount are capped by copies of each prolist taken when the
 * adapter is built, so edits made in setup never raise the caps.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.model.bean.ProlistCheckItem
import com.ke51.pos.view.dialog.CheckPageDialog

/**
 * The list is copied with toMutableList, so later changes to the caller's list do not reach the
 * adapter's own list.
 */
class RefundProAdapter(context: Context, data: List<ProlistCheckItem>, val ac: Action2<Int, ProlistCheckItem>) :
    SimpleRecycleViewAdapter<ProlistCheckItem>(context, data.toMutableList(), R.layout.item_statement_refund_list) {

    companion object {

        val TAG = "RefundProAdapter"

        /**
         * Sets the adapter, a vertical divider and a vertical linear layout on rv, then returns
         * the new adapter so the caller can keep a reference to it.
         */
        fun attachRv(context: Context, rv: RecyclerView, data: List<ProlistCheckItem>, ac: Action2<Int, ProlistCheckItem>): RefundProAdapter {
            rv.adapter = RefundProAdapter(context, data, ac)
            rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            return rv.adapter as RefundProAdapter
        }

    }


    /**
     * Pairs each item with a copy of its prolist made at construction, before any row is bound.
     * setup finds the pair by identity (===), so an item instance not in the original list falls
     * back to a copy of its current, possibly edited, values.
     */
    private val snapshots = data.map { it to it.prolist?.copy() }

    override fun setup(holder: SimpleRecyclerHolder, position: Int, item: ProlistCheckItem) {
        // Snapshot of the original product, used as the upper bound for refund quantity and amount
        val da = snapshots.firstOrNull { it.first === item }?.second ?: item.prolist!!.copy()
        val tvName = holder.findView(R.id.tv_name) as TextView
        val tvInf = holder.findView(R.id.tv_inf) as TextView
        val tvNum = holder.findView(R.id.tv_refund_num) as TextView
        val tvPrice = holder.findView(R.id.tv_refund_price) as TextView
        val ivMinus = holder.findView(R.id.iv_minus) as ImageView
        val ivAdd = holder.findView(R.id.iv_add) as ImageView

        (holder.findView(R.id.check) as CheckBox).clickDebouncing {
            // isChecked must be non-null here. The callback receives the position captured when
            // the row was bound.
            item.isChecked = !item.isChecked!!
            ac.invoke(position, item)
        }

        tvName.text = item.prolist?.name
        tvInf.text = "单价 ${item.prolist?.price} | 数量 ${String.format("%.2f", item.prolist?.num?.toDouble())} | 实付 ${item.prolist?.total_receivable_amount}"
        // The quantity field starts at the full quantity; the dialogs and buttons treat it as the
        // current refund quantity.
        tvNum.text = String.format("%.2f", item.prolist?.num?.toDouble())
        tvPrice.text = item.prolist?.total_receivable_amount

        tvNum.clickDebouncing {
            // onConfirm gets no value, so it reads the result back from tvNum.text.
            val dialog = CheckPageDialog(context, tvNum, object : CheckPageDialog.OnConfirmListener {
                override fun onConfirm() {
                    // Text that does not parse counts as 1 and is written back, since the later
                    // arithmetic re-reads tvNum.text rather than this value.
                    var value = tvNum.text.toString().toDoubleOrNull()
                    if (value == null) {
                        value = 1.0
                        tvNum.text = String.format("%.2f", value)
                    }
                    // Example: if the original num is "3" and 5 is entered, the text resets to "3"
                    // and the method returns without updating the item or calling ac.
                    if (value > da.num!!.toDouble()) {
                        tvNum.text = da.num
                        return
                    } else if (value - 0 < 0.01) {
                        // Any value below 0.01, including a negative one, is shown as "0.0" and
                        // then used in the totals below.
                        tvNum.text = "0.0"
                    }
                    // The refund amount is quantity times unit price to two decimals; for example,
                    // 2.00 × 4.5 gives "9.00".
                    val total = String.format("%.2f", tvNum.text.toString().toDouble() * item.prolist?.price.toString().toDouble())
                    item.prolist!!.amount = tvNum.text.toString().toFloat()
                    // The amount cannot exceed the originally paid total. For example, 3 × 4.5 =
                    // 13.50 against a paid 12.00 gives 12.00.
                    if (total.toDouble() > da.total_receivable_amount!!.toDouble()) {
                        tvPrice.text = da.total_receivable_amount
                        item.prolist!!.total_receivable_amount = da.total_receivable_amount
                    } else {
                        tvPrice.text = total
                        item.prolist!!.total_receivable_amount = total
                    }
                    // Text that cannot be parsed as a float stores 0 as the return quantity.
                    item.prolist!!.returnNum = tvNum.text.toString().toFloatOrNull() ?: 0f
                    ac.invoke(position, item)
                }

            })
            val location = IntArray(2)
            tvNum.getLocationOnScreen(location)
            dialog.hideSoftInput(tvNum)
            dialog.show()
        }

        tvPrice.clickDebouncing {
            val dialog = CheckPageDialog(context, tvPrice, object : CheckPageDialog.OnConfirmListener {
                override fun onConfirm() {
                    var value = tvPrice.text.toString().toDoubleOrNull()
                    // Unparsable text counts as 0.0, which the branch below turns into "0.0".
                    if (value == null) {
                        value = 0.0
                    }
                    // An amount over the paid total resets the field to that total and returns
                    // without updating the item or calling ac.
                    if (value > da.total_receivable_amount!!.toDouble()) {
                        tvPrice.text = da.total_receivable_amount
                        return
                    } else if (value - 0 < 0.01) {
                        tvPrice.text = "0.0"
                    }
                    // Changing the amount directly leaves amount and returnNum unchanged.
                    item.prolist!!.total_receivable_amount = tvPrice.text.toString()
                    ac.invoke(position, item)
                }

            })
            val location = IntArray(2)
            tvPrice.getLocationOnScreen(location)
            dialog.hideSoftInput(tvPrice)
            dialog.show()
        }

        ivAdd.clickDebouncing {
            // The button only acts while the field is below the item's current num. Example: with
            // num 2.5 and field 2.00, it becomes 3.00, which is clamped to 2.50.
            if (tvNum.text.toString().toDouble() < item.prolist?.num?.toDouble()!!) {
                var total = tvNum.text.toString().toDouble() + 1
                if (total > da.num!!.toDouble()) {
                    total = da.num!!.toDouble()
                }
                tvNum.text = String.format("%.2f", total)
                // The variable total is reused here to hold the money amount, capped as in the
                // dialog path.
                total = String.format("%.2f", tvNum.text.toString().toDouble() * item.prolist?.price.toString().toDouble()).toDouble()
                item.prolist!!.amount = tvNum.text.toString().toFloat()
                if (total > da.total_receivable_amount!!.toDouble()) {
                    tvPrice.text = da.total_receivable_amount
                    item.prolist!!.total_receivable_amount = da.total_receivable_amount
                } else {
                    tvPrice.text = String.format("%.2f", total)
                    item.prolist!!.total_receivable_amount = String.format("%.2f", total)
                }
                item.prolist!!.returnNum = tvNum.text.toString().toFloatOrNull() ?: 0f
                ac.invoke(position, item)
            }
        }

        ivMinus.clickDebouncing {

            // The button only reduces values above 1. For example, 1.50 becomes "0.50", while 1.00
            // stays at 1.00.
            if (tvNum.text.toString().toDouble() > 1) {
                val total = String.format("%.2f", tvNum.text.toString().toDouble() - 1)
                tvNum.text = total
                val ret = String.format("%.2f", tvNum.text.toString().toDouble() * item.prolist?.price.toString().toDouble())
                item.prolist!!.amount = tvNum.text.toString().toFloat()
                if (ret.toDouble() > da.total_receivable_amount!!.toDouble()) {
                    tvPrice.text = da.total_receivable_amount
                    item.prolist!!.total_receivable_amount = da.total_receivable_amount
                } else {
                    tvPrice.text = ret
                    item.prolist!!.total_receivable_amount = ret
                }
                // After each step the item is updated and ac is called, just as in the dialog
                // paths.
                item.prolist!!.returnNum = tvNum.text.toString().toFloatOrNull() ?: 0f
                ac.invoke(position, item)
            }

        }


    }
}
