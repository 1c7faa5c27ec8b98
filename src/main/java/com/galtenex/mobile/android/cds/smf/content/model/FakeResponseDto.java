/*
 * Wraps one page of fake-report results: the list of FakeDto entries, the total record count and
 * the total page count, next to the base response fields. FakeDto is a static nested type, so
 * entries exist without an outer instance, and FakeBto extends it to add a status.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.List;

public class FakeResponseDto extends ResponseBasicDto{

	/** 查询假冒信息的结果 **/
	private List<FakeDto> detail;
	/** 假冒信息的总记录数目 **/
	private Integer totals;
	/** 分页时的总页数 **/
	private Integer totalPage;
	
	public List<FakeDto> getDetail() {
		return detail;
	}
	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list show
	 * through getDetail. Null means no list was set, which differs from an empty page.
	 */
	public void setDetail(List<FakeDto> detail) {
		this.detail = detail;
	}
	/**
	 * totals and totalPage are set independently; nothing here checks that they agree with each
	 * other or with the size of detail.
	 */
	public Integer getTotals() {
		return totals;
	}
	public void setTotals(Integer totals) {
		this.totals = totals;
	}
	public Integer getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}
	
	/**
	 * 假冒信息结果
	 */
	public static class FakeDto{
		/** 假冒信息的ID **/
		private Integer id;
		/** 假冒信息的标题 **/
		private String title;
		/** 假冒信息的详情 **/
		private String incidentDesc;
		/** 假冒信息的图片地址  **/
		private String pic;
		/** 假冒信息的曝光日期 **/
		private Long exposureDate;
		/** 假冒信息的创建日期 **/
		private Long createDate;
		/** 生产厂商  **/
		private String manufacturer;
		/** 品名 **/
		private String fakeName;
		/** 生产批次 **/
		private String fakeLot;
		/** 生产日期 **/
		private Long fakeProdDate;
		/** 假冒种类 **/ 
		private Integer fakeType;
		
		/**
		 * Parameters follow the field order. The three Long dates are exposureDate, createDate and
		 * then fakeProdDate, and swapping two of them still compiles, so check the order at call
		 * sites.
		 */
		public FakeDto(Integer id, String title, String incidentDesc,
				String pic, Long exposureDate, Long createDate,
				String manufacturer, String fakeName, String fakeLot,
				Long fakeProdDate, Integer fakeType) {
			super();
			this.id = id;
			this.title = title;
			this.incidentDesc = incidentDesc;
			this.pic = pic;
			this.exposureDate = exposureDate;
			this.createDate = createDate;
			this.manufacturer = manufacturer;
			this.fakeName = fakeName;
			this.fakeLot = fakeLot;
			this.fakeProdDate = fakeProdDate;
			this.fakeType = fakeType;
		}

		/**
		 * Needed alongside the full constructor because FakeBto's constructors call it implicitly,
		 * and declaring any constructor removes Java's default one.
		 */
		public FakeDto() {
			super();
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIncidentDesc() {
			return incidentDesc;
		}

		public void setIncidentDesc(String incidentDesc) {
			this.incidentDesc = incidentDesc;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public Long getExposureDate() {
			return exposureDate;
		}

		public void setExposureDate(Long exposureDate) {
			this.exposureDate = exposureDate;
		}

		public Long getCreateDate() {
			return createDate;
		}

		public void setCreateDate(Long createDate) {
			this.createDate = createDate;
		}

		public String getManufacturer() {
			return manufacturer;
		}

		public void setManufacturer(String manufacturer) {
			this.manufacturer = manufacturer;
		}

		public String getFakeName() {
			return fakeName;
		}

		public void setFakeName(String fakeName) {
			this.fakeName = fakeName;
		}

		public String getFakeLot() {
			return fakeLot;
		}

		public void setFakeLot(String fakeLot) {
			this.fakeLot = fakeLot;
		}

		public Long getFakeProdDate() {
			return fakeProdDate;
		}

		public void setFakeProdDate(Long fakeProdDate) {
			this.fakeProdDate = fakeProdDate;
		}

		public Integer getFakeType() {
			return fakeType;
		}

		public void setFakeType(Integer fakeType) {
			this.fakeType = fakeType;
		}
		
	}
}
