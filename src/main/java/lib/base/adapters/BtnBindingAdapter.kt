/*
 * Builds button looks for data binding. Each set_btnN_style_orange adapter picks one of four color
 * schemes, strips padding from untagged Buttons, sets a state-aware background and sets the text
 * colors. create_btn_bg_drawable makes normal, pressed and disabled GradientDrawables through
 * getGdByColors or getGdByColor, adds a border for scheme 2, applies corner radii and wraps the
 * three in a StateListDrawable. create_btn_text_color_drawable supplies the text colors through
 * getBtnTextColorStateList. Two further adapters put a top drawable on a RadioButton.
 */
package lib.base.adapters

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.blankj.utilcode.util.ColorUtils.getColor
import com.ke51.pos.R

import kotlin.math.min

/**
 * Scheme selectors shared by the background and text-color builders; any value other than 2, 3 or
 * 4 gets the scheme 1 colors.
 */
private const val flag_btn1_bg=1
private const val flag_btn2_border=2
private const val flag_btn3_bg=3
private const val flag_btn4_gradient=4

/**
 * Density is read once from the system display metrics, not from a view's context. dp1 rounds it
 * to whole pixels (2.75 + 0.5 = 3.25 gives 3) and is the scheme 2 stroke width.
 */
var dp1F =  Resources.getSystem().displayMetrics.density
var dp1 = (dp1F + 0.5f).toInt()

/**
 * With requireAll = false, data binding passes each unset attribute as its type's default (false,
 * 0, 0f, null), so a missing radius gives square corners.
 */
@BindingAdapter(
        requireAll = false, value = ["btn1_style_support", "btn1_style_isRadiusAdjustBounds", "btn1_style_radius", "btn1_style_gradient_angel",
        "btn1_style_radiusTopLeft", "btn1_style_radiusTopRight", "btn1_style_radiusBottomLeft", "btn1_style_radiusBottomRight"])
fun set_btn1_style_orange(view: View,
                             btn1_support: Boolean, isRadiusAdjustBounds: Boolean, radiusDp: Float?,
                             gradientAngel: Int? =null,
                             radiusTopLeft: Float, radiusTopRight: Float, radiusBottomLeft: Float, radiusBottomRight: Float) {

        removeBtnPadding(view)
        view.background = create_btn_bg_drawable(flag_btn1_bg,isRadiusAdjustBounds,radiusDp,gradientAngel,
                radiusTopLeft,radiusTopRight,radiusBottomLeft,radiusBottomRight)
        setTextColorAndSize(view,flag_btn1_bg)

}

 /**
  * Works on any TextView, Buttons included: centers the text and sets the scheme's state text
  * colors. Views of other types get only the background.
  */
 private  fun setTextColorAndSize(view: View, index: Int) {

    if(view is TextView) {
        view.gravity = Gravity.CENTER
        view.setTextColor(create_btn_text_color_drawable(index))
    }

}


 private  fun removeBtnPadding(view: View) {

    if(view is Button) {
        // A non-null tag opts a Button out, keeping its padding and line settings. Otherwise the
        // text is forced onto one line and cut with an ellipsis at the end.
        if (view.tag == null) {
            view.setPadding(0, 0, 0, 0)
            view.setSingleLine()
            view.ellipsize = TextUtils.TruncateAt.END
        }
    }

}



@BindingAdapter(
        requireAll = false, value = ["btn2_style_support", "btn2_style_isRadiusAdjustBounds", "btn2_style_radius",
        "btn2_style_radiusTopLeft", "btn2_style_radiusTopRight", "btn2_style_radiusBottomLeft", "btn2_style_radiusBottomRight"])
fun set_btn2_style_orange(view: View,
                              btn2_style_support: Boolean, isRadiusAdjustBounds: Boolean, radiusDp: Float?,
                              radiusTopLeft: Float, radiusTopRight: Float, radiusBottomLeft: Float, radiusBottomRight: Float) {


    removeBtnPadding(view)
    view.background = create_btn_bg_drawable(flag_btn2_border,isRadiusAdjustBounds,radiusDp,null,
                radiusTopLeft,radiusTopRight,radiusBottomLeft,radiusBottomRight)
    setTextColorAndSize(view,flag_btn2_border)

}

