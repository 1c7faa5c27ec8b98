/*
 * Camera preview view that, on top of CameraPreviewBase's own configuration, picks a picture size,
 * zoom and flash mode, then drives autofocus on a central area. configureParameters builds one
 * Camera.Parameters object and hands it to focusCamera, which adds the focus mode and area,
 * commits everything, and starts an autofocus whose callback switches to another focus mode if the
 * device supports it. The focusing flag ties these paths together: while a cycle runs, focusCamera
 * returns at once and configureParameters commits directly instead. Zoom and flash preferences
 * wait in fields for the next configuration, or take effect at once through setZoomImmediately,
 * enableFlash and disableFlash.
 */
package com.galtenex.arcode2sdk.aralgo.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.galtenex.arcode2sdk.aralgo.preview.CameraPreviewBase;

import java.util.Arrays;
import java.util.List;

import decoder.StringDecoder;

public class QrCameraView extends CameraPreviewBase {
  /**
   * Static, so focus setup is serialized across every QrCameraView instance, not per view.
   */
  private static Object lock = new Object();

  /**
   * True from the start of focusCamera until the autofocus callback runs or setup throws; while it
   * is true, focusCamera does nothing.
   */
  private boolean focusing;
  /**
   * Read by configureParameters to decide whether applyFlash runs; changed by setFlashEnabled, or
   * after enableFlash or disableFlash has committed parameters.
   */
  private boolean flashEnabled;
  /**
   * Target in the camera's zoom-ratio units, where the Android API reports 100 for 1x, so the
   * default of 100 asks for no magnification.
   */
  private int zoomLevel;

  /**
   * Static accessors used by the anonymous autofocus callback to reach this view's camera; both
   * return the same field.
   */
  public static Camera cameraFrom(QrCameraView view) {
    return view.camera;
  }

  public static Camera peekCamera(QrCameraView view) {
    return view.camera;
  }

  /**
   * Returns the value passed in, not the previous state of the flag.
   */
  public static boolean setFocusing(QrCameraView view, boolean focus) {
    view.focusing = focus;

    return focus;
  }

  /**
   * Both constructors start with no focus cycle running, the flash preference on and zoom at 1x.
   */
  public QrCameraView(Context context, int cameraId) {
    super(context, cameraId);

    focusing = false;
    flashEnabled = true;

    zoomLevel = 100;
  }

