/*
 * Screen opened through open() with intent extras for the url, title-bar visibility, title text
 * and a from tag. afterCreate reads the extras, shows or hides the title bar, and registers an
 * empty scan-gun handler. Leaving by the title's back button, or by the hardware back key,
 * finishes the screen and posts RefreshTakeawayBindEvent carrying the from tag to EventBus
 * subscribers. The key path posts only when that tag is non-empty.
 */
package com.ke51.pos.view.act

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View

import com.ke51.pos.R
import com.ke51.pos.base.BaseAct
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.ActivityProNewBinding
import com.ke51.pos.model.ProNewModel
import com.ke51.pos.module.event.RefreshTakeawayBindEvent
import com.ke51.pos.vm.ProNewVM

import org.greenrobot.eventbus.EventBus

class ProNewAct : BaseAct<ActivityProNewBinding, ProNewVM, ProNewModel>(R.layout.activity_pro_new) {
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
        // A missing extra reads as false, so screens started by open(cnt, url) have no title bar.
        if (intent.getBooleanExtra("isVisualTitle", false)) {
            bind.rlTitle.visibility = View.VISIBLE
            bind.tvTitle.text = intent.getStringExtra("titleStr") ?: ""
            // This path posts the event unconditionally. The title bar shows only when the
            // five-argument open set the extra, and that call also supplies a from tag.
            bind.tvBack.clickDebouncing { //返回
                EventBus.getDefault().post(RefreshTakeawayBindEvent(mFrom))
                finish()
            }
        } else {
            bind.rlTitle.visibility = View.GONE
        }
        var url: String? = intent.getStringExtra("url")
        registerScanGunEvent {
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

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {

        // Only the key-up of a first press is taken, so the key-down and auto-repeats fall through
        // to super. Returning true stops the default back handling from also running.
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
            val intent = Intent(cnt, ProNewAct::class.java)
            intent.putExtra("url", url)
            intent.putExtra("isVisualTitle", isVisualTitle)
            intent.putExtra("titleStr", titleStr)
            intent.putExtra("from", from)
            cnt.startActivity(intent)
        }
        /**
         * Sets only the url, so the screen opens without a title bar and with an empty from tag.
         */
        fun open(cnt: Context, url: String) {
            val intent = Intent(cnt, ProNewAct::class.java)
            intent.putExtra(
                "url",
                url
            )
            cnt.startActivity(intent)
        }
    }
}
