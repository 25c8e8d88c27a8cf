// Stands in for the app's backend: the data the stand-in server holds (one company with a shop,
// its staff, categories, products, members and the orders the app sends), seeded by code.
package stub.backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class Shop {
        public String id, name, user_id, tel, shop_tel, industry, company_id, address;
        /** the shop's settings (system/shopConfigList "current"), name to value */
        public Map<String, String> config = new LinkedHashMap<>();
        /** the till's settings (CashApi/getSetConfig) */
        public boolean is_tq_mch;
        public String cash_ip = "";
        /** the pay methods the shop set up beside the till's own (setShop's shop_conf.pay_method_list) */
        public transient List<String> pay_methods = new ArrayList<>();
        /** points pay: bonus_unit points pay price_unit yuan, up to deductible_limit % of an order */
        public transient float bonus_unit, price_unit, deductible_limit;
        /** points a member earns for each yuan paid (Vip/vipPayResult) */
        public transient double bonus_per_yuan;
    }

    /** A process permission of a staff member (the login's process_auth_list): "Y" or "N". */
    public static class Auth {
        public int id;
        public String name, authority, param;

        Auth(int id, String name, String authority, String param) {
            this.id = id;
            this.name = name;
            this.authority = authority;
            this.param = param;
        }
    }

    /** A shopping card: its balance (price) and gift money (handsel_price), spent and refunded by pay. */
    public static class ShoppingCard {
        public String no, name, password, end_time, sale_status;
        public double price, handsel_price;
        /** the id of the IC/NFC chip bound to the card (shoppingCard/bindCard), or null */
        public String chip_id;
        /** when the card was sold (0: before the stand-in's records) */
        public long sale_time;
    }

    /** A shopping card payment: the cards and what each paid (card_no, price, handsel_price). */
    public static class CardPay {
        public String no, order_no, staff_id;
        public long time = System.currentTimeMillis();
        public List<double[]> amounts = new ArrayList<>();
        public List<String> cards = new ArrayList<>();
        public boolean refunded;
    }

    /**
     * A group-buy coupon sold on a platform (抖音, 美团): its code, its title, what it is worth to
     * the buyer (price) and what the shop receives (income). A 代金券 pays its worth; any other type
     * stands for the products the cashier picks. used_order: the order it was verified for (null:
     * usable); verify_token: the token of its last lookup, which the verification must carry.
     */
    public static class GroupCoupon {
        public long id;
        public String platform, code, title, type, used_order, verify_token;
        public double price, income;
    }

    /** A batch of a product in stock: produced on (yyyy-MM-dd), keeps shelf_days days. */
    public static class Batch {
        public String proid, produce_date;
        public int shelf_days;
    }

    /** A tab of the main page: a name and "frag://x" or a page path under the stand-in ("h5/#/x"). */
    public static class Tab {
        public String name, url;

        Tab(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    /** A group of products without a bar code, and such a product. */
    public static class NoCodeGroup {
        public String id, name;
    }

    public static class NoCodeProduct {
        public String proid, name, price, unit_name, group_id;
        public int is_used_often;
    }

    /**
     * An SXF merchant user and the shop staff it maps to (pd: the password that staff logs in
     * with), with the terminal it was given.
     */
    public static class SxfUser {
        public String userId, roleType, roleName, mno, merchantName, phone;
        public String staff_id, pd, terminalKey, terminalNo;
    }

    /** An SXF login QR code: status "0" waiting, "1" scanned by userId, "2" expired. */
    public static class SxfQr {
        public String id, url, appId, sn, status = "0", userId;
    }

    public static class Staff {
        public String id, shop_id, no, name, tel;
        /** md5 (lower-case hex) of the password, as the app sends it */
        public String password_md5;
        /** permission codes the staff holds */
        public List<String> permissions = new ArrayList<>();
        /** the process permissions (打折, 选择销售员, 结账 ...) the staff holds or is refused */
        public List<Auth> auths = new ArrayList<>();

        public Staff auth(String name, boolean able) {
            auths.add(new Auth(auths.size() + 1, name, able ? "Y" : "N", ""));
            return this;
        }
    }

    public static class Category {
        public String id, name, parent_id;
    }

    public static class Product {
        public String proid, name, bar_code, cate_id, unit;
        public double price, vip_price, stock, cost_price;
        /** the stock under which the product is low (0: no limit) */
        public double stock_bottom;
        /** "0" sold by piece, "1" weighed */
        public String is_weigh = "0";
        /** the product list version of its last change */
        public int version;
    }

    public static class Member {
        public String id, card_no, name, tel, grade_id;
        public double balance, point, credit;
        /** when the member registered (0: before the stand-in's records) */
        public long create_time;
    }

    /** A recharge of a member's wallet or of a shopping card (card_no): the amount and how it was paid (pay_detail as sent). */
    public static class Recharge {
        public String no, card_no, pay_detail, shop_name;
        public double price;
        public long time = System.currentTimeMillis();
    }

    public static class Order {
        public String no, shop_id, staff_id, member_id, pay_method, status;
        public double price, paid;
        public long time;
        /** what the app sent for the order, kept as given */
        public Map<String, String> fields = new LinkedHashMap<>();
        public List<Map<String, Object>> items = new ArrayList<>();
        /** the order's pay lines as the app sent them (name, price, pay_no ...) */
        public List<Map<String, String>> pays = new ArrayList<>();
    }

    public final List<Shop> shops = new ArrayList<>();
    public final List<Staff> staff = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    /** products removed by Product/batchDelete (each one raises the product list version) */
    public final List<Product> deletedProducts = new ArrayList<>();
    /** product edits (Product/updateProductProperty), each one raises the product list version */
    public int productEdits;
    public final List<Member> members = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** session id to staff id, made by a login */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** staff id to the serial number of the till it is logged in on */
    public final Map<String, String> staffTill = new LinkedHashMap<>();
    /** the main page's tabs, in order, and the named pages (router map) */
    public final List<Tab> tabs = new ArrayList<>();
    public final Map<String, String> pages = new LinkedHashMap<>();
    public String h5Version = "1.0.3";
    /** promotion plans and marketing activities as the app reads them (empty: none) */
    public final List<Map<String, Object>> promotionPlans = new ArrayList<>();
    public final List<Map<String, Object>> activities = new ArrayList<>();
    private int promotionVersion;
    private int promotionHash;
    /** price-tag templates as the app reads them */
    public final List<Map<String, Object>> priceTagTemplates = new ArrayList<>();
    public final List<ShoppingCard> shoppingCards = new ArrayList<>();
    public final List<CardPay> cardPays = new ArrayList<>();
    /** recharges by their number (the till's 存零 among them) */
    public final Map<String, Recharge> recharges = new java.util.concurrent.ConcurrentHashMap<>();
    public final List<Batch> batches = new ArrayList<>();
    public final List<GroupCoupon> groupCoupons = new ArrayList<>();
    /** operation logs the till uploaded (shoppingCard/cashOperateLog), as sent */
    public final List<Map<String, Object>> opLogs = new ArrayList<>();
    /** the register's ads by app name (SYT, SXF): pic, half_screen_pic, movie lists */
    public final Map<String, Map<String, List<String>>> cashRegisterAds = new LinkedHashMap<>();
    public final List<NoCodeGroup> noCodeGroups = new ArrayList<>();
    public final List<NoCodeProduct> noCodeProducts = new ArrayList<>();
    /** customer-display ads by app name (SYT, SXF) */
    public final Map<String, String> backScreenAds = new LinkedHashMap<>();
    public final List<SxfUser> sxfUsers = new ArrayList<>();
    public final List<SxfQr> sxfQrs = new ArrayList<>();
    /** push acknowledgements the app sent (successReply), as sent */
    public final List<Map<String, String>> replies = new ArrayList<>();
    /** the app versions the server offers: version code to {version_name, download_url, content, is_force} */
    public final Map<Integer, Map<String, Object>> appVersions = new LinkedHashMap<>();

    public static Store seeded() {
        Store s = new Store();
        Shop shop = new Shop();
        shop.id = "10001";
        shop.name = "测试门店";
        shop.user_id = "20001";
        shop.company_id = "30001";
        shop.tel = "13800000000";
        shop.shop_tel = "0571-88000000";
        shop.industry = "零售";
        shop.address = "示例路1号";
        shop.config.put("allow_goods_without_bar_code", "是");
        shop.config.put("open_single_product_discount", "是");
        // the till uploads its cash operation logs (shoppingCard/cashOperateLog)
        shop.config.put("able_operate_log", "收银日志");
        shop.pay_methods.add("会员挂账");
        // 100 points pay 1 yuan, up to half an order; a yuan paid earns a point
        shop.bonus_unit = 100;
        shop.price_unit = 1;
        shop.deductible_limit = 50;
        shop.bonus_per_yuan = 1;
        s.shops.add(shop);

        // permission codes are the restrictions the app knows: 101 price, 102 discount,
        // 103 trade pictures, 4 inventory
        s.addStaff("1", "1001", "店长", "123456")
                .auth("结账", true).auth("打折", true).auth("选择销售员", true);
        s.addStaff("2", "1002", "收银员", "654321", "101", "102", "4")
                .auth("结账", true).auth("打折", false).auth("选择销售员", false);

        s.tabs.add(new Tab("收银", "frag://cash"));
        s.tabs.add(new Tab("商品", "frag://product"));
        s.tabs.add(new Tab("报表", "frag://reportForm"));
        s.tabs.add(new Tab("会员", "h5/#/vip"));
        s.tabs.add(new Tab("库存", "frag://inventory"));
        s.tabs.add(new Tab("营销", "h5/#/marketing"));
        s.tabs.add(new Tab("设置", "frag://setting"));
        for (String page : new String[]{"staffManagement", "printerSetting", "valuationScaleDevice",
                "barcodeScaleDevice", "handover", "payList", "productGroup", "addProduct"}) {
            s.pages.put(page, "h5/#/" + page);
        }

        NoCodeGroup g = new NoCodeGroup();
        g.id = "1";
        g.name = "常用";
        s.noCodeGroups.add(g);
        NoCodeProduct np = new NoCodeProduct();
        np.proid = "N001";
        np.name = "散装糖果";
        np.price = "15.00";
        np.unit_name = "kg";
        np.group_id = "1";
        np.is_used_often = 1;
        s.noCodeProducts.add(np);

        SxfUser u = new SxfUser();
        u.userId = "SXF1001";
        u.roleType = "1";
        u.roleName = "店长";
        u.mno = "399000000001";
        u.merchantName = shop.name;
        u.phone = shop.tel;
        u.staff_id = "1";
        u.pd = "123456";
        u.terminalKey = "TK0001";
        u.terminalNo = "T0001";
        s.sxfUsers.add(u);

        s.addCategory("1", "水果");
        s.addCategory("2", "饮料");
        s.addProduct("P001", "苹果", "6900000000017", "1", "kg", 12.8, 11.8, 50, "1");
        s.addProduct("P002", "香蕉", "6900000000024", "1", "kg", 6.5, 6.0, 40, "1");
        s.addProduct("P003", "矿泉水", "6900000000031", "2", "瓶", 2.0, 1.8, 200, "0");
        s.addProduct("P004", "可乐", "6900000000048", "2", "瓶", 3.5, 3.0, 120, "0");
        double[] costs = {9.6, 4.2, 1.2, 2.1};
        for (int i = 0; i < costs.length; i++) s.products.get(i).cost_price = costs[i];
        s.products.get(0).stock_bottom = 60;
        s.products.get(1).stock_bottom = 30;
        // the no-code product is a product of the shop too (no bar code)
        s.addProduct(np.proid, np.name, "", "1", np.unit_name, 15, 15, 100, "0").cost_price = 10;

        // group-buy coupons: two usable 抖音 vouchers, one already verified, and a 美团 package
        s.addGroupCoupon("抖音", "DY0001", "抖音5元代金券", "代金券", 5, 4.5, null);
        s.addGroupCoupon("抖音", "DY0002", "抖音10元代金券", "代金券", 10, 9, null);
        s.addGroupCoupon("抖音", "DY0003", "抖音5元代金券", "代金券", 5, 4.5, "20260101000001");
        s.addGroupCoupon("美团", "MT0001", "美团饮品套餐", "团购券", 7.5, 6.8, null);

        s.addBatch("P001", -10, 7);
        s.addBatch("P003", -20, 365);

        s.addShoppingCard("900001", "正常", 50);
        s.addShoppingCard("900002", "预售", 100);

        Map<String, Object> tpl = new LinkedHashMap<>();
        tpl.put("id", "1");
        tpl.put("name", "默认价签40x30");
        tpl.put("img", "");
        tpl.put("reverse", false);
        tpl.put("gap", 2);
        tpl.put("config", Map.of("width", "40", "height", "30"));
        tpl.put("android_config_value", List.of(
                tag("{$name}", "商品名称", 2, 2, 12, "4"),
                tag("{$price}", "价格", 2, 10, 14, "4"),
                tag("{$bar_code}", "条码图片", 2, 18, 10, "8")));
        s.priceTagTemplates.add(tpl);

        Member m = new Member();
        m.id = "M001";
        m.card_no = "880001";
        m.name = "张三";
        m.tel = "13900001111";
        m.grade_id = "1";
        m.balance = 100;
        m.point = 500;
        s.members.add(m);
        return s;
    }

    public Staff addStaff(String id, String no, String name, String password, String... permissions) {
        Staff st = new Staff();
        st.id = id;
        st.shop_id = shops.get(0).id;
        st.no = no;
        st.name = name;
        st.tel = "1380000" + String.format("%04d", Integer.parseInt(id));
        st.password_md5 = md5(password);
        st.permissions.addAll(Arrays.asList(permissions));
        staff.add(st);
        return st;
    }

    private static Map<String, Object> tag(String key, String name, int x, int y, int font, String height) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("name", name);
        m.put("x", x);
        m.put("y", y);
        m.put("font", font);
        m.put("height", height);
        return m;
    }

    /** A batch of the product produced days from today (negative: before). */
    public Batch addBatch(String proid, int days, int shelfDays) {
        Batch b = new Batch();
        b.proid = proid;
        b.produce_date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
        b.shelf_days = shelfDays;
        batches.add(b);
        return b;
    }

    /** A stored-value card of the shop, on sale (正常) or not yet sold (预售). */
    public ShoppingCard addShoppingCard(String no, String saleStatus, double price) {
        ShoppingCard c = new ShoppingCard();
        c.no = no;
        c.name = "储值购物卡";
        c.end_time = "2099-12-31";
        c.sale_status = saleStatus;
        c.price = price;
        shoppingCards.add(c);
        return c;
    }

    public GroupCoupon addGroupCoupon(String platform, String code, String title, String type,
                                      double price, double income, String usedOrder) {
        GroupCoupon c = new GroupCoupon();
        c.id = groupCoupons.size() + 1;
        c.platform = platform;
        c.code = code;
        c.title = title;
        c.type = type;
        c.price = price;
        c.income = income;
        c.used_order = usedOrder;
        groupCoupons.add(c);
        return c;
    }

    /** The group-buy coupon of that platform and code, or null. */
    public synchronized GroupCoupon groupCoupon(String platform, String code) {
        for (GroupCoupon c : groupCoupons) if (c.platform.equals(platform) && c.code.equals(code)) return c;
        return null;
    }

    public Category addCategory(String id, String name) {
        Category c = new Category();
        c.id = id;
        c.name = name;
        c.parent_id = "0";
        categories.add(c);
        return c;
    }

    public Product addProduct(String proid, String name, String barCode, String cateId, String unit,
                              double price, double vipPrice, double stock, String isWeigh) {
        Product p = new Product();
        p.proid = proid;
        p.name = name;
        p.bar_code = barCode;
        p.cate_id = cateId;
        p.unit = unit;
        p.price = price;
        p.vip_price = vipPrice;
        p.stock = stock;
        p.is_weigh = isWeigh;
        products.add(p);
        p.version = productVersion();
        return p;
    }

    public synchronized Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        return null;
    }

    /** The staff of a shop by number or name (the app's login "name" field carries either). */
    public synchronized Staff staff(String shopId, String noOrName) {
        for (Staff st : staff) {
            if (st.shop_id.equals(shopId) && (st.no.equals(noOrName) || st.name.equals(noOrName))) return st;
        }
        return null;
    }

    public synchronized Staff staffById(String id) {
        for (Staff st : staff) if (st.id.equals(id)) return st;
        return null;
    }

    public synchronized String newSession(Staff st) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, st.id);
        return sid;
    }

    /** The staff a session id belongs to, or null. */
    public synchronized Staff staffOfSession(String sid) {
        String id = sid == null ? null : sessions.get(sid);
        return id == null ? null : staffById(id);
    }

    public synchronized Product productByBarcode(String code) {
        for (Product p : products) if (!p.bar_code.isEmpty() && p.bar_code.equals(code)) return p;
        return null;
    }

    public synchronized Product product(String proid) {
        for (Product p : products) if (p.proid.equals(proid)) return p;
        return null;
    }

    public synchronized ShoppingCard shoppingCard(String no) {
        for (ShoppingCard c : shoppingCards) if (c.no.equals(no)) return c;
        return null;
    }

    /** Gives a card payment back to the cards it was paid from, and marks it refunded. */
    public synchronized void giveBack(CardPay pay) {
        for (int i = 0; i < pay.cards.size(); i++) {
            ShoppingCard c = shoppingCard(pay.cards.get(i));
            c.price += pay.amounts.get(i)[0];
            c.handsel_price += pay.amounts.get(i)[1];
        }
        pay.refunded = true;
    }

    /** The card of that number or bound chip id. */
    public synchronized ShoppingCard shoppingCardById(String id) {
        for (ShoppingCard c : shoppingCards) if (c.no.equals(id) || id.equals(c.chip_id)) return c;
        return null;
    }

    public synchronized String categoryName(String id) {
        for (Category c : categories) if (c.id.equals(id)) return c.name;
        return "";
    }

    /** The promotion version: it steps on whenever the promotion plans or activities change. */
    public synchronized String promotionVersion() {
        int h = 31 * promotionPlans.hashCode() + activities.hashCode();
        if (promotionVersion == 0 || h != promotionHash) {
            promotionVersion++;
            promotionHash = h;
        }
        return String.valueOf(promotionVersion);
    }

    public synchronized Member member(String key) {
        for (Member m : members) {
            if (key.equals(m.id) || key.equals(m.card_no) || key.equals(m.tel)) return m;
        }
        return null;
    }

    /** The product list version: one step for each product added, edited and deleted. */
    public synchronized int productVersion() {
        return products.size() + 2 * deletedProducts.size() + productEdits;
    }

    /** Marks the product changed: the list version steps on and the product carries it. */
    public synchronized void productChanged(Product p) {
        productEdits++;
        p.version = productVersion();
    }

    public synchronized Order order(String no) {
        for (Order o : orders) if (o.no.equals(no)) return o;
        return null;
    }

    public synchronized SxfUser sxfUser(String userId, String roleType, String mno) {
        for (SxfUser u : sxfUsers) {
            if (u.userId.equals(userId) && u.roleType.equals(roleType) && u.mno.equals(mno)) return u;
        }
        return null;
    }

    public synchronized SxfQr sxfQr(String idOrUrl) {
        for (SxfQr q : sxfQrs) if (q.id.equals(idOrUrl) || q.url.equals(idOrUrl)) return q;
        return null;
    }

    /** What the merchant's SXF app does: scans the newest waiting login code as userId. */
    public synchronized SxfQr scanSxfQr(String userId) {
        for (int i = sxfQrs.size() - 1; i >= 0; i--) {
            SxfQr q = sxfQrs.get(i);
            if ("0".equals(q.status)) {
                q.status = "1";
                q.userId = userId;
                return q;
            }
        }
        return null;
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
