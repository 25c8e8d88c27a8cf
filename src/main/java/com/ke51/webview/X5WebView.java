package com.ke51.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The X5 web view with a two-way bridge to the page.
 * <p>
 * Page to app: the page calls {@code window._jsbridge.call(method, args)}, where method is
 * "name" or "namespace.name" of a {@link JavascriptInterface} method of an object added with
 * {@link #addJavascriptObject} and args is {"data": value, "_cb": "callbackName"}. A method
 * taking (Object) answers at once: the call returns {"code": 0, "data": result}. A method taking
 * (Object, CompletionHandler) answers later: each value it completes is passed to
 * {@code window[callbackName](value, finished)}.
 * <p>
 * App to page: {@link #callHandler} runs {@code window._handleMessageFromNative({method, args})}
 * in the page and hands what it returns to the OnReturnValue.
 */
public class X5WebView extends WebView {
    private static final String TAG = "X5WebView";
    /**
     * Keyed by namespace, with "" for the object without one; adding a second object under the
     * same namespace replaces the first.
     */
    private final Map<String, Object> mJsObjects = new HashMap<>();
    /**
     * Bridge calls and completions can come from other threads; scripts are posted here so that
     * they run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids only number the outgoing calls. The answer comes back as the return value of
     * evaluateJavascript, not by id.
     */
    private final AtomicInteger mCallId = new AtomicInteger();

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
        }
        // Only this one object is exposed to the page; added objects are reached through it by
        // name.
        super.addJavascriptInterface(new Bridge(), "_jsbridge");
    }

    /**
     * Makes the object's {@link JavascriptInterface} methods callable from the page, under the
     * namespace (null or "" for none).
     */
    public void addJavascriptObject(Object object, String namespace) {
        mJsObjects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        mJsObjects.remove(namespace == null ? "" : namespace);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONObject msg = new JSONObject();
        msg.put("method", method);
        msg.put("callbackId", mCallId.incrementAndGet());
        msg.put("args", args == null ? new Object[0] : args);
        // The guard makes the call do nothing when the page has not defined the handler.
        String script = "window._handleMessageFromNative && window._handleMessageFromNative(" + msg.toJSONString() + ")";
        runOnMain(() -> evaluateJavascript(script, value -> {
            if (handler != null) {
                // evaluateJavascript hands back a String and this cast is unchecked, so T is in
                // effect String.
                handler.onValue((T) value);
            }
        }));
    }

    /**
     * Runs a page call: the answer of a synchronous method, or {"code": 0} once an asynchronous
     * one has started. An unknown method or a failing one gives {"code": -1, "msg": ...}.
     */
    public String dispatch(String method, String argStr) {
        JSONObject result = new JSONObject();
        String namespace = "";
        String name = method;
        // lastIndexOf lets namespaces contain dots: "a.b.c" calls c in namespace "a.b". A leading
        // dot, as in ".x", leaves the whole string as the name in namespace "".
        int dot = method.lastIndexOf('.');
        if (dot > 0) {
            namespace = method.substring(0, dot);
            name = method.substring(dot + 1);
        }
        Object target = mJsObjects.get(namespace);
        // Null or empty args act as {}, so the method gets "" and no callback is set.
        JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : JSON.parseObject(argStr);
        Object data = args.get("data");
        // Methods always receive a String. Text data is passed as it is; anything else is passed
        // as JSON, so {"data": {"a":1}} passes {"a":1}.
        String arg = data == null ? "" : (data instanceof String ? (String) data : JSON.toJSONString(data));
        String cb = args.getString("_cb");
        Method found = target == null ? null : findMethod(target, name);
        if (found == null) {
            result.put("code", -1);
            result.put("msg", "method not found: " + method);
            return result.toJSONString();
        }
        try {
            // findMethod returns only methods taking one parameter or (Object, CompletionHandler),
            // so two parameters means the asynchronous form.
            if (found.getParameterTypes().length == 2) {
                // Returns code 0 at once; the results reach the page later through the callback.
                found.invoke(target, arg, new Completion(cb));
                result.put("code", 0);
            } else {
                Object ret = found.invoke(target, arg);
                result.put("code", 0);
                result.put("data", ret);
            }
        } catch (Exception e) {
            // invoke wraps the method's own exception in InvocationTargetException, so its cause
            // is reported.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.e(TAG, "call " + method + " failed", cause);
            result.put("code", -1);
            // A null message becomes the text "null".
            result.put("msg", String.valueOf(cause.getMessage()));
        }
        return result.toJSONString();
    }

    private static Method findMethod(Object target, String name) {
        // getMethods includes inherited public methods; among overloads the first one that matches
        // wins.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 1 || (types.length == 2 && types[1] == CompletionHandler.class)) {
                    return m;
                }
            }
        }
        return null;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private void sendToCallback(String cb, Object value, boolean finished) {
        // Without a callback name, asynchronous results are dropped.
        if (cb == null || cb.isEmpty()) {
            return;
        }
        // The value goes as JSON; finished is true only for complete, and complete() sends null.
        String script = "window." + cb + " && window." + cb + "(" + JSON.toJSONString(value) + "," + finished + ")";
        runOnMain(() -> evaluateJavascript(script, null));
    }

    /**
     * The handler given to an asynchronous page call; its values go to the page's callback.
     */
    private class Completion implements CompletionHandler<Object> {
        private final String mCb;

        Completion(String cb) {
            mCb = cb;
        }

        @Override
        public void setProgressData(Object value) {
            sendToCallback(mCb, value, false);
        }

        @Override
        public void complete() {
            sendToCallback(mCb, null, true);
        }

        @Override
        public void complete(Object value) {
            sendToCallback(mCb, value, true);
        }
    }

    /**
     * The object the page sees as window._jsbridge.
     */
    private class Bridge {
        /**
         * Only methods annotated this way are visible to the page.
         */
        @JavascriptInterface
        public String call(String method, String args) {
            return dispatch(method, args);
        }
    }
}
