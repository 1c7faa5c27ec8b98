package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * NFC查询串码请求: UaidBasicV2RequestDto with the id of the NFC query.
 */
public class QueryUaidByNfcRequestDto extends UaidBasicV2RequestDto {
	private String queryId;

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