@BindingAdapter(
        requireAll = false, value = ["btn3_style_support", "btn3_style_isRadiusAdjustBounds", "btn3_style_radius", "btn3_style_gradient_angel",
        "btn3_style_radiusTopLeft", "btn3_style_radiusTopRight","btn3_style_radiusBottomLeft", "btn3_style_radiusBottomRight"])
fun set_btn3_style_orange(view: View,
                                 flag_btn3_bg_style_support: Boolean,
                                 isRadiusAdjustBounds: Boolean, radiusDp: Float?,
                                 gradientAngel: Int=0,
                                 radiusTopLeft: Float, radiusTopRight: Float,
                                 radiusBottomLeft: Float, radiusBottomRight: Float) {


    removeBtnPadding(view)
    view.background = create_btn_bg_drawable(flag_btn3_bg,isRadiusAdjustBounds,radiusDp,gradientAngel,
                radiusTopLeft,radiusTopRight,radiusBottomLeft,radiusBottomRight)

    setTextColorAndSize(view,flag_btn3_bg)

}


@BindingAdapter(
        requireAll = false, value = ["btn4_style_support", "btn4_style_isRadiusAdjustBounds", "btn4_style_radius", "btn4_style_gradient_angel",
        "btn4_style_radiusTopLeft", "btn4_style_radiusTopRight","btn4_style_radiusBottomLeft", "btn4_style_radiusBottomRight"])
fun set_btn4_style_orange(view: View, btn4_style_support: Boolean,
                                 isRadiusAdjustBounds: Boolean, radiusDp: Float?,
                                 gradientAngel: Int=0,
                                 radiusTopLeft: Float, radiusTopRight: Float, radiusBottomLeft: Float, radiusBottomRight: Float) {



        removeBtnPadding(view)
        view.background = create_btn_bg_drawable(flag_btn4_gradient, isRadiusAdjustBounds, radiusDp, gradientAngel,
                radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight)

        setTextColorAndSize(view, flag_btn4_gradient)

}


/**
 * Picks the normal and disabled text colors for the scheme, falling back to scheme 1 as the
 * background builder does.
 */
fun create_btn_text_color_drawable(index: Int=1): ColorStateList {

    val text_normal = when (index) {
        flag_btn3_bg -> getColor( R.color.color_btn3_text_normal)
        flag_btn2_border ->getColor(R.color.color_btn2_text_normal)
        flag_btn4_gradient -> getColor(R.color.color_btn4_text_normal)
        else -> getColor(R.color.color_btn1_text_normal)
    }

    // Pressed text uses the normal color, so the text color changes only when the view is
    // disabled.
    val text_pressed =text_normal

    val text_disabled = when (index) {
        flag_btn3_bg -> getColor( R.color.color_btn3_text_disabled)
        flag_btn2_border ->getColor(R.color.color_btn2_text_disabled)
        flag_btn4_gradient -> getColor(R.color.color_btn4_text_disabled)
        else -> getColor(R.color.color_btn1_text_disabled)
    }

    return getBtnTextColorStateList(text_normal, text_pressed, text_disabled)
}



/**
 * Each call builds new drawables, so views never share a background instance. Schemes 1, 3 and 4
 * draw a two-color gradient in the normal state, scheme 2 a flat color; pressed and disabled are
 * flat in every scheme.
 */
