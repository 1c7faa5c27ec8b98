package com.galtenex.arcode2sdk.aralgo;

/**
 * Receives the end of a scan from the ScanController, one method per result code. The 4-argument
 * codes are the decoder's own status codes (0 verified, 1 detected, 11 not found, 29 too blurred,
 * 31 to 33); 21 is a changed code, 23 an unsupported camera, 41 to 47 the request errors in the
 * order the controller tells them apart, 999 the timeout.
 */
public interface ArResultListener {
	void onResultCode0(String status, String counter, String left, String right);
	void onResultCode1(String status, String counter, String left, String right);
	void onResultCode11(String s, String s2, String s3, String result);
	void onResultCode21(String originalMessage);
	void onResultCode23(String s);
	void onResultCode29(String arCode, String uuid, String serverMsg, String userMsg);
	void onResultCode31(String originalMessage, String originalMessage2, String originalMessage3, String originalMessage4);
	void onResultCode32(String code, String arCode, String serverMsg, String userMsg);
	void onResultCode33(String originalMessage, String originalMessage1, String originalMessage2, String originalMessage3);
	void onResultCode41(String status, String statusCode, String description, String counter, String left);
	void onResultCode42(String s, String s2, String s3);
	void onResultCode43(String s, String s2, String s3);
	void onResultCode44(String code, String name, String description);
	void onResultCode45(String s, String s2, String s3);
	void onResultCode46(String code, String message, String description);
	void onResultCode47(String statusCode, String description);
	void onResultCode999(String s);
}
