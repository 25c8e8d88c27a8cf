/*
 * Hosts the print settings H5 page in a WebView, with a BaseJsApi bridge added before loading the
 * address from the model's getPrintSetUrl.
 */
package com.ke51.pos.view.frag.setchild

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.other.Browser
import com.ke51.pos.databinding.FragPrintSetBinding
import com.ke51.pos.model.device.PrintSetModel
import com.ke51.pos.module.h5.BaseJsApi
import com.ke51.pos.vm.device.PrintSetVM

class PrintSetFrag : BaseFrag<FragPrintSetBinding, PrintSetVM, PrintSetModel>(R.layout.frag_print_set), Browser {

	override fun afterCreate() {
		b.wv.run {
			addJavascriptObject(BaseJsApi(act, this), null)
			loadUrl(m.getPrintSetUrl())
		}
	}

	override fun initData() {
		// empty
	}

	/**
	 * Implements Browser by loading the given address into this fragment's WebView.
	 */
	override fun loadUrl(url: String) {
		b.wv.loadUrl(url)
	}
}
