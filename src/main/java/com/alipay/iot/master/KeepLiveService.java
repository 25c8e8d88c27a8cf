package com.alipay.iot.master;

import android.app.Service;

/**
 * A service the IoT master keeps alive; each names itself by its identifier.
 */
public abstract class KeepLiveService extends Service {
    protected static final String TAG = "KeepLiveService";

    public String getIdentifier() {
        // This is the subclass's full class name; subclasses may override it.
        return getClass().getName();
    }
}
