/*
 * Connects a scale through the Wintec ScaleService AIDL interface. reset closes any session, opens
 * the service on the app's serial node path and registers a ScaleListener whose callback converts
 * each weight to an integer scaled by 1000. That callback feeds the optional listener and the
 * watcher list, sends onFloating when the rounded weight changes and fires onWeightKeep once after
 * eight equal readings. open, pause and keep gate the callback through mPause, while close ends
 * the session and marks the linker not running so the next open reconnects.
 */
package com.ke51.pos.module.hardware.scales;

import android.os.IBinder;
import android.os.RemoteException;

import cn.wintec.aidl.ScaleInstructionListener;
import cn.wintec.aidl.ScaleListener;
import cn.wintec.aidl.ScaleService;

import com.ke51.base.log.Logger;
import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.hardware.scales.util.WintecUtil;
import com.ke51.pos.utils.JsonUtil;

import java.util.List;

public class WintecScalesLinker implements DigitalScales {
    /**
     * Seven equal readings after a change raise the count to 7, and the eighth fires onWeightKeep.
     */
    private static int DECIDE_KEEP_VALUE = 7;
    private ScaleService mScaleService;
    private boolean mPause;
    private List<WeightParsedListener> mWatcherList;
    private boolean mIsRunning = false;
    private int mCurWeigh;
    private int mLastWeigh;
    private boolean mIsWeighKeep = true;
    private long mWeighKeepCount;
    private boolean stable;

    private WeightParsedListener listener;

    @Override
    public void open() {
        // Reconnects only when no session is running; otherwise it just resumes a paused callback.
        if (!mIsRunning) {
            reset();
        }
        this.mPause = false;
    }

    @Override
    public void close() {
        if (mScaleService != null) {
            try {
                mScaleService.SCL_Close();
                Logger.get().fLog("SCALE_CLOSE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even if SCL_Close failed, so a later tare hits a null service and ends in its
        // caught exception.
        mScaleService = null;
        mIsRunning = false;
    }

    @Override
    public void destroy() {
        close();
        if (mWatcherList != null) {
            mWatcherList.clear();
        }
        listener = null;
    }

    @Override
    public void reset() {
        close();
        // If SCL_Open throws RemoteException, the method returns before mIsRunning and mPause are
        // set, so the next open tries reset again.
        mScaleService = WintecUtil.instance.getScaleService();
        try {
            mScaleService.SCL_Open(AppUtil.getSerialNodePath(), new ScaleListener.Stub() {
                @Override
                public void onWeightResult(double weight,
                                           double weight2,
                                           boolean stable,// 是否稳定
                                           int out,//超出称台量程范围
                                           boolean isTare,//是否做过皮重去皮
                                           boolean tarezero) throws RemoteException {
                    WintecScalesLinker.this.stable = stable;

                    try {

                        // While paused, readings are dropped before any state changes, so the
                        // stability count resumes from where it stopped.
                        if (mPause) return;

                        // Example: 0.2567 gives cent 256 and mCurWeigh (256 + 5) / 10 = 26;
                        // stability compares this rounded value while listeners receive cent.
                        int cent = (int) (weight * 1000);

                        mLastWeigh = mCurWeigh;
                        mCurWeigh = (cent + 5) / 10;

                        // Without any listener the reading only updates mCurWeigh, leaving the
                        // count and keep flag untouched.
                        if (null != listener || (mWatcherList != null && !mWatcherList.isEmpty())) {
                            onWeightParsed(cent);

                            if (mLastWeigh == mCurWeigh) {
                                if (mWeighKeepCount >= DECIDE_KEEP_VALUE) {
                                    if (!mIsWeighKeep) {
                                        callOnWeightKeep(cent);
                                        mIsWeighKeep = true;
                                    }
                                } else {
                                    mWeighKeepCount++;
                                }
                            } else {
                                callOnFloating();
                                mIsWeighKeep = false;
                                mWeighKeepCount = 0L;
                            }
                        }
                    } catch (Exception ex) {
                        // Only the first failure is logged; nothing in this class resets the flag,
                        // so later failures are silent.
                        if (!exception) {
                            exception = true;
                            Logger.get().commit("中科英泰称重异常", JsonUtil.INSTANCE.toJson(ex));
                        }
                    }
                }
            });
            Logger.get().fLog("中科英泰电子秤开启");
            mIsRunning = true;
        } catch (RemoteException e) {
            Logger.get().commit("中科英泰电子秤开启异常");
            e.printStackTrace();
            return;
        }
        mPause = false;
    }

    private boolean exception;
    private void callOnWeightKeep(float weight) {
        if (null != listener) {
            listener.onWeightKeep(weight);
        }
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener listener : mWatcherList) {
                listener.onWeightKeep(weight);
            }
        }
    }


    private void onWeightParsed(int weightText) {
        if (null != listener) {
            listener.onWeightParsed(weightText);
        }
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener listener : mWatcherList) {
                listener.onWeightParsed(weightText);
            }
        }
    }


    private void callOnFloating() {
        if (null != listener) {
            listener.onFloating();
        }
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener listener : mWatcherList) {
                listener.onFloating();
            }
        }
    }

    @Override
    public void pause() {
        this.mPause = true;
    }

    @Override
    public void keep() {
        this.mPause = false;
    }

    @Override
    public void setWatcher(List<WeightParsedListener> mWatcherList) {
        this.mWatcherList = mWatcherList;
    }

    @Override
    public void tare() {
        try {
            // The result callback ignores its code, so tare gives no feedback on success.
            mScaleService.SCL_send_tare(new ScaleInstructionListener() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onResult(int i) throws RemoteException {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void zero() {
        // Sends the same tare instruction, since no separate zero command is used here.
        tare();
    }

    @Override
    public boolean isWeighKeep() {
        return mIsWeighKeep;
    }

    @Override
    public void resetWeighKeep() {
        mIsWeighKeep = false;
        // The count is also cleared here, so a new keep event needs a fresh run of eight equal
        // readings.
        mWeighKeepCount = 0L;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }
}
