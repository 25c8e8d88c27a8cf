/*
 * Describes a package item as a ProductItem whose fields are filled by their JSON names, and turns
 * those nullable fields into the non-null strings and numbers the ProductItem interface asks for.
 * Most getters return "" or 0 when a field is null. Price, cost and VIP price go through
 * DecimalUtil before they are returned. Fields read by an override carry @JvmField so that no
 * generated property getter clashes with it, while cost_price renames its getter instead. copy()
 * builds a new instance by a JSON round trip.
 */
package com.ke51.pos.module.product.model

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.ext.toIntValue
import com.ke51.pos.module.product.ProductItem
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.JsonUtil

open class PackageProduct : ProductItem {

    /**
     * No method in this class reads the properties from here to finish_time; they travel only as
     * part of the object, including through the JSON serialization in copy().
     */
    var relation: Int? = null
    var distribution_price: Double? = null
    var tax_rate: Int? = null
    var discount: Any? = null
    var customer_showed: String? = null
    var purchase_specification: String? = null
    var sale_sum: Int? = null
    var status: String? = null
    var create_time: String? = null
    var order_index: Int? = null
    var update_time: Any? = null
    var business_type: String? = null
    var cate_name: String? = null
    var old_db_source_id: Any? = null
    var suggest_price: String? = null
    var overdue_warn_days: Int? = null
    var alias: String? = null
    var overdue_warn_start_date: Any? = null
    var gx_stock_switch: String? = null
    var stock_bottom: Int? = null
    var purchase_cycle: Int? = null
    var cate_no: String? = null
    var product_status: String? = null
    @JvmField
    var supplier_no: String? = null
    var stock_top: Int? = null
    var wholesale_price: String? = null
    var average_cost_price: Int? = null
    var finish_time: String? = null

    /**
     * Gives null when proid is unset, while getProId() gives "" in that case; proid 1024 gives
     * "1024" from both.
     */
    override fun getItemId(): String? {
        return proid?.toString()
    }

    override fun getItemName(): String? {
        return name
    }

    override fun getProId(): String {
        return proid?.toString() ?: ""
    }

    /**
     * Fixed answer: every package item reports label printing on, and getLabel_print() gives the
     * matching "1".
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

    override fun getStyleName(): String {
        return specification ?: ""
    }

    override fun getCateId(): String {
        return cate_id?.toString() ?: ""
    }

    override fun getSupplierId(): String {
        return supplier_id?.toString() ?: ""
    }

    override fun getSkuNo(): String {
        return sku_no ?: ""
    }

    override fun getCnPy(): String {
        return cn_py ?: ""
    }

    override fun getNo(): String {
        return serialnum ?: ""
    }

    override fun getSpe(): String {
        return specification ?: ""
    }

    /**
     * Reads realPrice, not the price string; realPrice starts at 0.0f, so the null fallback
     * applies only after it has been set to null.
     */
    override fun getPrice(): String {
        return DecimalUtil.format(realPrice ?: 0.0f)
    }

    override fun getName(): String {
        return name ?: ""
    }

    override fun getUnitName(): String {
        return unit_name ?: ""
    }

    /**
     * Built from stock; curr_stock is not consulted.
     */
    override fun getStockNum(): Float {
        return stock?.toFloat() ?: 0.0F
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

    override fun getCost_price(): String {
        return DecimalUtil.format(cost_price)
    }

    override fun getVipPriceStr(): String {
        return DecimalUtil.format(vip_price)
    }

    override fun getType(): String {
        return type ?: ""
    }

    override fun getPlu(): Int {
        return plu.toIntValue()
    }

    override fun getFloatNum(): Float? {
        return DecimalUtil.trim(num ?: 0.0f)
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
     * Always "", even when num is set; the quantity is exposed through getFloatNum() instead.
     */
    override fun getNum(): String {
        return ""
    }

    /**
     * Returns false for every argument, so this comparison never matches two items.
     */
    override fun equals(pro: ProductItem): Boolean {
        return false

    }

    /**
     * The TypeToken fixes the result type to PackageProduct, so copying a subclass instance yields
     * a plain PackageProduct.
     */
    override fun copy(): ProductItem {
        return JsonUtil.fromJson<PackageProduct>(
            JsonUtil.toJson(this),
            object : TypeToken<PackageProduct>() {}.type
        ) as ProductItem
    }

    @JvmField
    var proid: Int? = null//商品id

    @JvmField
    var type: String? = null

    @JvmField
    var product_type: String? = null

    @JvmField
    var supplier_id: Int? = null//供应商id

    @JvmField
    var supplier_name: String? = null//供应商名称

    @JvmField
    var serialnum: String? = null//商品编码

    @JvmField
    var serial_num: String? = null

    @JvmField
    var name: String? = null//商品名称

    @JvmField
    var price: String? = null//原价

    // getter 的 JVM 名避开与 getCost_price() 冲突
    @get:JvmName("getCost_price_2")
    var cost_price: Float? = null//成本价

    @JvmField
    var vip_price: String? = null//会员价

    @JvmField
    var curr_stock: Int? = null//当前库存

    @JvmField
    var specification: String? = null//商品规格

    @JvmField
    var sku_no: String? = null//商品规格码

    @JvmField
    var bar_code: String? = null//商品条形码

    @JvmField
    var expire_date: Any? = null//商品保质期

    @JvmField
    var description: String? = null//商品描述

    @JvmField
    var origin: String? = null//商品产地

    @JvmField
    var level: String? = null//商品等级

    @JvmField
    var brand: String? = null//商品品牌

    @JvmField
    var produce_date: Any? = null//商品生产日期

    @JvmField
    var cn_py: String? = null

    @JvmField
    var stock: Int? = null//库存

    @JvmField
    var unit_name: String? = null// 商品单位

    @JvmField
    var qgp: String? = null

    @JvmField
    var cate_id: Int? = null// 分类id

    @JvmField
    var plu: String? = null// pluid

    @JvmField
    var pic_url: String? = null// 商品图片地址

    @JvmField
    var num: Float? = null// 商品数量

    /**
     * These three start at 0.0f rather than null, so getPrice() formats 0 for a fresh instance.
     */
    @JvmField
    var originPrice: Float? = 0.0f// 记录原始价格
    @JvmField
    var realPrice: Float? = 0.0f// 记录最新价格
    @JvmField
    var numF: Float? = 0.0f// 记录最新数量

    @JvmField
    var packageDate: String? = null
}
