package com.ke51.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import android.content.Intent;

import com.ke51.pos.databinding.LayoutLoginMainContentBinding;
import com.ke51.pos.standin.RegisterHost;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.view.act.LoginAct;
import com.ke51.pos.view.act.MainAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start: the App on a register-like host (RegisterHost: serial number, IoT apps,
 * woyou service), then the launcher LoginAct, against the backend stand-in, and after logging in
 * MainAct; each screen opened is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void appStartsOpensLoginThenMain() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(RuntimeEnvironment.getApplication(), App.instance);

        BackendRule.allowLogin();
        ActivityController<LoginAct> controller = Robolectric.buildActivity(LoginAct.class).setup();
        LoginAct act = controller.get();
        View login = act.findViewById(R.id.btn_login);
        assertNotNull(login);
        assertEquals(View.VISIBLE, login.getVisibility());
        // the register's serial number, in place before the app started
        assertEquals("SN: " + RegisterHost.SERIAL, act.getB().tvSn.getText().toString());
        save(act.getWindow().getDecorView(), "login");

        LayoutLoginMainContentBinding form = act.getB().layoutLogin;
        form.etShopId.setText(BackendRule.SHOP_ID);
        form.etNo.setText(BackendRule.STAFF_NO);
        form.etPsw.setText(BackendRule.PASSWORD);
        form.btnLogin.performClick();
        // Peeking leaves the queued intent in place, so the next line can still take it.
        BackendRule.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so MainAct gets whatever extras LoginAct put on it.
        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        assertTrue(main.getB().rvTab.getAdapter().getItemCount() > 0);
        save(main.getWindow().getDecorView(), "main");
    }

    /** Lays the screen out at the test display size and writes it to target/screens/NAME.png. */
    static File save(View root, String name) throws Exception {
        // The qualifiers w1280dp-h800dp at mdpi (density 1) give 1280 x 800 pixels.
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the tree to the full w x h before drawing, whatever size it was last
        // laid out at.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored because mkdirs returns false when the directory already exists.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A nonzero length shows that compress actually wrote image data.
        assertTrue(file.length() > 0);
        return file;
    }
}
