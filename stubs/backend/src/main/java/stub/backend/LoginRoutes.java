// Stands in for the app's backend: the endpoints of the login jobs (online login and the shop
// data loaded after it, SXF QR login with the SXF open API's two calls), answered from the Store.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendServer.KWY;
import static stub.backend.BackendServer.TP5;
import static stub.backend.BackendServer.WWJ;
import static stub.backend.BackendServer.kwy;
import static stub.backend.BackendServer.kwyError;
import static stub.backend.BackendServer.tp5;
import static stub.backend.BackendServer.tp5Error;
import static stub.backend.BackendServer.wwj;
import static stub.backend.BackendServer.wwjError;

/**
 * Registers handlers with the BackendServer under the WWJ, TP5 and KWY prefixes and the TIANQUE
 * path, and builds each answer from the shared Store. Most handlers first ask server.staffOf or
 * shopOf for the caller and answer the NO_SESSION error when that gives null. loginCompany checks
 * the password against the staff's stored MD5, ignoring case, and opens the session through
 * store.newSession. getQrCodeUrl records a new SxfQr whose id comes from the count of codes
 * already held. queryQrcodeStatus reports that code's status, and adds the matching SXF user's
 * merchant fields only once the status is "1".
 */
class LoginRoutes {
    static final String NO_SESSION = "登录已失效，请重新登录";
    /** where the SXF open API's addresses arrive (HttpApi.url) */
    static final String TIANQUE = "/host/open-pretran.tianquetech.com/api/ttSaas/";

    private final BackendServer server;
    private final Store store;

    LoginRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.register(WWJ + "loginCompany", this::loginCompany);
        server.register(WWJ + "setShop", this::setShop);
        server.register(WWJ + "catelist", this::catelist);
        server.register(WWJ + "getSalePromotionList", req -> {
            if (server.staffOf(req) == null) return wwjError(NO_SESSION);
            Map<String, Object> m = wwj();
            m.put("list", store.promotionPlans);
            return m;
        });
        server.register(WWJ + "successReply", req -> {
            synchronized (store) {
                store.replies.add(req.form);
            }
            return wwj();
        });
        server.register(WWJ + "judgeStaffLoginStatus", this::judgeStaffLoginStatus);
        server.register(WWJ + "backScreenAd", req -> {
            String url = store.backScreenAds.get(req.param("appName", ""));
            if (url == null) return wwjError("暂无广告");
            Map<String, Object> m = wwj();
            m.put("pic_url", url);
            return m;
        });

        server.register(TP5 + "Auth/getSYTStaffAuth", req -> {
            Store.Staff st = store.staffById(req.param("staff_id", ""));
            if (server.staffOf(req) == null) return tp5Error(NO_SESSION);
            if (st == null) return tp5Error("员工不存在");
            return tp5(st.permissions);
        });
        server.register(TP5 + "Product/syncDefaultCategory", req -> {
            if (server.staffOf(req) == null) return tp5Error(NO_SESSION);
            synchronized (store) {
                boolean has = false;
                for (Store.Category c : store.categories) has |= "默认分类".equals(c.name);
                if (!has) store.addCategory(String.valueOf(store.categories.size() + 1), "默认分类");
            }
            return tp5(null);
        });
        server.register(TP5 + "system/shopConfigList", req -> {
            Store.Shop shop = server.shopOf(req);
            if (shop == null) return tp5Error(NO_SESSION);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("current", shop.config);
            return tp5(r);
        });
        server.register(TP5 + "Marketing/getCurrentActivity", req -> {
            if (server.staffOf(req) == null) return tp5Error(NO_SESSION);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("activity", store.activities);
            r.put("template_list", new ArrayList<>());
            return tp5(r);
        });
        server.register(TP5 + "CashApi/getSetConfig", req -> {
            Store.Shop shop = server.shopOf(req);
            if (shop == null) return tp5Error(NO_SESSION);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("is_tq_mch", shop.is_tq_mch);
            r.put("cash_ip", shop.cash_ip);
            return tp5(r);
        });
        server.register(TP5 + "CashApi/getWsUrl", req -> {
            if (server.staffOf(req) == null) return tp5Error(NO_SESSION);
            return tp5(server.wsUrl());
        });
        server.register(TP5 + "Product/iotDefPriceTagTempList", req -> {
            if (server.staffOf(req) == null) return tp5Error(NO_SESSION);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("data", store.priceTagTemplates);
            return tp5(r);
        });
        server.register(TP5 + "Product/getNonstandardGroupList", req -> {
            if (server.staffOf(req) == null) return tp5Error(NO_SESSION);
            return tp5(store.noCodeGroups);
        });
        server.register(TP5 + "Product/getAllNonstandardProduct", req -> {
            if (server.staffOf(req) == null) return tp5Error(NO_SESSION);
            return tp5(store.noCodeProducts);
        });
        server.register(TP5 + "CashApi/getStaffByTqData", req -> {
            Store.SxfUser u = store.sxfUser(req.param("userId", ""), req.param("roleType", ""), req.param("mno", ""));
            Store.Staff st = u == null ? null : store.staffById(u.staff_id);
            if (st == null) return tp5Error("未找到该用户对应的员工");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("shop_id", st.shop_id);
            r.put("no", st.no);
            r.put("pd", u.pd);
            return tp5(r);
        });

