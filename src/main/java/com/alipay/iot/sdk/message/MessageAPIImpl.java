/*
 * Connects to an external message service through a bound Android service, keeps per-key callbacks
 * registered with it, and passes each incoming message to the callbacks for its key. `initialize`
 * stores the context, checks that the service is installed and watches package changes, then
 * starts `reconnectTask`, which reposts itself every 150 seconds and binds whenever no interface
 * is held. Local registrations live in two places: `listCallback` holds every key and callback
 * pair, and `registerInfoMap` holds one binder stub and cookie per key. Once connected,
 * `checkNeedToRegisterCallback` registers each key whose cookie is 0, and a disconnect resets the
 * cookies so the next connection registers them again. `finallize` stops the retries, unbinds and
 * clears both collections.
 */
package com.alipay.iot.sdk.message;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.alipay.iot.service.message.IMessageComeCallback;
import com.alipay.iot.service.message.IMessageInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageAPIImpl implements MessageAPI {
	private final static String TAG = "sdk_message";

	private Context context;
	private IMessageInterface messageInterface = null;
	/**
	 * Every reconnect attempt is posted to the main looper, so attempts run one after another on
	 * that thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A cookie of 0 means the key is not registered with the current connection. Multi-step work
	 * locks the map itself, because the synchronized wrapper only guards single calls.
	 */
	Map<String, RegisterInfo> registerInfoMap = Collections.synchronizedMap(new HashMap<String, RegisterInfo>());
	/**
	 * Pairs are kept in registration order, and one key may hold several callbacks.
	 */
	List<CallbackInfo> listCallback = Collections.synchronizedList(new ArrayList<CallbackInfo>());
	boolean msgServiceExist = false;
	private BroadcastReceiver packageReceiver;
	/**
	 * Set to true before `bindService` is called, so `finallize` unbinds even if the bind did not
	 * complete.
	 */
	private boolean serviceBound = false;

	@Override
	public void initialize(Context context, String userId) {
		// Any receiver from an earlier `initialize` is removed before the context is replaced, so
		// it is unregistered from the context it was registered with.
		unregisterPackageReceiver();
		this.context = context;
		checkServiceExist();
		observePackageChanged();
		// The first attempt runs on the main thread after this call returns. Each run then
		// schedules the next one.
		mainHandler.post(reconnectTask);
	}

	@Override
	public void finallize() {
		// Retries are removed first, so that no pending attempt rebinds after teardown.
		mainHandler.removeCallbacks(reconnectTask);
		unregisterPackageReceiver();
		if (serviceBound) {
			serviceBound = false;
			try {
				context.unbindService(mServiceConnection);
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}
		}

		messageInterface = null;
		registerInfoMap.clear();
		listCallback.clear();
	}

	private void unregisterPackageReceiver() {
		if (packageReceiver != null && context != null) {
			context.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	/**
	 * Returns false without changing `msgServiceExist` when there is no context. Otherwise the
	 * cached flag is updated from the package manager query.
	 */
	private boolean checkServiceExist() {
		if (context == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent();
		intent.setAction("com.alipay.iot.service.message");
		intent.setPackage("com.alipay.iot.service");
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, PackageManager.MATCH_ALL);
		msgServiceExist = resolveInfo != null && !resolveInfo.isEmpty();
		Log.d(TAG, "service exist = " + msgServiceExist);
		return msgServiceExist;
	}

	private void observePackageChanged() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addDataScheme("package");
		packageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only a change from absent to present reconnects at once. For example, installing
				// the service package after `initialize` binds immediately instead of waiting up
				// to 150 seconds. A removal only clears the flag.
				boolean oldServiceExist = msgServiceExist;
				checkServiceExist();
				if (!oldServiceExist && msgServiceExist) {
					mainHandler.removeCallbacks(reconnectTask);
					mainHandler.post(reconnectTask);
				}
			}
		};
		context.registerReceiver(packageReceiver, filter);
	}

	@Override
	public boolean reportMessageConsume(String messageId, String key, boolean success, String errCode, String errMsg) {
		try {
			// When not connected, this schedules an immediate reconnect and returns false. The
			// report is not queued, so the caller has to repeat it.
			if (null == messageInterface) {
				mainHandler.removeCallbacks(reconnectTask);
				mainHandler.post(reconnectTask);
				return false;
			}

			Log.d(TAG, "reportMessageConsume, messageId = " + messageId + ", success = " + success + ", errCode = " + errCode + ", errMsg = " + errMsg);
			messageInterface.reportMessageConsume(messageId, key, success, errCode, errMsg);
			return true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		}
	}

	@Override
	public void registerMessageNotification(String key, MessageComeCallback callback) {
		if (key == null || callback == null) {
			Log.d(TAG, "key == null || callback == null");
			return;
		}

		// The pair is stored locally before the service registration, so it is in place when that
		// registration succeeds later.
		saveKeyAndCallback(key, callback);
		synchronized (registerInfoMap) {
			// The service gets one stub per key. A second callback on the same key reuses that
			// stub and receives messages through the fan-out in `newCallack`.
			if (!registerInfoMap.containsKey(key)) {
				RegisterInfo info = new RegisterInfo(newCallack(), 0);
				registerInfoMap.put(key, info);
				Log.d(TAG, "registerMessageNotification add RegisterInfo");
			} else {
				Log.d(TAG, "registerInfoMap.containsKey");
			}
		}
		checkNeedToRegisterCallback();
	}

	@Override
	public void unregisterMessageNotification(String key, MessageComeCallback callback) {
		// Only the local pair is removed. The key's stub stays in `registerInfoMap` and stays
		// registered with the service.
		synchronized (listCallback) {
			for(CallbackInfo info : listCallback) {
				if(key.equals(info.key) && info.callback == callback) {
					listCallback.remove(info);
					break;
				}
			}
		}
	}

    private IMessageComeCallback.Stub newCallack() {
		return new IMessageComeCallback.Stub() {
			@Override
			public void onMessageCome(final String messageId, final String key, final long cookie, final String content) throws RemoteException {
				synchronized (listCallback) {
					// The loop iterates over a copy, and the lock is reentrant. A callback that
					// registers or unregisters on this thread therefore does not disturb the loop.
					for(CallbackInfo info : new ArrayList<CallbackInfo>(listCallback)) {
						if(key.equals(info.key)) {
							info.callback.onMessageCome(messageId, key, cookie, content);
						}
					}
				}
			}
		};
	}

	private void saveKeyAndCallback(String key, MessageComeCallback callback) {
		synchronized (listCallback) {
			for(CallbackInfo info : listCallback) {
				if(key.equals(info.key) && info.callback == callback) {
					Log.d(TAG, "has register, no need to register again,  key = "
							+ key + ", callback = " + callback);
					return;
				}
			}

			listCallback.add(new CallbackInfo(key, callback));
		}
	}

	private void checkNeedToRegisterCallback() {
		Log.d(TAG, "checkNeedToRegisterCallback");

		// Not connected yet, so a bind is triggered instead. `onServiceConnected` calls this
		// method again once the interface is available.
		if (messageInterface == null) {
			Log.d(TAG, "configInterface == null");
			mainHandler.removeCallbacks(reconnectTask);
			mainHandler.post(reconnectTask);
			return;
		}
		synchronized (registerInfoMap) {
			Iterator<Map.Entry<String, RegisterInfo>> iterator = registerInfoMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, RegisterInfo> entry = iterator.next();
				String key = entry.getKey();
				RegisterInfo registerInfo = entry.getValue();
				// Skipping non-zero cookies makes repeated calls harmless. A registration that
				// throws leaves the cookie at 0, so a later call retries it.
				if (registerInfo.cookieReal != 0) {
					Log.d(TAG, "registerInfo.cookieReal != 0");
					continue;
				}

				try {
					registerInfo.cookieReal = messageInterface.registerMessageNotification(key, registerInfo.callback);
					Log.d(TAG, "registerMessageNotification registerInfo.cookieReal = " + registerInfo.cookieReal);
				} catch (Exception e) {
					Log.d(TAG, "Exception = " + e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "onServiceConnected");
			messageInterface = IMessageInterface.Stub.asInterface(service);
			// Registers every key that was added while no connection was held.
			checkNeedToRegisterCallback();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "onServiceDisconnected");
			messageInterface = null;
			synchronized (registerInfoMap) {
				Iterator<Map.Entry<String, RegisterInfo>> iterator = registerInfoMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, RegisterInfo> entry = iterator.next();
					RegisterInfo registerInfo = entry.getValue();
					// Resetting every cookie to 0 makes the next `onServiceConnected` register
					// each key again.
					registerInfo.cookieReal = 0;
				}
			}
			// Rebinds at once rather than waiting for the timer. `bindConfigService` returns early
			// if the service package is gone.
			bindConfigService();
		}
	};

	private void bindConfigService() {
		// Does nothing while connected or while the service is not installed, so most timer runs
		// return here.
		if (messageInterface != null) {
			return;
		}

		if (!checkServiceExist()) {
			return;
		}

		Log.d(TAG, "bindConfigService");
		Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.message");
        intent.setPackage("com.alipay.iot.service");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			serviceBound = true;
			context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			e.printStackTrace();
		}
	}

	static class RegisterInfo {
		public IMessageComeCallback.Stub callback;
		public Integer cookieReal;

		public RegisterInfo(IMessageComeCallback.Stub callback, Integer cookieReal) {
			this.callback = callback;
			this.cookieReal = cookieReal;
		}
	}

	static class CallbackInfo {
		public String key;
		public MessageComeCallback callback;

		public CallbackInfo(String key, MessageComeCallback callback) {
			this.key = key;
			this.callback = callback;
		}
	}

	private Runnable reconnectTask = new Runnable() {
		@Override
		public void run() {
			// The next run is queued before binding, so the loop keeps going every 150 × 1000 =
			// 150000 ms until `finallize` removes it. Callers remove pending copies before
			// posting, which keeps only one copy queued.
			mainHandler.postDelayed(reconnectTask, 150 * 1000);
			bindConfigService();
		}
	};
}
