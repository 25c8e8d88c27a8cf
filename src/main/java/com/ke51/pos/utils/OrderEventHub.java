/*
 * A single hub that forwards order and cart events to every registered EventWatcher, calling them
 * on the caller's thread in registration order. Code that changes an order calls a notify method;
 * listeners register once and unregister when done.
 */
package com.ke51.pos.utils;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单事件
 */
public class OrderEventHub {

    private static OrderEventHub ourInstance;

    /**
     * synchronized makes the lazy creation happen only once, even when several threads ask at the
     * same moment.
     */
    public static synchronized OrderEventHub get() {
        if (ourInstance == null)
            ourInstance = new OrderEventHub();

        return ourInstance;
    }

    /**
     * This is a plain ArrayList, so a watcher must not register or unregister from inside a
     * callback; the for-each loops would throw ConcurrentModificationException.
     */
    private ArrayList<EventWatcher> mListWatcher = new ArrayList<>();

    private OrderEventHub() {

    }

    /**
     * Duplicates are not filtered, so a watcher registered twice receives each event twice.
     */
    public void register(EventWatcher... watcher) {
        mListWatcher.addAll(Arrays.asList(watcher));
    }

    /**
     * Removes only the first matching entry.
     */
    public void unRegister(EventWatcher watcher) {
        mListWatcher.remove(watcher);
    }

    public void unRegisterAll() {
        mListWatcher.clear();
    }

    public void notifyForChanged() {
        for (EventWatcher watcher : mListWatcher) {
            watcher.onOrderChanged();
        }
    }

    //修改了商品重量、价格
    public void notifyForProEdited(OrderPro orderPro) {
        for (EventWatcher watcher : mListWatcher) {
            watcher.onProEdited(orderPro);
        }
    }

    //购物车商品被添加
    public void notifyForProAdded(OrderPro orderPro) {
        for (EventWatcher watcher : mListWatcher) {
            watcher.onProAdded(orderPro);
        }
    }


    public void notifyForClear() {
        for (EventWatcher watcher : mListWatcher) {
            watcher.onOrderClear();
        }
    }


    public void notify4Gather(Order order, List<PayMethod> payInfo) {
        for (EventWatcher watcher : mListWatcher) {
            watcher.onGather(order, payInfo);
        }
    }

    public void notify4PreFinish(Order order) {
        for (EventWatcher watcher : mListWatcher) {
            watcher.onPreFinish(order);
        }
    }

    public void notify4Finish(Order order) {
        for (EventWatcher watcher : mListWatcher) {
            watcher.onOrderFinish(order);
        }
    }

    /**
     * Callbacks run synchronously inside the notify loop, so slow work here delays the code that
     * raised the event and every later watcher.
     */
    public interface EventWatcher {

        void onOrderChanged();

        void onProEdited(OrderPro pro);

        void onProAdded(OrderPro pro);

        void onOrderClear();

        void onProDeleted(OrderPro pro);

        void onGather(Order order, List<PayMethod> payInfo);

        void onPreFinish(Order order);

        void onOrderFinish(Order order);

    }

    /**
     * Gives every callback an empty body, so a listener can extend it and override only the events
     * it needs.
     */
    public static class SimpleWatcher implements EventWatcher {

        @Override
        public void onOrderChanged() {

        }

        @Override
        public void onProEdited(OrderPro pro) {

        }

        @Override
        public void onProAdded(OrderPro pro) {

        }

        @Override
        public void onOrderClear() {

        }

        @Override
        public void onProDeleted(OrderPro pro) {

        }

        @Override
        public void onGather(Order order, List<PayMethod> payInfo) {

        }

        @Override
        public void onPreFinish(Order order) {

        }

        @Override
        public void onOrderFinish(Order order) {

        }
    }

}
