/*
 * Adapts a prepacked product record to the ProductItem interface for label printing. Most raw
 * fields are nullable, and many are exposed to Java as plain fields through @JvmField. The
 * overrides turn these fields into the non-null strings and numbers that ProductItem expects,
 * using an empty string or zero when a value is missing. The displayed price comes from realPrice
 * rather than from price, so callers must set realPrice before printing. Label printing is
 * reported as enabled whatever the fields hold.
 */
package com.ke51.pos.model.bean

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.ext.toIntValue
import com.ke51.pos.module.product.ProductItem
import com.ke51.pos.module.product.model.FullProduct
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.JsonUtil

open class PrePackPrintData : ProductItem {
    var finish_time: String? = null
    @JvmField
    var produce_date: Any? = null
    var overdue_warn_days: Int? = null
    @JvmField
    var expire_date: Any? = null
    @JvmField
    var serial_num: String? = null
    @JvmField
    var serialnum: String? = null
    // getter is renamed so it does not clash with getNum(): String
    @get:JvmName("getNum_2")
    var num: Int? = null
    @JvmField
    var proid: Int? = null
    @JvmField
    var name: String? = null
    @JvmField
    var price: String? = null
    @JvmField
    var supplier_id: Int? = null
    @JvmField
    var supplier_name: String? = null
    @JvmField
    var supplier_no: String? = null
    var business_type: String? = null
    @JvmField
    var type: String? = null
    @JvmField
    var product_type: String? = null
    var discount: Any? = null
    var purchase_cycle: Int? = null
    @JvmField
    var qgp: String? = null
    @JvmField
    var pic_url: String? = null
    @JvmField
    var description: String? = null
    var status: String? = null
    var cate_no: String? = null
    var average_cost_price: Int? = null
    @JvmField
    var vip_price: String? = null
    var order_index: Int? = null
    var distribution_price: Double? = null
    var create_time: String? = null
    var update_time: Any? = null
    var alias: String? = null
    var tax_rate: Int? = null
    @JvmField
    var curr_stock: Int? = null
    @JvmField
    var sku_no: String? = null
    @JvmField
    var cn_py: String? = null
    @JvmField
    var plu: String? = null
    @JvmField
    var bar_code: String? = null
    var product_status: String? = null
    @JvmField
    var level: String? = null
    @JvmField
    var brand: String? = null
    @JvmField
    var cate_id: Int? = null
    // getter is renamed so it does not clash with getCost_price(): String
    @get:JvmName("getCost_price_2")
    var cost_price: Float? = null
    @JvmField
    var unit_name: String? = null
    var overdue_warn_start_date: Any? = null
    var purchase_specification: String? = null
    @JvmField
    var origin: String? = null
    var cate_name: String? = null
    @JvmField
    var stock: Int? = null
    @JvmField
    var specification: String? = null
    var sale_sum: Int? = null
    var stock_bottom: Int? = null
    var stock_top: Int? = null
    var old_db_source_id: Any? = null
    var relation: Int? = null
    var customer_showed: String? = null
    var gx_stock_switch: String? = null
    var suggest_price: String? = null
    var wholesale_price: String? = null

    var packageDate: String? = null
    /**
     * getPrice() formats this value, not the price field, so a price only shows once the caller
     * sets it. It starts at 0.
     */
    var realPrice = 0f
    var originPrice = 0f
    var printNum = 0

    /**
     * Returns the numeric proid as text, or null when proid is unset. This differs from
     * getProId(), which returns an empty string in that case.
     */
    override fun getItemId(): String? {
        return proid?.toString()
    }

    override fun getItemName(): String? {
        return name
    }


    /**
     * These getters never return null: a missing string becomes an empty string, and a missing
     * numeric id becomes empty text.
     */
    override fun getProId(): String = proid?.toString() ?: ""
    override fun getStyleName(): String = specification ?: ""
    override fun getCateId(): String = cate_id?.toString() ?: ""
    override fun getSupplierId(): String = supplier_id?.toString() ?: ""
    override fun getSkuNo(): String = sku_no ?: ""
    override fun getCnPy(): String = cn_py ?: ""
    /**
     * Reads serialnum, not serial_num. The two are separate fields, and only serialnum is exposed
     * through this getter.
     */
    override fun getNo(): String = serialnum ?: ""
    /**
     * Both getSpe() and getStyleName() return specification, so the two always agree.
     */
    override fun getSpe(): String = specification ?: ""
    override fun getPrice(): String = DecimalUtil.format(realPrice)
    override fun getName(): String = name ?: ""
    override fun getUnitName(): String = unit_name ?: ""
    /**
     * A null stock counts as 0f, so an unset stock looks the same as an empty one.
     */
    override fun getStockNum(): Float = stock?.toFloat() ?: 0f
    override fun getBarcode(): String = bar_code ?: ""
    override fun getDescription(): String = description ?: ""
    override fun getPic_url(): String = pic_url ?: ""
    /**
     * Formats from a nullable Float here and from a nullable String in getVipPriceStr(). Both rely
     * on DecimalUtil.format accepting these types.
     */
    override fun getCost_price(): String = DecimalUtil.format(cost_price)
    override fun getVipPriceStr(): String = DecimalUtil.format(vip_price)
    override fun getType(): String = type ?: ""

    /**
     * Builds the copy by serializing this object to JSON and parsing it back as a FullProduct, so
     * the returned object is a FullProduct, not a PrePackPrintData.
     */
    override fun copy(): ProductItem {
        return JsonUtil.fromJson(JsonUtil.toJson(this), object : TypeToken<FullProduct>() {}.type)
    }

    /**
     * The PLU is stored as a string and converted with the toIntValue extension.
     */
    override fun getPlu(): Int {
        return plu.toIntValue()
    }


    override fun getNum(): String {
        return ""
    }

    /**
     * This is where the quantity in num is exposed, because getNum() returns an empty string. A
     * null num is treated as 0 before it is passed to DecimalUtil.trim.
     */
    override fun getFloatNum(): Float? {
        return DecimalUtil.trim(num?.toFloat() ?: 0f)
    }

    override fun getLevel(): String = level ?: ""
    override fun getBrand(): String = brand ?: ""
    override fun getOrigin(): String = origin ?: ""
    override fun getQgp(): String = qgp ?: ""

    override fun equals(pro: ProductItem): Boolean {
        return false
    }

    /**
     * This and getLabel_print() return constants, so every instance reports itself as a
     * label-print item.
     */
    override fun isLabelPrint(): Boolean {
        return true
    }

    override fun getLabel_print(): String {
        return "1"
    }

    override fun getStyleId(): String {
        return ""
    }
}
