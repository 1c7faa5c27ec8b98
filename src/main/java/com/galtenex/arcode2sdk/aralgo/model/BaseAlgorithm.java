/*
 * Holds the shared state of an AlgoSession: client credentials, server URL, channel, headers,
 * parameters, host overrides, an allow or deny code list, a verifier and a config map. Each setter
 * replaces the earlier value outright and never merges with it. The class is abstract, and it
 * gives subclasses two helpers. sanitizeJson copies a JSON object, strips fixed keys from the copy
 * and returns a rewritten string. computeHmac signs a message and falls back to built-in defaults
 * for blank input.
 */
package com.galtenex.arcode2sdk.aralgo.model;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import decoder.StringDecoder;

import com.galtenex.arcode2sdk.aralgo.scan.ShortUrl;

public abstract class BaseAlgorithm implements AlgoSession {

    /**
     * keyPrefix, typeCode and subCode take the three arguments of setClientInfo in that order.
     * serverUrl is set only by setServerUrl.
     */
    protected String keyPrefix, typeCode, subCode, serverUrl;

    protected boolean verbose = false, allowFallback = false;
    protected String  channelCode = null;
    /**
     * These maps are final and their setters refill them in place, so anything holding a reference
     * to one sees the new contents.
     */
    protected final Map<String, String> extraHeaders = new HashMap<>();
    protected final Map<String, Object> extraParams = new HashMap<>();
    protected final Map<String, String> hostOverrides = new HashMap<>();
    /**
     * denyListMode holds the blocking flag passed to setAllowedCodes together with the list, so
     * the two always change together.
     */
    protected boolean denyListMode = false;
    protected final List<String> allowedCodes = new ArrayList<>();
    protected ResultVerifier verifier = null;
    protected ShortUrl lastRequest = null;
    protected final Map<String, Object> config = new HashMap<>();


    /**
     * Returns the value given to setChannel, or null before it is called.
     */
    @Override
    public String getAppId() {
      return channelCode;
    }

    /**
     * Returns null for null input. Otherwise it copies the object by a toString round trip so the
     * caller's object keeps its keys. It then removes four keys from the copy, and
     * JSONObject.remove ignores keys that are absent.
     */
    protected String sanitizeJson(JSONObject j) throws JSONException {
        if (j == null) return null;
        // Create deep copy using JSON round-trip
       JSONObject clone = new JSONObject(j.toString());
        clone.remove(StringDecoder.decode(866)); clone.remove(StringDecoder.decode(867));
        clone.remove(StringDecoder.decode(868)); clone.remove(StringDecoder.decode(869));
        // replaceAll reads its first argument as a regular expression and its second as a
        // replacement, where $ and backslash have special meaning.
        return clone.toString().
                replaceAll(StringDecoder.decode(870),
                        StringDecoder.decode(871));
    }


    @Override
    public void setVerifier(ResultVerifier listener) {
        this.verifier = listener;
    }

    @Override
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public void setClientInfo(String apiKey, String secretKey, String encryptionKey) {
        this.keyPrefix = apiKey;
        this.typeCode = secretKey;
        this.subCode = encryptionKey;
    }

    @Override
    public void setHeaders(Map<String, String> t) {
        extraHeaders.clear();
        extraHeaders.putAll(t);
    }


    public void setDebug(boolean f) {
        this.verbose = f;
    }

    /**
     * The list is cleared before addAll, so a null list throws and leaves the list empty with the
     * new flag already stored.
     */
    @Override
    public void setAllowedCodes(boolean blocking, List<String> list) {
        this.denyListMode = blocking;
        allowedCodes.clear();
        allowedCodes.addAll(list);
    }

    @Override
    public void setChannel(String name) {
        this.channelCode = name;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        this.extraParams.clear();
        this.extraParams.putAll(params);
    }
    /**
     * Blank means null or whitespace only, so an algorithm of "  " takes the default name just as
     * null does. A blank key falls back to fixed key bytes, and a blank message to a fixed
     * message. getInstance throws NoSuchAlgorithmException for an unknown name, and init throws
     * InvalidKeyException for a key that does not fit.
     */
    protected byte[] computeHmac(String message, String apiKey, String algorithm) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        String algo = (algorithm == null || algorithm.trim().isEmpty()) ? StringDecoder.decode(874) : algorithm;

        byte[] keyBytes = (apiKey != null && !apiKey.trim().isEmpty())
                ? apiKey.getBytes(StringDecoder.decode(877))
                : StringDecoder.decode(872).getBytes(StringDecoder.decode(873));

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algo);
        Mac mac = Mac.getInstance((algorithm == null || algorithm.trim().isEmpty()) ? StringDecoder.decode(875) : algorithm);
        mac.init(keySpec);

        // The message bytes use the platform default charset, while the key bytes use a named
        // charset.
        byte[] msgBytes = (message == null || message.trim().isEmpty()) ? StringDecoder.decode(876).getBytes() : message.getBytes();

        return mac.doFinal(msgBytes);
    }


    @Override
    public void setAttributes(Map<String, String> tags) {
        this.hostOverrides.clear();
        this.hostOverrides.putAll(tags);
    }

    @Override
    public void setConfig(Map<String, Object> options){
    this.config.clear(); if (options != null) this.config.putAll(options);}

}
