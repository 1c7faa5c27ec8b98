package com.galtenex.library;

/**
 * Holds one token's settings as strings exactly as given, and no value is parsed or range-checked
 * here. Fields default to empty strings, except time drift "0" and time interval "30". No setter
 * rejects null.
 */
public class TokenBean {
	
	/** serial number of the Token. */
	private String tokenSN = "";
	
	/** Token type*/
	private String tokenType = "";
	
	/** Counter value*/
	private String counter = "";
	
	/** Server time*/
	private String serverTime = "";
	
	/** time drift */
	private String timeDrift = "0";
	
	/** time interval*/
	private String timeInterval = "30";
	
	/** OCRA token suite*/
	private String OCRATokenSuite = "";
	
	/** OCRA token serial number*/
	private String OCRATokenSN = "";
	
	/** OCRA token seed*/
	private String OCRATokenSeed = "";
	
	/** TOTP token seed*/
	private String TOTPTokenSeed = "";
	
	/** OTP length */
	private String OTPLength = "";
	
	/**
	 * Instance of the object.
	 */
	public TokenBean() {

	}
	
	/**
	 * Instantiates a new token bean.
	 *
	 * @param tokenSN the serial number of the Token.
	 * @param TOTPTokenSeed the TOTP token seed.
	 * @param tokenType the token type.
	 * @param counter the counter value.
	 * @param serverTime the server time.
	 * @param timeDrift the time drift.
	 * @param timeInterval the time interval.
	 * @param OCRATokenSuite the OCRA token suite.
	 * @param OCRATokenSN the OCRA token serial number.
	 * @param OCRATokenSeed the OCRA token seed.
	 * @param OTPLength the OTP length.
	 */
	public TokenBean(String tokenSN, String TOTPTokenSeed, String tokenType, String OTPLength, String counter, String serverTime, String timeDrift, String timeInterval, String OCRATokenSuite, String OCRATokenSN, String OCRATokenSeed) {
		// The parameter order differs from the field order: serial number, TOTP seed, token type,
		// OTP length, then counter, server time, drift, interval and the three OCRA values.
		// Swapping two string arguments still compiles, so callers must match this order.
		this.tokenSN = tokenSN;
		this.tokenType = tokenType;
		this.counter = counter;
		this.serverTime = serverTime;
		// Every field is overwritten here, so passing null replaces the "0" and "30" defaults with
		// null.
		this.timeDrift = timeDrift;
		this.timeInterval = timeInterval;
		this.OCRATokenSuite = OCRATokenSuite;
		this.OCRATokenSN = OCRATokenSN;
		this.OCRATokenSeed = OCRATokenSeed;
		this.TOTPTokenSeed = TOTPTokenSeed;
		this.OTPLength = OTPLength;
	}

	/**
	 * get the serial number of the Token.
	 *
	 * @return the serial number of the Token.
	 */
	public String getTokenSN() {
		return tokenSN;
	}

	/**
	 * set the serial number of the Token.
	 *
	 * @param tokenSN the serial number of the Token.
	 */
	public void setTokenSN(String tokenSN) {
		this.tokenSN = tokenSN;
	}
	
	/**
	 * Get the token type.
	 *
	 * @return the token type.
	 */
	public String getTokenType() {
		return tokenType;
	}

	/**
	 * set the token type.
	 *
	 * @param tokenType the token type.
	 */
	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}
	
	/**
	 * Get the token counter.
	 *
	 * @return the token counter.
	 */
	public String getCounter() {
		return counter;
	}

	/**
	 * Set the token counter.
	 *
	 * @param counter the counter.
	 */
	public void setCounter(String counter) {
		this.counter = counter;
	}
	
	/**
	 * Get the server time.
	 *
	 * @return the server time.
	 */
	public String getServerTime() {
		return serverTime;
	}

	/**
	 * Set the server time.
	 *
	 * @param serverTime the server time.
	 */
	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	/**
	 * Get the time drift.
	 *
	 * @return the time drift.
	 */
	public String getTimeDrift() {
		return timeDrift;
	}

	/**
	 * Set the time drift.
	 *
	 * @param timeDrift the time drift.
	 */
	public void setTimeDrift(String timeDrift) {
		this.timeDrift = timeDrift;
	}
	
	/**
	 * Get the time interval.
	 *
	 * @return the time interval.
	 */
	public String getTimeInterval() {
		return timeInterval;
	}

	/**
	 * Set the time interval.
	 *
	 * @param timeInterval the time interval.
	 */
	public void setTimeInterval(String timeInterval) {
		// Stored as text. Whoever reads it must parse it, and a null or non-numeric value is not
		// rejected here.
		this.timeInterval = timeInterval;
	}

	/**
	 * Get the OCRA token suite.
	 *
	 * @return the OCRA token suite.
	 */
	public String getOCRATokenSuite() {
		return OCRATokenSuite;
	}

	/**
	 * Set the OCRA token suite.
	 *
	 * @param OCRATokenSuite the OCRA token suite.
	 */
	public void setOCRATokenSuite(String OCRATokenSuite) {
		this.OCRATokenSuite = OCRATokenSuite;
	}
	
	/**
	 * Get the OCRA token SN.
	 *
	 * @return the OCRA token SN.
	 */
	public String getOCRATokenSN() {
		return OCRATokenSN;
	}

	/**
	 * Set the OCRA token SN.
	 *
	 * @param OCRATokenSN the OCRA token SN.
	 */
	public void setOCRATokenSN(String OCRATokenSN) {
		this.OCRATokenSN = OCRATokenSN;
	}

	/**
	 * Get the OCRA token seed.
	 *
	 * @return the OCRA token seed.
	 */
	public String getOCRATokenSeed() {
		return OCRATokenSeed;
	}
	
	/**
	 * Set the OCRA token seed.
	 *
	 * @param OCRATokenSeed the OCRA token seed.
	 */
	public void setOCRATokenSeed(String OCRATokenSeed) {
		this.OCRATokenSeed = OCRATokenSeed;
	}
	
	/**
	 * Get the TOTP token seed.
	 *
	 * @return the TOTP token seed.
	 */
	public String getTOTPTokenSeed() {
		return TOTPTokenSeed;
	}
	
	/**
	 * Set the TOTP token seed.
	 *
	 * @param TOTPTokenSeed the TOTP token seed.
	 */
	public void setTOTPTokenSeed(String TOTPTokenSeed) {
		this.TOTPTokenSeed = TOTPTokenSeed;
	}
	
	/**
	 * Get the OTP length.
	 *
	 * @return the OTP length.
	 */
	public String getOTPLength() {
		return OTPLength;
	}
	
	/**
	 * Set the OTP length.
	 *
	 * @param OTPLength the OTP length.
	 */
	public void setOTPLength(String OTPLength) {
		this.OTPLength = OTPLength;
	}

}
