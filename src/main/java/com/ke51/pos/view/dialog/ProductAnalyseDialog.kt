/*
 * Shows a product's analysis: its name, barcode, picture, a list of past prices with their
 * frequency, and a suggested price. Tapping a price row copies that price into the suggested-price
 * text. Confirm hands the current suggested-price text to the listener and closes the dialog. That
 * text field is the only state shared between the list rows and the confirm button. The picture is
 * fetched by Glide on a background coroutine and applied on the main thread.
 */
package com.ke51.pos.view.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ke51.pos.R
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.databinding.DialogProductAnalyseBinding
import com.ke51.pos.module.product.ProductAnalyse
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ProductAnalyseDialog(context: Context, private val product: ProductAnalyse, private val logo: Int, private val onConfirmListener: OnConfirmListener?) : BaseDialogK(context) {
    init {
        init()
    }

    private fun init() {
        val b = bindContentView(R.layout.dialog_product_analyse) as DialogProductAnalyseBinding
        initView(b, product)
        // Keeps the soft keyboard hidden when the dialog opens, since nothing here needs text
        // input.
        this.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initView(b: DialogProductAnalyseBinding, inf: ProductAnalyse) {
        // When logo is 0, the confirm button gets a fixed label; otherwise the label from the
        // layout stays.
        if (logo == 0) {
            b.tvConfirm.text = "确认"
        }

        b.tvName.text = inf.name
        if (inf.pic_url.isNotNullOrEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // submit().get() blocks until the bitmap is ready, which is why this runs on
                    // Dispatchers.IO. Any failure is only logged, and the image view keeps its
                    // layout default.
                    val bitmap = Glide.with(context).asBitmap().load(inf.pic_url).submit().get()
                    withContext(Dispatchers.Main) {
                        b.imgPic.setImageBitmap(bitmap)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The adapter gets its own mutable list built from price_list.
        b.rvAnalyse.adapter = object : SimpleRecycleViewAdapter<ProductAnalyse.PriceInf>(context, inf.price_list.toMutableList(), R.layout.item_pro_analyse) {
            override fun setup(holder: SimpleRecyclerHolder, position: Int, data: ProductAnalyse.PriceInf) {
                val txt_rate = holder.findView<TextView>(R.id.tv_rate)
                txt_rate.text = data.freq

                val txt_price = holder.findView<TextView>(R.id.tv_price)
                // Two decimal places, e.g. a price of 12.5 shows as "12.50".
                txt_price.text = String.format("%.2f", data.price)

                holder.findView<View>(R.id.ll_price).clickDebouncing {
                    b.tvSuggest.text = String.format("%.2f", data.price)
                }
            }
        }
        b.rvAnalyse.layoutManager = LinearLayoutManager(context)


        b.tvBarcode.text = inf.bar_code
        b.tvSuggest.text = String.format("%.2f", inf.suggest_price)

        b.ivClose.clickDebouncing {
            dismiss()
        }

        b.tvCancel.clickDebouncing {
            dismiss()
        }

        b.tvConfirm.clickDebouncing {
            // Passes the displayed text, not a number: either the last tapped row's price or the
            // initial suggest_price.
            onConfirmListener?.onConfirm(b.tvSuggest.text.toString())
            dismiss()
        }

    }


    interface OnConfirmListener {
        fun onConfirm(price: String)
    }
}
