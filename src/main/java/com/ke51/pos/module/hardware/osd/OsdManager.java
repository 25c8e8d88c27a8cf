/*
 * Chooses one display device from shop configuration and turns point-of-sale events into display
 * updates. Event methods check enable(), build text with OsdContentMaker and pass it to
 * setContent, which posts one OsdPostMan on a main-looper Handler after mPostDelay. When that task
 * runs, OsdPostMan hands the device call to TaskManager. There is a single pending-task slot, so a
 * newer update replaces one still waiting, and the replaced task's callback receives CANCEL.
 */
package com.ke51.pos.module.hardware.osd;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.utils.ShopConfUtils;

public class OsdManager {
    private static OsdManager sInstance;
    private OsdDevice mOsd;
    private ShopConfUtils shopConfUtils;
    private String mIP;

    /**
     * Lazily creates the singleton; setEmpty() drops it, so the next call rebuilds it and rereads
     * the brand setting.
     */
    public static OsdManager get() {
        if (sInstance == null) {
            sInstance = new OsdManager();
        }
        return sInstance;
    }

    private OsdManager() {
        shopConfUtils = ShopConfUtils.INSTANCE;
        String cameraBrand = shopConfUtils.getConfList().cameraBrand();

        boolean isDiJie = false;
        boolean isTpLink = false;


        // A non-blank brand selects a device only when it matches one of the two names. Any other
        // value leaves mOsd null, so enable() is false and every event method returns early.
        if (!TextUtils.isEmpty(cameraBrand)) {
            isDiJie = cameraBrand.equals("迪杰");
            isTpLink = cameraBrand.equalsIgnoreCase("TP-LINK");
        } else {
            // The shop ID is searched for as ,id, so only a whole entry matches: ,2275, matches,
            // but a longer ID containing 2275 does not. With no brand set, shops outside the list
            // get TPLinkOsd.
            String shops_99 = ",118720,120239,2275,120616,120303,120305,121063,122025,121878,122025,122449,122472,";
            isDiJie = shops_99.contains("," + shopConfUtils.getShopId() + ",");
            isTpLink = !isDiJie;
        }

        mHandler = new Handler(Looper.getMainLooper());

        if (isDiJie) {
            mOsd = new DiJieOsd();
            // Line width and post delay follow the chosen device: 40 bytes and 1000 ms here, 64
            // bytes and 0 ms for TPLinkOsd.
            OsdContentMaker.get().setLineByteSize(40);

            mPostDelay = 1000;
        } else if (isTpLink) {
            mOsd = new TPLinkOsd();
            OsdContentMaker.get().setLineByteSize(64);

            mPostDelay = 0;
        }
    }

    /**
     * 迪杰已经立即初始化了
     */
    public boolean init() {
        Log.i("OSD_INIT", "1");
        if (!enable()) {
            return false;
        }
        Log.i("OSD_INIT", "2");
        if (mOsd instanceof DiJieOsd) {
            // DiJieOsd is initialized at once on the calling thread, and its boolean result is
            // returned.
            return mOsd.init(getIp());
        } else {
            // This init task has no callback, and it is queued outside the pending-task slot.
            mHandler.postDelayed(new OsdPostMan() {
                @Override
                void exec() throws Throwable {
                    mOsd.init(getIp());
                }
            }, mPostDelay);

            return true;
        }
    }

    public void exitSDK() {
        if (!enable()) {
            return;
        }
        mOsd.exit();
    }

    public boolean setLineNum(int number) {
        // There is no enable check here; with no device chosen this returns false.
        if (mOsd == null) return false;
        return mOsd.setLineNum(number);
    }

    public void setContent(String content) {
        setContent(content, false, null);
    }

    public void setContent(String content, boolean clear) {
        setContent(content, clear, null);
    }

    /**
     * A disabled device reports ERROR to the callback at once. Otherwise the write is queued, and
     * a newer queued update cancels this one if it has not run yet. The slot is cleared after the
     * device call returns.
     */
    public void setContent(final String content, final boolean clear, final Callback callback) {
        if (!enable()) {
            if (callback != null) {
                callback.complete(OsdResult.ERROR);
            }

            return;
        }

        postDelay(new OsdPostMan(callback) {
            @Override
            void exec() throws Throwable {
                mOsd.setContent(content, clear, callback);
                mTaskPost = null;
            }
        });
    }

    public void clearContent() {
        // Goes through the same single slot, so it replaces any pending update; with no callback,
        // nothing is told about its outcome.
        postDelay(new OsdPostMan() {
            @Override
            void exec() throws Throwable {
                mOsd.clearContent(null);
            }
        });
    }

    public void clearContent(final Callback callback) {
        if (!enable()) {
            if (callback != null) {
                callback.complete(OsdResult.ERROR);
            }

            return;
        }

        postDelay(new OsdPostMan(callback) {
            @Override
            void exec() throws Throwable {
                mOsd.clearContent(callback);
                mTaskPost = null;
            }
        });
    }

