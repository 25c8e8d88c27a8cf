package com.alipay.iot.bpaas.api.ipc;

/**
 * Connection state of an IpcChannel.
 */
public interface IpcListener {
    void onConnected(IpcChannel channel);

    void onDisconnected(IpcChannel channel);

    /**
     * Binding did not succeed, as opposed to a connection that is lost later.
     */
    void onConnectionFailed(IpcChannel channel);
}
