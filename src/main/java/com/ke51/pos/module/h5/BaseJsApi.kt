/*
 * Lets the page shown in an X5WebView call native POS functions through @JavascriptInterface
 * methods, each receiving a message from the page. Most methods parse that message with fastjson,
 * read named fields with defaults for missing ones, and pass the work to shared managers: HTTP
 * calls, printers, the card reader, the scale, the key-value store or EventBus. Methods that reply
 * later take a CompletionHandler and complete it with a JSON string built by JsonUtil.toJson; the
 * others return a value directly or report the outcome by toast. UI work is wrapped in
 * TaskManager.post, and every method shares the context and web view held in the constructor
 * fields.
 */
package com.ke51.pos.module.h5

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ke51.base.itfc.Act
import com.ke51.base.itfc.Action2
import com.ke51.pos.App
import com.ke51.pos.base.BaseAct
import com.ke51.pos.base.Config
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.base.ext.toIntValue
import com.ke51.pos.model.PricePrinterModel
import com.ke51.pos.model.bean.LabelPrintSettings
import com.ke51.pos.model.bean.TicketSet
import com.ke51.pos.model.device.TicketPrinterSetModel
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.event.DataChangeEvent
import com.ke51.pos.module.event.LogoutEvent
import com.ke51.pos.module.hardware.cashbox.CashBoxManager
import com.ke51.pos.module.hardware.ic.ICCardManager
import com.ke51.pos.module.hardware.ic.ICWriter
import com.ke51.pos.module.hardware.ic.NFCReader
import com.ke51.pos.module.hardware.ic.ReaderStatus
import com.ke51.pos.module.hardware.printer.LabelPrinter
import com.ke51.pos.module.hardware.printer.PrintManager
import com.ke51.pos.module.hardware.scales.ScalesManager
import com.ke51.pos.module.product.model.FullProduct
import com.ke51.pos.module.product.model.PackageProduct
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.LabelPrintPackageTask
import com.ke51.pos.task.runnable.LabelPrintTask
import com.ke51.pos.task.runnable.PrintHistoryOrderTask
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil
import com.ke51.pos.utils.ViewUtil
import com.ke51.pos.view.act.LoginAct
import com.ke51.pos.view.act.WebAct
import com.ke51.pos.view.widget.toast.MyToast
import com.ke51.pos.vm.JsApiVM
import com.ke51.webview.CompletionHandler
import com.ke51.webview.X5WebView
import org.greenrobot.eventbus.EventBus

/**
 * finishAct and the loading-dialog methods act on context only when it is a BaseAct. Other methods
 * use it as a plain Context. wv is read only by clearCache.
 */
class BaseJsApi constructor(private var context: Context?, private var wv: X5WebView? = null) {

    /**
     * Keeping one JsApiVM for the life of this object lets separate "show", "update" and "dismiss"
     * calls to payDialogEvent reach the same dialog.
     */
    private val vm = JsApiVM()

    @JavascriptInterface
    fun requestWwj(msg: Any, handler: CompletionHandler<String>) {
        // The message must hold "url" and "params", where "params" is JSON text that decodes to a
        // string map. The handler goes to RequestWwjCallback, which receives the result of the
        // enqueued call.
        val obj = JSONObject.parseObject(msg.toString())
        val url = obj["url"].toString()
        val params = obj["params"].toString()
        val map = JsonUtil.getObj<HashMap<String, String>>(params)!!
        HttpApi.wwjApi.dynamicReq(url, map).enqueue(RequestWwjCallback(handler))

    }

    @JavascriptInterface
    fun getSessionId(msg: Any): String = SpUtil.getString("SP_SESSION_ID")

    @JavascriptInterface
    fun getToken(msg: Any): String = SpUtil.getString("SP_TOKEN")

    /**
     * Sends the shop's product-picture setting to the page as the string "1" when it is enabled
     * and "0" otherwise.
     */
    @JavascriptInterface
    fun getProPicVisual(msg: Any): String = if (ShopConfUtils.get().displayProPicture()) "1" else "0"

    @JavascriptInterface
    fun getAppType(msg: Any): String = if (Config.APPLICATION_SXF) "sxf" else "common"

