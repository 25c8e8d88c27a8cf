/*
 * Shows a refund dialog for one finished order, where the cashier picks which products to return
 * and how the money goes back, and then sends the refund after a password check. initView sorts
 * the order's payment methods: online ones are listed in rvYuanlu with amounts that can be edited,
 * and the offline choice is held in isXianxia and chooseXianxia. Checked products come from
 * RefundProAdapter, and updateTotal sums them into tvTotalPrice. The confirm click reads all of
 * this state to pick one of four routes: whole-order scrap, offline-only refund, a mixed refund
 * through wwjV2Api.refund, or SXFRefundImpl.
 */
package com.ke51.pos.view.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ke51.pos.AppUtil
import com.ke51.pos.R
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragStatementRefundBinding
import com.ke51.pos.model.IndentPro
import com.ke51.pos.model.bean.Product
import com.ke51.pos.model.bean.ProlistCheckItem
import com.ke51.pos.model.bean.sxf.SXFRespRefundResult
import com.ke51.pos.module.event.RefreshReportEvent
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.hardware.cashbox.CashBoxManager
import com.ke51.pos.module.order.model.OrderDetail
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.module.product.ProductItem
import com.ke51.pos.module.sxf.SXFRefundImpl
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.eq
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.PrintHistoryOrderTask
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.adapter.RefundProAdapter
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

/**
 * Builds its whole UI from the constructor through init, so order must already carry
 * paymethod_list and prolist when the dialog is created.
 */
class StatementRefundDialog(context: Context, private val order: OrderDetail, private val onConfirmListener: OnConfirmListener?) : BaseDialogK(context) {

    /**
     * True once the order has at least one payment method whose name matches one of the three
     * names checked in initView; it decides whether the original-route list is built at all.
     */
    var isHasMethod: Boolean = false
    /**
     * True while the offline refund tab is selected; the confirm click tests it to choose the
     * offline-only route.
     */
    var isXianxia: Boolean = false
    var mProductAdapter: RefundProAdapter? = null
    /**
     * Holds one of "xianjin", "weixin" or "zhifubao"; each confirm route maps it to a payment name
     * when it adds an offline pay entry.
     */
    var chooseXianxia = "xianjin"
    /**
     * Starts empty and is filled in initView with one check item per order product; updateTotal
     * and the confirm click both read the isChecked flags and return quantities from it.
     */
    var prolistItem: MutableList<ProlistCheckItem>? = ArrayList()
    private var mAdapterStatement: SimpleRecycleViewAdapter<OrderDetail.PayMethod>? = null

    /**
     * Holds the order's own PayMethod objects (added as-is, not rebuilt), so amounts typed into
     * the refund-price dialog change these entries and the confirm click reads them back from
     * here.
     */
    var payMethodList: MutableList<OrderDetail.PayMethod>? = ArrayList()

    init {
        init()
    }

