/*
 * Does-nothing ScanCallback: every event method ignores its arguments and getState always returns
 * 0, so it fits where a callback is required but no events are wanted, or as a base that overrides
 * only some methods.
 */
package com.galtenex.arcode2sdk.aralgo.listener;

import com.galtenex.arcode2sdk.secureqr.SecureQrParams;

import org.opencv.core.Mat;

public class EmptyScanCallback implements ScanCallback {
  @Override
  public void onProgress(double progress) {
  }

  @Override
  public void onQrDecoded(SecureQrParams params, int offset) {
  }

  @Override
  public void onStatus(String status) {
  }

  @Override
  public void onResultData(String text, String name, String type) {
  }

  @Override
  public void onFrame(Mat frame) {
  }

  @Override
  public void onError(String message) {
  }

  @Override
  public void onWarning(String message) {
  }

  @Override
  public void onDebug(String message) {
  }

  @Override
  public int getState() {
    return 0;
  }
}
