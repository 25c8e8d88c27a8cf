/*
 * Bridges component inspection between Java and native code. registerCallback runs native
 * initialization once, under the class lock, and then stores the callback by component name in a
 * static map. Native code later calls callbackFromNative to notify one component or all of them.
 * report flattens an object's fields into text and passes it to native code. The map and the init
 * flag are static, so every instance shares them.
 */
package com.alipay.iot.sdk.inspect;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InspectAPIImpl implements InspectAPI {
    private static final String TAG = InspectAPIImpl.class.getSimpleName();
    /**
     * Guarded by the class lock in registerCallback and callbackFromNative; each name holds one
     * callback, and a later registration replaces the earlier one.
     */
    private static Map<String, InspectCallback> callbackMap = new HashMap<>();
    private static boolean inited = false;

    @Override
    public void initialize(Context context, String bundle) {

    }

    @Override
    public void registerCallback(String componentName, InspectCallback callback) {
        synchronized (InspectAPIImpl.class) {
            // Native init runs on the first registration only; nothing here sets inited back to
            // false, not even finallize.
            if (inited == false) {
                nativeInitInspect();
                inited = true;
            }
            callbackMap.put(componentName, callback);
        }
    }

    @Override
    public void report(String state, Object value) {
        // Joins "name=value" pairs with "^", so fields a=1 and b=x give "a=1^b=x" once the
        // trailing separator is cut. Only fields declared by the value's own class are read, and
        // names containing "$change" or "serialVersionUID" are skipped.
        StringBuilder sb = new StringBuilder();
        Field[] fields = value.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                if (!field.getName().contains("$change") && !field.getName().contains("serialVersionUID")) {
                    field.setAccessible(true);
                    sb.append(field.getName() + "=" + field.get(value).toString() + "^");
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Nothing is sent when no field qualifies, which also keeps the substring from running on
        // an empty builder.
        if (sb.length() > 0) {
            nativeReport(state, sb.substring(0, sb.length() - 1));
        }
    }

    // Called from native code; an empty name or "all" notifies every registered callback
    static void callbackFromNative(String name) {
        synchronized (InspectAPIImpl.class) {
            if (name.isEmpty() || name.equals("all")) {
                Set<Map.Entry<String, InspectCallback>> entrySet = callbackMap.entrySet();
                for (Map.Entry<String, InspectCallback> entry : entrySet) {
                    // Callbacks run while the class lock is held, so a registerCallback on another
                    // thread waits until they return.
                    entry.getValue().onInspectCallback(entry.getKey());
                }
            } else {
                InspectCallback callback = callbackMap.get(name);
                if (callback != null) {
                    callback.onInspectCallback(name);
                }
            }
        }
    }

    private static native void nativeInitInspect();

    private static native void nativeReport(String state, String value);

    private static native void nativeUninitInspect();

    @Override
    public void finallize() {
        nativeUninitInspect();
    }
}
