/*
 * Hosts the payment settings H5 page in a WebView, with a BaseJsApi bridge added before loading
 * the model's handoverUrl. The page is reloaded through its "reload" handler each time the
 * fragment is shown again.
 */
package com.ke51.pos.view.frag.setchild

import android.view.KeyEvent
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.other.Browser
import com.ke51.pos.databinding.FragPaysetBinding
import com.ke51.pos.model.PaySetModel
import com.ke51.pos.module.h5.BaseJsApi
import com.ke51.pos.vm.PaySetVM

class PaySetFrag : BaseFrag<FragPaysetBinding, PaySetVM, PaySetModel>
    (R.layout.frag_payset), Browser {

    override fun afterCreate() {
        b.wv.run {
            addJavascriptObject(BaseJsApi(act, this), null)
            loadUrl(m.handoverUrl)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            b.wv.callHandler("reload", null as Array<Any?>?)
        }
    }

    /**
     * Passes every key event to BaseFrag, so the back key gets no exit prompt here.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return super.dispatchKeyEvent(event)
    }

    override fun initData() {
        // empty
    }

    override fun loadUrl(url: String) {
        b.wv.loadUrl(url)
    }
}
