/*
 * Runs one decode at a time on a background thread. decodeAsync claims the busy flag under a lock,
 * and a new thread clones the second image and passes both images to the subclass's runDecode. It
 * then clears the flag and hands the clone and the result to the callback.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

import java.util.Map;

import org.opencv.core.Mat;

public abstract class AsyncCodeDecoder<Result> {
    protected volatile boolean busy = false;

    public final void decodeAsync(
            final Mat input1,
            final Mat input2,
            final Map<String, String> params,
            final FrameCallback<Result> callback) {
        synchronized (this) {
            if (!isIdle()) {
                return;
            }

            busy = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // runDecode gets this clone, not the caller's Mat.
                final Mat output = input2.clone();
                final Result retVal = runDecode(input1, output, params);
                busy = false;
                callback.onResult(output, retVal);
            }
        }).start();
    }

    protected boolean isIdle() {
        return !busy;
    }

    protected abstract Result runDecode(Mat image1, Mat image2, Map<String, String> params);
}
