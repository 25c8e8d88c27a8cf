/*
 * Hosts a web page in b.wv and bridges it with device input. The url extra is loaded on create,
 * and BaseJsApi is added as a JavaScript object. Scan-gun reads go to the page's scanEvent
 * handler, and positive weights from the view model's curWeigh are converted to 千克 and sent to
 * weightEvent. The title bar and back handling work as in ProNewAct: leaving finishes the activity
 * and posts RefreshTakeawayBindEvent with the from tag, though the hardware back key posts only
 * when that tag is non-empty.
 */
package com.ke51.pos.view.act

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View

import com.ke51.pos.R
import com.ke51.pos.base.BaseAct
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.other.Browser
import com.ke51.pos.databinding.ActivityWebBinding
import com.ke51.pos.model.WebModel
import com.ke51.pos.module.event.RefreshTakeawayBindEvent
import com.ke51.pos.module.h5.BaseJsApi
import com.ke51.pos.utils.ProductUtils
import com.ke51.pos.vm.WebVM

import org.greenrobot.eventbus.EventBus

class WebAct : BaseAct<ActivityWebBinding, WebVM, WebModel>(R.layout.activity_web), Browser {
    private var mCurWeight: Float = 0f
    private var mIsStable: Boolean = false
    private var mStableTime: Long = 0L
    /**
     * Stays empty unless the intent carries a from extra. open(cnt, url) never sets one.
     */
    var mFrom: String = ""
    override fun afterCreate() {
        intent.getStringExtra("from")?.let {
            mFrom = it
        }
        if (intent.getBooleanExtra("isVisualTitle", false)) {
            b.rlTitle.visibility = View.VISIBLE
            b.tvTitle.text = intent.getStringExtra("titleStr") ?: ""
            b.tvBack.clickDebouncing { //返回
                EventBus.getDefault().post(RefreshTakeawayBindEvent(mFrom))
                finish()
            }
        } else {
            b.rlTitle.visibility = View.GONE
        }
        var url: String? = intent.getStringExtra("url")
        // Without a url extra, nothing is loaded here.
        if (url != null) {
            loadUrl(url)
        }
        b.wv.addJavascriptObject(BaseJsApi(this, b.wv), null)

        registerScanGunEvent {

            // Each scan result is passed as a one-element argument array.
            b.wv.callHandler("scanEvent", arrayOf(it))
        }

        // With this activity as the lifecycle owner, updates arrive only while it is active. Null,
        // zero and negative readings are dropped, so the page gets only positive weights.
        getVM().curWeigh.observe(this) {
            if (it != null && it > 0) {
                // The same unit conversion runs twice: once for the log and once for the page.
                Log.i("WebAct", "weight = " + ProductUtils.getWeightByUnit(it, "千克"))
                b.wv.callHandler("weightEvent", arrayOf(ProductUtils.getWeightByUnit(it, "千克")))
            }
        }

    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Satisfies Browser by loading directly into b.wv. afterCreate also uses it for the url extra.
     */
    override fun loadUrl(url: String) {
        b.wv.loadUrl(url)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {

        // Only the key-up of a first press is taken. Returning true finishes the screen at once,
        // so back never steps through the web view's own history.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP && event?.repeatCount == 0) {
            if ("" != mFrom) {
                EventBus.getDefault().post(RefreshTakeawayBindEvent(mFrom ?: ""))
            }
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    companion object {



        /**
         * 扩展参数
         * @param isVisualTitle:是否可见ActionBar
         * @param titleStr：action bar title
         * @param from：识别页面
         */
        fun open(cnt: Context, url: String, isVisualTitle: Boolean, titleStr: String, from: String) {
            val intent = Intent(cnt, WebAct::class.java)
            intent.putExtra("url", url)
            intent.putExtra("isVisualTitle", isVisualTitle)
            intent.putExtra("titleStr", titleStr)
            intent.putExtra("from", from)
            cnt.startActivity(intent)
        }
        /**
         * Sets only the url, so the page opens without a title bar and with an empty from tag.
         */
        fun open(cnt: Context, url: String) {
            val intent = Intent(cnt, WebAct::class.java)
            intent.putExtra(
                "url",
                url
            )
            cnt.startActivity(intent)
        }
    }

}
