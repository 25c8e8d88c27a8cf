/*
 * Holds the POS shop's configuration in one singleton. Most values are stored in a key-value table
 * reached through DbManager.kvDao, and some come from SpUtil. Each setter saves the object in a
 * cache field and also writes it with put. Each getter returns the cached field, or on first use
 * parses the stored JSON with JsonUtil. Many boolean helpers hand off to ShopConfList, SetConfig
 * or a config object loaded on each call. setEmpty clears most caches, so the next reads go back
 * to storage.
 */
package com.ke51.pos.utils

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.Config
import com.ke51.pos.model.bean.AliFacePayConfig
import com.ke51.pos.model.bean.Cate
import com.ke51.pos.model.bean.LabelTicketTemplate
import com.ke51.pos.model.bean.Shop
import com.ke51.pos.model.bean.ShopConf
import com.ke51.pos.model.bean.Staff
import com.ke51.pos.model.bean.Supplier
import com.ke51.pos.model.bean.TicketSet
import com.ke51.pos.model.data.SetConfig
import com.ke51.pos.model.data.ShopConfList
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.db.dao.KvDao
import com.ke51.pos.module.db.table.KvTable
import com.ke51.pos.module.setting.setting.LabelPrintConfig
import com.ke51.pos.module.setting.setting.PayConfig
import com.ke51.pos.module.setting.setting.ShoppingCartConfig
import java.text.SimpleDateFormat
import java.util.Date

object ShopConfUtils {
    /**
     * Cache fields: null means not loaded yet, and the matching getter fills the field from the kv
     * table on first access.
     */
    private var mShopConf: ShopConf? = null
    private var mShopConfList: ShopConfList? = null
    private var mShop: Shop? = null
    private var mSetConfig: SetConfig? = null
    private var mTicket: TicketSet? = null
    private var mCateList: List<Cate>? = null
    private var mSupplierList: List<Supplier>? = null

    /**
     * Updates the cache and stores the same object under SHOP_CONF_LIST, so getConfList can parse
     * it again after the cache is cleared.
     */
    fun setShopConfList(shopConfList: ShopConfList) {
        mShopConfList = shopConfList
        put("SHOP_CONF_LIST", shopConfList)
    }

    fun setShopConf(shopConf: ShopConf) {
        mShopConf = shopConf
        put("SHOP_CONF", shopConf)
    }

    fun getConf(): ShopConf? {
        // If parsing gives null, the field stays null, so the next call reads storage again
        // instead of caching the miss.
        if (mShopConf == null) {
            mShopConf = JsonUtil.fromJson(get("SHOP_CONF"), ShopConf::class.java)
        }
        return mShopConf
    }

    fun getConfList(): ShopConfList? {
        if (mShopConfList == null) {
            mShopConfList = JsonUtil.fromJson(get("SHOP_CONF_LIST"), ShopConfList::class.java)
        }
        return mShopConfList
    }

    fun printAUDTicket(): Boolean {
        // With no stored conf list the answer is false.
        val shopConfList: ShopConfList = getConfList() ?: return false
        return shopConfList.printAUDTicket()
    }

    private var mIndustry = ""
    fun setIndustry(industry: String) {
        mIndustry = industry
        put("SP_INDUSTRY", industry)
    }

    fun setShopInfo(shop: Shop) {
        mShop = shop
        put("SHOP_INFO", shop)
    }

    /**
     * The !! means SHOP_INFO must have been stored and must parse; otherwise this throws
     * NullPointerException.
     */
    fun getShopInfo(): Shop {
        if (mShop == null) {
            val s = get("SHOP_INFO")
            val type = object : TypeToken<Shop>() {}.type
            mShop = JsonUtil.fromJson(s, type)
        }
        return mShop!!
    }

    /**
     * Same precondition as getShopInfo: TICKET_SET must be stored and must parse, or the !!
     * throws.
     */
    fun getTicketSet(): TicketSet {
        if (mTicket == null) {
            val s = get("TICKET_SET")
            val type = object : TypeToken<TicketSet>() {}.type
            mTicket = JsonUtil.fromJson(s, type)
        }
        return mTicket!!
    }

    fun setTicketSet(ticketSet: TicketSet) {
        mTicket = ticketSet
        put("TICKET_SET", ticketSet)
    }

    fun getShopName(): String {
        return SpUtil.getString("SP_SHOP_NAME", "")
    }

