/*
 * Serializable record of a device version change, holding device, store and license numbers plus
 * the versions before and after. Lombok's @NonNull makes the constructor and the three matching
 * setters throw NullPointerException on a null deviceNo, version or lastVersion. storeNo and
 * licenseNo stay optional and null until their setters run.
 */
package com.mitator.saas.fresh.domain.modelupdate;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class UpgModelradeRecordVO implements Serializable {

	private static final long serialVersionUID = 9013154125976116523L;
	/**
	 * 机器码
	 */
	@NonNull
	private String deviceNo;
	/**
	 * 门店编号
	 */
	private String storeNo;
	/**
	 * 软件序列号
	 */
	private String licenseNo;
	/**
	 * 更新后版本号
	 */
	@NonNull
	private String version;
	/**
	 * 更新前版本号
	 */
	@NonNull
	private String lastVersion;

	/**
	 * Only constructor, so storeNo and licenseNo always start null.
	 */
	public UpgModelradeRecordVO(@NonNull String deviceNo, @NonNull String version, @NonNull String lastVersion) {
		this.deviceNo = deviceNo;
		this.version = version;
		this.lastVersion = lastVersion;
	}

	public void setDeviceNo(@NonNull String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public void setVersion(@NonNull String version) {
		this.version = version;
	}

	public void setLastVersion(@NonNull String lastVersion) {
		this.lastVersion = lastVersion;
	}
}
