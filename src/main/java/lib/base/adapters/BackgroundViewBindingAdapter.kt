/*
 * Builds GradientDrawable backgrounds from data-binding XML attributes and assigns them to the
 * bound view, replacing its current background. set_bg_by_any_view hands its values to
 * getCustomDrawable, while the divider, gradient and shape adapters build their drawables inline.
 * Throughout, a color of 0 and a size of 0 or null mean the attribute was not set. Three builders
 * share the same pattern: an anonymous GradientDrawable subclass reads a captured adjust flag on
 * every bounds change to round itself into a pill, and an explicit radius may clear that flag
 * before the view lays it out. Border widths below one fall back to values derived from the shared
 * density.
 */
package lib.base.adapters

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation
import android.graphics.drawable.LayerDrawable
import android.view.View

import androidx.databinding.BindingAdapter

import com.blankj.utilcode.util.ColorUtils

import kotlin.math.min

/**
 * Pixels per dp taken from the system resources, not from the view's context; used only to pick
 * fallback stroke widths.
 */
private val density = Resources.getSystem().getDisplayMetrics().density
/**
 * With requireAll = false, data binding calls this when any listed attribute is set and passes 0,
 * false or null for the rest, so the Kotlin default values are not what unset attributes receive.
 */
@BindingAdapter(
    *["bind_bg_bgColor",
        "bind_bg_borderColor",
        "bind_bg_borderWidth",
        "bind_bg_isRadiusAdjustBounds",
        "bind_bg_radius",
        "bind_bg_radiusTopLeft",
        "bind_bg_radiusTopRight",
        "bind_bg_radiusBottomLeft",
        "bind_bg_radiusBottomRight",], requireAll = false
)
fun set_bg_by_any_view(
    view: View,
    bind_bg_bgColor: Int,
    bind_bg_borderColor: Int = 0,
    bind_bg_borderWidth: Float? = null,
    adjustBounds: Boolean,
    radius: Float? = null,
    radiusTopLeft: Float? = null,
    radiusTopRight: Float? = null,
    radiusBottomLeft: Float? = null,
    radiusBottomRight: Float? = null,
) {
    // All the work is in getCustomDrawable; this only installs its result.
    view.background = getCustomDrawable(
        bind_bg_bgColor,
        bind_bg_borderColor,
        bind_bg_borderWidth,
        adjustBounds,
        radius,
        radiusTopLeft,
        radiusTopRight,
        radiusBottomLeft,
        radiusBottomRight
    )
}

@BindingAdapter(
    *["bind_layer_divider_color",
        "bind_layer_divider_size",
        "bind_layer_divider_bg_color",

        "bind_layer_divider_have_around",
        "bind_layer_divider_have_bottom",
        "bind_layer_divider_have_top",
        "bind_layer_divider_have_left",
        "bind_layer_divider_have_right",

        // shape
        "bind_layer_divider_radius",
        "bind_layer_divider_radiusTopLeft",
        "bind_layer_divider_radiusTopRight",
        "bind_layer_divider_radiusBottomLeft",
        "bind_layer_divider_radiusBottomRight"
    ],
    requireAll = false
)
/**
 * Draws a stroke-only layer under a filled layer and insets the filled layer by the divider size
 * on the chosen sides, so the stroke stays visible only along those sides.
 */
