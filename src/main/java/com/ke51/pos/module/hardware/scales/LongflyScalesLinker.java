/*
 * Reads a Longfly scale through the Longfly_Scale driver and derives stability in software. reset
 * builds the driver with mLoopHandler, and every message with what 100 delivered to that
 * main-thread handler runs fetchWeigh. fetchWeigh reads the first weight slot, reports it, and
 * compares the reading rounded to tens with the previous one: repeated equal values eventually
 * raise onWeightKeep once, and any change raises onFloating and restarts the count. Each event
 * goes to the single listener field, if set, and then to every watcher.
 */
package com.ke51.pos.module.hardware.scales;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.zensavik.Longfly_Scale;

import java.util.List;

/**
 * Longfly电子秤
 */

public class LongflyScalesLinker implements DigitalScales {
	private boolean mIsRunning = false;
	private int mLastWeigh;
	private int mCurWeigh;
	/**
	 * Starts true, so a scale that is steady from the start produces no onWeightKeep until a
	 * change has been seen.
	 */
	private boolean mIsWeighKeep = true;
	private Longfly_Scale mScale;
	private boolean mPause;
	private WeightParsedListener listener;
	private List<WeightParsedListener> mWatcherList;
	/**
	 * Counts consecutive equal rounded readings; it is cleared on any change and by
	 * resetWeighKeep.
	 */
	private long mWeighKeepCount;//相同重量重复次数计数,
	/**
	 * With 3, after a change three equal readings fill the count and the fourth fires
	 * onWeightKeep, so five readings share the rounded value in all.
	 */
	private static int DECIDE_KEEP_VALUE = 3;//判定相同值何时开始为keep状态

	@Override
	public void open() {
		if (!mIsRunning){
			reset();
		}
		mPause = false;
	}

	@Override
	public void close() {
		if (mScale != null){
			try {
				mScale.stop();
				mScale.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mScale = null;
		mIsRunning = false;
	}

	@Override
	public void reset() {
		// close clears mIsRunning, and it turns true again only when fetchWeigh reads a weight.
		close();
		mScale = new Longfly_Scale(AppUtil.getContext(), mLoopHandler);
		mPause = false;
	}

	private Handler mLoopHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage (Message msg) {
			if (msg.what == 100) {
				fetchWeigh();
			}
			// Messages with other what codes go only to the default handling.
			super.handleMessage(msg);
		}
	};

	@Override
	public void destroy() {
		close();
		if (mWatcherList != null) {
			mWatcherList.clear();
		}
	}

	private void fetchWeigh() {
		if(mPause){
			return;
		}
		try {
			// The driver fills three 16-slot arrays; only the first weight slot is used.
			int[] Weighp = new int[16];
			int[] Take = new int[16];
			int[] Change = new int[16];
			// 取出秤的重量
			mScale.get_weights_longfly(Weighp, Take, Change);
			int value = Weighp[0];
			// mIsRunning goes true once a read succeeds, even if no watchers are set.
			mIsRunning = true;
			mLastWeigh = mCurWeigh;
			// 四舍五入到10，用于判断重量是否保持不变
			mCurWeigh = (value + 5) / 10;
			// With no watchers the method returns after updating mCurWeigh, so the keep count does
			// not advance and no events fire.
			if (mWatcherList == null || mWatcherList.isEmpty()) {
				return;
			}
			onWeightParsed(value);
			if (mLastWeigh == mCurWeigh) {
				// 重量保持了一会, 认为稳定
				if (mWeighKeepCount >= DECIDE_KEEP_VALUE) {
					// mIsWeighKeep blocks a repeat, so onWeightKeep fires once per stable period.
					if (!mIsWeighKeep) {
						callOnWeightKeep(value);
						mIsWeighKeep = true;
					}
				} else {
					mWeighKeepCount++;
				}
			} else {
				// 浮动
				callOnFloating();
				// onFloating fires on every changed reading, not only the first after a stable
				// period, and clearing the flag and count means stability must be rebuilt from
				// scratch.
				mIsWeighKeep = false;
				mWeighKeepCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void callOnWeightKeep(float weigh) {
		if (listener != null) {
			listener.onWeightKeep(weigh);
		}
		if (mWatcherList != null && mWatcherList.size() > 0) {
			for (WeightParsedListener listener : mWatcherList) {
				listener.onWeightKeep(weigh);
			}
		}
	}

	private void onWeightParsed(int weigh) {
		if (listener != null) {
			listener.onWeightParsed(weigh);
		}
		if (mWatcherList != null && mWatcherList.size() > 0) {
			for (WeightParsedListener listener : mWatcherList) {
				listener.onWeightParsed(weigh);
			}
		}
	}

	private void callOnFloating() {
		if (listener != null) {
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
		mPause = true;
	}

	@Override
	public void keep() {
		mPause  =false;
	}

	@Override
	public void setWatcher(List<WeightParsedListener> list) {
		mWatcherList = list;
	}

	@Override
	public void tare() {
		try {
			mScale.Order_Tare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void zero() {
		try {
			mScale.Order_Calibration_Zero();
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
		// Clearing the flag and count together forces a fresh run of equal readings before
		// onWeightKeep fires again.
		mIsWeighKeep = false;
		mWeighKeepCount = 0;
	}

	@Override
	public boolean isRunning() {
		return mIsRunning;
	}
}