    @JavascriptInterface
    fun showDialog(msg: Any, handler: CompletionHandler<String>) {
        val obj = JSONObject.parseObject(msg.toString())
        // A missing title or content becomes an empty string. Missing button labels fall back to
        // the default cancel and confirm texts.
        val title = obj["title"]?.toString() ?: ""
        val content = obj["content"]?.toString() ?: ""
        val cancelText = obj["cancelText"]?.toString() ?: "取消"
        val confirmText = obj["confirmText"]?.toString() ?: "确定"
        val map = HashMap<String, String>()
        TaskManager.post {
            ViewUtil.alert(context!!, title, content, {
                // Each button sets "op" and completes the handler. For example, pressing confirm
                // sends {"op":"confirm"}.
                map["op"] = "confirm"
                handler.complete(JsonUtil.toJson(map))
            }, confirmText, {
                map["op"] = "cancel"
                handler.complete(JsonUtil.toJson(map))
            }, cancelText)
        }
    }

    @JavascriptInterface
    fun openWebActivity(msg: Any) {
        val obj = JSONObject.parseObject(msg.toString())
        val url = obj["url"].toString()
        context?.let {
            val intent = Intent()
            // With FLAG_ACTIVITY_SINGLE_TOP, a WebAct already on top receives the new url through
            // onNewIntent instead of a second copy being created. Nothing starts when context is
            // null.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("url", url)
            intent.setClass(context!!, WebAct::class.java)
            it.startActivity(intent)
        }
    }

    @JavascriptInterface
    fun toast(msg: Any) = MyToast.toast(msg.toString())

    @JavascriptInterface
    fun finishAct(msg: Any) {
        // If the host is not a BaseAct, the call does nothing.
        if (context is BaseAct<*, *, *>) {
            (context as BaseAct<*, *, *>).finish()
        }
    }

    @JavascriptInterface
    fun clearCache(msg: Any) {
        // Does nothing when the constructor received no web view.
        wv?.clearCache(true)
    }

    @JavascriptInterface
    fun getSn(msg: Any): String = DeviceUtil.getSn()

    @JavascriptInterface
    fun showLoadingDialog(msg: Any) {
        val obj = JSONObject.parseObject(msg.toString())
        val hint = obj["msg"]?.toString() ?: "请稍后..."
        // Kotlin's toBoolean is true only for "true" in any letter case, so a missing field or any
        // other text leaves the dialog non-cancelable.
        val cancelable = obj["cancelable"]?.toString()?.toBoolean() ?: false
        if (context is BaseAct<*, *, *>) {
            TaskManager.post { (context as BaseAct<*, *, *>).showProgressDialog(hint, cancelable) }
        }
    }

    @JavascriptInterface
    fun dismissLoadingDialog(msg: Any) {
        if (context is BaseAct<*, *, *>) {
            TaskManager.post { (context as BaseAct<*, *, *>).dismissProgressDialog() }
        }
    }

    @JavascriptInterface
    fun putKv(msg: Any) {
        val obj = JSONObject.parseObject(msg.toString())
        val key = obj["key"]?.toString() ?: ""
        if (key.isNotNullOrEmpty()) {
            // The value is stored as fastjson parsed it, so it may be a string, a number or a
            // nested object. A missing or empty key stores nothing.
            DbManager.getKvDao().put(key, obj["value"])
        }
    }

    @JavascriptInterface
    fun getKv(msg: Any): String? {
        val obj = JSONObject.parseObject(msg.toString())
        val key = obj["key"]?.toString() ?: ""
        // Returns null for an empty key. Otherwise it returns whatever the key-value DAO holds for
        // that key.
        if (key.isNotNullOrEmpty()) {
            return DbManager.getKvDao().get(key)
        }
        return null
    }

    @JavascriptInterface
    fun printHandoverReport(msg: Any) {
        val obj = JSONObject.parseObject(msg.toString())
        val data = obj["printData"]?.toString()
        // "printData" is decoded into a list of BaseOrder and handed with the manual flag to
        // printHandOver. The flag defaults to false.
        val list = JsonUtil.getObj<List<BaseOrder>>(data)
        val manual = obj["manual"]?.toString()?.toBoolean() ?: false
        PrintManager.getInstance().printHandOver(context, list, manual)
    }

    @JavascriptInterface
    fun printOrderByNo(msg: Any) {
        val obj = JSONObject.parseObject(msg.toString())
        // A missing order number becomes an empty string, and both flags default to false before
        // the task is queued.
        val no = obj["no"]?.toString() ?: ""
        val isRefundOrder = obj["isRefundOrder"]?.toString()?.toBoolean() ?: false
        val manual = obj["manual"]?.toString()?.toBoolean() ?: false
        TaskManager.addTask(PrintHistoryOrderTask(null, no, manual, isRefundOrder))
    }

