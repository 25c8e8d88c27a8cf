/*
 * Reads the saved price-label printer configuration from the key-value store as JSON. It also
 * builds a fixed one-item product list for printing.
 */
package com.ke51.pos.model

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.hardware.printer.LabelPrinter
import com.ke51.pos.module.product.ProductItem
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.module.product.model.VipPrice
import com.ke51.pos.utils.JsonUtil

class PricePrinterModel : BaseModel() {

    fun getLabelPrinter(): LabelPrinter {
        val table = DbManager.getKvDao().queryById("PRICE_PRINTER")
        // The !! throws NullPointerException when no PRICE_PRINTER row or value exists, so a
        // printer must have been saved before this is called.
        return table?.value?.let { JsonUtil.fromJson<LabelPrinter>(it, object : TypeToken<LabelPrinter>() {}.type) }!!
    }

    /**
     * This is a getter, so each access builds a new list and a new product. The product is priced
     * at 88 and has a single VipPrice of 66 at index 1.
     */
    val testProList: MutableList<ProductItem>
        get() {
            val list = mutableListOf<ProductItem>()
            val superProduct = SuperProduct()
            superProduct.name = "测试商品"
            superProduct.price = "88"
            superProduct.unit_name = "个"
            superProduct.num = "1"
            superProduct.bar_code = "1234567890123"
            val vipPrice = VipPrice()
            vipPrice.price = "66"
            vipPrice.index = 1
            superProduct.vip_price = mutableListOf(vipPrice)
            list.add(superProduct)
            return list
        }
}
