/*
 * Bundles an error message, the name of the method that failed and a numeric code. toString
 * renders the code as a symbolic label instead of the number.
 */
package com.galtenex.vccard.bean;

/**
 * 封装错误信息
 */
public class ErrorInfo {

    private String errorInfo;
    private String method;
    private int code;

    @Override
    public String toString() {
    	// Any code outside 100001 to 100008 keeps this label; for example, 0 from the no-argument
    	// constructor prints OTHER_ERROR.
    	String Code = "OTHER_ERROR";
        switch (code) {
        	case 100001:
        		Code = "PARAMETER_NULL_ERROR";
        		break;
        	case 100002:
        		Code = "DECRYPT_ERROR";
        		break;
        	case 100003:
        		Code = "ENCRYPT_ERROR";
        		break;
        	case 100004:
        		Code = "OTP_GENERATION_ERROR";
        		break;
        	case 100005:
        		Code = "IO_ERROR";
        		break;
        	case 100006:
        		Code = "SD_ERROR";
        		break;
        	// 100007 yields the same label as unknown codes, so the two cannot be told apart in
        	// the string.
        	case 100007:
        		Code = "OTHER_ERROR";
        		break;
        	case 100008:
        		Code = "NET_ERROR";
        		break;
        	default:
        		break;
        }
        
        // Only the label appears in the output; use getCode to get the number itself.
        return "ErrorInfo [errorInfo=" + errorInfo + ", method=" + method + ", code=" + Code + "]";
    }

    public ErrorInfo() {

    }

    public ErrorInfo(String errorInfo, String method, int code) {
        this.errorInfo = errorInfo;
        this.method = method;
        this.code = code;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
