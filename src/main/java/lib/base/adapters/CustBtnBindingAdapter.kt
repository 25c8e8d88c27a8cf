/*
 * Styles a MaterialButton from data binding with bold 16sp text, no top or bottom inset, one
 * background tint color and per-corner shapes built from a single CornerFamily value.
 */
package lib.base.adapters

import android.content.res.ColorStateList
import android.graphics.Typeface

import androidx.databinding.BindingAdapter

import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel

@BindingAdapter(requireAll = false, value = ["bind_material_btn_bg_color", "bind_material_btn_CornerFamily","bind_material_btn_radiusTopLeft", "bind_material_btn_radiusTopRight","bind_material_btn_radiusBottomLeft", "bind_material_btn_radiusBottomRight"])
fun update_MaterialButton_style(btn: MaterialButton,
                                bgColor: Int, cornerFamily: Int, radiusTopLeft: Float, radiusTopRight: Float, radiusBottomLeft: Float, radiusBottomRight: Float
) = btn.run{
 setTypeface(null, Typeface.BOLD)
 setTextSize(16f)
 setInsetTop(0)
 setInsetBottom(0)
 // All four corners share cornerFamily; unset sizes arrive as 0f, which gives square corners.
 val model = ShapeAppearanceModel.builder()
  .setTopLeftCorner(cornerFamily, radiusTopLeft)
  .setTopRightCorner(cornerFamily, radiusTopRight)
  .setBottomLeftCorner(cornerFamily, radiusBottomLeft)
  .setBottomRightCorner(cornerFamily, radiusBottomRight)
  .build()
 // A single-color tint list, so the background tint stays the same in every state.
 setBackgroundTintList(ColorStateList.valueOf(bgColor))
 setShapeAppearanceModel(model)
}