    @JavascriptInterface
    fun logout(msg: Any) {
        // The LogoutEvent is posted before LoginAct is opened.
        EventBus.getDefault().post(LogoutEvent())
        LoginAct.open(context!!)
    }

    @JavascriptInterface
    fun openCashBox(msg: Any) = CashBoxManager.openDrawer()

    @JavascriptInterface
    fun ticketPrintTest(msg: Any) {
        val obj = JSONObject.parseObject(msg.toString())
        // Builds a sample order and copies the page's "set" into a TicketSet. It then prints only
        // if the printer DAO has a stored singleton.
        val order = TicketPrinterSetModel().getTestOrder()
        val set = JsonUtil.copy<TicketSet>(obj["set"])
        DbManager.getPrinterDao().getSingleton()?.let {
            PrintManager.getInstance().printTest(it, order, set) { b, msg ->
                TaskManager.post {
                    // Here msg is the callback's error text, which shadows the page message.
                    if (b) toast("小票打印成功") else toast("打印失败" + msg)
                }
            }
        }
    }

    @JavascriptInterface
    fun labelPrintTest(msg: Any) {
        val obj = JSONObject.parseObject(msg.toString())
        // Prints PricePrinterModel's fixed test products using the page's "set" as
        // LabelPrintSettings, and toasts the result.
        val set = JsonUtil.copy<LabelPrintSettings>(obj["set"])
        val list = PricePrinterModel().testProList
        LabelPrinter.getPrinter().let {
            TaskManager.addTask(LabelPrintTask(list, it, set)) {
                if (it.isSucceed) toast("标签打印成功")
                else toast("打印失败:" + it.errMsg)
            }
        }
    }

    @JavascriptInterface
    fun labelPrint(msg: Any) {
        var s: String = msg.toString()
        // The message can arrive as a fastjson JSON value or as plain text. JSON values are
        // re-serialized with toJSONString so the TypeToken-based decode receives JSON text.
        if (msg is com.alibaba.fastjson.JSON)
            s = msg.toJSONString()
        val list: MutableList<FullProduct>? = JsonUtil.fromJson(s, object : TypeToken<MutableList<FullProduct>>() {}.type)
        // When decoding yields null, nothing is queued.
        if (list != null) {
            LabelPrinter.getPrinter().let {
                Log.i("打印数据", JsonUtil.toJson(list))
                // Passing null settings leaves the choice of label layout to LabelPrintTask.
                TaskManager.addTask(LabelPrintTask(list, it, null)) {
                    if (it.isSucceed) toast("打印成功")
                    else toast("打印失败:" + it.errMsg)
                }
            }
        }
    }

    @JavascriptInterface
    fun labelPrintRang(msg: Any) {
        var s: String = msg.toString()
        if (msg is com.alibaba.fastjson.JSON)
            s = msg.toJSONString()
        val list: MutableList<FullProduct>? = JsonUtil.fromJson(s, object : TypeToken<MutableList<FullProduct>>() {}.type)
        if (list != null) {
            LabelPrinter.getPrinter().let {
                // Works like labelPrint without the log line. The callback only reads isSucceed,
                // so the page gets no success or failure toast.
                TaskManager.addTask(LabelPrintTask(list, it, null)) {
                    it.isSucceed
                }
            }
        }
    }

