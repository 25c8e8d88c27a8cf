/*
 * Parses a key description record from a byte buffer into a read-only holder of its total length,
 * version, key handle, key config and current key length. createFromBytes reads a two-byte info
 * length and a two-byte version, builds the object, then passes the rest of the buffer to
 * parseBytes, which picks a parser by version; only version 0 has one. Any failure is logged and
 * yields null rather than a partly filled object.
 */
package com.landicorp.pinpad;

import android.util.Log;

import java.util.Arrays;

public class KeyInfoEx {
    public final static int KEY_INFO_EX_VER_0 = 0x00;
    /**
     * Smallest accepted size, checked against both the buffer length and the declared info length.
     */
    public final static int KEY_INFO_EX_VER_0_LEN = 24;

	/** 这个描述信息结构体总长度*/
	private final int mInfoLen;
	/** 版本 */
	private final int mVersion;
	/** 密钥句柄*/
	private KeyHandle mHandle;
	/** 密钥使用和管理属性 */
	private KeyCfg mCfg;
	/** 当前密钥长度 */
	private int mKeyLen;
	
	private static final String TAG = "KeyInfoEx";
	private static final int INFOLEN_LEN = 2;
	private static final int VERSION_LEN = 2;
    /**
     * The header is info length then version, so the version-specific body starts at offset 4.
     */
    private static final int FIX_LEN = INFOLEN_LEN + VERSION_LEN; // constant length.
    private static final int MIN_LEN = KEY_INFO_EX_VER_0_LEN; // minimal length.
    private static final int KEYLEN_LEN = 2;

    private KeyInfoEx(int infoLen, int version) {
        mInfoLen = infoLen;
        mVersion = version;
    }

    public void dump(String logTag, int numTabs) {
        String strTabs = Utils.getIndentStr(numTabs);
        Log.d(logTag, strTabs + "mInfoLen = " + mInfoLen);
        Log.d(logTag, strTabs + "mVersion = " + mVersion);
        
        Log.d(logTag, strTabs + "mHandle : ");
        if (null == mHandle) {
            Log.d(logTag, strTabs + "\tnull");
        } else {
            Log.d(logTag, strTabs + mHandle.toString()); 
        }
       
        Log.d(logTag, strTabs + "mCfg : ");
        if (null == mCfg) {
            Log.d(logTag, strTabs + "\tnull");
        } else {
            mCfg.dump(logTag, numTabs + 1);
        }
        Log.d(logTag, strTabs + "mKeyLen : " + mKeyLen);
    }
    
    public static KeyInfoEx createFromBytes(byte[] bytes) {
        // A buffer under 24 bytes is rejected before any copy, so the later 18-byte body check
        // always passes from here: 24 minus the 4 header bytes leaves 20.
        if (MIN_LEN > bytes.length) {
            Log.e(TAG, "data.length(" + bytes.length + ") < " + MIN_LEN);
            return null;
        }
        byte[] infoLenBytes = Arrays.copyOfRange(bytes, 0, INFOLEN_LEN);
        byte[] versionBytes = Arrays.copyOfRange(bytes, INFOLEN_LEN, INFOLEN_LEN + VERSION_LEN);

        final byte[] remainBytes = Arrays.copyOfRange(bytes, FIX_LEN, bytes.length);

        int infoLen = Utils.getShort(infoLenBytes);
        int version = Utils.getShort(versionBytes);
        Log.e(TAG, "infoLen = " + infoLen + " version = " + version);
        // A declared length below 24 or a negative version rejects the record before any field is
        // parsed.
        if (MIN_LEN > infoLen || 0 > version) {
            Log.e(TAG, "infoLen = " + infoLen + ", version = " + version);
        	return null;
        }
        KeyInfoEx keyInfoEx = new KeyInfoEx(infoLen, version);
        if (0 != keyInfoEx.parseBytes(remainBytes)) {
        	Log.e(TAG, "Fail to init the variable members");
            return null;
        }
        return keyInfoEx;
    }
    
    private int parseBytes(byte[] bytes) {
        int ret = 0;
        
        switch (mVersion) {
        case KEY_INFO_EX_VER_0:
            ret = parseVersion0Bytes(bytes);
            break;
        default:
            // Any version other than 0 returns -37, which createFromBytes turns into null.
            ret = -37;
            Log.e(TAG, "Unknown version:" + mVersion);
            break;
        }
        
        return ret;
    }
    
    private int parseVersion0Bytes(byte[] bytes) {
        // handle (8 bytes) + cfg (8 bytes) + key length
        final int minLen = 8 + 8 + KEYLEN_LEN;
        if (minLen > bytes.length) {
            Log.e(TAG, "data.length(" + bytes.length + ") < " + minLen);
            return -33;
        }
        // Each sub-parser receives the tail of the body from its own offset to the end: the handle
        // from 0, the config from 8 and the key length from 16.
        byte[] handleBytes = Arrays.copyOfRange(bytes, 0, bytes.length);
        byte[] cfgBytes = Arrays.copyOfRange(bytes, 8,
                bytes.length);
        byte[] lenBytes = Arrays.copyOfRange(bytes, 8
                + 8, bytes.length);
            
        mHandle = KeyHandle.createFromBytes(handleBytes);
        mCfg = KeyCfg.createFromBytes(cfgBytes);
        mKeyLen = Utils.getShort(lenBytes);

        // The key length is stored even when this check fails, but the -1 makes createFromBytes
        // discard the object.
        if (null == mHandle || null == mCfg) {
            Log.e(TAG, "mHandle or mCfg is null");
            return -1;
        }
        return 0;
    }

    public int getVersion() {
        return mVersion;
    }

    public int getInfoLen() {
        return mInfoLen;
    }

    public KeyHandle getKeyHandle() {
        return mHandle;
    }

    public KeyCfg getKeyCfg() {
        return mCfg;
    }

    public int getKeyLen() {
        return mKeyLen;
    }
}
