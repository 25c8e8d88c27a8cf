/*
 * Singleton that drives the second, customer-facing display. On creation it takes the second
 * display reported by DisplayManager and builds the menu and text presentations on it. The image
 * carousel is built later, on first use. Each show method first checks the shop setting and the
 * device type. It then offers the request to each registered interceptor in order, and the first
 * one to return true consumes it. Only after that is a presentation updated. stash() and unStash()
 * remember and restore whichever presentation was visible. Static helpers draw price labels and QR
 * code bitmaps.
 */
package com.ke51.pos.module.hardware.vice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ke51.pos.AppUtil;
import com.ke51.pos.base.Config;
import com.ke51.pos.module.hardware.Lcd.T1miniLcd;
import com.ke51.pos.module.hardware.vice.display.BasePresentation;
import com.ke51.pos.module.hardware.vice.display.TextDisplay;
import com.ke51.pos.module.hardware.vice.display.ViceDisplayInterface;
import com.ke51.pos.module.hardware.vice.display.ViceMenuDisplay;
import com.ke51.pos.module.hardware.vice.display.ViewPagerDisPlay;
import com.ke51.pos.module.hardware.vice.interceptor.IotViceScreenInterceptorV2;
import com.ke51.pos.module.hardware.vice.interceptor.ViceScreenShowInterceptor;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//副屏管理类
public class ViceScreenManager {
    private static final String TAG = ViceScreenManager.class.getName();
    //副屏的内容
    public TextDisplay mDisplayText = null;//仅显示文字的副屏
    private ViewPagerDisPlay mDisplayViewPager = null;//显示菜品图片的副屏
    private ViceDisplayInterface mDisplayMenu = null;//显示菜品购物车信息的副屏
    private static ViceScreenManager mViceScreenManager;
    private Context mContext;
    private Display mViceDisplay;//副屏
    private Display[] displays;//所有的屏
    /**
     * Set by stash() and shown again by unStash(). It is not cleared afterwards, so a later
     * unStash() shows the same presentation again.
     */
    private BasePresentation mCurShowing;//当前显示的副屏内容
    /**
     * Filled once in the constructor. It holds at most one interceptor, and only when
     * Config.IOT_VICE_SCHEME_V2 is set.
     */
    private List<ViceScreenShowInterceptor> mListInterceptor;
    //视频是否正在播放
    private boolean videoPlaying = false;
    //视频文件id
    private long videoFiledId;
    /**
     * The caption that scaleBitmap draws under the QR code, replaceable through setPayHint.
     */
    private String payHint="支付宝微信扫码付款";

    /**
     * Built on the first call with the application context from AppUtil, then the same instance is
     * returned.
     */
    public static ViceScreenManager getInstance() {
        if (mViceScreenManager == null) {
            mViceScreenManager = new ViceScreenManager(AppUtil.getContext());
        }
        return mViceScreenManager;
    }

