/*
 * Extends RibbonUaidInfoResponseDto with more response fields, so one object holds the parent's
 * lists, messages and identifiers plus the ones declared here. Each field has a plain getter and
 * setter with no checks.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class RibbonUaidInfoByRecordResponseDto extends RibbonUaidInfoResponseDto {

    /**
     * accessCode and accessName are free-form Strings; nothing here checks their content.
     */
    private String accessCode;

    private String accessName;

    /**
     * overdue and isRegister are boxed Integers, null until set; unboxing an unset one throws
     * NullPointerException.
     */
    private Integer overdue;

    /**
     * The four socialImg fields are declared here because RibbonUaidInfoResponseDto has none of
     * them; they mirror the same-named fields of the by-code responses.
     */
    private String socialImg;

    private String socialImgTxt;

    private String socialImgDesc;

    private String socialImgUrl;

    private Integer isRegister;

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public Integer getOverdue() {
        return overdue;
    }

    public void setOverdue(Integer overdue) {
        this.overdue = overdue;
    }

    public String getSocialImg() {
        return socialImg;
    }

    public void setSocialImg(String socialImg) {
        this.socialImg = socialImg;
    }

    public String getSocialImgTxt() {
        return socialImgTxt;
    }

    public void setSocialImgTxt(String socialImgTxt) {
        this.socialImgTxt = socialImgTxt;
    }

    public String getSocialImgDesc() {
        return socialImgDesc;
    }

    public void setSocialImgDesc(String socialImgDesc) {
        this.socialImgDesc = socialImgDesc;
    }

    public String getSocialImgUrl() {
        return socialImgUrl;
    }

    public void setSocialImgUrl(String socialImgUrl) {
        this.socialImgUrl = socialImgUrl;
    }

    public Integer getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(Integer isRegister) {
        this.isRegister = isRegister;
    }
}
