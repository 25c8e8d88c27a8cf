package com.alipay.iot.bpaas.api.component;

import android.view.ViewGroup;

import com.alipay.iot.bpaas.api.service.BPaaSCallback;

import java.util.Map;

/**
 * A BPaaS component that runs in the host app's view tree (booth card, ad content).
 */
public abstract class BpaasComponent {
    public abstract void startService(String appName, String serviceCode, Map<String, Object> params, BPaaSCallback callback);

    public abstract void stopService(String appName, String serviceCode, Map<String, Object> params);

    /**
     * The view the component draws into, which the host adds to its own layout.
     */
    public abstract ViewGroup getView();

    public abstract void removeView();
}
