package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

/**
 * A text row of a product: its name and value.
 */
public class TxtList {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
