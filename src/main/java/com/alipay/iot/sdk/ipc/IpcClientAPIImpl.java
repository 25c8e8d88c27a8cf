/*
 * Makes IPC calls through native methods using protobuf messages. Requests are serialized to bytes
 * and passed to native code, and the returned bytes are parsed into the caller's response class by
 * calling its static parseFrom(byte[]) through reflection. Subscriptions wrap the caller's
 * callback in an internal one that parses each incoming payload the same way before forwarding it.
 * Errors in serialization, native calls or parsing are caught and dropped, so callers get null or
 * false instead of an exception.
 */
package com.alipay.iot.sdk.ipc;

import android.content.Context;

import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IpcClientAPIImpl implements IpcClientAPI {
    private static final String TAG = IpcClientAPIImpl.class.getSimpleName();

    @Override
    public void initialize(Context context, String bundle) {

    }

    @Override
    public void finallize() {

    }

    public GeneratedMessageV3 IpcCallWithPb(String service, GeneratedMessageV3 req, Class<? extends GeneratedMessageV3> responseClz) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        GeneratedMessageV3 ret = null;
        byte[] retData = null;
        try {
            // A null request reaches native code as null bytes.
            byte[] reqData = req != null ? req.toByteArray() : null;
            retData = nativeRpcCall(service, reqData);
            // With a null response class the reply is not parsed and null is returned even when
            // native code sent data.
            if (retData != null && responseClz != null) {
                Method parseFrom = responseClz.getMethod("parseFrom", new Class[]{byte[].class});
                // parseFrom is static, so the first invoke argument is ignored. Any Exception,
                // including the declared checked ones, is caught below, so a failure yields null.
                ret = (GeneratedMessageV3)parseFrom.invoke(responseClz, retData);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Like IpcCallWithPb but with a timeout for the native call; responseClz is not null-checked,
     * so a null class ends in the catch and null is returned.
     */
    public GeneratedMessageV3 NanoIpcCallWithPb(String service, GeneratedMessageV3 req, Class responseClz, int timeout) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        GeneratedMessageV3 ret = null;
        byte[] retData = null;
        try {
            byte[] reqData = req != null ? req.toByteArray() : null;
            retData = nativeNanoIpcCall(service, reqData, timeout);
            if (retData != null)  {
                Method parseFrom = responseClz.getMethod("parseFrom", new Class[]{byte[].class});
                ret = (GeneratedMessageV3)parseFrom.invoke(responseClz, retData);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public boolean SubscribeIpcMsg(String msgName, final IpcSubscribeCallback callback, final Class<? extends GeneratedMessageV3> rspClz) {
        // Invalid arguments return false before any native call.
        if (msgName == null || msgName.isEmpty() || callback == null || rspClz == null) {
            return false;
        }

        boolean ret = false;
        try {
            ret = nativeSubscribeIpcMsg(msgName, new IpcSubscribeCallbackInternal() {
                @Override
                public void onRecvSubscribeIpcMsg(String service, byte[] rspData) {
                    GeneratedMessageV3 nanoRsp = null;
                    try {
                        // A null payload or a failed parse still reaches the callback, with a null
                        // message, so subscribers must accept null.
                        if (rspData != null) {
                            Method parseFrom = rspClz.getMethod("parseFrom", new Class[]{byte[].class});
                            nanoRsp = (GeneratedMessageV3)parseFrom.invoke(rspClz, rspData);
                        }
                    } catch (Exception e) {

                    }
                    if (callback != null) {
                        callback.onRecvSubscribeIpcMsg(service, nanoRsp);
                    }
                }
            });
        } catch (Exception e) {
        }
        // This is the native subscribe result, or false when the call threw.
        return ret;
    }

    public void UnsubscribeIpcMsg(String msgName) {
        nativeUnsubscribeIpcMsg(msgName);
    }

    private native byte[] nativeRpcCall(String service, byte[] req);

    private native byte[] nativeNanoIpcCall(String service, byte[] req, int timeout);

    private native boolean nativeSubscribeIpcMsg(String service, IpcSubscribeCallbackInternal callback);

    private native void nativeUnsubscribeIpcMsg(String msgName);

    /**
     * Raw-byte form of the subscription callback, handed to native code, which the public callback
     * wraps.
     */
    interface IpcSubscribeCallbackInternal {
        void onRecvSubscribeIpcMsg(String service, byte[] rspData);
    }

}
