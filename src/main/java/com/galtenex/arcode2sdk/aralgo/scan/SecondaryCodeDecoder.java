package com.galtenex.arcode2sdk.aralgo.scan;

import com.galtenex.arcode2sdk.secureqr.SecureQrParams;

import java.util.Map;

import org.opencv.core.Mat;

import decoder.StringDecoder;

public class SecondaryCodeDecoder extends AsyncCodeDecoder<SecureQrParams> {
    /**
     * Unlike the other decoders, only imgSmall is checked and used; imgBig and flags are ignored.
     */
    protected SecureQrParams decodeSecondary(Mat imgBig, Mat imgSmall, Map<String, String> flags) {
        SecureQrParams secureQrParams = null;
        try {
            if (imgSmall == null) {
                throw new Exception(StringDecoder.decode(9552));
            }

            secureQrParams = new SecureQrParams(com.galtenex.arcode2sdk.secureqr.SecureQR.s(imgSmall.l()));

        } catch (Throwable t) {
            // Failures return default params holding the error message as source, never null.
            if (secureQrParams == null) {
                secureQrParams = new SecureQrParams();
            }
            secureQrParams.setSource(t.getMessage());
        }

        return secureQrParams;
    }

    @Override
    protected SecureQrParams runDecode(Mat image1, Mat image2, Map<String, String> params) {
        return decodeSecondary(image1, image2, params);
    }
}
