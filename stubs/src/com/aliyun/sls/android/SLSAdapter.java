// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: the adapter that starts the SLS plugins.

package com.aliyun.sls.android;

import com.aliyun.sls.android.plugin.IPlugin;

import java.util.ArrayList;
import java.util.List;

public class SLSAdapter {
    private static final SLSAdapter sInstance = new SLSAdapter();
    private final List<IPlugin> mPlugins = new ArrayList<>();
    /** how many of mPlugins init has started: a plugin starts once */
    private int mStarted;

    public static SLSAdapter getInstance() {
        return sInstance;
    }

    public void addPlugin(IPlugin plugin) {
        mPlugins.add(plugin);
    }

    public void init(SLSConfig config) {
        for (; mStarted < mPlugins.size(); mStarted++) {
            IPlugin plugin = mPlugins.get(mStarted);
            plugin.init(config);
            plugin.setDebuggable(config.debuggable);
        }
    }
}
