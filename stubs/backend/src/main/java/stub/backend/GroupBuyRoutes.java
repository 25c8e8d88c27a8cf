// Stands in for the app's backend: the group-buy coupons of 抖音 and 美团 (tp5 Coupon/prepareThirdCoupon,
// verifyThirdCoupon, cancelVerify), answered from the coupons the Store holds and what the app sends.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class GroupBuyRoutes {
    private final BackendServer server;

    GroupBuyRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.register(BackendServer.TP5 + "Coupon/prepareThirdCoupon", this::prepare);
        server.register(BackendServer.TP5 + "Coupon/verifyThirdCoupon", this::verify);
        server.register(BackendServer.TP5 + "Coupon/cancelVerify", this::cancel);
    }

    private Store store() {
        return server.store();
    }

    /**
     * Looks a code up on its platform (type 抖音 or 美团): an unused coupon answers its worth and a
     * new verify token; an unknown or used one answers an error without a result.
     */
    private Object prepare(BackendServer.Request req) {
        Store s = store();
        synchronized (s) {
            if (s.shop(req.param("shop_id", "")) == null) return BackendServer.tp5Error("门店不存在");
            Store.GroupCoupon c = s.groupCoupon(req.param("type", ""), req.param("code", ""));
            if (c == null) return BackendServer.tp5Error("券码不存在");
            if (c.used_order != null) return BackendServer.tp5Error("券码已核销");
            c.verify_token = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("type", c.type);
            r.put("verify_token", c.verify_token);
            r.put("coupon_id", c.id);
            r.put("coupon_list", List.of(ticket(c)));
            r.put("prolist", new ArrayList<>());
            return BackendServer.tp5(r);
        }
    }

    /**
     * Verifies the coupons the app chose (coupon: their codes and the lookup's verify token) for
     * the order no: each must be unused and carry its last lookup's token, else none is verified.
     */
    private Object verify(BackendServer.Request req) {
        String orderNo = req.param("no", "");
        JsonElement e = JsonParser.parseString(req.param("coupon", "{}"));
        JsonObject coupon = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        String token = coupon.has("verify_token") && !coupon.get("verify_token").isJsonNull()
                ? coupon.get("verify_token").getAsString() : "";
        Store s = store();
        synchronized (s) {
            if (s.shop(req.param("shop_id", "")) == null) return BackendServer.tp5Error("门店不存在");
            List<Store.GroupCoupon> chosen = new ArrayList<>();
            if (coupon.has("coupon_list") && coupon.get("coupon_list").isJsonArray()) {
                for (JsonElement t : coupon.getAsJsonArray("coupon_list")) {
                    String code = t.getAsJsonObject().has("code") ? t.getAsJsonObject().get("code").getAsString() : "";
                    Store.GroupCoupon c = null;
                    for (Store.GroupCoupon g : s.groupCoupons) if (g.code.equals(code) && token.equals(g.verify_token)) c = g;
                    if (c == null) return BackendServer.tp5Error("券码" + code + "未查询或已失效");
                    if (c.used_order != null) return BackendServer.tp5Error("券码" + code + "已核销");
                    chosen.add(c);
                }
            }
            if (chosen.isEmpty()) return BackendServer.tp5Error("没有要核销的券");
            List<Object> list = new ArrayList<>();
            for (Store.GroupCoupon c : chosen) {
                c.used_order = orderNo;
                c.verify_token = null;
                list.add(ticket(c));
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("no", orderNo);
            r.put("coupon_list", list);
            return BackendServer.tp5(r);
        }
    }

    /** Undoes the verifications of the order no: its coupons are usable again. */
    private Object cancel(BackendServer.Request req) {
        String orderNo = req.param("no", "");
        Store s = store();
        synchronized (s) {
            if (s.shop(req.param("shop_id", "")) == null) return BackendServer.tp5Error("门店不存在");
            List<Object> list = new ArrayList<>();
            for (Store.GroupCoupon c : s.groupCoupons) {
                if (orderNo.equals(c.used_order)) {
                    c.used_order = null;
                    list.add(ticket(c));
                }
            }
            if (list.isEmpty()) return BackendServer.tp5Error("该订单没有核销的团购券");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("no", orderNo);
            r.put("coupon_list", list);
            return BackendServer.tp5(r);
        }
    }

    /** A coupon as the app reads it (TicketInf): one of it, usable max_num times more. */
    private static Map<String, Object> ticket(Store.GroupCoupon c) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("code", c.code);
        t.put("title", c.title);
        t.put("price", c.price);
        t.put("income", c.income);
        t.put("num", 1);
        t.put("max_num", c.used_order == null ? 1 : 0);
        return t;
    }
}
