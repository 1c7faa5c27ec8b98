package com.galtenex.arcode2sdk.aralgo.scan;

/**
 * The server refused the request: its error code and message, and the data it sent, if any.
 */
public class ScanEngineException extends Exception {
    private String errorCode;
    private String status;
    private String detail;

    public ScanEngineException(String message, String errorCode, String status, String detail) {
        super(message);
        this.errorCode = errorCode;
        this.status = status;
        this.detail = detail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }
}
