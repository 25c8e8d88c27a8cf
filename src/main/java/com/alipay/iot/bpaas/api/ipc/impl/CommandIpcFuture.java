/*
 * IpcFuture typed for BPaaSResponse results; its constructor passes the handler and listener
 * straight to the IpcFuture base.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.os.Handler;
import android.os.IInterface;

import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

public class CommandIpcFuture extends IpcFuture<BPaaSResponse> {
    public CommandIpcFuture(Handler handler, FutureListener<BPaaSResponse> listener) {
        super(handler, listener);
    }

    @Override
    public void send(IInterface service, SendCallback callback) throws Throwable {
    }
}
