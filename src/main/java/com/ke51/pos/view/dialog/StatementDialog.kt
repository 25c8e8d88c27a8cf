/*
 * Shows one report entry's order in a dialog and lets staff reprint, void or refund it.
 * Construction binds the layout and requests the order detail by the entry's number. Only a reply
 * with a non-null order fills `order` and builds the lists and button handlers, so no action is
 * wired until the load succeeds. Voiding asks for a password, then cancelAll either asks the
 * server to scrap the order or runs an SXF refund. Both paths report through EventBus toast and
 * report-refresh events. Refund closes the dialog and hands the loaded order to the caller's
 * listener.
 */
package com.ke51.pos.view.dialog

import android.content.Context
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ke51.pos.AppUtil
import com.ke51.pos.R
import com.ke51.pos.base.Config
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragStatementBinding
import com.ke51.pos.model.IndentPro
import com.ke51.pos.model.bean.OrderDetailResult
import com.ke51.pos.model.bean.Product
import com.ke51.pos.model.bean.sxf.SXFRespRefundResult
import com.ke51.pos.module.event.RefreshReportEvent
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.order.model.OrderDetail
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.module.report.Statement
import com.ke51.pos.module.sxf.SXFRefundImpl
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.res.RefundResult
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.PrintHistoryOrderTask
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.scale.util.DecimalUtil
import java.math.BigDecimal
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

