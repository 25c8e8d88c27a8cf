package com.ke51.pos.module.product

import android.text.TextUtils
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.net.http.res.FindProByBarCodeResult
import com.ke51.pos.task.Task
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.ProductUtils
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil
import java.math.BigDecimal

/**
 * The local product pool the cash register sells from: products by bar code, by category, by
 * number (no), the multi-code relations (one code naming several bar codes) and the loose (scale)
 * products. LoadProListTask fills it; a code the pool lacks is asked from the server.
 */
object ProPoolSuper {

    interface GetProductListener {
        fun onGetProduct(product: SuperProduct)

        fun onProductNotFind(errMsg: String)

        /**
         * The code is not in the pool and is being looked up online; a result follows.
         */
        fun onNeedQueryOnline(barcode: String)

        fun onGetProductByMultiCode(proList: ArrayList<SuperProduct>)
    }

    private var mProMap = HashMap<String, SuperProduct>()
    private var mCateProMap = HashMap<String, ArrayList<SuperProduct>>()
    private var mNoMap = HashMap<String, SuperProduct>()
    private var mMultiCodeMap = HashMap<String, ArrayList<String>>()
    private var mLooseList: MutableList<SuperProduct> = mutableListOf()
    private var mLoaded = false

    @JvmStatic
    fun get(): ProPoolSuper = this

    @Synchronized
    fun replace(
        proMap: HashMap<String, SuperProduct>,
        cateProMap: HashMap<String, ArrayList<SuperProduct>>,
        noMap: HashMap<String, SuperProduct>,
        multiCodeMap: HashMap<String, ArrayList<String>>,
        looseList: MutableList<SuperProduct>
    ) {
        mProMap = proMap
        mCateProMap = cateProMap
        mNoMap = noMap
        mMultiCodeMap = multiCodeMap
        mLooseList = looseList
        mLoaded = true
    }

    /**
     * Puts one changed product in place of the one with its bar code (or adds it).
     */
    @Synchronized
    fun replace(pro: SuperProduct) {
        val barcode = pro.bar_code.trim()
        if (barcode.isEmpty()) return
        mProMap[barcode]?.let { deprecate(barcode) }
        mProMap[barcode] = pro
        if (!pro.cate_id.isNullOrEmpty()) {
            mCateProMap.getOrPut(pro.cate_id!!) { arrayListOf() }.add(pro)
        }
        if (pro.no.isNotBlank()) mNoMap[pro.no.trim()] = pro
        if (pro.type == "散称") mLooseList.add(pro)
    }

    /**
     * Takes the product with this bar code out of every index.
     */
    @Synchronized
    fun deprecate(barcode: String) {
        val pro = mProMap.remove(barcode.trim()) ?: return
        pro.deprecated = true
        mCateProMap[pro.cate_id]?.remove(pro)
        if (mNoMap[pro.no.trim()] === pro) mNoMap.remove(pro.no.trim())
        mLooseList.remove(pro)
    }

    @Synchronized
    fun setEmpty() {
        mProMap = HashMap()
        mCateProMap = HashMap()
        mNoMap = HashMap()
        mMultiCodeMap = HashMap()
        mLooseList = mutableListOf()
        mLoaded = false
    }

    fun isLoaded(): Boolean = mLoaded

    /**
     * The product list version the last load stored.
     */
    fun getTempProlistVerId(): String = SpUtil.getString("SP_TEMP_PRO_LIST_VER_ID")

    val proAllList: MutableList<SuperProduct>
        get() = ArrayList(mProMap.values)

    fun getProMap(): Map<String, SuperProduct> = mProMap

    fun getMapMultiCode(): HashMap<String, ArrayList<String>> = mMultiCodeMap

    fun getLooseProList(): MutableList<SuperProduct> = mLooseList

    fun getProListByCate(cateId: String): List<SuperProduct> = mCateProMap[cateId] ?: listOf()

