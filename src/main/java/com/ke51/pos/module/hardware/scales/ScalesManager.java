/*
 * Forwards open, pause, close, tare and zero calls to the single scale chosen at construction, and
 * keeps the watcher list under a lock. The first get() builds the instance and so loads
 * WeighConfig and creates the scale. reset() is how changed settings take effect: it closes the
 * current scale, reruns the selection, re-attaches the watchers and opens. Some devices get no
 * scale at all, and several forwarding methods then fail on the null scale.
 */
package com.ke51.pos.module.hardware.scales;

import android.text.TextUtils;

import com.ke51.base.log.Logger;
import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.setting.setting.WeighConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide holder that picks one DigitalScales implementation from config and device type. It
 * hands that scale a copy of its watcher list.
 */
public class ScalesManager {
    private static ScalesManager ourInstance;
    DigitalScales mScales;

    public static ScalesManager get() {
        // Built lazily, so the cost of loading config and creating the scale falls on the first
        // caller of get().
        if (ourInstance == null) {
            ourInstance = new ScalesManager();
        }
        return ourInstance;
    }

    private ScalesManager() {
        initScales();
    }

    private void initScales() {
        WeighConfig weighConfig = new WeighConfig();
        weighConfig = weighConfig.load();
        String brand = weighConfig.scale_brand;
        //有额外的串口秤品牌设置，就使用这个
        if (!TextUtils.isEmpty(brand) && !brand.equals("自动识别")) {
            // An explicit brand other than the auto-detect value is tried first. An unrecognised
            // brand string leaves mScales null, and the code falls through to device detection
            // below.
            switch (brand) {
                case "大华":
                    mScales = new DaHuaScalesLinker();
                    break;
                case "顶尖":
                    // For this brand the device model still decides. Two model checks give
                    // TP655ScalesLinker and one gives TPC1BScalesLinker; any other device picks by
                    // the configured serial port name.
                    if (AppUtil.isDJDevice()) {
                        mScales = new TP655ScalesLinker();
                    } else if (AppUtil.isTPS655Device()) {
                        mScales = new TP655ScalesLinker();
                    } else if (AppUtil.isTPSC1BDevice()) {
                        mScales = new TPC1BScalesLinker();
                    } else {
                        String port = weighConfig.scale_serial_port;
                        // A port name containing USB selects DJUsbScalesLinker; any other port
                        // selects DJScalesLinker.
                        if (port.contains("USB")) {//顶尖USB接口的需要判断自己是不是USB接口
                            mScales = new DJUsbScalesLinker();
                        } else {
                            mScales = new DJScalesLinker();//顶尖普通版本
                        }
                    }
                    break;
                case "中崎":
                    mScales = new ZqScalesLinker();
                    break;
                case "佰伦斯":
                    mScales = new BaiLunSiScalesLinker();
                    break;
            }
            if (mScales != null) {
                // Returning here skips the init log at the end, so only device-detected scales are
                // logged.
                return;
            }
        }

        // Models are checked in this fixed order and the first match wins. The model checked just
        // before the final one creates no scale, which leaves mScales null.
        if (AppUtil.isS2Device()) {
            mScales = new S2ScalesLinker();
        } else if (AppUtil.isQhDevice()) {
            mScales = new QhScalesLinker();
        } else if (AppUtil.isLfDevice()) {
            mScales = new LongflyScalesLinker();
        } else if (AppUtil.isDJDevice()) {
            mScales = new TP655ScalesLinker();
        } else if (AppUtil.isTPSC1BDevice()) {
            mScales = new TPC1BScalesLinker();
        } else if (AppUtil.isTPS655Device()) {
            mScales = new TP655ScalesLinker();
        } else if (AppUtil.isZkS50Device()) {//S50的一体秤
            mScales = new WintecScalesLinker();
        } else if (AppUtil.isEheDevice()) {
            //不创建秤
        } else if (AppUtil.isHsDevice()) {
            mScales = new DJScalesLinker();
        } else {
            if ("佰伦斯".equals(brand)) {
                mScales = new BaiLunSiScalesLinker();
            } else if ("中崎".equals(brand)) {
                mScales = new ZqScalesLinker();
            } else {
                // Any device not matched above falls back to DaHuaScalesLinker, unless the brand
                // string names one of the two other serial linkers.
                mScales = new DaHuaScalesLinker();
            }
        }

        if (mScales != null) {
            Logger.get().fLog("SCALE_INIT ",mScales.getClass().getSimpleName());
        }
    }


    //region 观察者操作
    private List<WeightParsedListener> mWatcherList;

