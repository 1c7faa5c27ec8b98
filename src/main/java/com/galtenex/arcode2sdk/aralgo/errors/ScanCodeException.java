package com.galtenex.arcode2sdk.aralgo.errors;

/**
 * The server answered for a code of another type: the reason is that type, the code the answer
 * text.
 */
public class ScanCodeException extends Exception {
    private String code;
    private int reason;
    private boolean retryable;

    public ScanCodeException(String code, int reason, boolean retryable) {
        this.code = code;
        this.reason = reason;
        this.retryable = retryable;
    }

    public String getCode() {
        return code;
    }

    public int getReason() {
        return reason;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
