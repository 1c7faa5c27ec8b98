package com.galtenex.library;

import java.util.Map;

/**
 * Plain holder for the token JSON, style JSON and custom attributes. Nothing is parsed or checked
 * here, and every field stays null until it is set.
 */
public class FileBean {
	
	/** The token json string. */
	private String tokenJSONString;
	
	/** The style json string. */
	private String styleJSONString;
	
	/** The custom attributes. */
	private Map<String, String> customAttributes;
	/**
	 * Instance of the object.
	 */
	public FileBean() {

	}
	@Override
	public String toString() {
		// Prints all three values as stored, including the full token JSON text.
		return "FileBean [tokenJSONString=" + tokenJSONString
				+ ", styleJSONString=" + styleJSONString
				+ ", customAttributes=" + customAttributes + "]";
	}
	/**
	 * Returns the string of token JSON.
	 * 
	 * @return the string of token JSON.
	 */
	public String getTokenJSONString() {
		return tokenJSONString;
	}
	/**
	 * Sets the string of token JSON 
	 * 
	 * @param tokenJSONString
	 * 			String of token JSON 
	 *             
	 */
	public void setTokenJSONString(String tokenJSONString) {
		this.tokenJSONString = tokenJSONString;
	}
	/**
	 * Returns the string of style JSON.
	 *
	 * @return the string of style JSON.
	 */
	public String getStyleJSONString() {
		return styleJSONString;
	}
	
	/**
	 * Sets the string of style JSON.
	 *
	 * @param styleJSONString
	 *            String of style JSON.
	 */
	public void setStyleJSONString(String styleJSONString) {
		this.styleJSONString = styleJSONString;
	}
	/**
	 * Returns the custom attributes.
	 *
	 * @return the custom attributes.
	 */
	public Map<String, String> getCustomAttributes() {
		return customAttributes;
	}
	
	/**
	 * Sets the custom attributes.
	 *
	 * @param customAttributes
	 *            Custom attributes.
	 */
	public void setCustomAttributes(Map<String, String> customAttributes) {
		// Keeps the caller's map itself rather than a copy, so later changes to that map show
		// through getCustomAttributes.
		this.customAttributes = customAttributes;
	}

}
