package com.ke51.pos.module.hardware.vice.display;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the app's second-screen presentations under a key each, and lets one show at a time: when
 * one shows, the others that are showing are hidden.
 */
public class BasePresentationHelper {
    private static final BasePresentationHelper sInstance = new BasePresentationHelper();

    private final Map<Integer, BasePresentation> mPresentations = new LinkedHashMap<>();
    private int mNextKey = 0;
    private int mShowingKey = -1;

    public static BasePresentationHelper getInstance() {
        return sInstance;
    }

    public synchronized int add(BasePresentation presentation) {
        int key = mNextKey++;
        mPresentations.put(key, presentation);
        return key;
    }

    public void show(int key) {
        List<BasePresentation> others = new ArrayList<>();
        synchronized (this) {
            mShowingKey = key;
            for (Map.Entry<Integer, BasePresentation> e : mPresentations.entrySet()) {
                if (e.getKey() != key && e.getValue().isShow) {
                    others.add(e.getValue());
                }
            }
        }
        for (BasePresentation p : others) {
            p.hide();
        }
    }

    public synchronized void hide(BasePresentation presentation) {
        if (mPresentations.get(mShowingKey) == presentation) {
            mShowingKey = -1;
        }
    }

    public synchronized void removeKey(int key) {
        mPresentations.remove(key);
        if (mShowingKey == key) {
            mShowingKey = -1;
        }
    }
}
