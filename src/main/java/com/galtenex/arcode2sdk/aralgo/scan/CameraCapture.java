/*
 * Takes one still picture from the camera view, first running autofocus if asked, and decodes the
 * JPEG bytes into a grayscale Mat. It runs the native SecureQR.p analysis on that Mat with the
 * view's flash state. The frame and an ArCodeResult then go to the callback. The capturing flag
 * blocks any further capture until the picture callback finishes.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

import android.hardware.Camera;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;
import com.galtenex.arcode2sdk.secureqr.ArCodeResult;

import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;

import decoder.StringDecoder;

public class CameraCapture {
    private boolean capturing = false;

    public void capture(final QrCameraView view, boolean autofocus, final FrameCallback<ArCodeResult> callback) {
        // Returns without calling the callback when a capture is already running, the view is
        // null, or the view reports that it is focusing.
        if (capturing || view == null || view.isFocusing()) {
            return;
        }
        capturing = true;

        if (autofocus) {
            Camera.Parameters param = view.getCamera().getParameters();
            // Autofocus runs only if the camera lists the decoded focus mode; otherwise the flag
            // is cleared and nothing is captured or reported.
            if (param.getSupportedFocusModes().contains(StringDecoder.decode(9513))) {
                param.setFocusMode(StringDecoder.decode(9514));
                view.getCamera().setParameters(param);

                // In this branch the picture is taken inside the autofocus callback whatever its
                // success argument, so focusing comes before the capture.
                view.getCamera().autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean b, Camera camera) {
                        view.getCamera().takePicture(null, null, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                // Flag 0 makes imdecode return a single-channel grayscale image.
                                final Mat frame = Imgcodecs.imdecode(new MatOfByte(data), 0);
                                ArCodeResult secureQrParams = null;
                                try {
                                    secureQrParams = new ArCodeResult(
                                            com.galtenex.arcode2sdk.secureqr.SecureQR.p(frame.getNativeObjAddr(), view.isFlashEnabled()));
                                } catch (Exception exception) {
                                    // If the native call or the constructor throws, a default
                                    // ArCodeResult carries the exception message as its source, so
                                    // the callback still fires.
                                    if (secureQrParams == null) {
                                        secureQrParams = new ArCodeResult();
                                    }
                                    secureQrParams.setSource(exception.getMessage());
                                }
                                callback.onResult(frame, secureQrParams);
                                // The flag is cleared only after the callback returns, so a
                                // capture requested from inside the callback is ignored.
                                capturing = false;
                            }
                        });
                    }
                });
            } else {
                capturing = false;
            }
        } else {
            // Without autofocus the picture is taken at once, and it follows the same decode and
            // reporting path as above.
            view.getCamera().takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    final Mat frame = Imgcodecs.imdecode(new MatOfByte(data), 0);
                    ArCodeResult secureQrParams = null;
                    try {
                        secureQrParams = new ArCodeResult(
                                com.galtenex.arcode2sdk.secureqr.SecureQR.p(
                                        frame.getNativeObjAddr(), view.isFlashEnabled()));
                    } catch (Exception exception) {
                        if (secureQrParams == null) {
                            secureQrParams = new ArCodeResult();
                        }
                        secureQrParams.setSource(exception.getMessage());
                    }
                    callback.onResult(frame, secureQrParams);
                    capturing = false;
                }
            });
        }
    }
}
