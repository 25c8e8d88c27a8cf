/*
 * Collects device identifiers and builds an encoded activation payload for an auth SDK, and also
 * offers dp/px conversion, screen size, keyboard and toast helpers. getActiveDeviceJson drives the
 * identifier path: getSerial tries sources in a fixed order, isSerialValid filters each candidate,
 * and the other getters add the MAC, Bluetooth, IP and cpuinfo values. All toast methods share one
 * static Toast and a global enable flag, so a later call usually updates the text of the toast an
 * earlier call created rather than making a new one. Every member is static and the class cannot
 * be instantiated.
 */
package com.mitator.auth.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitator.auth.bean.AuthActiveDeviceResponse;
import com.mitator.check.imageproc.R;
import com.mitator.check.jni.ImageProc;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class MobileUtils {
    public static final String UNKNOWN = "unknown";
    /**
     * Shared toast reused across show calls; null means the next call must create one with
     * Toast.makeText.
     */
    private static Toast toast;
    /**
     * Global switch read by every show method and by cancelToast; when false those calls do
     * nothing at all.
     */
    private static boolean toastEnabled = true;

    /**
     * Throws so the class stays a static-only holder, even when a caller reaches the private
     * constructor by reflection.
     */
    private MobileUtils() {
        throw new UnsupportedOperationException("不能被实例化");
    }


    /**
     * Reads a hidden system property by calling SystemProperties.get through reflection and
     * returns "default" when the property is missing or the call fails, a value isSerialValid
     * rejects, so the serial chains move on to their next source.
     */
    private static String getSystemProperty(String propName){
        String defV = "default";

        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("get",new Class<?>[] {String.class,String.class});

            // get is static, so the receiver passed to invoke is ignored; defV is returned by the
            // framework when the property is unset.
            Object obj =(Object)getMethod.invoke(SystemProperties,new Object[]{propName,defV});
            String  systemSerial= (String)obj;
            return systemSerial;
        } catch (Exception e) {
            Log.v("mitator","mobile get property exception:"+e.getMessage());
        }
        return defV;
    }

    public static void cancelToast() {
        // When toasts are disabled this does nothing, so a toast shown before controlShow(false)
        // is not cancelled here.
        if (toastEnabled  && toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Only flips the flag; an existing shared toast is kept and is reused once showing is enabled
     * again.
     */
    public static void controlShow(boolean isToastEnabled) {
        toastEnabled = isToastEnabled;
    }

    public static void customToastAll(Context context, CharSequence text, int duration, View toastView, boolean isSetGravity, int gravity, int xOffset, int yOffset, boolean isSetMargin, float horizontalMargin, float verticalMargin) {
        if (toastEnabled) {
            // A custom view always gets a fresh Toast, so the view of the shared toast is never
            // replaced in place.
            if (toast == null || toastView != null) {
                toast = Toast.makeText(context, text, duration);
            } else {
                toast.setText(text);
            }
            if (toastView != null) {
                toast.setView(toastView);
            }
            if (isSetMargin) {
                toast.setMargin(horizontalMargin, verticalMargin);
            }
            if (isSetGravity) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
            toast.show();
            // Dropping the reference after showing a custom-view toast makes the next text-only
            // call build a new toast instead of updating the one whose view was swapped.
            if (toastView != null) {
                toast = null;
            }
        }
    }

    /**
     * Same flow as the CharSequence overload, with the text taken from a string resource.
     */
    public static void customToastAll(Context context, int resId, int duration, View toastView, boolean isSetGravity, int gravity, int xOffset, int yOffset, boolean isSetMargin, float horizontalMargin, float verticalMargin) {
        if (toastEnabled) {
            if (toast == null || toastView != null) {
                toast = Toast.makeText(context, resId, duration);
            } else {
                toast.setText(resId);
            }
            if (toastView != null) {
                toast.setView(toastView);
            }
            if (isSetMargin) {
                toast.setMargin(horizontalMargin, verticalMargin);
            }
            if (isSetGravity) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
            toast.show();
            if (toastView != null) {
                toast = null;
            }
        }
    }

    /**
     * Reuses the shared toast, so its gravity and offsets stay set for later calls that do not
     * pass gravity.
     */
    public static void customToastGravity(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
        if (toastEnabled) {
            if (toast == null) {
                toast = Toast.makeText(context, text, duration);
            } else {
                toast.setText(text);
            }
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }

    public static void customToastView(Context context, CharSequence text, int duration, View toastView) {
        if (toastEnabled) {
            if (toast == null || toastView != null) {
                toast = Toast.makeText(context, text, duration);
            } else {
                toast.setText(text);
            }
            if (toastView != null) {
                toast.setView(toastView);
            }
            toast.show();
            if (toastView != null) {
                toast = null;
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; with density 2.75, 10dp gives
     * 27.5 + 0.5 = 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     * @param dpValue dp值
     * @return px的值
     */
    public static int dp2px(Context context, float dpValue) {
        // applyDimension scales by the same density; the 0.5 offset rounds to the nearest pixel
        // for positive values.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }
    /**
     * Returns code -6202 and no data when no valid serial is found; otherwise code 0 with the JSON
     * payload in data, Base64-encoded, rotated and Base64-encoded again.
     */
    public static AuthActiveDeviceResponse getActiveDeviceJson(Context ctx, String account, String password) {
        AuthActiveDeviceResponse authActiveDeviceResponse = new AuthActiveDeviceResponse();
        String model = android.os.Build.MODEL;
        // First entry of SUPPORTED_ABIS, the ABI the device prefers.
        String cpu = android.os.Build.SUPPORTED_ABIS[0];
        String ID = "SF-BUILD-ID";
        String versionRelease = android.os.Build.VERSION.RELEASE;
        String sdk = android.os.Build.VERSION.SDK;
        String serial= getSerial(ctx);
        // The "Secure.ANDROID_ID" field carries the cpuinfo serial, not the Settings ANDROID_ID
        // that getAndroidId reads.
        String androidId = getCPUSerial();

        // When cpuinfo gives no serial, the fixed "SF-BUILD-ID" text is sent in its place.
        if(UNKNOWN.equals(androidId)){
            androidId = ID;
        }

        String macAddrss = getLocalMac(ctx);
        String bluetoothMac = getBtAddressByReflection();

        String netAddress = getIPAddress();

        // getSerial returns "invalid" when every source fails, and isSerialValid rejects that, so
        // this branch covers the all-sources-failed case.
        if(!isSerialValid(serial)) {
            authActiveDeviceResponse.code = -6202;
            authActiveDeviceResponse.message = ctx.getString(R.string.sf_sdk_msg_invalid_serial)+":"+serial;
            authActiveDeviceResponse.data = null;
            return authActiveDeviceResponse;
        }

        // Values are concatenated into the JSON text as they are; a null identifier, such as a
        // missing Bluetooth address, appears as null inside quotes.
        String json = "{\"Build.MODEL\":\"" + model + "\","
                + "\"Build.CPU_ABI\":\"" + cpu + "\","
                + "\"Build.ID\":\"" + ID + "\","
                + "\"Build.VERSION.RELEASE\":\"" + versionRelease + "\","
                + "\"Build.VERSION.SDK\":\"" + sdk + "\","
                + "\"Build.SERIAL\":\"" + serial + "\","
                + "\"Secure.ANDROID_ID\":\"" + androidId + "\","
                + "\"macAddress\":\"" + macAddrss + "\","
                + "\"bluetoothAddress\":\"" + bluetoothMac + "\","
                + "\"netAddress\":\"" + netAddress + "\","
                + "\"account\":\"" + account + "\","
                + "\"password\":\"" + password + "\"}";

        // Base64.DEFAULT wraps lines and ends with a newline, so that newline is among the
        // characters moved in the next step.
        String retinfo = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
        // 加混淆
        StringBuilder retinfo2 = new StringBuilder(retinfo);
        // Moves the last 19 characters to the front; for "ABCDEFGHIJKLMNOPQRSTUVWXYZ" this gives
        // "HIJKLMNOPQRSTUVWXYZABCDEFG". The JSON is always much longer than 19 characters, so the
        // substring index is never negative.
        String addstr = retinfo2.substring(retinfo2.length() - 19);
        retinfo2.delete(retinfo2.length() - 19, retinfo2.length());
        addstr += retinfo2.toString();
        // The rotated text is encoded a second time, and data holds that result.
        retinfo = Base64.encodeToString(addstr.getBytes(), Base64.DEFAULT);
        authActiveDeviceResponse.code = 0;
        authActiveDeviceResponse.message = "";
        authActiveDeviceResponse.data = retinfo;
        return authActiveDeviceResponse;
    }

    /**
     * Not used by getActiveDeviceJson, which puts the cpuinfo serial in its ANDROID_ID field
     * instead.
     */
    public static String getAndroidId(Context ctx){
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads the private mService field of the default adapter and calls its getAddress method.
     * Returns null on any missing step or exception, including a device with no adapter, where
     * field.get on a null receiver throws.
     */
    public static String getBtAddressByReflection() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Field field = BluetoothAdapter.class.getDeclaredField("mService");
            if (field == null) {
                return null;
            }
            field.setAccessible(true);
            Object bluetoothManagerService = field.get(bluetoothAdapter);
            if (bluetoothManagerService == null) {
                return null;
            }
            Method method = bluetoothManagerService.getClass().getMethod("getAddress");
            if (method == null) {
                return null;
            }
            Object address = method.invoke(bluetoothManagerService);
            if (address != null) {
                return address.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.v("mitator","mobile get bt addr exception:"+e.getMessage());
        }
        return null;
    }
    /**
     * Runs "cat /proc/cpuinfo" and returns the text after the first colon of the first line
     * containing "serial" in any case. A line "Serial : ABC123" gives "ABC123", and a line with no
     * colon is returned whole and trimmed.
     */
    public static String getCPUSerial() {
        String str = "unknown";
        try {
            java.lang.Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            //查找包含serial的行
            for (int i = 1; i < 100; i++) {
                String line = input.readLine();
                if (line != null) {
                    if(line.toLowerCase().contains("serial")){
                        str = line.substring(line.indexOf(":") + 1).trim();
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception ex) {
            Log.v("mitator","mobile get cp id exception:"+ex.getMessage());
        }
        // An empty value after the colon, or no matching line, yields "unknown", which
        // isSerialValid rejects.
        if (TextUtils.isEmpty(str)) {
            return "unknown";
        } else {
            return str;
        }
    }

    /**
     * Uses a shorter chain than getSerial, without the cpuinfo and native steps, and returns "--"
     * rather than "invalid" when nothing passes isSerialValid.
     */
    public static String getDeviceSn(Context context) {

        String serial = null;
        try {
            serial = Build.SERIAL;
            if (isSerialValid(serial)) {
                Log.v("info", "getSerial 1 serial:"+serial);
                return serial;
            }
        } catch (Exception e) {
            // An exception while reading Build.SERIAL ends the search at once, and no later source
            // is tried.
            e.printStackTrace();
            return "--";
        }

        try {
            // Build.getSerial is tried only on API 26 through 29; a failure there, such as a
            // missing permission, is logged and the property lookups follow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
                    serial = Build.getSerial();
                    if (isSerialValid(serial)) {
                        Log.v("info", "getSerial 2 serial:"+serial);
                        return serial;
                    }
                }
            }

        } catch (Throwable e) {
            Log.v("info", "getSerial 2 serial exception:"+e.getMessage());
        }

        try {
            serial = getSystemProperty("ro.boot.serialno");
            if(isSerialValid(serial)){
                Log.v("info", "getSerial 3 serial:"+serial);
                return serial;
            }

            serial = getSystemProperty("ro.serialno");
            if(isSerialValid(serial)){
                Log.v("info", "getSerial 4 serial:"+serial);
                return serial;
            }

            serial = getSystemProperty("sys.serialno");
            if(isSerialValid(serial)){
                Log.v("info", "getSerial 4-2 serial:"+serial);
                return serial;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "--";
    }

    /**
     * Returns the first non-loopback IPv6 address found, uppercased and without its zone suffix;
     * for example "fe80::1%wlan0" becomes "FE80::1". IPv4 addresses are skipped, and "" is
     * returned when none qualifies or enumeration fails.
     */
    public static String getIPAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (Iterator it = interfaces.iterator(); it.hasNext();) {
                NetworkInterface intf = (NetworkInterface)it.next();
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (Iterator it2 = addrs.iterator(); it2.hasNext();) {
                    InetAddress inetAddress = (InetAddress) it2.next();
                    if (!inetAddress.isLoopbackAddress()) {
                        String sAddr = inetAddress.getHostAddress();
                        // A colon marks an IPv6 text form, since IPv4 dotted text never has one.
                        boolean isIPv4 = sAddr.indexOf(':')<0;

                        // only IPv6 addresses are returned
                        if (!isIPv4) {

                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            return delim<0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("mitator","mobile get ip exception:"+e.getMessage());
        }
        return "";
    }

    /**
     * The preset string is returned only when the lookup throws; otherwise the method returns
     * whatever getMacAddress reports, which may be null.
     */
    public static String getLocalMac(Context context){
        String mac = "02:00:00:00:00:00";
        try{
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
        }catch (Throwable e){
            Log.v("mitator","mobile get mac exception:"+e.getMessage());
        }
        return mac;
    }
    /**
     * Both sizes come from the resource display metrics of the given context, in pixels.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Tries the sources in order and returns the first that passes isSerialValid: Build.SERIAL,
     * Build.getSerial on API 26 to 29, the properties ro.boot.serialno, ro.serialno and
     * sys.serialno, the cpuinfo serial, then the native lookup. Returns "invalid" when all fail.
     */
    public static String getSerial(Context context) {
        String serial = null;

        serial = Build.SERIAL;
        if (isSerialValid(serial)) {
            Log.v("info", "getSerial 1 serial:"+serial);
            return serial;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
                    serial = Build.getSerial();
                    if (isSerialValid(serial)) {
                        Log.v("info", "getSerial 2 serial:"+serial);
                        return serial;
                    }
                }
            }

        } catch (Throwable e) {
            Log.v("info", "getSerial 2 serial exception:"+e.getMessage());
        }

        // Unlike getDeviceSn, these steps have no try block; getSystemProperty already catches its
        // own failures and returns "default".
        serial = getSystemProperty("ro.boot.serialno");
        if(isSerialValid(serial)){
            Log.v("info", "getSerial 3 serial:"+serial);
            return serial;
        }

        serial = getSystemProperty("ro.serialno");
        if(isSerialValid(serial)){
            Log.v("info", "getSerial 4 serial:"+serial);
            return serial;
        }


        serial = getSystemProperty("sys.serialno");
        if(isSerialValid(serial)){
            Log.v("info", "getSerial 4-2 serial:"+serial);
            return serial;
        }

        String cpu_id = getCPUSerial();
        if(isSerialValid(cpu_id)){
            Log.v("info", "getSerial 5 serial:"+cpu_id);
            return cpu_id;
        }

        serial = ImageProc.getNativeSerial(context);
        if(isSerialValid(serial)){
            Log.v("info", "getSerial 6 serial:"+serial);
            return serial;
        }

        // This fallback is itself rejected by isSerialValid, which getActiveDeviceJson uses to
        // report the -6202 error.
        return "invalid";
    }


    /**
     * Returns a new random UUID string on each call; the empty initial value is always
     * overwritten.
     */
    public static String getUUID() {
        String uuid = "";
        uuid = UUID.randomUUID().toString();
        return uuid;
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the given view, with no extra flags.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Rejects null, blank text, the placeholder words compared case-insensitively, and anything
     * containing "12345". For example "Unknown" and "A12345B" fail while "R58M123" passes. The
     * word checks run on the untrimmed string, so " unknown" is not caught by them.
     */
    public static boolean isSerialValid(String serial) {
        if(serial != null
                && !TextUtils.isEmpty(serial.trim())
                && !"unknown".equalsIgnoreCase(serial)
                && !"null".equalsIgnoreCase(serial)
                && !"invalid".equalsIgnoreCase(serial)
                && !"default".equalsIgnoreCase(serial)
                && !serial.contains("12345")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * px转换成dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Rounds to the nearest dp; with density 2.75, 28px gives 28 / 2.75 = 10.18, plus 0.5
        // truncates to 10.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5F);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (toastEnabled) {
            // When the shared toast already exists, only its text changes, and the duration of the
            // first call that created it stays in effect.
            if (toast == null) {
                toast = Toast.makeText(context, text, duration);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }

    /**
     * Like show, but the duration applies only if this call creates the toast; an existing one
     * keeps its original duration.
     */
    public static void showLong(Context context, CharSequence text) {
        if (toastEnabled) {
            if (toast == null) {
                toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }

    public static void showShort(Context context, CharSequence text) {
        if (toastEnabled) {
            if (toast == null) {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }

    /**
     * Sets gravity on the shared toast and puts an image at index 0 of its view, removing an
     * earlier image first so repeated calls do not stack icons. When getView returns null, the
     * image is skipped and only the text shows.
     */
    public static void showToastWithImageAndText(Context context, CharSequence text, int imageResId, int duration, int gravity, int xOffset, int yOffset) {
        if (toastEnabled) {
            if (toast == null) {
                toast = Toast.makeText(context, text, duration);
            } else {
                toast.setText(text);
            }
            toast.setGravity(gravity, xOffset, yOffset);
            // The cast assumes the default toast view is a LinearLayout.
            LinearLayout toastView = (LinearLayout) toast.getView();
            if (toastView != null) {
                if (toastView.getChildAt(0) instanceof ImageView) {
                    toastView.removeViewAt(0);
                }
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(imageResId);
                toastView.addView(imageView, 0);
            }
            toast.show();
        }
    }

    /**
     * Resource-id form of show, with the same reuse rule for an existing toast.
     */
    public static void show(Context context, int resId, int duration) {
        if (toastEnabled) {
            if (toast == null) {
                toast = Toast.makeText(context, resId, duration);
            } else {
                toast.setText(resId);
            }
            toast.show();
        }
    }

    /**
     * Resource-id form of showLong; an existing toast keeps its first duration.
     */
    public static void showLong(Context context, int resId) {
        if (toastEnabled) {
            if (toast == null) {
                toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
            } else {
                toast.setText(resId);
            }
            toast.show();
        }
    }

    /**
     * Resource-id form of showShort; an existing toast keeps its first duration.
     */
    public static void showShort(Context context, int resId) {
        if (toastEnabled) {
            if (toast == null) {
                toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            } else {
                toast.setText(resId);
            }
            toast.show();
        }
    }
}
