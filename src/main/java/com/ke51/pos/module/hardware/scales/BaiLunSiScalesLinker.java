/*
 * Turns 16-byte serial frames from a scale into a signed weight and passes it to every listener in
 * mWatcherList. The class overrides SerialPortLinker hooks for the node path, baud rate (9600),
 * frame end and a 100 maximum length, and onDataReceived decodes each buffer. Stability is not
 * read from the frames: isWeighKeep starts true and only resetWeighKeep clears it.
 */
package com.ke51.pos.module.hardware.scales;

import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.hardware.serialport.SerialPortLinker;
import com.ke51.pos.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 百伦斯电子秤
 */

public class BaiLunSiScalesLinker extends SerialPortLinker implements DigitalScales {
	
	private boolean mIsWeighKeep = true;

	@Override
	public String getNotePath() {
		return AppUtil.getSerialNodePath();
	}
	
	@Override
	protected void onDataReceived(byte[] buffer, int size) {
		// Frames of any other length are dropped without notifying listeners.
		if (size != 16) {
			return;
		}
		String str = "";
		float value = 0;
		String unit = "";

		// Byte 3 holds the sign; 0x2d is the ASCII minus, so the parsed magnitude is negated
		// further down.
		boolean isNegative =  buffer[3]==0x2d;
		// Bytes 4 to 9 are read as six characters of the number, and bytes 10 and 11 as the
		// two-letter unit.
		for (int i = 4; i < 10; i++) {
			char tmp = (char) buffer[i];
			str += tmp;
		}
		for (int i = 10; i < 12; i++) {
			char tmp = (char) buffer[i];
			unit += tmp;
		}
		value = DecimalUtil.INSTANCE.trim(str, 3);
		// A "kg" unit in any case is scaled by 1000, so digits that trim to 1.25 with unit KG
		// report 1250; any other unit passes the number through.
		if (unit.equalsIgnoreCase("kg")) {
			value = value * 1000;
		}
		try{
			if (isNegative){
				value = 0.000f - value;
			}
			if (mWatcherList != null) {
				for (WeightParsedListener listener : mWatcherList) {
					listener.onWeightParsed(value);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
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

	@Override
	public void tare() {
		
	}

	@Override
	public void zero() {
		
	}

	@Override
	protected boolean partIsOver(int length, ArrayList<Integer> temp) {
		// A frame counts as complete only at exactly 16 collected values with 0x04 at index 14,
		// the same length onDataReceived accepts.
		return temp.size() == 16 && temp.get(14).intValue() == 0x04;
	}

	@Override
	public int getBaudRate() {
		return 9600;
	}

	@Override
	protected int maxLength() {
		return 100;
	}
	
}
