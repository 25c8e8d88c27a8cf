/*
 * Reads and writes scanner settings kept by an external content provider at one fixed URI, through
 * a single lazily created instance. query first probes that the provider can be acquired, then
 * returns the value column of the first row for a key. put reuses query to skip unchanged values
 * and otherwise sends an update carrying the key and value. Observers registered here hear about
 * changes to the URI and its descendants.
 */
package com.alipay.iot.iohub;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class IoTSettings {

	private static final String TAG = "IoTSettings";

	/**
	 * 扫码枪连接模式
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface HidMode {}

	/**
	 * Candidate values for setHidMode; HidMode has source retention only, so any string still
	 * compiles and is sent.
	 */
	public static final String USB_HID = "usb";
	public static final String SERIAL_HID = "serial";
	public static final String BOX_HID = "usbbox";
	public static final String HQ_HID = "hqoti";
	public static final String BLE_HID = "bluetooth";

	private static final String IOT_SETTINGS_PACKAGE = "com.alipay.iot.settings";
	private static final Uri IOT_SETTINGS_URI = Uri.parse("content://com.alipay.iot.settings.SettingsProvider/preferences");

	private static final String COLUMN_KEY = "key";
	private static final String COLUMN_VALUE = "value";

	private static IoTSettings sInstance;

	private ContentResolver mContentResolver;
	/**
	 * Holds the last value put for each key whose update returned zero or more.
	 */
	private HashMap<String,String> mRecords = new HashMap<>();

	private IoTSettings(Context context) {
		mContentResolver = context.getContentResolver();
		// Lets the settings package write through this URI on behalf of the caller's context.
		context.grantUriPermission(
			IOT_SETTINGS_PACKAGE,
			IOT_SETTINGS_URI,
			Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	}

	public static IoTSettings getInstance(Context context) {
		// The first caller's context builds the instance; contexts passed on later calls are
		// ignored.
		if(sInstance == null) {
			synchronized (IoTSettings.class) {
				if(sInstance == null) {
					sInstance = new IoTSettings(context);
				}
			}
		}
		return sInstance;
	}

	public void register(ContentObserver observer) {
		mContentResolver.registerContentObserver(IOT_SETTINGS_URI, true, observer);
	}

	public void unregister(ContentObserver observer) {
		mContentResolver.unregisterContentObserver(observer);
	}

	public String getHidMode() {
		return query("hid_mode");
	}

	public boolean isBleKeyboardEnabled() {
		// parseBoolean yields false for null, so a missing provider or key reads as disabled.
		return Boolean.parseBoolean(query("ble_keyboard_enabled"));
	}

	public int setBarCodePrefix(String prefix) {
		return put("barcode_prefix", prefix);
	}

	public int setBarCodePostfix(String postfix) {
		return put("enter_mode", postfix);
	}

	public int setHidInterval(int value) {
		return put("interval", String.valueOf(value));
	}

	public int setHidMode(@HidMode String hidMode) {
		return put("hid_mode", hidMode);
	}

	public String query(String key) {
		if(!isContentProviderAvailable()) {
			return null;
		}

		String[] projections = new String[]{COLUMN_KEY, COLUMN_VALUE};
		String[] selectionArgs = new String[]{key};
		// The key goes only in the selection arguments with a null selection, and only the first
		// returned row is read.
		Cursor cursor = mContentResolver.query(IOT_SETTINGS_URI, projections, null, selectionArgs, null, null);
		if(cursor != null && cursor.moveToNext()) {
			String result  = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
			cursor.close();
			return result;
		}
		// Closes a cursor that had no rows; a null cursor or empty result returns null.
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	private boolean isContentProviderAvailable() {
		// Acquiring and releasing at once only probes that the provider exists right now.
		ContentProviderClient providerClient = mContentResolver.acquireContentProviderClient(IOT_SETTINGS_URI);
		if(providerClient != null) {
			providerClient.release();
			return true;
		}
		Log.d(TAG, "IOT_SETTINGS provider unavailable");
		return false;
	}

	/**
	 * 更新key-value的配置,不支持添加
	 *
	 * @param key key字段
	 * @param value 需要更新的值
	 */
	private int put(String key, String value) {
		if(!isContentProviderAvailable()) {
			return 0;
		}
		//值未变不通知更新
		synchronized (this) {
			String oldVal = query(key);
			if (TextUtils.equals(value, oldVal)) {
				Log.d(TAG, "value of " + key + " not changed, ignore");
				return 0;
			}

			Log.d(TAG, "put: " + key + "/" + value);
			ContentValues values = new ContentValues();
			values.put(COLUMN_KEY, key);
			values.put(COLUMN_VALUE, value);

			//更新key:value, 不支持完全insert新的value
			int ret = mContentResolver.update(IOT_SETTINGS_URI, values, null, null);
			if (ret >= 0) {
				mRecords.put(key, value);
			}
			return ret;
		}
	}

}
