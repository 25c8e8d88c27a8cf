/*
 * Static helpers for a POS app. They classify the hardware by prefixes of the whitespace-stripped
 * Build.MODEL or of the serial number from DeviceUtil. Printer presence, feature support and the
 * scale's serial device path are derived from those checks, so one prefix change can move a device
 * between several answers. Other helpers build order and payment numbers, save bitmaps as JPEG
 * files, download images into a shared in-memory ad picture map, restart the app and launch APK
 * installs. adPicMap and KEY_PIC_URL are shared state that only adPicMap.put keeps in step, so
 * entries should be added through put.
 */
package com.ke51.pos;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.ke51.base.log.Logger;
import com.ke51.pos.module.setting.setting.WeighConfig;
import com.ke51.pos.utils.CommonUtil;
import com.ke51.pos.utils.Constant;
import com.ke51.pos.utils.DateUtil;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.pos.view.act.LoginAct;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class AppUtil {
    public static String op_date;
    public static String temId;
    /** 广告图片 */
    private final static int MAX_PIC_MAP_LIMIT = 20;
    /**
     * Insertion order of the URLs put into adPicMap; index 0 is the oldest, and it drives which
     * entries put evicts.
     */
    private static List<String> KEY_PIC_URL = new ArrayList<>();
    /**
     * Evicts only once more than 20 keys are tracked; then the first 10 tracked URLs are removed
     * from both the map and the key list, so the remaining entries stay tracked.
     */
    public static LinkedHashMap<String, Bitmap> adPicMap = new LinkedHashMap<String, Bitmap>() {
        @Override
        public Bitmap put(String key, Bitmap value) {
            // With a limit of 20, eviction starts on the 22nd put, when 21 keys are tracked; after
            // it, 11 keys remain plus the one being added.
            if (KEY_PIC_URL.size() > MAX_PIC_MAP_LIMIT) {
                for (int i = 0; i < 10; i++) {
                    adPicMap.remove(KEY_PIC_URL.get(i));
                }
                KEY_PIC_URL.subList(0, 10).clear();
            }
            KEY_PIC_URL.add(key);
            return super.put(key, value);
        }
    };


    public static boolean hasNoPrinter(){
        // True when any model or serial check for a printerless device matches; each check runs on
        // its own, so SN or model lookups repeat per call.
        return AppUtil.isD1Device() || AppUtil.isD2Device() || AppUtil.isD1SDevice() || AppUtil.isT2LDevice() || AppUtil.isLandiC5Device() || AppUtil.isTPDevice()|| AppUtil.isNewLandDevice() || AppUtil.isGlissDevice() || AppUtil.isEDevice() ||
                AppUtil.isTPDevice() || isDJDevice();
    }
    public static boolean hasInnerPrinter(){
        return !hasNoPrinter();
    }

    public static boolean isGlissDevice() {
        return getModel().startsWith("gliss");
    }
    public static boolean isLandiDevice() {
        return getModel().startsWith("AECR") || getModel().startsWith("HD3");
    }
    public static boolean isLandiC9Device() {
        return getModel().startsWith("AECRC9");
    }

    public static boolean isLandiC7Device() {
        return getModel().startsWith("AECRC7") && !getModel().contains("LITE");
    }

    public static boolean isLandiC7LiteDevice() {
        return getModel().startsWith("AECRC7LITE");
    }

    public static boolean isLandiC5Device() {
        return getModel().startsWith("AECRC5");
    }


    public static boolean isTPDevice() {
        return getModel().startsWith("TPS");
    }

    public static boolean isEDevice() {
        return getModel().startsWith("EJT") || getModel().startsWith("LS");
    }

    public static boolean isZkS50Device() {
        return getModel().startsWith("WINTEC") || getModel().startsWith("POS32815");
    }

    public static boolean isQhDevice() {
        return getModel().startsWith("QH-") || getModel().equals("rk3288");
    }
    public static boolean isEheDevice() {
        return getModel().startsWith("ETL");
    }

    /**
     * Builds "B", a 6-character shop part, 4 time digits, yyMMdd and a random 1000–9999, 21
     * characters in all.
     */
    public static String createOrderNo() {
        StringBuilder invoiceNo = new StringBuilder("B");
        String shop_id = ShopConfUtils.get().getShopId();
        String time = DateUtil.INSTANCE.date2String(new Date(), "yyyyMMddHHmmssSSS");
        if (!TextUtils.isEmpty(shop_id)) {
            // Ids longer than 6 keep their last 6 characters; shorter ids must be numeric, since
            // parseInt throws otherwise, and are zero-padded, so "123" becomes "000123".
            if (shop_id.length() > 6) {
                shop_id = shop_id.substring(shop_id.length() - 6);
            } else {
                shop_id = String.format("%06d", Integer.parseInt(shop_id));
            }
        } else {
            // Without a shop id, "0" plus a random 10000–99999 still gives 6 characters.
            shop_id = "0" + (new Random().nextInt(90000) + 10000);
        }
        // From a yyyyMMddHHmmssSSS string, the last 4 characters are the final seconds digit and
        // the 3 millisecond digits, and characters 2–8 are yyMMdd.
        invoiceNo.append(shop_id).
                append(time.substring(time.length() - 4)).
                append(time.substring(2, 8));
        DateUtil.INSTANCE.getDate();
        return invoiceNo.append(new Random().nextInt(9000) + 1000).toString();
    }
    public static String genPayNo(String payType){
        return CommonUtil.INSTANCE.genPayNo(payType);
    }
    public static String genPayNoMT(String payType){
        return CommonUtil.INSTANCE.genPayNoMT(payType);
    }

    private void printDeviceInfo(){
        String brand = Build.BRAND;
        String model = Build.MODEL;//型号
        String manufacture = Build.MANUFACTURER;//生产商
        String host = Build.HOST;
        String product = Build.PRODUCT;
        Logger.INSTANCE.fLog("printBuildInfo: brand：%s,model：%s,manufacture：%s,host：%s,product：%s", brand, model, manufacture, host, product);
    }


    public static boolean isNewLandDevice() {
        return getModel().startsWith("CPOS");
    }

    /**
     * A configured port other than empty or "自动识别" wins and becomes "/dev/<port>"; otherwise the
     * model and serial checks below pick the path, first match winning.
     */
    public static String getSerialNodePath() {
        String serial_port = ((WeighConfig) new WeighConfig().load()).scale_serial_port;
        String model = getModel();
        String serialNodePath;
        if (TextUtils.isEmpty(serial_port)||serial_port.equals("自动识别")){
            //TODO 不同设备串口不同需适配
            if (model.startsWith("D2_2")) {
                return "/dev/ttyS0";
            } else if (isD2Device() || isTPDevice() || isD2sDevice()||isTPS655Device()) {//2pos 、 TPS 、tc
                serialNodePath = "/dev/ttyS3";
            } else if (isT2Device() || isT2LDevice() || AppUtil.isS2Device()|| AppUtil.isX2LDevice()) {//T2、t2l、s2、x2
                serialNodePath = "/dev/ttyHSL3";
            } else if (isGlissDevice()) {
                serialNodePath = "/dev/ttyS4";
            } else if (AppUtil.isLandiDevice()) {
                serialNodePath = "/dev/ttyHSL0";
            } else if (AppUtil.isEDevice()) {//三宝
                serialNodePath = "/dev/ttyS1";
            } else if (AppUtil.isD2NDevice()) {
                serialNodePath = "/dev/ttyS0";
            } else if (AppUtil.isZkS50Device()) {
                serialNodePath = "/dev/ttySAC4";
            } else if (AppUtil.isEheDevice()) {
                serialNodePath = "/dev/ttyS1";
            } else if (AppUtil.isTPSC1BDevice() || AppUtil.isQhDevice()) {
                serialNodePath = "/dev/ttyS4";
            } else if(isEJTDevice()){
                serialNodePath = "/dev/ttyS1";
            } else {
                // Fallback for any device no earlier check recognizes.
                serialNodePath = "/dev/ttyHSL1";
            }
        }else{
            return "/dev/"+serial_port;
        }

        Logger.INSTANCE.fLog("getSerialNodePath ", serialNodePath);
        return serialNodePath;
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static Context getApp() {
        return App.instance;
    }

    public static boolean isD1Device() {
        // Serial-number checks like this one depend on DeviceUtil's SN; an empty SN makes them
        // false.
        return !AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("D1");
    }

    public static boolean isLfDevice() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains("LONGFLY");
    }

    public static boolean isYimDevice() {
        return getModel().startsWith("D3");
    }

    public static boolean isS2Device() {
        // A model prefix of S2 is enough; otherwise the serial must start with S2 or SC.
        if (getModel().startsWith("S2")) {
            return true;
        }
        String sn = AppUtil.getSn();
        if (sn.isEmpty() || !(sn.startsWith("S2") || sn.startsWith("SC"))) {
            return false;
        }
        return true;
    }

    public static boolean isS2ccDevice() {
        return getModel().startsWith("S2cc");
    }

    public static boolean isT2Device() {
        return !AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("T2");
    }

    public static boolean isT1Device() {
        return !AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("T1");
    }

    public static boolean isD1SDevice() {
        return !AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("DB");
    }

    public static boolean isD2Device() {
        // Because of operator precedence this is true for a non-empty SN starting with DA, or any
        // SN starting with DB; DB serials therefore also satisfy isD1SDevice.
        return (!AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("DA") || AppUtil.getSn().startsWith("DB"));
    }

    public static boolean isD2sDevice() {
        return !AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("TC");
    }
    public static boolean isL2Device() {
        return AppUtil.getSn().startsWith("L2");
    }

    public static boolean isL2KDevice() {
        return (AppUtil.getModel().equalsIgnoreCase("L2K"));
    }

    public static boolean isT2LDevice() {
        return !AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("TL");
    }

    public static boolean isX2LDevice() {
        return !AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("X2");
    }

    public static boolean isD2NDevice() {
        // Needs a non-empty SN, yet the prefix test is on the model, not the serial.
        return !AppUtil.getSn().isEmpty() && AppUtil.getModel().startsWith("D2");
    }

    public static boolean isD2PrtDevice() {
        return !AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("DC");
    }

    public static boolean isEJTDevice() {
        return !AppUtil.getSn().isEmpty() && AppUtil.getSn().startsWith("EJT");
    }

    public static boolean isDJDevice() {
        return getModel().startsWith("Telrinix");
    }

    public static boolean isTPS655Device() {
        return getModel().startsWith("TPS655");
    }

    public static boolean isTPSC1BDevice() {
        return getModel().startsWith("C1B") || getModel().startsWith("TPS680");
    }

    public static boolean isLandiHD3Device() {
        return getModel().startsWith("HD3");
    }

    public static boolean isHsDevice() {
        return false;
    }

    public static boolean isSupportSunmiScanner() {
        // Same TM/TN serial test as isSupportNFC and isMiniDevice, so those three always agree.
        return !AppUtil.getSn().isEmpty() && (AppUtil.getSn().startsWith("TM") || AppUtil.getSn().startsWith("TN"));
    }

    public static boolean isSupportNFC() {
        return !AppUtil.getSn().isEmpty() && (AppUtil.getSn().startsWith("TM") || AppUtil.getSn().startsWith("TN"));
    }

    /**
     * 微信刷脸
     */
    public static boolean isSupportWxFacePay() {
        return AppUtil.isLandiDevice() || AppUtil.isNewLandDevice() || AppUtil.isEDevice();
    }

    public static boolean isMiniDevice() {
        return !AppUtil.getSn().isEmpty() && (AppUtil.getSn().startsWith("TM") || AppUtil.getSn().startsWith("TN"));
    }

    public static boolean isSXFDirect() {
        return isSXFDirect;
    }

    public static void setSXFDirect(boolean SXFDirect) {
        isSXFDirect = SXFDirect;
    }

    /**
     * Held only in this static field, so it is false again after every process start until
     * setSXFDirect is called.
     */
    private static boolean isSXFDirect = false;

    public static String getSn() {
        return DeviceUtil.INSTANCE.getSn();
    }

    public static String getModel() {
        // Removes every whitespace character, so a model such as "AECR C9" is matched as "AECRC9"
        // by the prefix checks.
        return Build.MODEL != null ? Build.MODEL.trim().replaceAll("\\s*", "") : "";
    }

    /**
     * The login activity is requested first, and then the process is killed; the new task starts
     * in a fresh process.
     */
    public static void restartApp() {
        Intent intent = new Intent(getContext(), LoginAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets startActivity run from the context returned by getContext(), which is not
        // an activity here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    public static boolean isSXF() {
        String packageName = AppUtil.getApp().getPackageName();
        return packageName.contains("sxf");
    }

    public static Context getContext() {
        return getApp();
    }

    public static boolean isAppExist(Context context, String packageName) {
        ApplicationInfo applicationInfo = null;
        // NameNotFoundException leaves applicationInfo null, so an uninstalled package yields
        // false instead of an exception.
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (applicationInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 保存BitMap图片在SD卡中
     *
     * @param mBitmap 保存的图片
     */
    public static String saveMoreBitmap(Bitmap mBitmap, String subDirectory, boolean clean) {
        // Failures are reported two ways: "" for a null bitmap or an uncreatable folder, null for
        // a failed write or compression.
        if (mBitmap == null) {
            return "";
        }

        File f = new File(Constant.INSTANCE.getCacheDirectory(), subDirectory);
        if (!f.exists()) {
            // mkdir creates one level only, so the cache directory itself must already exist.
            if (!f.mkdir()) {
                return "";
            }
        }
        // Cleaning happens before the new file is written, so the returned file survives it.
        if (clean) {
            deleteFilesInDir(f);
        }

        // Named by the current millisecond; two saves into one folder in the same millisecond
        // write to the same file.
        File imageFile = new File(f, System.currentTimeMillis() + ".jpg");
        String fileName = imageFile.getPath();

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
            boolean isCompress = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            if (!isCompress) {
                fileName = null;
            }
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }

    /**
     * 保存BitMap图片在SD卡中
     *
     * @param mBitmap 保存的图片
     */
    public static String saveBitmap(Bitmap mBitmap, String path) {
        return saveMoreBitmap(mBitmap, true);
    }

    public static String saveMoreBitmap(Bitmap mBitmap, boolean clean) {
        return saveMoreBitmap(mBitmap, "KeWuYouFast", clean);
    }

    public static String saveBitmap(Bitmap mBitmap) {
        return saveMoreBitmap(mBitmap, "KeWuYouFast", true);
    }

    public static Bitmap getBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            // A URL whose connection is not HTTP makes this cast throw; the catch below then
            // returns null.
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            // When the content length is unknown this is -1, and the default buffer size is used.
            int length = httpConn.getContentLength();
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(inputStream, length) : new BufferedInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(bis);
            if (bitmap != null) {
                // Only decoded images enter the cache, keyed by their URL, so failed downloads
                // leave adPicMap unchanged.
                AppUtil.adPicMap.put(imageUrl, bitmap);
            }
            bis.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void deleteFilesInDir(File path) {
        // StatFs reports the whole filesystem holding path, not the folder, so blocks times block
        // size is that filesystem's total capacity.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long blocks = stat.getBlockCountLong();
        // 10485760 is 10 × 1024 × 1024; files are deleted only when that capacity exceeds 10 MiB,
        // and only the folder's direct entries.
        if (blocks * blockSize > 10485760L) {
            if (path.listFiles() != null) {
                File[] files = path.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns prefix + yyyyMMddHHmmss + a 4-digit random from 1000 to 9998; a null prefix is
     * treated as empty.
     */
    public static String genNo(String prefix) {
        String no = "";
        if (prefix != null) {
            no = prefix;
        }
        String random = "" + (new Random().nextInt(8999) + 1000);
        no += new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        no += random;
        return no;
    }

    public static void installApk(Context context, String apkPathName) {
        File file = new File(apkPathName);
        installApk(context, file);
    }

    /**
     * A null or missing file does nothing, with no error.
     */
    public static void installApk(Context context, File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri fileUri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(file);
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(getContext(), "com.ke51.fast.fileprovider", file);
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

}