fun divider_layer_list(
    view: View,
    layer_divider_color: Int,
    dividerHeight: Float,
    backgroundColor: Int,
    have_around: Boolean? = null,
    have_bottom: Boolean,
    have_top: Boolean,
    have_left: Boolean,
    have_right: Boolean,
    // shape
    radius: Float? = null,
    radiusTopLeft: Float? = null,
    radiusTopRight: Float? = null,
    radiusBottomLeft: Float? = null,
    radiusBottomRight: Float? = null,
) {
    // Sizes of 1 or less, including an unset 0, become one dp in whole pixels, e.g. density 2.75
    // gives 2; larger values are pixels truncated, so 3.9 gives 3.
    var _dividerHeight: Int = if (dividerHeight <= 1f) density.toInt() else dividerHeight.toInt()
    // bg
    val _bg_color = if (backgroundColor == 0) ColorUtils.getColor(android.R.color.transparent) else backgroundColor

    // shape default transparent
    val layer_divider = GradientDrawable()
    // This layer gets no fill color, only the stroke.
    layer_divider.setStroke(_dividerHeight, layer_divider_color)
    val layer_background = GradientDrawable()
    layer_background.setColor(_bg_color)

    var have_bottom = have_bottom
    var have_top = have_top
    var have_left = have_left
    var have_right = have_right
    // have_around only turns sides on; when it is false or null the four individual flags are used
    // as passed.
    if (have_around == true) {
        have_bottom = true
        have_top = true
        have_left = true
        have_right = true
    }
    // Index 0 is drawn first, so the background at index 1 covers the stroke everywhere except the
    // inset margins; setLayerInset below targets index 1.
    val layerDrawable = LayerDrawable(arrayOf(layer_divider, layer_background))
    // Any per-corner value above 0 takes precedence over radius, and corners left unset become 0f.
    if ((radiusTopLeft ?: 0f) > 0 ||
        (radiusTopRight ?: 0f) > 0 ||
        (radiusBottomLeft ?: 0f) > 0 ||
        (radiusBottomRight ?: 0f) > 0
    ) {
        val radii: FloatArray =
            floatArrayOf(
                radiusTopLeft ?: 0f, radiusTopLeft ?: 0f,  //topleft
                radiusTopRight ?: 0f, radiusTopRight ?: 0f,  //topright
                radiusBottomRight ?: 0f, radiusBottomRight ?: 0f,  //right-bottom
                radiusBottomLeft ?: 0f, radiusBottomLeft ?: 0f
            )
        // Both layers get the same radii so the exposed stroke follows the rounded outline of the
        // fill.
        layer_divider.setCornerRadii(radii)
        layer_background.setCornerRadii(radii)
    } else if ((radius ?: 0f) > 0) {
        // radius is non-null here because the branch is entered only when it is above 0.
        layer_divider.setCornerRadius(radius!!)
        layer_background.setCornerRadius(radius!!)
    }
    // Example: size 2f with only have_bottom gives insets (0, 0, 0, 2), leaving a 2 px line of
    // stroke at the bottom.
    layerDrawable.setLayerInset(
        1,
        if (have_left) _dividerHeight else 0,
        if (have_top) _dividerHeight else 0,
        if (have_right) _dividerHeight else 0,
        if (have_bottom) _dividerHeight else 0
    )
    view.background = layerDrawable
}

fun getCustomDrawable(
    bind_bg_bgColor: Int,
    bind_bg_borderColor: Int,
    bg_borderWidth: Float? = 0f,
    adjustBounds: Boolean? = null,
    lxRadius: Float? = null,
    lxRadiusTopLeft: Float? = null,
    lxRadiusTopRight: Float? = null,
    lxRadiusBottomLeft: Float? = null,
    lxRadiusBottomRight: Float? = null
): Drawable {
    var bg_borderWidth: Float? = bg_borderWidth
    var lxRadius: Float? = lxRadius
    var lxRadiusTopLeft: Float? = lxRadiusTopLeft
    var lxRadiusTopRight: Float? = lxRadiusTopRight
    var lxRadiusBottomLeft: Float? = lxRadiusBottomLeft
    var lxRadiusBottomRight: Float? = lxRadiusBottomRight


    // Turning null into 0f here is what lets the per-corner branch below apply !! to every corner,
    // since any corner left unset is 0f by then.
    bg_borderWidth = if ((bg_borderWidth ?: 0f) == 0f) 0f else bg_borderWidth
    lxRadius = if ((lxRadius ?: 0f) == 0f) 0f else lxRadius
    lxRadiusTopLeft = if ((lxRadiusTopLeft ?: 0f) == 0f) 0f else lxRadiusTopLeft
    lxRadiusTopRight = if ((lxRadiusTopRight ?: 0f) == 0f) 0f else lxRadiusTopRight
    lxRadiusBottomLeft = if ((lxRadiusBottomLeft ?: 0f) == 0f) 0f else lxRadiusBottomLeft
    lxRadiusBottomRight = if ((lxRadiusBottomRight ?: 0f) == 0f) 0f else lxRadiusBottomRight

    // A Kotlin closure captures this var by reference, so the later assignments that clear it are
    // seen by onBoundsChange.
    var _adjustBounds = false
    if (adjustBounds == true) {
        _adjustBounds = true
    }
    val drawableBg: GradientDrawable = object : GradientDrawable() {
        override fun onBoundsChange(r: Rect) {
            super.onBoundsChange(r)
            if (_adjustBounds) {
                // Integer division before the float conversion: bounds of 300 x 101 give a radius
                // of 50.
                setCornerRadius((min(r.width(), r.height()) / 2).toFloat())
            }
        }
    }
    // A fill color of 0 leaves the drawable without a fill.
    if (bind_bg_bgColor != 0) {
        val colorStateList: ColorStateList = ColorStateList.valueOf(bind_bg_bgColor)
        drawableBg.color = colorStateList
    }
    if (bind_bg_borderColor != 0) {
        // Widths below 1 become 0.7 dp truncated to whole pixels, e.g. density 3.0 gives 2 px; a
        // width without a border color draws nothing.
        var width = if ((bg_borderWidth ?: 0f) < 1) (density * 0.7).toInt() else bg_borderWidth!!.toInt()
        val borderColorStateList = ColorStateList.valueOf(bind_bg_borderColor)
        drawableBg.setStroke(width, borderColorStateList)
    }
    // an explicit corner radius turns off the automatic rounding to half the bounds
    if ((lxRadiusTopLeft ?: 0f) > 0 || (lxRadiusTopRight ?: 0f) > 0 || (lxRadiusBottomLeft
            ?: 0f) > 0 || (lxRadiusBottomRight ?: 0f) > 0
    ) {
        val radii: FloatArray = floatArrayOf(
            lxRadiusTopLeft!!,
            lxRadiusTopLeft,  //topleft
            lxRadiusTopRight!!,
            lxRadiusTopRight,  //topright
            lxRadiusBottomRight!!,
            lxRadiusBottomRight,  //right-bottom
            lxRadiusBottomLeft!!,
            lxRadiusBottomLeft
        )
        drawableBg.cornerRadii = radii
        _adjustBounds = false
    } else if ((lxRadius ?: 0f) > 0f) {
        drawableBg.cornerRadius = lxRadius!!
        _adjustBounds = false
    }
    return drawableBg
}

