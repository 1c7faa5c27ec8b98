package com.galtenex.arcode2sdk.aralgo.model;

import com.galtenex.arcode2sdk.aralgo.errors.DecodeException;
import com.galtenex.arcode2sdk.aralgo.errors.LicenseException;
import com.galtenex.arcode2sdk.aralgo.errors.RetryableException;
import com.galtenex.arcode2sdk.aralgo.errors.ScanCodeException;
import com.galtenex.arcode2sdk.aralgo.errors.ScanException;
import com.galtenex.arcode2sdk.aralgo.errors.ValidationException;
import com.galtenex.arcode2sdk.aralgo.scan.ResultCallback;
import com.galtenex.arcode2sdk.aralgo.scan.ScanEngineException;
import com.galtenex.arcode2sdk.aralgo.scan.ShortUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import decoder.StringDecoder;

/**
 * Loads Features for a ShortUrl in one of two ways: from values stored in config without any
 * network call, or from one JSON POST whose rows override the starting values. It reads inherited
 * fields such as config, keyPrefix, channelCode, typeCode, subCode, verifier and allowedCodes.
 */
public class AlgoClient extends BaseAlgorithm {

    private boolean busy = false;

    /**
     * A non-null serverUrl wins outright. Otherwise the address is the short URL's describe() text
     * plus a fixed suffix.
     */
    private String buildUrl(ShortUrl shortUrl) {
        return serverUrl == null ? shortUrl.describe() + StringDecoder.decode(838) : serverUrl;
    }

    /**
     * Offline mode takes every field from config. Each value is unboxed by a cast, so a missing
     * key or a value of another type (an Integer where a double is read) throws instead of falling
     * back to a default.
     */
    private Features buildOfflineResult(ShortUrl shortUrl) throws Exception {
        if (! config.containsKey(StringDecoder.decode(839))) {
            throw new Exception(StringDecoder.decode(840));
        }

        List<String> trustedDomains = (List<String>) config.get(StringDecoder.decode(841));
        // Only a getUrl() value listed exactly, including case and whitespace, is accepted. A null
        // list rejects every URL.
        if (trustedDomains == null || ! trustedDomains.contains(shortUrl.getUrl())) {
            throw new Exception(StringDecoder.decode(842));
        }
        Features result = new Features(shortUrl.getReadTimeout());
        result.setValid((boolean)config.get(StringDecoder.decode(843)));
        result.setSpeed((double)config.get(StringDecoder.decode(844)));
        result.setRate((double)config.get(StringDecoder.decode(845)));
        result.setBias((double)config.get(StringDecoder.decode(846)));
        result.setGain((double)config.get(StringDecoder.decode(847)));
        result.setOffset((double)config.get(StringDecoder.decode(848)));
        result.setScale((double)config.get(StringDecoder.decode(849)));
        result.setLimit((double)config.get(StringDecoder.decode(850)));
        result.setMin((double)config.get(StringDecoder.decode(851)));
        result.setMax((double)config.get(StringDecoder.decode(852)));
        result.setScore((double)config.get(StringDecoder.decode(853)));
        result.setFailed((boolean)config.get(StringDecoder.decode(854)));
        result.setCoefP((double)config.get(StringDecoder.decode(855)));
        result.setCoefQ((double)config.get(StringDecoder.decode(856)));
        result.setCoefR((double)config.get(StringDecoder.decode(857)));
        result.setCoefS((double)config.get(StringDecoder.decode(858)));
        result.setCoefT((double)config.get(StringDecoder.decode(859)));
        result.setCoefU((double)config.get(StringDecoder.decode(860)));
        result.setCoefV((double)config.get(StringDecoder.decode(861)));
        result.setCoefW((double)config.get(StringDecoder.decode(862)));
        result.setCoefX((double)config.get(StringDecoder.decode(863)));
        result.setCoefY((double)config.get(StringDecoder.decode(864)));
        result.setData(computeHmac(null, null, null));
        return result;
    }

