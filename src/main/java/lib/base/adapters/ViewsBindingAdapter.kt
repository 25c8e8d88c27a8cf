/*
 * Data binding adapters that turn custom XML attributes into view behaviour: debounced clicks with
 * a larger touch area, LinearLayout dividers, width and height matching, visibility driven by
 * booleans or text emptiness, fixed layout sizes and a maximum height. Each function stands alone
 * and shares no state with the others. With requireAll = false, any subset of an adapter's
 * attributes may be set, and the unset ones arrive as their type's default, such as null.
 */
package lib.base.adapters

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ke51.pos.base.ext.pt2pxF

/**
 * @param throttle_duration：不为空时作为防抖的间隔，为空时使用默认的防抖间隔
 */
@BindingAdapter(
    value = arrayOf(
        "throttle_First_Click",
        "throttle_click_duration",
        //expendedTouchArea
        "throttle_click_expand_area",
        "throttle_click_expand_area_left",
        "throttle_click_expand_area_top",
        "throttle_click_expand_area_right",
        "throttle_click_expand_area_bottom"
    ), requireAll = false
)
/**
 * The click always passes through ClickUtils debouncing, and the listener may be null. The touch
 * area is enlarged either on every side or on the single sides given.
 */
fun View.setClickDebouncing(
    listener: View.OnClickListener?,
    throttle_duration: Int? = null,
    expandClickArea: Float? = null,
    areaLeft: Float? = null,
    areaTop: Float? = null,
    areaRight: Float? = null,
    areaBottom: Float? = null
) {
    //对按钮开启防双击效果
    throttle_duration?.let { //如果不为null 就代表需要全局节流点击
        // A set throttle_click_duration is used as the debounce interval in milliseconds.
        ClickUtils.applyGlobalDebouncing(this@setClickDebouncing, it.toLong()) {
            listener?.onClick(this@setClickDebouncing)
        }
    } ?: run {
        // With no duration, ClickUtils falls back to its own default interval.
        ClickUtils.applyGlobalDebouncing(this@setClickDebouncing) {
            listener?.onClick(this@setClickDebouncing)
        }
    }

    //扩展按钮的点击区域
    if (expandClickArea != null && expandClickArea > 0) {
        // A positive uniform expansion, such as 10.5, is truncated to 10 and applied to all sides,
        // and any per-side values are then ignored.
        ClickUtils.expandClickArea(
            this@setClickDebouncing, expandClickArea.toInt()
        )
    } else {
        // Per-side expansion runs only if at least one side is given, and the missing sides expand
        // by 0.
        if (areaLeft != null || areaTop != null || areaRight != null || areaBottom != null) {
            ClickUtils.expandClickArea(
                this@setClickDebouncing, areaTop?.toInt() ?: 0,
                areaLeft?.toInt() ?: 0,
                areaRight?.toInt() ?: 0,
                areaBottom?.toInt() ?: 0
            )
        }
    }
}


@BindingAdapter(
    value = arrayOf(
        "linearLayout_divider_color",
        "linearLayout_divider_size",


        ), requireAll = false
)
fun LinearLayout.set_linearLayout_divider(
    dividerColor: Int,
    size: Float?,
) {
    GradientDrawable().apply {
        setColor(dividerColor)
        // Sizes below 1 fall back to 1.pt2pxF(). For example, 0.5 gives 1.pt2pxF(), while 3 stays
        // 3 and later becomes an int of 3.
        val show_size = when (size) {
            null -> {
                1.pt2pxF()
            }
            else -> {
                if (size < 1) 1.pt2pxF() else size
            }
        }
        // The divider's thickness lies along the orientation, so a horizontal layout gets a 3×0
        // drawable and a vertical one gets a 0×3 drawable.
        when (this@set_linearLayout_divider.orientation) {
            LinearLayout.HORIZONTAL -> {
                setSize(show_size.toInt(), 0)
            }
            else -> {
                setSize(0, show_size.toInt())
            }
        }
        // dividerDrawable only sets the drawable. Whether dividers are drawn still depends on the
        // layout's showDividers setting.
        dividerDrawable = this
    }
}


//宽度强制和高度一致，或高度强制和宽度一致
@BindingAdapter(
    value = arrayOf("bind_width_follow_height_same", "bind_height_follow_width_same"),
    requireAll = false
)
/**
 * The real width and height are known only after layout, so the copy waits for the first global
 * layout pass.
 */
fun View.set_view_width_heigt_same(width_follow_height_same: Boolean?, height_follow_width_same: Boolean?) {
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so it runs only once. Without this, each
            // requestLayout would fire it again.
            this@set_view_width_heigt_same.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // If both flags are true, only the width follows the height.
            when {
                width_follow_height_same == true -> {
                    this@set_view_width_heigt_same.layoutParams.width = this@set_view_width_heigt_same.height
                }
                height_follow_width_same == true -> {
                    this@set_view_width_heigt_same.layoutParams.height = this@set_view_width_heigt_same.width
                }
            }
            this@set_view_width_heigt_same.requestLayout()
        }
    })
}


