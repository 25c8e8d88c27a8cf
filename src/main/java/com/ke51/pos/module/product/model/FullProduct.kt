/*
 * FullProduct maps a full product record and adapts it to the ProductItem interface. Most
 * overrides turn nullable fields into non-null values, using "" or 0 when a field is absent and
 * turning number ids into strings. Fields marked @JvmField are reached directly as Java fields.
 * num and cost_price stay private behind setters and *_2 readers. copy yields a separate instance
 * through a JSON round trip.
 */
package com.ke51.pos.module.product.model

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.ext.toIntValue
import com.ke51.pos.module.product.ProductItem
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.JsonUtil

open class FullProduct : ProductItem {
    var create_time: String? = null
    var finish_time: String? = null
    @JvmField var origin: String? = null
    @JvmField var brand: String? = null
    var packageDate: String? = null
    @JvmField var qgp: String? = null
    /**
     * Kept private because a public property's getNum getter would clash with the String-returning
     * getNum override; it is read through num_2 and set through setNum.
     */
    private var num: Int? = null

    /**
     * Returns null when proid is absent, unlike getProId, which returns "".
     */
    override fun getItemId(): String? {
        return proid?.toString()
    }

    override fun getItemName(): String? {
        return name
    }

    @JvmField var cn_py: String? = null
    @JvmField var proid: Int? = null
    @JvmField var cate_id: Int? = null
    var cate_name: String? = null
    @JvmField var name: String? = null
    var alias: String? = null
    @JvmField var serial_num: String? = null
    @JvmField var serialnum: String? = null
    @JvmField var bar_code: String? = null
    @JvmField var plu: String? = null
    @JvmField var price: String? = null //零售价
    var wholesale_price: String? = null //批发价
    @JvmField var vip_price: String? = null //VIP价格
    /**
     * Kept private for the same reason as num: getCost_price is overridden to return formatted
     * text.
     */
    private var cost_price: Float? = null
    val cost_price_2: Float?
        get() = cost_price

    fun setCost_price(cost_price: Float?) {
        this.cost_price = cost_price
    }

    var distribution_price: Double? = null
    @JvmField var specification: String? = null
    @JvmField var unit_name: String? = null
    @JvmField var description: String? = null
    @JvmField var product_type: String? = null
    @JvmField var pic_url: String? = null
    @JvmField var expire_date: Any? = null
    var suggest_price: String? = null
    @JvmField var produce_date: Any? = null
    var overdue_warn_start_date: Any? = null
    var overdue_warn_days: Int? = null
    @JvmField var type: String? = null
    var cate_no: String? = null
    @JvmField var supplier_no: String? = null
    @JvmField var sku_no: String? = null
    @JvmField var supplier_name: String? = null
    @JvmField var supplier_id: Int? = null
    var stock_top: Int? = null
    var stock_bottom: Int? = null
    var average_cost_price: Int? = null
    @JvmField var level: String? = null
    var product_status: String? = null
    var order_index: Int? = null
    @JvmField var curr_stock: Int? = null
    var purchase_cycle: Int? = null
    var purchase_specification: String? = null
    var gx_stock_switch: String? = null
    var business_type: String? = null
    var sale_sum: Int? = null
    var discount: Any? = null
    var tax_rate: Int? = null
    var old_db_source_id: Any? = null
    var relation: Int? = null
    var status: String? = null
    @JvmField var stock: Int? = null
    var customer_showed: String? = null
    var update_time: Any? = null
    var originPrice = 0f
    var realPrice = 0f

    val num_2: Int?
        get() = num

    fun setNum(num: Int?) {
        this.num = num
    }

    /**
     * An absent id gives "" here, and the same holds in getCateId and getSupplierId.
     */
    override fun getProId(): String {
        return if (proid == null) "" else proid.toString() + ""
    }

    /**
     * Returns the same value as getSpe, since both read specification.
     */
    override fun getStyleName(): String {
        return specification ?: ""
    }

    override fun getCateId(): String {
        return if (cate_id == null) "" else cate_id.toString() + ""
    }

    override fun getSupplierId(): String {
        return if (supplier_id == null) "" else supplier_id.toString() + ""
    }

    override fun getSkuNo(): String {
        return sku_no ?: ""
    }

    override fun getCnPy(): String {
        return cn_py ?: ""
    }

    /**
     * Reads serialnum, not serial_num.
     */
    override fun getNo(): String {
        return serialnum ?: ""
    }

    override fun getSpe(): String {
        return specification ?: ""
    }

    /**
     * A null price counts as "0"; a value that Float.valueOf cannot parse throws
     * NumberFormatException.
     */
    override fun getPrice(): String {
        return DecimalUtil.format(java.lang.Float.valueOf(price ?: "0").toFloat())
    }

    override fun getName(): String {
        return name ?: ""
    }

    override fun getUnitName(): String {
        return unit_name ?: ""
    }

    /**
     * Uses stock, not curr_stock; a null stock gives 0.
     */
    override fun getStockNum(): Float {
        return stock?.toFloat() ?: 0f
    }

    override fun getBarcode(): String {
        return bar_code ?: ""
    }

    override fun getDescription(): String {
        return description ?: ""
    }

    override fun getPic_url(): String {
        return pic_url ?: ""
    }

    /**
     * Converted by the toIntValue extension on the nullable plu string.
     */
    override fun getPlu(): Int {
        return plu.toIntValue()
    }

    /**
     * Passes cost_price to DecimalUtil.format as a possibly null Float.
     */
    override fun getCost_price(): String {
        return DecimalUtil.format(cost_price)
    }

    override fun getVipPriceStr(): String {
        return DecimalUtil.format(vip_price)
    }

    override fun getType(): String {
        return type ?: ""
    }

    /**
     * Unlike Member.copy, this returns the nullable parse result without asserting it.
     */
    override fun copy(): ProductItem? {
        val json = JsonUtil.toJson(this)
        val type = object : TypeToken<FullProduct>() {}.type
        return JsonUtil.fromJson(json, type)
    }

    /**
     * A null num is treated as 0 before DecimalUtil.trim.
     */
    override fun getFloatNum(): Float? {
        return DecimalUtil.trim(java.lang.Float.valueOf((num ?: 0).toFloat()))
    }

    override fun getLevel(): String {
        return level ?: ""
    }

    override fun getBrand(): String {
        return brand ?: ""
    }

    override fun getOrigin(): String {
        return origin ?: ""
    }

    override fun getQgp(): String {
        return qgp ?: ""
    }

    /**
     * Returns "" for a null num, so an absent count stays distinct from "0".
     */
    override fun getNum(): String {
        return if (num == null) "" else num.toString() + ""
    }

    override fun equals(pro: ProductItem): Boolean {
        return false
    }

    /**
     * These are fixed answers: every FullProduct is treated as label-printable and has an empty
     * style id.
     */
    override fun getLabel_print(): String {
        return "1"
    }

    override fun getStyleId(): String {
        return ""
    }

    override fun isLabelPrint(): Boolean {
        return true
    }
}
