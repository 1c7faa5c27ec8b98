/*
 * Asks for data tied to an earlier query, naming both the UAID and the query record id; neither is
 * checked or given a default here.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class QueryFromRecordRequestDto {

	/** 码联网串码 **/
	private String uaid;
	
	/** 查询记录id**/
	private String queryUuid;

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getQueryUuid() {
		return queryUuid;
	}

	public void setQueryUuid(String queryUuid) {
		this.queryUuid = queryUuid;
	}

}