        server.register(KWY + "Client/IotPos/routerMapV2", req -> {
            if (server.staffOf(req) == null) return kwyError(NO_SESSION);
            List<Map<String, String>> main = new ArrayList<>();
            for (Store.Tab t : store.tabs) {
                Map<String, String> tab = new LinkedHashMap<>();
                tab.put("name", t.name);
                tab.put("url", absolute(t.url));
                main.add(tab);
            }
            Map<String, String> pages = new LinkedHashMap<>();
            store.pages.forEach((k, v) -> pages.put(k, absolute(v)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("main", main);
            data.put("map", pages);
            return kwy(data);
        });
        server.register(KWY + "Client/IotPos/getH5Version", req -> {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("version", store.h5Version);
            return kwy(data);
        });

        server.register(TIANQUE + "getQrCodeUrl", this::sxfQrCode);
        server.register(TIANQUE + "queryQrcodeStatus", this::sxfQrStatus);
    }

    /** A page path of the stand-in made whole; "frag://" tabs stay as they are. */
    private String absolute(String url) {
        return url.startsWith("frag://") || url.startsWith("http") ? url : server.baseUrl() + url;
    }

    private Map<String, Object> staffJson(Store.Staff st) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", st.name);
        m.put("no", st.no);
        m.put("tel", st.tel);
        m.put("id", st.id);
        m.put("process_auth_list", st.auths);
        return m;
    }

    private Object loginCompany(BackendServer.Request req) {
        Store.Shop shop = store.shop(req.param("shop_id", ""));
        if (shop == null) return wwjError("门店不存在");
        Store.Staff st = store.staff(shop.id, req.param("name", ""));
        if (st == null) return wwjError("员工不存在");
        if (!st.password_md5.equalsIgnoreCase(req.param("password", ""))) return wwjError("密码错误");
        String sid = store.newSession(st);
        Map<String, Object> m = wwj();
        m.put("sessionid", sid);
        m.put("jwt_token", Store.md5(sid + st.id));
        m.put("staff", staffJson(st));
        m.put("process_auth_list", st.auths);
        List<Store.Shop> shops = new ArrayList<>();
        shops.add(shop);
        m.put("shoplist", shops);
        m.put("company_shop_list", shops);
        List<Object> staffList = new ArrayList<>();
        synchronized (store) {
            for (Store.Staff s : store.staff) if (s.shop_id.equals(shop.id)) staffList.add(staffJson(s));
        }
        m.put("staff_list", staffList);
        m.put("handover_not_print", "否");
        return m;
    }