    fun containsBarcode(barcode: String?): Boolean = barcode != null && mProMap.containsKey(barcode.trim())

    fun getProByBarcode(barcode: String?): SuperProduct? = barcode?.let { mProMap[it.trim()] }

    fun contains(barcode: String?): Boolean = containsBarcode(barcode)

    fun getProduct(barcode: String?): SuperProduct? = getProByBarcode(barcode)

    /**
     * Lowers the pooled stock by what the order sold.
     */
    @Synchronized
    fun updateStockSum(order: Order) {
        order.prolist.forEach { pro ->
            val p = getProByBarcode(pro.bar_code) ?: return@forEach
            if (p.proid != pro.proid) return@forEach
            val stock = if (p.stock_sum.isEmpty()) BigDecimal.ZERO else BigDecimal(p.stock_sum)
            p.stock_sum = stock.subtract(BigDecimal(pro.num.toString())).toString()
        }
    }

    /**
     * Looks a scanned or typed code up: multi-code relations first, then bar codes, product numbers
     * and the labels of barcode scales; anything else is asked from the server, and a product found
     * there joins the pool.
     */
    fun findProByCode(code: String, listener: GetProductListener) {
        val key = code.trim()
        val multi = mMultiCodeMap[key]
        if (!multi.isNullOrEmpty()) {
            val list = ArrayList<SuperProduct>()
            multi.forEach { barcode -> getProByBarcode(barcode)?.let { if (!list.contains(it)) list.add(it) } }
            if (list.isNotEmpty()) {
                listener.onGetProductByMultiCode(list)
                return
            }
        }
        val pro = getProByBarcode(key) ?: mNoMap[key] ?: findByScaleLabel(key)
        if (pro != null) {
            listener.onGetProduct(pro)
            return
        }
        listener.onNeedQueryOnline(key)
        TaskManager.addTask(object : Task<SuperProduct?>() {
            override fun exec(): SuperProduct? {
                val resp: FindProByBarCodeResult? =
                    tp5Api().findProByCode(map("bar_code", key)).execute().body()
                checkResp(resp)
                return resp?.result?.pro
            }

            override fun onOffline() {}

            override fun onLoginSucceed() {}
        }) {
            val found = it.data
            if (it.isSucceed && found != null) {
                replace(found)
                listener.onGetProduct(found)
            } else {
                listener.onProductNotFind(if (it.isSucceed) "未找到商品：$key" else it.errMsg ?: "未找到商品：$key")
            }
        }
    }

    /**
     * A barcode scale label: the loose product's 7-character code (2 digits of prefix, or the
     * shop's own prefix, then 5 of product code), then 5 digits of amount in fen (13 long) or of
     * amount and then weight in grams (18 long), and a check digit. The quantity comes from the
     * weight, or from the amount over the unit price.
     */
    private fun findByScaleLabel(code: String): SuperProduct? {
        if ((code.length != 13 && code.length != 18) || !TextUtils.isDigitsOnly(code)) return null
        val conf = ShopConfUtils.get().getConfList()
        val prefix = if (conf?.enableCustomLoosePrefix() == true) conf.customLoosePrefix()!! else "2"
        if (!code.startsWith(prefix)) return null
        val head = code.substring(0, 7)
        val loose = mLooseList.firstOrNull { it.bar_code.trim() == head } ?: return null
        val price = DecimalUtil.trim(loose.price)
        if (price <= 0) return null
        val value = code.substring(7, 12).toInt() / 100f
        val num = when {
            code.length == 18 -> ProductUtils.getWeightByUnit(code.substring(12, 17).toFloat(), loose.unit_name)
            ProductUtils.parseIs13CodeIsPrice(value, price) -> value / price
            else -> ProductUtils.getWeightByUnit(code.substring(7, 12).toFloat(), loose.unit_name)
        }
        return loose.copy().apply {
            this.num = DecimalUtil.trim(num, 3).toString()
            is_loose = true
        }
    }
}