    @JavascriptInterface
    fun labelPrintPackage(msg: Any) {
        var s: String = msg.toString()
        if (msg is com.alibaba.fastjson.JSON)
            s = msg.toJSONString()
        val list: MutableList<PackageProduct>? = JsonUtil.fromJson(s, object : TypeToken<MutableList<PackageProduct>>() {}.type)
        if (list != null) {
            LabelPrinter.getPrinter().let {
                // Uses LabelPrintPackageTask for package products, and only failures are toasted.
                TaskManager.addTask(LabelPrintPackageTask(list, it, null)) {
                    if (!it.isSucceed) {
                        toast("打印失败:" + it.errMsg)
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun weightZero() {
        // Zeroing is queued as a task instead of running on the calling thread.
        TaskManager.addTask(Act {
            ScalesManager.get().zero()
        })
    }

    @JavascriptInterface
    fun payDialogEvent(msg: Any, handler: CompletionHandler<String>) {
        val obj = JSONObject.parseObject(msg.toString())
        // Missing title, price or hint fall back to the default texts, with price "0.00".
        val title = obj["title"]?.toString() ?: "刷码支付"
        val price = obj["price"]?.toString() ?: "0.00"
        val hint = obj["hint"]?.toString() ?: "请扫描顾客付款码"
        // Dialog op 0 completes the handler with {"event":"barcode","data":<scanned value>} and op
        // 1 with {"event":"dismiss"}. Any other op sends nothing.
        val action = Action2<Int, Any?> { op, msg ->
            when (op) {
                0 -> { /*扫码*/
                    handler.complete(JsonUtil.toJson(mapOf("event" to "barcode", "data" to msg)))
                }
                1 -> { /*取消*/
                    handler.complete(JsonUtil.toJson(mapOf("event" to "dismiss")))
                }
            }
        }
        // "show" creates the dialog, "update" changes the hint and the isPaying flag (default
        // false), and "dismiss" closes it. An unrecognised op does nothing.
        when (obj["op"]) {
            "show" -> vm.showPayDialog(context!!, title, hint, price, action)
            "update" -> vm.updatePayDialog(context!!,
                    hint,
                    obj["isPaying"]?.toString()?.toBoolean() ?: false,
                    action)
            "dismiss" -> vm.dismissPayDialog(context!!)
        }

    }

    @JavascriptInterface
    fun loopICRead(msg: Any, handler: CompletionHandler<String>) {
        val obj = JSONObject.parseObject(msg.toString())
        val address = obj["address"]?.toString().toIntValue()
        val timeout = obj["timeout"]?.toString().toIntValue()
        // Cancelling first stops an earlier loop from this or another page before the new one
        // starts.
        ICCardManager.get().cancelLoopRead()
        // Progress text is sent as {"event":"ing","msg":...}. Read results go to ICReadListener,
        // which holds the same handler.
        ICCardManager.get()
                .loopRead(address, ICReadListener(handler), { handler.complete(JsonUtil.toJson(mapOf("event" to "ing", "msg" to it))) }, timeout)
    }

    @JavascriptInterface
    fun cancelLoopRead(msg: Any) {
        ICCardManager.get().cancelLoopRead()
    }

    @JavascriptInterface
    fun isLongJieNFC(msg: Any): Boolean {
        // Compares the configured external IC reader device id with 0x2200.
        return Config.EXTERNAL_IC_READER_DEVICE_ID == 0x2200
    }

    @JavascriptInterface
    fun writeIC(msg: Any) {
        val s = msg.toString()
        val tel = Gson().fromJson(s, JsonObject::class.java).get("tel").asString
        // A card number needs at least 5 characters. For example, "1234" only toasts the length
        // warning and writes nothing.
        if (tel.length >= 5) {
            toast("正在写卡...")
            write2Card(tel)
        } else
            toast("卡号长度不足")
    }

    // Writes via the NFC reader when it is powered, otherwise through the IC writer.
    private fun write2Card(cardNo: String) {
        if (NFCReader.get().curStatus == ReaderStatus.POWERED) {
            // When the NFC reader is powered, the number is written through write2BinaryBlock, and
            // its boolean result picks the success or failure toast.
            if (NFCReader.get().write2BinaryBlock("10", cardNo, 0))
                toast("写卡成功")
            else
                toast("写卡失败")
        } else {
            // Otherwise the number is first mapped by App.instance.getCardNo and handed to an
            // ICWriter. Its listener toasts any non-null message from either outcome.
            ICWriter(16,
                    App.instance.getCardNo(cardNo),
                    object : ICWriter.IWriterListener {
                        override fun onWriteSuccess(msg: String?) {
                            msg?.let { toast(it) }
                        }

                        override fun onWriteFailed(msg: String?) {
                            msg?.let { toast(it) }
                        }
                    })
        }
    }

    @JavascriptInterface
    fun printRechargeTicket(msg: Any) {
        val obj = JSONObject.parseObject(msg.toString())
        val no = obj["no"]?.toString()
        // Without "no", nothing is queried. RechargeTicketCallback receives the whole page
        // message, and the lambda given to eq toasts the string it receives.
        no?.let {
            HttpApi.wwjApi.queryRechargeOrder(mapOf("no" to it)).eq(RechargeTicketCallback(obj)) { toast(it) }
        }
    }

    /**
     * Posts a [DataChangeEvent] with the "type" sent by the page.
     */
    @JavascriptInterface
    fun onDataChanged(msg: Any) {
        Log.i(TAG, "onDataChanged $msg")
        // fastjson's getIntValue gives 0 when "type" is absent, so such a message posts
        // DataChangeEvent(0).
        val type = JSONObject.parseObject(msg.toString()).getIntValue("type")
        EventBus.getDefault().post(DataChangeEvent(type))
    }

    companion object {
        /**
         * Log tag used by onDataChanged.
         */
        val TAG = "BaseJsApi"
    }

}
