/*
 * Shared OpenCV Scalar constants for drawing, each holding three channel values from 0 to 255 in
 * the order written; being public static final, every caller uses the same instances.
 */
package com.galtenex.arcode2sdk.aralgo.colors;

import org.opencv.core.Scalar;

public class Colors {
    public static final Scalar black = new Scalar(0,0,0);
    public static final Scalar white = new Scalar(255,255,255);
    public static final Scalar gray = new Scalar(128,128,128);
    public static final Scalar red = new Scalar(255,0,0);
    public static final Scalar green = new Scalar(0,255,0);
    public static final Scalar blue = new Scalar(0,0,255);
    public static final Scalar yellow = new Scalar(255,255,0);
    public static final Scalar magenta = new Scalar(255,0,255);

}
