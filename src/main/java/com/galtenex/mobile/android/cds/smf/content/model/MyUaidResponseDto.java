package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * 我的UAID响应: the totals and detail list of UaidDetailResponseDto.
 */
public class MyUaidResponseDto extends UaidDetailResponseDto {
}
