/*
 * Carries paging and lookup values for one request, built either empty and filled by setters or in
 * one step through the twelve-argument constructor. Each field has a plain getter and setter with
 * no checks, and the class extends nothing.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class UaidDetailRequestDto {
    private String userName;
    private String gps;
    private String gpsAddress;
    private Integer platformType;
    private String udid;
    private String phoneType;
    /**
     * startNumber and perpageNumber are stored as given; nothing here checks for null, negative or
     * zero values.
     */
    private Integer startNumber; //起始数
    private Integer perpageNumber; //每页条数
    private String uaid;
    private Integer qrCodeType;
    private String locale;
    /**
     * queryModel and qrCodeType are boxed Integers, null until set by either the constructor or a
     * setter.
     */
    private Integer queryModel;
    private String skuName;
    /**
     * Leaves every field null, so callers must set each value they need afterwards.
     */
    public UaidDetailRequestDto() {
    }

    /**
     * Arguments are positional and neighbours share types, e.g. gps and gpsAddress are both String
     * and startNumber and perpageNumber both Integer, so swapping two of them still compiles and
     * silently stores each in the other's field.
     */
    public UaidDetailRequestDto(String userName, String gps, String gpsAddress, Integer platformType,
                                String udid, String phoneType, Integer startNumber, Integer perpageNumber,
                                String uaid, Integer qrCodeType, Integer queryModel, String skuName) {
        this.userName = userName;
        this.gps = gps;
        this.gpsAddress = gpsAddress;
        this.platformType = platformType;
        this.udid = udid;
        this.phoneType = phoneType;
        this.startNumber = startNumber;
        this.perpageNumber = perpageNumber;
        this.uaid = uaid;
        this.qrCodeType = qrCodeType;
        // locale has no constructor argument, so an object built here has a null locale until
        // setLocale is called.
        this.queryModel = queryModel;
        this.skuName = skuName;
    }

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

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public Integer getPlatformType() {
        return platformType;
    }

    public void setPlatformType(Integer platformType) {
        this.platformType = platformType;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public Integer getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(Integer startNumber) {
        this.startNumber = startNumber;
    }

    public Integer getPerpageNumber() {
        return perpageNumber;
    }

    public void setPerpageNumber(Integer perpageNumber) {
        this.perpageNumber = perpageNumber;
    }

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public Integer getQrCodeType() {
        return qrCodeType;
    }

    public void setQrCodeType(Integer qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * The only way to set locale, since the constructor does not take one.
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Integer getQueryModel() {
        return queryModel;
    }

    public void setQueryModel(Integer queryModel) {
        this.queryModel = queryModel;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
