// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: the local store of logs not yet sent.

package com.aliyun.sls.android.sdk;

import android.content.Context;

public class SLSDatabaseManager {
    private static final SLSDatabaseManager sInstance = new SLSDatabaseManager();
    private Context mContext;

    public static SLSDatabaseManager getInstance() {
        return sInstance;
    }

    /**
     * Only keeps the context; the SDK opens its log database here.
     */
    public void setupDB(Context context) {
        mContext = context.getApplicationContext();
    }
}
