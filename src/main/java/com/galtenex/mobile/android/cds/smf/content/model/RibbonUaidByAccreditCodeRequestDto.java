/*
 * Sends an authorization code to grant rights over a UAID. It also carries the querying device's
 * location, platform, model, device id and phone, the user name, and the locale from LocaleDto.
 * Every field starts null and is set through setters, in any order.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * 授权码赋权请求Dto
 */
public class RibbonUaidByAccreditCodeRequestDto extends LocaleDto{

	/** 授权码 **/
	private String accessCode;
	
    /** 码联网串码 **/
    private String uaid;
    
    /**  查询位置GPS **/
	private String gps;
	
	/** gpsAddress **/
    private String gpsAddress;
    
    /** 查询位置手机平台 **/
    private Integer platformType;
    
    /**  查询位置手机型号 **/
    private String phoneType;
    
    /**  udid **/
    private String udid;
    
    /**
     * Phone number as free text, spelled telphone in both the field and its accessors, so
     * bean-style mappers use that key.
     */
    private String telphone;
    
    /** 码的用途 **/ 
    private Integer recordType;
    
    /** 注册用户名 **/
    private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	/**
	 * Platform is an Integer code; no values are defined here, and null means none was set.
	 */
	public Integer getPlatformType() {
		return platformType;
	}

	public void setPlatformType(Integer platformType) {
		this.platformType = platformType;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getGpsAddress() {
		return gpsAddress;
	}

	public void setGpsAddress(String gpsAddress) {
		this.gpsAddress = gpsAddress;
	}

	public Integer getRecordType() {
		return recordType;
	}

	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}

	/**
	 * The authorization code is sent exactly as given, with no trimming or format check in this
	 * class.
	 */
	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}
	
}
