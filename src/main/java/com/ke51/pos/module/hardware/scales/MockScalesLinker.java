/*
 * Simulates a scale without hardware. Every 200 ms a timer task draws a random whole reading from
 * 0 to 999 and sends it to every watcher. It then applies the same change and steady counting the
 * device linkers use: a change in the rounded value sends onFloating and restarts the count, and
 * enough unchanged readings send onWeightKeep once. pause() and keep() only gate the task without
 * stopping the timer, and close() cancels both the timer and the task.
 */
package com.ke51.pos.module.hardware.scales;

import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MockScalesLinker implements DigitalScales {
    private boolean mIsRunning = false;
    private boolean mPause;
    private Timer mTimer;
    private TimerTask mMockTask;

    /**
     * With 4, the count climbs 1, 2, 3, 4 over the first equal readings after a change, and the
     * fifth equal reading fires onWeightKeep. Since mIsWeighKeep starts true, nothing fires until
     * a change has been seen.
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
    public void open(){
        if(!mIsRunning){
            // reset() always closes first, so calling open() while stopped never leaves two timers
            // running.
            reset();
        }
        mPause=false;
    }

    @Override
    public void close() {
        // A cancelled Timer cannot be scheduled again, which is why reset() builds a new Timer and
        // task after calling this.
        if(mTimer!=null) mTimer.cancel();
        if(mMockTask != null) mMockTask.cancel();
        mIsRunning=false;
    }

    @Override
    public void reset() {
        close();

        mTimer = new Timer();
        mMockTask = new TimerTask() {
            @Override
            public void run() {
                // Paused ticks return before the last and current weights shift, so the comparison
                // resumes from the reading taken before pause().
                if (mPause) return;

                int hundred = (int) (Math.random() * 1000);

                try {
                    mIsRunning = true;
                    mLastWeigh = mCurWeigh;
                    // Rounds to tens: a raw 124 gives 12 and 125 gives 13, so raw values in the
                    // same ten count as unchanged.
                    mCurWeigh = (hundred + 5) / 10;//四舍五入，
                    // With no watchers the tick ends here after the weights have already shifted,
                    // so the steady count only advances while someone listens.
                    if (mWatcherList == null || mWatcherList.isEmpty()) return;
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

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The first tick comes after 200 ms; after a change, five equal ticks at 200 ms each
        // report a steady weight about one second later.
        mTimer.schedule(mMockTask, 200, 200);
        mPause=false;
    }

    @Override
    public void destroy() {
        close();
        if(mWatcherList!=null) mWatcherList.clear();
    }

    private List<WeightParsedListener> mWatcherList;

    /**
     * 通知所有观察者，称重板上已静止，可以进行称重操作
     */
    private void callOnWeightKeep(float hundred) {
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener w : mWatcherList) {
                w.onWeightKeep(hundred);
            }
        }
    }

    /**
     * 通知所有观察者，解析出新的重量
     */
    private void onWeightParsed(int weight) {
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener w : mWatcherList) {
                w.onWeightParsed(weight);
            }
        }
    }

    /**
     * 通知所有观察者，称重有变化，正在变化中
     */
    private void callOnFloating() {
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener w : mWatcherList) {
                w.onFloating();
            }
        }
    }

    @Override
    public void pause() {
        mPause=true;
    }

    @Override
    public void keep() {
        mPause=false;
    }

    @Override
    public void setWatcher(List<WeightParsedListener> watcherList) {
        // The list is held by reference, not copied, so destroy() clears the caller's list.
        this.mWatcherList = watcherList;
    }

    @Override
    public void tare() {

    }

    @Override
    public void zero() {

    }

    @Override
    public boolean isWeighKeep() {
        return mIsWeighKeep;
    }

    @Override
    public void resetWeighKeep() {
        // Clearing both lets the next run of unchanged readings send onWeightKeep again even
        // though the weight never moved.
        mIsWeighKeep=false;
        mWeighKeepCount=0;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }
}
