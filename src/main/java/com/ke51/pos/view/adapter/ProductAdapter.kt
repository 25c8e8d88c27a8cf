/*
 * Renders a product list in item_product rows, showing each product's name, barcode, category,
 * supplier, cost, sale price, stock, gross margin and picture. Taps go to five Action2 callbacks,
 * which receive the row position and item. ac handles the name area, ac1 the cost, sale price and
 * stock cells, ac2 the checkbox toggle, ac3 label printing and ac4 analysis. Category and supplier
 * names come from ShopConfUtils, and getProfitRatio computes the margin. attachRv installs the
 * adapter and returns it to the caller.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.model.bean.ProductCheckItem
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.ShopConfUtils

class ProductAdapter(context: Context,
                     data: List<ProductCheckItem>,
                     private val staff_inf: String?,
                     private val ac: Action2<Int, ProductCheckItem>,
                     private val ac1: Action2<Int, ProductCheckItem>,
                     private val ac2: Action2<Int, ProductCheckItem>,
                     private val ac3: Action2<Int, ProductCheckItem>,
                     private val ac4: Action2<Int, ProductCheckItem>
) : SimpleRecycleViewAdapter<ProductCheckItem>(context, data.toMutableList(), R.layout.item_product) {

    override fun setup(holder: SimpleRecyclerHolder, position: Int, item: ProductCheckItem) {

        // When staff_inf contains "207", the cost price and margin cells are hidden for this row.
        if (staff_inf.isNotNullOrEmpty() && staff_inf?.contains("207") == true){
            holder.findView<TextView>(R.id.tv_cost_price).visibility = View.GONE
            holder.findView<TextView>(R.id.tv_gross_profit_ratio).visibility = View.GONE
        }
        // Every bound item must have a non-null superProduct with a non-null cateId, or binding
        // throws.
        val productBean = item.superProduct!!

        holder.findView<TextView>(R.id.tv_name).text = productBean.name
        holder.findView<CheckBox>(R.id.check_one).isChecked = item.isChecked == true
        holder.findView<CheckBox>(R.id.check_one).setOnClickListener {
            // The stored flag is flipped before ac2 is called, so the callback sees the new state.
            // isChecked must be non-null by the time the box is tapped.
            item.isChecked = !item.isChecked!!
            ac2.invoke(position,item)
        }
        holder.findView<TextView>(R.id.tv_print_label).setOnClickListener {
            ac3.invoke(position,item)
        }
        holder.findView<TextView>(R.id.tv_pro_analyse).setOnClickListener {
            ac4.invoke(position,item)
        }
        holder.findView<LinearLayout>(R.id.ll_name).setOnClickListener {
            ac.invoke(position,item)
        }
        holder.findView<TextView>(R.id.tv_barcode).text = productBean.barcode
        holder.findView<TextView>(R.id.tv_cate_name).text = ShopConfUtils.getCateName(productBean.cateId!!)
        holder.findView<TextView>(R.id.tv_supplier_name).text = getSupplierName(productBean.supplierId)
        holder.findView<TextView>(R.id.tv_cost_price).text = "${DecimalUtil.trim(productBean.cost_price)}"
        holder.findView<TextView>(R.id.tv_cost_price).setOnClickListener {
            // ac1 is shared by three cells, so item.type is set first to tell the callback which
            // field was tapped: "cost_price", "sale_price" or "stock_num".
            item.type = "cost_price"
            ac1.invoke(position,item)
        }
        holder.findView<TextView>(R.id.tv_sale_price).text = productBean.price
        holder.findView<TextView>(R.id.tv_sale_price).setOnClickListener {
            item.type = "sale_price"
            ac1.invoke(position,item)
        }
        holder.findView<TextView>(R.id.tv_stock_num).text = "${productBean.stockNum}"
        holder.findView<TextView>(R.id.tv_stock_num).setOnClickListener {
            item.type = "stock_num"
            ac1.invoke(position,item)
        }
        //add grossProfitRatio
        holder.findView<TextView>(R.id.tv_gross_profit_ratio).text = (getProfitRatio(productBean.price,productBean.cost_price))
        // With no picture URL, the placeholder is set directly, which also replaces any image left
        // over in a recycled view. A failed load shows the same drawable.
        if (productBean.pic_url.isNotNullOrEmpty()){
            Glide.with(context).asBitmap()
                    .load(productBean.pic_url)
                    .error(R.drawable.border_gray_shape)
                    .into(holder.findView<ImageView>(R.id.iv_pro_url))
        }else{
            holder.findView<ImageView>(R.id.iv_pro_url).setImageResource(R.drawable.border_gray_shape)
        }
    }

    private fun getSupplierName(supplierId: String?): String {
        // An unknown or null supplier id yields an empty name.
        return ShopConfUtils.getSupplierById(supplierId)?.name ?: ""
    }

    /**
     * Returns an empty string when either value is missing or the sale price is zero or less.
     * Otherwise it passes the margin (price minus cost) and the price to DecimalUtil.percent. For
     * example, price "10" and cost "6" pass 4 and 10.
     */
    private fun getProfitRatio(price:String?,coast:String?):String{
        if (!price.isNullOrEmpty() && !coast.isNullOrEmpty()){
            val priceF = DecimalUtil.trim(price)
            if (priceF <= 0.00f) {
                return ""
            }
            val coastF = DecimalUtil.trim(coast)
            Log.i("getProfitRatio", "priceF = $priceF coastF = $coastF")

            return DecimalUtil.percent(priceF - coastF, priceF)
        }
        return ""
    }

    companion object {

        val TAG = "ProductAdapter"

        fun attachRv(context: Context,
                         rv: RecyclerView,
                         data: List<ProductCheckItem>,
                         staff_inf: String?,ac: Action2<Int, ProductCheckItem>,
                         ac1: Action2<Int, ProductCheckItem>,
                         ac2: Action2<Int, ProductCheckItem>,
                         ac3: Action2<Int, ProductCheckItem>,
                         ac4: Action2<Int, ProductCheckItem>):ProductAdapter {
            rv.adapter = ProductAdapter(context, data,staff_inf,ac,ac1,ac2,ac3,ac4)
            // Each call adds another divider decoration, so attaching to the same RecyclerView
            // twice draws doubled dividers.
            rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            return rv.adapter as ProductAdapter
        }

    }
}
