/*
 * Checks the per-shop database that DbManager opens for a shop id, working its key-value DAO, its
 * pay-order sync DAO and its product DAO directly. Each test starts with shop 10001 open, and one
 * test also opens shop 10002 from a hand-made version-2 file. The order helper gives each sync row
 * the same seconds value as both create time and sort time, and sku builds products with member
 * prices indexed from 1.
 */
package com.ke51.pos.module.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.ke51.pos.module.db.dao.KvDao;
import com.ke51.pos.module.db.dao.OrderPaySyncDao;
import com.ke51.pos.module.db.dao.ProDao;
import com.ke51.pos.module.db.table.OrderPaySync;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.module.product.model.VipPrice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The per-shop database: key-value store, the pay-order sync queue and the products. */
@RunWith(RobolectricTestRunner.class)
public class DbDaoTest {

    @Before
    public void openShopDb() {
        // Runs before each test, so every DAO call goes to the database of shop 10001.
        DbManager.INSTANCE.initByShopId("10001");
    }

    private static OrderPaySync order(String no, long seconds) {
        OrderPaySync o = new OrderPaySync();
        o.setOrder_no(no);
        o.setOrder_type("支付单");
        // Both time fields carry the same value, so the cutoff of 1500 falls between A1 (1000) and
        // A2 (2000).
        o.setCreate_time(String.valueOf(seconds));
        o.setDateTimeLong(seconds);
        o.setContent("[]");
        return o;
    }

    @Test
    public void kvKeepsPlainValuesAsTextAndOthersAsJson() {
        KvDao kv = DbManager.INSTANCE.getKvDao();
        kv.put("flag", true);
        kv.put("list", Arrays.asList("a", "b"));
        // Writing the same key again replaces the earlier value, and a boolean reads back as the
        // text "false".
        kv.put("flag", false);
        assertEquals("false", kv.get("flag"));
        assertEquals("none", kv.get("missing", "none"));
        assertEquals(Arrays.asList("a", "b"), kv.getObj("list", List.class));
    }

    @Test
    public void aShopDbFromVersion2IsUpgradedAndStillOpens() {
        // The file is made by hand under the name DbManager opens for shop 10002; mkdirs is needed
        // because the databases directory may not exist yet.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("10002_kwy.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `kwy_product` (id INTEGER PRIMARY KEY, is_current_prices BOOLEAN)");
        old.setVersion(2);
        old.close();

        DbManager.INSTANCE.initByShopId("10002");
        DbManager.INSTANCE.getKvDao().put("flag", true);
        // A working write and read after initByShopId shows the version-2 file was opened.
        assertEquals("true", DbManager.INSTANCE.getKvDao().get("flag"));
    }

    @Test
    public void syncQueueAddsEachOrderOnceAndHandsOutPendingOnes() {
        OrderPaySyncDao dao = DbManager.INSTANCE.getOrderPaySyncDao();
        // add returns an Integer, which is unboxed to compare it: 1 for a new order number, 0 for
        // a repeated one.
        assertEquals(1L, (long) (int) dao.add(order("A1", 1000)));
        assertEquals(0L, (long) (int) dao.add(order("A1", 1000)));
        dao.add(order("A2", 2000));
        dao.updateState("A1", 1, "2026-01-01 00:00:00");

        // Only rows of type 支付单 still in state 0 count as pending, so A1, marked 1 above, is left
        // out.
        List<OrderPaySync> pending = dao.queryOrderByState("支付单", 0);
        assertEquals(1, pending.size());
        assertEquals("A2", pending.get(0).getOrder_no());
        assertEquals(1, dao.queryByOrderNo("A1").getState());

        dao.deleteByDateLt(1500);
        assertEquals(null, dao.queryByOrderNo("A1"));
        assertTrue(dao.queryByOrderNo("A2") != null);
    }

    /**
     * Member prices are indexed 1..n in argument order, and every sku is priced "10".
     */
    private static SuperProduct sku(String proid, String skuNo, String... vipPrices) {
        SuperProduct p = new SuperProduct();
        p.proid = proid;
        p.sku_no = skuNo;
        p.price = "10";
        List<VipPrice> prices = new ArrayList<>();
        for (String price : vipPrices) {
            VipPrice v = new VipPrice();
            v.setIndex(prices.size() + 1);
            v.price = price;
            prices.add(v);
        }
        p.setVip_price(prices);
        return p;
    }

    @Test
    public void partialUpdateKeepsEverySkuOfAProduct() throws Exception {
        ProDao dao = DbManager.INSTANCE.getProDao();
        // replacePart takes an ArrayList, hence the copy; two skus of proid 7 must both remain.
        dao.replacePart(new ArrayList<>(Arrays.asList(sku("7", "A"), sku("7", "B"))));
        assertEquals(2, dao.getListByProIds(Arrays.asList("7")).size());
    }

    @Test
    public void partialUpdateReplacesTheMemberPricesOfAProduct() {
        ProDao dao = DbManager.INSTANCE.getProDao();
        dao.replacePart(new ArrayList<>(Arrays.asList(sku("8", "", "9", "8"))));
        // The second list replaces the first: two prices remain rather than four, and the second
        // one is now 7.
        dao.replacePart(new ArrayList<>(Arrays.asList(sku("8", "", "9", "7"))));
        List<VipPrice> prices = dao.queryByProid("8").getVip_price();
        assertEquals(2, prices.size());
        assertEquals("7", prices.get(1).price);
    }
}
