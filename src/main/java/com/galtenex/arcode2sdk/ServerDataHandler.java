package com.galtenex.arcode2sdk;

/**
 * Set by the app to check the server's answer for a scan; returning false rejects it.
 */
public interface ServerDataHandler {

	boolean handle(String data);

}
