/*
 * Holds two pinpad switches, whether the enter key clears the display and whether key tones sound,
 * both off by default, and logs them.
 */
package com.landicorp.pinpad;

import android.util.Log;

public class PinpadCfg {
	/**
	 * One shared default with display clearing on and key tone off; its fields are public, so
	 * writes reach every holder.
	 */
	public static final PinpadCfg DEFAULT_PINPAD_CFG = new PinpadCfg(true, false);
	public boolean mDoesEnterKeyClearDisplay;
	/** 使能/禁止按键音 */
	public boolean mEnableKeyTone;
	
	public PinpadCfg(boolean doesEnterKeyClearDisplay, boolean enableKeyTone) {
		this.mDoesEnterKeyClearDisplay = doesEnterKeyClearDisplay;
		this.mEnableKeyTone = enableKeyTone;
	}
	
	public PinpadCfg() {
		this.mDoesEnterKeyClearDisplay = false;
		this.mEnableKeyTone = false;
	}

	public void dump(String logTag, int numTabs) {
	    String strTabs = Utils.getIndentStr(numTabs);
	    Log.d(logTag, strTabs + "mDoesEnterKeyClearDisplay : "
	            + mDoesEnterKeyClearDisplay);
	    Log.d(logTag, strTabs + "mEnableKeyTone : "
                + mEnableKeyTone);
    }
}
