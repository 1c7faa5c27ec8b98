/*
 * Background decoder that checks the first image is non-null, then wraps the result of the native
 * SecureQR.rt call in an ArCodeResult. It never reads the second image or the flags.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

import com.galtenex.arcode2sdk.secureqr.ArCodeResult;

import java.util.Map;

import org.opencv.core.Mat;

import decoder.StringDecoder;

public class CodeDecoderSimple extends AsyncCodeDecoder<ArCodeResult> {
    protected ArCodeResult decodeSimple(Mat imgBig, Mat imgSmall, Map<String, String> flags) {
        ArCodeResult secureQrParams = null;
        try {
            if (imgBig == null) {
                throw new Exception(StringDecoder.decode(8915));
            }

            secureQrParams = new ArCodeResult(com.galtenex.arcode2sdk.secureqr.SecureQR.rt());

        } catch (Throwable t) {
            if (secureQrParams == null) {
                secureQrParams = new ArCodeResult();
            }
            secureQrParams.setSource(t.getMessage());
        }

        return secureQrParams;
    }

    @Override
    protected ArCodeResult runDecode(Mat image1, Mat image2, Map<String, String> params) {
        return decodeSimple(image1, image2, params);
    }
}
