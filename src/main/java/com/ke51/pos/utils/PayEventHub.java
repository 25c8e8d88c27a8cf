/*
 * A process-wide list of watchers for payment events: a payment is called, is in progress,
 * succeeds or fails. The instance is created on first get() behind a synchronized getter, and
 * watchers run in registration order. Each notify method walks a copy of the list, so a watcher
 * may register or unregister during its callback without breaking the loop; such a change takes
 * effect from the next event.
 */
package com.ke51.pos.utils;

import com.ke51.pos.module.order.model.PayMethod;

import java.util.ArrayList;

public class PayEventHub {

    private static PayEventHub ourInstance;
    private ArrayList<Watcher> mListWatcher = new ArrayList<>();


    public static synchronized PayEventHub get() {
        if (null == ourInstance) {
            ourInstance = new PayEventHub();
        }
        return ourInstance;
    }

    private PayEventHub() {
    }


    public void register(Watcher... watchers) {
        for (Watcher injection : watchers) {
            // Duplicates are skipped by equals, so re-registering the same watcher is harmless.
            if (!mListWatcher.contains(injection)) {
                mListWatcher.add(injection);
            }
        }
    }



    public void unRegister(Watcher injection) {
        mListWatcher.remove(injection);
    }



    public void unRegisterAll() {
        mListWatcher.clear();
    }


    public void notify4PaySuc(PayMethod payMethod) {
        for (Watcher watcher : new ArrayList<>(mListWatcher)) {
            watcher.onPaySuc(payMethod);
        }
    }


    public void notify4PayErr(PayMethod payMethod, String err) {
        for (Watcher watcher : new ArrayList<>(mListWatcher)) {
            watcher.onPayErr(payMethod, err);
        }
    }


    public void notify4Paying(PayMethod payMethod) {
        for (Watcher watcher : new ArrayList<>(mListWatcher)) {
            watcher.onPaying(payMethod);
        }
    }


    public void notify4CallPay(PayMethod payMethod) {
        for (Watcher watcher : new ArrayList<>(mListWatcher)) {
            watcher.onCallPay(payMethod);
        }
    }



    public interface Watcher {
        void onPaySuc(PayMethod payMethod);
        void onPayErr(PayMethod payMethod, String err);
        void onPaying(PayMethod payMethod);
        void onCallPay(PayMethod payMethod);
    }


}