  public QrCameraView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    focusing = false;
    flashEnabled = true;
    zoomLevel = 100;
  }

  /**
   * A null params makes it read fresh parameters from the camera, which is how refocus starts a
   * cycle; a non-null params from configureParameters already carries zoom, flash and picture
   * size, and all of them are committed together here.
   */
  public void focusCamera(Camera.Parameters params) {
      if (focusing) {
          return;
      }

      synchronized(lock) {
          try {
              // Set inside the lock before any camera call so configureParameters sees a cycle in
              // progress; the callback or the catch below must clear it on every exit path.
              focusing = true;

              if (params == null) {
                  params = this.camera.getParameters();
              }

              List<String> supportedFocusModes = params.getSupportedFocusModes();

              // The focus mode changes only when the device lists the checked mode, because
              // setParameters throws on values the camera rejects.
              if (supportedFocusModes.contains(StringDecoder.decode(1983))) {
                  params.setFocusMode(StringDecoder.decode(1984));
              }

              if (params.getMaxNumFocusAreas() > 0) {
            	  // Focus coordinates span -1000 to 1000 on each axis, so this square covers the
            	  // middle 600 of 2000 units, 30% of width and height; 1000 is the highest allowed
            	  // area weight.
            	  List<Camera.Area> focusArea = Arrays.asList(new Camera.Area(new Rect(-300, -300, 300, 300), 1000));
                  params.setFocusAreas(focusArea);
              }

              camera.setParameters(params);
              camera.autoFocus(new Camera.AutoFocusCallback() {
                  @Override
                  public void onAutoFocus(boolean success, Camera camera) {
                      // Cleared first so that a failure while switching the focus mode below
                      // cannot leave the view stuck in the focusing state.
                      focusing = false;
                      try {
                          // Reads the camera's current parameters rather than reusing the outer
                          // object, so changes committed since focusing began are kept.
                          Camera.Parameters params = cameraFrom(QrCameraView.this).getParameters();
                          List<String> supportedFocusModes = params.getSupportedFocusModes();
                          if (supportedFocusModes.contains(StringDecoder.decode(3548))) {
                              params.setFocusMode(StringDecoder.decode(3549));
                              peekCamera(QrCameraView.this).setParameters(params);
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
              });
          } catch (Exception e) {
              // Cleared here when setParameters or autoFocus throws, so a later call can start a
              // new cycle.
              focusing = false;
              e.printStackTrace();
          }
      }
  }

  /**
   * Picks the first index whose ratio reaches zoom: with ratios [100, 150, 200, 300] and zoom 180
   * it selects index 2 (200). If zoom exceeds every ratio, no index is set and the current zoom
   * stays.
   */
  protected void applyZoom(Camera.Parameters params, int zoom) {
      List<Integer> zoomRatios = params.getZoomRatios();
      for (int i = 0; i < zoomRatios.size(); i++) {
          if (zoomRatios.get(i) >= zoom) {
              params.setZoom(i);
              break;
          }
      }
  }

  @Override
  protected boolean configureParameters(int width, int height) {
      // The base configuration runs first, and its result is returned unchanged; the settings
      // below never affect it.
      boolean changed = super.configureParameters(width, height);

      Camera.Parameters params = camera.getParameters();
      setPictureSize(params);
      if (params.isZoomSupported()) {
          applyZoom(params, zoomLevel);
      }
      // Flash is applied only while the preference is on and the device reports flash modes at
      // all; turning the preference off does not reset the mode here.
      if (flashEnabled && params.getSupportedFlashModes() != null) {
          applyFlash(params);
      }

      // Zoom, flash and picture size are committed by focusCamera's setParameters, or directly
      // while a focus cycle is running.
      if (focusing) {
          camera.setParameters(params);
      } else {
          focusCamera(params);
      }

      return changed;
  }

  /**
   * Expects a non-null flash mode list, which configureParameters checks first; it commits
   * nothing, and the caller's setParameters does.
   */
  protected void applyFlash(Camera.Parameters params) {
      List<String> supportedFlashModes = params.getSupportedFlashModes();
      if (supportedFlashModes.contains(StringDecoder.decode(1985))) {
          params.setFlashMode(StringDecoder.decode(1986));
      }
  }

  public boolean isFlashEnabled() {
      return flashEnabled;
  }

  public boolean isFocusing() {
      return focusing;
  }

  /**
   * Starts a focus cycle from the camera's current parameters; does nothing while a cycle is still
   * running.
   */
  public void refocus() {
      focusCamera(null);
  }

  /**
   * True as soon as any supported preview size is exactly 1920x1080 or 1280x720; near sizes such
   * as 1920x1088 don't count, and a null list gives false.
   */
  public boolean supportsHdPreview() {
      Camera.Parameters params = camera.getParameters();
      List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
      if (previewSizes != null) {
          for (Camera.Size size : previewSizes) {
              if (size.width == 1920 && size.height == 1080) {
                  return true;
              } else if (size.width == 1280 && size.height == 720) {
                  return true;
              }
          }
      }

      return false;
  }

  /**
   * Parameters are committed and the flag set even when the checked mode is unsupported, so true
   * means the call completed, not that the flash mode changed; false comes only from a missing
   * camera or null parameters.
   */
  public boolean enableFlash() {
      if (camera != null) {
          Camera.Parameters params = camera.getParameters();
          if (params != null) {
              List<String> supportedFlashModes = params.getSupportedFlashModes();
              if (supportedFlashModes != null && supportedFlashModes.contains(StringDecoder.decode(1987))) {
                  params.setFlashMode(StringDecoder.decode(1988));
              }

              if (camera != null) {
                  camera.setParameters(params);
                  invalidate();
                  flashEnabled = true;

                  return true;
              }
          }
      }

      return false;
  }

  public Camera getCamera() {
      return camera;
  }

  /**
   * Mirrors enableFlash with the preference turned off and the same return rules.
   */
  public boolean disableFlash() {
      if (camera != null) {
          Camera.Parameters params = camera.getParameters();
          if (params != null) {
              List<String> supportedFlashModes = params.getSupportedFlashModes();
              if (supportedFlashModes != null && supportedFlashModes.contains(StringDecoder.decode(1989))) {
                  params.setFlashMode(StringDecoder.decode(1990));
              }

              if (camera != null) {
                  camera.setParameters(params);
                  invalidate();
                  flashEnabled = false;

                  return true;
              }
          }
      }

      return false;
  }

  /**
   * Only stores the preference, which takes effect at the next configureParameters; enableFlash
   * and disableFlash apply it at once.
   */
  public void setFlashEnabled(boolean enabled) {
      this.flashEnabled = enabled;
  }

  /**
   * Compares the first and last supported sizes by pixel area and picks the larger, so the
   * device's list order doesn't matter: first 640x480 and last 4000x3000 gives 4000x3000. Middle
   * entries are not considered, a list of fewer than two leaves the size unchanged, and nothing is
   * committed here.
   */
  protected void setPictureSize(Camera.Parameters params) {
      List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
      if (pictureSizes != null && pictureSizes.size() >= 2) {
          int minPictureWidth = pictureSizes.get(0).width;
          int minPictureHeight = pictureSizes.get(0).height;

          int maxPictureWidth = pictureSizes.get(pictureSizes.size() - 1).width;
          int maxPictureHeight = pictureSizes.get(pictureSizes.size() - 1).height;

          if (maxPictureWidth * maxPictureHeight > minPictureWidth * minPictureHeight) {
              params.setPictureSize(maxPictureWidth, maxPictureHeight);
          } else {
              params.setPictureSize(minPictureWidth, minPictureHeight);
          }
      }
  }

  /**
   * Only records the target, which applyZoom uses at the next configureParameters.
   */
  public void setZoom(int zoomLevel) {
      this.zoomLevel = zoomLevel;
  }

  public void setZoomImmediately(double zoomLevel) {
      // Any exception from the camera calls is swallowed, leaving the camera zoom unchanged while
      // the stored target may already be updated.
      try {
          if (camera != null) {
              // Values of zero or below keep the previous target; a positive value is floored, so
              // 250.7 becomes 250.
              if (zoomLevel > 0) {
                  this.zoomLevel = (int) Math.floor(zoomLevel);
              }

              Camera.Parameters cameraParameters = camera.getParameters();
              List<Integer> zoomRatios = cameraParameters.getZoomRatios();
              // Defaults to the highest index so a target above every ratio gives maximum zoom:
              // with ratios [100, 200, 300], target 250 picks index 2 in the loop and target 500
              // stays at 2.
              cameraParameters.setZoom(zoomRatios.size() - 1);
              for (int i = 0; i < zoomRatios.size(); i++) {
                  if (zoomRatios.get(i) >= this.zoomLevel) {
                      cameraParameters.setZoom(i);
                      break;
                  }
              }

              camera.setParameters(cameraParameters);
          }
      } catch (Exception e) {
          // ignore
      }
  }
}
