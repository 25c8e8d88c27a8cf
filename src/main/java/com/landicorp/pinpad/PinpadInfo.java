/*
 * Describes a pinpad device: hardware type, entry hardware, name, description, serial numbers, and
 * four nested records for versions, supported key systems, configuration and key capacity. The
 * constructors differ in how nested records are filled: the six-argument and no-argument forms
 * create fresh defaults, while the ten-argument form stores whatever references it is given, nulls
 * included. dump walks the fields, indents nested records one level deeper and prints null for an
 * absent nested record.
 */
package com.landicorp.pinpad;

import android.util.Log;

public class PinpadInfo {
    /** 密码键盘硬件类型 */ 
    public byte mHwType;
    /** 密码键盘所在硬件 */
    public byte mPinEntryWay;
    /** 密码键盘设备定义名称 */
    public String mDevName;
    /** 密码键盘设备描述 */
    public String mDevDesc;
    /** 密码键盘设备序列号 */ 
    public byte[] mSerialNum;
    /** 厂商序列号 */ 
    public byte[] mVendorSn;
    /** 密码键盘设备版本信息 */
    public PinpadVer mPinpadVer;
    /** 密码键盘设备特征信息 */
    public PinpadFeatures mPinpadFeatures;
    /** 密码键盘设备配置信息 */
    public PinpadCfg mPinpadCfg;
    /** 密码键盘设备容量信息 */
    public PinpadCapacityInfo mPinpadCapacityInfo;
    
    /**
     * 密码键盘硬件类型：
     * 标准设备
     */
    public static final byte HW_BUILTIN = 0x00;
    
    /**
     * 密码键盘硬件类型：
     * 通过COM口连接的外接密码键盘
     */
    public static final byte HW_EXT_COM = 0x01;

    /**
     * 密码键盘硬件类型：
     * 通过USB连接的外接密码键盘
     */
    public static final byte HW_EXT_USB = 0x02;
    
    /**
     * 密码键盘所在硬件：
     * 物理键盘
     */
    public static final byte PEW_PHY_KB = 0x01;
    
    /**
     * 密码键盘所在硬件：
     * 触摸屏
     */
    public static final byte PEW_TOUCH_SCREEN = 0x02;
    public static final int DEV_DESC_MAX_LEN = 31;
    public static final int DEV_NAME_MAX_LEN = 15;
    /**
     * Sizes the serial number arrays made by the no-argument constructor; the other constructors
     * accept arrays of any length.
     */
    public static final int LEN_OF_PINPAD_SERIAL_NUM = 32;
    public static final int LEN_OF_VENDOR_SN = 32;
    
    /**
     * Keeps the given strings and arrays by reference and gives the four nested records their
     * no-argument defaults: version strings null, feature and config flags false, capacity counts
     * zero.
     */
    public PinpadInfo(byte hwType, byte pinEntryWay, String devName,
     		           String devDesc, byte[] serialNum, byte[] vendorSn) { 	
    	this.mHwType = hwType;
    	this.mPinEntryWay = pinEntryWay;
    	this.mDevName = devName;
    	this.mDevDesc = devDesc;
    	this.mSerialNum = serialNum;
    	this.mVendorSn = vendorSn;
    	// Nested defaults are new objects for each instance, so no record is shared between
    	// PinpadInfo objects.
    	this.mPinpadVer = new PinpadVer();
    	this.mPinpadFeatures = new PinpadFeatures();
    	this.mPinpadCfg = new PinpadCfg();
    	this.mPinpadCapacityInfo = new PinpadCapacityInfo();
    }
    
    /**
     * pinEntryWay comes after pinpadFeatures here but is the second argument of the six-argument
     * form, so switching constructors means reordering arguments.
     */
    public PinpadInfo(byte hwType, String devName, String devDesc,
            byte[] serialNum, byte[] vendorSn, PinpadVer pinpadVer, 
            PinpadFeatures pinpadFeatures,
    		byte pinEntryWay, PinpadCfg pinpadCfg, 
    		PinpadCapacityInfo pinpadCapacityInfo) {
    	
    	this.mHwType = hwType;
    	this.mDevName = devName;
    	this.mDevDesc = devDesc;
    	this.mSerialNum = serialNum;
    	this.mVendorSn = vendorSn;
    	// References are stored as given, so a record shared with the caller or another PinpadInfo
    	// changes through either.
    	this.mPinpadVer = pinpadVer;
    	this.mPinpadFeatures = pinpadFeatures;
    	this.mPinEntryWay = pinEntryWay;
    	this.mPinpadCfg = pinpadCfg;
    	this.mPinpadCapacityInfo = pinpadCapacityInfo;
    }
    