    /**
     * request() picks between this static entry point and fetchOnline, passing the instance
     * explicitly.
     */
    public static Features fetchOffline(AlgoClient self, ShortUrl shortUrl) throws Exception {
        return self.buildOfflineResult(shortUrl);
    }

    public static Features fetchOnline(AlgoClient self, ShortUrl shortUrl) throws Exception {
        return self.requestOnline(shortUrl);
    }

    /**
     * The status must be 2 or nothing is applied. Each group below tries a general key first and a
     * more specific one second, so the specific row wins. Only values above 0 are applied; 0 or a
     * negative value keeps the earlier value. A non-numeric string throws NumberFormatException.
     */
    private void applyResponse(Features result, JSONObject resp) throws Exception {
        // 解析响应
        if (resp.getInt(StringDecoder.decode(767)) != 2) {
            throw new ValidationException(sanitizeJson(resp));
        }
        result.setData(computeHmac(resp.getString(StringDecoder.decode(768)), resp.getString(StringDecoder.decode(769)), resp.getString(StringDecoder.decode(770))));
        boolean suspicious = false;
        Map<String, JSONObject> objects = new HashMap<>();
        JSONArray rates = resp.getJSONArray(StringDecoder.decode(771));
        for (int i = 0; i < rates.length(); i++) {
            JSONObject item = rates.getJSONObject(i);
            String src = item.getString(StringDecoder.decode(772));
            String dst = item.getString(StringDecoder.decode(773));
            // The whole key is lowercased here, but lookups lowercase only the codes and not
            // keyPrefix. keyPrefix must therefore already be lower case for any row to match. Two
            // rows with the same key keep only the later one.
            objects.put(src.toLowerCase() + StringDecoder.decode(774) + dst.toLowerCase(), item);
        }
        // 解析数据
        for (String s : new String[]{keyPrefix + StringDecoder.decode(775) + keyPrefix + StringDecoder.decode(776),
                keyPrefix + channelCode.toLowerCase() + StringDecoder.decode(777) + keyPrefix + channelCode.toLowerCase()}) {
            if (objects.containsKey(s)) {
                JSONObject item = objects.get(s);
                double speed = Double.valueOf(item.getString(StringDecoder.decode(788)));
                if (speed > 0) {
                    result.setSpeed(speed);
                }
                // The last matching row with speed above 0 decides this: a speed of exactly 1 sets
                // the flag, and a later row with 2 clears it.
                if (speed > 0) {
                    suspicious = speed == 1;
                }
                double rate = Double.valueOf(item.getString(StringDecoder.decode(789)));
                if (rate > 0) {
                    result.setRate(rate);
                }
                double a = Double.valueOf(item.getString(StringDecoder.decode(790)));
                if (a > 0) {
                    result.setBias(a);
                }
                double b = Double.valueOf(item.getString(StringDecoder.decode(791)));
                if (b > 0) {
                    result.setGain(b);
                }
                double t0 = Double.valueOf(item.getString(StringDecoder.decode(792)));
                if (t0 > 0) {
                    result.setOffset(t0);
                }
                double t1 = Double.valueOf(item.getString(StringDecoder.decode(793)));
                if (t1 > 0) {
                    result.setScale(t1);
                }
                double h0 = Double.valueOf(item.getString(StringDecoder.decode(794)));
                if (h0 > 0) {
                    result.setLimit(h0);
                }
                double min = Double.valueOf(item.getString(StringDecoder.decode(795)));
                if (min > 0) {
                    result.setMin(min);
                }
                double max = Double.valueOf(item.getString(StringDecoder.decode(796)));
                if (max > 0) {
                    result.setMax(max);
                }
                double score = Double.valueOf(item.getString(StringDecoder.decode(797)));
                if (score > 0) {
                    result.setScore(score);
                }
                String tag = item.optString(StringDecoder.decode(798));
                if (null != tag && ! tag.isEmpty()) {
                    result.setTag(tag);
                }
            }
        }
        for (String s : new String[]{keyPrefix + channelCode.toLowerCase() + StringDecoder.decode(778) + keyPrefix + typeCode.toLowerCase(),
                keyPrefix + channelCode.toLowerCase() + subCode.toLowerCase() + StringDecoder.decode(779) + keyPrefix + typeCode.toLowerCase()}) {
            if (objects.containsKey(s)) {
                JSONObject item = objects.get(s);
                double speed = Double.valueOf(item.getString(StringDecoder.decode(799)));
                if (speed > 0) {
                    result.setSpeed(speed);
                }
                // Valid means speed above 1. For example, 1.5 is valid, 1 is not, and 0 leaves the
                // flag unchanged.
                if (speed > 0) {
                    result.setValid(speed > 1);
                }
                double rate = Double.valueOf(item.getString(StringDecoder.decode(800)));
                if (rate > 0) {
                    result.setRate(rate);
                }
                double h0 = Double.valueOf(item.getString(StringDecoder.decode(801)));
                if (h0 > 0) {
                    result.setBias(h0);
                }
                double h1 = Double.valueOf(item.getString(StringDecoder.decode(802)));
                if (h1 > 0) {
                    result.setGain(h1);
                }
                double h2 = Double.valueOf(item.getString(StringDecoder.decode(803)));
                if (h2 > 0) {
                    result.setOffset(h2);
                }
                double h3 = Double.valueOf(item.getString(StringDecoder.decode(804)));
                if (h3 > 0) {
                    result.setScale(h3);
                }
                double h4 = Double.valueOf(item.getString(StringDecoder.decode(805)));
                if (h4 > 0) {
                    result.setLimit(h4);
                }
                double min = Double.valueOf(item.getString(StringDecoder.decode(806)));
                if (min > 0) {
                    result.setMin(min);
                }
                double max = Double.valueOf(item.getString(StringDecoder.decode(807)));
                if (max > 0) {
                    result.setMax(max);
                }
                double score = Double.valueOf(item.getString(StringDecoder.decode(808)));
                if (score > 0) {
                    result.setScore(score);
                }
                String tag = item.optString(StringDecoder.decode(809));
                if (null != tag && ! tag.isEmpty()) {
                    result.setTag(tag);
                }
            }
        }
        // These groups fill the coefficients and the extra tag rather than the speed fields.
        for (String s : new String[]{keyPrefix + StringDecoder.decode(780) + keyPrefix + StringDecoder.decode(781),
                keyPrefix + channelCode.toLowerCase() + StringDecoder.decode(782) + keyPrefix + channelCode.toLowerCase() + StringDecoder.decode(783)}) {
            if (objects.containsKey(s)) {
                JSONObject item = objects.get(s);
                double p = Double.valueOf(item.getString(StringDecoder.decode(810)));
                if (p > 0) {
                    result.setCoefP(p);
                }
                double q = Double.valueOf(item.getString(StringDecoder.decode(811)));
                if (q > 0) {
                    result.setCoefQ(q);
                }
                double r = Double.valueOf(item.getString(StringDecoder.decode(812)));
                if (r > 0) {
                    result.setCoefR(r);
                }
                double s_ = Double.valueOf(item.getString(StringDecoder.decode(813)));
                if (s_ > 0) {
                    result.setCoefS(s_);
                }
                double t = Double.valueOf(item.getString(StringDecoder.decode(814)));
                if (t > 0) {
                    result.setCoefT(t);
                }
                double u = Double.valueOf(item.getString(StringDecoder.decode(815)));
                if (u > 0) {
                    result.setCoefU(u);
                }
                double v = Double.valueOf(item.getString(StringDecoder.decode(816)));
                if (v > 0) {
                    result.setCoefV(v);
                }
                double w = Double.valueOf(item.getString(StringDecoder.decode(817)));
                if (w > 0) {
                    result.setCoefW(w);
                }
                double x = Double.valueOf(item.getString(StringDecoder.decode(818)));
                if (x > 0) {
                    result.setCoefX(x);
                }
                double y = Double.valueOf(item.getString(StringDecoder.decode(819)));
                if (y > 0) {
                    result.setCoefY(y);
                }
                String tag = item.optString(StringDecoder.decode(820));
                if (null != tag && ! tag.isEmpty()) {
                    result.setExtra(tag);
                }
            }
        }
        for (String s : new String[]{keyPrefix + channelCode.toLowerCase() + StringDecoder.decode(784) + keyPrefix + typeCode.toLowerCase() + StringDecoder.decode(785),
                keyPrefix + channelCode.toLowerCase() + subCode.toLowerCase() + StringDecoder.decode(786) + keyPrefix + typeCode.toLowerCase() + StringDecoder.decode(787)}) {
            if (objects.containsKey(s)) {
                JSONObject item = objects.get(s);
                double p = Double.valueOf(item.getString(StringDecoder.decode(821)));
                if (p > 0) {
                    result.setCoefP(p);
                }
                // Failed means a p value above 1, on the same rule as valid above.
                if (p > 0) {
                    result.setFailed(p > 1);
                }
                double q = Double.valueOf(item.getString(StringDecoder.decode(822)));
                if (q > 0) {
                    result.setCoefQ(q);
                }
                double r = Double.valueOf(item.getString(StringDecoder.decode(823)));
                if (r > 0) {
                    result.setCoefR(r);
                }
                double s_ = Double.valueOf(item.getString(StringDecoder.decode(824)));
                if (s_ > 0) {
                    result.setCoefS(s_);
                }
                double t = Double.valueOf(item.getString(StringDecoder.decode(825)));
                if (t > 0) {
                    result.setCoefT(t);
                }
                double u = Double.valueOf(item.getString(StringDecoder.decode(826)));
                if (u > 0) {
                    result.setCoefU(u);
                }
                double v = Double.valueOf(item.getString(StringDecoder.decode(827)));
                if (v > 0) {
                    result.setCoefV(v);
                }
                double w = Double.valueOf(item.getString(StringDecoder.decode(828)));
                if (w > 0) {
                    result.setCoefW(w);
                }
                double x = Double.valueOf(item.getString(StringDecoder.decode(829)));
                if (x > 0) {
                    result.setCoefX(x);
                }
                double y = Double.valueOf(item.getString(StringDecoder.decode(830)));
                if (y > 0) {
                    result.setCoefY(y);
                }
                String tag = item.optString(StringDecoder.decode(831));
                if (null != tag && ! tag.isEmpty()) {
                    result.setExtra(tag);
                }
            }
        }
        // 验证
        if (verifier != null) {
            if (! verifier.verify(sanitizeJson(resp))) {
                throw new ScanException();
            }
            // A speed still at 0, exactly 1, or flagged as suspicious is refused as a license
            // error.
            if (suspicious || result.getSpeed() == 0 || result.getSpeed() == 1) {
                throw new LicenseException(sanitizeJson(resp));
            }
        } else {
            String code = resp.getString(StringDecoder.decode(832)).toLowerCase();
            // A null or empty list turns the filter off. In deny-list mode, listed codes are
            // rejected; otherwise only listed codes pass. The code is lowercased, so list entries
            // must be lower case to match.
            if (allowedCodes != null && allowedCodes.size() > 0) {
                if (denyListMode) {
                    if (allowedCodes.contains(code)) {
                        throw new DecodeException(sanitizeJson(resp));
                    }
                } else {
                    if (! allowedCodes.contains(code)) {
                        throw new DecodeException(sanitizeJson(resp));
                    }
                }
            }
            // The type check is skipped only when config is non-null, contains the first key, and
            // the second key maps to true.
            if (config != null && config.containsKey(StringDecoder.decode(833)) ? ! (boolean)config.get(StringDecoder.decode(834)) : true) {
                int type = resp.getJSONObject(StringDecoder.decode(835)).getInt(StringDecoder.decode(836));
                if (type != 2) {
                    // The last argument is true when either the valid flag or the failed flag was
                    // set.
                    throw new ScanCodeException(sanitizeJson(resp), type, result.isValid() || result.isFailed());
                }
            }
            if (suspicious || result.getSpeed() == 0 || result.getSpeed() == 1) {
                // With fallback allowed, a fixed score of 250 replaces the score instead of
                // raising an error.
                if (allowFallback) {
                    // 允许回退时使用固定分数
                    result.setScore(250);
                } else {
                    throw new LicenseException(sanitizeJson(resp));
                }
            }
            // This check runs after the score fallback, so a retryable response still throws even
            // when the fallback was applied.
            if (resp.getBoolean(StringDecoder.decode(837))) {
                throw new RetryableException(sanitizeJson(resp), result.isValid() || result.isFailed());
            }
        }
        // These fields are set only after every check has passed.
        result.setLoaded(true);
        result.setLabel(sanitizeJson(resp));
    }

