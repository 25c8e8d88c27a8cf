/*
 * Lets the user pick one pay method from a grid and gives it to OnConfirmListener on confirm. Grid
 * clicks go to the adapter's selectItem. The adapter holds this dialog as its
 * OnSelectedPayItemListener, and onPayItemSelected stores each pick in payitem. The confirm button
 * reads payitem.
 */
package com.ke51.pos.view.dialog

import android.content.Context
import android.view.WindowManager
import com.ke51.pos.R
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.DialogChooseMorePayBinding
import com.ke51.pos.model.bean.PayItem
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.view.adapter.PayItemAdapter
import org.greenrobot.eventbus.EventBus

class ChooseMorePayDialog(
        context: Context,
        private val data: List<PayItem>,
        private val onConfirmListener: OnConfirmListener?
) : BaseDialogK(context), PayItemAdapter.OnSelectedPayItemListener {
    private var mAdapterPayItem: PayItemAdapter? = null // 支付方式

    /**
     * Starts as the first entry, so data must not be empty or construction throws.
     */
    var payitem :PayItem? = data[0]

    init {
        init()
    }

    private fun init() {
        val binding = bindContentView<DialogChooseMorePayBinding>(R.layout.dialog_choose_more_pay)
        initView(binding)
        window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )

    }

    private fun initView(b: DialogChooseMorePayBinding) {
        b.tvConfirm.clickDebouncing {
            if (payitem == null) {
                EventBus.getDefault().post(ToastMsgEvent("请先选择支付方式"))
                return@clickDebouncing
            }
            // payitem is non-null past the check above, so the listener always gets an item before
            // the dialog closes.
            onConfirmListener?.onConfirm(payitem!!)
            dismiss()
        }

        // This dialog is passed to the adapter as its selection listener.
        mAdapterPayItem =  PayItemAdapter(context, data, true, this)
        b.gvPayItem.setAdapter(mAdapterPayItem)
        b.gvPayItem.setOnItemClickListener { _, _, position, _ ->
                selectPayItem(data[position])
        }
    }

    private fun selectPayItem(item: PayItem) {
        mAdapterPayItem?.selectItem(item)
    }



    /**
     * A stop confirms nothing: only the confirm button reports the chosen payitem, so closing or
     * cancelling the dialog leaves the pay method as it was.
     */
    override fun onStop() {
        super.onStop()
        dismiss()
    }

    /**
     * A null selection is ignored, so the last chosen item stays in payitem.
     */
    override fun onPayItemSelected(item: PayItem?) {
        if (item != null) {
            payitem = item
        }
    }


    interface OnConfirmListener {
        fun onConfirm(item: PayItem)
    }
}
