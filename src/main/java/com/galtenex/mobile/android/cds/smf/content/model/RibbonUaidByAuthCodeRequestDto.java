/*
 * Carries the values of one request, each field reached through a plain getter and setter with no
 * checks. It extends LocaleDto, so whatever locale-related state that type holds is part of the
 * same object. Its nine fields have the same names and types as the first nine of
 * UaidBasicRequestDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class RibbonUaidByAuthCodeRequestDto  extends LocaleDto {
    private String userName;
    private String gps;
    /**
     * platformType and recordType are boxed Integers, so null, not 0, is their value until a
     * setter is called.
     */
    private Integer platformType;
    private String phoneType;
    private String udid;
    /**
     * Spelled telphone here and in its accessors, so the bean property name derived from them is
     * telphone as well.
     */
    private String telphone;
    private String uaid;
    private String gpsAddress;
    private Integer recordType;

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
}
