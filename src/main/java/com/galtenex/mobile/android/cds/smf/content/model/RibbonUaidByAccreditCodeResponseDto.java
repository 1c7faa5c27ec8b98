/*
 * Holds the fields of one response as plain state, each private field with a matching getter and
 * setter that read or replace it directly and do no checking or conversion. It extends
 * ResponseBasicDto, so whatever that type carries comes along with these fields. The field set
 * matches the one in RibbonUaidByAuthCodeResponseDto except that this class has no isRegister.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;

import java.util.ArrayList;
import java.util.List;

public class RibbonUaidByAccreditCodeResponseDto extends ResponseBasicDto {
    /**
     * Boxed Integer, like actStatus and isShow, so an unset value reads as null rather than 0;
     * unboxing it into an int without a check throws NullPointerException.
     */
    private Integer auth;
    private Integer actStatus;
    private String actStatusMsg;
    /**
     * Both lists start as empty ArrayLists, so a freshly built object returns an empty list, not
     * null; calling setTextList or setImgList with null undoes that.
     */
    private List<TextList> textList = new ArrayList();
    private List<ImgList> imgList = new ArrayList();
    private String socialImg;
    private String socialImgTxt;
    private String socialImgDesc;
    private String socialImgUrl;
    /**
     * Unlike textList and imgList, these two lists have no initial value and stay null until set.
     */
    private List<String> byTheDealer;
    private List<String> logisticsInfo;
    private String queryUuid;
    private String uaid;
    private Integer isShow;
    private String uaidScanMsg1;
    private String uaidScanMsg2;

    public String getUaidScanMsg1() {
        return this.uaidScanMsg1;
    }

    public void setUaidScanMsg1(String uaidScanMsg1) {
        this.uaidScanMsg1 = uaidScanMsg1;
    }

    public String getUaidScanMsg2() {
        return this.uaidScanMsg2;
    }

    public void setUaidScanMsg2(String uaidScanMsg2) {
        this.uaidScanMsg2 = uaidScanMsg2;
    }

    public Integer getIsShow() {
        return this.isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public Integer getAuth() {
        return this.auth;
    }

    public void setAuth(Integer auth) {
        this.auth = auth;
    }

    public Integer getActStatus() {
        return this.actStatus;
    }

    public void setActStatus(Integer actStatus) {
        this.actStatus = actStatus;
    }

    public String getActStatusMsg() {
        return this.actStatusMsg;
    }

    public void setActStatusMsg(String actStatusMsg) {
        this.actStatusMsg = actStatusMsg;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object's
     * list.
     */
    public List<TextList> getTextList() {
        return this.textList;
    }

    /**
     * Keeps the caller's reference; later changes to that list show through getTextList.
     */
    public void setTextList(List<TextList> textList) {
        this.textList = textList;
    }

    public List<ImgList> getImgList() {
        return this.imgList;
    }

    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }

    public String getSocialImg() {
        return this.socialImg;
    }

    public void setSocialImg(String socialImg) {
        this.socialImg = socialImg;
    }

    public String getSocialImgTxt() {
        return this.socialImgTxt;
    }

    public void setSocialImgTxt(String socialImgTxt) {
        this.socialImgTxt = socialImgTxt;
    }

    public String getSocialImgDesc() {
        return this.socialImgDesc;
    }

    public void setSocialImgDesc(String socialImgDesc) {
        this.socialImgDesc = socialImgDesc;
    }

    public String getSocialImgUrl() {
        return this.socialImgUrl;
    }

    public void setSocialImgUrl(String socialImgUrl) {
        this.socialImgUrl = socialImgUrl;
    }

    public List<String> getByTheDealer() {
        return this.byTheDealer;
    }

    public void setByTheDealer(List<String> byTheDealer) {
        this.byTheDealer = byTheDealer;
    }

    public List<String> getLogisticsInfo() {
        return this.logisticsInfo;
    }

    public void setLogisticsInfo(List<String> logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public String getQueryUuid() {
        return this.queryUuid;
    }

    public void setQueryUuid(String queryUuid) {
        this.queryUuid = queryUuid;
    }

    public String getUaid() {
        return this.uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }
}
