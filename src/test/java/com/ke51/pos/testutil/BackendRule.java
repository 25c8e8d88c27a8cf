/*
 * JUnit rule that starts a fresh backend server for each test and publishes its URL and a
 * generated RSA key as system properties. Afterwards it clears both and stops the server. Static
 * helpers grant the permissions LoginAct checks, load products, and poll the Robolectric main
 * looper until a condition holds. login combines the permission grant with LoginTask and waits for
 * the last piece of shop data. Tests wait through waitFor instead of sleeping, because answers
 * posted to the main looper only run when it is idled.
 */
package com.ke51.pos.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.task.runnable.LoadProListTask;
import com.ke51.pos.task.runnable.LoginTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;
import stub.backend.Store;

/**
 * Starts the backend stand-in on 127.0.0.1 for a test and points the app's HttpApi at it
 * (through the "pos.backend" setting HttpApi reads). Use as {@code @Rule public BackendRule backend = new BackendRule();}
 * and log in with {@link #login()} or, through LoginAct, with {@link #SHOP_ID}, {@link #STAFF_NO},
 * {@link #PASSWORD} (the stand-in's seeded manager) after {@link #allowLogin()}.
 */
public class BackendRule extends ExternalResource {
    /**
     * Name of the system property that holds the server's base URL.
     */
    public static final String SETTING = "pos.backend";
    /**
     * Shop, staff number and password of the seeded manager. Staff member 1002 with password
     * 654321 is the restricted one used elsewhere.
     */
    public static final String SHOP_ID = "10001";
    public static final String STAFF_NO = "1001";
    public static final String PASSWORD = "123456";

    /**
     * One server per rule instance, so one per test; it is started in before and stopped in after.
     */
    public final BackendServer server = new BackendServer();

    /** The SXF open API signing key, a placeholder in the source (RSA2 reads it from this setting). */
    public static final String SXF_KEY_SETTING = "pos.key.YOUR_SXF_PRIVATE_KEY";
    /**
     * Generated once per JVM and reused by every test, so the 2048-bit key generation cost is paid
     * only once.
     */
    private static String sxfKey;

    @Override
    protected void before() throws Throwable {
        // The server must be running before its baseUrl is read.
        server.start();
        System.setProperty(SETTING, server.baseUrl());
        if (sxfKey == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            // The encoded private key (PKCS#8 for RSA) in Base64 without line breaks.
            sxfKey = Base64.getEncoder().encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
        }
        System.setProperty(SXF_KEY_SETTING, sxfKey);
        // A ThreadMode.MAIN post still in the main looper when an earlier test ended is dropped with
        // the looper's queue, and the bus's poster then waits for it for good: wake the poster.
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Handler handler = (Handler) poster.get(EventBus.getDefault());
        // An empty message is enough to run the handler once. getDeclaredField throws if the field
        // is absent, which fails the setup.
        handler.sendMessage(handler.obtainMessage());
    }

    @Override
    protected void after() {
        // Clears both properties so nothing run outside a rule reads this test's URL or key.
        System.clearProperty(SETTING);
        System.clearProperty(SXF_KEY_SETTING);
        server.stop();
    }

    public Store store() {
        return server.store();
    }

    /** Grants what LoginAct asks before it logs in: storage permission and all-files access. */
    public static void allowLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the three storage permissions on the application's shadow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Registers an external storage directory for the app to find.
        ShadowEnvironment.addExternalDir("storage");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // All-files access goes through app ops for this app's uid, separately from the runtime
        // permissions above.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Logs the seeded manager in as the login does (LoginTask, which also loads the shop's data). */
    public void login() throws Exception {
        allowLogin();
        // The last flag is true here. The staff login in PayMethodsJobTest passes false and runs
        // InitShopDataTask itself.
        new LoginTask(SHOP_ID, STAFF_NO, PASSWORD, true).exec();
        // The shop data's last answer (the price-tag templates) lands on the main looper later; wait
        // for it, so that it cannot meet a later login's re-created shop database.
        waitFor(() -> DbManager.INSTANCE.getKvDao().queryById("PRICE_TAG_TEMP_LIST") != null);
    }

    /** Loads the shop's products into the local pool as the app does after a login (LoadProListTask). */
    public static void loadProducts() throws Exception {
        // The callbacks are left empty; only the load's effect on the local pool and storage is
        // wanted.
        new LoadProListTask(true) {
            @Override
            public void onLoadSucceed(String latestVersionId, String latestUpdateTime) {
            }

            @Override
            public void onLoadProListProgress(int curPage, int lastPage) {
            }

            @Override
            public void onLoginSucceed() {
            }

            @Override
            public void onOffline() {
            }
        }.exec();
    }

    /** Runs the main looper until the condition holds (the app's tasks answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The 20 s deadline runs from the first check.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling the main looper runs answers posted by background threads; without it the
            // condition could never change.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to post before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing the test.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
