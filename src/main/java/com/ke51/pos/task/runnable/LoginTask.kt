/*
 * Logs a staff member into a shop and then prepares the local state for that shop. exec checks the
 * inputs, sends the MD5 of the password, and maps a thrown request or an empty body to OFFLINE. It
 * then takes the first returned shop, opens its database and clears AuthManager. Next it stores
 * the session, staff permissions and shop id, loads the shop config, and runs InitShopDataTask
 * synchronously. Only then does it call onLoginSucceed and return 0. The database is opened before
 * kvDao.put and InitShopDataTask, which use it.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.base.ext.isNullOrEmpty
import com.ke51.pos.base.ext.md5
import com.ke51.pos.model.bean.Shop
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.res.LoginResp
import com.ke51.pos.task.Task
import com.ke51.pos.utils.AuthManager
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil

/**
 * isRemember decides whether the plain password is written to SP_SHOP_PSW and password_origin;
 * when false, both receive an empty string.
 */
open class LoginTask(
    var shopId: String,
    var staffNo: String,
    var psw: String,
    var isRemember: Boolean
) : Task<Int>() {

    companion object {
        /**
         * exec returns this when the login request throws or yields no body, and returns 0 on
         * success; every other failure goes through error instead of a code.
         */
        const val OFFLINE = 2
    }

    override fun exec(): Int {
        // The checks run in this order, so only the first empty field is reported.
        if (shopId.isEmpty()) error("门店编号不能为空")
        else if (staffNo.isEmpty()) error("员工编号不能为空")
        else if (psw.isEmpty()) error("密码不能为空")
        val pswInMd5 = psw.md5()

        val myParams = mapOf(
            "shop_id" to shopId,
            "name" to staffNo,
            "password" to pswInMd5,
            "industry" to "零售"
        )
        // A network exception and a null body both become null here, so the elvis returns OFFLINE;
        // a reply that arrives but is not successful is handled below instead.
        val loginResp = try {
            HttpApi.wwjApi.login(myParams).execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return OFFLINE
        // The whole response object is passed to error, so its own text becomes the failure.
        if (!loginResp.isSuccess()) error(loginResp)

        //======================== 先默认选一个门店 ========================
        val shoplist: ArrayList<Shop>? = loginResp.shoplist

        if (shoplist.isNullOrEmpty()) error("暂无门店，请先创建后使用")

        // The first shop is always used, whatever shopId was typed; the !! fails if that shop has
        // no id.
        val shop = shoplist?.get(0)
        val shopIdFromServer = shop?.id!!
        //====================== 先默认选一个门店 end =======================

        DbManager.initByShopId(shopIdFromServer)

        // Runs after the database switch and before the new staff's login info and permissions are
        // written.
        AuthManager.get().setEmpty()

        //把登陆信息存储到sp中
        SaveLoginInfo(
            loginResp,
            staffNo,
            pswInMd5,
            if (isRemember) psw else ""
        )

        //保存员工权限表
        if (null != loginResp.staff) {
            // A failing staffAuth call is swallowed: resp2 stays null, null is stored under
            // AUTH_STAFF_INFO, and setAuthStaff gets no list, which grants all four permissions.
            val resp2 = try {
                HttpApi.tp5Api.staffAuth(mapOf("staff_id" to (loginResp.staff?.id ?: ""))).execute().body()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            DbManager.kvDao.put("AUTH_STAFF_INFO", resp2?.result)

            setAuthStaff(loginResp.staff?.no, loginResp.staff?.id, resp2?.result)
        }

        // Stores the id from the server, not the shopId entered by the user.
        SpUtil.put("SP_SHOP_ID", shopIdFromServer)
        SpUtil.put("SP_SHOP_PSW", if (isRemember) psw else "")
        SpUtil.put("SP_SHOP_NAME", shop.name)

        //设置shopConfig
        getShop(shopIdFromServer)

        //拿商品数据
        InitShopDataTask().exec()

        //登陆成功后的处理
        onLoginSucceed()
        return 0
    }

    override fun onLoginSucceed() {}
    override fun onOffline() {}

    /**
     * 保存当前员工，并按权限列表更新授权配置
     * @param no 员工编号
     * @param id 员工id
     * @param auths 员工权限列表
     */
    private fun setAuthStaff(no: String?, id: String?, auths: List<String>? = null) {
        SpUtil.put("SP_STAFF_NO", no)
        SpUtil.put("SP_STAFF_ID", id)
        // Staff number "01" always gets every permission, whatever its list holds. For everyone
        // else, a missing or empty list also grants all four. Otherwise a flag is true only when
        // its code is absent: auths ["101", "4"] gives priceUpdate false, discountAll true, trade
        // true, inventory false.
        if ("01" == no) updateAuthConfig()
        else {
            if (auths.isNullOrEmpty() || auths == null) updateAuthConfig()
            else updateAuthConfig(
                !auths.contains("101"), //价格修改
                !auths.contains("102"), //折扣增改
                !auths.contains("103"), //交易图片权限
                !auths.contains("4")    //盘点权限
            )
        }
    }

    /**
     * 员工账户授权校验
     */
    private fun updateAuthConfig(
        priceUpdate: Boolean = true,//价格修改
        discountAll: Boolean = true,//折扣增改
        trade: Boolean = true,//交易图片权限
        inventory: Boolean = true//盘点权限
    ) {
        SpUtil.put("SHOP_AUTH_PRICE_UPDATE", priceUpdate)
        SpUtil.put("SHOP_AUTH_DISCOUNT_ALL", discountAll)
        SpUtil.put("SHOP_AUTH_TARDE_IMG", trade)
        SpUtil.put("SHOP_AUTH_INVENTORY", inventory)
    }

    /**
     * 这里已经保存到ShopConfig了(SP)
     */
    private fun SaveLoginInfo(
        loginResp: LoginResp,
        staffId: String,
        pswMd5: String,
        psw: String
    ) {
        // The staffId parameter receives staffNo and is stored as staff_no; psw is already blanked
        // by the caller when isRemember is false.
        SpUtil.put("SP_SESSION_ID", loginResp.sessionid)//会话ID
        SpUtil.put("SP_TOKEN", loginResp.jwt_token)//令牌
        with(ShopConfUtils) {
            put("ticket_append", loginResp.print_ticket_product_append)//小票附加产品
            put("staff_list", loginResp.staff_list)//员工列表
            put("supplier_list", loginResp.supplier_list)//供应商列表
            put("staff_info", loginResp.staff)
            put("function_list", loginResp.function_list)//功能访问权限列表
            //===============保存店员权限列表
            put("staff_auth_list", loginResp.process_auth_list)
            put("hide_handover_print", loginResp.handover_not_print)//隐藏交接单打印按钮
            put("ALI_FACE_INIT_DATA", loginResp.default_ali_face_init)//支付宝刷脸必须数据
            put("ALI_FACE_APPID", loginResp.auth_app_id)
            //===============保存密码两种方式
            put("password", pswMd5)
            put("password_origin", psw)
            put("staff_no", staffId)
            // This is the same first-shop id that exec uses as shopIdFromServer.
            put("shop_id", loginResp.shoplist?.get(0)?.id)
            put("shop_company_id", loginResp.shoplist?.get(0)?.company_id)//公司id
            //===============门店Logo URL
            put("shop_logo", loginResp.shoplogo_url)
            put("SYNC_STANDARD_GOOD_FLAG", loginResp.sync_flag)//是否同步标准商品

            put("MCH_ALI_PID", loginResp.ali_mch_id)//支付宝merchant_id
            put("AUTH_APP_ID", loginResp.auth_app_id)
        }
    }

    private fun getShop(shopId: String) {
        // Unlike the login call, this one catches nothing: an exception or a null body (through
        // !!) escapes and fails exec before shop data is loaded.
        val resp = HttpApi.wwjApi.setShop(mapOf("shop_id" to shopId))
            .execute().body()!!
        if (!resp.isSuccess()) error(resp)
        val shop = resp.shop!!
        with(ShopConfUtils) {
            // setShopConf runs before setShopInfo; a null shop_conf throws here.
            ShopConfUtils.setShopConf(resp.shop_conf!!)
            ShopConfUtils.setShopInfo(shop)
        }
    }
}
