/*
 * Checks the JavaScript bridge of WebAct's web view against session values stored beforehand in
 * SpUtil. The page is first fetched over plain HTTP to confirm that it really calls getSessionId.
 * The activity then loads the same URL, and the test calls X5WebView.dispatch directly with the
 * arguments the page would send. Known calls must answer code 0 with the stored value, and an
 * unknown call code -1.
 */
package com.ke51.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.SpUtil;
import com.ke51.pos.view.act.WebAct;
import com.ke51.webview.X5WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A page opened in WebAct calls the app through the bridge (window._jsbridge.call) and
 * gets the session's values back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void pageReadsSessionThroughBridge() throws Exception {
        // The values the bridge must return, written before the activity starts.
        SpUtil.INSTANCE.put("SP_SESSION_ID", "session-42");
        SpUtil.INSTANCE.put("SP_TOKEN", "token-7");
        String url = backend.server.baseUrl() + "h5/bridge.html";
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Ties the names dispatched below to what the served page actually calls.
        assertTrue(page.contains("call('getSessionId'"));

        WebAct act = Robolectric.buildActivity(WebAct.class, new Intent().putExtra("url", url)).setup().get();
        X5WebView wv = act.findViewById(R.id.wv);
        // What the page's call('getSessionId', {}) sends through window._jsbridge.call.
        JSONObject session = JSON.parseObject(wv.dispatch("getSessionId", "{\"data\":{}}"));
        assertEquals(0, session.getIntValue("code"));
        assertEquals("session-42", session.getString("data"));
        JSONObject token = JSON.parseObject(wv.dispatch("getToken", "{\"data\":{}}"));
        assertEquals("token-7", token.getString("data"));

        JSONObject unknown = JSON.parseObject(wv.dispatch("noSuchCall", "{\"data\":{}}"));
        assertEquals(-1, unknown.getIntValue("code"));
    }
}
