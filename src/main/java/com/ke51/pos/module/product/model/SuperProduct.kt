/*
 * Stores products through ORMLite in table kwy_product_1 and exposes them as ProductItem, mostly
 * returning the stored strings as they are. Only @DatabaseField properties become columns.
 * vip_price, num and the flags are held in memory and carried by the JSON round trip in copy().
 * equals() builds identity from proid, sku_no and price, and getSkuId() builds its key from proid
 * and sku_no.
 */
package com.ke51.pos.module.product.model

import android.text.TextUtils
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.ke51.pos.base.ext.notEmpty
import com.ke51.pos.module.product.ProductItem
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ProductUtils
import java.io.Serializable

@DatabaseTable(tableName = "kwy_product_1")
open class SuperProduct : ProductItem, Serializable {

    var deprecated: Boolean = false//是否已废弃
    @JvmField
    var intercept_promotion: Boolean = false
    @JvmField
    var is_loose: Boolean = false
    /**
     * Not a column: the list lives only on the object and in its JSON copies, and getVipPriceStr()
     * reads its first entry.
     */
    var vip_price: List<VipPrice>? = null
    @JvmField
    var num: String? = ""

    @DatabaseField
    @JvmField
    var spe: String = ""

    @DatabaseField
    @JvmField
    var qgp: String = ""

    /**
     * ORMLite generates this key on insert; proid, no, bar_code and supplier_id carry indexes for
     * lookups.
     */
    @DatabaseField(generatedId = true)
    var myId: Int = 0

    @DatabaseField(index = true)
    @JvmField
    var proid: String = ""

    @DatabaseField
    @JvmField
    var cate_id: String? = null

    @DatabaseField
    @JvmField
    var name: String = ""

    @DatabaseField
    @JvmField
    var price: String = ""

    @DatabaseField
    @JvmField
    var cost_price: String = ""

    @DatabaseField
    @JvmField
    var unit_name: String = ""

    @DatabaseField
    @JvmField
    var stock_sum: String = ""

    @DatabaseField
    @JvmField
    var sku_no: String = ""//商品规格码

    @DatabaseField(index = true)
    @JvmField
    var no: String = ""

    @DatabaseField(index = true)
    @JvmField
    var bar_code: String = ""//商品条码

    @DatabaseField
    @JvmField
    var cn_py: String = ""//商品拼音

    @DatabaseField
    @JvmField
    var type: String = ""

    @DatabaseField
    @JvmField
    var pic_url: String = ""

    @DatabaseField
    @JvmField
    var allow_fluctuation_price: String = "" //商品是否可以改价

    @DatabaseField(index = true)
    @JvmField
    var supplier_id: String = "" //供应商id

    @DatabaseField
    @JvmField
    var is_current_prices: String = "N"

    @DatabaseField
    @JvmField
    var create_time_v2: Int = 0

    override fun getType(): String {
        return type
    }

    override fun getPlu(): Int {
        return DecimalUtil.parseInt(proid)
    }

    override fun isLabelPrint(): Boolean {
        // Compares against the fixed "否" from getLabel_print(), so this is false unless a subclass
        // overrides getLabel_print().
        return getLabel_print() == "是"
    }

    override fun getFloatNum(): Float? {
        return DecimalUtil.trim(num)
    }

    override fun getNum(): String {
        return num ?: ""
    }

    /**
     * The barcode, not proid, serves as the item id here.
     */
    override fun getItemId(): String {
        return bar_code
    }

    /**
     * Joins the two with no separator: name "Cola" and spe "500ml" give "Cola500ml".
     */
    override fun getItemName(): String {
        return this.name + spe
    }


    override fun getBarcode(): String {
        return bar_code
    }

    override fun getPic_url(): String = pic_url

    override fun getProId(): String {
        return proid
    }

    override fun getStyleId(): String {
        return sku_no
    }

    override fun getStyleName(): String {
        return spe
    }

    override fun getCateId(): String {
        return cate_id ?: ""
    }

    override fun getCnPy(): String {
        return if (TextUtils.isEmpty(cn_py)) "" else cn_py
    }

    override fun getNo(): String {
        return no
    }

    override fun getSupplierId(): String {
        return supplier_id
    }

    override fun getPrice(): String {
        return price
    }

    override fun getCost_price(): String {
        return cost_price
    }

    override fun getUnitName(): String {
        return unit_name
    }

    override fun getStockNum(): Float {
        return DecimalUtil.trim(stock_sum)
    }

    /**
     * When vip_price passes notEmpty(), the first entry's parsed Float is turned into text;
     * otherwise the result is "0".
     */
    override fun getVipPriceStr(): String {
        return if (vip_price.notEmpty()) {
            vip_price?.get(0)?.getPrice().toString()
        } else {
            "0"
        }
    }

    override fun getSpe(): String {
        return spe
    }

    override fun getBrand(): String {
        return ""
    }

    override fun getDescription(): String {
        return ""
    }

    override fun getSkuNo(): String {
        return sku_no
    }

    override fun getLabel_print(): String {
        return "否"
    }

    override fun getQgp(): String {
        return qgp.toString()
    }

    override fun getLevel(): String {
        return ""
    }

    override fun getOrigin(): String {
        return ""
    }

    override fun getName(): String {
        return name
    }

    //获取商品 sku 信息
    fun getSkuId(): String {
        // proid "12" with an empty sku_no gives "12_0", and with sku_no "A3" gives "12_A3".
        return "${proid}_" + if (sku_no.isEmpty()) "0" else sku_no
    }

    fun isUnitOfWeight(): Boolean {
        return ProductUtils.isUnitOfWeight(unit_name)
    }

    fun isAllow_fluctuation_price(): Boolean {
        // Only the exact string "Y" allows a price change; "" and "N" both give false.
        return !TextUtils.isEmpty(allow_fluctuation_price) && allow_fluctuation_price == "Y"
    }

    override fun copy(): SuperProduct {
        val json = JsonUtil.toJson(this)
        // The !! throws NullPointerException when fromJson returns null.
        return JsonUtil.fromJson(json, SuperProduct::class.java)!!
    }

    override fun equals(another: ProductItem): Boolean {
        // Prices are compared as raw strings, so "10" and "10.00" count as different even when
        // proid and style id match.
        return getProId() == another.getProId() && getStyleId() == another.getStyleId() && price == another.getPrice()
    }

}
