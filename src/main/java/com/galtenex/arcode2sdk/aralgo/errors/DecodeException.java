package com.galtenex.arcode2sdk.aralgo.errors;

/**
 * Class to pass information in error cases
 */

public class DecodeException extends Exception {
    private String reason;

	/**
	 * Reason isn't passed to super, so getMessage() returns null; use getReason().
	 */
	public DecodeException(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return  reason;
    }

    /**
     * The code passed on with the error: the server answer that the reason holds.
     */
    public String getCode() {
        return reason;
    }
}
