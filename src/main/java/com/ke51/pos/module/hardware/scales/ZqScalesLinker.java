/*
 * Drives a serial-port scale through the zqebsdk SDK and turns its readings into listener
 * callbacks. reset() disconnects, connects to the serial node at 9600 baud and starts a polling
 * thread, and on failure it schedules another reset every 10 s while weighing is enabled and the
 * object is not destroyed. The thread polls EB_GetWeightTare, converts the weight text to an
 * integer and rounds it to tens. It then reports each reading, plus floating and stable events, to
 * the single listener and to the watcher list. pause() and keep() toggle a flag the loop checks,
 * and close() stops the thread by clearing mConnected and interrupting it.
 */
package com.ke51.pos.module.hardware.scales;

import android.util.Log;

import com.ke51.base.log.Logger;
import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.setting.setting.WeighConfig;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.JsonUtil;
import com.zqebsdk.zqebsdk;

import java.util.List;

public class ZqScalesLinker implements DigitalScales {
    /**
     * Number of unchanged rounded readings counted after a change. The keep event fires on the
     * next unchanged reading after that, so it takes 8 equal comparisons in a row.
     */
    private static int DECIDE_KEEP_VALUE = 7;

    private boolean mIsRunning = false;        //秤是否运行中
    private zqebsdk sdk = null;
    private WeightParsedListener listener;  //回调
    private List<WeightParsedListener> mWatcherList;
    private Thread mReadThread;
    private boolean mPause;
    private int mLastWeigh;
    private int mCurWeigh;
    /**
     * Starts true, so no onWeightKeep fires until the weight has changed at least once or
     * resetWeighKeep() is called.
     */
    private boolean mIsWeighKeep = true;    //重量是否保持
    private long mWeighKeepCount;           //重量保持计数器
    private boolean mConnected; //是否连接
    private WeighConfig mCfg = new WeighConfig();
    /**
     * Set by destroy() and cleared by reset(). The delayed retry checks it, so a destroyed scale
     * is not reconnected.
     */
    private volatile boolean mDestroyed;

    public ZqScalesLinker() {
        sdk = new zqebsdk();
    }

    /**
     * Set on the first failure of any read thread and never cleared, so only that first failure
     * per instance is committed to the log.
     */
    private boolean exception;

    @Override
    public void open() {
        // A running scale is left connected; only the pause flag is cleared.
        if (!mIsRunning) {
            reset();
        }

        mPause = false;
    }

    @Override
    public void close() {
        if (sdk != null) {

            if (mReadThread != null) {
                mReadThread.interrupt();
                mReadThread = null;
            }

            // Clearing this also ends the read loop at its next check, even if the interrupt is
            // not seen.
            mConnected = false;
            sdk.EB_Disconnect();
            Logger.get().fLog("SCALE_CLOSE");

        }

        mIsRunning = false;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        this.close();
        // setWatcher() stores the caller's list itself, so this empties that same list object.
        if (mWatcherList != null) {
            mWatcherList.clear();
        }
        this.listener = null;
    }

    @Override
    public void reset() {
        // Cleared first so that a reset after destroy() can schedule retries again.
        mDestroyed = false;
        this.close();
        try {
            String path = AppUtil.getSerialNodePath();
            // For example "/dev/ttyS1" becomes "ttyS1:9600" for EB_Connect; a result of 0 means
            // connected.
            path = path.replace("/dev/", "");
            int res = sdk.EB_Connect(path + ":9600", AppUtil.getContext());
            mConnected = res == 0;

            if (!mConnected) {
                throw new Exception("错误码：" + res);
            }

            startReadThread();

            Logger.get().fLog("中崎电子秤开启");

        } catch (Exception e) {
            Logger.get().log("中崎电子秤开启异常" + e.getMessage());
            e.printStackTrace();
            // The enable flag is checked again when the delayed task runs, so turning weighing off
            // in the meantime stops the retries.
            if (mCfg.<WeighConfig>load().enable) {
                TaskManager.get().delay(() -> {
                    if (!mDestroyed && mCfg.<WeighConfig>load().enable) {
                        this.reset();
                    }
                }, 1000 * 10);
            }
            // mIsRunning stays false here, because close() cleared it, so a later open() tries to
            // connect again.
            return;
        }

        mPause = false;
        mIsRunning = true;
    }

    private void startReadThread() {
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }

