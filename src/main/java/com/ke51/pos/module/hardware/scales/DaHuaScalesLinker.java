/*
 * Reads text frames from a serial scale at 9600 baud and reports the leading number as the weight.
 * onDataReceived turns the bytes into characters, normalises whitespace, and parses the first
 * token if DecimalUtil.isNumberString accepts it; otherwise 0 is reported. The value goes first to
 * mListener if set, then to every entry in mWatcherList, with no unit conversion. isWeighKeep
 * starts true and only resetWeighKeep clears it.
 */
package com.ke51.pos.module.hardware.scales;

import android.text.TextUtils;

import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.hardware.serialport.SerialPortLinker;
import com.ke51.scale.util.DecimalUtil;

import java.util.List;

/**
 * 大华电子秤
 */

public class DaHuaScalesLinker extends SerialPortLinker implements DigitalScales {

	private boolean mIsWeighKeep;
	private WeightParsedListener mListener;
	private List<WeightParsedListener> mWatcherList;

	public DaHuaScalesLinker() {
		mIsWeighKeep = true;
	}

	@Override
	public String getNotePath() {
		return AppUtil.getSerialNodePath();
	}

	@Override
	protected void onDataReceived(byte[] buf, int size) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < size; i++) {
			builder.append((char) buf[i]);
		}
		String msg = builder.toString();
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		// 去掉大华数据中的换行符
		StringBuilder sb = new StringBuilder();
		// Splitting on runs of whitespace and rejoining with two spaces drops line breaks and
		// padding, e.g. " 1.250\r\n kg " becomes "1.250  kg  ".
		for (String s : msg.split("\\s+")) {
			if (!TextUtils.isEmpty(s)) {
				sb.append(s.trim());
				sb.append("  ");
			}
		}
		msg = sb.toString();
		if (TextUtils.isEmpty(msg)) {
			return;
		}//以上是去掉换行符、空格
		// After the rejoin the first token is the frame's first non-blank field; for "1.250  kg  "
		// it is "1.250", reported as 1.25.
		String[] temparray = msg.split("\\s+");
		float value = 0;
		if (temparray.length > 0 && DecimalUtil.isNumberString(temparray[0])) {
			try {
				// A token that passes the check but fails Float parsing leaves value at 0, which
				// is still reported.
				value = Float.valueOf(temparray[0].trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Exceptions from listeners are caught and printed; a throw skips the listeners after it
		// for this frame.
		try {
			if (mListener != null) {
				mListener.onWeightParsed(value);
			}
			if (mWatcherList != null) {
				for (WeightParsedListener listener : mWatcherList) {
					listener.onWeightParsed(value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getBaudRate() {
		return 9600;
	}

	@Override
	public void destroy() {
		close();
		mListener = null;
		if (mWatcherList != null) {
			mWatcherList.clear();
		}
	}

	@Override
	public void tare() {
	}

	@Override
	public void zero() {
	}

	@Override
	public void setWatcher(List<WeightParsedListener> list) {
		mWatcherList = list;
	}

	@Override
	public boolean isWeighKeep() {
		return mIsWeighKeep;
	}

	@Override
	public void resetWeighKeep() {
		mIsWeighKeep = false;
	}
}
