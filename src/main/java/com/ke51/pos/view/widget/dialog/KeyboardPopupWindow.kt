/*
 * Keyboard popup bound to a TextView. attachTextView saves the view's current text, sizes the
 * popup and shows it above the view. Confirm passes the typed and original text to the callback,
 * and every dismissal writes the original text back.
 */
package com.ke51.pos.view.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.PopKeyboardBinding
import com.ke51.pos.utils.DensityUtils

class KeyboardPopupWindow(ctx: Context) : BaseVMPop<PopKeyboardBinding>(ctx, R.layout.pop_keyboard) {

    internal var originValue: String? = null

    init {
        isOutsideTouchable = true
        elevation = 2f
        setBackgroundDrawable(null)
    }

    /**
     * 点击确定自动关闭弹窗
     * width 以dp计
     */
    fun attachTextView(
        tv: TextView,
        ac: Action2<String, String>,
        height: Int = 0,
        width: Int = 0
    ) {
        // The text is saved before the keyboard edits the view, so dismiss can restore it.
        originValue = tv.text?.toString()
        val b = this.b
        b.keyboard.setTextView(tv)
        b.keyboard.setFirstClick(true)

        b.tvConfirm.clickDebouncing {
            // The text is read before dismiss(), because dismiss resets the TextView to
            // originValue.
            val s = tv.getText().toString()
            dismiss()
            ac.invoke(s, originValue?:"")
        }

        // A custom size applies only when both values are positive.
        if (width > 0 && height > 0) {
            setWidth(DensityUtils.dp2px(width.toFloat()))
            setHeight(DensityUtils.dp2px(height.toFloat()))
        } else {
            setWidth(context.resources.getDimensionPixelSize(R.dimen.dp_100))
            setHeight(context.resources.getDimensionPixelSize(R.dimen.dp_140))
        }

        showPopup(tv)
    }

    /**
     * 在控件上显示弹窗
     * xoff,进行像素微调
     */
    fun showOnAnchor(anchor: View, gravity: Int, xoff: Int = 0, yoff: Int = 0) {
        showAsDropDown(anchor, xoff, yoff, gravity)
    }

    /**
     * 确定输入完成使用
     */
    fun showPopup(view: View, gravity: Int = 0, xoff: Int = 0, yoff: Int = 0) {
        val toolLocation = IntArray(2)
        view.getLocationOnScreen(toolLocation)
        showAtLocation(
            view, gravity,
            toolLocation[0] + view.width / 2 - getWidth() / 2 + xoff, toolLocation[1] - getHeight() + yoff
        )
    }

    override fun dismiss() {
        super.dismiss()
        if (originValue != null) {
            val textView = b.keyboard.getTextView()
            if (textView != null) {
                textView.text = originValue
            }
        }
    }
}
