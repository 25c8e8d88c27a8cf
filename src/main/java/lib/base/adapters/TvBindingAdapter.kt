/*
 * Binding adapters that style a TextView: a font looked up by resource name, touch scrolling,
 * underline, typeface style, compound drawables sharing one size and tint, and text in which up to
 * two substrings get spans. span_dynamic_text_and_color keeps its SpannableStringBuilder in the
 * view's tag and reuses it on each later bind, clearing the old spans and replacing the text. If
 * the tag holds any other object, a new builder is created and written over the tag.
 */
package lib.base.adapters

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter

import com.blankj.utilcode.util.Utils

@BindingAdapter("tv_fontFamilyStr")
fun update_tv_fontFamily(
    tv: TextView,
    fontFamily: String?,
) {
    if (fontFamily.isNullOrEmpty()) {
        return
    }
    // Any exception from the lookup or the font load is swallowed, and the current typeface stays.
    try {
        // getIdentifier returns 0 when the app package has no font resource of that name; the
        // typeface is then left unchanged.
        val fontId =
            Utils.getApp().resources.getIdentifier(
                fontFamily,
                "font",
                Utils.getApp().packageName,
            )
        if (fontId != 0) {
            val typeface = ResourcesCompat.getFont(tv.context, fontId)
            tv.typeface = typeface
        }
    } catch (e: Exception) {
    }
}

/**
 * tv设置滚动
 * @param can_scroll
 */
@BindingAdapter("bind_tv_can_scroll")
fun set_tv_can_scroll(
    tv: TextView,
    can_scroll: Boolean,
) {
    tv.isVerticalScrollBarEnabled = true
    // The movement method lets the text scroll by touch when it is taller than the view, and the
    // scrollbar shows the position.
    tv.movementMethod = ScrollingMovementMethod.getInstance()
}

/**
 * 设置text下划线
 * @param underLine
 */
@BindingAdapter("bind_tv_set_underline_flag")
fun formatStr(
    tv: TextView,
    underLine: Boolean?,
) {
    if (underLine == true) {
        // The other existing paint flags are kept; the underline flag is turned on (with
        // anti-aliasing) or off.
        tv.paint.flags = tv.paint.flags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    } else {
        // Only the underline bit is cleared; anti-aliasing turned on by an earlier true stays on.
        tv.paint.flags = tv.paint.flags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }
}

@BindingAdapter(
    requireAll = false,
    value = ["bind_tv_textStyle"],
)
fun set_tv_textStyle(
    tv: TextView,
    textStyle: Int,
) {
    // A null typeface with a style uses the default family in that style, e.g. Typeface.BOLD.
    tv.setTypeface(null, textStyle)
}