        mReadThread = new Thread("ZQ_SCALE_READ_THREAD") {

            boolean canceled = false;

            @Override
            public void interrupt() {
                super.interrupt();
                // The flag makes the loop exit at its next check. An interrupt during sleep throws
                // InterruptedException into the catch below, which also ends the thread.
                this.canceled = true;
            }

            @Override
            public void run() {
                super.run();
                try {
                    while (!canceled && mConnected) {
                        if (mPause) {
                            sleep(2000);
                            continue;
                        }

                        String[] args = sdk.EB_GetWeightTare();

                        // A null result means no reading is available, so the loop backs off for 2
                        // s instead of 80 ms.
                        if (args == null) {
                            sleep(2000);
                            continue;
                        }

                        sleep(80);

                        Log.v("mygod", String.format("%s,%s,%s", args[0], args[1], args[2]));

                        // A non-numeric state throws here and ends the thread through the catch
                        // block.
                        int state = Integer.parseInt(args[0]);

                        String weightText = "";

                        // Only states 0, 1 and 2 copy a weight text; the tare text is read but not
                        // used.
                        switch (state) {
                            case -3: //负超载
                            case -2: //正超载
                            case -1: //无效重量
                                break;
                            case 0: //静止 weight
                                weightText = args[1];
                                String tareText = args[2];
                                break;
                            case 1: //不稳定 weight
                                weightText = args[1];
                                String tareText1 = args[2];
                                break;
                            case 2: //已置数
                                weightText = args[1];
                                String tareText2 = args[2];
                                break;
                            default:
                                break;
                        }

                        String weightVal = weightText.replace("kg", "");
                        float weigh = DecimalUtil.INSTANCE.trim(weightVal, 4) * 1000;
                        int weigh1 = (int) weigh;
                        mLastWeigh = mCurWeigh;
                        // Rounds to the nearest ten before comparing. For example, 1234 gives
                        // 1239/10 = 123 and 1236 gives 124, so jitter within one step does not
                        // count as movement.
                        mCurWeigh = (weigh1 + 5) / 10;

                        // With no receivers, run() returns and the thread ends, and polling does
                        // not resume until reset() starts a new thread.
                        if (listener == null &&
                                (mWatcherList == null
                                        || mWatcherList.isEmpty())) {
                            return;
                        }

                        // Receivers get the unrounded value, while stability is judged on the
                        // rounded mCurWeigh.
                        onWeightParsed(weigh1);

                        // After a change the count is 0, and each equal reading raises it up to 7.
                        // The next equal reading fires onWeightKeep once, and it does not fire
                        // again until another change clears mIsWeighKeep.
                        if (mLastWeigh == mCurWeigh) {
                            if (mWeighKeepCount >= DECIDE_KEEP_VALUE) {
                                if (!mIsWeighKeep) {
                                    callOnWeightKeep(weigh1);
                                    mIsWeighKeep = true;
                                }
                            } else {
                                mWeighKeepCount++;
                            }
                        } else {
                            callOnFloating();
                            mIsWeighKeep = false;
                            mWeighKeepCount = 0;
                        }
                    }

                } catch (Exception e) {
                    if (!exception) {
                        exception = true;
                        Logger.get().commit("中崎称重异常", JsonUtil.INSTANCE.toJson(e));
                    }
                }
            }

        };


        mReadThread.start();
    }

    /**
     * Receives the int reading widened to float.
     */
    private void callOnWeightKeep(float parseInt) {
        if (listener != null) {
            listener.onWeightKeep(parseInt);
        }
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener watcher : mWatcherList) {
                watcher.onWeightKeep(parseInt);
            }
        }
    }

    private void onWeightParsed(int parseInt) {
        if (listener != null) {
            listener.onWeightParsed(parseInt);
        }
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener watcher : mWatcherList) {
                watcher.onWeightParsed(parseInt);
            }
        }
    }

    private void callOnFloating() {
        if (listener != null) {
            listener.onFloating();
        }
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener watcher : mWatcherList) {
                watcher.onFloating();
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

    @Override
    public void setWatcher(List<WeightParsedListener> watchers) {
        mWatcherList = watchers;
    }

    @Override
    public void tare() {
        try {
            sdk.EB_ClearTare();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void zero() {
        // Zeroing sends the same EB_ClearTare command as tare().
        tare();
    }

    @Override
    public boolean isWeighKeep() {
        return mIsWeighKeep;
    }

    @Override
    public void resetWeighKeep() {
        // Lets the current stable weight trigger onWeightKeep again after another 8 unchanged
        // readings.
        mIsWeighKeep = false;
        mWeighKeepCount = 0;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

}
