/*
 * Holds the fields of one response with a plain getter and setter each, on top of what
 * ResponseBasicDto carries. RibbonUaidInfoByRecordResponseDto extends it, so any field added or
 * changed here also appears in that subclass.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;

import java.util.ArrayList;
import java.util.List;

public class RibbonUaidInfoResponseDto extends ResponseBasicDto {
    /**
     * Starts as an empty list, as does imgList, so a new object returns a list rather than null
     * for either until a setter passes null.
     */
    private List<TextList> textList = new ArrayList<TextList>();

    private List<ImgList> imgList = new ArrayList<ImgList>();

    private String uaidScanMsg1;
    private String uaidScanMsg2;
    /**
     * isShow and qrCodeType are boxed Integers whose unset value is null, not 0.
     */
    private Integer isShow;
    private Integer qrCodeType;
    private String uaid;
    /**
     * argotUaid is kept apart from uaid; the two are set and read independently.
     */
    private String argotUaid;

    private String queryUuid;

    /**
     * Returns the stored list itself; edits by the caller change this object.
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
     * Keeps the given reference without copying it.
     */
    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }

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

    public Integer getQrCodeType() {
        return qrCodeType;
    }

    public void setQrCodeType(Integer qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getArgotUaid() {
        return argotUaid;
    }

    public void setArgotUaid(String argotUaid) {
        this.argotUaid = argotUaid;
    }

    public String getQueryUuid() {
        return queryUuid;
    }

    public void setQueryUuid(String queryUuid) {
        this.queryUuid = queryUuid;
    }
}
