/*
 * Binds every service that answers the keyboard intent action and relays its key-down, key-up and
 * report events to one Callback, each tagged with the service's category. Unlike a mode-filtered
 * manager, it applies no category filter and watches no settings. bind records
 * component-to-category entries in mCategoryMap before binding. onServiceConnected stores the
 * remote interface in mInterfaceMap and the registered stub in mCallbackList, which execute, query
 * and unbind then use. A package receiver registered by bind binds services from newly installed
 * packages and discards state for removed ones.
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

public class KeyboardManager {
	private static final String TAG = "IOHub:KeyboardManager";

	/**
	 * Resolves candidate services and is passed to each bound service as the "action" extra.
	 */
	private static final String KEY_ACTION = "com.alipay.iot.iohub.KEYBOARD";

	/**
	 * Every method receives the category of the reporting service; onBind follows successful
	 * registration, onUnbind follows unbind or removal of the provider package.
	 */
	public interface Callback {
		void onKeyDown(String category, int keyValue);
		void onKeyUp(String category, int keyValue);
		void report(String category, Bundle bundle);

		void onBind(String category);
		void onUnbind(String category);
	}

	private static KeyboardManager sInstance;

	private final Context mContext;
	private Callback mCallback;

	/**
	 * Holds each interface with the stub registered on it, so unbind can unregister that same
	 * stub.
	 */
	private List<Pair<KeyboardInterface, KeyboardCallback.Stub>> mCallbackList = new ArrayList<>();

	/**
	 * Only the first call's context is used; later calls return the existing instance.
	 */
	public static KeyboardManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (KeyboardManager.class) {
				if (sInstance == null) {
					sInstance = new KeyboardManager(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Stores the context only; no services are bound until bind is called.
	 */
	private KeyboardManager(Context context) {
		mContext = context;
	}

	/**
	 * Insertion order makes the earliest discovered category the one used by execute(Bundle) and
	 * query(String).
	 */
	private Map<ComponentName, String> mCategoryMap = new LinkedHashMap<>();
	/**
	 * A HashMap, so a service without a category is stored under the null key.
	 */
	private Map<String, KeyboardInterface> mInterfaceMap = new HashMap<>();

	public List<String> getCategoryList() {
		List<String> list = new ArrayList<>();

		for (String category : mCategoryMap.values()) {
			list.add(category);
		}

		return list;
	}

	/**
	 * Supplies a callback whose methods do nothing, so binding still happens when the caller needs
	 * no events; bind(null) would return early.
	 */
	public void bind() {
		bind(new Callback() {
			@Override
			public void onKeyDown(String category, int keyValue) {
			}

			@Override
			public void onKeyUp(String category, int keyValue) {
			}

			@Override
			public void report(String category, Bundle bundle) {
			}

			@Override
			public void onBind(String category) {
			}

			@Override
			public void onUnbind(String category) {
			}
		});
	}

	/**
	 * A null callback clears mCallback and returns without binding or registering the receiver.
	 */
	public void bind(Callback callback) {
		mCallback = callback;
		if (callback == null) {
			return;
		}

		PackageManager pm = mContext.getPackageManager();
		Intent queryIntent = new Intent(KEY_ACTION);
		List<ResolveInfo> services = pm.queryIntentServices(queryIntent, 0);
		// No break, so every resolved service is bound, not just the first.
		for (ResolveInfo info : services) {
			try {
				String pkgName = info.serviceInfo.packageName;
				String className = info.serviceInfo.name;
				ComponentName serviceName = new ComponentName(pkgName, className);

				ServiceInfo serviceInfo = pm.getServiceInfo(serviceName, PackageManager.GET_META_DATA);
				String category = serviceInfo.metaData.getString("category");
				// A service without a category still reaches bindService; it gets a null category
				// extra and no map entry.
				if (category != null) {
					mCategoryMap.put(serviceName, category);
				}

				bindService(serviceName);
			} catch (Exception e) {
				// no op
			}
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		// Registered on each non-null bind call; unbind unregisters it.
		mContext.registerReceiver(mPackageChangeReceiver, intentFilter);
	}

	private BroadcastReceiver mPackageChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// For package broadcasts, the scheme-specific part of the "package:" URI is the
				// package name.
				String packageName = intent.getData().getEncodedSchemeSpecificPart();

				if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
					Intent queryIntent = new Intent(KEY_ACTION);
					// Limits discovery to the package that was just installed.
					queryIntent.setPackage(packageName);

					List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(queryIntent, 0);
					for (ResolveInfo info : services) {
						try {
							String pkgName = info.serviceInfo.packageName;
							String className = info.serviceInfo.name;
							ComponentName serviceName = new ComponentName(pkgName, className);

							ServiceInfo serviceInfo = mContext.getPackageManager().getServiceInfo(serviceName, PackageManager.GET_META_DATA);
							String category = serviceInfo.metaData.getString("category");
							if (category != null) {
								mCategoryMap.put(serviceName, category);
							}
							bindService(serviceName);
						} catch (Exception e) {
							// no op
						}
					}
				} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
					// An explicit iterator allows removal of entries during the walk.
					Iterator<Map.Entry<ComponentName, String>> iterator = mCategoryMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<ComponentName, String> entry = iterator.next();
						ComponentName name = entry.getKey();
						if (packageName.equals(name.getPackageName())) {
							String category = entry.getValue();
                            KeyboardInterface keyboardInterface = mInterfaceMap.get(category);
                            if (keyboardInterface != null) {
								for (Pair<KeyboardInterface, KeyboardCallback.Stub> pair : mCallbackList) {
									// Matched by identity; the break right after removal keeps the
									// for-each from advancing over the changed list.
									if (pair.first == keyboardInterface) {
										mCallbackList.remove(pair);
										break;
									}
								}
                                // Unlike the callback-list cleanup, this removal runs only when an
                                // interface was connected for the category.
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
	 * Unregisters every stored stub, clears interfaces, unbinds the shared connection and
	 * receiver, then reports onUnbind per category. mCategoryMap is left as it is, so
	 * getCategoryList still returns the old categories afterwards.
	 */
	public void unbind() {
		for (Pair<KeyboardInterface, KeyboardCallback.Stub> callback : mCallbackList) {
			try {
				callback.first.unregister(callback.second);
			} catch (Exception e) {
				Log.e(TAG, "unregister error", e);
			}
		}
		mCallbackList.clear();
		mInterfaceMap.clear();

		try {
			// Shared try: an exception from unbindService skips unregisterReceiver.
			mContext.unbindService(mServiceConnection);
			mContext.unregisterReceiver(mPackageChangeReceiver);
		} catch (Exception e) {
			// no op
		}

		if (mCallback != null) {
			for (String category : mCategoryMap.values()) {
				mCallback.onUnbind(category);
			}

			// Later stub events find mCallback null and are dropped.
			mCallback = null;
		}
	}

	/**
	 * Returns -1 when no interface is connected for the category or a RemoteException occurs;
	 * other exceptions are not caught here.
	 */
	public int execute(String category, Bundle extras) {
		Log.i(TAG, "execute category " + category + ", extras " + extras);
		KeyboardInterface keyboardInterface = mInterfaceMap.get(category);
		int success = -1;
		if (keyboardInterface != null) {
			try {
				success = keyboardInterface.execute(extras);
			} catch (RemoteException e) {
				Log.e(TAG, "execute error", e);
			}
		}
		return success;
	}

	/**
	 * Returns the service's answer, or null when no interface is connected or the remote call
	 * fails.
	 */
	public String query(String category, String key) {
		Log.i(TAG, "query " + category + ":" + key);
		KeyboardInterface keyboardInterface = mInterfaceMap.get(category);
		if (keyboardInterface != null) {
			try {
				return keyboardInterface.query(key);
			} catch (RemoteException e) {
				Log.e(TAG, "execute error", e);
			}
		}
		return null;
	}

	public int execute(Bundle extras) {
		if (mCategoryMap.size() == 0) {
			return -1;
		}

		// Targets the first category in insertion order.
		return execute(mCategoryMap.values().iterator().next(), extras);
	}

	public String query(String key) {
		if (mCategoryMap.size() == 0) {
			Log.d(TAG, "query " + key + ", category map is empty");
			return null;
		}

		// Targets the first category in insertion order; an empty map logs and returns null.
		return query(mCategoryMap.values().iterator().next(), key);
	}

	private void bindService(ComponentName name) {
		Intent serviceIntent = new Intent();
		serviceIntent.setComponent(name);
		// Null when the component was bound without a category entry.
		serviceIntent.putExtra("category", mCategoryMap.get(name));
		serviceIntent.putExtra("action", KEY_ACTION);

		try {
			// BIND_AUTO_CREATE starts the service if needed; connection events go to
			// mServiceConnection.
			mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.e(TAG, "startService failed", e);
		}
	}

	/**
	 * One connection is shared by all bound components, told apart by ComponentName.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(final ComponentName name, IBinder binder) {
			final String category = mCategoryMap.get(name);
			final KeyboardInterface keyboardInterface = KeyboardInterface.Stub.asInterface(binder);
			// Stored before register, so the interface is usable by execute and query even if
			// registration throws.
			mInterfaceMap.put(category, keyboardInterface);

			try {
				// The stub captures this service's category and rechecks mCallback on each event,
				// since unbind may have cleared it.
				KeyboardCallback.Stub callback = new KeyboardCallback.Stub() {
					@Override
					public void onKeyDown(int keyValue) throws RemoteException {
						if (mCallback != null) {
							mCallback.onKeyDown(category, keyValue);
						}
					}

					@Override
					public void onKeyUp(int keyValue) throws RemoteException {
						if (mCallback != null) {
							mCallback.onKeyUp(category, keyValue);
						}
					}

					@Override
					public void report(Bundle extras) throws RemoteException {
						if (mCallback != null) {
							mCallback.report(category, extras);
						}
					}
				};
				keyboardInterface.register(callback);
				mCallbackList.add(new Pair<>(keyboardInterface, callback));
				if (mCallback != null) {
					mCallback.onBind(category);
				}

				// When the remote process dies, the same component is bound again.
				binder.linkToDeath(new IBinder.DeathRecipient() {
					@Override
					public void binderDied() {
						bindService(name);
					}
				}, 0);
			} catch (Exception e) {
				// After a failed register, the interface stays in mInterfaceMap without a matching
				// pair in mCallbackList.
				Log.e(TAG, "registerListener failed " + name.toShortString(), e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "onServiceDisconnected " + name);
			Log.d(TAG, "category " + mCategoryMap.get(name));
			// Rebinds the component; onServiceConnected then registers a new stub.
			bindService(name);
		}
	};
}
