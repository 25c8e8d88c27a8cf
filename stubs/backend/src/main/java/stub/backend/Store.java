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
    }

    public static class Staff {
        public String id, shop_id, no, name, tel;
        /** md5 (lower-case hex) of the password, as the app sends it */
        public String password_md5;
        /** permission codes the staff holds */
        public List<String> permissions = new ArrayList<>();
    }

    public static class Category {
        public String id, name, parent_id;
    }

    public static class Product {
        public String proid, name, bar_code, cate_id, unit;
        public double price, vip_price, stock;
        /** "0" sold by piece, "1" weighed */
        public String is_weigh = "0";
    }

    public static class Member {
        public String id, card_no, name, tel, grade_id;
        public double balance, point, credit;
    }

    public static class Order {
        public String no, shop_id, staff_id, member_id, pay_method, status;
        public double price, paid;
        public long time;
        /** what the app sent for the order, kept as given */
        public Map<String, String> fields = new LinkedHashMap<>();
        public List<Map<String, Object>> items = new ArrayList<>();
    }

    public final List<Shop> shops = new ArrayList<>();
    public final List<Staff> staff = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Member> members = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** session id to staff id, made by a login */
    public final Map<String, String> sessions = new LinkedHashMap<>();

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
        s.shops.add(shop);

        s.addStaff("1", "1001", "店长", "123456", "all");
        s.addStaff("2", "1002", "收银员", "654321", "cash", "pay");

        s.addCategory("1", "水果");
        s.addCategory("2", "饮料");
        s.addProduct("P001", "苹果", "6900000000017", "1", "kg", 12.8, 11.8, 50, "1");
        s.addProduct("P002", "香蕉", "6900000000024", "1", "kg", 6.5, 6.0, 40, "1");
        s.addProduct("P003", "矿泉水", "6900000000031", "2", "瓶", 2.0, 1.8, 200, "0");
        s.addProduct("P004", "可乐", "6900000000048", "2", "瓶", 3.5, 3.0, 120, "0");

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
        for (Product p : products) if (p.bar_code.equals(code)) return p;
        return null;
    }

    public synchronized Member member(String key) {
        for (Member m : members) {
            if (key.equals(m.id) || key.equals(m.card_no) || key.equals(m.tel)) return m;
        }
        return null;
    }

    public synchronized Order order(String no) {
        for (Order o : orders) if (o.no.equals(no)) return o;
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
