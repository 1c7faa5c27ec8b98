/*
 * Holds the fields of one response as plain state, with a getter and setter per field that read or
 * replace it directly. It extends ResponseBasicDto, so this object also carries that type's
 * fields. Its fields mirror RibbonUaidByAccreditCodeResponseDto one for one, plus isRegister.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;

import java.util.ArrayList;
import java.util.List;

public class RibbonUaidByAuthCodeResponseDto extends ResponseBasicDto {

    private Integer auth;
    private Integer actStatus;
    private String actStatusMsg;
    /**
     * textList and imgList start as empty, typed ArrayLists, so the getters return an empty list
     * on a new object; passing null to a setter makes them return null.
     */
    private List<TextList> textList = new ArrayList<TextList>();
    private List<ImgList> imgList = new ArrayList<ImgList>();
    private String socialImg;
    private String socialImgTxt;
    private String socialImgDesc;
    private String socialImgUrl;
    /**
     * byTheDealer and logisticsInfo have no initial list and read as null until set.
     */
    private List<String> byTheDealer;
    private List<String> logisticsInfo;

    /**
     * queryUuid and uaid are plain Strings; nothing checks their format when they are set.
     */
    private String queryUuid;
    private String uaid;

    /**
     * isShow, like auth, actStatus and isRegister, is a boxed Integer whose unset value is null;
     * unboxing it without a check throws NullPointerException.
     */
    private Integer isShow;
    private String uaidScanMsg1;
    private String uaidScanMsg2;

    /**
     * The only field this class has beyond the accredit-code response; it is null until
     * setIsRegister runs.
     */
    private Integer isRegister;

    public String getUaidScanMsg1() {
        return uaidScanMsg1;
    }

    public void setUaidScanMsg1(String uaidScanMsg1) {
        this.uaidScanMsg1 = uaidScanMsg1;
    }

    public String getUaidScanMsg2() {
        return uaidScanMsg2;
    }

    public void setUaidScanMsg2(String uaidScanMsg2) {
        this.uaidScanMsg2 = uaidScanMsg2;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public Integer getAuth() {
        return auth;
    }

    public void setAuth(Integer auth) {
        this.auth = auth;
    }

    public Integer getActStatus() {
        return actStatus;
    }

    public void setActStatus(Integer actStatus) {
        this.actStatus = actStatus;
    }

    public String getActStatusMsg() {
        return actStatusMsg;
    }

    public void setActStatusMsg(String actStatusMsg) {
        this.actStatusMsg = actStatusMsg;
    }

    /**
     * Hands back the live list rather than a copy, so caller edits change this response.
     */
    public List<TextList> getTextList() {
        return textList;
    }

    public void setTextList(List<TextList> textList) {
        this.textList = textList;
    }

    public List<ImgList> getImgList() {
        return imgList;
    }

    /**
     * Stores the given reference as is; no copy is taken and null is accepted.
     */
    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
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

    public List<String> getByTheDealer() {
        return byTheDealer;
    }

    public void setByTheDealer(List<String> byTheDealer) {
        this.byTheDealer = byTheDealer;
    }

    public List<String> getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(List<String> logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public String getQueryUuid() {
        return queryUuid;
    }

    public void setQueryUuid(String queryUuid) {
        this.queryUuid = queryUuid;
    }

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public Integer getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(Integer isRegister) {
        this.isRegister = isRegister;
    }

}
