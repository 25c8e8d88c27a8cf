/*
 * Binds to the Sunmi electronic scale service through ScaleManager and turns its data callbacks
 * into WeightParsedListener events. reset() tears down any previous manager and connects
 * asynchronously. Only onServiceConnected marks the linker running and subscribes to readings,
 * which arrive as integers and feed the change and steady counting shared with the other linkers.
 * On disconnect the linker marks itself stopped and posts a toast over EventBus. When weighing is
 * enabled in WeighConfig, it also schedules its own reset five seconds later.
 */
package com.ke51.pos.module.hardware.scales;

import android.os.RemoteException;

import com.ke51.base.log.Logger;
import com.ke51.pos.AppUtil;
import com.ke51.pos.module.event.ToastMsgEvent;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.setting.setting.WeighConfig;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.utils.JsonUtil;
import com.sunmi.electronicscaleservice.ScaleCallback;
import com.sunmi.scalelibrary.ScaleManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class S2ScalesLinker implements DigitalScales {
    private boolean mIsRunning = false;
    private boolean mPause;

    private ScaleManager mScaleManager;

    /**
     * With 4, onWeightKeep fires on the fifth consecutive equal reading after a change.
     */
    private static int DECIDE_KEEP_VALUE = 4;//判断为稳定的计次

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
        if (mScaleManager != null) {
            // After this the manager reference is null, so tare() and zero() throw until the next
            // reset(), and their catch blocks only print.
            mScaleManager.onDestroy();
        }
        mScaleManager = null;
        mIsRunning = false;
    }

    @Override
    public void destroy() {
        close();
        if (mWatcherList != null) mWatcherList.clear();
        listener = null;
    }

    private boolean exception;//异常了就只上传一次

    @Override
    public void reset() {
        close();
        // connectService returns before the service is bound, so reset() finishes and clears
        // mPause while mIsRunning is still false.
        mScaleManager = ScaleManager.getInstance(AppUtil.getContext());
        mScaleManager.connectService(new ScaleManager.ScaleServiceConnection() {
            @Override
            public void onServiceConnected() {
                try {
                    // Running is set here rather than in reset(), so isRunning() and open() treat
                    // the linker as stopped until the service binds.
                    mIsRunning = true;
                    mScaleManager.getData(new ScaleCallback.Stub() {
                        @Override
                        public void getData(int hundred, int state, int unit) throws RemoteException {
                            try {
                                // Paused readings return before the weights shift, so counting
                                // resumes from the last reading taken before pause().
                                if (mPause) return;

                                mLastWeigh = mCurWeigh;
                                // The service value is used as given, so 1234 becomes 123 after
                                // rounding and 1235 becomes 124.
                                mCurWeigh = (hundred + 5) / 10;//四舍五入，
                                // With neither the listener field nor any watcher set, the reading
                                // is dropped after the shift and the steady count does not
                                // advance.
                                if ((listener == null && (mWatcherList == null || mWatcherList.isEmpty())))
                                    return;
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
                                // Failures are uploaded once per linker; each later reading is
                                // still processed.
                                if(!exception){
                                    exception=true;
                                    Logger.get().commit("S2称重异常",JsonUtil.INSTANCE.toJson(e));
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnect() {
                // The config is read when the disconnect happens; it decides both whether to retry
                // and which toast text to show.
                WeighConfig config = new WeighConfig().load();
                boolean enable = config.enable;
                if (enable) {
                    TaskManager.get().delay(() -> {
                        // The config is loaded again when the delay ends, so turning weighing off
                        // within those five seconds cancels the reconnect.
                        if (((WeighConfig) config.load()).enable) {
                            // reset() closes the old manager and connects anew; if that binding
                            // also drops, this handler schedules another attempt, so retries
                            // repeat while weighing stays enabled.
                            S2ScalesLinker.this.reset();
                        }
                    }, 5000L);
                }

                Logger.get().commit("S2称重服务断开");
                String msg="称重服务断开";
                if (enable) {
                    msg = msg + "，正在尝试重连";
                }
                EventBus.getDefault().post(new ToastMsgEvent(msg));

                // Cleared after the retry is scheduled; an open() call during the five seconds
                // also sees the linker stopped and runs reset() itself.
                mIsRunning = false;
            }
        });


        // Cleared right away, before the connection completes, so the first readings after binding
        // are not held back.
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
            mScaleManager.tare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void zero() {
        try {
            mScaleManager.zero();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isWeighKeep() {
        return mIsWeighKeep;
    }

    @Override
    public void resetWeighKeep() {
        // Clearing both makes the next run of equal readings send onWeightKeep again, even for an
        // unchanged weight.
        mIsWeighKeep = false;
        mWeighKeepCount = 0;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

}
