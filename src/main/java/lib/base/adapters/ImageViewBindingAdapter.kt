/*
 * Binding adapters that put a drawable or a loaded image into an ImageView. set_img1_drawable_size
 * scales a drawable to a fixed icon size through the image matrix and centres it in the view; when
 * a view size has to come from the view itself, it runs again after the first layout.
 * loadImgForWidthHeight_with_corner builds one Glide request from an optional size, placeholder,
 * error drawable and one kind of corner rounding. adjustViewBoundsImageViewWidth compares the
 * loaded image's width with the app screen width to choose how to scale it. The last adapter picks
 * one of two resource ids by a flag.
 */
package lib.base.adapters

import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ImageView.ScaleType

import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import androidx.databinding.BindingAdapter

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

@BindingAdapter(
    requireAll = false,
    value = [
        "bind_iv1_src_drawable",
        "bind_iv1_layout_wh",
        "bind_iv1_layout_width",
        "bind_iv1_layout_height",
        "bind_iv1_icon_wh",
        "bind_iv1_icon_width",
        "bind_iv1_icon_height",
        "bind_iv1_icon_color",
    ],
)
/**
 * Worked case: a 48×48 drawable, icon size 24 and a 100×100 view give a scale of 0.5 on both axes.
 * The offset is (100 − 24) × 0.5 = 38, so the 24-pixel icon sits centred.
 */
fun set_img1_drawable_size(
    iv: ImageView,
    drawable: Drawable? = null,
    ivWH: Float? = null,
    ivW: Float? = null,
    ivH: Float? = null,
    imgWH: Float? = null,
    imgW: Float? = null,
    imgH: Float? = null,
    iconColor: Int? = null,
) {
    if (drawable == null) {
        return
    }
    val drawableWidth = drawable.intrinsicWidth
    val drawableHeight = drawable.intrinsicHeight

    val iconWidth: Float
    val iconHeight: Float
    if (imgWH != null) {
        iconWidth = imgWH
        iconHeight = imgWH
    } else {
        // With no icon size set on a side, that side falls back to 0, which scales the drawable to
        // zero on that axis.
        iconWidth = imgW?.toFloat() ?: 0f
        iconHeight = imgH?.toFloat() ?: 0f
    }
    val ivWidth: Float
    // Height starts as the view's current height and is replaced only by an explicit size; width
    // falls back to the current width below.
    var ivHeight = iv.height.toFloat()
    if (ivWH != null) {
        ivWidth = ivWH
        ivHeight = ivWH
    } else {
        ivWidth = ivW?.toFloat() ?: iv.width.toFloat()
        if (ivH != null) {
            ivHeight = ivH
        }
    }
    // The image matrix takes effect only under ScaleType.MATRIX.
    iv.scaleType = ScaleType.MATRIX
    val matrix = Matrix()
    val scaleWidth = iconWidth / drawableWidth.toFloat()
    val scaleHeight = iconHeight / drawableHeight.toFloat()
    matrix.setScale(scaleWidth, scaleHeight)
    matrix.postTranslate(
        (ivWidth - drawableWidth * scaleWidth) * 0.5f,
        (ivHeight - drawableHeight * scaleHeight) * 0.5f
    )
    iv.imageMatrix = matrix
    iv.setImageDrawable(drawable)
    // A colour of 0, or none, leaves any filter already on the view as it is.
    if (iconColor != null && iconColor != 0) {
        iv.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
    }
    // A view size not given is the view's own, 0 before its first layout; then the offset is set
    // again once it is laid out.
    if (ivWH == null && (ivW == null || ivH == null) && !ViewCompat.isLaidOut(iv)) {
        // The rerun passes both view sizes, taking the laid-out view's size where none was given.
        // The condition above is then false on that call, so no further listener is added.
        iv.doOnNextLayout {
            set_img1_drawable_size(
                iv, drawable, null, ivW ?: it.width.toFloat(), ivH ?: it.height.toFloat(),
                imgWH, imgW, imgH, iconColor
            )
        }
    }
}

