/*
 * Shows third-party delivery orders on the takeaway screen and lets staff accept them one at a
 * time, all at once, or automatically when a push event arrives. getDeliveryList is the one
 * loader: the status radio group, the search box, onResume and every accept path call it, and it
 * rebuilds orderList and reattaches the adapter. Tapping an order fetches its detail into
 * TakeawayDetailDialog, whose confirm and print callbacks lead to operationReceive and printOrder.
 * Batch and automatic accepts share App.temId, so the same order numbers are not sent twice in a
 * row, and they clear it when a request fails.
 */
package com.ke51.pos.view.frag.takeawaychild

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.ke51.pos.App
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragTakeawaySubOrderBinding
import com.ke51.pos.model.bean.SuspenseOrderDetail
import com.ke51.pos.model.takeaway.OrderModel
import com.ke51.pos.module.hardware.printer.PrintManager
import com.ke51.pos.module.order.model.OrderDelivery
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.websocket.NotifyDeliveryRefreshEvent
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.VoidTask
import com.ke51.pos.view.adapter.OrderDeliveryAdapter
import com.ke51.pos.view.dialog.AlertDialog
import com.ke51.pos.view.dialog.TakeawayDetailDialog
import com.ke51.pos.vm.takeaway.OrderVM

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderFrag : BaseFrag<FragTakeawaySubOrderBinding, OrderVM, OrderModel>(R.layout.frag_takeaway_sub_order) {

    /**
     * Last text typed into the search box. Reloads after an accept reuse it, so the filtered view
     * stays the same.
     */
    private var currentKeyword: String? = null
    /**
     * Holds only the third-party orders from the latest list response. It is both the adapter's
     * data and the source of order numbers for accepting all.
     */
    private val orderList = ArrayList<OrderDelivery>()

    override fun initData() {
    }

    override fun afterCreate() {
        // RadioGroup reports -1 when the check is cleared. So only a real selection records the
        // state in the view model and reloads the list for the matching status.
        b.rgOrder.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != -1) {
                vm.updateOrderStatus(checkedId)
                getDeliveryList(vm.getOrderStatus(checkedId), null)
            }
        }

        // Debounced, so repeated taps do not stack confirmation dialogs. The batch accept runs
        // only after the user confirms.
        b.tvReceiveAll.clickDebouncing {
            object : AlertDialog(act) {
                override fun onConfirm() {
                    operationAllReceive()
                }

            }.setCancelText("取消")
                    .setConfirmText("确定")
                    .setTitle("全部接单")
                    .setHint("是否确认接单所有订单？")
                    .setHintTextSize(16)
                    .show()
        }

        b.searchBar.searchEditText.apply {
            hint = "请输入订单号"
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Each keystroke reloads the list without the progress dialog, so typing is not
                // interrupted. Inside getDeliveryList the keyword also replaces the status filter.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val keyWord = s.toString()
                    currentKeyword = keyWord
                    getDeliveryList(vm.orderCurrState, currentKeyword, false)
                }

                override fun afterTextChanged(s: Editable) {

                }
            })
        }

        b.searchBar.apply {
            setShowSearchButton(true)
            setShowSearchButtonBg(R.drawable.selector_btn_orange_radius8)
        }
    }

    override fun onResume() {
        super.onResume()
        // A null status and keyword load the unfiltered list each time the fragment comes back to
        // the foreground.
        getDeliveryList(null, null)
    }


    /**
     * Builds the query, replaces orderList with the third-party orders from the response and
     * rebinds the recycler view, where a row click opens the detail. Background refreshes pass
     * showLoading as false.
     */
    fun getDeliveryList(status: String?, keyWord: String?,showLoading:Boolean=true) {

        val params = HashMap<String, String>()

        params["app"] = "fast"
        if (!TextUtils.isEmpty(status)) {
            params["status"] = status ?:""
        }
        // After this line the map always has a status key, which is empty when status is null. For
        // example, onResume sends app=fast and status="".
        params["status"] = status ?:""
        // A non-empty keyword removes the status key, so a search by order number covers every
        // state. For example, status "x" with keyword "123" sends only app=fast and keyword=123.
        if (!TextUtils.isEmpty(keyWord)) {
            params["keyword"] = keyWord ?:""
            params.remove("status")
        }
        if (showLoading){
            showProgressDialog()
        }
        HttpApi.wwjApi
            .orderDeliveryList(params)
            .eq(success = {
                dismissProgressDialog()
                b.rvOrder.also { rv ->
                    orderList.clear()
                    it.list!!.forEach { order ->
                        if (order.type == "第三方订单") {
                            orderList.add(order)
                        }
                    }
                    // The adapter is attached again on each load with the current list.
                    OrderDeliveryAdapter.attachRv(act, rv, orderList) { pos: Int, order: OrderDelivery ->
                        getDeliveryListDetail(order)
                    }
                }
            }, error = {
                dismissProgressDialog()
            })
    }


    /**
     * Loads the full detail by order number and opens the detail dialog. Its confirm callback
     * leads to operationReceive and its print callback goes straight to printOrder.
     */
    fun getDeliveryListDetail(order: OrderDelivery) {
        val params = HashMap<String, String>()
        params["no"] = order.no!!

        showProgressDialog()
        HttpApi.wwjApi
            .orderDetail(params)
            .eq(success = {
                dismissProgressDialog()
                object : TakeawayDetailDialog(act, it) {
                    override fun onConfirm(order: SuspenseOrderDetail) {
                        super.onConfirm(order)
                        operationReceive(order)
                    }

                    override fun onPrint(order: SuspenseOrderDetail) {
                        super.onPrint(order)
                        printOrder(order)
                    }
                }.show()
            }, error = {
                dismissProgressDialog()
            })
    }

    /**
     * Sends a confirm for one order, then refreshes the list quietly with the current state and
     * keyword.
     */
    fun operationReceive(order: SuspenseOrderDetail) {
        val params = HashMap<String, String>()
        params["op"] = "confirm"
        params["no"] = order.order.no
        showProgressDialog()
        HttpApi.wwjApi
            .orderDeliveryOp(params)
            .eq(success = {
                dismissProgressDialog()

                getDeliveryList(
                    vm.orderCurrState,
                    currentKeyword,
                    false
                )

                if (it.errmsg?.contains("成功") == true){
                    // Printing follows only when the server message contains 成功 (success);
                    // otherwise nothing is printed.
                    printOrder(order)
                }
            }, error = {
                dismissProgressDialog()
            })
    }

    /**
     * Queues one task that prints the order's custom print data, then the order receipt, then its
     * label, in that order.
     */
    private fun printOrder(order: SuspenseOrderDetail) {
        TaskManager.get().addTask(object :VoidTask(){
            override fun go() {
                order.apply {
                    PrintManager.getInstance().printCustomData(act, this.order.print_data
                        ,true, false,true,false)
                }
                order.apply {
                    PrintManager.getInstance().printSuspenseOrder(act, this.order,
                        true,
                        false,true, false
                        ,true)
                }

                PrintManager.getInstance().printLabel(context,order.order,false)
            }

            override fun onOffline() {

            }

            override fun onLoginSucceed() {

            }

        })
    }

    /**
     * Accepts every listed order whose status is 待确认 (awaiting confirmation) in a single request,
     * with the order numbers joined by commas.
     */
    fun operationAllReceive() {
        val params = HashMap<String, String>()
        var nos = ""
        orderList.forEach {
            if (it.status == "待确认") {
                nos += "${it.no},"
            }
        }
        // Trims the trailing comma. For example, pending orders 101 and 205 build "101,205," which
        // becomes "101,205". An empty string means there is nothing to accept, so a toast is shown
        // instead.
        if (nos.length > 1) {
            nos = nos.substring(0, nos.length - 1)
        } else {
            toast("列表中无待确认订单", false)
            return
        }
        // The joined numbers go out as one no parameter.
        params["no"] = nos

        // skip a batch that was already sent
        if (TextUtils.isEmpty(nos) || nos == App.temId) return
        else App.temId = nos

        // At this point App.temId holds this batch. The success handler resets it only when the
        // server reports failure, so after a success an identical batch stays blocked.
        params["op"] = "confirm"
        showProgressDialog()
        HttpApi.wwjApi
                .orderDeliveryOp(params)
                .eq(success = {
                    dismissProgressDialog()
                    if (!it.isSucceed && App.temId == nos) App.temId = ""
                    getDeliveryList(
                            vm.orderCurrState,
                            currentKeyword,
                            false
                    )
                    TaskManager.get().addTask(object :VoidTask(){
                        // Prints each order the server returns in third_detail with the same three
                        // outputs as printOrder.
                        override fun go() {
                            it.third_detail.forEach { order->
                                order.apply {
                                    PrintManager.getInstance().printCustomData(act, this.print_data
                                        ,true, false,true,false)
                                }
                                order.apply {
                                    PrintManager.getInstance().printSuspenseOrder(act, this,
                                        true,
                                        false,true, false
                                        ,true)
                                }
                                PrintManager.getInstance().printLabel(context,order,false)
                                // A 400 ms pause separates consecutive orders, so a batch of five
                                // orders adds about two seconds.
                                try {
                                    Thread.sleep(400)
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        override fun onOffline() {

                        }

                        override fun onLoginSucceed() {

                        }

                    })
                }, error = {
                    dismissProgressDialog()
                    if (App.temId == nos) App.temId = ""
                })
    }

    /**
     * EventBus delivers this on the main thread. Only events of type autoConfirm act, passing
     * their order number on with op "confirm".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notifyEvent:NotifyDeliveryRefreshEvent){
        if (notifyEvent.type == "autoConfirm"){
            autoConfirm(notifyEvent.no,"confirm")
        }
    }

    /**
     * Confirms one pushed order without user interaction and shares App.temId with the batch
     * accept. A null number, or one equal to the last number sent, is ignored.
     */
    private fun autoConfirm(no:String?,op:String){
        val params = HashMap<String, String>()
        // Recording the number before the request makes a repeated event for the same order return
        // here.
        if (null == no || no == App.temId) return
        else App.temId = no
        params["no"] = no
        params["op"] = op

        // Unlike the other accept paths, this one shows no progress dialog before the request.
        HttpApi.wwjApi
                .orderDeliveryOp(params)
                .eq(success = {
                    dismissProgressDialog()
                    if (!it.isSucceed && App.temId == no) App.temId = ""
                    getDeliveryList(
                            vm.orderCurrState,
                            currentKeyword,
                            false
                    )
                    TaskManager.get().addTask(object :VoidTask(){
                        override fun go() {
                            // Uses the same print sequence and pause as the batch accept, for the
                            // orders the server returns.
                            it.third_detail.forEach { order->
                                order.apply {
                                    PrintManager.getInstance().printCustomData(act, this.print_data
                                            ,true, false,true,false)
                                }
                                order.apply {
                                    PrintManager.getInstance().printSuspenseOrder(act, this,
                                            true,
                                            false,true, false
                                            ,true)
                                }
                                PrintManager.getInstance().printLabel(context,order,false)
                                try {
                                    Thread.sleep(400)
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        override fun onOffline() {

                        }

                        override fun onLoginSucceed() {

                        }

                    })

                }, error = {
                    dismissProgressDialog()
                    if (App.temId == no) App.temId = ""
                })
    }
}
