/*
 * A dynamic-proxy handler that forwards every call to a wrapped target and logs before and after
 * each one. The first log line includes the method's IoTTargetApi annotation, or null when the
 * method has none.
 */
package com.alipay.iot.sdk.internal.annotation;

import com.alipay.iot.sdk.utils.AlipayIoTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IoTInvokationHandler implements InvocationHandler {
    private static final String TAG = IoTInvokationHandler.class.getSimpleName();
    /**
     * Set once in the constructor; getObject returns it so callers can reach the target behind the
     * proxy.
     */
    private Object mTarget;

    public IoTInvokationHandler(Object target) {
        mTarget = target;
    }

    public Object getObject() {
        return mTarget;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        AlipayIoTLogger.i(TAG, "Invoke before " + method + " with annotation : " + method.getAnnotation(IoTTargetApi.class), new Object[0]);

        // Exceptions from the target arrive wrapped in InvocationTargetException and are rethrown
        // unwrapped, so "Invoke end" is logged only on success.
        Object result;
        try {
            // The target must implement the method's declaring type, otherwise Method.invoke
            // throws IllegalArgumentException, which is not unwrapped here.
            result = method.invoke(mTarget, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        AlipayIoTLogger.i(TAG, "Invoke end", new Object[0]);
        return result;
    }
}