// gradient drawable
@BindingAdapter(
    "bind_gradient_StartColor", "bind_gradient_MiddleColor", "bind_gradient_EndColor",
    "bind_gradient_borderColor", "bind_gradient_borderWidth",
    "bind_gradient_Angle",
    "bind_gradient_Radius",
    "bind_gradient_IsRadiusAdjustBounds",
    "bind_gradient_RadiusTopLeft",
    "bind_gradient_RadiusTopRight",
    "bind_gradient_RadiusBottomLeft",
    "bind_gradient_RadiusBottomRight",
    requireAll = false
)
/**
 * Despite its name, this builds a linear two- or three-color gradient with an optional border and
 * rounding.
 */
fun createCircleGradientDrawable(
    view: View,
    startColor: Int,
    middleColor: Int?,
    endColor: Int,
    borderColor: Int?,
    borderWidth: Float?,
    angle: Int,
    radius: Float,
    adjustBounds: Boolean,
    radiusTopLeft: Float,
    radiusTopRight: Float,
    radiusBottomLeft: Float,
    radiusBottomRight: Float,
) {
    // Never cleared below, so when true the half-bounds rounding replaces any radius set here as
    // soon as the bounds change.
    var _bind_gradient_IsRadiusAdjustBounds: Boolean = adjustBounds
    val drawable: GradientDrawable = object : GradientDrawable() {
        override fun onBoundsChange(r: Rect) {
            super.onBoundsChange(r)
            if (_bind_gradient_IsRadiusAdjustBounds) {
                setCornerRadius((min(r.width(), r.height()) / 2).toFloat())
            }
        }
    }

    // A middle color of 0 counts as absent and gives a two-stop gradient.
    if (middleColor != null && middleColor != 0) {
        drawable.colors = intArrayOf(startColor, middleColor, endColor)
    } else {
        drawable.colors = intArrayOf(startColor, endColor)
    }
    //设置渐变角度
    when (angle) {
        // Angles run counterclockwise from left-to-right at 0; only multiples of 45 from 0 to 315
        // are mapped, and other values keep the drawable's default orientation.
        45 -> drawable.orientation = Orientation.BL_TR
        90 -> drawable.orientation = Orientation.BOTTOM_TOP
        135 -> drawable.orientation = Orientation.BR_TL
        180 -> drawable.orientation = Orientation.RIGHT_LEFT
        225 -> drawable.orientation = Orientation.TR_BL
        270 -> drawable.orientation = Orientation.TOP_BOTTOM
        315 -> drawable.orientation = Orientation.TL_BR
        0 -> drawable.orientation = Orientation.LEFT_RIGHT
    }
    // Here a single radius above 0 takes precedence over the per-corner values, the reverse of the
    // other builders.
    if (radius > 0f) {
        //表示为圆角
        drawable.cornerRadius = radius
    } else if (radiusTopLeft > 0 ||
        radiusTopRight > 0 ||
        radiusBottomLeft > 0 ||
        radiusBottomRight > 0
    ) {
        drawable.cornerRadii = floatArrayOf(
            radiusTopLeft, radiusTopLeft,  //topleft
            radiusTopRight, radiusTopRight,  //topright
            radiusBottomRight, radiusBottomRight,  //right-bottom
            radiusBottomLeft, radiusBottomLeft
        )
    }

    // The width falls back to 0.7 dp in whole pixels when unset or below 1, as in
    // getCustomDrawable.
    if (borderColor != null && borderColor != 0) {
        drawable.setStroke(
            if ((borderWidth ?: 0f) < 1) (density * 0.7).toInt() else borderWidth!!.toInt(),
            ColorStateList.valueOf(borderColor)
        )
    }
    view.background = drawable
}