@BindingAdapter(
    requireAll = false,
    value = [
        "bind_tv_drawable_left",
        "bind_tv_drawable_right",
        "bind_tv_drawable_top",
        "bind_tv_drawable_bottom",
        "bind_tv_drawable_color",
        "bind_tv_drawable_wh",
        "bind_tv_drawable_width",
        "bind_tv_drawable_height",
    ],
)
fun setDrawableStartImg(
    tv: TextView,
    left: Drawable? = null,
    right: Drawable? = null,
    top: Drawable? = null,
    bottom: Drawable? = null,
    drawableColor: Int? = null,
    drawableWh: Float? = null,
    drawableWidth: Float? = null,
    drawableHeight: Float? = null,
) {
    val left_res: Drawable? = left
    val right_res: Drawable? = right
    val top_res: Drawable? = top
    val bottom_res: Drawable? = bottom
    var dWidth: Int
    var dHeight: Int
    // One drawableWh sets both sides and wins over the separate width and height.
    if (drawableWh != null) {
        dWidth = drawableWh.toInt()
        dHeight = drawableWh.toInt()
    } else {
        dWidth = drawableWidth?.toInt() ?: 0
        dHeight = drawableHeight?.toInt() ?: 0
    }
    // A given size applies to every drawable; a side without a size keeps each drawable's
    // intrinsic size.
    val setSize = { d: Drawable -> d.setBounds(0, 0, if (dWidth > 0) dWidth else d.intrinsicWidth, if (dHeight > 0) dHeight else d.intrinsicHeight) }
    // With drawableWidth 20 and no height, a 32×32 drawable gets bounds 20×32.
    left_res?.let(setSize)
    right_res?.let(setSize)
    top_res?.let(setSize)
    bottom_res?.let(setSize)
    if (drawableColor != null && drawableColor != 0) {
        if (left_res != null) {
            // mutate keeps the tint from changing other drawables that share this drawable's
            // state, such as other uses of the same resource.
            val mdraw = left_res.mutate()
            if (mdraw != null) {
                mdraw.colorFilter = PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
        if (right_res != null) {
            val mdraw = right_res.mutate()
            if (mdraw != null) {
                mdraw.colorFilter = PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
        if (top_res != null) {
            val mdraw = top_res.mutate()
            if (mdraw != null) {
                mdraw.colorFilter = PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
        if (bottom_res != null) {
            val mdraw = bottom_res.mutate()
            if (mdraw != null) {
                mdraw.colorFilter = PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }
    // setCompoundDrawables draws each drawable at the bounds set above, so every given drawable
    // needs them; the argument order is left, top, right, bottom.
    tv.setCompoundDrawables(left_res, top_res, right_res, bottom_res)
}

@BindingAdapter(
    requireAll = false,
    value = [
        "bind_tv_raw_text",
        "bind_tv_span1_dynamic_text",
        "bind_tv_span1_dynamic_text_color",
        "bind_tv_span1_bg_color_int",
        "bind_tv_span1_text_style",
        "bind_tv_span1_dynamic_text_size_px",
        "bind_tv_span2_dynamic_text",
        "bind_tv_span2_dynamic_text_color",
    ],
)
/**
 * Worked case: rawText "Total 5 items" with span text "5" gives start 6 and end 7, so the spans
 * cover only that character.
 */
fun span_dynamic_text_and_color(
    tv: TextView,
    rawText: String?,
    span1DynamicText: Any?,
    span1TextColor: Int = 0,
    span1BgColor: Int = 0,
    span1BoldStyle: Int? = null,
    span1TextSizePx: Float? = null,
    dynamic_text2: Any? = null,
    text2_color: Int = 0,
) {
    val dynamic_str1 = span1DynamicText?.let { it.toString() }
    // A missing or empty span text shows the raw text plain, with "" in place of null.
    if (TextUtils.isEmpty(dynamic_str1)) {
        tv.text = rawText ?: ""
        return
    }
    // Reached only when span text is present; with no raw text there is nothing to place a span
    // on.
    if (TextUtils.isEmpty(rawText)) {
        tv.text = ""
        return
    }
    val startTextIndex = TextUtils.indexOf(rawText, dynamic_str1)
    // If the span text does not occur in rawText, the raw text is shown plain.
    if (startTextIndex == -1) {
        tv.text = rawText
        return
    }
    val endTextIndex = startTextIndex + dynamic_str1!!.length
    val str: SpannableStringBuilder?
    val textBuilder = tv.getTag()
    if (textBuilder is SpannableStringBuilder) {
        str = textBuilder
        // Spans from the previous bind are cleared before the text is replaced, so none carry over
        // to the new text.
        str.clearSpans()
        str.replace(0, str.length, rawText)
    } else {
        str = SpannableStringBuilder(rawText)
        tv.tag = str
    }
    // The size is in pixels; values of 1 or less are skipped.
    if (span1TextSizePx != null && span1TextSizePx > 1f) {
        str!!.setSpan(
            AbsoluteSizeSpan(span1TextSizePx.toInt()),
            startTextIndex,
            endTextIndex,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
    }
    // For background and text colour, a value of 0 means no span for that attribute.
    if (span1BgColor != 0) {
        str!!.setSpan(
            BackgroundColorSpan(span1BgColor),
            startTextIndex,
            endTextIndex,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
    }
    if (span1TextColor != 0) {
        str!!.setSpan(
            ForegroundColorSpan(span1TextColor),
            startTextIndex,
            endTextIndex,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
    }
    // Takes Typeface style values, e.g. bold.
    if (span1BoldStyle != null) {
        str!!.setSpan(
            StyleSpan(span1BoldStyle),
            startTextIndex,
            endTextIndex,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
    }

    val dynamic_str2 = dynamic_text2?.let { it.toString() }
    if (!TextUtils.isEmpty(dynamic_str2)) {
        // The second text is searched after the first span text, then from the start of rawText.
        var startIndex = rawText!!.indexOf(dynamic_str2!!, endTextIndex, false);
        if (startIndex < 0) startIndex = rawText.indexOf(dynamic_str2, 0, false);
        if (startIndex >= 0) {
            val endTextIndex = startIndex + dynamic_str2!!.length
            // The second span uses text2_color when it is non-zero, otherwise the first span's
            // colour.
            str!!.setSpan(
                ForegroundColorSpan(if (text2_color != 0) text2_color else span1TextColor),
                startIndex,
                endTextIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            );
        }
    }
    tv.text = str
}
