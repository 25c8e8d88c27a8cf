package com.landicorp.pinpad;

import java.util.ArrayList;
import java.util.List;

/**
 * RSA public key in the fixed layout the device expects.
 */
public class RsaPublicKey {
	/** exponent */
	public int mExponent;
	/** modulus's bit length */
	public int mModulusBits;
	/** modulus */
	public byte[] mModulus;

	public RsaPublicKey(int exponent, int modulusBits, byte[] modulus) {
		this.mExponent = exponent;
		this.mModulusBits = modulusBits;
		this.mModulus = modulus;
	}

	public static final int RSA_EXP_3 = 3;
	public static final int RSA_EXP_10001 = 65537;

	/**
	 * Combine the member fields into a single byte array: 4 bytes of
	 * mModulusBits, then the modulus in 256 bytes (high part padded with 0),
	 * then the exponent in 256 bytes.
	 */
	public byte[] getBytes() {
		
		byte[] outExponent;
		// A modulus longer than 256 bytes copies only its first 256 bytes. For example, a 128-byte
		// modulus lands at offsets 128 to 255.
		byte[] outModulus = new byte[256];
		byte[] exponentTmp = new byte[256];
		List<byte[]> rsaByteList = new ArrayList<byte[]>();
		
		// 不足256byte,高位补0
		int l = 256;
		if (mModulus.length < 256)
			l = mModulus.length;
		System.arraycopy(mModulus, 0, outModulus, 256-l, l);

		byte[] mExponentTmp = Utils.getBytes(mExponent);
		int eLen = mExponentTmp.length;
		// exponent高位remove 0
		while (eLen > 1) {
			if (mExponentTmp[eLen - 1] == 0)
				eLen--;
			else
				break;
			
		}
		// The kept exponent bytes are right-aligned at the end of the 256-byte field.
		System.arraycopy(mExponentTmp, 0, exponentTmp, 256 - eLen, eLen);
		outExponent = exponentTmp;
		
		rsaByteList.add(Utils.getBytes(mModulusBits));
		rsaByteList.add(outModulus);
		rsaByteList.add(outExponent);

		return Utils.sysCopy(rsaByteList);
	}
}
