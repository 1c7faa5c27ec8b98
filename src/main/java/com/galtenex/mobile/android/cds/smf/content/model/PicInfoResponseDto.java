/*
 * Adds a last-modified time to the base response, kept as a nullable Long that stays null when
 * absent.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class PicInfoResponseDto extends ResponseBasicDto {
	/** 最后修改时间 **/
	private Long lastModifyTime;

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	
}
