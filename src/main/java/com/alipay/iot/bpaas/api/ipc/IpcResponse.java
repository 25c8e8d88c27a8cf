package com.alipay.iot.bpaas.api.ipc;

/**
 * What an IpcFuture got: success with its result, or errCode and subCode.
 */
public class IpcResponse<T> {
    public boolean success;
    public T result;
    public int errCode;
    /**
     * errCode and subCode only mean something when success is false.
     */
    public String subCode;
}
