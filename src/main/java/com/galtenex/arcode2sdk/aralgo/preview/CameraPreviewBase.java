package com.galtenex.arcode2sdk.aralgo.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Camera preview for the scanner: the camera opens on enableView and closes on disableView. Each
 * preview frame (NV21) goes to the listener as an OpenCV frame, and the Mat the listener returns
 * is drawn. The frame Mats live as long as the camera is open and are refilled for every frame.
 */
public class CameraPreviewBase extends SurfaceView implements CameraPreview, Camera.PreviewCallback {
    private static final String TAG = "CameraPreviewBase";

    protected Camera camera;

    private int cameraId = -1;
    private boolean debug = false;
    private CameraBridgeViewBase.CvCameraViewListener2 listener;
    private SurfaceTexture texture;
    private int frameWidth;
    private int frameHeight;
    private Mat yuv;
    private Mat rgba;
    private Mat gray;
    private Bitmap bitmap;

    public CameraPreviewBase(Context context, int cameraId) {
        super(context);
        this.cameraId = cameraId;
    }

    public CameraPreviewBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setCvCameraViewListener(CameraBridgeViewBase.CvCameraViewListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void enableDebugMode() {
        debug = true;
    }

    public void enableView() {
        if (camera != null) {
            return;
        }
        try {
            camera = cameraId < 0 ? Camera.open() : Camera.open(cameraId);
            configureParameters(getWidth(), getHeight());
            yuv = new Mat(frameHeight * 3 / 2, frameWidth, CvType.CV_8UC1);
            rgba = new Mat();
            gray = yuv.submat(0, frameHeight, 0, frameWidth);
            texture = new SurfaceTexture(10);
            camera.setPreviewTexture(texture);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera not available", e);
            disableView();
            return;
        }
        if (listener != null) {
            listener.onCameraViewStarted(frameWidth, frameHeight);
        }
    }

    public void disableView() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (gray != null) {
            gray.release();
            gray = null;
        }
        if (yuv != null) {
            yuv.release();
            yuv = null;
        }
        if (rgba != null) {
            rgba.release();
            rgba = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
        if (listener != null) {
            listener.onCameraViewStopped();
        }
    }

    /**
     * Picks the largest preview size up to 1920x1080 and NV21 frames; subclasses add their
     * settings after this. Returns whether the parameters were written.
     */
    protected boolean configureParameters(int width, int height) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = params.getPreviewSize();
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (size.width * size.height <= 1920 * 1080 && size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        frameWidth = best.width;
        frameHeight = best.height;
        params.setPreviewSize(frameWidth, frameHeight);
        params.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(params);
        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (listener == null || camera == null || data.length < frameWidth * frameHeight * 3 / 2) {
            return;
        }
        yuv.put(0, 0, data);
        Imgproc.cvtColor(yuv, rgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
        if (debug) {
            Log.d(TAG, "frame " + frameWidth + "x" + frameHeight);
        }
        Mat shown = listener.onCameraFrame(new CameraBridgeViewBase.CvCameraViewFrame() {
            @Override
            public Mat rgba() {
                return rgba;
            }

            @Override
            public Mat gray() {
                return gray;
            }
        });
        draw(shown);
    }

    private void draw(Mat frame) {
        Surface surface = getHolder().getSurface();
        if (frame == null || surface == null || !surface.isValid()) {
            return;
        }
        if (bitmap == null || bitmap.getWidth() != frame.cols() || bitmap.getHeight() != frame.rows()) {
            bitmap = Bitmap.createBitmap(frame.cols(), frame.rows(), Bitmap.Config.ARGB_8888);
        }
        Utils.matToBitmap(frame, bitmap);
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }
}
