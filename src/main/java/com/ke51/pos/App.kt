/*
 * Application entry point that, in onCreate, sets the shared instance and then starts crash
 * handling, toasts, the X5 web core, logging, the UI library, the IoT SDK and the cash box in a
 * fixed order. X5 progress is reported through Logger, and the install result is also posted over
 * EventBus as a TbsInitEvent. Every record sent to the log service is stamped with shop id, app
 * version and device serial by an interceptor. Helper methods pad card numbers and read the
 * package version.
 */
package com.ke51.pos

import android.app.Application
import android.content.pm.PackageManager
import com.aliyun.sls.android.sdk.model.Log
import com.facebook.stetho.Stetho
import com.ke51.base.log.Logger
import com.ke51.base.log.SLSLogInterceptor
import com.ke51.pos.module.event.TbsInitEvent
import com.ke51.pos.module.hardware.cashbox.CashBoxManager
import com.ke51.pos.module.upgrade.helper.ToastHelper
import com.ke51.pos.utils.CrashHandler
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.IotSignUtils
import com.ke51.pos.utils.ShopConfUtils
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import com.xuexiang.xui.XUI
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class App : Application() {

    companion object {
        lateinit var instance: App

        var temId: String? = null
    }

    var temId: String? = null

    override fun onCreate() {
        super.onCreate()
        init()
    }

    private fun init() {
        // Set first so code started later in this method can already reach App.instance.
        instance = this
        CrashHandler.getInstance().init(this@App)
        ToastHelper.init(this)
        QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                Logger.log("onViewInitFinished isX5=$arg0")
                // False means the X5 core did not load, and this case is also sent with
                // Logger.commit.
                if (!arg0){
                    Logger.commit("X5\u5185\u6838\u52a0\u8f7d\u5931\u8d25\uff0c\u53ef\u80fd\u4f7f\u7528\u7cfb\u7edf\u5185\u6838")
                }
            }

            override fun onCoreInitFinished() {
                Logger.log("onCoreInitFinished")
            }
        })

        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(p0: Int) {
                Logger.log("onDownloadFinish")
            }

            override fun onInstallFinish(code: Int) {
                Logger.log("onInstallFinish\uff1a{$code}")
                // Subscribers receive the install result code wrapped in a TbsInitEvent.
                EventBus.getDefault().post(TbsInitEvent(code))
            }

            override fun onDownloadProgress(p0: Int) {
                Logger.log("onDownloadProgress")
            }

        })

        // Lets the X5 core download over mobile data as well as over Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true)
        var map: HashMap<String, Any> = HashMap()
        map.put("use_speedy_classloader", true)
        map.put("use_dexloader_service", true)
        QbSdk.initTbsSettings(map)

        initOrmlite()
        Stetho.initializeWithDefaults(this)
        initAliyunLog()
        initXUI()
        initIotSdk()

        CashBoxManager.getInstance(this).init()
    }

    private fun initIotSdk() {
        IotSignUtils.get().init(this)
    }

    private fun initXUI() {
        XUI.init(this) //初始化UI框架
        XUI.debug(false) //关闭UI框架调试日志
    }

    private fun initOrmlite() {

    }

    /**
     * 格式化16进制的获取到的卡号是32位，不足则需要补F
     */
    fun getCardNo(cardNo: String?): String {
        val cardNoStringBuffer = StringBuffer()
        cardNoStringBuffer.append(cardNo)
        // Appends F until the length reaches 32, so a 4-character number gets 28 Fs; input that is
        // already 32 characters or longer is returned unchanged.
        while (cardNoStringBuffer.length < 32) {
            cardNoStringBuffer.append("F")
        }
        return cardNoStringBuffer.toString()
    }

    private fun initAliyunLog() {
        try {
            Logger.initSlsClient(this, "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET")
            Logger.addInterceptor(object : SLSLogInterceptor {
                override fun intercept(log: Log) {
                    // Runs for each log record, adding the shop id, version name and serial as
                    // fields.
                    log.PutContent("shop_id", ShopConfUtils.getShopId())
                    log.PutContent("version", getVersionName())
                    log.PutContent("sn", DeviceUtil.getSn())
                }
            })
            Logger.initCrashReport(this, DeviceUtil.getSn())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The NameNotFoundException from getPackageInfo is passed on to the caller instead of being
     * handled here.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionCode(): Int {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        return packageInfo.versionCode
    }

    fun getVersionName(): String {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // A missing version name gives an empty string.
        return packageInfo.versionName ?: ""
    }
}
