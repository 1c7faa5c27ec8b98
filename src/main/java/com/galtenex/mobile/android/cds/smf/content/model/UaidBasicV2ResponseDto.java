/*
 * Extends UaidBasicResponseDto with two message Strings, uaidScanMsg1 and uaidScanMsg2, each with
 * a plain getter and setter; both stay null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class UaidBasicV2ResponseDto extends UaidBasicResponseDto{
    private String uaidScanMsg1;
    private String uaidScanMsg2;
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
}