    private fun init() {
        // Inflates the layout and binds it before initView wires any listener, because every
        // handler closes over this binding.
        val binding = bindContentView(R.layout.frag_statement_refund) as FragStatementRefundBinding
        initView(binding)
        // Keeps the soft keyboard hidden when the dialog opens, because amounts are entered
        // through separate dialogs.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initView(binding: FragStatementRefundBinding) {

        // Only the three listed method names count as original-route methods; any other method on
        // the order is left out of payMethodList and can only be covered by the offline remainder.
        order.paymethod_list.forEach {
            if (it.name == "微信支付" ||
                    it.name == "支付宝支付" ||
                    it.name == "余额支付"
            ) {
                payMethodList?.add(it)
                isHasMethod = true
            }
        }
        if (isHasMethod) {
            binding.llXianxia.visibility = View.VISIBLE
            binding.tvShowTips.visibility = View.VISIBLE
        } else {

            binding.tvChooseYuanlu.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.tvChooseYuanlu.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            binding.tvChooseXianxia.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.tvChooseXianxia.setBackgroundColor(ContextCompat.getColor(context, R.color.orange))

            binding.rvYuanlu.visibility = View.GONE
            binding.llXianxia.visibility = View.VISIBLE
            binding.tvShowTips.visibility = View.GONE
            isXianxia = true;
            binding.tvChooseYuanlu.isEnabled = false
        }

        binding.tvCancel.clickDebouncing {
            dismiss()
        }

        //原路退回与线下现金退款切换
        binding.tvChooseYuanlu.clickDebouncing {
            binding.tvChooseXianxia.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.tvChooseXianxia.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            binding.tvChooseYuanlu.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.tvChooseYuanlu.setBackgroundColor(ContextCompat.getColor(context, R.color.orange))

            if (isHasMethod) {
                binding.llXianxia.visibility = View.VISIBLE
                binding.tvShowTips.visibility = View.VISIBLE
            } else {
                binding.llXianxia.visibility = View.GONE
            }

            binding.rvYuanlu.visibility = View.VISIBLE

            isXianxia = false;
        }

        binding.tvChooseXianxia.clickDebouncing {
            binding.tvChooseYuanlu.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.tvChooseYuanlu.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            binding.tvChooseXianxia.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.tvChooseXianxia.setBackgroundColor(ContextCompat.getColor(context, R.color.orange))

            binding.rvYuanlu.visibility = View.GONE
            binding.llXianxia.visibility = View.VISIBLE
            binding.tvShowTips.visibility = View.GONE

            isXianxia = true;
        }

        //线下退款方式选择
        binding.checkXianjin.clickDebouncing {
            chooseXianxia = "xianjin"
            binding.checkXianjin.isChecked = true
            binding.checkWeixin.isChecked = false
            binding.checkZhifubao.isChecked = false
        }
        binding.checkWeixin.clickDebouncing {
            chooseXianxia = "weixin"
            binding.checkXianjin.isChecked = false
            binding.checkWeixin.isChecked = true
            binding.checkZhifubao.isChecked = false
        }
        binding.checkZhifubao.clickDebouncing {
            chooseXianxia = "zhifubao"
            binding.checkXianjin.isChecked = false
            binding.checkWeixin.isChecked = false
            binding.checkZhifubao.isChecked = true
        }

        if (!order.prolist.isNullOrEmpty()) {
            // Each order product is wrapped as p.copy() in a ProlistCheckItem, so returnNum and
            // amount are set on those wrapped objects.
            for (p in order.prolist) prolistItem?.add(ProlistCheckItem(p.copy()))

            for (item in prolistItem!!) {
                if (null != item.prolist) {
                    // The return quantity starts at the full bought quantity, for example num "3"
                    // gives returnNum 3f; a num that cannot be parsed gives 0f.
                    item.prolist?.returnNum = item.prolist?.num?.toFloatOrNull() ?: 0f
                }
                item.prolist?.apply {
                    // amount is set to match returnNum so both fields start with the same
                    // quantity.
                    amount = returnNum
                }
            }

            mProductAdapter = prolistItem?.let {
                // Each change reported by the adapter recomputes tvTotalPrice, which the confirm
                // routes later parse as the refund total.
                RefundProAdapter.attachRv(context, binding.rv, it) { _, _ ->
                    binding.tvTotalPrice.text = updateTotal()
                }
            }
        }

        if (isHasMethod) {
            // Rows are bound from payMethodList itself, so the amount edited in a row is written
            // back into the same object the confirm click reads.
            mAdapterStatement = object : SimpleRecycleViewAdapter<OrderDetail.PayMethod>(context, payMethodList!!, R.layout.item_statement_refund_paymethod_lsit) {
                override fun setup(holder: SimpleRecyclerHolder, position: Int, data: OrderDetail.PayMethod) {
                    // paymethod is taken as a copy when the row is bound, so its price is the cap
                    // used in the check below while data is the entry that gets changed.
                    val paymethod = data.copy()
                    val iv = holder.findView<ImageView>(R.id.iv)
                    val tvName = holder.findView<TextView>(R.id.tv_name)
                    val tvMethod = holder.findView<TextView>(R.id.tv_method)
                    val tvRefundPrice = holder.findView<TextView>(R.id.tv_refund_price)
                    when (paymethod.name) {
                        "微信支付" -> iv.setImageResource(R.mipmap.ic_pay_weixin)
                        "支付宝支付" -> iv.setImageResource(R.mipmap.ic_pay_zhifubao)
                        "余额支付" -> iv.setImageResource(R.mipmap.vipcharge)
                    }
                    tvName.text = paymethod.name
                    tvMethod.text = paymethod.price
                    tvRefundPrice.text = paymethod.price

                    tvRefundPrice.clickDebouncing {
                        // The amount dialog edits tvRefundPrice directly; onConfirm then clamps
                        // the typed value and stores it on data.
                        CheckPageDialog(context, tvRefundPrice, object : CheckPageDialog.OnConfirmListener {
                            override fun onConfirm() {
                                //校验
                                val refundPrice = tvRefundPrice.text.toString().toDoubleOrNull() ?: 0.0
                                // An amount above the row's bound price is reset to that price,
                                // for example typing 30 on a 25.00 row shows 25.00 again.
                                if (refundPrice > paymethod.price.toDouble()) {
                                    tvRefundPrice.text = paymethod.price
                                }
                                if (refundPrice == 0.0) {
                                    tvRefundPrice.text = "0.0"
                                }
                                //赋值
                                data.price = tvRefundPrice.text.toString()
                            }
                        }).apply {
                            val location = IntArray(2)
                            tvRefundPrice.getLocationOnScreen(location)
                            hideSoftInput(tvRefundPrice)
                        }.show()
                    }
                }
            }
            binding.rvYuanlu.adapter = mAdapterStatement
            binding.rvYuanlu.layoutManager = LinearLayoutManager(context)
        }

        binding.tvConfirm.clickDebouncing {

            // Stays true only if every product item is checked and passes the test below; the
            // first item that fails stops the loop.
            var isRefundAllPro = true

            for (item in prolistItem!!) {
                //是否需要全部退完
                if (item.isChecked != false) {
                    // price here is the quantity left after the return, num minus returnNum, and
                    // not money.
                    val price: BigDecimal = BigDecimal(item.prolist?.num).subtract(BigDecimal("${item.prolist?.returnNum}"))
                    // An item passes when price times num equals its total_receivable_amount, or
                    // when nothing of it is left unreturned; for example num 2 and returnNum 2
                    // pass whatever the amounts are.
                    if (BigDecimal(item.prolist?.price!!.toDouble() * item.prolist?.num!!.toDouble()).subtract(BigDecimal("${item.prolist?.total_receivable_amount}")).compareTo(BigDecimal.ZERO) == 0 || price.compareTo(BigDecimal.ZERO) == 0) {

                    } else {
                        isRefundAllPro = false
                        break
                    }
                } else {
                    isRefundAllPro = false
                    break
                }
            }

            // Turns false as soon as any entry in payMethodList has the same name and price as a
            // method in order.paymethod_list; with an empty payMethodList it stays true.
            var isRefundAllPer = true

            for (paymethodX in payMethodList!!) {
                for (paymethodInSelectX in order.paymethod_list) {
                    if (paymethodX.name == paymethodInSelectX.name && paymethodX.price == paymethodInSelectX.price) {
                        isRefundAllPer = false
                        break
                    }
                }
                if (!isRefundAllPer) {
                    break
                }
            }

            // The whole order is scrapped only when all products pass, the original route is
            // selected and isRefundAllPer is still true.
            if (isRefundAllPro && !isXianxia && isRefundAllPer) {
                InputDialog(context, InputDialog.OnConfirmListener {
                    it1 ->

                    val mCalendar = Calendar.getInstance()
                    // Calendar months start at 0, so one is added before padding.
                    val month = mCalendar.get(Calendar.MONTH) + 1
                    val day = mCalendar.get(Calendar.DAY_OF_MONTH)
                    val mMonth: String = String.format("%02d", month)
                    val mDay: String = String.format("%02d", day)
                    // The shop's configured refund password wins; if it is missing or empty, the
                    // expected input is day then month, each with two digits, for example 5 March
                    // gives "0503".
                    val mPassWord = ShopConfUtils.getConfList()?.refundOrderPsw()?.ifEmpty { null } ?: (mDay + mMonth)

                    if (mPassWord == it1) {
                        showProgressDialog("退货中...")
                        // The scrap request sends only the order number, so the selected products
                        // and edited amounts play no part in this route.
                        eq(HttpApi.wwjApi.orderScrap(map("no", order.no)), {
                            dismissProgressDialog()
                            if (it.isSucceed) {
                                EventBus.getDefault().post(ToastMsgEvent("撤单成功"))
                                // After success the refund receipt is queued for printing by
                                // refund_no, and the statement report is told to refresh.
                                TaskManager.addTask(PrintHistoryOrderTask(null, it.refund_no, false, true))
                                EventBus.getDefault().post(RefreshReportEvent("statement"))
                                dismiss()
                            } else {
                                EventBus.getDefault().post(ToastMsgEvent(it.errmsg))
                                dismiss()
                            }
                        }, {
                            // On a request error the progress dialog closes but this dialog stays
                            // open, so the cashier can try again.
                            dismissProgressDialog()
                            EventBus.getDefault().post(ToastMsgEvent(it.message))
                        })
                    } else {
                        toast("密码错误！！！", false)
                    }
                }).apply {
                    setHint("输入密码")
                    setInputType(EditorInfo.TYPE_CLASS_NUMBER)
                }.show()
            } else if (isXianxia) {

                // Offline-only route: only the checked items, with their current return
                // quantities, are sent.
                val orderRefundProlist: MutableList<Product> = ArrayList()

                //设置要退的订单里商品
                for (item in prolistItem!!) {
                    if (item.isChecked == true) {
                        item.prolist?.let { orderRefundProlist.add(it) }
                    }
                }

                // Stops with a toast before any password prompt if nothing is checked.
                if (orderRefundProlist.size <= 0) {
                    EventBus.getDefault().post(ToastMsgEvent("请先选择需要退货的商品"))
                    return@clickDebouncing
                }

                InputDialog(context, InputDialog.OnConfirmListener { it1 ->
                    val mCalendar = Calendar.getInstance()
                    val month = mCalendar.get(Calendar.MONTH) + 1
                    val day = mCalendar.get(Calendar.DAY_OF_MONTH)
                    val mMonth: String = String.format("%02d", month)
                    val mDay: String = String.format("%02d", day)
                    val mPassWord = ShopConfUtils.getConfList()?.refundOrderPsw()?.ifEmpty { null } ?: (mDay + mMonth)

                    if (mPassWord == it1) {
                        val payMethod = OrderDetail.PayMethod()

                        // The offline pay entry takes its name from chooseXianxia; the three tab
                        // values are the only ones handled.
                        when (chooseXianxia) {
                            "xianjin" -> payMethod.name = "现金支付"
                            "weixin" -> payMethod.name = "微信转账"
                            "zhifubao" -> payMethod.name = "支付宝转账"
                        }
                        // The single offline entry covers the whole shown total, reformatted to
                        // two decimals, for example "15.5" becomes "15.50".
                        payMethod.price = String.format("%.2f", binding.tvTotalPrice.text.toString().toDouble())

                        //退款
                        val params: MutableMap<String, String> = HashMap()

                        //要退的订单号
                        params["no"] = order.no

                        // pay is sent as one JSON object here, while the mixed route below sends a
                        // JSON array.
                        params["pay"] = JsonUtil.toJson(payMethod)

                        //商品列表
                        params["prolist"] = JsonUtil.toJson(orderRefundProlist)

                        showProgressDialog("请稍后...")
                        eq(HttpApi.wwjV2Api.refund(params), {
                            dismissProgressDialog()
                            if (it.isSucceed) {

                                EventBus.getDefault().post(ToastMsgEvent("线下退款成功"))

                                TaskManager.addTask(PrintHistoryOrderTask(null, it.refund_no, false, true))

                                EventBus.getDefault().post(RefreshReportEvent("statement"))

                                dismiss()

                            } else {
                                EventBus.getDefault().post(ToastMsgEvent(it.errmsg))
                                dismiss()
                            }
                        }, {
                            dismissProgressDialog()
                            EventBus.getDefault().post(ToastMsgEvent(it.message))
                        })
                    } else {
                        toast("密码错误！！！", false)
                    }
                }).apply {
                    setHint("输入密码")
                    setInputType(EditorInfo.TYPE_CLASS_NUMBER)
                }.show()

            } else if (!com.ke51.pos.base.Config.APPLICATION_SXF && !AppUtil.isSXFDirect()) {

                //自有支付

                //设置要退的订单里商品
                val orderRefundProlist: MutableList<Product> = ArrayList()
                for (item in prolistItem!!) {
                    if (item.isChecked == true) {
                        item.prolist?.let { orderRefundProlist.add(it) }
                    }
                }

                if (orderRefundProlist.size <= 0) {
                    EventBus.getDefault().post(ToastMsgEvent("请先选择需要退货的商品"))
                    return@clickDebouncing
                }

                var payMap: MutableMap<String, String> = HashMap()

                // totalPaySum adds every online amount, while paymentMethodList keeps only the
                // entries with a non-negative price.
                var totalPaySum = 0f
                val paymentMethodList = ArrayList<OrderDetail.PayMethod>()
                for (item in payMethodList!!) {
                    if (item.price.toDouble() >= 0) {
                        paymentMethodList.add(item)
                    }
                    totalPaySum += "${item.price}".toFloat()
                }

                // Online amounts larger than the product total are refused before the password
                // prompt.
                if (totalPaySum > "${binding.tvTotalPrice.text}".toFloat()) {
                    EventBus.getDefault().post(ToastMsgEvent("输入的退款金额大于退款总计 ！！！"))
                    return@clickDebouncing
                }

                InputDialog(context, InputDialog.OnConfirmListener { it1 ->
                    val mCalendar = Calendar.getInstance()
                    val month = mCalendar.get(Calendar.MONTH) + 1
                    val day = mCalendar.get(Calendar.DAY_OF_MONTH)
                    val mMonth: String = String.format("%02d", month)
                    val mDay: String = String.format("%02d", day)
                    val mPassWord = ShopConfUtils.getConfList()?.refundOrderPsw()?.ifEmpty { null } ?: (mDay + mMonth)
                    if (mPassWord == it1) {
                        showProgressDialog("请稍后...")

                        // When online amounts fall short, an offline entry covers the gap, for
                        // example a total of 20.00 with 15.00 online adds an offline entry of
                        // "5.00".
                        if (totalPaySum < "${binding.tvTotalPrice.text}".toFloat()) {
                            val payMethod = OrderDetail.PayMethod()
                            when (chooseXianxia) {
                                "xianjin" -> payMethod.name = "现金支付"
                                "weixin" -> payMethod.name = "微信转账"
                                "zhifubao" -> payMethod.name = "支付宝转账"
                            }
                            payMethod.price = String.format("%.2f", "${binding.tvTotalPrice.text}".toFloat() - totalPaySum)
                            paymentMethodList.add(payMethod)
                        }

                        payMap["no"] = order.no
                        // pay is sent as a JSON array of the online methods plus any offline
                        // remainder.
                        payMap["pay"] = JsonUtil.toJson(paymentMethodList)
                        payMap["prolist"] = JsonUtil.toJson(orderRefundProlist)
                        eq(HttpApi.wwjV2Api.refund(payMap), {
                            dismissProgressDialog()
                            if (it.isSucceed) {

                                EventBus.getDefault().post(ToastMsgEvent("退款成功"))

                                TaskManager.addTask(PrintHistoryOrderTask(null, it.refund_no, false, true))

                                EventBus.getDefault().post(RefreshReportEvent("statement"))
                                dismiss()

                            } else {
                                EventBus.getDefault().post(ToastMsgEvent(it.errmsg))
                                dismiss()
                            }
                        }, {
                            dismissProgressDialog()
                            EventBus.getDefault().post(ToastMsgEvent(it.message))
                        })
                    } else {
                        toast("密码错误！！！", false)
                    }
                }).apply {
                    setHint("输入密码")
                    setInputType(EditorInfo.TYPE_CLASS_NUMBER)
                }.show()
            } else {

                //设置要退的订单里商品
                val orderRefundProlist: ArrayList<IndentPro> = ArrayList()
                for (item in prolistItem!!) {
                    if (item.isChecked == true) {

                        // 设置商品数量
                        item.prolist?.let {
                            // The IndentPro is built from the item cast to ProductItem, and the
                            // fields below are then copied over from the item.
                            val p = IndentPro(it as ProductItem)

                            // 要返回的数量
                            p.amount = it.returnNum
                            p.name = it.name
                            p.style_id = it.style_id
                            p.setPrice(it.price)
                            p.original_price = it.original_price
                            p.discount = it.discount

                            p.id = it.id
                            orderRefundProlist.add(p)
                        }
                    }
                }

                if (orderRefundProlist.size <= 0) {
                    EventBus.getDefault().post(ToastMsgEvent("请先选择需要退货的商品"))
                    return@clickDebouncing
                }

                var totalPaySum = 0f
                val paymentMethodList = ArrayList<PayMethod>()
                for (item in payMethodList!!) {
                    if (item.price.toDouble() >= 0) {
                        val payBean = PayMethod()
                        payBean.price = "${item.price}".toFloat()
                        payBean.name = item.name
                        // The SXF bean also carries the original order number and pay number so
                        // each online payment can be matched.
                        payBean.order_no = item.no
                        payBean.pay_no = item.pay_no
                        paymentMethodList.add(payBean)
                    }
                    totalPaySum += "${item.price}".toFloat()
                }

                // The same overpay check as the mixed route, done on the summed float amounts.
                if (totalPaySum > "${binding.tvTotalPrice.text}".toFloat()) {
                    EventBus.getDefault().post(ToastMsgEvent("输入的退款金额大于退款总计 ！！！"))
                    return@clickDebouncing
                }

                InputDialog(context, InputDialog.OnConfirmListener { it1 ->
                    val mCalendar = Calendar.getInstance()
                    val month = mCalendar.get(Calendar.MONTH) + 1
                    val day = mCalendar.get(Calendar.DAY_OF_MONTH)
                    val mMonth: String = String.format("%02d", month)
                    val mDay: String = String.format("%02d", day)
                    val mPassWord = ShopConfUtils.getConfList()?.refundOrderPsw()?.ifEmpty { null } ?: (mDay + mMonth)
                    if (mPassWord == it1) {
                        showProgressDialog("请稍后...")

                        if (totalPaySum < "${binding.tvTotalPrice.text}".toFloat()) {
                            val payMethod = PayMethod()
                            when (chooseXianxia) {
                                "xianjin" -> payMethod.name = "现金支付"
                                "weixin" -> payMethod.name = "微信转账"
                                "zhifubao" -> payMethod.name = "支付宝转账"
                            }
                            // The offline remainder is stored as a float here, not a formatted
                            // string, because PayMethod.price is a float.
                            payMethod.price = "${binding.tvTotalPrice.text}".toFloat() - totalPaySum
                            paymentMethodList.add(payMethod)
                        }

                        object : SXFRefundImpl(context, paymentMethodList, orderRefundProlist, false) {
                            /**
                             * On failure only a network toast is shown, and the dialog stays open.
                             */
                            override fun handleFail(sxfResult: SXFRespRefundResult?) {
                                super.handleFail(sxfResult)
                                dismissProgressDialog()
                                EventBus.getDefault().post(ToastMsgEvent("网络不给力"))
                            }

                            override fun handleSuccess(sxfResult: SXFRespRefundResult?, isRefund: Boolean?) {
                                super.handleSuccess(sxfResult, isRefund)
                            }

                            /**
                             * Success is handled here, after the detail database update; a cash
                             * drawer opens if any refund line's name contains "现金", and unlike the
                             * other routes no print task is queued.
                             */
                            override fun handleUpdateDetailDb(orderNo: String?) {
                                super.handleUpdateDetailDb(orderNo)
                                for (item in paymentMethodList) {
                                    if (item.name.contains("现金")) {
                                        CashBoxManager.openDrawer()
                                        break
                                    }
                                }
                                dismissProgressDialog()
                                EventBus.getDefault().post(ToastMsgEvent("退款成功"))
                                EventBus.getDefault().post(RefreshReportEvent("statement"))
                                dismiss()
                            }

                            override fun handleSyncSuccess(order_no: String?) {
                                super.handleSyncSuccess(order_no)
                            }

                            override fun handleSyncFail(order_no: String?) {
                                super.handleSyncFail(order_no)
                            }

                        }.refund()
                    } else {
                        toast("密码错误！！！", false)
                    }
                }).apply {
                    setHint("输入密码")
                    setInputType(EditorInfo.TYPE_CLASS_NUMBER)
                }.show()
            }
        }
    }

    /**
     * 处理价格显示
     */
    fun updateTotal(): String {
        // Returns "0" when there is no item list, and also when nothing is checked, since the sum
        // then stays at zero.
        if (null == prolistItem) {
            return "0"
        }
        var total = BigDecimal("0")
        for (item in prolistItem!!) {
            // Sums total_receivable_amount of the checked items as BigDecimal, for example 12.50
            // and 3.00 give "15.50", keeping the scale of the inputs.
            if (item.isChecked == true) total = BigDecimal(item.prolist?.total_receivable_amount).add(total)
        }
        return "$total"
    }

    /**
     * Callback type taken by the constructor as onConfirmListener.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }


}
