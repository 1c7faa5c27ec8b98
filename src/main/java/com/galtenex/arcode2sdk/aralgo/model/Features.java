/*
 * Mutable record of twenty double measurements, three status flags, a label, a raw byte payload
 * and two strings. Callers fill it through setters and read it back through getters or toArray,
 * which flattens the doubles into a fixed order.
 */
package com.galtenex.arcode2sdk.aralgo.model;

import decoder.StringDecoder;

public class Features {


    /**
     * The flags are independent, and nothing here stops valid and failed from both being true.
     */
    private boolean loaded = false;
    private boolean valid = false;
    private boolean failed = false;
    private String label = null;
    /**
     * The array is stored and returned by reference, never copied, so changes made by a caller
     * show through getData.
     */
    public byte[] data = null;
    private double speed = 0;
    private double rate = 0;
    private double bias = 0;
    private double gain = 0;
    private double offset = 0;
    private double scale = 0;
    private double limit = 0;
    private double min = 0;
    private double max = 0;

    /**
     * The ten coefficients fill positions 10 through 19 of toArray, in order from coefP to coefY.
     */
    private double coefP = 0;
    private double coefQ = 0;
    private double coefR = 0;

    private double coefS = 0;
    private double coefT = 0;
    private double coefU = 0;

    private double coefV = 0;
    private double coefW = 0;
    private double coefX = 0;
    private double coefY = 0;

    /**
     * score has no initializer and starts at Java's default of 0.0, like the other doubles.
     */
    private double score;
    /**
     * tag and extra start as fixed decoded strings until their setters overwrite them.
     */
    private String tag = StringDecoder.decode(893);
    private String extra = StringDecoder.decode(894);

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isValid() {
        return valid;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isFailed() {
        return failed;
    }

    public String getLabel() {
        return label;
    }

    public void setBias(double bias) {
        this.bias = bias;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public byte[] getData() {
        return data;
    }

    public double getSpeed() {
        return speed;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public double getScore() {
        return score;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public String getTag() {
        return tag;
    }

    public void setLimit(double limit) {
        this.limit = limit;
    }

    public String getExtra() {
        return extra;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /**
     * The int argument is not stored, so every field keeps its declared starting value.
     */
    public Features(int id){
    }
    /**
     * Indices 0 to 8 hold speed through max, 9 holds score and 10 to 19 hold coefP through coefY.
     * For example, after setScore(0.5), toArray()[9] is 0.5. Each call builds a new array, so
     * writing into it leaves the object unchanged. The flags, label, data, tag and extra are left
     * out.
     */
    public double[] toArray(){
        return new double[]{speed,rate,bias,gain,offset,scale,limit,min,max,score,coefP,coefQ,coefR,coefS,coefT,coefU,coefV,coefW,coefX,coefY};
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setCoefP(double coefP) {
        this.coefP = coefP;
    }

    public void setCoefQ(double coefQ) {
        this.coefQ = coefQ;
    }

    public void setCoefR(double coefR) {
        this.coefR = coefR;
    }

    public void setCoefS(double coefS) {
        this.coefS = coefS;
    }

    public void setCoefT(double coefT) {
        this.coefT = coefT;
    }

    public void setCoefU(double coefU) {
        this.coefU = coefU;
    }

    public void setCoefV(double coefV) {
        this.coefV = coefV;
    }

    public void setCoefW(double coefW) {
        this.coefW = coefW;
    }

    public void setCoefX(double coefX) {
        this.coefX = coefX;
    }

    public void setCoefY(double coefY) {
        this.coefY = coefY;
    }
}
