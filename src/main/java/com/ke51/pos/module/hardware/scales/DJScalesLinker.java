/*
 * Drives a serial scale through the TelrinixScale driver and fans each reading out to the listener
 * list. reset closes any previous driver, picks the node path, then opens and starts reading with
 * an anonymous listener whose data callback goes to parse; open only does this when not already
 * running. parse multiplies the driver weight by 1000, reports onFloating or onWeightKeep when the
 * status code changes, then reports onWeightParsed for every unpaused reading. pause and keep
 * toggle mPause, which makes parse drop readings.
 */
package com.ke51.pos.module.hardware.scales;

import aclasdriver.TelrinixScale;

import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;

import java.io.File;
import java.util.List;

/**
 * Reads an Telrinix serial scale through TelrinixScale callbacks and forwards weights in grams to the
 * watcher list.
 */
public class DJScalesLinker implements DigitalScales {

	private boolean isRunning;
	/**
	 * Last status code from the driver; isWeighKeep treats 1 as stable and parse treats 0 as
	 * floating.
	 */
	private int scalesStatus;
	private TelrinixScale mScale;
	private List<WeightParsedListener> mWatcherList;
	private boolean mPause;
	
	@Override
	public void open() {
		if (!isRunning) {
			reset();
		}
		mPause = false;
	}

	@Override
	public void close() {
		isRunning = false;
		if (mScale != null) {
			try {
				mScale.StopRead();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mScale = null;
	}

	@Override
	public void reset() {
		close();
		String path = AppUtil.getSerialNodePath();
		// On HS devices the configured node is replaced with /dev/ttyS1.
		if (AppUtil.isHsDevice()) {
			path = "/dev/ttyS1";
		}
		try {
			mScale = new TelrinixScale(new File(path), 0, new TelrinixScale.TelrinixScaleListener() {
				@Override
				public void OnReadTare(float arg0, boolean arg1) {

				}
				@Override
				public void OnError(int arg0) {

				}
				@Override
				public void OnDataReceive(TelrinixScale.St_Data arg0) {
					parse(arg0);
				}
			});
			mScale.open();
			mScale.StartRead();
			// isRunning is set only after open and StartRead both return without throwing; on
			// failure it stays false, so the next open retries reset.
			isRunning = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// keep runs even when opening failed, so the pause flag is cleared after every reset.
		keep();
	}

	/**
	 * Synchronized on the instance so driver callbacks update scalesStatus one at a time.
	 */
	private synchronized void parse(TelrinixScale.St_Data data) {
		if (mPause) {
			return;
		}
		float result = data.m_fWeight*1000;
		// Listeners hear a stability event only on transitions; status 0 maps to onFloating and
		// any other value to onWeightKeep with the current weight.
		if (scalesStatus != data.m_iStatus) {// 稳定状态发生变化
			scalesStatus = data.m_iStatus;
			if (mWatcherList != null) {
				for (WeightParsedListener listener : mWatcherList) {
					if (scalesStatus == 0) {
						listener.onFloating();
					} else {
						// 0代表离散状态， 1代表稳定状态
						listener.onWeightKeep(result);
					}
				}
			}
		}
		// This block locks the interned string literal, a monitor shared with any other code that
		// synchronizes on "scales".
		synchronized ("scales") {
			if (mWatcherList != null) {
				for (WeightParsedListener listener : mWatcherList) {
					listener.onWeightParsed(result);
				}
			}
		}
	}

	@Override
	public void destroy() {
		close();
		if (mWatcherList != null) {
			mWatcherList.clear();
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
	public void setWatcher(List<WeightParsedListener> list) {
		mWatcherList = list;
	}

	@Override
	public void tare() {
		try {
			mScale.SetTare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void zero() {
		try {
			mScale.SetZero();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isWeighKeep() {
		return scalesStatus == 1;
	}

	@Override
	public void resetWeighKeep() {

	}

	@Override
	public boolean isRunning() {
		return isRunning;
	}
}
