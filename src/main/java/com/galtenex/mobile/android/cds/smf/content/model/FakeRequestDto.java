/*
 * Holds a fake-report query: a title filter, paging by start offset and page size, and the locale
 * from LocaleDto. Both paging values stay null unless set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class FakeRequestDto extends LocaleDto{

	/** 假冒信息的标题 **/
	private String title;
	/**  分页时的开始条数 **/
	private Integer startNumber;
	/**  分页时每页的条数 **/
	private Integer perpageNumber;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Counts records, not pages. Unlike MyUaidRequestDto, nothing here derives it, so the caller
	 * sets it directly.
	 */
	public Integer getStartNumber() {
		return startNumber;
	}
	public void setStartNumber(Integer startNumber) {
		this.startNumber = startNumber;
	}
	public Integer getPerpageNumber() {
		return perpageNumber;
	}
	public void setPerpageNumber(Integer perpageNumber) {
		this.perpageNumber = perpageNumber;
	}
	
}
