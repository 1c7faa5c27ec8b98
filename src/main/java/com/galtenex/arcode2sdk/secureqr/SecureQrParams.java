/*
 * Holds one set of decoded parameters, built either empty with defaults or from a JSON string. The
 * JSON constructor fills twenty-five fields, each from its own key, with no range checks. The
 * getters expose only some of these fields. source is set only through setSource, and reserved
 * only by the no-argument constructor.
 */
package com.galtenex.arcode2sdk.secureqr;

import org.json.JSONException;
import org.json.JSONObject;

import decoder.StringDecoder;

/**
 * secureQR parameter decoding 
 */

public class SecureQrParams {
    private String content;
    private int count;
    private int height;
    private int level;
    private int mode;
    private long timestamp;
    private int width;

    private double scale;
    private double offset;
    private double threshold;
    /**
     * Set only by the no-argument constructor (50.0); the JSON constructor leaves it at 0.0.
     */
    private double reserved;
    
    private double ratio;
    private double gain;
    private double bias;
    private double margin;
    
    private double depth;
    private String name;
    private double radius;
    private double strength;
    private double weight;
    private double originX;
    private double originY;
    private double originZ;
    private double extent;

    private String label;
    private String tag;
    
    /**
     * Assigned only by setSource; it stays null after either constructor.
     */
    private String source;
    
    /**
     * Only threshold, reserved and ratio get defaults (50.0); strings stay null and the other
     * numbers zero, so getContent, getLabel and getTag return null on an object built this way.
     */
    public SecureQrParams() {
    	threshold = 50.0;
    	reserved = 50.0;
    	ratio = 50.0;
    }
    
    /**
     * Uses org.json's typed getters, which throw JSONException on a missing key or a value they
     * cannot convert, so the constructor either fills every field or fails. threshold and ratio
     * come from the JSON here, and reserved is not read.
     */
    public SecureQrParams(String jstr) throws JSONException {
    	JSONObject jo = new JSONObject(jstr);
    	this.width = jo.getInt(StringDecoder.decode(10356));
    	this.height = jo.getInt(StringDecoder.decode(10357));
    	// Read as a long, since a large integer value would not fit in an int.
    	this.timestamp = jo.getLong(StringDecoder.decode(10358));
    	this.level = jo.getInt(StringDecoder.decode(10359)); 	
    	this.content = jo.getString(StringDecoder.decode(10360));
    	this.mode = jo.getInt(StringDecoder.decode(10361));
    	this.count = jo.getInt(StringDecoder.decode(10362)); 
    	this.scale = jo.getDouble(StringDecoder.decode(10363));
    	this.offset = jo.getDouble(StringDecoder.decode(10364));
    	this.threshold = jo.getDouble(StringDecoder.decode(10365));
    	this.ratio = jo.getDouble(StringDecoder.decode(10366));
    	this.weight = jo.getDouble(StringDecoder.decode(10367));
    	this.gain = jo.getDouble(StringDecoder.decode(10368));
    	this.bias = jo.getDouble(StringDecoder.decode(10369));
        this.margin = jo.getDouble(StringDecoder.decode(10370));
    	this.depth = jo.getDouble(StringDecoder.decode(10371));
    	this.name = jo.getString(StringDecoder.decode(10372));
    	this.radius = jo.getDouble(StringDecoder.decode(10373));
        this.strength = jo.getDouble(StringDecoder.decode(10374));
    	this.label = jo.getString(StringDecoder.decode(10375));
        this.tag = jo.getString(StringDecoder.decode(10376));
        this.originX = jo.getDouble(StringDecoder.decode(10377));
        this.originY = jo.getDouble(StringDecoder.decode(10378));
        this.originZ = jo.getDouble(StringDecoder.decode(10379));
        this.extent = jo.getDouble(StringDecoder.decode(10380));
    }

    public int getWidth() {
        return width;
    }

    /**
     * Stores the value as given, with no null check.
     */
    public void setSource(String s) {
        source = s;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public int getMode() {
        return mode;
    }

    public int getCount() {
        return count;
    }

    public double getScale() {
        return scale;
    }

    public double getOffset() {
        return offset;
    }

    public double getThreshold() {
        return threshold;
    }

    public double getRatio() {
        return ratio;
    }

    public double getGain() {
        return gain;
    }

    public double getBias() {
    	return bias;
    }
    public double getMargin() {
        return margin;
    }
    public String getLabel() {
        return label;
    }
    public String getTag() {
        return tag;
    }
}