    private Object setShop(BackendServer.Request req) {
        Store.Staff st = server.staffOf(req);
        if (st == null) return wwjError(NO_SESSION);
        String shopId = req.param("shop_id", "");
        Store.Shop shop = store.shop(shopId);
        if (shop == null || !shopId.equals(st.shop_id)) return wwjError("无权访问该门店");
        Map<String, Object> conf = new LinkedHashMap<>();
        conf.put("pay_method_list", shop.pay_methods);
        conf.put("deductible_limit", shop.deductible_limit);
        Map<String, Float> ratio = new LinkedHashMap<>();
        ratio.put("bonus_unit", shop.bonus_unit);
        ratio.put("price_unit", shop.price_unit);
        conf.put("bonus_deductible_ratio", ratio);
        Map<String, String> ticket = new LinkedHashMap<>();
        for (String k : new String[]{"ticket_top_logo", "ticket_bottom_img", "ticket_bottom_text", "ticket_ad_pic_url", "ticket_ad_text"}) ticket.put(k, shop.config.getOrDefault(k, ""));
        conf.put("print_config", ticket);
        Map<String, Object> m = wwj();
        m.put("shop", shop);
        m.put("shop_conf", conf);
        return m;
    }

    private Object catelist(BackendServer.Request req) {
        if (server.staffOf(req) == null) return wwjError(NO_SESSION);
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (store) {
            for (Store.Category c : store.categories) {
                Map<String, String> cate = new LinkedHashMap<>();
                cate.put("id", c.id);
                cate.put("pid", c.parent_id);
                cate.put("name", c.name);
                list.add(cate);
            }
        }
        Map<String, Object> m = wwj();
        m.put("catelist", list);
        return m;
    }

    private Object judgeStaffLoginStatus(BackendServer.Request req) {
        Store.Staff st = store.staff(req.param("shop_id", ""), req.param("staff_no", ""));
        if (st == null) return wwjError("员工不存在");
        String sn = req.param("cash_sn", "");
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (store) {
            String till = store.staffTill.get(st.id);
            if (till != null && !till.equals(sn)) {
                data.put("login_status", 1);
                data.put("login_msg", "该员工已在收银机" + till + "登录，是否继续登录？");
            } else {
                store.staffTill.put(st.id, sn);
                data.put("login_status", 0);
                data.put("login_msg", "");
            }
        }
        Map<String, Object> m = wwj();
        m.put("return_data", data);
        return m;
    }

    private static Map<String, Object> sxf(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static JsonObject reqData(BackendServer.Request req) {
        JsonElement e = req.jsonObject().get("reqData");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private Object sxfQrCode(BackendServer.Request req) {
        JsonObject data = reqData(req);
        Store.SxfQr q = new Store.SxfQr();
        synchronized (store) {
            q.id = "QR" + (store.sxfQrs.size() + 1);
            q.url = server.baseUrl() + "sxf/qr/" + q.id;
            q.appId = text(data, "appId");
            q.sn = text(data, "sn");
            if (q.appId.isEmpty()) return sxf("400", "缺少appId", null);
            store.sxfQrs.add(q);
        }
        Map<String, String> d = new LinkedHashMap<>();
        d.put("qrcodeId", q.id);
        d.put("qrcodeUrl", q.url);
        return sxf("200", "成功", d);
    }

    private Object sxfQrStatus(BackendServer.Request req) {
        Store.SxfQr q = store.sxfQr(text(reqData(req), "qrcodeId"));
        if (q == null) return sxf("404", "二维码不存在", null);
        Map<String, String> d = new LinkedHashMap<>();
        d.put("qrcodeStatus", q.status);
        if ("1".equals(q.status)) {
            for (Store.SxfUser u : store.sxfUsers) {
                if (!u.userId.equals(q.userId)) continue;
                d.put("mno", u.mno);
                d.put("merchantName", u.merchantName);
                d.put("userId", u.userId);
                d.put("roleType", u.roleType);
                d.put("roleName", u.roleName);
                d.put("phone", u.phone);
                d.put("terminalKey", u.terminalKey);
                d.put("terminalNo", u.terminalNo);
            }
        }
        return sxf("200", "成功", d);
    }
}
