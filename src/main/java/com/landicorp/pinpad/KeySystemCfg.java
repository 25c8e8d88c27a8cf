/*
 * Holds a single reserved integer, zero by default, and logs it at the given indent.
 */
package com.landicorp.pinpad;

import android.util.Log;

public class KeySystemCfg {
	/** 保留 */
	public int mdummy;
	
	public KeySystemCfg(int dummy) {
		this.mdummy = dummy;
	}
	
	public KeySystemCfg() {
		this.mdummy = 0;
	}

	public void dump(String logTag, int numTabs) {
	    String strTabs = Utils.getIndentStr(numTabs);
	    Log.d(logTag, strTabs + "mdummy : " + mdummy);
	}
}
