// Stands in for the app's backend: the endpoints of helper h3's jobs (the cash register: product
// list and look-ups, quick-create, members, today's statistics and the face-pay activity),
// answered from the Store and what the app sends.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

class CashRoutes {
    private final BackendServer server;
    /**
     * The cloud catalogue quick-create looks a bar code up in: products known by bar code that
     * the shop has not yet created.
     */
    private final Map<String, Store.Product> cloud = new LinkedHashMap<>();

    /** The face-pay activity: the Alipay account each till (by serial number) is bound to. */
    private final Map<String, String> activityAccounts = new LinkedHashMap<>();
    /** The activity's reward: a day with this many face-paid orders earns this many yuan. */
    private static final int DAY_TARGET = 5;

    CashRoutes(BackendServer server) {
        this.server = server;
        Store.Product p = new Store.Product();
        p.name = "酸奶";
        p.bar_code = "6900000000055";
        p.cate_id = "2";
        p.unit = "盒";
        p.price = 5.5;
        cloud.put(p.bar_code, p);
    }

    void register() {
        String t = BackendServer.TP5;
        server.register(t + "Product/getCurrVersion", req -> ok(version()));
        server.register(t + "Product/getProductList", this::productList);
        server.register(t + "ProductV2/multiBarCodeProductRelationList", req -> ok(page(new JsonArray(), 1)));
        server.register(t + "Product/getProductInfoByBarCode", this::productByBarcode);
        server.register(t + "Product/requireProductByBarCode", this::cloudProduct);
        server.register(t + "ProductV2/initProductFromCashier", this::createProduct);
        server.register(t + "PssStock/getStockByProIds", this::stock);
        server.register(t + "CashApi/getVipDetail", this::vipDetail);
        server.register(t + "Vip/getVipByPhoneLastNumber", this::vipsByLastNumber);
        server.register(t + "Vip/editVipInfo", this::editVip);
        server.register(t + "Report/iotTodaySaleStat", req -> ok(todayStat()));
        server.register(t + "Report/iotMonthSaleStat", this::monthStat);
        server.register(t + "facialStimulation/equipmentInspection", this::activityOfTill);
        server.register(t + "facialStimulation/bindSNAndStaff", this::bindAlipayAccount);
        server.register(t + "facialStimulation/getStatistics", this::activityStat);
        server.register(t + "facialStimulation/getHistoryDetail", req -> ok(activityDetail()));
        server.register("/activity/face_pay_rule.png", req -> rulePicture());
        server.register(t + "Ad/getCashRegisterAdList", this::adList);
    }

    /** The register's ads the shop set up for the app (appName SYT or SXF). */
    private Object adList(BackendServer.Request req) {
        Map<String, List<String>> ads;
        synchronized (server.store()) {
            ads = server.store().cashRegisterAds.get(req.param("appName", ""));
        }
        if (ads == null) return fail("暂无广告");
        return ok(ads);
    }

