/*
 * Extends a fake-report entry with a status value. The parent's fields are private, so an entry is
 * built from an existing one through its getters and setters.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class FakeBto extends FakeResponseDto.FakeDto{
	private Integer status;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	public FakeBto(){}
	/**
	 * Copies all eleven FakeDto fields but leaves status null. fd must not be null, and a field
	 * added to FakeDto must also be copied here, or it stays unset.
	 */
	public FakeBto(FakeResponseDto.FakeDto fd){
		this.setCreateDate(fd.getCreateDate());
		this.setExposureDate(fd.getExposureDate());
		this.setFakeLot(fd.getFakeLot());
		this.setFakeName(fd.getFakeName());
		this.setFakeProdDate(fd.getFakeProdDate());
		this.setFakeType(fd.getFakeType());
		this.setId(fd.getId());
		this.setIncidentDesc(fd.getIncidentDesc());
		this.setManufacturer(fd.getManufacturer());
		this.setPic(fd.getPic());
		this.setTitle(fd.getTitle());
	}
}