    /**
     * Reads the whole body into memory in 1024-byte chunks. Only the success stream is read,
     * because non-200 codes throw before this is called.
     */
    private String readResponse(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            baos.write(buffer, 0, read);
        }
        return baos.toString(StringDecoder.decode(766));
    }

    /**
     * Exact, case-sensitive host lookup. Returns null when the host has no override.
     */
    private String findHostOverride(URL url) {
        return hostOverrides.containsKey(url.getHost()) ? hostOverrides.get(url.getHost()) : null;
    }

    private Features requestOnline(ShortUrl shortUrl) throws Exception {
        HttpURLConnection conn = null;
        Features result = new Features(shortUrl.getReadTimeout());
        String resp;
        try {
            URL url = new URL(buildUrl(shortUrl));
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each wait up to 10 seconds, independent of
            // shortUrl.getReadTimeout(), which only goes into Features.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod(StringDecoder.decode(727));
            conn.setDoInput(true);
            conn.setRequestProperty(StringDecoder.decode(728), StringDecoder.decode(729));
            conn.setRequestProperty(StringDecoder.decode(730), findHostOverride(url));
            // Extra headers are set after the built-in ones, so a header with the same name
            // replaces them.
            for (Map.Entry<String, String> pair : extraHeaders.entrySet()) {
                conn.setRequestProperty(pair.getKey(), pair.getValue());
            }
            JSONObject requestData = new JSONObject();
            // The URL is trimmed here, while the offline list check compares it untrimmed.
            requestData.put(StringDecoder.decode(731), shortUrl.getUrl().trim());
            // These eight source/target pairs use the same code combinations that applyResponse
            // looks up. Change a pair here and its lookup key there together.
            JSONArray rates = new JSONArray();
            JSONObject rate1 = new JSONObject();
            rate1.put(StringDecoder.decode(732), keyPrefix + StringDecoder.decode(733));
            rate1.put(StringDecoder.decode(734), keyPrefix + StringDecoder.decode(735));
            rates.put(rate1);
            JSONObject rate2 = new JSONObject();
            rate2.put(StringDecoder.decode(736), keyPrefix + channelCode);
            rate2.put(StringDecoder.decode(737), keyPrefix + channelCode);
            rates.put(rate2);
            JSONObject rate3 = new JSONObject();
            rate3.put(StringDecoder.decode(738), keyPrefix + StringDecoder.decode(739));
            rate3.put(StringDecoder.decode(740), keyPrefix + StringDecoder.decode(741));
            rates.put(rate3);
            JSONObject rate4 = new JSONObject();
            rate4.put(StringDecoder.decode(742), keyPrefix + channelCode);
            rate4.put(StringDecoder.decode(743), keyPrefix + typeCode);
            rates.put(rate4);
            JSONObject rate5 = new JSONObject();
            rate5.put(StringDecoder.decode(744), keyPrefix + channelCode + subCode);
            rate5.put(StringDecoder.decode(745), keyPrefix + typeCode);
            rates.put(rate5);
            JSONObject rate6 = new JSONObject();
            rate6.put(StringDecoder.decode(746), keyPrefix + channelCode);
            rate6.put(StringDecoder.decode(747), keyPrefix + channelCode + StringDecoder.decode(748));
            rates.put(rate6);
            JSONObject rate7 = new JSONObject();
            rate7.put(StringDecoder.decode(749), keyPrefix + channelCode);
            rate7.put(StringDecoder.decode(750), keyPrefix + typeCode + StringDecoder.decode(751));
            rates.put(rate7);
            JSONObject rate8 = new JSONObject();
            rate8.put(StringDecoder.decode(752), keyPrefix + channelCode + subCode);
            rate8.put(StringDecoder.decode(753), keyPrefix + typeCode + StringDecoder.decode(754));
            rates.put(rate8);
            requestData.put(StringDecoder.decode(755), rates);
            // Extra params are added last, so a key with the same name overwrites a built-in
            // field.
            for (Map.Entry<String, Object> pair : extraParams.entrySet()) {
                requestData.put(pair.getKey(), pair.getValue());
            }
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            // getBytes() uses the platform default charset.
            out.write(requestData.toString().getBytes());
            // Any status other than 200 throws, with the code and message in the error text.
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception(StringDecoder.decode(756) + responseCode + StringDecoder.decode(757) + conn.getResponseMessage() + StringDecoder.decode(758));
            }
            // 获取响应数据
            resp = readResponse(conn);
        } finally {
            // The connection is released on both the success and the error path. JSON parsing
            // happens after it closes.
            if (conn != null) conn.disconnect();
        }
        JSONObject response = new JSONObject(resp);
        int code = response.getInt(StringDecoder.decode(759));
        String message = response.getString(StringDecoder.decode(760));
        JSONObject data = response.optJSONObject(StringDecoder.decode(761));
        // Only code 0 with a data object reaches applyResponse. Code 0 without data, or any
        // non-zero code, throws ScanEngineException carrying the code and message.
        if (code == 0) {
            if (data == null) {
                throw new ScanEngineException(StringDecoder.decode(765), String.valueOf(code), message, null);
            }
            applyResponse(result, data);
        } else {
            throw new ScanEngineException(StringDecoder.decode(762) + code + StringDecoder.decode(763) + message + StringDecoder.decode(764), String.valueOf(code), message, sanitizeJson(data));
        }
        return result;
    }

    @Override
    public void request(final ShortUrl shortUrl, final ResultCallback<Features> callback) {
        // The call is dropped with no callback while a request is busy, for a null shortUrl, or
        // for the same URL as the last successful request. A URL that failed can be sent again.
        if (busy || shortUrl == null || shortUrl.getUrl().equals(lastRequest == null ? null : lastRequest.getUrl())) return;
        busy = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Features result;
                try {
                    // Offline mode is used only when config holds the flag and it is true.
                    // Otherwise the online request is made.
                    result = (config != null && config.containsKey(StringDecoder.decode(6995)) && (boolean)config.get(StringDecoder.decode(6996)))
                            ? fetchOffline(AlgoClient.this, shortUrl) : fetchOnline(AlgoClient.this, shortUrl);
                    // lastRequest changes only on success. Both callbacks run on this background
                    // thread, not the caller's thread.
                    lastRequest = new ShortUrl(shortUrl);
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onError(e);
                } finally {
                    // busy is cleared on every path, including when a callback throws.
                    busy = false;
                }
            }
        }).start();
    }

}
