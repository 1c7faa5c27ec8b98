package com.galtenex.arcode2sdk.aralgo.errors;

/**
 * Exception whose status allows indicating if it is possible to retry logic or not
 */

public class RetryableException extends Exception {
    private String reason;
	private boolean retryable;

	/**
	 * Reason isn't passed to super, so getMessage() is null; retryable says whether repeating may
	 * succeed.
	 */
	public RetryableException(String reason, boolean retryable) {
        this.reason = reason;
		this.retryable = retryable;
    }

    public String getReason() {
        return  reason;
    }
	
	public boolean isRetryable() {
        return  retryable;
    }

    /**
     * The code passed on with the error: the server answer that the reason holds.
     */
    public String getCode() {
        return reason;
    }
}
