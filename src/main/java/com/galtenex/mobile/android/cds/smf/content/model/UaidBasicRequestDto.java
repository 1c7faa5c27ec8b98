/*
 * Carries the values of one request with a plain getter and setter per field, no checks and no
 * parent type. Its first nine fields share names and types with RibbonUaidByAuthCodeRequestDto;
 * toGiveAway, accessCode and model are extra.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class UaidBasicRequestDto {
    private String userName;
    private String gps;
    private Integer platformType;
    private String phoneType;
    private String udid;
    /**
     * Spelled telphone, so the bean property name derived from its accessors is telphone as well.
     */
    private String telphone;
    private String uaid;
    private String gpsAddress;
    private Integer recordType;
    /**
     * toGiveAway, platformType and recordType are boxed Integers, so null marks them unset.
     */
    private Integer toGiveAway;
    private String accessCode; //访问码
    /**
     * A primitive int, unlike the other numeric fields: it starts at 0 and can never be null, so
     * an unset model reads the same as an explicit 0.
     */
    private int model;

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

    public Integer getToGiveAway() {
        return toGiveAway;
    }

    public void setToGiveAway(Integer toGiveAway) {
        this.toGiveAway = toGiveAway;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    /**
     * Returns 0 for an object on which setModel was never called.
     */
    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
