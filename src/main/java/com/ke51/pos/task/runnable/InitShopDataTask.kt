/*
 * Rebuilds the shop's local state by running a fixed sequence of steps on the task's go() call. It
 * clears the cached shop configuration, then fetches remote data and stores it in ShopConfUtils
 * and the key-value store. Next it makes sure default printer, label-printer and ticket settings
 * exist, empties the product pool, and refreshes the websocket address and connection. Failures of
 * the shop-config and router-map steps throw through error(), so every later step is skipped. Only
 * the router map and H5 version fetches swallow network exceptions.
 */
package com.ke51.pos.task.runnable

import android.text.TextUtils
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.ke51.base.log.Logger
import com.ke51.pos.AppUtil
import com.ke51.pos.base.Config
import com.ke51.pos.model.bean.TicketSet
import com.ke51.pos.model.bean.sxf.SXFRespSigninResult
import com.ke51.pos.model.data.SetConfig
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.hardware.osd.OsdManager
import com.ke51.pos.module.hardware.printer.LabelPrinter
import com.ke51.pos.module.hardware.printer.Printer
import com.ke51.pos.module.product.ProPoolSuper
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.res.RouterMap
import com.ke51.pos.net.websocket.EchoWebSocketManager
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.HangUpManager
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.OrderManager
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil

class InitShopDataTask(val mReconnectWs: Boolean = true) : VoidTask() {

