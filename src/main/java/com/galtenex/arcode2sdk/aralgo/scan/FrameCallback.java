/*
 * Receives the frame Mat and its decode result when the work finishes.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

import org.opencv.core.Mat;

public abstract class FrameCallback<Result> {
    public abstract void onResult(Mat frame, Result params);
};
