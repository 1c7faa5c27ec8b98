/*
 * Checks a URL against decoded prefix and host-suffix lists and derives a scheme, host and port
 * from it. For a listed redirecting host, the constructor opens a connection without following
 * redirects, reads a header and builds a nested ShortUrl from its value. describe therefore
 * reports the innermost target. The copy constructor copies every field except depth and
 * deep-copies the redirect chain.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

public class ShortUrl {
    /**
     * Per-host scheme override, applied after the host passes the checks.
     */
    private static final Map<String, String> hostAliases = new HashMap<>();

    /**
     * Per-host port override that replaces the default 443.
     */
    private static final Map<String, Integer> defaultPorts = new HashMap<>();

    private static final List<Integer> allowedPorts;

    private static final List<String> urlPrefixes;

    private static final List<String> redirectingHosts;

    private static final List<String> urlSuffixes;

    private boolean valid;

    private String url;

    private int readTimeout;

    private int connectTimeout;

    private int port;

    private String scheme;

    private String host;

    private int depth;

    private ShortUrl redirect;

    static {
        hostAliases.put(StringDecoder.decode(9199), StringDecoder.decode(9200));

        defaultPorts.put(StringDecoder.decode(9201), 80);

        allowedPorts = Arrays.asList(25, 33, 41);

        urlPrefixes = Arrays.asList(StringDecoder.decode(9202), StringDecoder.decode(9203));

        redirectingHosts = Arrays.asList(StringDecoder.decode(9204));

        urlSuffixes = Arrays.asList(StringDecoder.decode(9205), StringDecoder.decode(9206));
    }

    public ShortUrl(ShortUrl rhs) {
        // These defaults are overwritten by the copied values below; depth is not copied and stays
        // 0.
        this.scheme = StringDecoder.decode(9207);
        this.port = 443;
        this.valid = rhs.isValid();
        this.url = rhs.getUrl();
        this.connectTimeout = rhs.getConnectTimeout();
        this.readTimeout = rhs.getReadTimeout();
        this.scheme = rhs.getScheme();
        this.host = rhs.getHost();
        this.port = rhs.getPort();
        if (rhs.getRedirect() != null) {
            this.redirect = new ShortUrl(rhs.getRedirect());
        }
    }

    public ShortUrl(String url, int connectTimeout, int readTimeout, int depth, boolean doChecks) {
        this.valid = false;
        this.scheme = StringDecoder.decode(9208);
        this.port = 443;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.depth = depth;

        // With doChecks false the URL is accepted as it is, and host stays null.
        if (!doChecks) {
            this.valid = true;
        } else if (this.url != null && !this.url.trim().isEmpty()) {
            if (hasAllowedPrefix(this.url)) {
                this.host = extractHost(this.url);

                // A redirecting host is still marked valid when the redirect fails, because
                // followRedirect then returns null and the code carries on to set valid below.
                if (redirectingHosts.contains(this.host)) {
                    redirect = followRedirect(this.url, connectTimeout, readTimeout, depth);
                } else if (host == null || !hasAllowedSuffix(this.host)) {
                    return;
                }

                if (hostAliases.containsKey(this.host)) {
                    this.scheme = hostAliases.get(this.host);
                }

                if (defaultPorts.containsKey(this.host)) {
                    this.port = defaultPorts.get(this.host);
                }

                valid = true;
            }
        }
    }

    private ShortUrl followRedirect(String url, int connectTimeout, int readTimeout, int depth) {
        ShortUrl redirected = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // Redirects are not followed automatically, so the header of the first response can be
            // read.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            String redirectUrl = conn.getHeaderField(StringDecoder.decode(9209));
            // A missing header gives a null URL, which the nested constructor marks invalid.
            redirected = new ShortUrl(redirectUrl, connectTimeout, readTimeout, depth, true);
        } catch (Exception exception) {
            // the redirect could not be resolved; no redirect target is kept
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return redirected;
    }

    private boolean hasAllowedPrefix(String url) {
        for (String prefix : urlPrefixes) {
            // The first matching prefix accepts the URL; if none matches it is rejected.
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private String extractHost(String url) {
        // The third piece of the regex split is taken as the host, cut at the first match of a
        // second decoded pattern and lower-cased. Fewer than three pieces, or a blank third piece,
        // gives null.
        String[] parts = url.split(StringDecoder.decode(9210));
        if (parts.length >= 3 && parts[2] != null && !parts[2].trim().isEmpty()) {
            return parts[2].split(StringDecoder.decode(9211))[0].toLowerCase();
        }

        return null;
    }

    private boolean hasAllowedSuffix(String host) {
        for (String suffix : urlSuffixes) {
            if (host.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public boolean isValid() {
        return valid;
    }

    public String getUrl() {
        return url;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public ShortUrl getRedirect() {
        return redirect;
    }

    public int getDepth() {
        return depth;
    }

    public String describe() {
        // Follows the redirect chain to its end, then joins scheme, host, a decoded separator and
        // port.
        return redirect != null ? redirect.describe() : (scheme + host + StringDecoder.decode(9212) + port);
    }
}
