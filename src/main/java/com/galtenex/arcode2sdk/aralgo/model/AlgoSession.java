package com.galtenex.arcode2sdk.aralgo.model;

import com.galtenex.arcode2sdk.aralgo.scan.ResultCallback;
import com.galtenex.arcode2sdk.aralgo.scan.ShortUrl;

import java.util.List;
import java.util.Map;

/**
 * Configuration setters plus request(). Because request() returns nothing, results and errors
 * reach the caller only through the ResultCallback.
 */
public interface AlgoSession {
    void request(ShortUrl shortUrl, ResultCallback<Features> callback);
    void setChannel(String code);
    void setServerUrl(String url);
    void setClientInfo(String id, String key, String version);
    void setVerifier(ResultVerifier verifier);
    void setHeaders(Map<String, String> headers);
    void setParams(Map<String, Object> params);
    void setAttributes(Map<String, String> attrs);
    void setAllowedCodes(boolean list, List<String> codes);
    void setConfig(Map<String, Object> config);
    String getAppId();
}