    private ViceScreenManager(Context context) {
        mContext = context;
        mListInterceptor = new ArrayList<>();
        if(Config.IOT_VICE_SCHEME_V2){
            mListInterceptor.add(new IotViceScreenInterceptorV2());
        }
        DisplayManager mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (mDisplayManager != null) {
            displays = mDisplayManager.getDisplays();
            // With a single display, no presentations are built. The show methods then find null
            // fields and skip their drawing.
            if (displays.length > 1) {
                //取第二块屏作为副屏
                mViceDisplay = displays[1];
                try {//如果获取异常，则在主线程再试一次
                    mDisplayMenu = new ViceMenuDisplay(context, mViceDisplay);
                    mDisplayText = new TextDisplay(context, mViceDisplay);
                } catch (Exception e) {
                    // The retry runs later on the main looper, so just after construction both
                    // presentation fields may still be null. If the retry fails too, they stay
                    // null.
                    try {
                        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mDisplayMenu = new ViceMenuDisplay(context, mViceDisplay);
                                    mDisplayText = new TextDisplay(context, mViceDisplay);
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }catch (Exception ex_){
                        ex_.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every show path checks this shop-level switch, so turning it off stops drawing without
     * tearing anything down.
     */
    private boolean notShowViceScreen(){
        return !ShopConfUtils.get().showViceScreen();
    }
    //显示图片list
    public void showPPT(List<String> pathList) {
        showPPT(pathList,mContext);
    }
    public void showPPT(List<String> pathList,Context context) {
        // Checks run in a fixed order: the shop setting, then the D1 and mini devices, then an
        // empty list, then the interceptors. The carousel is reached only on multi-screen devices
        // that are neither T1 nor mini.
        if(notShowViceScreen()){
            return;
        }
        //优先判断老版本
        if (AppUtil.isD1Device()|| AppUtil.isMiniDevice()) {
            return;
        }
        if(pathList==null|| pathList.size()==0){
            return;
        }
        for (ViceScreenShowInterceptor interceptor:mListInterceptor){
            if(interceptor.whenShowPPT(pathList)){
                return;
            }
        }
        if(isNewViceVersion()){
            showPPT_S2(pathList,context);
        }
    }

    /**
     * Passes the same gates as showPPT, but puts the images into the menu presentation instead of
     * the full-screen carousel.
     */
    public void updateHalfPPT(List<String> pathList) {
        if(notShowViceScreen()){
            return;
        }
        //优先判断老版本
        if (AppUtil.isD1Device() || AppUtil.isMiniDevice()) {
            return;
        }
        if(pathList==null|| pathList.size()==0){
            return;
        }
        for (ViceScreenShowInterceptor interceptor:mListInterceptor){
            if(interceptor.whenUpdateHalfPPT(pathList)){
                return;
            }
        }
        if(isNewViceVersion() && mDisplayMenu !=null){
            mDisplayMenu.updatePPT(pathList);
        }
    }

    //在副屏轮播图片，延时200ms在主线程显示
    private void showPPT_S2(List<String> pathList,Context context) {
        if(notShowViceScreen()){
            return;
        }
        if (displays != null && displays.length > 1) {
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            // The carousel is built once, with the list and context from the first
                            // call. Later calls reuse it and only pass in the new list through
                            // update().
                            if (mDisplayViewPager == null) {
                                mDisplayViewPager = new ViewPagerDisPlay(context,displays[1], pathList);
                            }
                            try {
                                if (!mDisplayViewPager.isShowing()) {
                                    mDisplayViewPager.show();
                                }
                                mDisplayViewPager.update(pathList);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, 200);
        }
    }

    //显示文字内容
    public void showText(String title, String content) {
        if(notShowViceScreen()){
            return;
        }
        // On the mini device only the content goes to the built-in LCD, and the title is dropped.
        if (AppUtil.isMiniDevice()) {
            //T1  mini 的屏，直接显示内容就好！！
            T1miniLcd.getInstance(mContext).sendMsg(content);
            return;
        }

        //D1 设备不显示文字
        if (AppUtil.isD1Device()) {
            return;
        }

        if(isNewViceVersion()){
            if (mDisplayText != null) {
                if (!mDisplayText.isShowing()) {
                    mDisplayText.show();
                }
                // For example, the title "Total" and the content "12.00" show as "Total", a line
                // break, then five spaces and "12.00".
                mDisplayText.update(title + "\r\n     " + content);
            }
        }

    }
    public void showImageAndText(String imgPath, String title,String price){
        if(notShowViceScreen()){
            return;
        }
        if(AppUtil.isD1Device()){
            return;
        }
        final JSONObject object = new JSONObject();
        try {
            object.put("title",title);
            object.put("content","¥"+price);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 在副屏显示订单信息，拦截器处理后不再显示
     */
    public void showQrAndTableS2(Order order,String errMsg) {
        Log.i(TAG, "showQrAndTableS2 <<<");
        // Interceptors are consulted before the display-setting check, so one can take the order
        // even when the second screen is switched off.
        for (ViceScreenShowInterceptor interceptor:mListInterceptor){
            if(interceptor.whenShowProMenu(order)){
                return;
            }
        }
        Log.i(TAG, "showQrAndTableS2 001");
        if (mDisplayMenu == null){
            return;
        }
        Log.i(TAG, "showQrAndTableS2 002");
        if(notShowViceScreen()){
            return;
        }
        Log.i(TAG, "showQrAndTableS2 003 order = "+ JsonUtil.INSTANCE.toJson(order));
        try {
            if (mDisplayMenu != null) {
                if (!mDisplayMenu.isShowing()) {
                    mDisplayMenu.show();
                }
                mDisplayMenu.update(order,errMsg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only interceptors can show a QR code. If none of them returns true, the call does nothing.
     */
    public void showQrCode(String errMessage,String content){
        Iterator<ViceScreenShowInterceptor> iterator = mListInterceptor.iterator();
        while (iterator.hasNext()){
            ViceScreenShowInterceptor interceptor = iterator.next();
            if(interceptor.showQr(errMessage,content)){
               return;
            }
        }
    }
    //T1 显示购物车信息
    public void showMenuT1(Order order) {
        // Routes to the presentation path when isNewViceVersion() is true or Config.QT_VICE_MODE
        // is set. Otherwise only the mini device shows something: the unpaid price on its LCD,
        // such as "¥12.5".
        if(isNewViceVersion() || Config.QT_VICE_MODE){
            showQrAndTableS2(order,"");
            return;
        }
        if(!AppUtil.isMiniDevice()){
            return;
        }
        T1miniLcd.getInstance(mContext).sendMsg("¥"+order.getUnpaidPrice());
    }

    //全部隐藏
    public void goneAll() {
        if (mDisplayText != null) {
            mDisplayText.hide();
        }

        if (mDisplayMenu != null) {
            mDisplayMenu.hide();
        }

        if (mDisplayViewPager != null) {
            mDisplayViewPager.hide();
        }

    }

    //记住当前显示的副屏内容，然后全部隐藏
    public void stash() {
        // Priority runs menu, then text, then carousel. If none is visible, mCurShowing keeps its
        // earlier value.
        if (mDisplayMenu != null && mDisplayMenu.isShow()) {
            mCurShowing = (BasePresentation) mDisplayMenu;
        } else if (mDisplayText != null && mDisplayText.isShow) {
            mCurShowing = mDisplayText;
        } else if (mDisplayViewPager != null && mDisplayViewPager.isShow) {
            mCurShowing = mDisplayViewPager;
        }
        goneAll();
    }

    public void unStash() {
        if (mCurShowing != null) {
            mCurShowing.show();
        }
    }

    public void setIntervalValue(int interval){
        // A value of zero or less falls back to 10. The call has no effect until the carousel has
        // been created by showPPT.
        if(interval<=0){
            interval = 10;
        }
        if(mDisplayViewPager!=null){
            mDisplayViewPager.setInterval(interval);
        }
    }

    public boolean is14(){
        return true;
    }

    public boolean isNewViceVersion(){
        // True only on devices with more than one screen that are neither T1 nor mini. Every
        // presentation-based path depends on this.
        return !DeviceUtil.INSTANCE.isSingleScreen() && !AppUtil.isT1Device() && !AppUtil.isMiniDevice();
    }
    //获取副屏对象
    public Display getViceDisplay() {
        return mViceDisplay;
    }

    public void setVideoPath(String path) {
    }

    public void setVideoVolume(float volume) {
    }
    public void setPayHint(String hint){
        this.payHint = hint;
    }

    /**
     * Draws a 128x40 black label. The source bitmap is placed 5 px above the top edge, and white
     * "¥" plus the text is drawn to its right with a 5 px gap. The baseline is 40 / 4 * 3 = 30 in
     * integer arithmetic.
     */
    public static Bitmap reDrawBitmap(Bitmap orgBitmap, String text) {
        int width = 128;
        int height = 40;
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        resultBitmap.setHasAlpha(true);
        Canvas cv = new Canvas(resultBitmap);
        cv.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 创建画笔
        paint.setColor(Color.WHITE);// 画笔颜色
        paint.setAntiAlias(true);// 抗锯齿
        cv.drawBitmap(orgBitmap, 0, -5, paint);
        paint.setTextSize(19);
        cv.drawText("¥" + text, orgBitmap.getWidth() + 5, resultBitmap.getHeight() / 4 * 3, paint);
        return resultBitmap;
    }

    /**
     * Returns null for null or empty text, or when encoding fails. UTF-8 and error-correction
     * level L are used. Set modules take color_black, and all other pixels take color_white.
     */
    public static Bitmap createQRCode(CharSequence text, int width, int height,
                                      int color_white, int color_black) {
        Bitmap bitmap = null;
        if (null != text && !"".equals(text) && text.length() >= 1) {
            try {
                Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                // 图像数据转换，使用了矩阵转换
                BitMatrix bitMatrix = new QRCodeWriter().encode(text + "",
                        BarcodeFormat.QR_CODE, width, height,
                        hst);
                // Pixels are stored row by row, so pixel (x, y) sits at y*width + x.
                int[] pixels = new int[width * height];
                // 下面这里按照二维码的算法，逐个生成二维码的图片，
                // 两个for循环是图片横列扫描的结果
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (bitMatrix.get(x, y))
                            pixels[y * width + x] = color_black; // 黑白块
                        else
                            pixels[y * width + x] = color_white;
                    }
                }
                // 生成二维码图片的格式，使用ARGB_8888
                bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0,
                        width, height);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Builds a 1200x1200 image. preTranslate applies the offset before the 1.7 scale, so the QR
     * code's top-left lands at about (600/2.2*1.7, 600/3*1.7) = (464, 340).
     */
    public Bitmap scaleBitmap(Bitmap bitmap,String text) {
        int width = 1200;
        int height = 1200;
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        resultBitmap.setHasAlpha(true);
        int center = 600;
        Canvas canvas = new Canvas(resultBitmap);
        addShadow(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 创建画笔
        paint.setColor(Color.WHITE);// 画笔颜色
        paint.setTextSize(60);
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.setScale(1.7f, 1.7f);
        matrix.preTranslate(center / 2.2f, center / 3.0f);
        canvas.drawBitmap(bitmap, matrix, null);
        // payHint starts at x ≈ 316 with a baseline at 960.
        canvas.drawText(payHint, center / 1.9f, center *1.6f, paint);
        String price = "¥"+text;
        // The x position shrinks by 30 px (1200 / 40) per character to roughly center the price.
        // For example, "¥12.50" (6 characters) starts at 680 - 180 = 500, with a baseline at 840.
        canvas.drawText(price, 680 - (price.length() * width / 40), center *1.4f, paint);
        return resultBitmap;
    }

    public void addShadow(Canvas canvas) {
        int[] colors = new int[] { 0xFF334472, 0xFF233052 };
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The bounds of 1350 exceed the 1200-pixel canvas from scaleBitmap, so the gradient fills
        // it fully and its bottom 150 px are cut off.
        gd.setBounds(0, 0, 1350, 1350);
        gd.draw(canvas);
    }
}
