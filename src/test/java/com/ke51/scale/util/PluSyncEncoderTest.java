package com.ke51.scale.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ke51.pos.testutil.BlsScaleListener;
import com.ke51.pos.testutil.DaHuaScaleListener;
import com.ke51.scale.SyncListener;
import com.ke51.scale.model.BarcodeScale;
import com.ke51.scale.model.ScatterPro;
import com.ke51.scale.model.SyncResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import telrinix.sdk.TelrinixLSSDK;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The PLU encoders of the barcode-scale sync tools, read back by scale listeners on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PluSyncEncoderTest {

    /**
     * Sets only the fields the encoders read in these tests; price is a decimal string per
     * unit_name, and the tools convert a per-jin price to per-kg.
     */
    private static ScatterPro pro(String name, String price, String unit, String barCode, String plu) {
        ScatterPro p = new ScatterPro();
        p.name = name;
        p.price = price;
        p.unit_name = unit;
        p.bar_code = barCode;
        p.plu = plu;
        return p;
    }

    /**
     * Only the ip is set, so every tool connects to localhost, where the test listeners or the
     * server socket sit.
     */
    private static BarcodeScale scale() {
        BarcodeScale s = new BarcodeScale();
        s.ip = "127.0.0.1";
        return s;
    }

    /** Waits for onCompleted, which the sync tools may call from another thread. */
    private static class Result implements SyncListener {
        /**
         * A latch of one: result is written before countDown, so the thread returning from await
         * sees it.
         */
        final CountDownLatch done = new CountDownLatch(1);
        SyncResult result;

        @Override
        public void onSyncProcess(int cur, int total) {
        }

        @Override
        public void onCompleted(SyncResult r) {
            result = r;
            done.countDown();
        }

        /**
         * Fails the test after 15 seconds instead of hanging when onCompleted is never called.
         */
        SyncResult await() throws InterruptedException {
            assertTrue("sync never completed", done.await(15, TimeUnit.SECONDS));
            return result;
        }
    }

    @Test
    public void daHuaSendsPricePerKgAndNameAsAreaCodes() throws Exception {
        // Covers a kg item, a per-jin item, a piece item and one whose 13-digit bar code the tool
        // must refuse.
        List<ScatterPro> list = Arrays.asList(
                pro("苹果", "12.8", "kg", "2000001", "1"),
                pro("香蕉", "3.25", "斤", "2000002", "2"),
                pro("AB水", "2", "瓶", "2100003", "3"),
                pro("坏码", "1", "kg", "6900000000017", "4"));
        try (DaHuaScaleListener scale = new DaHuaScaleListener()) {
            DaHuaSyncTool.get().init();
            Result r = new Result();
            DaHuaSyncTool.get().sync(list, scale(), r);
            SyncResult result = r.await();

            // The sync succeeds overall even though one product is refused; the refusal shows up
            // in the remark as name plus reason.
            assertTrue(result.remark, result.succeed);
            assertTrue(result.remark.contains("坏码:条码字段错误"));
            assertTrue(scale.unparsed().toString(), scale.unparsed().isEmpty());
            List<DaHuaScaleListener.Plu> plus = scale.plus();
            assertEquals(3, plus.size());

            DaHuaScaleListener.Plu apple = plus.get(0);
            // The plu "1" is sent padded to four digits, and the code "000001" is the last six
            // digits of the bar code "2000001".
            assertEquals("0001", apple.plu);
            assertEquals("000001", apple.code);
            // 12.8 yuan becomes 1280 fen; type 0 is weighed, and exType "20" matches the bar
            // code's first two digits.
            assertEquals(1280, apple.priceFen);
            assertEquals(0, apple.type);
            assertEquals("20", apple.exType);
            assertEquals("苹果", apple.name);

            // 3.25 a jin is 6.50 a kg
            assertEquals(650, plus.get(1).priceFen);
            assertEquals("香蕉", plus.get(1).name);

            DaHuaScaleListener.Plu water = plus.get(2);
            // A bottle is sold by count, so type is 1; its exType "21" again matches the bar
            // code's leading digits, and 2 yuan becomes 200 fen.
            assertEquals(1, water.type);
            assertEquals("21", water.exType);
            assertEquals(200, water.priceFen);
            assertEquals("AB水", water.name);
        }
    }

    /** 600 a jin is 1200 a kg, 120000 hundredths: more than the five-digit price field holds. */
    @Test
    public void daHuaRefusesAPricePerKgOf1000OrMore() throws Exception {
        try (DaHuaScaleListener scale = new DaHuaScaleListener()) {
            DaHuaSyncTool.get().init();
            Result r = new Result();
            DaHuaSyncTool.get().sync(Arrays.asList(pro("燕窝", "600", "斤", "2000005", "5")), scale(), r);
            SyncResult result = r.await();

            // The sole product is refused, so nothing at all reaches the scale.
            assertTrue(result.remark, result.remark.contains("燕窝:价格字段错误"));
            assertTrue(scale.plus().isEmpty());
        }
    }

    @Test
    public void daHuaScaleThatDoesNotAnswerIsReported() throws Exception {
        DaHuaSyncTool.get().init();
        Result r = new Result();
        DaHuaSyncTool.get().sync(Arrays.asList(pro("苹果", "12.8", "kg", "2000001", "1")), scale(), r);
        SyncResult result = r.await();
        assertFalse(result.succeed);
        assertEquals("连接条码秤127.0.0.1失败，请检查网络或条码秤是否开启", result.remark);
    }

    @Test
    public void blsSendsBcdPluGbkNamePriceInFenAndCrc() throws Exception {
        List<ScatterPro> list = new ArrayList<>(Arrays.asList(
                pro("苹果", "12.8", "kg", "2000001", "1"),
                pro("矿泉水", "2.5", "瓶", "2100123", "")));
        try (BlsScaleListener scale = new BlsScaleListener()) {
            Result r = new Result();
            BlsSyncTool.get(RuntimeEnvironment.getApplication()).sync(list, scale(), r);
            // Runs any work the tool posted to the main looper; without this the test would only
            // wait for the latch to time out.
            shadowOf(Looper.getMainLooper()).idle();
            SyncResult result = r.await();

            assertTrue(result.remark, result.succeed);
            assertEquals(2, scale.plus().size());
            BlsScaleListener.Plu apple = scale.plus().get(0);
            assertTrue(apple.crcOk);
            // Packets are numbered from 0 in send order, and the listener checks each packet's
            // CRC.
            assertEquals(0, apple.packetNo);
            // The plu "1" is sent as BCD, shown as six digits.
            assertEquals("000001", apple.pluBcd);
            assertEquals("苹果", apple.name);
            assertEquals(1280, apple.priceFen);
            // Sale type 0 is by weight; the bottle below gets 1, sold by count.
            assertEquals(0, apple.saleType);

            BlsScaleListener.Plu water = scale.plus().get(1);
            assertTrue(water.crcOk);
            assertEquals(1, water.packetNo);
            // no plu: the five digits after the department of the scale code
            assertEquals("000123", water.pluBcd);
            assertEquals(250, water.priceFen);
            assertEquals(1, water.saleType);
        }
    }

    @Test
    public void blsScaleWhoseHostIsNotFoundIsReported() throws Exception {
        BarcodeScale s = scale();
        // The Bls tool reports a failed lookup with its general connection message, not with the
        // host name.
        s.ip = "bls-scale.invalid";
        Result r = new Result();
        BlsSyncTool.get(RuntimeEnvironment.getApplication()).sync(
                Arrays.asList(pro("苹果", "12.8", "kg", "2000001", "1")), s, r);
        shadowOf(Looper.getMainLooper()).idle();
        SyncResult result = r.await();
        assertFalse(result.succeed);
        assertEquals("与条码秤的连接异常", result.remark);
    }

    /** The native library of the DingJian scale SDK is not here; the SDK loads without it. */
    @Implements(TelrinixLSSDK.class)
    public static class ShadowTelrinixLSSDK {
        /**
         * The empty body replaces the SDK's static initializer under Robolectric, so the class
         * loads without its native library.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /** A DingJian scale whose tool fails to start is reported, and the next sync starts a new one. */
    @Test
    @Config(shadows = ShadowTelrinixLSSDK.class)
    public void dingJianScaleThatFailsToStartIsReportedOnEverySync() throws Exception {
        BarcodeScale s = scale();
        s.ip = "dingjian-scale.invalid";
        // Both rounds use the singleton from get, so the second round only passes if the first
        // failure does not stop later syncs from reaching the same error.
        for (int i = 0; i < 2; i++) {
            Result r = new Result();
            DingJianSyncTool.get(RuntimeEnvironment.getApplication()).sync(
                    Arrays.asList(pro("苹果", "12.8", "kg", "2000001", "1")), s, r);
            SyncResult result = r.await();
            assertFalse(result.succeed);
            assertEquals("onError:电子秤初始化失败", result.remark);
        }
    }

    @Test
    public void dingJianProductFileHoldsThePrice() throws Exception {
        // writeToFile returns the path of the file it wrote.
        String path = DingJianSyncTool.get(RuntimeEnvironment.getApplication()).writeToFile(
                new ArrayList<>(Arrays.asList(pro("苹果", "12.8", "kg", "2000001", "1"))));
        // One tab-separated line per product, ended by CRLF: bar code, name, the price exactly as
        // given, then fields fixed for this product.
        assertEquals("2000001\t苹果\t12.8\t4\t1\t1\t1\t0\t0\t0\r\n",
                new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    @Test
    public void toledoSyncIsReportedOnceAsSucceeded() throws Exception {
        // Reuse-address lets the port be bound again soon after an earlier run; 3001 on localhost
        // is where the tool must connect for the test to pass.
        try (ServerSocket scale = new ServerSocket()) {
            scale.setReuseAddress(true);
            scale.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 3001));
            // The scale reads the message to its end and answers.
            new Thread(() -> {
                try (Socket s = scale.accept()) {
                    // readAllBytes returns only when the client ends its output, so the answer is
                    // written after the whole message has arrived.
                    s.getInputStream().readAllBytes();
                    s.getOutputStream().write("OK".getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            List<SyncResult> done = new CopyOnWriteArrayList<>();
            TuoLiDuoSyncTool.get(RuntimeEnvironment.getApplication()).sync(
                    Arrays.asList(pro("苹果", "12.8", "kg", "2000001", "1")), scale(), new SyncListener() {
                        @Override
                        public void onSyncProcess(int cur, int total) {
                        }

                        @Override
                        public void onCompleted(SyncResult r) {
                            done.add(r);
                        }
                    });
            // Advances the main looper by 500 ms of virtual time; the loop below then polls in
            // real time for up to 750 × 20 ms, which is 15 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (int i = 0; i < 750 && done.stream().noneMatch(r -> r.succeed); i++) {
                Thread.sleep(20);
            }
            // Checks that the first report is a success and that onCompleted was called once, not
            // once per step.
            assertTrue(done.get(0).remark, done.get(0).succeed);
            assertEquals(1, done.size());
        }
    }
}
