/*
 * Drives an integrated scale through the QHJNIScale SDK on a fixed serial device and turns its
 * weight callbacks into WeightParsedListener events. reset() closes any earlier session, opens the
 * scale with three decimal places, and registers a callback. The callback converts each reading to
 * an integer, reports it, and applies the change and steady counting shared with the other
 * linkers. Each event goes to the listener field first and then to each watcher in the list from
 * setWatcher.
 */
package com.ke51.pos.module.hardware.scales;

import com.ke51.base.log.Logger;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.utils.JsonUtil;
import com.qhscale.QHJNIScale;
import com.qhscale.data.QHADCallback;
import com.qhscale.data.WeightV2;

import java.util.List;

public class QhScalesLinker implements DigitalScales {
    private boolean mIsRunning = false;
    private boolean mPause;

    private QHJNIScale mScaleService;

    /**
     * With 7, a reading must compare equal eight times in a row after a change before onWeightKeep
     * fires.
     */
    private static int DECIDE_KEEP_VALUE = 7;//判断为稳定的计次

    private int mLastWeigh, mCurWeigh;//上次的秤重、当前秤重

    /**
     * 稳定了的计次
     */
    private long mWeighKeepCount;
    /**
     * 重量是否维持着
     */
    private boolean mIsWeighKeep = true;

    @Override
    public void open() {
        if (!mIsRunning) {
            reset();
        }
        mPause = false;
    }

    @Override
    public void close() {
        // Errors from deleteScale are only printed, so the reference is still dropped and
        // mIsRunning cleared below.
        if (mScaleService != null) {
            try {
                mScaleService.deleteScale();
                Logger.get().fLog("SCALE_CLOSE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mScaleService=null;
        mIsRunning = false;
    }

    @Override
    public void destroy() {
        close();
        if (mWatcherList != null) mWatcherList.clear();
        listener=null;
    }

    /**
     * Shared by every callback of this instance: after the first failure is committed, later
     * failures are not uploaded again until a new linker is built.
     */
    private boolean exception;//异常了就只上传一次
    private boolean stable;
    @Override
    public void reset() {
        close();
        try {
            // Because close() ran first, this replaces any previous service rather than adding a
            // second one.
            mScaleService=QHJNIScale.Companion.getScale("/ttyS4");
            mScaleService.setDecimalNumber(3);
            mScaleService.setCallback(new QHADCallback() {

                @Override
                public void onCalibrationSwitchEvent() {

                }

                @Override
                public void onWeightUpdate(WeightV2 data, boolean stable, boolean b1, boolean b2) {
                    QhScalesLinker.this.stable=stable;
                    try {
                        if(mPause) return;

                        // Scales the SDK value by 1000 and truncates toward zero, so 1.2345
                        // becomes 1234, which the rounding below turns into 123.
                        int hundred = (int) (data.getWeight().floatValue()*1000);


                        mLastWeigh = mCurWeigh;
                        mCurWeigh = (hundred + 5) / 10;//四舍五入，
                        // Nothing is reported or counted while no listener exists, though the last
                        // and current weights were already shifted above.
                        if ((listener == null && (mWatcherList == null || mWatcherList.isEmpty()))) return;
                        onWeightParsed(hundred);

                        if (mLastWeigh == mCurWeigh) {//连续计次内重量不变才判断为稳定
                            if (mWeighKeepCount >= DECIDE_KEEP_VALUE) {
                                if (!mIsWeighKeep) {
                                    //只回调一次
                                    callOnWeightKeep(hundred);

                                    mIsWeighKeep = true;
                                }
                            } else {
                                //达到判断为静止的计次后,就不再增加了
                                mWeighKeepCount++;
                            }
                        } else {
                            //在变化中,回调onFloating
                            callOnFloating();

                            mIsWeighKeep = false;
                            mWeighKeepCount = 0;
                        }
                    }catch (Exception e){
                        // A failure in one update only skips that update; the SDK keeps calling
                        // back and the next reading is processed normally.
                        if(!exception){
                            exception=true;
                            Logger.get().commit("七华一体称重异常", JsonUtil.INSTANCE.toJson(e));
                        }
                    }
                }
            });
            Logger.get().fLog("七华电子秤开启");
            // Set only after the callback is registered; if opening throws, it stays false and the
            // next open() tries reset() again.
            mIsRunning=true;
        }catch (Exception e){
            Logger.get().commit("七华电子秤开启异常");
            e.printStackTrace();
            // This return skips clearing mPause, so a paused linker stays paused after a failed
            // reset.
            return;
        }

        mPause = false;
    }

    private WeightParsedListener listener;

    private void callOnWeightKeep(float hundred) {
        if (listener != null) listener.onWeightKeep(hundred);
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener w : mWatcherList) {
                w.onWeightKeep(hundred);
            }
        }
    }

    private void onWeightParsed(int weight) {
        if (listener != null) listener.onWeightParsed(weight);
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener w : mWatcherList) {
                w.onWeightParsed(weight);
            }
        }
    }

    private void callOnFloating() {
        if (listener != null) listener.onFloating();
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener w : mWatcherList) {
                w.onFloating();
            }
        }
    }

    @Override
    public void pause() {
        mPause = true;
    }

    @Override
    public void keep() {
        mPause = false;
    }

    private List<WeightParsedListener> mWatcherList;

    @Override
    public void setWatcher(List<WeightParsedListener> watcherList) {
        this.mWatcherList = watcherList;
    }

    @Override
    public void tare() {
        try {
            // With no service, before reset() or after close(), this call throws and the catch
            // only prints it.
            mScaleService.tare();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void zero() {
        // zero() issues the same tare command; no separate zeroing call is made here.
        tare();
    }

    @Override
    public boolean isWeighKeep() {
        return mIsWeighKeep;
    }

    @Override
    public void resetWeighKeep() {
        // Clearing both lets a steady reading send onWeightKeep again without any change in
        // weight.
        mIsWeighKeep = false;
        mWeighKeepCount = 0;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

}