    /**
     * Defaults to a built-in physical-keyboard device with null name and description and zeroed
     * 32-byte serial arrays.
     */
    public PinpadInfo() {
    	this.mHwType = HW_BUILTIN;
    	this.mPinEntryWay = PEW_PHY_KB;    	
    	this.mDevName = null;
    	this.mDevDesc = null;
    	this.mSerialNum = new byte[LEN_OF_PINPAD_SERIAL_NUM];
    	this.mVendorSn = new byte[LEN_OF_VENDOR_SN];
    	this.mPinpadVer = new PinpadVer();
    	this.mPinpadFeatures = new PinpadFeatures();
    	this.mPinpadCfg = new PinpadCfg();
    	this.mPinpadCapacityInfo = new PinpadCapacityInfo();
    }
    
    public void dump(String logTag, int numTabs) {
        // Builds the indent inline as numTabs tab characters instead of calling Utils.getIndentStr
        // as the nested dumps do; numTabs of 0 or less gives no indent.
        String strTabs = "";
        for (int i = 0; i < numTabs; i++) {
            strTabs += "\t";
        }
        
        Log.d(logTag, strTabs + "mHwType : " + mHwType);
        Log.d(logTag, strTabs + "mDevName : " + mDevName);
        Log.d(logTag, strTabs + "mDevDesc : " + mDevDesc);
        Log.d(logTag, strTabs + "mSerialNum : ");
        Utils.dumpByteArray(logTag, mSerialNum, numTabs + 1);
        Log.d(logTag, strTabs + "mVendorSn : ");
        Utils.dumpByteArray(logTag, mVendorSn, numTabs + 1);
        Log.d(logTag, strTabs + "mPinpadVer : ");
        // Each nested record logs a label at this level, then either a tab-indented null or its
        // own dump one level deeper.
        if (null == mPinpadVer) {
            Log.d(logTag, strTabs + "\tnull");
        } else {
            mPinpadVer.dump(logTag, numTabs + 1);
        }
        Log.d(logTag, strTabs + "mPinpadFeatures : ");
        if (null == mPinpadFeatures) {
            Log.d(logTag, strTabs + "\tnull");
        } else {
            mPinpadFeatures.dump(logTag, numTabs + 1);
        }
        Log.d(logTag, strTabs + "mPinEntryWay : " + mPinEntryWay);
        Log.d(logTag, strTabs + "mPinpadCfg : ");
        if (null == mPinpadCfg) {
            Log.d(logTag, strTabs + "\tnull");
        } else {
            mPinpadCfg.dump(logTag, numTabs + 1);
        }
        Log.d(logTag, strTabs + "mPinpadCapacityInfo : ");
        if (null == mPinpadCapacityInfo) {
            Log.d(logTag, strTabs + "\tnull");
        } else {
            mPinpadCapacityInfo.dump(logTag, numTabs + 1);
        }
    }
    
    /**
     * 密码键盘物理版本信息
     */
    public static class PinpadVer {
		/** 硬件版本字符串 */
    	public String mHwVer;
    	/** 启动程序版本信息字符串 */
    	public String mBootVer;
    	/** 安全控制模块及UKey程序的版本信息字符串 */
    	public String mCtrlVer;
    	/** 用户程序版本信息字符串 */
    	public String mUserVer;
    	/** 预装应用软件的软件版本号 */
    	public String mPreInstalledSwVer;
    	/**
    	 * Not checked by either constructor; the strings keep whatever length is given.
    	 */
    	public static final int MAX_PINPAD_VER_INFO_LEN = 32;
    	
    	/**
    	 * Stores all five strings; the no-argument form leaves every one null.
    	 */
    	public PinpadVer(String hwVer, String bootVer, String ctrlVer, String userVer, String preInstalledSwVer) {
	    	this.mHwVer =hwVer;
	    	this.mBootVer = bootVer;
	    	this.mCtrlVer = ctrlVer;
	    	this.mUserVer = userVer;
    		this.mPreInstalledSwVer = preInstalledSwVer;
    	}
    	
    	public PinpadVer() {
    	}
    	
        /**
         * Logs the hardware, boot, control and user version strings, printing null for any unset
         * one.
         */
        public void dump(String logTag, int numTabs) {
            String strTabs = Utils.getIndentStr(numTabs);
            Log.d(logTag, strTabs + "mHwVer : " + mHwVer);
            Log.d(logTag, strTabs + "mBootVer : " + mBootVer);
            Log.d(logTag, strTabs + "mCtrlVer : " + mCtrlVer);
            Log.d(logTag, strTabs + "mUserVer : " + mUserVer);
        }
    }
    
