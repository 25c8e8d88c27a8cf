/*
 * There are two ways to reach the IoT service. A call sends a protobuf request to a named service
 * and returns the reply as the given message class; the Nano variant also takes a timeout. A
 * subscription hands messages of a name to a callback, typed by rspClz, until it is unsubscribed.
 */
package com.alipay.iot.sdk.ipc;

import com.alipay.iot.sdk.IoTAPI;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;

/**
 * Calls to the IoT service over its native IPC, with protobuf messages.
 */
public interface IpcClientAPI extends IoTAPI {

    interface IpcSubscribeCallback {
        void onRecvSubscribeIpcMsg(String service, GeneratedMessageV3 message);
    }

    /**
     * Callers must handle the three reflection exceptions. PaymentAPIImpl catches them as
     * Exception and casts the result to the class it passed.
     */
    GeneratedMessageV3 IpcCallWithPb(String service, GeneratedMessageV3 req, Class<? extends GeneratedMessageV3> responseClz) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    <Q extends GeneratedMessageV3, R extends GeneratedMessageV3> R NanoIpcCallWithPb(String service, Q req, Class<R> responseClz, int timeout) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    boolean SubscribeIpcMsg(String msgName, IpcSubscribeCallback callback, Class<? extends GeneratedMessageV3> rspClz);

    void UnsubscribeIpcMsg(String msgName);
}
