package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * NFC查询串码响应Dto
 */
public class QueryUaidByNfcResponseDto extends RibbonUaidInfoResponseDto{
	
}
