/*
 * Listener contract for scan events: progress as a double, decoded SecureQrParams with an offset,
 * status and result strings, OpenCV frames, and error, warning and debug messages, plus an int
 * state from getState.
 */
package com.galtenex.arcode2sdk.aralgo.listener;

import com.galtenex.arcode2sdk.secureqr.SecureQrParams;

import org.opencv.core.Mat;

public interface ScanCallback {
  public void onProgress(double progress);
  public void onQrDecoded(SecureQrParams params, int offset);
  public void onStatus(String status);
  public void onResultData(String text, String name, String type);
  public void onFrame(Mat frame);
  public void onError(String error);
  public void onWarning(String warning);
  public void onDebug(String debug);
  public int getState();
}
