/*
 * Groups the choices for a MAC operation, padding mode, algorithm and generate-or-verify, plus a
 * route-encryption flag, with byte constants for each field.
 */
package com.landicorp.pinpad;

public class MacMode 
{	
	public static final byte MM_ALG_ISO9797 = 0;
	/**
	 * Shares value 0 with MM_ALG_ISO9797, as MM_ALG_TDES_CBC shares 2 with MM_ALG_ISO16609_1, so
	 * the stored byte cannot tell these names apart.
	 */
	public static final byte MM_ALG_ISO9797_1_ALG_1_OR_3 = 0;
	public static final byte MM_ALG_AES = 0x01;
	public static final byte MM_ALG_ISO16609_1 = 0x02;
	public static final byte MM_ALG_TDES_CBC =MM_ALG_ISO16609_1;
	public static final byte MM_ALG_SM4 = 0x03;
	public static final byte MM_ALG_CMAC=0x04;

	public static final byte MM_PADDING_MODE_1 = 0x00;

	public static final byte MM_PADDING_MODE_2 = 0x10;

	public static final byte MM_GENERATE_MAC = 0x00;
	public static final byte MM_VERIFY_MAC = 0x01;

	public byte mPaddingMode;
	public byte mMacAlgorthm;
	public byte mGenerateOrVerify;
	public boolean bUseRouteEnc;

	public MacMode(byte paddingMode, byte macAlgorthm, byte generateOrVerify, boolean useRouteEnc) {
		this.mPaddingMode = paddingMode;
		this.mMacAlgorthm = macAlgorthm;
		this.mGenerateOrVerify = generateOrVerify;
		this.bUseRouteEnc = useRouteEnc;
	} 
}
