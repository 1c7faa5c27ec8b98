package com.galtenex.vccard.bean;

/**
 * The activation file's record (XML element YESSafe, read by XStream through the fields): column1
 * custom attributes (JSON), column2 style (JSON), column3..column13 the token values in the order of
 * TokenBean's constructor.
 */
public class YESSafe {

	private String column1;
	private String column2;
	private String column3;
	private String column4;
	private String column5;
	private String column6;
	private String column7;
	private String column8;
	private String column9;
	private String column10;
	private String column11;
	private String column12;
	private String column13;

	public String getColumn1() {
		return column1;
	}

	public String getColumn2() {
		return column2;
	}

	public String getColumn3() {
		return column3;
	}

	public String getColumn4() {
		return column4;
	}

	public String getColumn5() {
		return column5;
	}

	public String getColumn6() {
		return column6;
	}

	public String getColumn7() {
		return column7;
	}

	public String getColumn8() {
		return column8;
	}

	public String getColumn9() {
		return column9;
	}

	public String getColumn10() {
		return column10;
	}

	public String getColumn11() {
		return column11;
	}

	public String getColumn12() {
		return column12;
	}

	public String getColumn13() {
		return column13;
	}
}
