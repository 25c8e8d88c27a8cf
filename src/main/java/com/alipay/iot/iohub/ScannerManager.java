/*
 * Finds services that answer a fixed intent action, binds each one, and routes their scan results
 * to a single client Callback, tagged with each service's category. bind queries installed
 * services, records each category from the service metadata in mCategoryMap, binds the service and
 * starts watching package installs and removals. mServiceConnection then stores the returned
 * ScannerInterface in mInterfaceMap, registers a ScannerCallback that forwards scan events, and
 * keeps that pair in mCallbackList. execute looks up an interface by category, and unbind
 * unregisters the callbacks and drops the bindings.
 */
package com.alipay.iot.iohub;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScannerManager {
    private static final String TAG = "IOHub:ScannerManager";
    private static final String KEY_ACTION = "com.alipay.iot.iohub.KEYBOARD";
    /**
     * Each registered callback is paired with the interface it was registered on, so it can be
     * unregistered later.
     */
    private List<Pair<ScannerInterface, ScannerCallback.Stub>> mCallbackList = new ArrayList<>();
    /**
     * Insertion order decides which category execute(Bundle) picks when none is given; a component
     * that is put again keeps its first position.
     */
    private Map<ComponentName, String> mCategoryMap = new LinkedHashMap<>();
    /**
     * Keyed by category, so two services declaring the same category share one slot, and the later
     * connection overwrites the earlier one.
     */
    private Map<String, ScannerInterface> mInterfaceMap = new HashMap<>();
    private final Context mContext;
    private Callback mCallback;
    private BroadcastReceiver mPackageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // For package broadcasts the data URI has the form package:<name>, so the
                // scheme-specific part is the package name.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();

                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // Limiting the query to the added package binds only the services that package
                    // brings, leaving services already bound alone.
                    Intent serviceIntent = new Intent(KEY_ACTION);
                    serviceIntent.setPackage(packageName);
                    List<ResolveInfo> keyServiceList =
                            mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
                    for (ResolveInfo resolveInfo : keyServiceList) {
                        try {
                            ComponentName componentName = new ComponentName(resolveInfo.serviceInfo.packageName,
                                                                            resolveInfo.serviceInfo.name);
                            ServiceInfo serviceInfo =
                                    mContext.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
                            // A service without metadata throws here and is caught below, so it is
                            // skipped and not bound.
                            String category = serviceInfo.metaData.getString("category");
                            if (category != null) {
                                mCategoryMap.put(componentName, category);
                            }
                            bindService(componentName);
                        } catch (Exception e) {
                        }
                    }
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    Iterator<Map.Entry<ComponentName, String>> iterator = mCategoryMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<ComponentName, String> next = iterator.next();
                        // Every component from the removed package is dropped; iterator.remove is
                        // used because the loop is walking this map.
                        if (packageName.equals(next.getKey().getPackageName())) {
                            String category = next.getValue();
                            ScannerInterface scannerInterface = mInterfaceMap.get(category);
                            if (scannerInterface != null) {
                                for (Pair<ScannerInterface, ScannerCallback.Stub> item : mCallbackList) {
                                    if (item.first == scannerInterface) {
                                        // Only the first pair with this interface is removed, and
                                        // the loop stops at once so the list is not iterated after
                                        // being changed.
                                        mCallbackList.remove(item);
                                        break;
                                    }
                                }
                                mInterfaceMap.remove(category);
                            }
                            iterator.remove();
                            if (mCallback != null) {
                                mCallback.onUnbind(category);
                            }
                        }
                    }
                }
                Log.d(TAG, "receive package changing: " + packageName + ", " + action);
            } catch (Exception e) {
                Log.e(TAG, "receive package changing error", e);
            }
        }
    };

    /**
     * The context from the first call is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static ScannerManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ScannerManager.class) {
                if (sInstance == null) {
                    sInstance = new ScannerManager(context);
                }
            }
        }
        return sInstance;
    }

    private static ScannerManager sInstance;

    private ScannerManager(Context context) {
        mContext = context;
    }

    public List<String> getCategoryList() {
        List<String> ret = new ArrayList<>();
        // A new list is built from the category values in mCategoryMap's insertion order, so
        // changing it does not affect the manager.
        for (String category : mCategoryMap.values()) {
            ret.add(category);
        }
        return ret;
    }

    public void bind(final Callback callback) {
        // Passing null only clears the callback; nothing is queried, bound or registered.
        mCallback = callback;
        if (callback != null) {
            Intent intent = new Intent(KEY_ACTION);
            List<ResolveInfo> keyServiceList =
                    mContext.getPackageManager().queryIntentServices(intent, 0);
            for (ResolveInfo resolveInfo : keyServiceList) {
                try {
                    ComponentName componentName = new ComponentName(resolveInfo.serviceInfo.packageName,
                                                                    resolveInfo.serviceInfo.name);
                    ServiceInfo serviceInfo =
                            mContext.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
                    String category = serviceInfo.metaData.getString("category");
                    if (category != null) {
                        mCategoryMap.put(componentName, category);
                    }
                    // The service is bound even when it has no category, and its connection then
                    // looks up a null category.
                    bindService(componentName);
                } catch (Exception e) {
                }
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package added and removed broadcasts carry a package: URI, so the filter needs this
            // scheme to match them.
            filter.addDataScheme("package");
            mContext.registerReceiver(mPackageChangeReceiver, filter);
        }
    }

    public void unbind() {
        for (Pair<ScannerInterface, ScannerCallback.Stub> item : mCallbackList) {
            try {
                // Failures are logged per item, so one failing service does not stop the rest from
                // being unregistered.
                item.first.unregister(item.second);
            } catch (Exception e) {
                Log.e(TAG, "unregister error", e);
            }
        }
        mCallbackList.clear();
        mInterfaceMap.clear();

        try {
            mContext.unbindService(mServiceConnection);
            mContext.unregisterReceiver(mPackageChangeReceiver);
        } catch (Exception e) {
        }

        // mCategoryMap is not cleared, so each recorded category is reported as unbound here and
        // getCategoryList still lists them afterwards.
        if (mCallback != null) {
            for (String category : mCategoryMap.values()) {
                mCallback.onUnbind(category);
            }
            mCallback = null;
        }
    }

    public int execute(String category, Bundle data) {
        // -1 is returned when no interface is connected for the category or the remote call
        // throws; otherwise the service's own result is returned.
        int result = -1;
        ScannerInterface scannerInterface = mInterfaceMap.get(category);
        if (scannerInterface != null) {
            try {
                result = scannerInterface.execute(data);
            } catch (RemoteException e) {
                Log.e(TAG, "execute error", e);
            }
        }
        return result;
    }

    public int execute(Bundle data) {
        if (mCategoryMap.size() == 0) {
            return -1;
        }
        // Takes the first category in insertion order; for example, with services recorded as "a"
        // then "b", the call goes to "a".
        String category = mCategoryMap.values().iterator().next();
        return execute(category, data);
    }

    private void bindService(ComponentName componentName) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // The category, possibly null, and the action are passed to the service as intent extras.
        intent.putExtra("category", mCategoryMap.get(componentName));
        intent.putExtra("action", KEY_ACTION);
        try {
            // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
            // in mServiceConnection.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "startService failed", e);
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The category is taken from the map filled before binding; it is final so the
            // anonymous callback below can tag every event with it.
            final String category = mCategoryMap.get(name);
            ScannerInterface scannerInterface = ScannerInterface.Stub.asInterface(service);
            mInterfaceMap.put(category, scannerInterface);
            try {
                ScannerCallback.Stub callback = new ScannerCallback.Stub() {
                    @Override
                    public void onScanSuccess(String data, String symbology) {
                        // mCallback is read when each event arrives, so events that come after
                        // unbind has cleared it are dropped.
                        if (mCallback != null) {
                            mCallback.onScanSuccess(category, data, symbology);
                        }
                    }

                    @Override
                    public void onScanFailure(String reason) {
                        if (mCallback != null) {
                            mCallback.onScanFailure(category, reason);
                        }
                    }
                };
                // register runs before the pair is recorded and before onBind. If it throws, the
                // interface stays in mInterfaceMap with no callback recorded and no onBind sent.
                scannerInterface.register(callback);
                mCallbackList.add(new Pair<ScannerInterface, ScannerCallback.Stub>(scannerInterface, callback));
                if (mCallback != null) {
                    mCallback.onBind(category);
                }
            } catch (Exception e) {
                Log.e(TAG, "registerListener failed " + name.toShortString(), e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Binds again to the same component.
            bindService(name);
        }
    };

    public interface Callback {
        void onBind(String category);

        void onUnbind(String category);

        void onScanSuccess(String category, String data, String symbology);

        void onScanFailure(String category, String reason);
    }
}
