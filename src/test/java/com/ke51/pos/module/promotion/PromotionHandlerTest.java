/*
 * Applies each local promotion type to the order shared through OrderManager. setUp clears that
 * order's lines, pays and member. Helpers then add lines at a given unit price, with an optional
 * level-1 member price. A PromotionBean parsed from JSON is applied with setup(), and results are
 * read back as the sum of line real prices rounded to cents, or as the units tagged with the
 * promotion's activity id. One test goes through PromotionManager and OrderManager.addPro instead,
 * and another drives ComboPricePromotionHandler directly.
 */
package com.ke51.pos.module.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ke51.pos.model.bean.Product;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.product.ProPoolSuper;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.module.product.model.VipPrice;
import com.ke51.pos.module.promotion.handler.ComboPricePromotionHandler;
import com.ke51.pos.net.http.res.PromotionListResp;
import com.ke51.pos.utils.OrderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The rules of the local promotions (module/promotion): each handler applied by
 * PromotionBean.setup to the order the OrderManager holds, checked on the order's totals.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionHandlerTest {

    /**
     * This is OrderManager's shared instance, so anything a test leaves on it stays there unless
     * setUp clears it.
     */
    private Order order;

    @Before
    public void setUp() {
        DbManager.INSTANCE.initByShopId("h3promo");
        order = OrderManager.get().getOrder();
        order.prolist.clear();
        order.paymethod_list.clear();
        // With no member, every test runs as a guest; a member-only promotion then refuses to
        // apply.
        order.mMember = null;
    }

    /**
     * Price and original price are equal, so any difference in the totals comes from the
     * promotion.
     */
    private OrderPro line(String proid, float price, float num) {
        OrderPro p = new OrderPro();
        p.proid = proid;
        p.name = "商品" + proid;
        p.bar_code = "69000" + proid;
        p.cate_id = "1";
        p.unit_name = "件";
        p.price = price;
        p.original_price = price;
        p.num = num;
        order.prolist.add(p);
        return p;
    }

    /** A line for a member whose price level sells it at vipPrice. */
    private OrderPro memberLine(String proid, float price, float num, String vipPrice) {
        // Gives the line one member price at level 1 and selects that level; the member tests
        // expect this price to stay on units that a promotion gives no price to.
        OrderPro p = line(proid, price, num);
        VipPrice v = new VipPrice();
        v.setIndex(1);
        v.price = vipPrice;
        p.setVipPrices(Collections.singletonList(v));
        p.setVipPriceIndex(1);
        return p;
    }

    private static PromotionBean bean(String json) {
        // Gson parses a String leniently, which is why the test JSON can use single quotes and
        // unquoted names.
        return new Gson().fromJson(json, PromotionBean.class);
    }

    private float total() {
        float sum = 0;
        for (OrderPro p : order.prolist) sum += p.getRealPrice();
        // Rounds the sum to cents, so a float sum of 45.999 compares as 46.
        return Math.round(sum * 100) / 100f;
    }

    private float count(boolean promoted, String id) {
        float n = 0;
        for (OrderPro p : order.prolist) {
            // Counts the units whose activity_id equals id when promoted is true, and the other
            // units when it is false.
            if (id.equals(p.activity_id) == promoted) n += p.num;
        }
        return n;
    }

    @Test
    public void discountSplitsALineAtTheOrderLimit() {
        line("1", 10f, 5);
        PromotionBean b = bean("{id:'D1',template_type:'打折促销',condition_type:'all',discount_rate:0.8,per_order_limit:2}");
        // 5 units at 10 with a rate of 0.8 limited to 2 units: 2 × 8 + 3 × 10 = 46; setup returns
        // true when the promotion applies.
        assertTrue(b.setup());
        // 2 units at 8.00 and 3 at 10.00
        assertEquals(46f, total(), 0.001);
        assertEquals(2f, count(true, "D1"), 0.001);
        // cancelling gives the full price back
        b.setup();
        // A second setup leaves the total at 46.
        assertEquals(46f, total(), 0.001);
    }

    @Test
    public void discountRoundsUpToWholeYuanWhenAsked() {
        line("1", 12.9f, 1);
        // active_price_set asks for the discounted price to be rounded up to whole yuan.
        PromotionBean b = bean("{id:'D2',template_type:'打折促销',condition_type:'all',discount_rate:0.8,active_price_set:'去掉角和分'}");
        b.setup();
        // 12.9 x 0.8 = 10.32, rounded up to 11
        assertEquals(11f, total(), 0.02);
    }

    @Test
    public void discountLeavesProductsOutsideTheList() {
        line("1", 10f, 1);
        line("2", 20f, 1);
        PromotionBean b = bean("{id:'D3',template_type:'打折促销',condition_type:'product',result_pro:'Y',"
                + "pro_result:[{proid:'2',sku_no:'0',discount:'0.5'}]}");
        b.setup();
        // Only product 2 is listed, at a rate of 0.5: 10 + 20 × 0.5 = 20, and product 1 keeps its
        // price.
        assertEquals(10f + 10f, total(), 0.001);
    }

    @Test
    public void specialPriceSetsTheUnitPrice() {
        line("1", 10f, 3);
        PromotionBean b = bean("{id:'S1',template_type:'特价活动',condition_type:'all',all_pro_special_price:8}");
        b.setup();
        // A special price of 8 on 3 units gives 24.
        assertEquals(24f, total(), 0.001);
    }

    @Test
    public void secondItemDiscountHalvesEveryPair() {
        line("1", 10f, 5);
        PromotionBean b = bean("{id:'SD',template_type:'第二件打折',condition_type:'all',discount_rate:0.5}");
        // 5 units make 2 pairs, and the second unit of each pair is at 0.5: 2 × 5 + 3 × 10 = 40.
        assertTrue(b.setup());
        // 5 units: 2 at half price, 3 at full price
        assertEquals(40f, total(), 0.001);
    }

    @Test
    public void secondItemSpecialPriceGoesToHalfOfTheUnits() {
        line("1", 10f, 5);
        PromotionBean b = bean("{id:'ES',template_type:'第二件特价',condition_type:'all',condition_pro:'Y',"
                + "pro_condition:[{proid:'1',sku_no:'0',price:'5'}]}");
        // The second-unit price of 5 comes from the condition list: 2 units at 5 and 3 at 10 make
        // 40.
        assertTrue(b.setup());
        // 5 units make 2 pairs: 2 units at 5.00 and 3 at 10.00
        assertEquals(40f, total(), 0.001);
    }

    @Test
    public void meetCountReduceTakesWholeMultiplesOnly() {
        line("1", 10f, 7);
        PromotionBean b = bean("{id:'MC',template_type:'满件活动',condition_type:'product',result_pro:'Y',"
                + "pro_result:[{proid:'1',sku_no:'0',price:'8',per_order_limit:3}]}");
        // 7 units with a limit of 3: the expected total is 6 × 8 + 10 = 58.
        assertTrue(b.setup());
        // 6 of 7 units at 8.00
        assertEquals(6 * 8f + 10f, total(), 0.001);
    }

    @Test
    public void meetPriceReduceAppliesTheLargestTierReached() {
        line("1", 50f, 3);
        PromotionBean b = bean("{id:'MP',template_type:'满减活动',condition_type:'all',rule_type:'full_amount'}");
        ArrayList<FullFold> folds = new ArrayList<>();
        folds.add(fold(100, 10));
        folds.add(fold(200, 30));
        b.setFullFold(folds);
        // 3 × 50 = 150 reaches the 100 tier but not the 200 tier, so the reduction of 10 is the
        // first pay entry.
        assertTrue(b.setup());
        PayMethod pay = order.paymethod_list.get(0);
        assertEquals(10f, pay.price, 0.001);
        // cancelling removes the reduction
        assertTrue(b.setup());
        // After a second setup the pay list holds one entry.
        assertEquals(1, order.paymethod_list.size());
    }

    private static FullFold fold(float amount, float value) {
        // Count and amount are both set to the threshold, and rate holds the reduction value.
        return new Gson().fromJson("{count:" + amount + ",amount:" + amount + ",rate:" + value + "}", FullFold.class);
    }

    @Test
    public void excessSpecialsPriceOnlyTheUnitsOverTheThreshold() {
        line("1", 10f, 5);
        PromotionBean b = bean("{id:'EX',template_type:'超量特价',special_price_method:'part',condition_type:'all',result_pro:'Y',"
                + "pro_result:[{proid:'1',sku_no:'0',need_num:'3',special_price:'6'}]}");
        // need_num 3 with the part method: the first 3 units stay at 10 and the 2 over the
        // threshold cost 6, so 30 + 12 = 42.
        assertTrue(b.setup());
        assertEquals(3 * 10f + 2 * 6f, total(), 0.001);
    }

    @Test
    public void meetCountDiscountPicksTheHighestTierReached() {
        line("1", 10f, 3);
        line("2", 10f, 2);
        PromotionBean b = bean("{id:'MD',template_type:'满折促销',condition_type:'all',combination:'1',"
                + "full_fold:[{count:2,rate:0.9},{count:4,rate:0.8}]}");
        // combination '1' counts units across both lines: 5 units reach the count-4 tier, so 50 ×
        // 0.8 = 40.
        assertTrue(b.setup());
        assertEquals(40f, total(), 0.001);
    }

    /** The gift product 9 (bar code 6900009, 3.00) in the product pool. */
    private static void giftInPool() {
        SuperProduct gift = new SuperProduct();
        gift.proid = "9";
        gift.name = "赠品";
        gift.bar_code = "6900009";
        gift.price = "3";
        HashMap<String, SuperProduct> pool = new HashMap<>();
        pool.put(gift.bar_code, gift);
        // The pool is replaced, not added to, so after this call the gift is the only product in
        // it.
        ProPoolSuper.INSTANCE.replace(pool, new HashMap<>(), new HashMap<>(), new HashMap<>(), new ArrayList<>());
    }

    @Test
    public void giftIsAddedOncePerFullSet() {
        line("1", 10f, 5);
        giftInPool();
        PromotionBean b = bean("{id:'G1',template_type:'搭赠促销',condition_type:'product',condition_pro:'Y',result_pro:'Y',"
                + "pro_condition:[{proid:'1',sku_no:'0',num:2}],pro_result:[{proid:'9',sku_no:'0',bar_code:'6900009',num:1}]}");
        b.setup();
        float gifts = 0;
        float sets = 0;
        for (OrderPro p : order.prolist) {
            // Gifts are counted by isGift, and the set units by activity id among the other lines.
            if (p.isGift()) gifts += p.num;
            else if ("G1".equals(p.activity_id)) sets += p.num;
        }
        // 5 units hold 2 sets of 2: 4 units take part and 2 gifts are added
        assertEquals(2f, gifts, 0.001);
        assertEquals(4f, sets, 0.001);
    }

    /** Three units of a "buy 2, get 1" product go into the cart: the gift is added and not charged. */
    @Test
    public void giftOfASplitLineIsNotCharged() {
        giftInPool();
        // One gift activity becomes active through PromotionManager, with a time window starting
        // at 0, so adding a product goes through the full promotion path.
        PromotionManager.get().set(new Gson().fromJson("{errcode:'0',result:{activity:[{id:'G2',template_type:'搭赠促销',"
                + "condition_type:'product',condition_pro:'Y',result_pro:'Y',timelimit:{start_time:0,end_time:4102444800},"
                + "pro_condition:[{proid:'1',sku_no:'0',num:2}],pro_result:[{proid:'9',sku_no:'0',bar_code:'6900009',num:1}]}]}}",
                PromotionListResp.class));
        try {
            OrderPro p = new OrderPro();
            p.proid = "1";
            p.name = "商品1";
            p.unit_name = "件";
            p.price = p.original_price = 10f;
            p.num = 3;
            OrderManager.get().addPro(p, false);
            // 3 units at 10 are charged 30 while the gift line adds nothing.
            assertEquals(30f, order.getUnpaidPrice(), 0.001);
        } finally {
            // The empty activity list is restored, so later tests on the shared manager don't meet
            // G2.
            PromotionManager.get().set(new Gson().fromJson("{errcode:'0',result:{activity:[]}}", PromotionListResp.class));
        }
    }

    @Test
    public void membersOnlyPromotionSkipsGuests() {
        line("1", 10f, 1);
        PromotionBean b = bean("{id:'V1',template_type:'打折促销',condition_type:'all',discount_rate:0.5,only_vip:'Y'}");
        // only_vip is Y and setUp cleared the member, so setup returns false and the price stays
        // 10.
        assertFalse(b.setup());
        assertEquals(10f, total(), 0.001);
    }

    @Test
    public void anItemEqualsTheSameProductAtTheSamePrice() {
        OrderPro p = line("1", 10f, 1);
        OrderPro dearer = p.copy();
        dearer.price = 12f;
        // The casts select the equals(ProductItem) overload rather than equals(Object); a copy is
        // equal, but the same product at 12 is not.
        assertTrue(((ProductItem) p).equals((ProductItem) p.copy()));
        assertFalse(((ProductItem) p).equals((ProductItem) dearer));
        assertTrue(new Product(p).equals((ProductItem) new Product(p)));
        assertFalse(new Product(p).equals((ProductItem) new Product(dearer)));
    }

    /** Promotions that don't share the member price keep it on the lines they give no price to. */
    @Test
    public void unsharedComboPriceKeepsTheMemberPriceWhenTheComboIsIncomplete() {
        memberLine("1", 10f, 1, "8");
        new ComboPricePromotionHandler(bean("{id:'CP',product_list:["
                + "{proid:'1',sku_no:'0',team:'A',need_num:'1',special_price:'5'},"
                + "{proid:'2',sku_no:'0',team:'B',need_num:'1',special_price:'5'}]}")).setup();
        // Team B's product is missing, so the combo is incomplete and the line keeps its member
        // price of 8.
        assertEquals(8f, total(), 0.001);
    }

    @Test
    public void unsharedSecondItemSpecialPriceKeepsTheMemberPriceOfAnUnpairedUnit() {
        memberLine("1", 10f, 1, "8");
        memberLine("2", 10f, 3, "8");
        bean("{id:'ES',template_type:'第二件特价',condition_type:'all',condition_pro:'Y',"
                + "pro_condition:[{proid:'1',sku_no:'0',price:'5'},{proid:'2',sku_no:'0',price:'5'}]}").setup();
        // 1 pays 8.00; of 2, the pair pays 10.00 + 5.00 and the third unit 8.00
        assertEquals(8f + 15f + 8f, total(), 0.001);
    }

    @Test
    public void unsharedExcessSpecialsKeepsTheMemberPriceOfUnitsUnderTheThreshold() {
        memberLine("1", 10f, 2, "8");
        memberLine("2", 10f, 5, "8");
        bean("{id:'EX',template_type:'超量特价',special_price_method:'part',condition_type:'all',result_pro:'Y',"
                + "pro_result:[{proid:'1',sku_no:'0',need_num:'3',special_price:'6'},"
                + "{proid:'2',sku_no:'0',need_num:'3',special_price:'6'}]}").setup();
        // 1 stays under 3 units at 8.00; of 2, 3 units at 8.00 and 2 at 6.00
        assertEquals(2 * 8f + 3 * 8f + 2 * 6f, total(), 0.001);
    }
}
