package com.ke51.pos.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.iot.sdk.APIManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Waits for the IoT SDK, which App.onCreate starts against the register's IoT stand-ins. */
public final class IotWait {
    private IotWait() {
    }

    /**
     * Runs the main looper until done() holds. The SDK's device-id poll (APIManager's thread, up to
     * 60 sleeps of 4 s while the device is not activated) is cut short by interrupting its sleeps,
     * which the SDK treats as "ask again now"; its environment check (in its executor) is left to
     * wait its 10 s, as an interrupt there skips the check.
     */
    public static boolean runUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        // APIManager keeps its poll thread in the private field "thread".
        Field pollThread = APIManager.class.getDeclaredField("thread");
        pollThread.setAccessible(true);
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            // Between looper runs there are 20 ms of 1 ms steps, and each step kicks the poll
            // thread if it is asleep.
            long slice = System.currentTimeMillis() + 20;
            while (System.currentTimeMillis() < slice) {
                // Read again at each step; the field may be null.
                Thread poll = (Thread) pollThread.get(APIManager.getInstance());
                // Only a thread in TIMED_WAITING is interrupted, so the interrupt lands in one of
                // its sleeps.
                if (poll != null && poll.getState() == Thread.State.TIMED_WAITING) {
                    poll.interrupt();
                }
                Thread.sleep(1);
            }
        }
        // Returns false on timeout instead of throwing; the caller asserts on the result.
        return false;
    }
}
