/*
 * Extension helpers that convert between dp, px and pt using the system or app display metrics,
 * and wrap number parsing, formatting and null or empty checks, handing the numeric work to
 * DecimalUtil.
 */
package com.ke51.pos.base.ext

import android.content.res.Resources
import com.blankj.utilcode.util.Utils
import com.ke51.pos.utils.DecimalUtil
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * description : kotlin类型扩展类
 */

fun Float.dp2px(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Delegates to the Float version, which adds 0.5 before truncating; 10 dp at density 1.5 gives
 * 15.5, which becomes 15.
 */
fun Int.dp2px(): Int = this.toFloat().dp2px()

fun Float.px2dp(): Int = (this / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * 逻辑像素
 */

fun Int.pt2px(): Int =
    (this * Utils.getApp().resources.displayMetrics.xdpi / 72 + 0.5).toInt()
/**
 * A point is 1/72 inch, so pixels equal pt times xdpi over 72; 72 pt at xdpi 160 gives 160.5,
 * because 0.5 is added even though a Float is returned.
 */
fun Int.pt2pxF(): Float =
    (this * Utils.getApp().resources.displayMetrics.xdpi / 72 + 0.5).toFloat()

fun Float.pt2pxF(): Float =
    (this * Utils.getApp().resources.displayMetrics.xdpi / 72 + 0.5).toFloat()

fun Float.pt2px(): Int =
    (this * Utils.getApp().resources.displayMetrics.xdpi / 72 + 0.5f).toInt()

fun String?.toIntValue(): Int = DecimalUtil.parseInt(this)

fun Any?.getActualTypeArguments(): Array<Type> {
    // Throws if the receiver is null or its superclass is not generic, because of the non-null
    // assertion and the cast.
    val type = this?.javaClass?.genericSuperclass!! as ParameterizedType
    return type.actualTypeArguments
}

fun List<*>?.isNullOrEmpty(): Boolean{
    return this == null || isEmpty()
}

fun List<*>?.notEmpty(): Boolean{
    return this != null && !isEmpty()
}

fun Float.format(): String{
    return DecimalUtil.format(this)
}

fun Float.trim(scale: Int = 2): Float{
    return DecimalUtil.trim(this, scale)
}

/**
 * An empty string falls back to the default just as null does.
 */
fun String?.orDef(default: String): String{
    return if (this.isNullOrEmpty()) default else this
}
