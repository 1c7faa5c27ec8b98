package com.galtenex.arcode2sdk.secureqr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A decoder's result as the scan controller reads it: the secure-QR params plus the quality and
 * geometry of the frame the code was found in. The engine leaves out what it did not measure, so
 * those values read 0 (the texts null).
 */
public class ArCodeResult extends SecureQrParams {
    private int score;
    private double blurScore;
    private double noiseScore;
    private double sharpness;
    private double contrast;
    private double angleX;
    private double angleY;
    private double angleZ;
    private double duration;
    private String corners;
    private String region;

    public ArCodeResult() {
    }

    public ArCodeResult(String jstr) throws JSONException {
        super(jstr);
        JSONObject jo = new JSONObject(jstr);
        score = jo.optInt("score");
        blurScore = jo.optDouble("blurScore", 0);
        noiseScore = jo.optDouble("noiseScore", 0);
        sharpness = jo.optDouble("sharpness", 0);
        contrast = jo.optDouble("contrast", 0);
        angleX = jo.optDouble("angleX", 0);
        angleY = jo.optDouble("angleY", 0);
        angleZ = jo.optDouble("angleZ", 0);
        duration = jo.optDouble("duration", 0);
        corners = jo.optString("corners", null);
        region = jo.optString("region", null);
    }

    public int getScore() {
        return score;
    }

    public double getBlurScore() {
        return blurScore;
    }

    public double getNoiseScore() {
        return noiseScore;
    }

    public double getSharpness() {
        return sharpness;
    }

    public double getContrast() {
        return contrast;
    }

    public double getAngleX() {
        return angleX;
    }

    public double getAngleY() {
        return angleY;
    }

    public double getAngleZ() {
        return angleZ;
    }

    public double getDuration() {
        return duration;
    }

    public String getCorners() {
        return corners;
    }

    public String getRegion() {
        return region;
    }
}
