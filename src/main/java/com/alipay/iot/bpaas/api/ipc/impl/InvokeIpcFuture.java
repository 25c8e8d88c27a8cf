/*
 * Carries one component invocation over IPC. send checks that the bound service is an
 * IBPaaSService2, then calls invoke with the stored ids, app info and params. The service's reply
 * bundle is turned into a BPaaSResponse that becomes this future's result. Events the component
 * sends while it runs go to the future's listener.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IBPaaSCallback;

/**
 * Invokes a BPaaS component; requestCount counts the sends, retries included.
 */
public class InvokeIpcFuture extends IpcFuture<BPaaSResponse> {
    public int requestCount;
    private final String mAppId;
    private final String mComponentId;
    private final AppInfo mAppInfo;
    private final Bundle mParams;

    public InvokeIpcFuture(String appId, String componentId, AppInfo appInfo, Bundle params,
                                 Handler handler, FutureListener<BPaaSResponse> listener) {
        super(handler, listener);
        mAppId = appId;
        mComponentId = componentId;
        mAppInfo = appInfo;
        mParams = params;
    }

    @Override
    public void send(IInterface service, final SendCallback callback) throws Throwable {
        // The count goes up before the service check, so sends to an unusable service are counted
        // as well.
        requestCount++;
        if (!(service instanceof IBPaaSService2)) {
            Log.w(TAG, "invalid service:" + service);
            // With an unusable service, the send callback is told at once and no result is set.
            if (callback != null) {
                callback.onResponse(this);
            }
            return;
        }
        ((IBPaaSService2) service).invoke(mAppId, mComponentId, mAppInfo.toBundle(), mParams, new IBPaaSCallback.Stub() {
            @Override
            public void onResponse(Bundle response) throws RemoteException {
                // The send callback hears of the reply before the result is set.
                if (callback != null) {
                    callback.onResponse(InvokeIpcFuture.this);
                }
                // fromBundle reads a reply without a code as 1001.
                setResult(createSuccessResponse(BPaaSResponse.fromBundle(response)));
            }

            @Override
            public void onEvent(String eventId, String params, Bundle data) throws RemoteException {
                // Events that arrive while there is no listener are dropped.
                if (mListener != null) {
                    mListener.onEvent(eventId, params, data);
                }
            }
        });
    }
}