@BindingAdapter("bind_view_selected")
fun View.setViewSelected(bind_view_selected: Boolean?) {
    // A null value clears the selected state.
    this.isSelected = bind_view_selected ?: false
}

@BindingAdapter("bind_view_height_same_statusBar")
fun View.setViewHeightSameStatusBar(bind_view_selected: Boolean?) {
    this.layoutParams
}

/**
 * 设置view的高宽比：layout_constraintDimensionRatio="H"需要开发者写
 *
 */
@BindingAdapter("bind_constraint_ratio")
fun View.setViewRadio(bind_constraint_ratio: String?) {
    // A null or blank ratio leaves the layout params untouched.
    if (bind_constraint_ratio.isNullOrBlank()) return
    // The view must sit directly inside a ConstraintLayout, or the cast throws ClassCastException.
    this.layoutParams.apply {
        //需要开发者再XML中标注 。不然；（ConstraintLayout.LayoutParams ） a cast
        (this as ConstraintLayout.LayoutParams).dimensionRatio = bind_constraint_ratio
        this@setViewRadio.layoutParams = this
    }

}


@BindingAdapter(
    value = arrayOf("bind_max_height_size", "bind_max_height_ratio_of_screen"),
    requireAll = false
)
fun ViewGroup.bindSetViewMaxHeight(size: Float = 0f, ratioOfScreen: Float = 0f) {
    var maxHeight = size
    // A ratio strictly between 0 and 1 overrides size. For example, 0.5 on a 2000 px screen gives
    // 1000, while a ratio of 0 or 1 keeps size.
    if (ratioOfScreen > 0 && ratioOfScreen < 1) {
        maxHeight = ScreenUtils.getAppScreenHeight() * ratioOfScreen

    }
    // Only a negative result is skipped. A zero still reaches the ConstraintLayout branch.
    if (maxHeight < 0) return
    when (this) {
        is ConstraintLayout -> {
            (this as? ConstraintLayout)!!.maxHeight = maxHeight.toInt()
        }
        is FrameLayout -> {
        }
    }
}

@BindingAdapter("bind_invisible_if_text_empty")
fun View.bind_invisible_text_empty(text: CharSequence?) {
    // The view keeps its space while it is hidden.
    visibility = if (TextUtils.isEmpty(text)) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("bind_visible_if_text_empty")
fun View.bind_visible_if_text_empty(text: CharSequence?) {
    // The view shows when the text is empty, which is the reverse of the neighbouring adapters.
    visibility = if (TextUtils.isEmpty(text)) View.VISIBLE else View.GONE
}

@BindingAdapter("bind_gone_if_text_empty")
fun View.visibleOrGoneForStr(text: CharSequence?) {
    visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
}

@BindingAdapter(value = ["bind_gone"], requireAll = true)
fun View.bindViewGone(isGone: Boolean?) {
    // Null counts as not gone, so the view becomes visible.
    visibility = if (isGone == true) View.GONE else View.VISIBLE
}

@BindingAdapter("bind_invisible")
fun View.bind_invisible(isInVisible: Boolean?) {
    visibility = if (isInVisible == true) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("bind_visible_or_invisible")
fun View.bindVisible_or_invisible(isVisible: Boolean?) {
    visibility = if (isVisible == true) View.VISIBLE else View.INVISIBLE

}

@BindingAdapter("bind_visible")
fun View.bindVisible(isVisible: Boolean?) {
    // Null returns before the assignment, so the current visibility is kept.
    visibility = when (isVisible) {
        true -> View.VISIBLE
        false -> View.GONE
        else -> return
    }

}

@BindingAdapter(
    value = arrayOf("bind_layout_width", "bind_layout_height", "bind_layout_wh"),
    requireAll = false
)
/**
 * Values are pixels truncated to ints. wh sets a square, for example 48.7 gives 48×48, and wh
 * takes precedence over the separate width and height.
 */
fun View.bind_layout_width_height(width: Float?, height: Float?, wh: Float?) {
    layoutParams.apply {
        wh?.let {
            this.height = it.toInt()
            this.width = it.toInt()
        } ?: let {
            // A null or zero dimension leaves the existing layout value as it is.
            if (height != null && height != 0F) {
                this.height = height.toInt()
            }
            if (width != null && width != 0F) {
                this.width = width.toInt()
            }
        }

        // Assigning the params back through setLayoutParams requests a new layout, so the new size
        // takes effect.
        this@bind_layout_width_height.layoutParams = this
    }
}

/**
 * isGone  如果没有传就不进入该方法
 */
@BindingAdapter(value = ["bind_gone"])
fun bindIsGone(view: View, isGone: Boolean?) {
    // A null value returns early and leaves visibility unchanged.
    isGone ?: return
    view.visibility = if (isGone) View.GONE else View.VISIBLE
}
