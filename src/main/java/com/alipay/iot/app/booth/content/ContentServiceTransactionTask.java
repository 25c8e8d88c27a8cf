/*
 * Packs one content-service call with its params and queues it on the shared single-thread
 * executor, so calls run in the order doTransaction is called. The Bundle is built only when the
 * task runs.
 */
package com.alipay.iot.app.booth.content;

import com.alipay.iot.bpaas.api.BPaaSApiImpl;
import com.alipay.iot.bpaas.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.bpaas.api.component.ContentComponentImpl;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One stage (start, pause, resume, destory) of the ad content service, sent in turn through the
 * AsyncTaskExecutor.
 */
public class ContentServiceTransactionTask {
    private final BPaaSApiImpl mImpl;
    private final String mAppName;
    private final String mServiceCode;
    private final Map<String, Object> mParams = new HashMap<>();
    private final BPaaSCallback mCallback;

    public ContentServiceTransactionTask(BPaaSApiImpl impl, String appName, String serviceCode,
                                         Map<String, Object> params, BPaaSCallback callback) {
        mImpl = impl;
        mAppName = appName;
        mServiceCode = serviceCode;
        // A null params map leaves mParams empty. Copying keeps later changes to the caller's map
        // out of the call.
        if (params != null) {
            mParams.putAll(params);
        }
        mParams.remove(ContentComponentImpl.KEY_EXT_AD_CONTENT_ROOT_VIEW);
        mCallback = callback;
    }

    public void doTransaction() {
        // The tag is serviceCode, a colon and the stage, e.g. "S:start", or "S:null" when no stage
        // is given. clearTransactions("S:") cancels such a task while it is still pending.
        AsyncTaskExecutor.getInstance().execute(mServiceCode + ":" + mParams.get(ContentComponentImpl.KEY_EXT_AD_CONTENT_STAGE), new Runnable() {
            @Override
            public void run() {
                mImpl.startService(mAppName, mServiceCode, BPaaSUtils.map2Bundle(mParams), mCallback);
            }
        });
    }
}
