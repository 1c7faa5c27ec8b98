/*
 * Request bean for a code lookup. It adds the request code, GPS, drive details, source verify ID
 * and channel, verify info, long and short URLs, an `isTrue` flag, a drive UDID and extended info.
 * It inherits `locale` and `__SID` from `RequestBacisDto`. No field is derived from another; each
 * accessor reads or writes its own field only.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class QueryUaidRequestDto extends RequestBacisDto {
	
	
	private String reqCode ;
	/**
	 * Stored as a single opaque string; nothing here splits or checks it.
	 */
	private String gps;
	private String driveType;//驱动类型
	private String driveInfo;//外部驱动信息
	private String fromVerifyId;
	private String fromChannel;
	private String verifyInfo;
	/**
	 * The long and short URLs are kept apart, and nothing here derives one from the other.
	 */
	private String longUrl ;//长url
    private String shortUrl ;//短url
	/**
	 * Held as an `Integer` rather than a `Boolean`, so besides null it can hold any whole number.
	 */
	private Integer isTrue;
	private String driveUdid;
	private String arsdkExtendedInfo;
	
	
	
	public String getReqCode() {
		return reqCode;
	}
	public void setReqCode(String reqCode) {
		this.reqCode = reqCode;
	}
	public String getGps() {
		return gps;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	public String getDriveType() {
		return driveType;
	}
	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}
	public String getDriveInfo() {
		return driveInfo;
	}
	public void setDriveInfo(String driveInfo) {
		this.driveInfo = driveInfo;
	}
	public String getFromVerifyId() {
		return fromVerifyId;
	}
	public void setFromVerifyId(String fromVerifyId) {
		this.fromVerifyId = fromVerifyId;
	}
	public String getFromChannel() {
		return fromChannel;
	}
	public void setFromChannel(String fromChannel) {
		this.fromChannel = fromChannel;
	}
	public String getVerifyInfo() {
		return verifyInfo;
	}
	public void setVerifyInfo(String verifyInfo) {
		this.verifyInfo = verifyInfo;
	}
	public String getLongUrl() {
		return longUrl;
	}
	public void setLongUrl(String longUrl) {
		this.longUrl = longUrl;
	}
	public String getShortUrl() {
		return shortUrl;
	}
	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public Integer getIsTrue() {
		return isTrue;
	}

	public void setIsTrue(Integer isTrue) {
		this.isTrue = isTrue;
	}

	public String getDriveUdid() {
		return driveUdid;
	}

	public void setDriveUdid(String driveUdid) {
		this.driveUdid = driveUdid;
	}

	public String getArsdkExtendedInfo() {
		return arsdkExtendedInfo;
	}

	public void setArsdkExtendedInfo(String arsdkExtendedInfo) {
		this.arsdkExtendedInfo = arsdkExtendedInfo;
	}
}
