/*
 * A lazily created singleton that keeps watchers in a list and calls onLogin or onLogout on each
 * in registration order. Duplicates are not filtered: a watcher registered twice is called twice,
 * and one unRegister removes only one copy.
 */
package com.ke51.pos.utils;

import com.ke51.pos.module.order.model.Member;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 会员事件: member login and logout on the current order.
 */
public class VipEventHub {

    private static VipEventHub ourInstance;

    public static synchronized VipEventHub get() {
        if (ourInstance == null)
            ourInstance = new VipEventHub();

        return ourInstance;
    }

    private ArrayList<EventWatcher> mListWatcher = new ArrayList<>();

    private VipEventHub() {

    }

    public void register(EventWatcher... watcher) {
        mListWatcher.addAll(Arrays.asList(watcher));
    }

    public void unRegister(EventWatcher watcher) {
        mListWatcher.remove(watcher);
    }

    public void unRegisterAll() {
        mListWatcher.clear();
    }

    public void notify4Login(Member member) {
        // Watchers must not register or unregister inside a callback, because the for-each
        // iterator would throw ConcurrentModificationException.
        for (EventWatcher watcher : mListWatcher) {
            watcher.onLogin(member);
        }
    }

    public void notify4Logout(Member member) {
        for (EventWatcher watcher : mListWatcher) {
            watcher.onLogout(member);
        }
    }

    public interface EventWatcher {

        void onLogin(Member member);

        void onLogout(Member member);
    }
}
