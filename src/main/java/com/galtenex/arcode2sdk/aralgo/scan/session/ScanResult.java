package com.galtenex.arcode2sdk.aralgo.scan.session;

import com.galtenex.arcode2sdk.aralgo.model.Features;

/**
 * The server's answer for a scanned code as the scan controller reads it, over the Features that
 * the session's request delivers: the answer text is the code, the signature and the 20 values
 * make the session handed to the engine, the row tags its template.
 */
public class ScanResult {
    private final Features features;

    public ScanResult(Features features) {
        this.features = features;
    }

    public String getCode() {
        return features.getLabel();
    }

    public byte[] getSessionId() {
        return features.getData();
    }

    public double[] getSessionKey() {
        return features.toArray();
    }

    public double getSummary() {
        return features.getSpeed();
    }

    public String getTemplate() {
        return features.getTag();
    }

    public String getTemplateVersion() {
        return features.getExtra();
    }

    /**
     * Camera zoom on the Camera API ratio scale (100 is 1x); 0 keeps the current zoom.
     */
    public double getZoom() {
        return features.getScore();
    }

    public boolean isValid() {
        return features.isValid();
    }

    public boolean isVerified() {
        return features.isFailed();
    }
}
