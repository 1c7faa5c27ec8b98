package com.galtenex.arcode2sdk.aralgo.model;

/**
 * Returning false rejects the response, and AlgoClient then throws ScanException.
 */
public interface ResultVerifier {

    boolean verify(String json);

}
