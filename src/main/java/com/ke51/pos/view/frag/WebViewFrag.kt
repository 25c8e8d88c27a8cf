/*
 * Hosts an H5 page in a Tencent X5 WebView and bridges native events into it through callHandler.
 * afterCreate clears the web cache when the stored H5 version changes, installs a client that logs
 * load errors, and registers the JS API object. It then replays any URL that was set before the
 * view existed, and forwards scan-gun codes. loadUrl reads the URL's query parameters to decide
 * whether to watch the shared IC card manager. Read results come back through onReadSuccess, and
 * the watcher is removed on destroy.
 */
package com.ke51.pos.view.frag

import android.text.TextUtils
import android.util.Log
import com.ke51.base.log.Logger
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.base.other.Browser
import com.ke51.pos.databinding.FragWebBinding
import com.ke51.pos.model.WebModel
import com.ke51.pos.module.event.RefreshWebEvent
import com.ke51.pos.module.h5.BaseJsApi
import com.ke51.pos.module.hardware.ic.ICCardManager
import com.ke51.pos.module.hardware.ic.ICReader
import com.ke51.pos.module.hardware.ic.IReaderListener
import com.ke51.pos.vm.WebVM
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("UNCHECKED_CAST")
class WebViewFrag : BaseFrag<FragWebBinding, WebVM, WebModel>(R.layout.frag_web), Browser, IReaderListener {

    /**
     * Unused here; card reads arrive through the IReaderListener callbacks registered on mICMng.
     */
    private var mReader: ICReader? = null
    /**
     * Non-null once a reader has been opened; closeICReader only removes the watcher and leaves
     * this set.
     */
    private var mICMng: ICCardManager? = null
    /**
     * Kept so a URL passed before the fragment is added can be loaded later in afterCreate.
     */
    private var mUrl: String? = null
    /**
     * Concatenation of every cause already committed by log, so each error kind is reported once
     * per fragment instance.
     */
    private var alreadyCommit = ""
    private lateinit var jsApi: BaseJsApi

    override fun initData() {

    }

    override fun afterCreate() {
        // When a newer H5 version is recorded, the cache is cleared including disk files, then the
        // new version is stored so the clear happens only once per version.
        val latestVer = m.kvDao().get("LATEST_H5_VERSION")
        if (latestVer.isNotNullOrEmpty() && m.kvDao().get("H5_VERSION") != latestVer) {
            b.wv.clearCache(true)
            m.kvDao().put("H5_VERSION", latestVer)
        }
        // The overrides keep the default handling and add one-time error reporting through log.
        b.wv.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                log("onReceivedSslError", "$view", "$handler", "$error")
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                log("onReceivedError", "$view", "$request", "$error")
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                response: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, response)
                log("onReceivedHttpError", "$view", "$request", "$response")
            }
        }
        jsApi = BaseJsApi(context, b.wv)
        // Registered before the replayed loadUrl below so the page can reach the JS API as soon as
        // it loads.
        b.wv.addJavascriptObject(jsApi, null)
        // Replays a URL that loadUrl stored while isAdded was still false.
        mUrl?.let { loadUrl(it) }
        registerScanGunEvent { code ->
            b.wv.callHandler("scanEvent", arrayOf(code))
        }

    }

    /**
     * Commits only the first occurrence of each cause; later calls with the same cause are
     * dropped.
     */
    private fun log(cause: String, vararg args: Any?) {
        if(!alreadyCommit.contains(cause)) {
            alreadyCommit += cause
            Logger.commit(cause, args)
        }
    }

    override fun loadUrl(url: String) {
        // Stored before the isAdded check so afterCreate can load it once the view exists.
        mUrl = url
        if (!isAdded) return
        b.wv.loadUrl(url)

        val params = getUrlParams(url)
        if (params.isNotEmpty()) Logger.log("url参数: $params")
        // A missing ic_enable counts as "0", so a URL without it detaches any open reader;
        // "ic_enable=1" attaches one.
        if (params["ic_enable"] ?: "0" == "1") {
            val interval = params["ic_interval"]
            openIcReader(interval?.toInt() ?: 0)
        } else {
            if (mICMng != null) closeICReader()
        }
    }

    private fun openIcReader(interval: Int = 5000) {
        // Removes the existing registration first so this fragment is never added as a watcher
        // twice.
        if (mICMng != null) closeICReader()

        mICMng = ICCardManager.get()
        // The manager is shared through get(), so it is opened only when it is not already
        // running.
        if (!mICMng!!.isRunning) {
            mICMng!!.open()
        }
        mICMng!!.addWatcher(this)
    }

    /**
     * Detaches only this listener; failures are logged and swallowed so teardown continues.
     */
    private fun closeICReader() {
        try {
            mICMng!!.removeWatcher(this)
        } catch (e: Exception) {
            Logger.log("关闭读卡器失败: ${e.message}")
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the shared manager would keep calling back into a destroyed fragment.
        if (mICMng != null) closeICReader()
    }

    fun callHandler(method: String, params: Array<Any>?) {
        b.wv.callHandler(method, params)
    }

    private fun getUrlParams(url: String): Map<String, String> {
        return m.getParams(url)
    }

    /**
     * 刷新收货中的ui
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshWebEvent) {
        // Matches by substring, so any event name containing "refreshIncoming" triggers the page
        // refresh.
        if (event.name.contains("refreshIncoming"))
            b.wv.callHandler("refreshIncoming", arrayOf())
    }

    /**
     * [ic_enable = 1] 时读卡成功的回调
     */
    override fun onReadSuccess(no: String?) {
        // The reader may call back off the main thread; WebView calls are posted to the UI thread
        // and sent only while the fragment is visible and the number is non-empty.
        runOnUiThread {
            if (isVisible && !TextUtils.isEmpty(no) && no != null) {
                Log.i("这边的号码", no)
                b.wv.callHandler("icReaderEvent", arrayOf(no))
            }
        }
    }

    override fun onReadFailed(msg: String?) {
    }
}