@BindingAdapter(
    requireAll = false,
    value = ["bind_iv_src_color"],
)
fun bind_iv_bg_color(
    iv: ImageView,
    colorInt: Int,
) {
    iv.colorFilter = PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
}

fun adjustViewBoundsImageViewWidth(
    iv: ImageView,
    url: Any,
) {
    Glide
        .with(iv)
        .load(url)
        .into(object : CustomTarget<Drawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                val w = resource.intrinsicWidth
                // An image narrower than the app screen is stretched with FIT_XY; otherwise the
                // view only adjusts its bounds to the image's aspect ratio.
                if (ScreenUtils.getAppScreenWidth() > w) {

                    /**
                     * 拉伸全屏
                     */
                    val h: Int = iv.getLayoutParams().height
                    iv.adjustViewBounds = true
                    iv.scaleType = ScaleType.FIT_XY
                } else {

                    /**
                     * 按比例拉大
                     */
                    iv.adjustViewBounds = true
                }
                iv.setImageDrawable(resource)
            }
        })
}

@BindingAdapter(
    requireAll = false,
    value = [
        "bind_img_url",
        "bind_img_place",
        "bind_img_error",
        "bind_img_width",
        "bind_img_height",
        "bind_img_widthHeight",
        "bind_img_support_circle",
        "bind_img_corner",
        "bind_img_top_left_corner",
        "bind_img_top_right_corner",
        "bind_img_bottom_left_corner",
        "bind_img_bottom_right_corner",
    ],
)
fun ImageView.loadImgForWidthHeight_with_corner(
    url: Any?,
    placeOrder: Drawable? = null,
    placeError: Drawable? = null,
    width: Float? = null,
    height: Float? = null,
    widthHeight: Float? = null,
    support_circle: Boolean? = null,
    radius: Float? = null,
    top_left: Float? = null,
    top_right: Float? = null,
    bottom_left: Float? = null,
    bottom_right: Float? = null,
) {
    if (url == null) {
        return
    }
    val builder = Glide.with(this).load(url)
    // Width and height together take priority over widthHeight. If either truncates to 0 or less
    // (e.g. width 0.5 gives 0), no size override is set and widthHeight is not tried.
    if (width != null && height != null) {
        val i_width = width.toInt()
        val i_height = height.toInt()
        if (i_width > 0 && i_height > 0) {
            builder.override(i_width, i_height)
        }
    } else if (widthHeight != null && widthHeight > 0f) {
        builder.override(widthHeight.toInt())
    }
    if (placeOrder != null) {
        builder.placeholder(placeOrder)
    }
    if (placeError != null) {
        builder.error(placeError)
    }
    // Only one shape applies, in this order: circle, then one radius for all corners, then
    // per-corner radii where a missing corner counts as 0. The rounded cases crop to centre first,
    // so the corners are cut on the cropped image.
    if (support_circle == true) {
        builder.circleCrop()
    } else if (radius != null && radius > 0f) {
        builder.transform(MultiTransformation(CenterCrop(), RoundedCorners(radius.toInt())))
    } else if (top_left != null || top_right != null || bottom_left != null || bottom_right != null) {
        // GranularRoundedCorners order: topLeft, topRight, bottomRight, bottomLeft
        val corner_options = GranularRoundedCorners(
            top_left ?: 0f,
            top_right ?: 0f,
            bottom_right ?: 0f,
            bottom_left ?: 0f
        )
        builder.transform(MultiTransformation(CenterCrop(), corner_options))
    }
    builder.into(this)
}

@BindingAdapter(
    "currId", "isCurr", "unCurrId",
)
/**
 * Inside, the single-Int call resolves to ImageView's own setImageResource, because a member wins
 * over an extension, so this adapter does not call itself.
 */
fun ImageView.setImageResource(
    curr_id: Int,
    is_curr: Boolean?,
    uncurr_id: Int,
) {
    // false shows uncurr_id; true shows curr_id.
    val id = if (!is_curr!!) {
        uncurr_id
    } else {
        curr_id
    }
    this.setImageResource(id)
}