    override fun go() {
        //清空
        ShopConfUtils.setEmpty()

        //拉取路由列表
        try {
            // The request always sends the version field as "48"; a successful reply is cached
            // under ROUTER_MAP for later offline starts.
            val result = HttpApi.getKwyApi().routerMap(map("version", "48")).execute().body()
            if (result != null && result.isSuccess && result.data != null) {
                kvDao().put("ROUTER_MAP", result.data!!)
            } else {
                // error() throws IllegalStateException, which the catch below also takes, so an
                // unsuccessful reply falls back to the cached map just like a network failure.
                error("获取门店配置失败，请检查网络后重试")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //网络失败时使用本地缓存的路由列表
            val routerMapJson = kvDao().queryById("ROUTER_MAP")?.value
            val routerMap = if (routerMapJson != null) {
                JsonUtil.fromJson<RouterMap>(routerMapJson, object : TypeToken<RouterMap>() {}.type)
            } else null
            if (routerMap == null) {
                error("获取门店菜单项失败，请检查网络后重试")
            }
        }

        //拉取H5最新版本
        try {
            val result = HttpApi.getKwyApi().getH5Version().execute().body()
            // A null body or a missing "version" key still stores a null value.
            kvDao().put("LATEST_H5_VERSION", result?.data?.get("version"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //同步默认分类
        tp5Api().syncDefaultCategory(emptyMap()).execute()

        //获取门店配置（新）
        val shopConfListResp = HttpApi.getTp5Api().getShopConfigLost(HashMap()).execute().body()
        // error() throws here, so the !! chain below runs only on a successful response, though a
        // null result or current still throws a NullPointerException.
        if (null == shopConfListResp || !shopConfListResp.isSuccess) {
            error("获取门店配置失败，请检查网络后重试")
        }
        val shopConfResult =
            shopConfListResp!!.result!!.current!!
        ShopConfUtils.setShopConfList(shopConfResult)

        //拉取分类
        val cateListResp = wwjApi().getCateList(emptyMap()).execute().body()
        checkResp(cateListResp)
        val cateListResult = cateListResp!!.catelist
        ShopConfUtils.setCateList(cateListResult)

        //活动
        RefreshPromotionTask().exec()

        //拉取收银机配置
        loadShopSetConfig()

        //拉取挂单库
        HangUpManager.get().init()

        //消单池
        OrderManager.get().init()


        //初始化内置打印机
        if (DbManager.getPrinterDao().getSingleton() == null) {
            val lp = Printer.getInnerPrinter()
            val list = DeviceUtil.getBluetoothDeviceList()
            if (list != null) {
                for (device in list) {
                    // Only a paired Bluetooth device with exactly this address fills in the
                    // connection fields; otherwise the inner printer is stored with its defaults.
                    // If several devices match, the last one wins.
                    if ("00:11:22:33:44:55" == device.address) {
                        lp.usb_device_id = 0
                        lp.usb_device_name = device.name
                        lp.address = device.address
                        lp.type = "内置打印机"
                    }
                }
            }
            // This runs only when no printer record exists yet, so a configured printer is never
            // overwritten.
            DbManager.getPrinterDao().add(lp)
        }

        //标签打印机配置
        val kvDao = DbManager.getKvDao()
        val lpJson = kvDao.queryById("PRICE_PRINTER")?.value
        val lp = if (lpJson != null) {
            JsonUtil.fromJson<LabelPrinter>(lpJson, object : TypeToken<LabelPrinter>() {}.type)
        } else null
        // A missing or unparsable entry is replaced with a default LabelPrinter; an existing valid
        // one is kept.
        if (lp == null) {
            kvDao.put("PRICE_PRINTER", LabelPrinter())
        }

        //小票配置
        val tsJson = kvDao.queryById("TICKET_SET")?.value
        val ts = if (tsJson != null) {
            JsonUtil.fromJson<TicketSet>(tsJson, object : TypeToken<TicketSet>() {}.type)
        } else null
        // Same rule as the label printer: only a missing or unparsable ticket setting is reset to
        // defaults.
        if (ts == null) {
            kvDao.put("TICKET_SET", TicketSet())
        }


        //清空商品库
        ProPoolSuper.setEmpty()


        //拉ws地址
        val echoResp = tp5Api().getWsUrl(map()).execute().body()
        if (echoResp != null && echoResp.isSuccess) {
            val url: String? = echoResp.result
            // A null result leaves BASE_URL at its previous value.
            url?.let { EchoWebSocketManager.BASE_URL = it }
        }

        // The reconnect comes after the BASE_URL update, so the new connection starts only after
        // any new address is stored.
        if (mReconnectWs) {
            EchoWebSocketManager.get().disconnect()
            EchoWebSocketManager.get().connect()
            EchoWebSocketManager.get().setDefAirfone()
        }

        //----------无码商品-------------
        LoadNoCodeProTask().exec()


        //拉取标签模板
        tp5Api().priceTagTempList(map()).eq({
            DbManager.getKvDao().put("PRICE_TAG_TEMP_LIST", it.result?.data)
        })
    }


    /**
     * 拉取收银机配置
     */
    private fun loadShopSetConfig() {
        val res = tp5Api().getSetConfig(emptyMap()).execute().body()
        checkResp(res)
        // The !! throws when the body or its result is null, stopping the rest of initialization.
        val setConfig = res?.result!!

        //注册OSD
        ShopConfUtils.get().saveSetConfig(setConfig)
        // The saved config must be stored before OSD setup and sign-in, which read ShopConfUtils.
        initOSD(setConfig.cash_ip)

        //start sxf
        if (!Config.APPLICATION_SXF && setConfig.is_tq_mch == true) {
            val tqTerminalRes = tp5Api().createTqTerminal(emptyMap()).execute().body()
            val tqConfig = tqTerminalRes?.result
            //初始化签到
            getTermialSignIn(setConfig, tqConfig?.mno, tqConfig?.serialNo)
        }
    }


    private fun initOSD(ip: String?) {
        OsdManager.get().setIP(ip)
        // The IP is stored even when null or empty, but the display is initialized only for a
        // non-empty IP.
        if (!TextUtils.isEmpty(ip)) {
            val init = OsdManager.get().init()
            Logger.get().commit("DJ_OSD_INIT_RESULT", init, ip)
            if (init) {
                Log.i("OSD", "setLineNum: " + OsdManager.get().setLineNum(16))
            }
        }
    }


    /**
     * 终端签到
     */
    private fun getTermialSignIn(configResult: SetConfig, mno: String?, serialno: String?) {
        // 执行签到接口
        val task1: SXFTerminalSigninTask =
            object : SXFTerminalSigninTask(mno, serialno) {
                override fun handleQueryResult(sxfResult: SXFRespSigninResult) {

                    // The !! holds because this path is reached only when is_tq_mch is true.
                    // Direct mode is therefore on only when use_direct_connection equals "是".
                    AppUtil.setSXFDirect(if (configResult.is_tq_mch!! && "是" == ShopConfUtils.getConfList()?.use_direct_connection) true else false)

                    setTerminalByShopId(SpUtil.getString("SP_SHOP_ID"),
                        sxfResult.terminalKey,
                        sxfResult.deviceNo,
                        sxfResult.mno)

                    Log.i("SXF", " SP_SXF_TERMINAL_KEY = " + sxfResult.terminalKey)
                    Log.i("SXF", " SP_SXF_TERMINAL_NO = " + sxfResult.deviceNo)
                    Log.i("SXF", " SP_SXF_TERMINAL_MNO = " + sxfResult.mno)
                    Log.i("SXF", " App.isDirect  = " + AppUtil.isSXFDirect())

                }
            }
        TaskManager.addTask(task1)
    }


    /**
     * Keys carry the shop id as suffix, so each shop keeps separate terminal data. A null id is
     * concatenated as the text "null".
     */
    internal fun setTerminalByShopId(
        shopId: String?,
        key: String,
        no: String,
        mno: String,
    ) {
        SpUtil.put("sp_sxf_terminal_key_" + shopId, key)
        SpUtil.put("sp_sxf_terminal_no_" + shopId, no)
        SpUtil.put("sp_sxf_terminal_mno_" + shopId, mno)
    }

    override fun onLoginSucceed() {
    }

    override fun onOffline() {
    }

}
