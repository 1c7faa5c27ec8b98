package com.galtenex.arcode2sdk.aralgo.preview;

/**
 * The camera view as the scan engine sees it.
 */
public interface CameraPreview {

    void enableDebugMode();

}
