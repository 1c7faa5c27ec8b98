/*
 * Background decoder that uses only the second image, passing its native address to SecureQR.s and
 * wrapping the outcome in an ArCodeResult. It ignores the first image and the flags.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

import com.galtenex.arcode2sdk.secureqr.ArCodeResult;

import java.util.Map;

import org.opencv.core.Mat;

import decoder.StringDecoder;

public class SecondaryCodeDecoder extends AsyncCodeDecoder<ArCodeResult> {
    protected ArCodeResult decodeSecondary(Mat imgBig, Mat imgSmall, Map<String, String> flags) {
        ArCodeResult secureQrParams = null;
        try {
            if (imgSmall == null) {
                throw new Exception(StringDecoder.decode(9552));
            }

            secureQrParams = new ArCodeResult(com.galtenex.arcode2sdk.secureqr.SecureQR.s(imgSmall.getNativeObjAddr()));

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
        return decodeSecondary(image1, image2, params);
    }
}
