/*
 * Carries the state of a PIN entry session: work mode, processing state, digits entered so far,
 * last key code and the PIN block. The no-argument form starts in PES_INVALID_STATUS with a zeroed
 * block, and dump logs each field, using helpers in PinEntryCfg, PinEntryEvent and PinpadDevice to
 * turn the mode, state and key code into text.
 */
package com.landicorp.pinpad;

import android.util.Log;

public class PinEntryInfo {
	/** 输PIN工作模式 */
    public byte mWorkMode;
    /** 输PIN处理状态 */
    public int mState;
    /** 当前输入PIN 位数 */
    public byte mPinNumInputed;
    /** 最后一个按键值 */
    public int mKeyCode;
    /**
     * The full-argument constructor stores the caller's array reference, so later changes by
     * either side are shared; dump logs it only when non-null.
     */
    public byte[] mPinBlock;

    public static final int PES_INVALID_STATUS = -1;
    
    /*
    *  PES_WAIT_FOR_CONTINUING: 等待输PIN继续
    */
    public static final int PES_WAIT_FOR_CONTINUING = 0;
    
    /*
    * PES_END_SUCCESS: 输PIN正常结束
    */
    public static final int PES_END_SUCCESS = 1;
    
    /*
    * PES_FAIL: 输PIN失败
    */
    public static final int PES_FAIL = 2;
    
    /*
    * PES_TIMEOUT: 输PIN超时
    */
    public static final int PES_TIMEOUT = 3;
    
    /*
    * PES_ABOLISH: 输PIN中止
    */
    public static final int PES_ABOLISH = 4;
    
    /*
    * PES_NOPIN: 输PIN没有PIN
    */
    public static final int PES_NOPIN = 5;
    
    /*
    * PES_COMM_FAIL: 通讯失败
    */
    public static final int PES_COMM_FAIL = 7;
    
    public static final int PES_CANCELLED_BY_APP = 8;

    public static final int PIN_BLOCK_MAX_LEN = 32;
    
    public PinEntryInfo(byte workMode, int state, byte pinNumInputed, int keyCode,
    					byte[] pinBlock) {
    	this.mWorkMode = workMode;
    	this.mState = state;
    	this.mPinNumInputed = pinNumInputed;
    	this.mKeyCode = keyCode;
    	this.mPinBlock = pinBlock;
    }
    
    public PinEntryInfo() {
        mWorkMode = 0;
        mState = PES_INVALID_STATUS;
        mPinNumInputed = 0x00;
        // Defaults: key code 0xffff, no digits counted, and a block of PIN_BLOCK_MAX_LEN bytes set
        // to zero.
        mKeyCode = 0xffff;
        mPinBlock = new byte[PIN_BLOCK_MAX_LEN];
        for (int i = 0; i < PIN_BLOCK_MAX_LEN; i++) {
            mPinBlock[i] = 0x00;
        }
    }
    
    public void dump(String logTag, int numTabs) {
        String strTabs = Utils.getIndentStr(numTabs);
        
        Log.d(logTag, strTabs + "mWorkMode : " + PinEntryCfg.convertWorkModeToStr(mWorkMode));
        Log.d(logTag, strTabs + "mState : " + PinEntryEvent.convertStateToStr(mState));
        Log.d(logTag, strTabs + "mPinNumInputed : " + mPinNumInputed);
        Log.d(logTag, strTabs + "mKeyCode : " + PinpadDevice.convertKeyCodeToStr(mKeyCode));
        Log.d(logTag, strTabs + "mPinBlock : ");
        if (null == mPinBlock) {
            Log.d(logTag, strTabs + "\tnull");
        } else {
            Utils.dumpByteArray(logTag, mPinBlock, numTabs + 1);
        }
    }
}
