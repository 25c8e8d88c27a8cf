/*
 * Checks the websocket push path. The test creates MainVM and registers an EventBus listener, then
 * points the app's websocket manager at the test server and connects. A message pushed from the
 * server must reach the listener as a delivery event carrying the same type. tearDown undoes the
 * shared state: it disconnects the singleton manager, unregisters the listener and destroys the
 * view model.
 */
package com.ke51.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ke51.pos.net.websocket.EchoWebSocketManager;
import com.ke51.pos.net.websocket.NotifyDeliveryEvent;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.vm.MainVM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A push from the stand-in's websocket reaches MainVM as a NotifyEvent, and a delivery
 * push goes on to the delivery listeners as NotifyDeliveryEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Subscribed on the main thread, so events arrive only while waitFor idles the main looper;
     * types records them in order of arrival.
     */
    public static class DeliveryListener {
        final List<String> types = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(NotifyDeliveryEvent event) {
            types.add(event.getType());
        }
    }

    private final DeliveryListener listener = new DeliveryListener();
    private MainVM vm;

    /**
     * Runs even when the test fails, so the singleton's connection and the EventBus registration
     * do not carry into later tests; vm stays null if the test stopped before creating it.
     */
    @After
    public void tearDown() {
        EchoWebSocketManager.get().disconnect();
        EventBus.getDefault().unregister(listener);
        if (vm != null) {
            vm.onDestroy();
        }
    }

    @Test
    public void deliveryPushReachesMainVm() throws Exception {
        vm = new MainVM();
        vm.onCreate();
        EventBus.getDefault().register(listener);

        // What InitShopDataTask does with the address the server gives.
        EchoWebSocketManager.BASE_URL = backend.server.wsUrl();
        EchoWebSocketManager.get().connect();
        EchoWebSocketManager.get().setDefAirfone();
        // Waits until the server sees the client, so that the push has a receiver.
        waitFor(() -> backend.server.wsClients() > 0);

        // The msg field holds a JSON string in its turn, and the type inside it is what the
        // listener must receive.
        backend.server.push("{\"msg\":\"{\\\"type\\\":\\\"delivery_mall\\\"}\"}");
        waitFor(() -> !listener.types.isEmpty());
        assertEquals("delivery_mall", listener.types.get(0));
    }

    interface Cond {
        boolean ok();
    }

    /**
     * Unlike CashJobsTest's waitFor, this one does not fail inside the loop: it stops at the 10 s
     * deadline and then asserts the condition one last time.
     */
    private static void waitFor(Cond cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.ok() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(cond.ok());
    }
}