    /**
     * 添加订阅
     *
     * @param immediateBefore 是否将本次添加的观察者排到最前面
     * @param watchers        观察者
     */
    public void addWatcher(boolean immediateBefore, WeightParsedListener... watchers) {
        synchronized ("scales") {
            if (mWatcherList == null) mWatcherList = new ArrayList<>();
            for (WeightParsedListener listener : watchers) {
                // Listeners already present are skipped, including one passed twice in the same
                // call, so each is notified at most once per event.
                if (!mWatcherList.contains(listener)) {
                    mWatcherList.add(listener);
                }
            }

            if (immediateBefore) {
                final List<WeightParsedListener> asList = Arrays.asList(watchers);
                // Members of this call sort before all others. Collections.sort is stable, so each
                // group keeps its order: [A, B, C] with C added in front becomes [C, A, B],
                // because compare(A, C) is 0 - (-1) = 1.
                Collections.sort(mWatcherList, (weightParsedListener, t1) -> {
                    int one = 0, two = 0;
                    if (asList.contains(weightParsedListener)) one = -1;
                    if (asList.contains(t1)) two = -1;

                    return one - two;
                });
            }

            // The scale gets a copy of the list, so later adds and removes reach its callback
            // loop on the next setWatcher call.
            if (mScales != null) mScales.setWatcher(watcherCopy());
        }
    }

    private List<WeightParsedListener> watcherCopy() {
        // Returns null when no watcher was ever added, which the scale linkers treat as having no
        // watchers.
        return mWatcherList == null ? null : new ArrayList<>(mWatcherList);
    }

    /**
     * 添加订阅
     *
     * @param watchers 观察者
     */
    public void addWatcher(WeightParsedListener... watchers) {
        addWatcher(false, watchers);
    }

    /**
     * 移除订阅
     */
    public void removeWatcher(WeightParsedListener listener) {
        if (listener == null) return;
        synchronized ("scales") {
            if (mWatcherList != null) mWatcherList.remove(listener);
            if (mScales != null) mScales.setWatcher(watcherCopy());
        }
    }

    //endregion


    public ScalesManager open() {
        try {
            // With no scale the NullPointerException is caught here, and open() still returns this
            // so calls can be chained.
            mScales.open();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Needs a created scale: this method, keep(), isRunning(), isWeighKeep() and resetWeighKeep()
     * call mScales without the null check that close(), zero() and tare() make.
     */
    public void pause() {
        mScales.pause();
    }

    public void close() {
        if (mScales != null) mScales.close();
    }

    public void destroy() {
        // Only closes the scale and keeps the object, so a later open() can start it again.
        close();
        if (mWatcherList != null) mWatcherList.clear();
        // A copy of the cleared list is passed on, so the scale sees no watchers.
        if (mScales != null) mScales.setWatcher(watcherCopy());
    }

    public boolean isRunning() {
        return mScales.isRunning();
    }

    public void reset() {
        if (mScales != null) {
            mScales.close();
            mScales = null;
        }
        // Re-reads WeighConfig, so a brand or serial port changed in settings takes effect here.
        initScales();
        if (mScales != null) mScales.setWatcher(watcherCopy());
        // The watchers are attached before open(), so the first readings of the new scale already
        // reach them.
        open();
    }

    public void keep() {
        mScales.keep();
    }

    public void zero() {
        if (mScales != null) mScales.zero();
    }

    public void tare() {
        if (mScales != null) mScales.tare();
    }

    public boolean isWeighKeep() {
        return mScales.isWeighKeep();
    }

    public void resetWeighKeep() {
        mScales.resetWeighKeep();
    }

    /**
     * 切换单位重量
     */
    public static float getWeightByUnit(float weight, String unit) {
        // Input is treated as grams, since the gram units return it unchanged. For 1500, kg gives
        // 1.5, the catty and 500 g units give 3.0, and 两 gives 30.0. A null or empty unit returns
        // the weight itself, and any other unit returns 1.
        if (TextUtils.isEmpty(unit)) return weight;
        if (unit.equals("千克") || unit.equals("公斤") || unit.equalsIgnoreCase("kg")) {
            return weight / 1000;
        } else if ("斤".equals(unit) || "500g".equals(unit) || "500G".equals(unit) || "500克".equals(unit)) {
            return weight / 500;
        } else if ("两".equals(unit)) {
            return weight / 50;
        } else if ("克".equals(unit) || unit.equalsIgnoreCase("g")) {
            return weight;
        } else {
            return 1;//其他单位返回1
        }
    }

    public boolean hasWatcher() {
        // Reflects this manager's list only, not whether the scale has received a copy yet.
        return mWatcherList != null && mWatcherList.size() > 0;
    }
}
