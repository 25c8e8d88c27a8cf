/*
 * View extensions for debounced or enlarged click targets, visibility changes, size and margin
 * edits, animated width and height, RecyclerView item spacing and immersive full screen. Most
 * accept a null receiver and return the same view, so calls can be chained. Size and margin
 * helpers treat Int.MAX_VALUE as "leave unchanged". The animations push each frame through
 * widthHeight.
 */
package com.ke51.pos.base.ext

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.ke51.pos.utils.DensityUtils
import com.ke51.pos.view.adapter.RecyclerViewSpacesItemDecoration
import java.util.HashMap

fun View?.clickDebouncing(clickListener: () -> Unit) {
    if (this == null) return
    clickListener.let {
        // Clicks on this view that come within 500 ms of the last accepted one are ignored.
        ClickUtils.applySingleDebouncing(this, 500) { clickListener() }
    }
}

/**
 * The same as [View.clickDebouncing], with the view as the first argument.
 */
@JvmName("clickDebouncingView")
fun clickDebouncing(view: View?, func: () -> Unit) = view.clickDebouncing(func)

fun View?.clickExpandClickArea(expandClickArea: Int = 0, clickListener: View.OnClickListener){
    if (this == null) return
    setOnClickListener(clickListener)
    if (expandClickArea > 0) {
        // The extra area is given in pt and converted to pixels. A value of 0 or less leaves the
        // touch area unchanged.
        ClickUtils.expandClickArea(this, expandClickArea.pt2px())
    }
}

fun View?.setInvisible(): View? = this?.apply { visibility = View.INVISIBLE }

fun View?.setGone(): View? = this?.apply { visibility = View.GONE }

fun View?.setShow(): View? = this?.apply { visibility = View.VISIBLE }

fun View?.getSpecChildAt(index: Int): View? = (this as? ViewGroup)?.getChildAt(index)

fun View.longClick(action: (View) -> Boolean) {
    if (this is TextView){
        // The span-aware listener consumes all touches and calls performLongClick itself, so the
        // long-click listener set below still receives long presses.
        setOnTouchListener(FixClickSpanTouchListener())
    }
    setOnLongClickListener { action(it) }
}

fun View?.widthHeight(width: Int = Int.MAX_VALUE, height: Int = Int.MAX_VALUE): View? {
    return this?.apply {
        // With no existing params, it starts from MATCH_PARENT width and WRAP_CONTENT height.
        // Assigning the params back at the end requests a new layout.
        val layoutParams = this.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (width != Int.MAX_VALUE) layoutParams.width = width
        if (height != Int.MAX_VALUE) layoutParams.height = height
        this.layoutParams = layoutParams
    }
}

fun View.margin(
    leftMargin: Int = Int.MAX_VALUE, topMargin: Int = Int.MAX_VALUE,
    rightMargin: Int = Int.MAX_VALUE, bottomMargin: Int = Int.MAX_VALUE
): View {
    // Throws if the params are null or not MarginLayoutParams, so the parent layout must support
    // margins.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    if (leftMargin != Int.MAX_VALUE) params.leftMargin = leftMargin
    if (topMargin != Int.MAX_VALUE) params.topMargin = topMargin
    if (rightMargin != Int.MAX_VALUE) params.rightMargin = rightMargin
    if (bottomMargin != Int.MAX_VALUE) params.bottomMargin = bottomMargin
    layoutParams = params
    return this
}

fun View.animateWidth(targetValue: Int,
                      duration: Long = 400,
                      listener: Animator.AnimatorListener? = null,
                      action: ((Float) -> Unit)? = null) {
    // Reading width inside post lets any pending layout pass finish first, so the animation starts
    // from the laid-out width.
    post {
        val anim = ValueAnimator.ofInt(width, targetValue)
        anim.addUpdateListener {
            val value = it.animatedValue as Int
            // Each frame writes the current value as the width. The action receives the eased
            // fraction, so animating from 100 to 300, a fraction of 0.5 gives a width of 200.
            widthHeight(width = value)
            action?.invoke(it.animatedFraction)
        }
        listener?.also { anim.addListener(listener) }
        anim.setDuration(duration)
        anim.start()
    }
}

fun View.animateHeight(targetValue: Int,
                      duration: Long = 400,
                      listener: Animator.AnimatorListener? = null,
                      action: ((Float) -> Unit)? = null) {
    post {
        val anim = ValueAnimator.ofInt(height, targetValue)
        anim.addUpdateListener {
            val value = it.animatedValue as Int
            // This works like animateWidth, but changes only the height.
            widthHeight(height  = value)
            action?.invoke(it.animatedFraction)
        }
        listener?.also { anim.addListener(listener) }
        anim.setDuration(duration)
        anim.start()
    }
}

fun View?.disableClick(){
    if (this == null) return
    isClickable = false
    setOnClickListener(null)
}

/**

 * view 处于GONE状态

 */

fun View?.gone(): View? {

    this?.apply {

        if (this.visibility != View.GONE) {

            this.visibility = View.GONE

        }

    }

    return this

}



/**

 * view 处于INVISIBLE状态

 */

fun View?.invisible(): View? {

    this?.apply {

        if (this.visibility != View.INVISIBLE) {

            this.visibility = View.INVISIBLE

        }

    }

    return this

}



/**

 * view 处于VISIBLE状态

 */

fun View?.visible(): View? {

    this?.apply {

        if (this.visibility != View.VISIBLE) {

            this.visibility = View.VISIBLE

        }

    }

    return this

}

/**
 * rv使用默认分割间距
 */
fun RecyclerView?.setItemSpec(top: Float = 0f, bottom: Float = 0f, left: Float = 0f, right: Float = 0f) {
    // Each side is converted from dp to pixels under a fixed key. Each call adds another
    // decoration rather than replacing an earlier one.
    val params = HashMap<String, Int>().apply {
        this["top_decoration"] = DensityUtils.dp2px(top)
        this["bottom_decoration"] = DensityUtils.dp2px(bottom)
        this["left_decoration"] = DensityUtils.dp2px(left)
        this["right_decoration"] = DensityUtils.dp2px(right)
    }
    this?.addItemDecoration(RecyclerViewSpacesItemDecoration(params))
}


/**
 * IMMERSIVE keeps the bars hidden until the user swipes from an edge. The LAYOUT flags let content
 * extend under where the bars would be, so it does not shift when they appear.
 */
fun Activity.hideSystemUI() {
    //隐藏状态栏和导航栏，沉浸式全屏
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_FULLSCREEN // hide statusBar
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) // hide navigationBar
}
