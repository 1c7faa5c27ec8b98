/*
 * Background decoder that passes the native addresses of both images and two boolean flags taken
 * from the params map to SecureQR.r. It wraps the outcome in an ArCodeResult.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

import com.galtenex.arcode2sdk.secureqr.ArCodeResult;

import java.util.Map;

import org.opencv.core.Mat;

import decoder.StringDecoder;

public class CodeDecoderWithFlags extends AsyncCodeDecoder<ArCodeResult> {
    protected ArCodeResult decodeWithFlags(Mat imgBig, Mat imgSmall, Map<String, String> flags) {
        ArCodeResult secureQrParams = null;
        try {
            if (imgBig == null) {
                throw new Exception(StringDecoder.decode(9139));
            }

            // Each flag is true only when the map gives a non-null lookup and a value equal to a
            // decoded constant. A null map or null second image throws, and the catch below turns
            // that into an error result.
            boolean firstFlagSet = flags.get(StringDecoder.decode(9140)) != null &&
                    flags.get(StringDecoder.decode(9141)).equals(StringDecoder.decode(9142));
            boolean secondFlagSet = flags.get(StringDecoder.decode(9143)) != null &&
                    flags.get(StringDecoder.decode(9144)).equals(StringDecoder.decode(9145));

            secureQrParams = new ArCodeResult(
                    com.galtenex.arcode2sdk.secureqr.SecureQR.r(
                            imgBig.getNativeObjAddr(), imgSmall.getNativeObjAddr(), firstFlagSet, secondFlagSet));
        } catch (Throwable t) {
            // On any Throwable the caller gets an empty ArCodeResult whose source is the message,
            // never an exception.
            if (secureQrParams == null) {
                secureQrParams = new ArCodeResult();
            }
            secureQrParams.setSource(t.getMessage());
        }

        return secureQrParams;
    }

    @Override
    protected ArCodeResult runDecode(Mat image1, Mat image2, Map<String, String> params) {
        return decodeWithFlags(image1, image2, params);
    }
}
