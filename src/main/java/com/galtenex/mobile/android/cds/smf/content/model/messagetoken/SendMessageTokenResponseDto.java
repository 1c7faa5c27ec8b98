/*
 * Plain bean reply holding four version strings, split by platform and by app, along with a photo
 * string, two `Long` modify-day values and an API token. Unlike the other response types here, it
 * does not extend `ResponseBasicDto`, so it has no error code or message. Fields and accessors
 * pair one to one with no logic in between. Since bean property names come from the accessor
 * names, renaming a getter or setter changes the property name any mapper sees.
 */
package com.galtenex.mobile.android.cds.smf.content.model.messagetoken;

/**
 * 获取token 的 response
 *
 */
public class SendMessageTokenResponseDto{
    /**
     * The underscores carry into the accessor names, such as `getCompany_android_version`, and so
     * into the property names.
     */
    private String company_android_version;
    private String customer_android_version;
    private String company_ios_version;
    private String customer_ios_version;
    private String photo;
    /**
     * Boxed `Long`, so both day fields stay null until set rather than defaulting to 0.
     */
    private Long adModifyDay;
    private Long tagModifyDay;
    private String apiToken;

    public String getCompany_android_version() {
        return company_android_version;
    }

    public void setCompany_android_version(String company_android_version) {
        this.company_android_version = company_android_version;
    }

    public String getCustomer_android_version() {
        return customer_android_version;
    }

    public void setCustomer_android_version(String customer_android_version) {
        this.customer_android_version = customer_android_version;
    }

    public String getCompany_ios_version() {
        return company_ios_version;
    }

    public void setCompany_ios_version(String company_ios_version) {
        this.company_ios_version = company_ios_version;
    }

    public String getCustomer_ios_version() {
        return customer_ios_version;
    }

    public void setCustomer_ios_version(String customer_ios_version) {
        this.customer_ios_version = customer_ios_version;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Long getAdModifyDay() {
        return adModifyDay;
    }

    public void setAdModifyDay(Long adModifyDay) {
        this.adModifyDay = adModifyDay;
    }

    public Long getTagModifyDay() {
        return tagModifyDay;
    }

    public void setTagModifyDay(Long tagModifyDay) {
        this.tagModifyDay = tagModifyDay;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }
}