    fun kvDao(): KvDao {
        return DbManager.kvDao
    }

    /**
     * As an operator it allows ShopConfUtils["KEY"]. A missing row or a null value returns "",
     * never null, so callers compare against "" rather than null.
     */
    operator fun get(key: String): String {
        val table: KvTable? = kvDao().queryById(key)
        if (table != null) {
            val value: String? = table.value
            if (value != null) {
                return value
            }
        }
        return ""
    }

    /**
     * Passes the object as given to KvDao.put, which does the storing.
     */
    fun put(key: String, value: Any?) {
        kvDao().put(key, value)
    }

    fun getShopId(): String = SpUtil.getString("SP_SHOP_ID")

    /** The same, for callers that read it as a property. */
    val shopId: String
        @JvmName("shopId") get() = getShopId()

    fun getShopPsw(): String = SpUtil.getString("SP_SHOP_PSW")

    /**
     * Falls back to "01" when no staff number is saved.
     */
    fun getStaffNo(): String = SpUtil.getString("SP_STAFF_NO", "01")

    fun getStaffId(): String = SpUtil.getString("SP_STAFF_ID")

    // 是否按会员折扣计算商品价格
    fun vip_discount(): Boolean {
        val conf = getConf()
        // The check uses contains, so one stored value can turn on both this and vip_price. A null
        // conf or field gives false.
        conf?.vip_discount?.let {
            return it.contains("discount")
        }
        return false
    }

    // 是否按会员价格计算商品价格
    fun vip_price(): Boolean {
        val conf = getConf()
        conf?.vip_discount?.let {
            return it.contains("vip_price")
        }
        return false
    }

    private val undiscount_pro = ArrayList<String>()
    fun isUndiscount(id: String?): Boolean {
        return undiscount_pro.contains(id)
    }

    fun isSearchProContainsNo(): Boolean {
        // Only the exact string "true" enables it. A missing key reads as "", which gives false.
        val config = get("SEARCH_PRO_CONTAINS_NO")
        return config == "true"
    }

    fun proListVerId(): String {
        return SpUtil.getString("SP_PRO_LIST_VER_ID")
    }

    fun proListUpdateTime(): String {
        return SpUtil.getString("PRO_LIST_UPDATE_TIME")
    }

    fun setProListVerId(latestVersionId: String) {
        put("SP_PRO_LIST_VER_ID", latestVersionId)
    }

    fun setProListUpdateTime(latestUpdateTime: String) {
        put("PRO_LIST_UPDATE_TIME", latestUpdateTime)
    }

    fun getAuthAppId(): String? = kvDao().get("AUTH_APP_ID")

    // 직원정보
    fun getStaffInfo(): Staff? {
        // Returns null when the row or its value is missing, otherwise the parsed Staff.
        val table = kvDao().queryById("staff_info") ?: return null
        val json = table.value ?: return null
        val type = object : TypeToken<Staff>() {}.type
        return JsonUtil.fromJson(json, type)
    }

    private val spcCfg = ShoppingCartConfig()
    fun isSplitPro(): Boolean {
        // Calls load on every call rather than keeping the result.
        return spcCfg.load<ShoppingCartConfig>().split_pro
    }

    fun setOsdIp(osdIp: String) {
        // The key starts with the shop id, so each shop keeps its own OSD address.
        kvDao().put(getShopId() + "_OSD_IP", osdIp)
    }

    fun getOsdIp(): String? {
        return kvDao().get(getShopId() + "_OSD_IP")
    }

    fun reportOpLog(): Boolean {
        val conf = getConfList()
        return conf != null && conf.reportOpLog()
    }

    fun PromotionPricePriority(): Boolean {
        val conf = getConfList()
        // A null conf or an empty value counts as price priority. Only a non-empty value other
        // than "price" returns false.
        val priority = conf?.promotion_priority ?: ""
        return TextUtils.isEmpty(priority) || priority == "price"
    }

