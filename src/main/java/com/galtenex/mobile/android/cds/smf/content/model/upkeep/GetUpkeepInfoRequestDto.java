package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;

public class GetUpkeepInfoRequestDto extends LocaleDto {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