class StatementDialog(
    context: Context,
    private val statment: Statement,
    private val onConfirmListener: OnConfirmListener?
) : BaseDialogK(context) {
    /**
     * Holds the product-line adapter. It stays null when the order has no product list.
     */
    private var mAdapterStatement: SimpleRecycleViewAdapter<Product>? = null
    /**
     * Holds the payment-line adapter. It stays null when the order has no payment list.
     */
    private var mAdapterStatement2: SimpleRecycleViewAdapter<OrderDetail.PayMethod>? = null

    init {
        init()
    }

    /**
     * Stays null until the detail request returns an order. The print, void and refund handlers
     * are set only after that.
     */
    var order: OrderDetail? = null
    private fun init() {
        val binding = bindContentView<FragStatementBinding>(R.layout.frag_statement)
        initData(binding)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    fun initData(binding: FragStatementBinding) {
        // Runs asynchronously. A reply with a null order leaves the dialog showing no details and
        // with no handlers, while a failed request only shows a toast.
        eq(
            HttpApi.wwjApi.historyOrderDetail(map("no", statment.no)),
            { result: OrderDetailResult ->
                if (result.order != null) {
                    order = result.order
                    initView(binding)
                }
            },
            { error: Throwable -> toast(error.toString()) })
    }

    private fun initView(binding: FragStatementBinding) {
        // Matches by substring, so a payment name that merely contains either platform name also
        // hides the refund button.
        val isMeituan = order?.paymethod_list?.any { it.name.contains("抖音支付") || it.name.contains("美团支付") } ?: false
        if (isMeituan) {
            binding.tvRefund.visibility = View.INVISIBLE
        }
        binding.tvOrderNo.text = statment.no
        binding.tvCreateTime.text = statment.create_time
        binding.tvFinishTime.text = statment.finish_time
        binding.tvStaff.text = statment.staff_name
        binding.tvOrderPrice.text = statment.original_price
        binding.tvOrderType.text = statment.type
        // Profit is formatted to two decimals, for example 3.456 shows as 3.46.
        val profit = if (order != null) "%.2f".format(order?.profit) else "暂无"
        binding.tvProfit.text = profit
        val change = if (order != null && order!!.change_price != null) order!!.change_price.toDouble() else null
        val strChange = "%.2f".format(change)
        // When change_price is null, "0.00" replaces the formatted text, so the shown change and
        // the sum below always read as a number.
        val tmp_change = if (order?.change_price == null) "0.00" else strChange

        binding.tvReturn.text = tmp_change
        // The paid amount is the order price plus the change given. For example, a price of 18.50
        // with 1.50 change shows 20.00. The `!!` holds because initView runs only after `order` is
        // set.
        binding.tvPayMoney.text = BigDecimal(order!!.price).add(BigDecimal(tmp_change)).toString()
        // A returns entry cannot be refunded or voided again, so both buttons are hidden. Printing
        // stays available with the return flag set.
        if (statment.type == "退货") {
            binding.tvRefund.visibility = View.INVISIBLE
            binding.tvCancelOrder.visibility = View.INVISIBLE
        }
        val prolist = order?.prolist
        if (prolist != null) {
            mAdapterStatement = object : SimpleRecycleViewAdapter<Product>(
                context,
                prolist,
                R.layout.item_statement_order_pro_lsit
            ) {
                override fun setup(
                    holder: SimpleRecyclerHolder,
                    position: Int,
                    data: Product
                ) {
                    val tvName: TextView = holder.findView<TextView>(R.id.tv_name)
                    val tvBarcode: TextView = holder.findView<TextView>(R.id.tv_barcode)
                    val tvNum: TextView = holder.findView<TextView>(R.id.tv_num)
                    val tvOne: TextView = holder.findView<TextView>(R.id.tv_one)
                    val tvPrice: TextView = holder.findView<TextView>(R.id.tv_price)
                    tvName.text = data.name
                    tvBarcode.text = data.barcode
                    tvOne.text = "￥ " + data.price + "/ " + data.unit_name
                    // The quantity always shows two decimals, for example 2 shows as "x 2.00".
                    val s = "%.2f".format(data.num.toDouble())
                    tvNum.text = "x $s"
                    tvPrice.text = "￥ " + data.total_receivable_amount
                }
            }
            // This removes any earlier divider so a repeated setup does not stack dividers before
            // a new one is added.
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            binding.rv.adapter = mAdapterStatement
            binding.rv.addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            binding.rv.layoutManager = LinearLayoutManager(context)
        }
        val paymethodList = order?.paymethod_list
        if (paymethodList != null) {
            mAdapterStatement2 = object : SimpleRecycleViewAdapter<OrderDetail.PayMethod>(
                context,
                paymethodList,
                R.layout.item_statement_paymethod_lsit
            ) {
                override fun setup(
                    holder: SimpleRecyclerHolder,
                    position: Int,
                    data: OrderDetail.PayMethod
                ) {
                    val tvMethod: TextView = holder.findView<TextView>(R.id.tv_method)
                    val tvPrice: TextView = holder.findView<TextView>(R.id.tv_price)
                    val tvType: TextView = holder.findView<TextView>(R.id.tv_type)
                    tvType.text = data.type
                    tvMethod.text = data.name
                    tvPrice.text = "￥ " + data.price
                }
            }
            // Same divider reset as the product list, for the payment list.
            if (binding.rvMethod.itemDecorationCount > 0) {
                binding.rvMethod.removeItemDecorationAt(0)
            }
            binding.rvMethod.adapter = mAdapterStatement2
            binding.rvMethod.addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            binding.rvMethod.layoutManager = LinearLayoutManager(context)
        }
        binding.tvPrint.clickDebouncing {
            TaskManager.addTask(
                PrintHistoryOrderTask(
                    null, statment.no, true,
                    statment.type == "退货"
                )
            )
        }
        binding.tvCancelOrder.clickDebouncing {
            InputDialog(context) { pwd: String? ->
                // the password is the shop's refund password; without one, today's day followed
                // by the month, both two digits
                val currentTime = Calendar.getInstance()
                // Calendar.MONTH counts from zero, hence the +1. For example, on 5 March s2 is
                // "05" and s1 is "03", so the fallback password is "0503".
                val mon = currentTime[Calendar.MONTH] + 1
                val day = currentTime[Calendar.DAY_OF_MONTH]
                val s1 = "%02d".format(mon)
                val s2 = "%02d".format(day)
                // An empty configured password counts as unset and falls back to the date code.
                // Only an exact match voids the order.
                if (pwd == (ShopConfUtils.getConfList()?.refundOrderPsw()?.ifEmpty { null } ?: "$s2$s1")) {
                    this@StatementDialog.cancelAll()
                } else {
                    toast("密码错误！！！",false)
                }
            }.setHint("输入密码").setInputType(InputType.TYPE_CLASS_NUMBER).show()
        }
        binding.tvRefund.clickDebouncing {
            // A refund works per product, so an order without product lines can only be voided.
            if (order?.prolist.isNullOrEmpty()) {
                toast("无商品信息，仅支持直接撤单")
                return@clickDebouncing
            }
            // The dialog closes before the listener runs. The listener receives the already loaded
            // order, not a fresh copy.
            dismiss()
            if (order != null) {
                onConfirmListener?.onConfirm(order!!)
            }
        }
    }

    fun cancelAll() {
        showProgressDialog("撤单中...")
        // Despite its name, this flag is true only when a payment method is named exactly as one
        // of the two wallet payments listed.
        var isMeituan = order?.paymethod_list?.any { it.name == "支付宝支付" || it.name == "微信支付" } ?: false

        // `&&` binds tighter than `||`. The server scrap runs when neither SXF setting is on, or
        // when no wallet payment exists. For example, an SXF build with a wallet payment takes the
        // SXF refund branch.
        if (!Config.APPLICATION_SXF && !AppUtil.isSXFDirect() || !isMeituan) {
            eq(
                HttpApi.wwjApi.orderScrap(map("no", statment.no)),
                { result: RefundResult ->
                    dismissProgressDialog()
                    // Success prints a slip for the new refund number and asks the report to
                    // refresh. Success and a refused scrap both close the dialog.
                    if (result.isSucceed) {
                        EventBus.getDefault().post(ToastMsgEvent("撤单成功"))
                        TaskManager.addTask(PrintHistoryOrderTask(null, result.refund_no, false, true))
                        val refreshReportEvent = RefreshReportEvent("statement")
                        EventBus.getDefault().post(refreshReportEvent)
                        dismiss()
                    } else {
                        val msgEvent = ToastMsgEvent(result.errmsg)
                        EventBus.getDefault().post(msgEvent)
                        dismiss()
                    }
                },
                { error: Throwable ->
                    dismissProgressDialog()
                    // A transport error keeps the dialog open so the void can be retried.
                    val msgEvent = ToastMsgEvent(error.message)
                    EventBus.getDefault().post(msgEvent)
                }
            )
        } else {
            val payMethods = ArrayList<PayMethod>()

            Log.i("sxf", "cancelAll  order = ${JsonUtil.toJson(this.order)}")
            Log.i("sxf", "cancelAll  paymethod_list = ${JsonUtil.toJson(this.order?.paymethod_list)}")
            var paymethod: OrderDetail.PayMethod? = null
            // If several wallet payments exist, the last one found is the one refunded.
            this.order?.paymethod_list?.forEach {
                if (it.name == "支付宝支付" || it.name == "微信支付") {
                    paymethod = it
                }
            }
            val pros = mutableListOf<IndentPro>()
            this.order?.prolist?.forEach {
                pros.add(IndentPro(it).apply {
                    // Each line's refund quantity comes from returnNum, not from the sold
                    // quantity.
                    amount = it.returnNum
                    this.name = it.name
                    this.style_id = it.style_id
                    this.setPrice(it.price)
                    this.original_price = it.original_price
                    this.discount = it.discount
                    this.id = it.id
                })
            }


            // Only the single chosen wallet payment is sent for refund, marked as a payment entry.
            // Its price is passed through DecimalUtil.trim.
            var tmp = PayMethod()
            tmp.name = paymethod?.name;
            tmp.order_no = paymethod?.no;
            tmp.pay_no = paymethod?.pay_no;
            tmp.price = DecimalUtil.trim(paymethod?.price);
            tmp.type = "支付";
            payMethods.add(tmp);

            object : SXFRefundImpl(context, payMethods, pros as ArrayList<IndentPro>, true) {
                /**
                 * A failed refund hides the progress and shows the SXF message but leaves the
                 * dialog open.
                 */
                override fun handleFail(sxfResult: SXFRespRefundResult) {
                    this@StatementDialog.dismissProgressDialog();
                    EventBus.getDefault().post(ToastMsgEvent(sxfResult.bizMsg))

                }

                override fun handleSuccess(sxfResult: SXFRespRefundResult?, isRefund: Boolean?) {
                    super.handleSuccess(sxfResult, isRefund)
                }

                /**
                 * This callback, not handleSuccess, is where the dialog reports the void as done,
                 * refreshes the report and closes.
                 */
                override fun handleUpdateDetailDb(order_no: String?) {
                    this@StatementDialog.dismissProgressDialog()
                    EventBus.getDefault().post(ToastMsgEvent("撤单成功"))
                    val refreshReportEvent = RefreshReportEvent("statement");
                    EventBus.getDefault().post(refreshReportEvent);
                    this@StatementDialog.dismiss()

                }

                override fun handleSyncSuccess(order_no: String?) {
                    super.handleSyncSuccess(order_no)
                }

                override fun handleSyncFail(order_no: String?) {
                    super.handleSyncFail(order_no)
                }
            }.refund()
        }
    }

    /**
     * The caller implements this to start its own refund flow for the loaded order.
     */
    interface OnConfirmListener {
        fun onConfirm(order: OrderDetail)
    }
}
