/*
 * Finds services that answer the HID intent action and binds only one whose manifest meta-data
 * "category" equals the current HID mode. Its reports reach the caller's Callback, tagged with
 * that category. bind fills mCategoryMap (component to category) before binding, and
 * onServiceConnected fills mInterfaceMap (category to remote interface) and mCallbackList
 * (interface plus registered stub). execute, getStatus and unbind all read these maps. A settings
 * ContentObserver reruns unbind then bind when the "hid_mode" value changes, and a package
 * receiver binds matching services from newly installed packages and drops state for removed ones.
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
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HIDManager {
	private static final String TAG = "IOHub:HIDManager";

	/**
	 * Used both to resolve candidate services and as the "action" extra in each bind intent.
	 */
	private static final String KEY_ACTION = "com.alipay.iot.iohub.HID";
	/**
	 * Each call carries the category of the service that caused it; onBind follows a successful
	 * register, onUnbind follows unbind or removal of the provider package.
	 */
	public interface Callback {
		void report(String category, Bundle bundle);
		void onBind(String category);
		void onUnbind(String category);
	}

	/**
	 * Set once under the class lock in getInstance.
	 */
	private static HIDManager sInstance;

	private final Context mContext;
	private Callback mCallback;
	/**
	 * Only services whose "category" meta-data equals this string are bound; it is updated by the
	 * settings observer.
	 */
	private String mHidMode;

	/**
	 * Keeps the exact stub registered on each interface so unbind can hand the same object back to
	 * unregister.
	 */
	private List<Pair<HIDInterface, HIDCallback.Stub>> mCallbackList = new ArrayList<>();

	private ContentObserver mContentObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			String hidMode = IoTSettings.getInstance(mContext).query("hid_mode");
			if (!TextUtils.equals(hidMode, mHidMode)) {
				Log.i(TAG, "Hid mode changed from " + mHidMode + " to " + hidMode);
				// Captured before unbind because unbind sets mCallback to null; the same callback
				// is then passed back to bind.
				Callback callback = mCallback;
				// Updated before bind so the new bind filters services against the new mode.
				mHidMode = hidMode;
				unbind();
				bind(callback);
			}
		}
	};

	/**
	 * The context is used only by the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static HIDManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (HIDManager.class) {
				if (sInstance == null) {
					sInstance = new HIDManager(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Stops watching the mode setting only; bindings and the package receiver stay in place until
	 * unbind.
	 */
	public void destroy() {
		IoTSettings.getInstance(mContext).unregister(mContentObserver);
	}

	private HIDManager(Context context) {
		mContext = context;
		// Read once here; later changes reach mHidMode only through the observer.
		mHidMode = IoTSettings.getInstance(context).getHidMode();
		IoTSettings.getInstance(context).register(mContentObserver);
	}

	/**
	 * Insertion order decides which category execute(Bundle) and getStatus treat as first.
	 */
	private Map<ComponentName, String> mCategoryMap = new LinkedHashMap<>();
	/**
	 * Keyed by category, so two components with the same category share one slot and the last to
	 * connect wins.
	 */
	private Map<String, HIDInterface> mInterfaceMap = new HashMap<>();

	/**
	 * Returns a fresh list, so callers can change it without touching the map.
	 */
	public List<String> getCategoryList() {
		List<String> list = new ArrayList<>();

		for (String category : mCategoryMap.values()) {
			list.add(category);
		}

		return list;
	}

	/**
	 * A null callback only clears mCallback and returns, without querying services or registering
	 * the receiver.
	 */
	public void bind(Callback callback) {
		mCallback = callback;
		if (callback == null) {
			return;
		}

		// Only bind first one.
		PackageManager pm = mContext.getPackageManager();
		Intent queryIntent = new Intent(KEY_ACTION);
		List<ResolveInfo> services = pm.queryIntentServices(queryIntent, 0);
		for (ResolveInfo info : services) {
			try {
				String pkgName = info.serviceInfo.packageName;
				String className = info.serviceInfo.name;
				ComponentName serviceName = new ComponentName(pkgName, className);

				ServiceInfo serviceInfo = pm.getServiceInfo(serviceName, PackageManager.GET_META_DATA);
				// When the service declares no meta-data, metaData is null, the call throws, and
				// the catch below skips that service.
				String category = serviceInfo.metaData.getString("category");

				Log.i(TAG, "hidMode: " + mHidMode + ", category: " + category);
				// For example, with mode "scanner", a service of category "printer" or with no
				// category is skipped and the loop moves on.
				if (TextUtils.isEmpty(category) || !TextUtils.equals(mHidMode, category)) {
					continue;
				}

				// Must precede bindService, which copies the category into the intent, and
				// onServiceConnected, which looks it up here.
				mCategoryMap.put(serviceName, category);
				Log.i(TAG, "bind " + pkgName + "/" + className + " with category " + category);
				bindService(serviceName);
			} catch (Exception e) {
				Log.e(TAG, "bind", e);
				continue;
			}
			// Reached only after a match was bound, so each call binds at most one service;
			// skipped or failing entries fall through to the next one.
			break;
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		mContext.registerReceiver(mPackageChangeReceiver, intentFilter);
	}

	private BroadcastReceiver mPackageChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is
				// the package name.
				String packageName = intent.getData().getEncodedSchemeSpecificPart();

				if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
					Intent queryIntent = new Intent(KEY_ACTION);
					queryIntent.setPackage(packageName);

					List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(queryIntent, 0);
					for (ResolveInfo info : services) {
						try {
							String pkgName = info.serviceInfo.packageName;
							String className = info.serviceInfo.name;
							ComponentName serviceName = new ComponentName(pkgName, className);

							ServiceInfo serviceInfo = mContext.getPackageManager().getServiceInfo(serviceName, PackageManager.GET_META_DATA);
							String category = serviceInfo.metaData.getString("category");

							// Same filter as in bind, but without a break, so every matching
							// service in the new package is bound.
							if (!TextUtils.isEmpty(category) && TextUtils.equals(mHidMode, category)) {
								mCategoryMap.put(serviceName, category);
								bindService(serviceName);
							}
						} catch (Exception e) {
							// no op
						}
					}
				} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
					// An explicit iterator lets entries be removed while the map is walked.
					Iterator<Map.Entry<ComponentName, String>> iterator = mCategoryMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<ComponentName, String> entry = iterator.next();
						ComponentName name = entry.getKey();
						String category = entry.getValue();
						if (packageName.equals(name.getPackageName())) {
							// 如果服务提供方删除应用包，就执行取消绑定逻辑
							HIDInterface hidInterface = mInterfaceMap.get(category);
							if (hidInterface != null) {
								for (Pair<HIDInterface, HIDCallback.Stub> pair : mCallbackList) {
									// Matched by identity; the pair is dropped without calling
									// unregister.
									if (pair.first == hidInterface) {
										// Breaking right after the removal keeps the for-each from
										// advancing over the changed list.
										mCallbackList.remove(pair);
										break;
									}
								}
							}
							mInterfaceMap.remove(category);

							// 从map中移除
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
	 * Unregisters every stub and clears the interface state. It then unbinds the shared connection
	 * and drops the receiver, reports onUnbind for each known category, and finally forgets the
	 * callback and categories.
	 */
	public void unbind() {
		for (Pair<HIDInterface, HIDCallback.Stub> callback : mCallbackList) {
			try {
				callback.first.unregister(callback.second);
			} catch (Exception e) {
				Log.e(TAG, "unregister error", e);
			}
		}
		mCallbackList.clear();
		mInterfaceMap.clear();
		try {
			// Both calls share one try, so if unbindService throws, the receiver is not
			// unregistered in this pass.
			mContext.unbindService(mServiceConnection);
			mContext.unregisterReceiver(mPackageChangeReceiver);
		} catch (Exception e) {
		}

		// Runs before mCategoryMap is cleared because it walks the map's values.
		if (mCallback != null) {
			for (String category : mCategoryMap.values()) {
				mCallback.onUnbind(category);
			}
			mCallback = null;
		}
		mCategoryMap.clear();
	}

	/**
	 * Returns the service's own result, -1 when no interface is connected for the category or a
	 * RemoteException occurs, and -2 for any other exception.
	 */
	public int execute(String category, Bundle extras) {
		Log.i(TAG, "execute " + category + "/" + extras);
		HIDInterface hidInterface = mInterfaceMap.get(category);
		int success = -1;
		if (hidInterface != null) {
			try {
				success = hidInterface.execute(extras);
			} catch (RemoteException e) {
				Log.e(TAG, "execute error", e);
			} catch (Exception e) {
				Log.e(TAG, "execute error", e);
				success = -2;
			}
		}
		return success;
	}

	public int execute(Bundle extras) {
		if (mCategoryMap.size() == 0) {
			return -1;
		}

		// Uses the first category in insertion order; with one bound service, that is the only
		// one.
		return execute(mCategoryMap.values().iterator().next(), extras);
	}

	/**
	 * Returns -1 when nothing is known, nothing is connected for the first category, or the remote
	 * call fails.
	 */
	public int getStatus() {
		if (mCategoryMap.size() == 0) {
			return -1;
		}

		int ret = -1;
		HIDInterface hidInterface = mInterfaceMap.get(mCategoryMap.values().iterator().next());
		if (hidInterface != null) {
			try {
				ret = hidInterface.getStatus();
			} catch (RemoteException e) {
				Log.e(TAG, "getStatus error", e);
			}
		}

		return ret;
	}

	private void bindService(ComponentName name) {
		Intent serviceIntent = new Intent();
		serviceIntent.setComponent(name);
		// The category extra is null when the component has no entry in mCategoryMap.
		serviceIntent.putExtra("category", mCategoryMap.get(name));
		serviceIntent.putExtra("action", KEY_ACTION);

		try {
			// BIND_AUTO_CREATE creates the service if it is not running; results arrive in
			// mServiceConnection.
			mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.e(TAG, "startService failed", e);
		}
	}

	/**
	 * One connection object is shared by every bound component; the ComponentName argument tells
	 * them apart.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(final ComponentName name, IBinder binder) {
			final String category = mCategoryMap.get(name);
			final HIDInterface hidInterface = HIDInterface.Stub.asInterface(binder);
			// Stored before registering, so execute works with this interface even when register
			// below throws.
			mInterfaceMap.put(category, hidInterface);

			try {
				// The stub captures this connection's category and rechecks mCallback on each
				// report, because unbind may have cleared it.
				HIDCallback.Stub callback = new HIDCallback.Stub() {
					@Override
					public void report(Bundle extras) throws RemoteException {
						if (mCallback != null) {
							mCallback.report(category, extras);
						}
					}
				};
				// If register or linkToDeath throws, the interface stays in mInterfaceMap; if
				// register itself throws, no pair is added.
				hidInterface.register(callback);
				mCallbackList.add(Pair.create(hidInterface, callback));
				if (mCallback != null) {
					mCallback.onBind(category);
				}

				// 接收binder死亡回调
				binder.linkToDeath(new IBinder.DeathRecipient() {
					@Override
					public void binderDied() {
						// 如果binder已死亡，就尝试重新绑定服务
						bindService(name);
					}
				}, 0);
			} catch (Exception e) {
				Log.e(TAG, "registerListener failed " + name.toShortString(), e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Rebinds the same component, so the category entry in mCategoryMap is reused.
			bindService(name);
		}
	};
}
