// Stands in for the app's backend: the endpoints of helper h5's jobs (statements, refunds and
// voids, reports, inventory, handover and logout, takeaway binds and settings), answered from the
// Store's orders, products, stock batches and staff, and from the little state of their own kept
// here (takeaway binds, shop settings, handover reports).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OfficeRoutes {
    private final BackendServer server;
    private final Store store;
    /** takeaway platform ("美团", "饿了么") to the time it was bound */
    final Map<String, String> binds = new LinkedHashMap<>();
    /** shop settings set by the app (ShopConfig/setShopConfig) */
    final Map<String, String> shopConfig = new LinkedHashMap<>();
    /** handover reports made, by report no, and the staff who logged out with them */
    final Map<String, String> reports = new LinkedHashMap<>();
    /** staff id to the time of their last handover report: their shift's orders are those after it */
    final Map<String, Long> handovers = new LinkedHashMap<>();
    final List<String> loggedOut = new ArrayList<>();

    OfficeRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        String W = BackendServer.WWJ, T = BackendServer.TP5, W2 = BackendServer.WWJ_V2;
        server.register(T + "HeadQuarterReport/getOrderList", this::orderList);
        server.register(W + "historyOrderDetail", this::orderDetail);
        server.register(W + "orderScrap", this::orderScrap);
        server.register(W + "offlinePaySyncScrap", this::syncRefunds);
        server.register(W + "offlinePaySyncRefund", this::syncRefunds);
        server.register(W2 + "FastOrderApi/refund", this::refund);
        server.register(T + "Report/backendOrderStat", this::backendOrderStat);
        server.register(T + "Report/storePaySummary", this::storePaySummary);
        server.register(T + "Report/pieStat", this::pieStat);
        server.register(T + "Report/orderStatByHourNew", this::orderStatByHour);
        server.register(T + "Report/vipAndCardSummary", this::vipAndCardSummary);
        server.register(T + "HeadQuarterReport/getVipAndShopcard", this::vipAndShopcard);
        server.register(T + "PssStock/stockList", this::stockList);
        server.register(T + "StockWarn/getStockWarnList", this::stockWarnList);
        server.register(T + "GoodsFlow/getOverdueWarnList", this::overdueWarnList);
        server.register(W + "handOverReport", this::handOverReport);
        server.register(W + "loginOut", this::loginOut);
        server.register(T + "ThirdDelivery/getShopBindStatus", this::bindStatus);
        server.register(T + "ThirdDelivery/mtMapUrl", req -> tp5(server.baseUrl() + "takeaway/bind?type=" + enc("美团")));
        server.register(T + "ThirdDelivery/eleAuthUrl", req -> tp5(server.baseUrl() + "takeaway/bind?type=" + enc("饿了么")));
        server.register(T + "ThirdDelivery/mtUnbind", req -> unbind("美团"));
        server.register(T + "ThirdDelivery/elmUnbind", req -> unbind("饿了么"));
        server.register("/takeaway/bind", this::bindPage);
        server.register("/takeaway/unbind", this::unbindPage);
        server.register(T + "shoppingCard/cashOperateLog", this::opLog);
        server.register(T + "ShopConfig/setShopConfig", this::setShopConfig);
        server.register(W + "orderDeliveryList", this::orderDeliveryList);
        server.register(W + "mailNotify", this::mailNotify);
        server.register(W + "orderDetail", this::takeawayDetail);
        server.register(W + "orderDeliveryOp", this::orderDeliveryOp);
        server.register(T + "Product/updateProductProperty", this::updateProduct);
        server.register(T + "Product/batchDelete", this::batchDelete);
        server.register(W + "productUpdateVersion", this::productVersion);
        server.register(BackendServer.KWY + "Product/Product/fetchDiffProList", this::diffProducts);
        server.register(T + "Product/getProductPriceAnalysis", this::priceAnalysis);
        server.register(T + "Product/setProductNonstandardGroup", this::setNocodeGroup);
    }

    // ---- answers ----

    private static Map<String, Object> tp5(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", "0");
        m.put("errmsg", "");
        m.put("result", result);
        return m;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", "0");
        m.put("errmsg", "");
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", "1");
        m.put("errmsg", msg);
        return m;
    }

    private static Map<String, Object> page(List<?> all, int page, int size) {
        Map<String, Object> m = new LinkedHashMap<>();
        int last = Math.max(1, (all.size() + size - 1) / size);
        int from = Math.min(all.size(), (page - 1) * size);
        m.put("total", all.size());
        m.put("per_page", size);
        m.put("current_page", page);
        m.put("last_page", last);
        m.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    private static long parseTime(String s, boolean end) {
        if (s == null || s.isEmpty()) return end ? Long.MAX_VALUE : 0;
        try {
            String f = s.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            long t = new SimpleDateFormat(f, Locale.US).parse(s.trim()).getTime();
            return f.length() == 10 && end ? t + 86400000L - 1 : t;
        } catch (Exception e) {
            return end ? Long.MAX_VALUE : 0;
        }
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static double num(Object o) {
        if (o == null) return 0;
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    // ---- orders ----

    private String type(Store.Order o) {
        return o.fields.getOrDefault("type", "点单");
    }

    /** The orders finished in [start, end] that count as sales or refunds (a voided sale and its refund cancel out). */
    private List<Store.Order> ordersIn(String start, String end) {
        return ordersIn(start, end, false);
    }

    private List<Store.Order> ordersIn(String start, String end, boolean withVoided) {
        long s = parseTime(start, false), e = parseTime(end, true);
        List<Store.Order> out = new ArrayList<>();
        synchronized (store) {
            for (Store.Order o : store.orders) {
                if (o.time < s || o.time > e) continue;
                boolean voided = "已撤单".equals(o.status) || ("退货".equals(type(o)) && "已撤单".equals(statusOf(o.fields.get("relation_no"))));
                if (withVoided || !voided) out.add(o);
            }
        }
        return out;
    }

    private String statusOf(String no) {
        Store.Order o = no == null ? null : store.order(no);
        return o == null ? null : o.status;
    }

    private Map<String, Object> statement(Store.Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.Staff st = o.staff_id == null ? null : store.staffById(o.staff_id);
        m.put("shop_id", o.shop_id);
        m.put("no", o.no);
        m.put("type", type(o));
        m.put("price", money(o.price));
        m.put("original_price", money(o.price));
        m.put("staff_id", o.staff_id);
        m.put("staff_name", st == null ? "" : st.name);
        m.put("finish_time", time(o.time));
        m.put("create_time", time(o.time));
        m.put("relation", o.fields.getOrDefault("relation_no", ""));
        m.put("status", o.status == null ? "" : o.status);
        m.put("pay_method", o.pay_method == null ? "" : o.pay_method);
        Store.Member member = o.member_id == null ? null : store.member(o.member_id);
        m.put("vip_no", member == null ? "" : member.card_no);
        return m;
    }

    /** HeadQuarterReport/getOrderList: the statement, filtered by the app's _search conditions. */
    private Object orderList(BackendServer.Request req) {
        String start = null, end = null;
        List<String[]> conds = new ArrayList<>();
        String search = req.param("_search");
        if (search != null && !search.isEmpty()) {
            for (JsonElement c : JsonParser.parseString(search).getAsJsonArray()) {
                JsonArray a = c.getAsJsonArray();
                String f = a.get(0).getAsString(), op = a.get(1).getAsString(), v = a.get(2).getAsString();
                if (f.equals("finish_time") && op.equals("between")) {
                    String[] se = v.split(",");
                    start = se[0];
                    end = se.length > 1 ? se[1] : null;
                } else {
                    conds.add(new String[]{f, op, v});
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        Map<String, String> payMethods = new LinkedHashMap<>();
        for (Store.Order o : ordersIn(start, end, true)) {
            if (o.pay_method != null) payMethods.put(o.pay_method, o.pay_method);
            boolean keep = true;
            for (String[] c : conds) {
                String have;
                switch (c[0]) {
                    case "no": have = o.no; break;
                    case "type": have = type(o); break;
                    case "name": have = o.pay_method; break;
                    case "staff_id": have = o.staff_id; break;
                    default: have = o.fields.get(c[0]);
                }
                have = have == null ? "" : have;
                if (c[1].equals("like")) keep &= have.contains(c[2].replace("%", ""));
                else keep &= have.equals(c[2]);
            }
            if (keep) rows.add(statement(o));
        }
        List<Map<String, String>> staff = new ArrayList<>();
        for (Store.Staff st : store.staff) {
            Map<String, String> s = new LinkedHashMap<>();
            s.put("id", st.id);
            s.put("name", st.name);
            s.put("no", st.no);
            staff.add(s);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", page(rows, intOf(req.param("_page"), 1), intOf(req.param("_page_size"), 20)));
        result.put("pay_method_list", payMethods);
        result.put("staff_list", staff);
        return tp5(result);
    }

    private double refunded(Store.Order o) {
        return num(o.fields.get("refunded"));
    }

    /** historyOrderDetail: the order with its products (and what of them is refunded) and pays. */
    private Object orderDetail(BackendServer.Request req) {
        Store.Order o = store.order(req.param("no", ""));
        if (o == null) return fail("订单不存在");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("no", o.no);
        order.put("type", type(o));
        order.put("price", money(o.price));
        order.put("payed_price", money(o.paid));
        order.put("status", o.status);
        order.put("create_time", time(o.time));
        order.put("change_price", money(num(o.fields.get("change_price"))));
        double profit = 0;
        List<Map<String, Object>> pros = new ArrayList<>();
        for (Map<String, Object> it : o.items) {
            Map<String, Object> p = new LinkedHashMap<>(it);
            double n = num(it.getOrDefault("num", it.get("amount")));
            double price = num(it.get("price"));
            p.put("num", String.valueOf(n));
            p.put("price", money(price));
            p.put("total_receivable_amount", money(n * price));
            Store.Product sp = null;
            Object proid = it.getOrDefault("proid", it.get("id"));
            for (Store.Product x : store.products) if (x.proid.equals(String.valueOf(proid))) sp = x;
            if (sp != null) {
                p.putIfAbsent("name", sp.name);
                p.putIfAbsent("bar_code", sp.bar_code);
                p.putIfAbsent("unit_name", sp.unit);
                profit += n * (price - sp.cost_price);
            }
            pros.add(p);
        }
        order.put("profit", profit);
        order.put("prolist", pros);
        // its pay lines as the till sent them, then the lines its refunds went back by
        List<Map<String, Object>> pays = new ArrayList<>();
        List<Map<String, String>> lines = new ArrayList<>(payLines(o));
        synchronized (store) {
            for (Store.Order r : store.orders) if (o.no.equals(r.fields.get("relation_no"))) lines.addAll(r.pays);
        }
        for (Map<String, String> line : lines) {
            Map<String, Object> pay = new LinkedHashMap<>(line);
            pay.putIfAbsent("type", "支付");
            pay.put("price", money(num(line.get("price"))));
            pay.put("no", o.no);
            pays.add(pay);
        }
        order.put("paymethod_list", pays);
        Map<String, Object> m = ok();
        m.put("order", order);
        return m;
    }

    /** The order's pay lines as the till sent them, or one line of its pay method and price. */
    private static List<Map<String, String>> payLines(Store.Order o) {
        if (!o.pays.isEmpty()) return o.pays;
        Map<String, String> p = new LinkedHashMap<>();
        p.put("name", o.pay_method == null || o.pay_method.isEmpty() ? "现金支付" : o.pay_method);
        p.put("price", money(o.price));
        if (o.fields.containsKey("pay_no")) p.put("pay_no", o.fields.get("pay_no"));
        return List.of(p);
    }

    /** Pay lines sent as JSON (name, price). */
    private static List<Map<String, String>> payLines(JsonArray pays) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (JsonElement e : pays) {
            JsonObject p = e.getAsJsonObject();
            lines.add(Map.of("name", p.has("name") ? p.get("name").getAsString() : "现金支付", "price", p.get("price").getAsString()));
        }
        return lines;
    }

    /** A refund order of [of] paying amount back by the pay lines given (their paid amounts). */
    private Store.Order refundOrder(Store.Order of, double amount, List<Map<String, String>> back) {
        Store.Order r = new Store.Order();
        r.no = "R" + of.no + "_" + (store.orders.size() + 1);
        r.shop_id = of.shop_id;
        r.staff_id = of.staff_id;
        r.member_id = of.member_id;
        List<String> names = new ArrayList<>();
        for (Map<String, String> p : back) {
            if ("优惠".equals(p.get("type"))) continue;
            names.add(p.get("name"));
            r.pays.add(new LinkedHashMap<>(Map.of("name", p.get("name"), "type", "退款", "price", money(-num(p.get("price"))))));
        }
        r.pay_method = String.join(",", names);
        r.status = "已完成";
        r.price = -amount;
        r.paid = -amount;
        r.time = System.currentTimeMillis();
        r.fields.put("type", "退货");
        r.fields.put("relation_no", of.no);
        synchronized (store) {
            store.orders.add(r);
        }
        return r;
    }

    /**
     * orderScrap: voids a whole sale; a refund order pays everything back by the sale's pay lines:
     * the balance part to the member, a shopping-card part to its cards.
     */
    private Object orderScrap(BackendServer.Request req) {
        Store.Order o = store.order(req.param("no", ""));
        if (o == null) return fail("订单不存在");
        if ("退货".equals(type(o))) return fail("退货单不能撤单");
        if ("已撤单".equals(o.status) || refunded(o) > 0) return fail("订单已撤单或已退款");
        Store.Member member = o.member_id == null ? null : store.member(o.member_id);
        synchronized (store) {
            for (Map<String, String> p : payLines(o)) {
                if ("余额支付".equals(p.get("name")) && member != null) member.balance += num(p.get("price"));
                for (Store.CardPay pay : store.cardPays) {
                    if (!pay.refunded && pay.no.equals(p.get("pay_no"))) store.giveBack(pay);
                }
            }
        }
        Store.Order r = refundOrder(o, o.price, payLines(o));
        o.status = "已撤单";
        o.fields.put("refunded", money(o.price));
        Map<String, Object> m = ok();
        m.put("refund_no", r.no);
        return m;
    }

    /**
     * offlinePaySyncScrap / offlinePaySyncRefund: voids (scrap_list) and refunds (refund_list, the
     * amount paid back) the till made at the tianque gateway, each with a refund order.
     */
    private Object syncRefunds(BackendServer.Request req) {
        boolean whole = req.param("scrap_list") != null;
        JsonElement list = JsonParser.parseString(req.param(whole ? "scrap_list" : "refund_list", "[]"));
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) return fail("没有退款单");
        synchronized (store) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject it = e.getAsJsonObject();
                Store.Order o = store.order(it.has("no") ? it.get("no").getAsString() : "");
                if (o == null) return fail("订单不存在");
                double amount = 0;
                if (it.has("pay")) for (JsonElement p : it.getAsJsonArray("pay")) amount += num(p.getAsJsonObject().get("price").getAsString());
                if (whole) amount = o.price;
                if ("已撤单".equals(o.status) || amount <= 0 || refunded(o) + amount > o.price + 0.001) return fail("订单已撤单或已退款");
                refundOrder(o, amount, whole ? payLines(o) : payLines(it.getAsJsonArray("pay")));
                o.fields.put("refunded", money(refunded(o) + amount));
                o.status = whole ? "已撤单" : refunded(o) + 0.001 >= o.price ? "已退款" : "部分退款";
            }
        }
        return ok();
    }

    /**
     * FastOrderApi/refund: refunds the products sent (their returned amount at their price); the
     * pay lines sent (one, or a list 原路退回) say how it goes back: a balance line goes back to
     * the member's balance, up to what the order paid by balance.
     */
    private Object refund(BackendServer.Request req) {
        Store.Order o = store.order(req.param("no", ""));
        if (o == null) return fail("订单不存在");
        if ("已撤单".equals(o.status)) return fail("订单已撤单");
        JsonArray pays = new JsonArray();
        if (req.param("pay") != null) {
            JsonElement pay = JsonParser.parseString(req.param("pay"));
            if (pay.isJsonArray()) pays = pay.getAsJsonArray();
            else pays.add(pay);
        }
        double toBalance = 0;
        for (JsonElement e : pays) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("name") && "余额支付".equals(p.get("name").getAsString())) toBalance += num(p.get("price").getAsString());
        }
        double byBalance = 0;
        for (Map<String, String> p : o.pays) if ("余额支付".equals(p.get("name"))) byBalance += num(p.get("price"));
        if (o.pays.isEmpty() && "余额支付".equals(o.pay_method)) byBalance = o.paid;
        if (toBalance > 0 && num(o.fields.get("balance_refunded")) + toBalance > byBalance + 0.001) return fail("退回余额超过余额支付金额");
        Store.Member member = o.member_id == null ? null : store.member(o.member_id);
        if (toBalance > 0 && member == null) return fail("订单没有会员，不能退回余额");
        double amount = 0;
        String prolist = req.param("prolist");
        if (prolist != null && !prolist.isEmpty()) {
            for (JsonElement e : JsonParser.parseString(prolist).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                double n = p.has("amount") ? p.get("amount").getAsDouble() : p.has("num") ? p.get("num").getAsDouble() : 0;
                double price = p.has("price") ? p.get("price").getAsDouble() : 0;
                amount += n * price;
            }
        } else {
            for (JsonElement e : pays) amount += num(e.getAsJsonObject().get("price").getAsString());
        }
        if (amount <= 0) return fail("退款金额必须大于0");
        if (refunded(o) + amount > o.price + 0.001) return fail("退款金额超过订单金额");
        if (toBalance > 0) {
            synchronized (store) {
                member.balance += toBalance;
            }
            o.fields.put("balance_refunded", money(num(o.fields.get("balance_refunded")) + toBalance));
        }
        Store.Order r = refundOrder(o, amount, payLines(pays));
        o.fields.put("refunded", money(refunded(o) + amount));
        o.status = refunded(o) + 0.001 >= o.price ? "已退款" : "部分退款";
        Map<String, Object> m = ok();
        m.put("refund_no", r.no);
        return m;
    }

    // ---- reports ----

    private Object backendOrderStat(BackendServer.Request req) {
        List<Store.Order> list = ordersIn(req.param("start_date"), req.param("end_date"));
        double sum = 0;
        int count = 0;
        for (Store.Order o : list) {
            sum += o.price;
            if (!"退货".equals(type(o))) count++;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("count", String.valueOf(count));
        r.put("original_price", money(sum));
        r.put("per_price", money(count == 0 ? 0 : sum / count));
        double profit = 0;
        for (Store.Order o : list) profit += profit(o);
        // the period before, as long as this one and ending where it starts
        long s = parseTime(req.param("start_date"), false), e = parseTime(req.param("end_date"), true);
        double prevSum = 0;
        int prevCount = 0;
        if (s > 0 && e < Long.MAX_VALUE) {
            for (Store.Order o : ordersIn(time(s - (e - s + 1)), time(s - 1))) {
                prevSum += o.price;
                if (!"退货".equals(type(o))) prevCount++;
            }
        }
        r.put("product_profit", money(profit));
        r.put("product_profit_rate", String.format(Locale.US, "%.2f%%", sum == 0 ? 0 : profit * 100 / sum));
        r.put("count_inc_rate", rate(count, prevCount));
        r.put("original_price_inc_rate", rate(sum, prevSum));
        r.put("per_price_inc_rate", rate(count == 0 ? 0 : sum / count, prevCount == 0 ? 0 : prevSum / prevCount));
        return tp5(r);
    }

    /** Growth over the period before, in percent; from nothing to something counts 100 %. */
    private static String rate(double now, double before) {
        if (Math.abs(before) < 1e-9) return now == 0 ? "0.00%" : "100.00%";
        return String.format(Locale.US, "%.2f%%", (now - before) * 100 / Math.abs(before));
    }

    /**
     * An order's gross profit: its products' sale less cost; a refund takes back the share of
     * its sale's profit that it pays back.
     */
    private double profit(Store.Order o) {
        if ("退货".equals(type(o))) {
            Store.Order sale = store.order(o.fields.getOrDefault("relation_no", ""));
            return sale == null || sale.price == 0 ? 0 : profit(sale) * o.price / sale.price;
        }
        double profit = 0;
        for (Map<String, Object> it : o.items) {
            Store.Product p = store.product(String.valueOf(it.getOrDefault("proid", it.get("id"))));
            double n = num(it.getOrDefault("num", it.get("amount")));
            if (p != null) profit += n * (num(it.get("price")) - p.cost_price);
        }
        return profit;
    }

    /** Sales, refunds and income per pay method. */
    private Object storePaySummary(BackendServer.Request req) {
        Map<String, double[]> by = new LinkedHashMap<>();
        for (Store.Order o : ordersIn(req.param("start_date"), req.param("end_date"))) {
            double[] v = by.computeIfAbsent(o.pay_method == null ? "现金支付" : o.pay_method, k -> new double[2]);
            if (o.price >= 0) v[0] += o.price;
            else v[1] -= o.price;
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : by.entrySet()) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("name", e.getKey());
            m.put("sale_price", money(e.getValue()[0]));
            m.put("refund_price", money(e.getValue()[1]));
            m.put("fee", "0.00");
            m.put("real_get", money(e.getValue()[0] - e.getValue()[1]));
            out.add(m);
        }
        return tp5(out);
    }

    private Object pieStat(BackendServer.Request req) {
        Map<String, Double> pay = new LinkedHashMap<>();
        double sum = 0;
        int count = 0;
        for (Store.Order o : ordersIn(req.param("start_date"), req.param("end_date"))) {
            pay.merge(o.pay_method == null ? "现金支付" : o.pay_method, o.price, Double::sum);
            sum += o.price;
            count++;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("original_price", sum);
        r.put("count", count);
        r.put("proInfo", new LinkedHashMap<>());
        r.put("payInfo", pay);
        return tp5(r);
    }

    private Object orderStatByHour(BackendServer.Request req) {
        Map<String, Double> byHour = new java.util.TreeMap<>();
        for (Store.Order o : ordersIn(req.param("start_date"), req.param("end_date"))) {
            byHour.merge(new SimpleDateFormat("yyyy-MM-dd HH:00", Locale.US).format(new Date(o.time)), o.price, Double::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Double> e : byHour.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("new_date", e.getKey());
            m.put("item", e.getKey());
            m.put("value", e.getValue());
            out.add(m);
        }
        return tp5(out);
    }

    /** What the recharges in [s, e] put on shopping cards (cards) or on members' wallets. */
    private double recharged(long s, long e, boolean cards) {
        double sum = 0;
        for (Store.Recharge r : store.recharges.values()) {
            if (r.time >= s && r.time <= e && (store.shoppingCard(r.card_no) != null) == cards) sum += r.price;
        }
        return sum;
    }

    private Object vipAndCardSummary(BackendServer.Request req) {
        long s = parseTime(req.param("start_date"), false), e = parseTime(req.param("end_date"), true);
        double balance = 0;
        int newMembers = 0;
        for (Store.Member m : store.members) {
            balance += m.balance;
            if (m.create_time >= s && m.create_time <= e) newMembers++;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("total_member_count", String.valueOf(store.members.size()));
        r.put("new_member_count", String.valueOf(newMembers));
        r.put("vip_recharge_amount", money(recharged(s, e, false)));
        int cards = 0, newCards = 0;
        synchronized (store) {
            for (Store.ShoppingCard c : store.shoppingCards) {
                if (!"正常".equals(c.sale_status)) continue;
                cards++;
                if (c.sale_time >= s && c.sale_time <= e) newCards++;
            }
        }
        r.put("total_shoppingcard_count", String.valueOf(cards));
        r.put("new_card_count", String.valueOf(newCards));
        r.put("shoppingcard_recharge_amount", money(recharged(s, e, true)));
        r.put("vip_wallet", money(balance));
        return tp5(r);
    }

    private Object vipAndShopcard(BackendServer.Request req) {
        double balance = 0, paid = 0;
        for (Store.Member m : store.members) balance += m.balance;
        for (Store.Order o : ordersIn(req.param("start_date"), req.param("end_date"))) {
            if (o.pay_method != null && o.pay_method.contains("余额")) paid += o.price;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("vip_wallet", money(balance));
        double cardWallet = 0, cardPaid = 0;
        long s = parseTime(req.param("start_date"), false), e = parseTime(req.param("end_date"), true);
        synchronized (store) {
            for (Store.ShoppingCard c : store.shoppingCards) if ("正常".equals(c.sale_status)) cardWallet += c.price + c.handsel_price;
            for (Store.CardPay p : store.cardPays) {
                if (p.refunded || p.time < s || p.time > e) continue;
                for (double[] a : p.amounts) cardPaid += a[0] + a[1];
            }
        }
        r.put("shopping_card_wallet", money(cardWallet));
        r.put("vip_recharge_amount", money(recharged(s, e, false)));
        r.put("vip_consume_amount", money(paid));
        r.put("shopping_card_recharge_amount", money(recharged(s, e, true)));
        r.put("shopping_card_consume_amount", money(cardPaid));
        return tp5(r);
    }

    // ---- inventory ----

    private String cateName(String id) {
        for (Store.Category c : store.categories) if (c.id.equals(id)) return c.name;
        return "";
    }

    /** The "_search" term of the inventory pages ([["name|bar_code","like","%x%"]]) or "". */
    private static String term(BackendServer.Request req) {
        String s = req.param("_search");
        if (s == null || s.isEmpty()) return "";
        JsonArray a = JsonParser.parseString(s).getAsJsonArray();
        return a.size() == 0 ? "" : a.get(0).getAsJsonArray().get(2).getAsString().replace("%", "");
    }

    private List<Store.Product> products(BackendServer.Request req) {
        String t = term(req);
        List<Store.Product> out = new ArrayList<>();
        synchronized (store) {
            for (Store.Product p : store.products) {
                if (t.isEmpty() || p.name.contains(t) || p.bar_code.contains(t)) out.add(p);
            }
        }
        return out;
    }

    private Object stockList(BackendServer.Request req) {
        List<Object> rows = new ArrayList<>();
        for (Store.Product p : products(req)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("proid", p.proid);
            m.put("name", p.name);
            m.put("bar_code", p.bar_code);
            m.put("curr_price", money(p.price));
            m.put("curr_stock", p.stock);
            m.put("unit_name", p.unit);
            m.put("cate_id", p.cate_id);
            m.put("cate_name", cateName(p.cate_id));
            m.put("cost_price", money(p.cost_price));
            m.put("supplier_name", "");
            rows.add(m);
        }
        return tp5(page(rows, intOf(req.param("_page"), 1), 20));
    }

    private Object stockWarnList(BackendServer.Request req) {
        List<Object> rows = new ArrayList<>();
        for (Store.Product p : products(req)) {
            double bottom = p.stock_bottom;
            if (bottom <= 0 || p.stock >= bottom) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("proid", p.proid);
            m.put("name", p.name);
            m.put("bar_code", p.bar_code);
            m.put("stock_bottom", money(bottom));
            m.put("curr_stock", p.stock);
            m.put("price", money(p.price));
            m.put("cate_id", p.cate_id);
            m.put("cate_name", cateName(p.cate_id));
            m.put("status", "库存不足");
            rows.add(m);
        }
        return tp5(page(rows, intOf(req.param("_page"), 1), 20));
    }

    private Object overdueWarnList(BackendServer.Request req) throws Exception {
        List<Object> rows = new ArrayList<>();
        List<Store.Product> ps = products(req);
        List<Store.Batch> batches;
        synchronized (store) {
            batches = new ArrayList<>(store.batches);
        }
        for (Store.Batch b : batches) {
            Store.Product p = null;
            for (Store.Product x : ps) if (x.proid.equals(b.proid)) p = x;
            if (p == null) continue;
            long produced = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(b.produce_date).getTime();
            long expire = produced + b.shelf_days * 86400000L;
            long left = (expire - System.currentTimeMillis()) / 86400000L;
            if (left > 30) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("proid", p.proid);
            m.put("name", p.name);
            m.put("bar_code", p.bar_code);
            m.put("qgp", String.valueOf(b.shelf_days));
            m.put("produce_date", b.produce_date);
            m.put("expire_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(expire)));
            m.put("curr_stock", p.stock);
            m.put("unit_name", p.unit);
            m.put("last_days", String.valueOf(left));
            m.put("warn_status", left < 0 ? "已过期" : "临期");
            rows.add(m);
        }
        return tp5(page(rows, intOf(req.param("_page"), 1), 20));
    }

    // ---- handover and logout ----

    /** handOverReport: the session's staff sales since their last handover, as print lines. */
    private Object handOverReport(BackendServer.Request req) {
        Store.Staff st = server.staffOf(req);
        if (st == null) return fail("请先登录");
        double sale = 0, back = 0;
        int count = 0;
        synchronized (store) {
            long since = handovers.getOrDefault(st.id, 0L);
            handovers.put(st.id, System.currentTimeMillis());
            for (Store.Order o : store.orders) {
                if (!st.id.equals(o.staff_id) || o.time <= since) continue;
                if ("已撤单".equals(o.status)) continue;
                if (o.price >= 0) {
                    sale += o.price;
                    count++;
                } else back -= o.price;
            }
        }
        String no = "H" + (reports.size() + 1) + "_" + System.currentTimeMillis();
        reports.put(no, st.id);
        // print lines as the app prints them: the texts, then the font size ("MAX", "MIN")
        List<List<String>> lines = new ArrayList<>();
        lines.add(List.of("交班报表", "MAX"));
        lines.add(List.of("收银员", st.name, "MIN"));
        lines.add(List.of("销售单数", String.valueOf(count), "MIN"));
        lines.add(List.of("销售金额", money(sale), "MIN"));
        lines.add(List.of("退款金额", money(back), "MIN"));
        lines.add(List.of("实收金额", money(sale - back), "MIN"));
        Map<String, Object> m = ok();
        m.put("report_no", no);
        m.put("print_data", lines);
        return m;
    }

    /** loginOut: ends the session; a report no, when sent, must be one this server made. */
    private Object loginOut(BackendServer.Request req) {
        String no = req.param("report_no");
        if (no != null && !no.isEmpty() && !reports.containsKey(no)) return fail("交班报表不存在");
        loggedOut.add(no == null ? "" : no);
        String sid = req.header("sessionid");
        if (sid != null) {
            synchronized (store) {
                store.sessions.remove(sid);
            }
        }
        return ok();
    }

    // ---- takeaway and shop settings ----

    private Object bindStatus(BackendServer.Request req) {
        String type = req.param("type", "");
        Map<String, Object> info = new LinkedHashMap<>();
        String time = binds.get(type);
        info.put("status", time == null ? "未绑定" : "已绑定");
        info.put("shop_name", time == null ? "" : store.shops.get(0).name);
        info.put("bind_time", time == null ? "" : time);
        info.put("type", type);
        return tp5(info);
    }

    /** The platform's bind page: opening it binds the shop. */
    private Object bindPage(BackendServer.Request req) {
        String type = req.param("type", "");
        if (!type.equals("美团") && !type.equals("饿了么")) return "<html><body>unknown platform</body></html>";
        binds.put(type, time(System.currentTimeMillis()));
        return "<html><body>" + type + " bound</body></html>";
    }

    /** The platform's unbind page for a bound shop (opening it unbinds). */
    private Object unbind(String type) {
        if (!binds.containsKey(type)) return fail(type + "未绑定");
        return tp5(server.baseUrl() + "takeaway/unbind?type=" + enc(type));
    }

    private Object unbindPage(BackendServer.Request req) {
        String type = req.param("type", "");
        if (binds.remove(type) == null) return "<html><body>" + type + " not bound</body></html>";
        return "<html><body>" + type + " unbound</body></html>";
    }

    /** shoppingCard/cashOperateLog: the till's operation logs (data, a JSON list), kept. */
    private Object opLog(BackendServer.Request req) {
        JsonElement data = JsonParser.parseString(req.param("data", "[]"));
        if (!data.isJsonArray() || data.getAsJsonArray().size() == 0) return fail("没有操作日志");
        synchronized (store) {
            for (JsonElement e : data.getAsJsonArray()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    row.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                }
                store.opLogs.add(row);
            }
        }
        return tp5(String.valueOf(data.getAsJsonArray().size()));
    }

    private Object setShopConfig(BackendServer.Request req) {
        JsonElement data = req.jsonObject().get("data");
        if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) return fail("没有要保存的设置");
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            shopConfig.put(o.get("name").getAsString(), o.get("value").getAsString());
        }
        Map<String, Object> m = tp5("");
        m.put("code", "0");
        return m;
    }

    /** orderDeliveryList: the shop's takeaway orders (orders the stand-in holds of type 第三方订单). */
    private Object orderDeliveryList(BackendServer.Request req) {
        String status = req.param("status", ""), kw = req.param("keyword", "");
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (Store.Order o : store.orders) {
                if (!"第三方订单".equals(type(o))) continue;
                if (!status.isEmpty() && !status.equals(o.status)) continue;
                if (!kw.isEmpty() && !o.no.contains(kw)) continue;
                Map<String, Object> m = takeawayOrder(o);
                m.put("type", type(o));
                list.add(m);
            }
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        return m;
    }

    // ---- products ----

    private Store.Product product(String proid) {
        synchronized (store) {
            for (Store.Product p : store.products) if (p.proid.equals(proid)) return p;
        }
        return null;
    }

    /** Product/updateProductProperty: price, cost price and stock of one product (data is JSON). */
    private Object updateProduct(BackendServer.Request req) {
        Store.Product p = product(req.param("proid", ""));
        if (p == null) return fail("商品不存在");
        String data = req.param("data");
        if (data == null || data.isEmpty()) return fail("没有要修改的内容");
        JsonObject d = JsonParser.parseString(data).getAsJsonObject();
        if (d.has("price") && d.get("price").getAsDouble() < 0) return fail("价格不能小于0");
        synchronized (store) {
            if (d.has("price")) p.price = d.get("price").getAsDouble();
            if (d.has("stock")) p.stock = d.get("stock").getAsDouble();
            if (d.has("cost_price")) p.cost_price = d.get("cost_price").getAsDouble();
            store.productChanged(p);
        }
        return tp5("");
    }

    /** Product/batchDelete: proids "a,b," */
    private Object batchDelete(BackendServer.Request req) {
        int n = 0;
        synchronized (store) {
            for (String id : req.param("proids", "").split(",")) {
                Store.Product p = id.isEmpty() ? null : product(id);
                if (p != null && store.products.remove(p) && store.deletedProducts.add(p)) n++;
            }
        }
        return n == 0 ? fail("没有可删除的商品") : tp5(String.valueOf(n));
    }

    /**
     * productUpdateVersion: the product list version (as Product/getCurrVersion counts it), the
     * deleted products and the promotion version (it steps on when a promotion changes).
     */
    private Object productVersion(BackendServer.Request req) {
        Map<String, Object> m = ok();
        List<Map<String, String>> gone = new ArrayList<>();
        synchronized (store) {
            m.put("latest_version_id", String.valueOf(store.productVersion()));
            for (Store.Product p : store.deletedProducts) gone.add(Map.of("proid", p.proid, "bar_code", p.bar_code == null ? "" : p.bar_code));
        }
        m.put("pro_update_time", time(System.currentTimeMillis()));
        m.put("promotion_version_id", store.promotionVersion());
        m.put("prolist", gone);
        return m;
    }

    /** Product/Product/fetchDiffProList: the products changed from version_begin to version_end. */
    private Object diffProducts(BackendServer.Request req) {
        int begin = Integer.parseInt(req.param("version_begin", "0")), end = Integer.parseInt(req.param("version_end", "0"));
        if (begin > end) return BackendServer.kwyError("版本号错误");
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (Store.Product p : store.products) if (p.version >= begin && p.version <= end) list.add(CashRoutes.pro(p));
        }
        return BackendServer.kwy(list);
    }

    /** Product/getProductPriceAnalysis: the prices the product sold at, most frequent first. */
    private Object priceAnalysis(BackendServer.Request req) {
        Store.Product p = store.productByBarcode(req.param("bar_code", ""));
        if (p == null) return fail("商品不存在");
        Map<Double, Integer> freq = new java.util.TreeMap<>();
        synchronized (store) {
            for (Store.Order o : store.orders) {
                for (Map<String, Object> it : o.items) {
                    if (p.proid.equals(String.valueOf(it.getOrDefault("proid", it.get("id"))))) freq.merge(num(it.get("price")), 1, Integer::sum);
                }
            }
        }
        double suggest = p.price;
        int best = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Double, Integer> e : freq.entrySet()) {
            if (e.getValue() > best) {
                best = e.getValue();
                suggest = e.getKey();
            }
        }
        for (Map.Entry<Double, Integer> e : freq.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("freq", String.valueOf(e.getValue()));
            m.put("price", e.getKey());
            m.put("is_suggest_price", e.getKey() == suggest ? "1" : "0");
            list.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("name", p.name);
        r.put("bar_code", p.bar_code);
        r.put("pic_url", "");
        r.put("suggest_price", suggest);
        r.put("price_list", list);
        return tp5(r);
    }

    /**
     * Product/setProductNonstandardGroup: group_id and proids (a JSON list); the shop's products
     * among them join its no-code products (Product/getAllNonstandardProduct) in that group.
     */
    private Object setNocodeGroup(BackendServer.Request req) {
        JsonArray ids = JsonParser.parseString(req.param("proids", "[]")).getAsJsonArray();
        int n = 0;
        synchronized (store) {
            for (JsonElement e : ids) {
                Store.Product p = product(e.getAsString());
                if (p == null) continue;
                Store.NoCodeProduct np = null;
                for (Store.NoCodeProduct q : store.noCodeProducts) if (q.proid.equals(p.proid)) np = q;
                if (np == null) {
                    np = new Store.NoCodeProduct();
                    np.proid = p.proid;
                    np.name = p.name;
                    np.price = money(p.price);
                    np.unit_name = p.unit;
                    store.noCodeProducts.add(np);
                }
                np.group_id = req.param("group_id", "0");
                n++;
            }
        }
        return n == 0 ? fail("没有可设置的商品") : tp5("");
    }

    // ---- takeaway orders ----

    private List<Store.Order> takeawayOrders(String status) {
        List<Store.Order> out = new ArrayList<>();
        synchronized (store) {
            for (Store.Order o : store.orders) {
                if ("第三方订单".equals(type(o)) && (status == null || status.equals(o.status))) out.add(o);
            }
        }
        return out;
    }

    /** The takeaway order as the order screens read it (SuspenseOrderDetail.Order). */
    private Map<String, Object> takeawayOrder(Store.Order o) {
        Map<String, Object> m = new LinkedHashMap<>(o.fields);
        m.put("no", o.no);
        m.put("status", o.status);
        m.put("price", money(o.price));
        m.put("create_time", time(o.time));
        // the order's number among the day's takeaway orders (the receipt's #)
        int serial = 0;
        for (Store.Order t : takeawayOrders(null)) if (time(t.time).startsWith(time(o.time).substring(0, 10)) && t.time <= o.time) serial++;
        m.putIfAbsent("day_serial_num", String.valueOf(serial));
        // the fees and discount the platform sent with the order (none: 0), the address as sent
        double items = 0;
        for (Map<String, Object> it : o.items) items += num(it.get("num")) * num(it.get("price"));
        for (String k : new String[]{"delivery_price", "package_price", "discount_price"}) m.put(k, money(num(o.fields.get(k))));
        m.put("original_price", money(items + num(o.fields.get("delivery_price")) + num(o.fields.get("package_price"))));
        m.put("address", o.fields.getOrDefault("address", ""));
        List<Map<String, Object>> pros = new ArrayList<>();
        // print lines as the app prints them: the texts, then the font size ("MAX", "MIN")
        List<List<String>> print = new ArrayList<>();
        print.add(List.of(o.fields.getOrDefault("order_type", "外卖"), "MAX"));
        print.add(List.of("订单号", o.no, "MIN"));
        for (Map<String, Object> it : o.items) {
            Map<String, Object> p = new LinkedHashMap<>();
            Store.Product sp = product(String.valueOf(it.getOrDefault("proid", "")));
            p.put("product_id", String.valueOf(it.getOrDefault("proid", "")));
            p.put("product_name", String.valueOf(it.getOrDefault("name", sp != null ? sp.name : it.getOrDefault("proid", ""))));
            p.put("unit_name", sp != null ? sp.unit : "");
            p.put("num", String.valueOf(it.get("num")));
            p.put("price", String.valueOf(it.get("price")));
            pros.add(p);
            print.add(List.of(String.valueOf(p.get("product_name")), "x" + p.get("num"), money(num(it.get("price"))), money(num(it.get("num")) * num(it.get("price"))), "MIN"));
        }
        print.add(List.of("合计", money(o.price), "MIN"));
        m.put("product_list", pros);
        m.put("print_data", print);
        return m;
    }

    /** mailNotify: how many takeaway orders wait to be confirmed, and their numbers. */
    private Object mailNotify(BackendServer.Request req) {
        List<String> nos = new ArrayList<>();
        for (Store.Order o : takeawayOrders("待确认")) nos.add(o.no);
        Map<String, Object> m = ok();
        m.put("order_num", String.valueOf(nos.size()));
        m.put("order_delivery_nos", String.join(",", nos));
        m.put("order_dinner_nos", "");
        return m;
    }

    private Object takeawayDetail(BackendServer.Request req) {
        Store.Order o = store.order(req.param("no", ""));
        if (o == null || !"第三方订单".equals(type(o))) return fail("订单不存在");
        Map<String, Object> m = ok();
        m.put("order", takeawayOrder(o));
        return m;
    }

    /** orderDeliveryOp: op "confirm" takes waiting orders (nos comma-joined) into production. */
    private Object orderDeliveryOp(BackendServer.Request req) {
        if (!"confirm".equals(req.param("op"))) return fail("不支持的操作");
        List<Map<String, Object>> done = new ArrayList<>();
        for (String no : req.param("no", "").split(",")) {
            Store.Order o = store.order(no.trim());
            if (o == null || !"第三方订单".equals(type(o)) || !"待确认".equals(o.status)) continue;
            o.status = "制作中";
            done.add(takeawayOrder(o));
        }
        if (done.isEmpty()) return fail("没有待确认的订单");
        Map<String, Object> m = ok();
        m.put("errmsg", "接单成功" + done.size() + "单");
        m.put("third_detail", done);
        m.put("delivery_detail", new ArrayList<>());
        m.put("dinner_detail", new ArrayList<>());
        return m;
    }
}
