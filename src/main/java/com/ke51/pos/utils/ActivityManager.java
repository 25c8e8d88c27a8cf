/*
 * Keeps one shared list of the app's live activities so they can all be closed at once. Each
 * activity adds itself on create and removes itself on destroy.
 */
package com.ke51.pos.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

    private static final ActivityManager ourInstance = new ActivityManager();
    private List<Activity> mListActivity = new ArrayList<>();

    public static ActivityManager get() {
        return ourInstance;
    }

    private ActivityManager() {
    }

    public void onCreate(Activity activity) {
        if(!mListActivity.contains(activity))
            mListActivity.add(activity);
    }

    public void finishAll(){
        for (Activity act:mListActivity){
            // Activities that are already destroyed are skipped, and the rest are asked to finish.
            if(!act.isDestroyed()) act.finish();
        }
    }

    public void onDestroy(Activity activity) {
        mListActivity.remove(activity);
    }
}
