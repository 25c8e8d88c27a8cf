/*
 * Sends one init call, carrying the given Bundle, to the remote service and turns the reply into
 * this future's result. The constructor passes the handler and listener to IpcFuture and sets the
 * timeout from elapseTimeout, and BPaaSIpcChannel calls send() on its IPC thread. The service
 * replies through an IInitCallback stub. Each reply first reports to the channel's SendCallback,
 * so the future leaves the running list, then sets a success result or a 1001 failure carrying the
 * subcode.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.IInitCallback;

public class InitIpcFuture extends IpcFuture<Void>{

    private final BPaaSInitCallback mCallback;
    private final Bundle mExtInfo;

    public InitIpcFuture(Bundle extInfo, long elapseTimeout,
                         Handler timeoutHandler, BPaaSInitCallback callback,
                         FutureListener<Void> listener) {
        super(timeoutHandler, listener);
        mExtInfo = extInfo;
        mCallback = callback;
        setTimeoutDuration(elapseTimeout);
    }

    @Override
    public void send(IInterface service, final SendCallback callback) throws Throwable {
        if (service instanceof IBPaaSService2) {
            // Taken before the call so that either reply can log the round-trip time in
            // milliseconds.
            final long start = SystemClock.elapsedRealtime();
            ((IBPaaSService2)service).init(mExtInfo, new IInitCallback.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    long cost = SystemClock.elapsedRealtime() - start;
                    Log.i("IpcFeature", "init onSuccess, use time:" + cost);
                    if (callback != null) {
                        // Reporting before setResult removes the future from the channel's running
                        // list, so a later clearTasks() does not fail an answered request.
                        callback.onResponse(InitIpcFuture.this);
                    }

                    setResult(createSuccessResponse(null));
                }

                @Override
                public void onFail(String subCode, String errorMessage) throws RemoteException {
                    long cost = SystemClock.elapsedRealtime() - start;
                    Log.e("IpcFeature", "init onFail subCode=" + subCode + ",message=" + errorMessage + ", use time=" + cost);
                    if (callback != null) {
                        callback.onResponse(InitIpcFuture.this);
                    }

                    setResult(createFailResponse(1001, subCode));
                }
            });
        } else {
            // Any other service type only reports to the callback; no result is set here.
            Log.w("IpcFeature", "invalid service:" + service);
            if (callback != null) {
                callback.onResponse(InitIpcFuture.this);
            }
        }
    }
}