    // Serial numbers are counted per day and shop
    fun createSerialNo(): Int {
        // The key is today's yyyy-MM-dd date followed by the shop id, so counting restarts each
        // day. Stored "41" gives 42, and a missing key (default "0") gives 1. A stored "" or a
        // non-number also gives 1. Nothing is saved here; saveSerialNo stores the number.
        val dateKeyPrefix = SimpleDateFormat("yyyy-MM-dd").format(Date()) + getShopId()
        val str = SpUtil.getString(dateKeyPrefix, "0")
        return if (TextUtils.isEmpty(str)) {
            1
        } else
            try {
                str.toInt() + 1
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
    }

    /**
     * Throws if no conf list is stored.
     */
    fun enableSunmiOsd() = getConfList()!!.enableSunmiOsd()

    fun ticketAppend() = kvDao().get("ticket_append")

    fun printSerialNo(): Boolean {
        return SpUtil.getBool("SP_TICKET_PRINT_SERIAL_NO", true)
    }

    fun hideTicketRealPrice(): Boolean {
        val list = getConfList()
        return list != null && list.isHideTicketRealPrice()
    }

    private var mListLabelTicketTemplate: List<LabelTicketTemplate>? = null
    /**
     * Reads from SpUtil, not the kv table. A missing or unparsable value leaves an empty list, so
     * the result is not null.
     */
    fun getLabelTemplateList(): List<LabelTicketTemplate>? {
        if (mListLabelTicketTemplate == null) {
            val s = SpUtil.getString("SP_LABEL_TEMPLATE_LIST")
            val type = object : TypeToken<java.util.ArrayList<LabelTicketTemplate?>?>() {}.type
            mListLabelTicketTemplate = JsonUtil.fromJson(s, type)
        }
        if (mListLabelTicketTemplate == null) {
            mListLabelTicketTemplate = ArrayList()
        }
        return mListLabelTicketTemplate
    }

    fun labelPrinterIsOpen(): Boolean {
        // On only when the flag is set and device_pid is not empty.
        val labelCfg: LabelPrintConfig = LabelPrintConfig().load()
        return labelCfg.enable && !TextUtils.isEmpty(labelCfg.device_pid)
    }

    fun editShoppingCartPsw() = getConfList()?.editShoppingCartPsw()

    fun setCateList(catelist: List<Cate>) {
        mCateList = catelist
        put("cate_list", catelist)
    }

    fun getCateList(): List<Cate>? {
        if (mCateList == null) {
            val s = get("cate_list")
            val type = object : TypeToken<ArrayList<Cate?>?>() {}.type
            // If parsing yields null, getCateList returns null.
            mCateList = JsonUtil.fromJson<MutableList<Cate>>(s, type)
        }
        return mCateList
    }

    fun getCateById(s: String): Cate? {
        // Throws if no category list is stored or it does not parse.
        for (cate in getCateList()!!) {
            if (cate.id == s) {
                return cate
            }
        }

        return null
    }

    fun getCateName(cateId: String): String {
        getCateList()?.let { it ->
            for (cate in it) {
                if (cate.id.equals(cateId)) {
                    // A null name gives "", the same as no match.
                    return cate.name ?: ""
                }
            }
        }
        return ""
    }

    fun getSupplierList(): List<Supplier?> {
        if (mSupplierList == null) {
            val s = get("supplier_list")
            val type = object : TypeToken<ArrayList<Supplier?>?>() {}.type
            mSupplierList = JsonUtil.fromJson<MutableList<Supplier>>(s, type)
        }
        // Falls back to an empty list, so the !! below cannot fail.
        if (mSupplierList == null) {
            mSupplierList = ArrayList()
        }
        return mSupplierList!!
    }

    fun getSupplierById(id: String?): Supplier? {
        // A null or empty id returns null before any list is loaded.
        if (TextUtils.isEmpty(id)) {
            return null
        }
        for (supplier in getSupplierList()) {
            if (id == supplier?.id) {
                return supplier
            }
        }
        return null
    }

    fun saveSetConfig(config: SetConfig) {
        mSetConfig = config
        put("SET_CONFIG", config)
    }

    /**
     * Throws if SET_CONFIG is missing or does not parse.
     */
    fun getSetConfig(): SetConfig {
        if (mSetConfig == null) {
            mSetConfig = JsonUtil.fromJson(get("SET_CONFIG"), SetConfig::class.java)
        }
        return mSetConfig!!
    }

    /**
     * True only while the key is absent or empty; any stored value turns the vice screen off.
     */
    fun showViceScreen() = get("SHOW_VICE_SCREEN") == ""

    fun isAliFacePayEnabled(): Boolean {
        // The primary ALI_FACE_INIT_DATA wins if enabled; otherwise the default data decides, and
        // no data means false.
        val data = getAliFacePayData()
        if (data != null && data.enable()) {
            return true
        }
        val data1 = getAliFacePayDataDef()
        return data1?.enable() ?: false
    }

    fun getAliFacePayData(): AliFacePayConfig? {
        val table = kvDao().queryById("ALI_FACE_INIT_DATA") ?: return null
        val json = table.value ?: return null
        val type = object : TypeToken<AliFacePayConfig>() {}.type
        return JsonUtil.fromJson(json, type)
    }

    fun getAliFacePayDataDef(): AliFacePayConfig? {
        val table = kvDao().queryById("ALI_FACE_INIT_DATA_DEF") ?: return null
        val json = table.value ?: return null
        val type = object : TypeToken<AliFacePayConfig>() {}.type
        return JsonUtil.fromJson(json, type)
    }

    fun directFacePay(): Boolean {
        // Under IOT_VICE_SCHEME_V2 the ShopConf channel decides. Otherwise only the primary
        // face-pay data counts, with no fallback to the default data as in isAliFacePayEnabled.
        return if (Config.IOT_VICE_SCHEME_V2) {
            get().getConf()?.isAliChannel() ?: false
        } else {
            ShopConfUtils.getAliFacePayData()?.enable() ?: false
        }
    }

    private val payCfg = PayConfig()
    /**
     * Each PayConfig helper calls load again, rather than reading a cached copy.
     */
    fun playVoiceAfterPay() =
            payCfg.load<PayConfig>().play_voice_after_pay

    fun playVoiceAfterCash() = payCfg.load<PayConfig>().play_voice_after_cash

    fun displayProPicture(): Boolean = payCfg.load<PayConfig>().display_pro_picture

    fun payFaceDefaultEnable(): Boolean = payCfg.load<PayConfig>().pay_face_default_enable


    fun isSuperMarket(): Boolean {
        // Fixed at true.
        return true
    }

    fun defaultMainNoCode() = payCfg.load<PayConfig>().main_page_default_no_code


    fun allowInputShoppingCardNo() = getConfList()!!.allowInputShoppingCardNo()

    fun allowShoppingCardHandsel() = getSetConfig().allowShoppingCardHandsel()

    fun getHandselReduceRate() = getSetConfig().handselReduceRate()

    fun handselAllPro() = getSetConfig().handselAllPro()

    fun getShopLogoUrl() = kvDao().get("shop_logo")

    fun getPayMethodList(): ArrayList<String> {
        // Returns an empty list when the conf or its pay_method_list is null.
        getConf()?.pay_method_list?.let {
            return it
        }
        return ArrayList()
    }

    fun saveSerialNo(serial_no: Int) {
        // Writes the same date-plus-shop-id key that createSerialNo reads. For example,
        // createSerialNo gives 42, saveSerialNo(42) stores "42", and the next createSerialNo gives
        // 43.
        val dateKeyPrefix = SimpleDateFormat("yyyy-MM-dd").format(Date())
        SpUtil.put(dateKeyPrefix + getShopId(), serial_no.toString() + "")
    }

    /**
     * Lets Java code get the singleton with a static call.
     */
    @JvmStatic
    fun get(): ShopConfUtils {
        return this
    }

    fun getStaffList(): ArrayList<Staff> {
        val table = kvDao().queryById("staff_list")
        // A missing row or null value gives an empty list, and so does JSON that parses to null.
        if (table?.value == null) {
            return ArrayList<Staff>()
        }
        val type = object : TypeToken<ArrayList<Staff>>() {}.type
        return JsonUtil.fromJson(table.value, type) ?: ArrayList<Staff>()
    }

    fun shoppingCardPayNeedVerify() = getConfList()!!.shoppingCardPayNeedVerify()

    /**
     * The default when unset follows Config.IOT_VICE_SCHEME.
     */
    fun defFacePayEnable() = SpUtil.getBool("SP_DEF_FACE_PAY_ENABLE", Config.IOT_VICE_SCHEME)

    fun getPromotionVerId() = SpUtil.getString("SP_PROMOTION_VER_ID")


    fun setEmpty() {
        // Clears the caches so the next getters reparse from storage. mShopConfList, mTicket and
        // mIndustry are not cleared here.
        mShop = null
        mSetConfig = null
        mShopConf = null
        mCateList = null
        mSupplierList = null
        mListLabelTicketTemplate = null
    }

}
