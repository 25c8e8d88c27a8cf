/*
 * Starts the booth service as soon as the view is built. It wraps the caller's callback so that
 * any response code other than 1000 also tells the listener, if one is set, before the callback
 * sees the response. Events pass straight through to the callback.
 */
package com.alipay.iot.app.booth.module;

import android.content.Context;
import android.widget.FrameLayout;

import com.alipay.iot.bpaas.api.BPaaSApiImpl;
import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The booth card view: starts the booth service when attached and tells the listener when the
 * service is lost.
 */
public class BpaasBoothView extends FrameLayout {
    private BpaasBoothViewListener mListener;

    public BpaasBoothView(Context context, BPaaSApiImpl impl, String appName, String serviceCode,
                          Map<String, Object> params, final BPaaSCallback callback) {
        super(context);
        // Copying leaves the caller's map unchanged. params must not be null, or the HashMap copy
        // constructor throws.
        Map<String, Object> sent = new HashMap<>(params);
        sent.remove(BPaaSApi.KEY_EXT_BOOTH_ROOT_VIEW);
        impl.startService(appName, serviceCode, BPaaSUtils.map2Bundle(sent), new BPaaSCallback() {
            @Override
            public void onResponse(BPaaSResponse response) {
                // mListener is read when the response arrives, so a listener set after that is not
                // told. callback must be non-null, as it is called unconditionally.
                if (response.getCode() != 1000 && mListener != null) {
                    mListener.onDisconnected();
                }
                callback.onResponse(response);
            }

            @Override
            public void onEvent(String eventId, String p, android.os.Bundle data) {
                callback.onEvent(eventId, p, data);
            }
        });
    }

    public void setBpaasBoothViewListener(BpaasBoothViewListener listener) {
        mListener = listener;
    }
}
