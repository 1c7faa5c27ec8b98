package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.ArrayList;
import java.util.List;

public class ParameterResponseDto extends ResponseBasicDto {
	private List<Parameter> parameter = new ArrayList<Parameter>();

	public List<Parameter> getParameter() {
		return parameter;
	}

	public void setParameter(List<Parameter> parameter) {
		this.parameter = parameter;
	}
}