fun create_btn_bg_drawable(index: Int=1,adjust:Boolean,
                           radiusDp: Float? =null, gradientAngel:Int?=null,
                           radiusTopLeft: Float = 0f, radiusTopRight: Float = 0f, radiusBottomLeft: Float = 0f, radiusBottomRight: Float = 0f
): StateListDrawable {

    var gdNormal: GradientDrawable
    var gdPressed : GradientDrawable
    var gdDisable : GradientDrawable
    when(index) {
        flag_btn3_bg-> {
            gdNormal = getGdByColors(R.color.color_btn3_bg_normal_start, R.color.color_btn3_bg_normal_end,adjust,
                    gradientAngel?:0, false)
            gdPressed = getGdByColor(R.color.color_btn3_bg_pressed,adjust)
            gdDisable = getGdByColor(R.color.color_btn3_bg_disabled,adjust)
        }
        flag_btn2_border-> {
            gdNormal = getGdByColor(R.color.color_btn2_bg_normal_start,adjust)
            gdPressed = getGdByColor(R.color.color_btn2_bg_pressed,adjust)
            gdDisable = getGdByColor(R.color.color_btn2_bg_disabled,adjust)
        }
        flag_btn4_gradient ->  {
            gdNormal = getGdByColors(R.color.color_btn4_bg_normal_start, R.color.color_btn4_bg_normal_end,adjust, gradientAngel?:0, false)
            gdPressed = getGdByColor(R.color.color_btn4_bg_pressed,adjust)
            gdDisable = getGdByColor(R.color.color_btn4_bg_disabled,adjust)
        }
        else->{
            gdNormal = getGdByColors(R.color.color_btn1_bg_normal_start, R.color.color_btn1_bg_normal_end,adjust, gradientAngel?:0,false)
            gdPressed = getGdByColor(R.color.color_btn1_bg_pressed,adjust)
            gdDisable = getGdByColor(R.color.color_btn1_bg_disabled,adjust)
        }
    }
    // Only scheme 2 gets a border, dp1 pixels wide. Normal and pressed share one border color;
    // disabled uses its own.
    if(index== flag_btn2_border) {
     val   strokeColor =  getColor(R.color.color_btn2_border)
      val  strokeColor_disable = getColor(R.color.color_btn2_border_disabled)

        gdNormal.setStroke(dp1, strokeColor)
        gdPressed.setStroke(dp1, strokeColor)
        gdDisable.setStroke(dp1, strokeColor_disable)

    }


    // Radius values are used as given, without scaling by dp1F.
    var tmp = radiusDp ?: 0f

    // Any positive per-corner value wins over the single radius, and corners left at 0 stay
    // square. For example, radiusTopLeft = 8 with the rest 0 rounds only the top-left corner, even
    // if radiusDp is 12.
    if (radiusTopLeft > 0 || radiusTopRight > 0 || radiusBottomLeft > 0 || radiusBottomRight > 0) {
        val topLeftRadius = radiusTopLeft
        val topRightRadius = radiusTopRight
        val bottomRightRadius = radiusBottomRight
        val bottomLeftRadius = radiusBottomLeft

        // cornerRadii takes x and y radius pairs clockwise from top-left, hence each value appears
        // twice; one array is shared by all three state drawables.
        val  radius = floatArrayOf(
                topLeftRadius, topLeftRadius,  // top left
                topRightRadius, topRightRadius,  // top right
                bottomRightRadius, bottomRightRadius,  // bottom right
                bottomLeftRadius, bottomLeftRadius // bottom left
        )

        gdNormal.cornerRadii = radius
        gdPressed.cornerRadii = radius
        gdDisable.cornerRadii = radius

    }else if (tmp > 0f) {
        // Uniform radius used when no corner is set; null or 0 leaves square corners. An
        // isRadiusAdjustBounds drawable resets cornerRadius on each bounds change.
        gdNormal.cornerRadius = tmp
        gdPressed.cornerRadius = tmp
        gdDisable.cornerRadius = tmp
    }


    // The first entry whose states match is drawn. Every view is either enabled or not, so exactly
    // one entry applies: normal when enabled and not pressed, pressed when enabled and pressed,
    // disabled otherwise.
    val bg = StateListDrawable()
    bg.addState(
            intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_enabled),
            gdNormal
    )
    bg.addState(
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
            gdPressed
    )

    bg.addState(
            intArrayOf(-android.R.attr.state_enabled),
            gdDisable
    )

    return bg

}