@BindingAdapter(
    "bind_shape_flag",
    "bind_shape_solid_color",
    "bind_shape_solid_start_color",
    "bind_shape_solid_end_color",
    "bind_shape_width",
    "bind_shape_height",
    "bind_shape_border_color",
    "bind_shape_border_width",
    "bind_shape_dash_width",
    "bind_shape_dash_gap",
    "bind_shape_isRadiusAdjustBounds",
    "bind_shape_Radius",
    "bind_shape_RadiusTopLeft",
    "bind_shape_RadiusTopRight",
    "bind_shape_RadiusBottomLeft",
    "bind_shape_RadiusBottomRight",
    requireAll = false
)
fun set_shape_custom_flag(
    view: View,
    shapeFlag: Int,
    solidColor: Int?,
    solidStartColor: Int?,
    solidEndColor: Int?,
    width: Float?,
    height: Float?,
    borderColor: Int? = null,
    borderWidth: Float? = null,
    dashWidth: Float? = null,
    dashGap: Float? = null,
    adjustBounds: Boolean = false,
    radius: Float? = null,
    radiusTopLeft: Float? = null,
    radiusTopRight: Float? = null,
    radiusBottomLeft: Float? = null,
    radiusBottomRight: Float? = null,
) {
    var _adjustBounds: Boolean = adjustBounds
    val drawable: GradientDrawable = object : GradientDrawable() {
        override fun onBoundsChange(r: Rect) {
            super.onBoundsChange(r)
            if (_adjustBounds) {
                setCornerRadius((min(r.width(), r.height()) / 2).toFloat())
            }
        }
    }
    drawable.shape = shapeFlag
    //渐变色(实心)
    if (solidColor != null && solidColor != 0) {
        // A solid color wins; the two-color fill applies only when there is no solid color and
        // both end colors are nonzero.
        drawable.setColor(solidColor)
    } else if (solidStartColor != null && solidEndColor != null && solidStartColor != 0 && solidEndColor != 0) {
        drawable.setColors(intArrayOf(solidStartColor, solidEndColor))
    }
    //设置shape固有宽高
    if ((width ?: 0f) > 0 && (height ?: 0f) > 0) {
        //设置宽和高，单位为像素
        drawable.setSize(width!!.toInt(), height!!.toInt())
    }
    //边框颜色
    if (borderColor != null && borderColor != 0) {
        // A width of 0 or less falls back to one dp truncated, e.g. density 2.75 gives 2 px; a
        // dash width of 0 draws a solid line.
        drawable.setStroke(
            (if ((borderWidth ?: 0f) <= 0) density else borderWidth!!).toInt(), borderColor,
            dashWidth ?: 0f, dashGap ?: 0f
        )
    }
    // As in the gradient adapter, radius takes precedence over the per-corner values, but here it
    // also turns off the half-bounds rounding.
    if ((radius ?: 0f) > 0f) {
        //表示为圆角
        drawable.cornerRadius = radius!!
        _adjustBounds = false
    } else {
        //以左上，右上，右下，左下的顺序分别设置每个角的圆角半径
        val _radiusTopLeft = radiusTopLeft ?: 0f
        val _radiusTopRight = radiusTopRight ?: 0f
        val _radiusBottomRight = radiusBottomRight ?: 0f
        val _radiusBottomLeft = radiusBottomLeft ?: 0f
        // Set even when all four corners are 0f, which gives square corners unless the adjust flag
        // later rounds them.
        drawable.cornerRadii = floatArrayOf(
            _radiusTopLeft,
            _radiusTopLeft,  //topleft
            _radiusTopRight,
            _radiusTopRight,  //topright
            _radiusBottomRight,
            _radiusBottomRight,  //right-bottom
            _radiusBottomLeft,
            _radiusBottomLeft
        )
        // A corner radius above 0 clears _adjustBounds, as the radius branch above does. With no
        // corner given, all eight radii are 0f and bind_shape_isRadiusAdjustBounds still rounds
        // to half the bounds.
        if (_radiusTopLeft > 0f || _radiusTopRight > 0f || _radiusBottomRight > 0f || _radiusBottomLeft > 0f) {
            _adjustBounds = false
        }
    }
    // The adjust flag has reached its final value before the view lays out this background, so
    // onBoundsChange sees it.
    view.background = drawable
}
