/*
 * Holds a variant array and a key data array and turns them into a summary byte array.
 */
package com.landicorp.pinpad;

import java.util.ArrayList;
import java.util.List;

public class RemoteKeyData{
	public byte[] mVariant;
	public byte[] mKeyData;
    public RemoteKeyData(){}
	public RemoteKeyData(byte[] variant,byte[] keyData) {
		this.mVariant=variant;
		this.mKeyData=keyData;
	}
	/**
	 * 设置密钥数据混淆矩阵变量
	 *
     */
	public void setRemoteKeyDataVariant(byte[] variant){
         this.mVariant=variant;
	}
	/**
	 * 设置加密的密钥明文数据
	 *
     */	
	public void setRemoteKeyDataKeyValue(byte[] keyData){
         this.mKeyData=keyData;
	}
	/**
	 * Packs four ints in order: variant length, variant hashCode, key data length, key data
	 * hashCode, joined by Utils.sysCopy. An array's hashCode is its identity hash, not its
	 * contents; a null array gives 0 for both.
	 */
	public byte[] getBytes(){
		List<byte[]> list=new ArrayList<byte[]>();
		int mVariantLen=0;
		int mVariantHc = 0;
		if(mVariant!=null){
			mVariantLen=mVariant.length;
			mVariantHc = mVariant.hashCode();
		}
		list.add(Utils.getBytes(mVariantLen));
		list.add(Utils.getBytes(mVariantHc));
		int mKeyDataLen=0;
		int mKeyDataHc = 0;
		if(mKeyData!=null){
			mKeyDataLen=mKeyData.length;
			mKeyDataHc = mKeyData.hashCode();
		}
		list.add(Utils.getBytes(mKeyDataLen));
		list.add(Utils.getBytes(mKeyDataHc));
		return Utils.sysCopy(list);
	}
}