    private Handler mHandler;
    private OsdPostMan mTaskPost;
    /**
     * Delay before a queued task runs; the constructor sets it per device.
     */
    private int mPostDelay = 1000;

    private void postDelay(OsdPostMan task) {
        postDelay(task, mPostDelay);
    }

    /**
     * 异步执行,等一会再执行.
     * <p>
     * 后面的任务覆盖前面尚未执行的任务.
     */
    private void postDelay(OsdPostMan task, int postDelay) {
        // Worked example: two setContent calls 300 ms apart with a 1000 ms delay. The second finds
        // the first in the slot, completes its callback with CANCEL and removes it, so only the
        // second reaches the device.
        if (mTaskPost != null) {
            if (mTaskPost.callback != null) {
                mTaskPost.callback.complete(OsdResult.CANCEL);
            }
            mHandler.removeCallbacks(mTaskPost);
        }
        mTaskPost = task;
        mHandler.postDelayed(task, postDelay);
    }

    private boolean enable() {
        return mOsd != null && mOsd.enable();
    }

    /**
     * 设置IP保存信息
     */
    public void setIP(String ip) {
        // Null is stored as "". The cached mIP is updated too, so getIp() returns the new value.
        if (ip == null) ip = "";
        shopConfUtils.setOsdIp(ip);
        mIP = ip;
        if (mOsd != null)
            mOsd.setIP(ip);
    }

    public static String code() {
        return DeviceUtil.INSTANCE.getSn();
    }

    public static void setEmpty() {
        sInstance = null;
    }

    public void login() {
        if (!enable()) {
            return;
        }
        shopConfUtils.getStaffInfo();
    }

    public void editOrderPro(Order order, OrderPro pro) {
        if (!enable()) {
            return;
        }
        // DiJieOsd shows the full cart again with a clear; other devices get one line describing
        // the change.
        if (isDiJieOsd()) {
            refreshOrder(order);
        } else {
            String content = OsdContentMaker.get().editOrderPro(pro);
            setContent(content);
        }
    }

    public void delOrderPro(Order order, OrderPro pro) {
        if (!enable()) {
            return;
        }
        if (isDiJieOsd()) {
            refreshOrder(order);
        } else {
            String content = OsdContentMaker.get().delOrderPro(pro);
            setContent(content);
        }
    }

    public void addOrderPro(Order order, OrderPro pro) {
        if (!enable()) {
            return;
        }
        if (isDiJieOsd()) {
            refreshOrder(order);
        } else {
            String content = OsdContentMaker.get().addOrderPro(pro);
            setContent(content);
        }
    }

    public void openCash(boolean auto) {
        if (!enable()) {
            return;
        }

        String content = OsdContentMaker.get().openCash(auto);
        setContent(content);
    }

    public void delHangupOrder() {
        if (!enable()) {
            return;
        }

        String content = OsdContentMaker.get().delHangupOrder();
        setContent(content);
    }

    public void clearHangupOrder(int size) {
        if (!enable()) {
            return;
        }

        String content = OsdContentMaker.get().clearHangupOrder(size);
        setContent(content);
    }

    /**
     * 员工退出登录
     */
    public void logout(boolean auto) {
        if (!enable()) {
            return;
        }

        ShopConfUtils.INSTANCE.getStaffInfo();
    }

    public void clearOrder(Order order) {
        if (!enable()) {
            return;
        }

        String content = OsdContentMaker.get().clearOrder();
        setContent(content);
    }

    public void hangupOrder() {
        if (!enable()) {
            return;
        }

        String content = OsdContentMaker.get().hangupOrder();
        setContent(content);
    }

    public void refreshOrder(Order order) {
        if (!enable()) {
            return;
        }

        if (isDiJieOsd()) {//迪杰才刷新订单
            String content = OsdContentMaker.get().refreshOrder(order);
            setContent(content, true);
        } else {
            if (isSmOsd()) {
            }
        }
    }

    public void orderFinish(Order order) {
        if (!enable()) {
            return;
        }

        // Product detail rows, and clearing before the write, happen only for DiJieOsd.
        String content = OsdContentMaker.get().onFinish(order, isDiJieOsd());

        setContent(content, isDiJieOsd());
    }

    /**
     * Reads the IP from shop config until a non-null value is cached; after that the cached value
     * is returned until setIP replaces it.
     */
    public String getIp() {
        if (mIP == null) {
            mIP = ShopConfUtils.INSTANCE.getOsdIp();
        }
        return mIP;
    }

    public boolean isTPLinkOsd() {
        return mOsd instanceof TPLinkOsd;
    }

    public boolean isDiJieOsd() {
        return mOsd instanceof DiJieOsd;
    }

    public boolean isSmOsd() {
        return mOsd instanceof SunmiOsd;
    }
}