fun getGdByColors(startColorRes: Int, endColorRes: Int,isRadiusAdjustBounds :Boolean,
                  gradientAngel: Int?=null, useLevel: Boolean): GradientDrawable {
    val o = object : GradientDrawable() {
        override fun onBoundsChange(r: Rect) {
            super.onBoundsChange(r)
            // rounded ends: radius is half of the shorter side
            if (isRadiusAdjustBounds)
                // Runs on each bounds change so the ends stay fully rounded; integer division
                // makes 200 x 61 bounds give 61 / 2 = 30.
                cornerRadius = (min(r.width(), r.height()) / 2).toFloat()
        }
    }

    val startColor: Int = getColor(startColorRes)
    val endColor: Int = getColor(endColorRes)

    o.colors = intArrayOf(startColor, endColor)

    // Angles count counter-clockwise from left-to-right in 45-degree steps: 90 runs bottom to top,
    // 45 bottom-left to top-right. Any other value, such as 30, maps to null and the default
    // orientation stays.
    val orientation:GradientDrawable.Orientation? = when(gradientAngel){
      90->  GradientDrawable.Orientation.BOTTOM_TOP

       180-> GradientDrawable.Orientation.RIGHT_LEFT

        270 -> GradientDrawable.Orientation.TOP_BOTTOM

        0->   GradientDrawable.Orientation.LEFT_RIGHT


        45-> GradientDrawable.Orientation.BL_TR

        135-> GradientDrawable.Orientation.BR_TL

        225-> GradientDrawable.Orientation.TR_BL

        315-> GradientDrawable.Orientation.TL_BR


        else -> null
    }

    orientation?.let {
        o.orientation = it
    }
     // With useLevel false the gradient is drawn in full whatever the drawable's level.
     o.useLevel = useLevel

    return o

}

/**
 * Flat single-color counterpart of getGdByColors, with the same optional bounds-following corners.
 */
fun getGdByColor(bgNormal: Int, isRadiusAdjustBounds: Boolean): GradientDrawable {

    val o = object : GradientDrawable() {
        override fun onBoundsChange(r: Rect) {
            super.onBoundsChange(r)
            // rounded ends: radius is half of the shorter side
            if (isRadiusAdjustBounds)
                cornerRadius = (min(r.width(), r.height()) / 2).toFloat()
        }
    }

    o.setColor(getColor(bgNormal))
    return o

}

/**
 * Colors pair by index with the state sets below, and the first matching set wins; the last pair
 * gives the disabled color to any view that is not enabled.
 */
fun getBtnTextColorStateList(normal: Int, pressed: Int, unable: Int): ColorStateList {
    val colors = intArrayOf(
            pressed,
            normal,
            unable
    )

    val states = arrayOf(
            intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
    )
    return ColorStateList(states, colors)
}




/**
 * Intrinsic bounds draw the image at its natural size above the text.
 */
@BindingAdapter(requireAll = false, value = ["drawableTop"])
fun drawableTop(view: RadioButton, drawable_top: Int) {
    //注意此处一定要加drawable的bounds，否则就不显示图片
    view.setCompoundDrawablesWithIntrinsicBounds(null, view.context.getDrawable(drawable_top), null, null)
}

/**
 * drawableW and drawableH are pixel sizes; unset, they arrive as 0 and give empty bounds.
 */
@BindingAdapter(requireAll = false, value = ["drawableTop", "drawableW", "drawableH"])
fun drawableSet(view: RadioButton, drawableTop: Int, drawableW: Int, drawableH: Int) {
    //注意此处一定要加drawable的bounds，否则就不显示图片
    val drawable = view.context.getDrawable(drawableTop)
    // setCompoundDrawables keeps the bounds just set, unlike the intrinsic-bounds call above; a
    // null drawable leaves the top slot empty.
    drawable?.setBounds(0, 0, drawableW, drawableH)
    view.setCompoundDrawables(null, drawable, null, null)
}




@BindingAdapter(requireAll = false, value = ["resourceId", "isFinish", "placeHolder", "errorDrawable"])
fun loadImage(imageView: ImageView, resourceId: Int, isFinish: Int, holderDrawable: Drawable?, errorDrawable: Drawable?) {
}
