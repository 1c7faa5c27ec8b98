package com.galtenex.arcode2sdk.aralgo.errors;

public class LicenseException extends Exception {
    private String reason;

    /**
     * Reason isn't passed to super, so getMessage() returns null; use getReason().
     */
    public LicenseException(String reason) {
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
