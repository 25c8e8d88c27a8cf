/*
 * A process-wide list of watchers that are told when cart items are added, edited or removed;
 * OrderManager calls the notify methods after it changes the cart. The instance is created on
 * first get() behind a synchronized getter. Watchers run in registration order. The notify methods
 * walk the live list, so a watcher must not register or unregister from inside a callback, or the
 * loop throws ConcurrentModificationException.
 */
package com.ke51.pos.utils;

import com.ke51.pos.module.order.model.OrderPro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderProEventHub {

    private static OrderProEventHub ourInstance;
    private ArrayList<Watcher> mListWatcher = new ArrayList<>();


    public static synchronized OrderProEventHub get() {
        if (null == ourInstance) {
            ourInstance = new OrderProEventHub();
        }
        return ourInstance;
    }

    private OrderProEventHub() {
    }


    public void register(Watcher... watchers) {
        for (Watcher injection : watchers) {
            // A watcher already registered (by equals) is not added twice, so it is called once
            // per event.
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


    public void notify4Edit(OrderPro pro) {
        for (Watcher watcher : mListWatcher) {
            watcher.onEdit(pro);
        }
    }


    public void notify4Add(List<OrderPro> tmpProlist) {
        for (Watcher watcher : mListWatcher) {
            watcher.onAdded(tmpProlist);
        }
    }

    /**
     * Each watcher gets its own new mutable one-item list, so changes made by one watcher do not
     * reach the next.
     */
    public void notify4Add(OrderPro tmpProlist) {
        for (Watcher watcher : mListWatcher) {
            watcher.onAdded(new ArrayList<>(Collections.singletonList(tmpProlist)));
        }
    }


    public void notify4Remove(OrderPro pro) {
        for (Watcher watcher : mListWatcher) {
            watcher.onRemove(pro);
        }
    }




    public interface Watcher {
        void onEdit(OrderPro pro);

        void onAdded(List<OrderPro> tmpProlist);

        void onRemove(OrderPro pro);
    }


}