    /**
     * 密码键盘设备容量信息
     */
    public static class PinpadCapacityInfo {
    	/** 允许的KAPS最大包数 */
    	public int mMaxKapsNum;
    	/** 当前存在的KAPS包数*/
    	public int mExistentKapsNum;
    	
    	/** 密码键盘设备允许的最大对称密钥数量 */
    	public int mMaxSymmetricKeysNum;
    	/** 密码键盘中存储的对称密钥数量 */
    	public int mStoredSymmetricKeysNum;
    	/** 密码键盘设备允许的最大非对称密钥数量 */
    	public int mMaxAsymmetricKeysNum;
    	/** 密码键盘中存储的非对称密钥数量 */
    	public int mStoredAsymmetricKeysNum;
    	
    	/**
    	 * Pairs each limit with its current count for KAPS packages, symmetric keys and asymmetric
    	 * keys; the no-argument form leaves all six at zero.
    	 */
    	public PinpadCapacityInfo(int maxKapsNum, int existentKapsNum, 
    			                  int maxSymmetricKeysNum, int storedSymmetricKeysNum, 
    			                  int maxAsymmetricKeysNum, int storedAsymmetricKeysNum) {
    		
    		this.mMaxKapsNum = maxKapsNum;
    		this.mExistentKapsNum = existentKapsNum;
    		
    		this.mMaxSymmetricKeysNum = maxSymmetricKeysNum;
    		this.mStoredSymmetricKeysNum = storedSymmetricKeysNum;
    		this.mMaxAsymmetricKeysNum = maxAsymmetricKeysNum;
    		this.mStoredAsymmetricKeysNum = storedAsymmetricKeysNum;
    	}
    	
    	public PinpadCapacityInfo() {
    	}
    	
        public void dump(String logTag, int numTabs) {
            String strTabs = Utils.getIndentStr(numTabs);
            
            Log.d(logTag, strTabs + "mMaxKapsNum : " + mMaxKapsNum);
            Log.d(logTag, strTabs + "mExistentKapsNum : " + mExistentKapsNum);
            
            Log.d(logTag, strTabs + "mMaxSymmetricKeysNum : " + mMaxSymmetricKeysNum);
            // A stored symmetric key count of 0xffff, that is 65535, prints as unknown; every
            // other count, and this value in any other field, prints as a number.
            Log.d(logTag, strTabs + "mStoredSymmetricKeysNum : "
                    + (((0xffff) == mStoredSymmetricKeysNum) ?
                            "unknown" : mStoredSymmetricKeysNum));
            Log.d(logTag, strTabs + "mMaxAsymmetricKeysNum : " + mMaxAsymmetricKeysNum);
            Log.d(logTag, strTabs + "mStoredAsymmetricKeysNum : " + mStoredAsymmetricKeysNum);
        }
    }
    
    /**
     * 密码键盘功能列表信息
     */
    public static class PinpadFeatures {
        /**
         * 是否支持Master-Session密钥体系
         */ 
    	public boolean mCanSupportMkSkKeySys;
    	/**
         * 是否支持DUKPT密钥体系
         */ 
    	public boolean mCanSupportDukptKeySys;
    	/**
         * 是否支持固定密钥体系
         */ 
    	public boolean mCanSupportFixedKeyKeySys;
    	
    	/**
    	 * Each flag says whether one key system is supported: master-session, DUKPT or fixed key;
    	 * the no-argument form sets all three false.
    	 */
    	public PinpadFeatures(boolean isSupportMkSkKeySys,
    			                 boolean isSupportDukptKeySys, 
    			                 boolean isSupportFixedKeyKeySys) {
    		this.mCanSupportMkSkKeySys = isSupportMkSkKeySys;
    		this.mCanSupportDukptKeySys = isSupportDukptKeySys;
    		this.mCanSupportFixedKeyKeySys = isSupportFixedKeyKeySys;	
    	}
    	
    	public PinpadFeatures() {
    		this.mCanSupportMkSkKeySys = false;
    		this.mCanSupportDukptKeySys = false;
    		this.mCanSupportFixedKeyKeySys = false;	
    	}
    	
        public void dump(String logTag, int numTabs) {
            String strTabs = Utils.getIndentStr(numTabs);
            Log.d(logTag, strTabs + "mCanSupportMkSkKeySys : " + mCanSupportMkSkKeySys);
            Log.d(logTag, strTabs + "mCanSupportDukptKeySys: " + mCanSupportDukptKeySys);
            Log.d(logTag, strTabs + "mCanSupportFixedKeyKeySys : " + mCanSupportFixedKeyKeySys);
        }
    }
}