    static JsonObject ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", "0");
        o.addProperty("errmsg", "ok");
        o.add("result", BackendServer.GSON.toJsonTree(result));
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", "1");
        o.addProperty("errmsg", msg);
        return o;
    }

    /** The product list version: it changes whenever a product is added or deleted. */
    private JsonObject version() {
        JsonObject v = new JsonObject();
        v.addProperty("latest_version_id", String.valueOf(server.store().productVersion()));
        v.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return v;
    }

    /** A product as the app's SuperProduct reads it. */
    static JsonObject pro(Store.Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("proid", p.proid);
        o.addProperty("name", p.name);
        o.addProperty("bar_code", p.bar_code);
        o.addProperty("no", p.proid);
        o.addProperty("cate_id", p.cate_id);
        o.addProperty("unit_name", p.unit);
        o.addProperty("price", String.valueOf(p.price));
        o.addProperty("cost_price", String.valueOf(p.cost_price));
        o.addProperty("stock_sum", String.valueOf(p.stock));
        o.addProperty("type", "1".equals(p.is_weigh) ? "散称" : "普通");
        return o;
    }

    private JsonObject page(JsonArray data, int page) {
        JsonObject r = new JsonObject();
        r.addProperty("total", data.size());
        r.addProperty("per_page", Math.max(1, data.size()));
        r.addProperty("current_page", page);
        r.addProperty("last_page", 1);
        r.add("data", data);
        return r;
    }

    private Object productList(BackendServer.Request req) {
        int page = Integer.parseInt(req.param("_page", "1"));
        JsonArray data = new JsonArray();
        synchronized (server.store()) {
            if (page == 1) for (Store.Product p : server.store().products) data.add(pro(p));
        }
        JsonObject r = page(data, page);
        r.addProperty("latest_version_id", version().get("latest_version_id").getAsString());
        return ok(r);
    }

    private Object productByBarcode(BackendServer.Request req) {
        String code = req.param("bar_code", "");
        Store.Product p = server.store().productByBarcode(code);
        if (p == null) return fail("未找到商品：" + code);
        JsonObject r = new JsonObject();
        r.add("pro", pro(p));
        return ok(r);
    }

    private Object cloudProduct(BackendServer.Request req) {
        String code = req.param("bar_code", "");
        if (server.store().productByBarcode(code) != null) return fail("该条码已建档");
        Store.Product p = cloud.get(code);
        if (p == null) return fail("云端没有该条码的商品");
        JsonObject r = new JsonObject();
        r.addProperty("name", p.name);
        r.addProperty("bar_code", p.bar_code);
        r.addProperty("cate_id", Integer.parseInt(p.cate_id));
        r.addProperty("cate_name", server.store().categoryName(p.cate_id));
        r.addProperty("price", p.price);
        r.addProperty("unit_name", p.unit);
        return ok(r);
    }

    /**
     * Creates ("create" from the cloud, "custom" typed in) or edits ("edit") the product the
     * cashier entered (data: the form as JSON) and answers it as the pool reads it.
     */
    private Object createProduct(BackendServer.Request req) {
        String action = req.param("action", "");
        JsonObject data;
        try {
            data = com.google.gson.JsonParser.parseString(req.param("data", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("商品信息错误");
        }
        String code = text(data, "bar_code");
        String name = text(data, "name");
        double price = parse(text(data, "price"));
        if (code.isEmpty() || name.isEmpty() || price <= 0) return fail("条码、名称和售价不能为空");
        Store store = server.store();
        Store.Product p;
        synchronized (store) {
            p = store.productByBarcode(code);
            if ("edit".equals(action)) {
                if (p == null) return fail("商品不存在");
                p.name = name;
                p.price = price;
            } else {
                if (p != null) return fail("该条码已建档");
                String cate = text(data, "cate_id");
                String unit = text(data, "unit_name");
                p = store.addProduct("P" + String.format(Locale.US, "%03d", store.products.size() + 1), name, code,
                        cate.isEmpty() ? "0" : cate, unit.isEmpty() ? "件" : unit, price, price,
                        parse(text(data, "inventory_num")), "0");
            }
        }
        JsonObject r = new JsonObject();
        r.add("pro", pro(p));
        return ok(r);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object stock(BackendServer.Request req) {
        JsonObject r = new JsonObject();
        JsonElement list = req.jsonObject().get("proData");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                String proid = e.getAsJsonObject().has("proid") ? e.getAsJsonObject().get("proid").getAsString() : "";
                synchronized (server.store()) {
                    for (Store.Product p : server.store().products) {
                        if (p.proid.equals(proid)) r.addProperty(proid, p.stock);
                    }
                }
            }
        }
        return ok(r);
    }

    /** A member as the app's Member reads it. */
    static JsonObject member(Store.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("name", m.name);
        o.addProperty("tel", m.tel);
        o.addProperty("card_no", m.card_no);
        o.addProperty("vip_no", m.card_no);
        o.addProperty("wallet", String.format(Locale.US, "%.2f", m.balance));
        o.addProperty("bonus", m.point);
        o.addProperty("grade_id", m.grade_id);
        o.addProperty("debt", String.format(Locale.US, "%.2f", m.credit));
        return o;
    }

    private Object vipDetail(BackendServer.Request req) {
        String no = req.param("vip_no");
        String phone = req.param("phone");
        Store.Member m = null;
        synchronized (server.store()) {
            for (Store.Member x : server.store().members) {
                if ((no != null && (no.equals(x.card_no) || no.equals(x.id))) || (phone != null && phone.equals(x.tel))) {
                    m = x;
                    break;
                }
            }
        }
        // no such member: an answer without one (the app then offers a phone number quick registration)
        return ok(m == null ? null : member(m));
    }

    private Object vipsByLastNumber(BackendServer.Request req) {
        String last = req.param("search", "");
        JsonArray list = new JsonArray();
        if (last.length() < 4) return fail("请输入手机号后四位");
        synchronized (server.store()) {
            for (Store.Member m : server.store().members) {
                if (m.tel != null && m.tel.endsWith(last)) list.add(member(m));
            }
        }
        return ok(list);
    }

    /** Quick registration: op "create" with vip_info.tel (the app may wrap a JSONObject's fields). */
    private Object editVip(BackendServer.Request req) {
        JsonObject body = unwrap(req.jsonObject());
        String op = body.has("op") ? body.get("op").getAsString() : "";
        JsonObject info = body.has("vip_info") && body.get("vip_info").isJsonObject()
                ? unwrap(body.getAsJsonObject("vip_info")) : new JsonObject();
        String tel = info.has("tel") ? info.get("tel").getAsString() : "";
        if (!"create".equals(op)) return fail("不支持的操作");
        if (!tel.matches("1\\d{10}")) return fail("手机号错误");
        Store store = server.store();
        synchronized (store) {
            for (Store.Member m : store.members) {
                if (tel.equals(m.tel)) return fail("该手机号已注册");
            }
            Store.Member m = new Store.Member();
            m.id = "M" + String.format(Locale.US, "%03d", store.members.size() + 1);
            m.card_no = String.valueOf(880000 + store.members.size() + 1);
            m.name = "";
            m.tel = tel;
            m.grade_id = "1";
            m.create_time = System.currentTimeMillis();
            store.members.add(m);
            return ok(member(m));
        }
    }

    private static JsonObject unwrap(JsonObject o) {
        JsonElement inner = o.get("nameValuePairs");
        return inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : o;
    }

    private static boolean today(Store.Order o) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(o.time);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Today's orders of the shop: their count, how many were paid by face, the amount per pay method. */
    private JsonObject todayStat() {
        int count = 0;
        int face = 0;
        Map<String, Double> byPay = new LinkedHashMap<>();
        synchronized (server.store()) {
            for (Store.Order o : server.store().orders) {
                if (!today(o)) continue;
                count++;
                String pay = o.pay_method == null || o.pay_method.isEmpty() ? "现金" : o.pay_method;
                if (facePaid(o)) face++;
                byPay.merge(pay, o.price, Double::sum);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("todayCount", count);
        r.addProperty("facePayCount", face);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> e : byPay.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("name", e.getKey());
            p.addProperty("price", e.getValue());
            list.add(p);
        }
        r.add("payList", list);
        return r;
    }

    private Object monthStat(BackendServer.Request req) {
        String month = req.param("month", "");
        int count = 0;
        int face = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM", Locale.US);
        synchronized (server.store()) {
            for (Store.Order o : server.store().orders) {
                // the month before today: the app adds today's count (Report/iotTodaySaleStat) to it
                if (!month.isEmpty() && !f.format(new Date(o.time)).equals(month) || today(o)) continue;
                count++;
                if (facePaid(o)) face++;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("monthPayCount", count);
        r.addProperty("monthFacePayCount", face);
        return ok(r);
    }

    private List<Store.Order> facePaid() {
        List<Store.Order> list = new ArrayList<>();
        synchronized (server.store()) {
            for (Store.Order o : server.store().orders) {
                if (facePaid(o)) list.add(o);
            }
        }
        return list;
    }

    /** Paid by face: a pay line the till marked pay_type face_pay (the IoT display's face pay), or a 刷脸 pay method. */
    private static boolean facePaid(Store.Order o) {
        for (Map<String, String> p : o.pays) if ("face_pay".equals(p.get("pay_type"))) return true;
        return o.pay_method != null && o.pay_method.contains("刷脸");
    }

    /** A till takes part in the face-pay activity: the rule picture the app shows. */
    private Object activityOfTill(BackendServer.Request req) {
        if (req.param("sn", "").isEmpty()) return fail("设备号为空");
        JsonObject r = new JsonObject();
        r.addProperty("active_img", server.baseUrl() + "activity/face_pay_rule.png");
        return ok(r);
    }

    private Object bindAlipayAccount(BackendServer.Request req) {
        String sn = req.param("sn", "");
        String account = req.param("AliPay_account", "").trim();
        if (sn.isEmpty()) return fail("设备号为空");
        if (!account.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[a-zA-Z]+")) return fail("支付宝账号格式错误");
        synchronized (activityAccounts) {
            activityAccounts.put(sn, account);
        }
        return ok(true);
    }

    /** Face-paid orders per day of this week, keyed by Calendar's day of the week ("1" Sunday). */
    private Map<String, Integer> weekCounts() {
        // the week runs from Monday, as the app counts its days
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Map<String, Integer> days = new LinkedHashMap<>();
        Calendar c = Calendar.getInstance();
        for (Store.Order o : facePaid()) {
            if (o.time < start.getTimeInMillis()) continue;
            c.setTimeInMillis(o.time);
            days.merge(String.valueOf(c.get(Calendar.DAY_OF_WEEK)), 1, Integer::sum);
        }
        return days;
    }

    /** The till's activity this week; a till with no Alipay account bound answers "not null". */
    private Object activityStat(BackendServer.Request req) {
        boolean bound;
        synchronized (activityAccounts) {
            bound = activityAccounts.containsKey(req.param("sn", ""));
        }
        if (!bound) {
            JsonObject o = ok(null);
            o.addProperty("errmsg", "not null");
            return o;
        }
        Map<String, Integer> days = weekCounts();
        JsonObject history = new JsonObject();
        int total = 0;
        for (Map.Entry<String, Integer> e : days.entrySet()) {
            history.addProperty(e.getKey(), String.valueOf(e.getValue()));
            total += e.getValue();
        }
        JsonObject r = new JsonObject();
        r.add("staff_info", new JsonObject());
        r.addProperty("total", total);
        r.add("historical_data", history);
        return ok(r);
    }

    /** The rule picture active_img names: a plain drawing (a face above lines of text). */
    private static byte[] rulePicture() throws IOException {
        BufferedImage img = new BufferedImage(360, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFFF1E6));
        g.fillRect(0, 0, 360, 480);
        g.setColor(new Color(0x1677FF));
        g.fillOval(120, 40, 120, 120);
        g.setColor(new Color(0xFF6633));
        for (int y = 200; y < 440; y += 48) g.fillRoundRect(40, y, 280, 24, 12, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * One row per day with face-paid orders, none settled yet; a day's reward is DAY_TARGET yuan
     * once it has DAY_TARGET face-paid orders, as the week's grid counts it.
     */
    private JsonObject activityDetail() {
        Map<String, Integer> perDay = new LinkedHashMap<>();
        Map<String, Integer> weekDay = new LinkedHashMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        for (Store.Order o : facePaid()) {
            String day = f.format(new Date(o.time));
            perDay.merge(day, 1, Integer::sum);
            c.setTimeInMillis(o.time);
            weekDay.put(day, c.get(Calendar.DAY_OF_WEEK));
        }
        JsonArray list = new JsonArray();
        int history = 0;
        int today = 0;
        for (Map.Entry<String, Integer> e : perDay.entrySet()) {
            int reward = e.getValue() >= DAY_TARGET ? DAY_TARGET : 0;
            history += reward;
            if (e.getKey().equals(f.format(new Date()))) today = reward;
            JsonObject d = new JsonObject();
            d.addProperty("id", e.getKey());
            d.addProperty("create_time", e.getKey());
            d.addProperty("complete_number_valid_strokes", String.valueOf(reward));
            d.addProperty("settlement_status", "-1");
            d.addProperty("day_of_week", String.valueOf(weekDay.get(e.getKey())));
            list.add(d);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("history_total_price", history);
        r.addProperty("today_total_price", String.format(Locale.US, "%.2f", (double) today));
        return r;
    }
}
