// Stands in for the app's backend: the endpoints of helper h4's jobs (pay, close a pay), answered
// from the Store and the payments this stand-in keeps. The scan-pay gateway behind offlinePay is a
// plain stand-in: it reads the wallet from the payment code's prefix and takes each code once.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class PayRoutes {
    /** Above this amount the payer must confirm on the phone: offlinePay answers NEED_QUERY. */
    static final double CONFIRM_ABOVE = 500;

    /** A payment taken: scan pay, member balance or member credit. */
    static class Payment {
        String pay_no, order_no, method, card_no, auth_code;
        double price;
        /** "paid", "waiting" (payer confirming), "refunded" */
        String state;
    }

    /** A coupon the shop issued: its number, face value and the least order it applies to. */
    static class Coupon {
        String no, name;
        double price, limit;
        String used_order;
    }

    private final BackendServer server;
    final Map<String, Payment> payments = new ConcurrentHashMap<>();
    final Map<String, Coupon> coupons = new ConcurrentHashMap<>();
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    private final AtomicLong seq = new AtomicLong(1);

    PayRoutes(BackendServer server) {
        this.server = server;
        addCoupon("SV10001", "满5减2元券", 2, 5);
        addCoupon("SV10002", "满30减10元券", 10, 30);
    }

    void addCoupon(String no, String name, double price, double limit) {
        Coupon c = new Coupon();
        c.no = no;
        c.name = name;
        c.price = price;
        c.limit = limit;
        coupons.put(no, c);
    }

    void register() {
        server.register(BackendServer.WWJ + "offlinePay", this::offlinePay);
        server.register(BackendServer.WWJ + "offlineQuery", this::offlineQuery);
        server.register(BackendServer.WWJ + "orderHangup", this::orderHangup);
        server.register(BackendServer.WWJ + "walletPayRefund", this::walletPayRefund);
        server.register(BackendServer.WWJ + "getJspayUrl", this::jsPayUrl);
        server.register(BackendServer.WWJ + "scanJspayQuery", this::jsPayQuery);
        server.register(JSPAY_PAGE, this::jsPayPage);
        server.register(BackendServer.WWJ + "updateBonus", this::updateBonus);
        server.register(BackendServer.WWJ + "recharge", this::recharge);
        server.register(BackendServer.WWJ + "queryRechargeOrder", this::queryRecharge);
        server.register(BackendServer.WWJ + "synchroOrder", this::synchroOrder);
        server.register(BackendServer.WWJ + "offlinePaySyncOrder", this::synchroOrder);
        server.register(BackendServer.SXF + "order/reverseScan", this::sxfReverseScan);
        server.register(BackendServer.SXF + "query/tradeQuery", this::sxfTradeQuery);
        server.register(BackendServer.SXF + "query/cancelOrder", this::sxfCancel);
        server.register(BackendServer.SXF + "order/refund", this::sxfRefund);
        server.register(BackendServer.SXF + "query/refundQuery", this::sxfRefundQuery);
        server.register(BackendServer.SXF + "terminalInfo/signIn", this::sxfSignIn);
        server.register(BackendServer.TP5 + "CashApi/createTqTerminal", this::tqTerminal);
        server.register(BackendServer.TP5 + "CashApi/getShopMchPay", this::shopMchPay);
        server.register(BackendServer.TP5 + "CouponV2/getCouponByNoCptV2", this::queryCoupon);
        server.register(BackendServer.TP5 + "CouponV2/verifyCouponByNoCpt", this::verifyCoupon);
        server.register(BackendServer.TP5 + "CouponV2/reportCouponV2", this::reportCoupons);
        server.register(BackendServer.TP5 + "shoppingCard/getCardById", this::cardById);
        server.register(BackendServer.TP5 + "shoppingCard/shoppingCardPay", this::cardPay);
        server.register(BackendServer.TP5 + "shoppingCard/refundCard", this::cardRefund);
        server.register(BackendServer.WWJ + "queryShoppingCard", this::queryCard);
        server.register(BackendServer.TP5 + "shoppingCard/bindCard", this::bindCard);
        server.register(BackendServer.TP5 + "shoppingCard/shoppingCardOrderDetail", this::cardPayDetail);
        server.register(BackendServer.KWY + "Pay/PayOrder/manualQueryPayOrder", this::manualQuery);
        server.register(BackendServer.TP5 + "Vip/vipPayResult", this::vipPayResult);
        server.register(IOT_RECEIPT, this::iotReceipt);
    }

    /** A shopping card as the app's ShoppingCard reads it. */
    static Map<String, Object> card(Store.ShoppingCard c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("no", c.no);
        m.put("name", c.name);
        m.put("password", c.password);
        m.put("end_time", c.end_time);
        m.put("sale_status", c.sale_status);
        m.put("price", money(c.price));
        m.put("handsel_price", money(c.handsel_price));
        return m;
    }

    /** The card of that number; an unknown one is answered without a card ("not found"). */
    private Object cardById(BackendServer.Request req) {
        Store.ShoppingCard c = store().shoppingCardById(req.param("id", ""));
        Map<String, Object> m = ok("");
        m.put("result", c == null ? null : card(c));
        return m;
    }

    /**
     * Pays from the cards of card_info (card_no, price, handsel_price each): all or none, each
     * within its balance and gift money; answers the pay no and the cards after.
     */
    private Object cardPay(BackendServer.Request req) {
        JsonElement info = JsonParser.parseString(req.param("card_info", "[]"));
        if (!info.isJsonArray() || info.getAsJsonArray().size() == 0) return fail("1", "没有购物卡");
        Store.CardPay pay = new Store.CardPay();
        List<Store.ShoppingCard> cards = new ArrayList<>();
        synchronized (store()) {
            for (JsonElement e : info.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Store.ShoppingCard c = store().shoppingCard(str(o, "card_no"));
                double price = num(str(o, "price")), gift = num(str(o, "handsel_price"));
                if (c == null) return fail("1", "购物卡不存在");
                if (!"正常".equals(c.sale_status)) return fail("1", "购物卡" + c.no + "不能消费");
                if (price < 0 || gift < 0 || price + gift <= 0) return fail("1", "消费金额错误");
                if (c.price + 1e-6 < price) return fail("1", "购物卡" + c.no + "余额不足");
                if (c.handsel_price + 1e-6 < gift) return fail("1", "购物卡" + c.no + "赠送金不足");
                cards.add(c);
                pay.cards.add(c.no);
                pay.amounts.add(new double[]{price, gift});
            }
            for (int i = 0; i < cards.size(); i++) {
                cards.get(i).price -= pay.amounts.get(i)[0];
                cards.get(i).handsel_price -= pay.amounts.get(i)[1];
            }
            pay.no = newPayNo("C");
            pay.order_no = req.param("no");
            pay.staff_id = req.param("staff_id");
            store().cardPays.add(pay);
        }
        List<Object> after = new ArrayList<>();
        for (Store.ShoppingCard c : cards) after.add(card(c));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("no", pay.no);
        r.put("info", after);
        Map<String, Object> m = ok("消费成功");
        m.put("result", r);
        return m;
    }

    /** queryShoppingCard: the card of that number (card_no), to bind a chip to. */
    private Object queryCard(BackendServer.Request req) {
        Store.ShoppingCard c = store().shoppingCard(req.param("card_no", ""));
        if (c == null) return fail("CARD_NOT_FOUND", "购物卡不存在");
        Map<String, Object> m = ok("");
        m.put("card", card(c));
        return m;
    }

    /** shoppingCard/bindCard: binds the chip (chip_id) to the card (card_no); a chip binds one card. */
    private Object bindCard(BackendServer.Request req) {
        String chip = req.param("chip_id", "");
        if (chip.isEmpty()) return fail("1", "芯片号缺失");
        synchronized (store()) {
            Store.ShoppingCard c = store().shoppingCard(req.param("card_no", ""));
            if (c == null) return fail("1", "购物卡不存在");
            Store.ShoppingCard bound = store().shoppingCardById(chip);
            if (bound != null && bound != c) return fail("1", "该卡片已绑定购物卡" + bound.no);
            c.chip_id = chip;
        }
        Map<String, Object> m = ok("绑定成功");
        m.put("result", null);
        return m;
    }

    /** shoppingCard/shoppingCardOrderDetail: the cards of a card payment (no), what each paid and holds now. */
    private Object cardPayDetail(BackendServer.Request req) {
        String no = req.param("no", "");
        List<Object> list = new ArrayList<>();
        synchronized (store()) {
            Store.CardPay pay = null;
            for (Store.CardPay p : store().cardPays) if (p.no.equals(no)) pay = p;
            if (pay == null) return fail("1", "购物卡消费记录不存在");
            for (int i = 0; i < pay.cards.size(); i++) {
                Store.ShoppingCard c = store().shoppingCard(pay.cards.get(i));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("card_no", c.no);
                d.put("price", money(pay.amounts.get(i)[0] + pay.amounts.get(i)[1]));
                d.put("left_price", money(c.price + c.handsel_price));
                d.put("card", card(c));
                list.add(d);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("cardDetailList", list);
        Map<String, Object> m = ok("");
        m.put("result", r);
        return m;
    }

    /**
     * Pay/PayOrder/manualQueryPayOrder: a wallet payment by its number (no), paid but perhaps never
     * recorded by the till; an unknown or unpaid one is answered without a payment.
     */
    private Object manualQuery(BackendServer.Request req) {
        Payment p = payments.get(req.param("no", ""));
        Map<String, String> d = new LinkedHashMap<>();
        if (p != null && "paid".equals(p.state) && p.auth_code != null) {
            d.put("no", p.pay_no);
            d.put("price", money(p.price));
            d.put("pay_method", p.method);
            d.put("auth_code", p.auth_code);
        }
        return BackendServer.kwy(d);
    }

    /** Gives a card payment (no) back to its cards, once. */
    private Object cardRefund(BackendServer.Request req) {
        String no = req.param("no", "");
        synchronized (store()) {
            for (Store.CardPay pay : store().cardPays) {
                if (!pay.no.equals(no)) continue;
                if (pay.refunded) return fail("1", "该笔购物卡消费已退款");
                store().giveBack(pay);
                Map<String, Object> m = ok("退款成功");
                m.put("result", no);
                return m;
            }
        }
        return fail("1", "购物卡消费记录不存在");
    }

    /** The IoT receipt report the app names by its whole address (HttpApi sends it here under host/). */
    static final String IOT_RECEIPT = "/host/api.possvc.example/index/DoublePos/iotReceiptSend";

    /** The IoT pay results reported (each order's iot_params), in order. */
    final List<JsonObject> iotReports = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** DoublePos/iotReceiptSend: keeps each order's IoT pay result; answers the order numbers taken. */
    private Object iotReceipt(BackendServer.Request req) {
        JsonElement list = JsonParser.parseString(req.param("order_list", "[]"));
        if (!list.isJsonArray()) return fail("PARAM_ERROR", "order_list 错误");
        List<String> nos = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement iot = e.isJsonObject() ? e.getAsJsonObject().get("iot_params") : null;
            if (iot == null || !iot.isJsonObject() || str(iot.getAsJsonObject(), "no") == null) continue;
            iotReports.add(iot.getAsJsonObject());
            nos.add(str(iot.getAsJsonObject(), "no"));
        }
        if (nos.isEmpty()) return fail("PARAM_ERROR", "没有可上报的订单");
        Map<String, Object> m = ok("上报成功");
        m.put("result", String.join(",", nos));
        return m;
    }

    /** update_bonus_no of the sales whose points were given, so a sale earns them once. */
    private final Set<String> bonusGiven = ConcurrentHashMap.newKeySet();

    /**
     * After a member's sale: the points it earns (the shop's points a yuan, for what was paid
     * other than by points or discounts) go to the member; answers the member and the points.
     */
    private Object vipPayResult(BackendServer.Request req) {
        Store.Member member = store().member(req.param("vip_no", ""));
        if (member == null) return fail("VIP_NOT_FOUND", "会员不存在");
        JsonElement info = JsonParser.parseString(req.param("pay_info_json", "{}"));
        if (!info.isJsonObject()) return fail("PARAM_ERROR", "pay_info_json 错误");
        Store.Shop shop = store().shop(String.valueOf(str(info.getAsJsonObject(), "shop_id")));
        if (shop == null) shop = server.shopOf(req);
        double paid = 0;
        for (JsonElement e : arr(info.getAsJsonObject(), "pay_list")) {
            JsonObject p = e.getAsJsonObject();
            if ("支付".equals(str(p, "type")) && !String.valueOf(str(p, "name")).contains("积分")) paid += num(str(p, "price"));
        }
        double earned = shop == null ? 0 : Math.floor(paid * shop.bonus_per_yuan);
        synchronized (store()) {
            if (bonusGiven.add(req.param("update_bonus_no", ""))) member.point += earned;
            else earned = 0;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("vip", CashRoutes.member(member));
        r.put("update_bonus", String.valueOf((long) earned));
        Map<String, Object> m = ok("");
        m.put("result", r);
        return m;
    }

    private Store store() {
        return server.store();
    }

    static Map<String, Object> ok(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", "0");
        m.put("errmsg", msg);
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The wallet a payment code belongs to, by its prefix; null for a code no wallet issues. */
    static String walletOf(String code) {
        // Any code of 16 to 24 digits with one of these prefixes is taken as valid. No code is
        // checked against a payer's account or balance, so no wallet ever declines a payment here;
        // only a reused code is refused.
        if (code == null || !code.matches("\\d{16,24}")) return null;
        int p = Integer.parseInt(code.substring(0, 2));
        if (p >= 10 && p <= 15) return "微信支付";
        if (p >= 25 && p <= 30) return "支付宝支付";
        if (p == 62) return "银联支付";
        return null;
    }

    private String newPayNo(String prefix) {
        return prefix + System.currentTimeMillis() + seq.getAndIncrement();
    }

    /** Scan pay when an auth_code comes, else a member balance payment (card_no, pay_no). */
    private Object offlinePay(BackendServer.Request req) {
        String authCode = req.param("auth_code");
        double price = num(req.param("price"));
        if (price <= 0) return fail("PRICE_ERROR", "支付金额错误");
        if (authCode != null) {
            String wallet = walletOf(authCode);
            if (wallet == null) return fail("AUTH_CODE_INVALID", "付款码无效，请顾客刷新付款码");
            if (!usedCodes.add(authCode)) return fail("AUTH_CODE_USED", "付款码已使用，请顾客刷新付款码");
            Payment p = new Payment();
            p.pay_no = newPayNo("P");
            p.order_no = req.param("order_no");
            p.method = wallet;
            p.auth_code = authCode;
            p.price = price;
            p.state = price > CONFIRM_ABOVE ? "waiting" : "paid";
            payments.put(p.pay_no, p);
            if ("waiting".equals(p.state)) {
                Map<String, Object> m = fail("NEED_QUERY", "需要用户输入支付密码");
                m.put("pay_no", p.pay_no);
                return m;
            }
            return paid(p);
        }
        String cardNo = req.param("card_no");
        Store.Member member = cardNo == null ? null : store().member(cardNo);
        if (member == null) return fail("VIP_NOT_FOUND", "会员不存在");
        synchronized (store()) {
            if (member.balance + 1e-6 < price) return fail("BALANCE_LACK", "会员余额不足");
            member.balance -= price;
        }
        Payment p = new Payment();
        p.pay_no = req.param("pay_no", newPayNo("W"));
        p.order_no = req.param("order_no");
        p.method = "余额支付";
        p.card_no = cardNo;
        p.price = price;
        p.state = "paid";
        payments.put(p.pay_no, p);
        Map<String, Object> m = paid(p);
        m.put("remain_price", money(member.balance));
        return m;
    }

    private Map<String, Object> paid(Payment p) {
        Map<String, Object> m = ok("支付完成！");
        m.put("pay_no", p.pay_no);
        m.put("price", money(p.price));
        m.put("pay_method", p.method);
        return m;
    }

    /** The payer confirms while the app asks: a waiting payment is paid at its first query. */
    private Object offlineQuery(BackendServer.Request req) {
        Payment p = payments.get(req.param("pay_no", ""));
        if (p == null) return fail("PAY_NOT_FOUND", "支付单不存在");
        if ("waiting".equals(p.state)) p.state = "paid";
        if (!"paid".equals(p.state)) return fail("PAY_CLOSED", "支付单已关闭");
        Map<String, Object> m = paid(p);
        m.put("no", p.order_no);
        return m;
    }

    /** The pay page a customer-screen QR code opens on the payer's phone (the wallet's page). */
    static final String JSPAY_PAGE = "/jspay/pay";

    /** The last customer-screen payment asked for each order. */
    private final Map<String, Payment> jsPays = new ConcurrentHashMap<>();

    /**
     * getJspayUrl: a payment of the order (no, price) waiting for the payer, and the address of
     * its pay page, which the customer display shows as a QR code.
     */
    private Object jsPayUrl(BackendServer.Request req) {
        String orderNo = req.param("no");
        double price = num(req.param("price"));
        if (orderNo == null || orderNo.isEmpty()) return fail("PARAM_ERROR", "订单号缺失");
        if (price <= 0) return fail("PRICE_ERROR", "支付金额错误");
        Payment p = new Payment();
        p.pay_no = newPayNo("J");
        p.order_no = orderNo;
        p.price = price;
        p.state = "waiting";
        payments.put(p.pay_no, p);
        jsPays.put(orderNo, p);
        Map<String, Object> m = ok("");
        m.put("url", server.baseUrl() + JSPAY_PAGE.substring(1) + "?pay_no=" + p.pay_no);
        return m;
    }

    /**
     * The payer's phone on the pay page: pays the waiting payment (pay_no) from the wallet of the
     * payment code it gives (auth_code), as scan pay decides it.
     */
    private Object jsPayPage(BackendServer.Request req) {
        Payment p = payments.get(req.param("pay_no", ""));
        if (p == null) return fail("PAY_NOT_FOUND", "支付单不存在");
        if (!"waiting".equals(p.state)) return fail("PAY_CLOSED", "支付单已关闭");
        String code = req.param("auth_code");
        String wallet = walletOf(code);
        if (wallet == null) return fail("AUTH_CODE_INVALID", "付款码无效");
        if (!usedCodes.add(code)) return fail("AUTH_CODE_USED", "付款码已使用");
        p.method = wallet;
        p.auth_code = code;
        p.state = "paid";
        return paid(p);
    }

    /**
     * scanJspayQuery: the order's customer-screen payment: NEED_QUERY while the payer has not
     * paid, else its pay line (name, price, pay_no) in paylist.
     */
    private Object jsPayQuery(BackendServer.Request req) {
        Payment found = jsPays.get(req.param("order_no", ""));
        if (found == null) return fail("PAY_NOT_FOUND", "支付单不存在");
        if ("waiting".equals(found.state)) return fail("NEED_QUERY", "等待用户支付");
        if (!"paid".equals(found.state)) return fail("PAY_CLOSED", "支付单已关闭");
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("name", found.method);
        line.put("price", Float.parseFloat(money(found.price)));
        line.put("pay_no", found.pay_no);
        line.put("order_no", found.order_no);
        line.put("paid", true);
        List<Object> paylist = new ArrayList<>();
        paylist.add(line);
        Map<String, Object> m = ok("支付成功");
        m.put("paylist", paylist);
        return m;
    }

    /** Member credit: the amount goes on the member's account. */
    private Object orderHangup(BackendServer.Request req) {
        Store.Member member = store().member(req.param("vip_no", ""));
        if (member == null) return fail("VIP_NOT_FOUND", "会员不存在");
        double price = num(req.param("price"));
        if (price <= 0) return fail("PRICE_ERROR", "挂账金额错误");
        synchronized (store()) {
            member.credit += price;
        }
        Payment p = new Payment();
        p.pay_no = newPayNo("H");
        p.order_no = req.param("no");
        p.method = "会员挂账";
        p.card_no = member.card_no;
        p.price = price;
        p.state = "paid";
        payments.put(p.pay_no, p);
        return paid(p);
    }

    /** Gives a balance payment back to the member, once. */
    private Object walletPayRefund(BackendServer.Request req) {
        Payment p = payments.get(req.param("pay_no", ""));
        if (p == null || !"余额支付".equals(p.method)) return fail("PAY_NOT_FOUND", "支付单不存在");
        if ("refunded".equals(p.state)) return fail("REFUNDED", "该笔支付已退款");
        Store.Member member = store().member(p.card_no);
        synchronized (store()) {
            if (member != null) member.balance += p.price;
            p.state = "refunded";
        }
        return ok("退款成功");
    }

    /** Points: bonus_num is added (negative to deduct); a deduction beyond the points held fails. */
    private Object updateBonus(BackendServer.Request req) {
        Store.Member member = store().member(req.param("card_no", ""));
        if (member == null) return fail("VIP_NOT_FOUND", "会员不存在");
        double n = num(req.param("bonus_num"));
        synchronized (store()) {
            if (member.point + n < 0) return fail("BONUS_LACK", "会员积分不足");
            member.point += n;
        }
        Map<String, Object> m = ok("积分已更新");
        m.put("wallet", money(member.balance));
        m.put("bonus", money(member.point));
        return m;
    }

    /** Change to wallet: the amount is added to the member's balance and kept as a recharge. */
    private Object recharge(BackendServer.Request req) {
        Store.Member member = store().member(req.param("card_no", ""));
        if (member == null) return fail("VIP_NOT_FOUND", "会员不存在");
        double price = num(req.param("original_price"));
        if (price <= 0) return fail("PRICE_ERROR", "存零金额错误");
        synchronized (store()) {
            member.balance += price;
        }
        Store.Recharge r = new Store.Recharge();
        r.no = newPayNo("R");
        r.card_no = member.card_no;
        r.price = price;
        r.pay_detail = req.param("pay_detail", "");
        Store.Shop shop = server.shopOf(req);
        r.shop_name = shop == null ? "" : shop.name;
        store().recharges.put(r.no, r);
        Map<String, Object> m = ok("存零成功");
        m.put("order_detail", rechargeDetail(r));
        return m;
    }

    /** queryRechargeOrder: a recharge by its number (no), with the member as it is now, for its ticket. */
    private Object queryRecharge(BackendServer.Request req) {
        Store.Recharge r = store().recharges.get(req.param("no", ""));
        if (r == null) return fail("ORDER_NOT_FOUND", "充值单不存在");
        Map<String, Object> m = ok("");
        m.put("shop_name", r.shop_name);
        m.put("order_detail", rechargeDetail(r));
        return m;
    }

    private Map<String, Object> rechargeDetail(Store.Recharge r) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("no", r.no);
        detail.put("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(r.time)));
        detail.put("recharge_price", money(r.price));
        Store.Member member = store().member(r.card_no);
        if (member != null) detail.put("vip", CashRoutes.member(member));
        List<Object> pays = new ArrayList<>();
        JsonElement pd = r.pay_detail.isEmpty() ? null : JsonParser.parseString(r.pay_detail);
        if (pd != null && pd.isJsonObject()) pays.add(pd);
        else if (pd != null && pd.isJsonArray()) pd.getAsJsonArray().forEach(pays::add);
        detail.put("paydetail", pays);
        return detail;
    }

    /** Orders the app finished: kept in the Store, one per order number. */
    private Object synchroOrder(BackendServer.Request req) {
        String list = req.param("order_list");
        List<String> failNos = new ArrayList<>();
        JsonElement parsed = list == null ? null : JsonParser.parseString(list);
        if (parsed == null || !parsed.isJsonArray()) return fail("PARAM_ERROR", "order_list 错误");
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Store.Order order = toOrder(o);
            if (order.no == null || order.no.isEmpty()) {
                failNos.add("");
                continue;
            }
            synchronized (store()) {
                // an order already synced (sent again from the offline list) is refused
                if (store().order(order.no) != null) failNos.add(order.no);
                else store().orders.add(order);
            }
        }
        Map<String, Object> m = failNos.isEmpty() ? ok("同步成功") : fail("1", "订单已同步");
        m.put("fail_nos", failNos);
        return m;
    }

    private static String str(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement v = o.get(n);
            if (v != null && !v.isJsonNull() && v.isJsonPrimitive()) return v.getAsString();
        }
        return null;
    }

    private static JsonArray arr(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement v = o.get(n);
            if (v != null && v.isJsonArray()) return v.getAsJsonArray();
        }
        return new JsonArray();
    }

    private Store.Order toOrder(JsonObject o) {
        JsonObject base = o.has("order_info") && o.get("order_info").isJsonObject() ? o.getAsJsonObject("order_info") : o;
        Store.Order order = new Store.Order();
        order.no = str(base, "no", "order_no");
        order.shop_id = store().shops.isEmpty() ? null : store().shops.get(0).id;
        order.staff_id = str(base, "staff_id");
        Store.Member vip = str(base, "vip_no") == null ? null : store().member(str(base, "vip_no"));
        order.member_id = vip == null ? null : vip.id;
        order.price = num(str(base, "price", "total_price"));
        order.status = "已完成";
        order.time = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : base.entrySet()) {
            if (e.getValue().isJsonPrimitive()) order.fields.put(e.getKey(), e.getValue().getAsString());
        }
        List<String> methods = new ArrayList<>();
        double paid = 0;
        for (JsonElement pe : arr(o, "order_pay")) {
            if (!pe.isJsonObject()) continue;
            JsonObject p = pe.getAsJsonObject();
            String name = str(p, "name");
            if (name != null) methods.add(name);
            if (str(p, "pay_no") != null) order.fields.putIfAbsent("pay_no", str(p, "pay_no"));
            Map<String, String> line = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (e.getValue().isJsonPrimitive()) line.put(e.getKey(), e.getValue().getAsString());
            }
            order.pays.add(line);
            if (!"优惠".equals(str(p, "type"))) paid += num(str(p, "price"));
        }
        order.paid = paid;
        order.pay_method = String.join(",", methods);
        for (JsonElement ie : arr(o, "order_pro")) {
            if (!ie.isJsonObject()) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ie.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) item.put(e.getKey(), e.getValue().getAsString());
            }
            order.items.add(item);
        }
        return order;
    }

    // ---- the tianque (SXF) terminal gateway: JSON envelope, reqData as a JSON string ----

    private static JsonObject reqData(BackendServer.Request req) {
        String data = req.param("reqData");
        JsonElement e = data == null ? null : JsonParser.parseString(data);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, Object> sxf(String code, String msg, Map<String, Object> respData) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("respData", respData);
        return m;
    }

    private Map<String, Object> sxfPay(Payment p, String mno, String bizMsg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("mno", mno);
        r.put("orderNo", p == null ? null : p.order_no);
        r.put("tranSts", p == null ? "FAIL" : "paid".equals(p.state) ? "SUCCESS" : "waiting".equals(p.state) ? "PAYING" : "CLOSED");
        r.put("bizMsg", bizMsg);
        if (p != null) {
            r.put("payType", p.method.startsWith("支付宝") ? "01" : p.method.startsWith("微信") ? "02" : "03");
            r.put("amt", money(p.price));
            r.put("settleAmt", money(p.price));
            r.put("transactionId", p.pay_no);
        }
        return r;
    }

    /** Reverse scan: decided from the code as offlinePay does; the app's orderNo names the payment. */
    private Object sxfReverseScan(BackendServer.Request req) {
        // Only the presence of sign is checked, and its value is never verified against reqData.
        // The real gateway rejects a request whose signature does not match.
        if (req.param("sign") == null) return sxf("0001", "签名缺失", null);
        JsonObject d = reqData(req);
        String code = str(d, "payCode");
        String mno = str(d, "mno");
        double price = num(str(d, "amt"));
        String wallet = walletOf(code);
        if (wallet == null || price <= 0) return sxf("0000", "", sxfPay(null, mno, "付款码无效"));
        if (!usedCodes.add(code)) return sxf("0000", "", sxfPay(null, mno, "付款码已使用"));
        Payment p = new Payment();
        p.pay_no = str(d, "orderNo");
        p.order_no = p.pay_no;
        p.method = wallet;
        p.auth_code = code;
        p.price = price;
        p.state = price > CONFIRM_ABOVE ? "waiting" : "paid";
        payments.put(p.pay_no, p);
        return sxf("0000", "", sxfPay(p, mno, "waiting".equals(p.state) ? "用户支付中" : "交易成功"));
    }

    private Object sxfTradeQuery(BackendServer.Request req) {
        JsonObject d = reqData(req);
        Payment p = payments.get(String.valueOf(str(d, "orderNo")));
        if (p == null) return sxf("0001", "订单不存在", null);
        // Any trade query turns a waiting payment into a paid one in this stub. At the real
        // gateway a query only reports the state, and the payment stays PAYING until the payer
        // confirms on the phone.
        if ("waiting".equals(p.state)) p.state = "paid";
        return sxf("0000", "", sxfPay(p, str(d, "mno"), "交易成功"));
    }

    private Map<String, Object> sxfRefundResult(String mno, String refundNo, String status, double amt) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("mno", mno);
        r.put("orderNo", refundNo);
        r.put("tranSts", status);
        r.put("amt", money(amt));
        r.put("payTimeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return r;
    }

    /** Cancels a payment not yet confirmed, or gives back one that was paid. */
    private Object sxfCancel(BackendServer.Request req) {
        JsonObject d = reqData(req);
        Payment p = payments.get(String.valueOf(str(d, "origOrderNo")));
        if (p == null) return sxf("0001", "原订单不存在", null);
        if ("refunded".equals(p.state)) return sxf("0001", "订单已撤销", null);
        p.state = "refunded";
        return sxf("0000", "", sxfRefundResult(str(d, "mno"), p.pay_no, "REFUNDSUC", p.price));
    }

    private final Map<String, Payment> refunds = new ConcurrentHashMap<>();

    private Object sxfRefund(BackendServer.Request req) {
        JsonObject d = reqData(req);
        Payment p = payments.get(String.valueOf(str(d, "origOrderNo")));
        double amt = num(str(d, "amt"));
        if (p == null || !"paid".equals(p.state)) return sxf("0001", "原订单不可退款", null);
        if (amt <= 0 || amt > p.price + 1e-6) return sxf("0001", "退款金额错误", null);
        String refundNo = str(d, "orderNo");
        if (refundNo == null || refundNo.isEmpty()) refundNo = newPayNo("RF");
        Payment r = new Payment();
        r.pay_no = refundNo;
        r.order_no = p.pay_no;
        r.method = p.method;
        r.price = amt;
        r.state = "refunded";
        refunds.put(refundNo, r);
        p.price -= amt;
        if (p.price < 1e-6) p.state = "refunded";
        return sxf("0000", "", sxfRefundResult(str(d, "mno"), refundNo, "REFUNDSUC", amt));
    }

    private Object sxfRefundQuery(BackendServer.Request req) {
        JsonObject d = reqData(req);
        Payment r = refunds.get(String.valueOf(str(d, "orderNo")));
        if (r == null) return sxf("0001", "退款单不存在", null);
        return sxf("0000", "", sxfRefundResult(str(d, "mno"), r.pay_no, "REFUNDSUC", r.price));
    }

    /** Terminal sign-in: a key per device, with the shop's number as the merchant number. */
    private Object sxfSignIn(BackendServer.Request req) {
        JsonObject d = reqData(req);
        String serial = str(d, "serialNo");
        if (serial == null || serial.isEmpty()) return sxf("0001", "机具序列号缺失", null);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("mno", store().shops.isEmpty() ? null : store().shops.get(0).id);
        r.put("terminalKey", Store.md5("terminal-" + serial));
        r.put("deviceNo", "SN" + serial);
        return sxf("0000", "", r);
    }

    /**
     * CashApi/createTqTerminal: the terminal of a tianque merchant's shop, its merchant number the
     * shop's (as the sign-in gives it) and its serial number the shop's till.
     */
    private Object tqTerminal(BackendServer.Request req) {
        Store.Staff staff = server.staffOf(req);
        Store.Shop shop = staff == null ? null : store().shop(staff.shop_id);
        if (shop == null) return fail("NO_SESSION", "请先登录");
        if (!shop.is_tq_mch) return fail("1", "门店不是天阙商户");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("mno", shop.id);
        t.put("serialNo", store().staffTill.getOrDefault(staff.id, "TQ" + shop.id));
        Map<String, Object> m = ok("");
        m.put("result", t);
        return m;
    }

    /** The pay channel is set up for a shop the Store holds. */
    private Object shopMchPay(BackendServer.Request req) {
        String shopId = req.param("shop_id");
        if (shopId == null) shopId = req.header("shop_id");
        boolean configured = shopId == null ? !store().shops.isEmpty() : store().shop(shopId) != null;
        Map<String, Object> m = ok("");
        m.put("result", configured);
        return m;
    }

    /**
     * CouponV2/reportCouponV2: the coupons a sale earned (noList, the numbers the app made: "1",
     * the promotion coupon's id, a 13-digit time and 2 check digits; or "0" and the cash value in
     * hundredths of a cent): each is issued, so it can be used later, and answered with its name.
     */
    private Object reportCoupons(BackendServer.Request req) {
        List<Object> list = new ArrayList<>();
        for (String no : req.param("noList", "").split(",")) {
            if (no.length() <= 16) continue;
            String body = no.substring(1, no.length() - 15);
            JsonObject pc = no.startsWith("1") ? promotionCoupon(body) : null;
            Coupon c = new Coupon();
            c.no = no;
            if (pc != null) {
                c.name = str(pc, "name") == null || str(pc, "name").isEmpty() ? "优惠券" : str(pc, "name");
                c.price = num(str(pc, "price"));
                c.limit = num(str(pc, "full"));
            } else if (no.startsWith("0") && body.matches("\\d+")) {
                c.name = "现金券";
                c.price = Long.parseLong(body) / 10000.0;
            } else {
                continue;
            }
            coupons.putIfAbsent(no, c);
            Map<String, Object> coup = new LinkedHashMap<>();
            coup.put("no", no);
            coup.put("name", c.name);
            coup.put("remark", c.limit > 0 ? "满" + money(c.limit) + "元可用" : "无门槛");
            coup.put("bottom_text", "面值" + money(c.price) + "元");
            coup.put("url", "");
            list.add(coup);
        }
        if (list.isEmpty()) return fail("1", "没有可发放的券");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("coupon_list", list);
        Map<String, Object> m = ok("");
        m.put("result", r);
        return m;
    }

    /** The coupon of that id among the coupons the shop's promotion plans give (coupon_json). */
    private JsonObject promotionCoupon(String id) {
        synchronized (store()) {
            for (Map<String, Object> plan : store().promotionPlans) {
                Object json = plan.get("coupon_json");
                JsonElement e = json instanceof String ? JsonParser.parseString((String) json) : BackendServer.GSON.toJsonTree(json);
                if (e == null || !e.isJsonArray()) continue;
                for (JsonElement ce : e.getAsJsonArray()) {
                    if (ce.isJsonObject() && id.equals(str(ce.getAsJsonObject(), "coupon_id"))) return ce.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Map<String, Object> voucher(Coupon c) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", c.no);
        v.put("no", c.no);
        v.put("name", c.name);
        v.put("price", money(c.price));
        v.put("limit", money(c.limit));
        v.put("type", "代金券");
        v.put("status", c.used_order == null ? "未使用" : "已使用");
        v.put("stack_num", 0);
        return v;
    }

    private Object queryCoupon(BackendServer.Request req) {
        Coupon c = coupons.get(req.param("no", ""));
        if (c == null) return fail("COUPON_NOT_FOUND", "优惠券不存在");
        Map<String, Object> m = ok("");
        List<Object> list = new ArrayList<>();
        list.add(voucher(c));
        m.put("result", list);
        return m;
    }

    /** Uses a coupon for an order; a coupon already used by another order is refused. */
    private Object verifyCoupon(BackendServer.Request req) {
        Coupon c = coupons.get(req.param("no", ""));
        String orderNo = req.param("order_no", "");
        if (c == null) return fail("COUPON_NOT_FOUND", "优惠券不存在");
        synchronized (c) {
            if (c.used_order != null && !c.used_order.equals(orderNo)) {
                Map<String, Object> m = fail("COUPON_USED", "优惠券" + voucher(c).get("status"));
                m.put("result", voucher(c));
                return m;
            }
            c.used_order = orderNo;
        }
        Map<String, Object> m = ok("核销成功");
        m.put("result", voucher(c));
        return m;
    }
}
