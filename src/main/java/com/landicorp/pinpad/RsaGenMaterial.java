package com.landicorp.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * RSA密钥对生成的过程中使用。
 */
public class RsaGenMaterial implements Parcelable {

	/** modulus bits. */
	private int mModBits;
	/** public key's exponent. */
	private int mExponent;
	/** key's config. */
	private KeyCfg mKeyCfg;
	/** expected key's handle. */	
	private KeyHandle mExpectedKeyHandle;
	/** the maximum seconds to generate key pair. */
	private int mTimeoutInSec;

    /**
     * @return a byte array contains the members of this class.
     */
    public byte[] getBytes() {
        // The field order must match the receiving side: modulus bits, exponent, key config,
        // handle, then timeout. mKeyCfg and mExpectedKeyHandle must not be null here.
        List<byte[]> byteArrayList = new ArrayList<byte[]>();

        byteArrayList.add(Utils.getBytes(mModBits));
        byteArrayList.add(Utils.getBytes(mExponent));
        byteArrayList.add(mKeyCfg.getBytes());
        byteArrayList.add(mExpectedKeyHandle.getBytes());
        byteArrayList.add(Utils.getBytes(mTimeoutInSec));

        return Utils.sysCopy(byteArrayList);
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @param modBits modulus bits.
	 * @param exponent RSA key's exponent.
	 * @param cfg {@link KeyCfg}. 
	 * @param expectedKeyHandle {@link KeyHandle}.
	 * @param timeoutInSec the maximum seconds to generate the key pair.
	 */
	public RsaGenMaterial(int modBits, int exponent, KeyCfg cfg,
							KeyHandle expectedKeyHandle, int timeoutInSec) {
		this.mModBits = modBits;
		this.mExponent = exponent;
		this.mKeyCfg = cfg;
		this.mExpectedKeyHandle = expectedKeyHandle;
		this.mTimeoutInSec = timeoutInSec;
	}

	@Override
	public String toString() {
		// mKeyCfg is left out of this string. A null handle would throw here.
		return "{mModBits : " + mModBits 
				+ ", mExponent : " + mExponent 
				+ ", mExpectedKeyHandle : " + mExpectedKeyHandle.toString() 
				+ ", mTimeoutInSec : " + mTimeoutInSec + "}";
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeInt(mModBits);
		out.writeInt(mExponent);
		out.writeByteArray(mKeyCfg.getBytes());
		out.writeParcelable(mExpectedKeyHandle, flag);
		out.writeInt(mTimeoutInSec);
	}

}
