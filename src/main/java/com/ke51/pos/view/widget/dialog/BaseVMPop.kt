/*
 * Base popup that inflates a data-binding layout in its constructor and makes its root the popup
 * content, so subclass init blocks can already use b.
 */
package com.ke51.pos.view.widget.dialog

import android.content.Context
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

open class BaseVMPop<B : ViewDataBinding>: BasePopupWindow {

    private var layoutId: Int = 0
    protected lateinit var b: B

    constructor(context: Context, layoutId: Int) : super(context) {
        this.layoutId = layoutId
        bindContentView(layoutId)
        baseInit()
    }

    private fun bindContentView(layoutId: Int) {
        b = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false)
        contentView = b.root
    }


}
