package com.galtenex.arcode2sdk.secureqr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.QRCodeDetector;

import decoder.StringDecoder;

/**
 * Stand-in for the secure-QR engine, the device-side native library that SecureQR loads (its
 * name is hidden) and that is not rebuilt here. It reads the QR code in a frame with OpenCV and
 * answers in the JSON that SecureQrParams and ArCodeResult read (keys of SecureQrParams under the
 * hidden names, each its id). It has none of the engine's secure-feature analysis: status 11 is
 * "no code", the locating pass (s) answers 0, the map scan (r, of the frame's grey copy) 30
 * "hold steady", and the analysis passes (rt of the last map scan, p of a still picture) answer
 * 1 "detected", never 0 "verified", and only for the code of the session that the app's server
 * opened (t).
 */
final class SecureQRLibrary {
    private static String name;
    private static boolean ready = false;
    private static String sessionUrl;
    private static String lastRead;
    private static String lastAnswer;
    private static Mat lastPoints;
    /**
     * new Mat(address) wraps the caller's Mat, and its finalizer would free it a second time: one
     * wrapper per address is kept for good.
     */
    private static final Map<Long, Mat> views = new HashMap<Long, Mat>();

    private SecureQRLibrary() {
    }

    static void loadLibrary(String libName) {
        name = libName;
    }

    static synchronized void i() {
        ready = true;
    }

    static String v() {
        return "stand-in " + name;
    }

    /**
     * The engine's own server: the stand-in has none.
     */
    static String n() {
        return null;
    }

    static synchronized String s(long m) {
        String read = read(m);
        return answer(read == null ? 11 : 0, read, m);
    }

    static synchronized String r(long m1, long m2, boolean focusing, boolean flash) {
        lastRead = read(m2);
        lastAnswer = answer(lastRead == null ? 11 : 30, lastRead, m2);
        return lastAnswer;
    }

    static synchronized String rt() {
        try {
            JSONObject jo = new JSONObject(lastAnswer == null ? answer(11, null, 0) : lastAnswer);
            return jo.put(StringDecoder.decode(10356), verdict(lastRead)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized String p(long m, boolean flash) {
        String read = read(m);
        return answer(verdict(read), read, m);
    }

    static synchronized void t(byte[] sessionId, double[] sessionKey, String url, String template, String templateVersion, boolean valid, boolean verified) {
        sessionUrl = url;
    }

    private static int verdict(String read) {
        return read != null && read.equals(sessionUrl) ? 1 : 11;
    }

    private static Mat frame(long address) {
        if (!ready) {
            throw new IllegalStateException("engine not initialised");
        }
        Mat m = views.get(address);
        if (m == null) {
            m = new Mat(address);
            views.put(address, m);
        }
        return m;
    }

    /**
     * The text of the QR code in the frame, null without one; its corners go to lastPoints.
     */
    private static String read(long address) {
        Mat img = frame(address);
        lastPoints = new Mat();
        String text = img.empty() ? null : new QRCodeDetector().detectAndDecode(img, lastPoints);
        return text == null || text.isEmpty() ? null : text;
    }

    /**
     * Status and text, with the frame's measures: the code's width in percent of the frame as
     * score, the spread of the Laplacian as sharpness and of the grey values as contrast.
     */
    private static String answer(int status, String read, long address) {
        long start = System.nanoTime();
        try {
            JSONObject jo = new JSONObject();
            for (int key = 10356; key <= 10380; key++) {
                jo.put(StringDecoder.decode(key), 0);
            }
            for (int key : new int[] {10360, 10372, 10375, 10376}) {
                jo.put(StringDecoder.decode(key), "");
            }
            jo.put(StringDecoder.decode(10356), status);
            jo.put(StringDecoder.decode(10358), System.currentTimeMillis());
            if (read == null) {
                return jo.toString();
            }
            Mat img = frame(address);
            Rect box = Imgproc.boundingRect(lastPoints.reshape(2, 1));
            MatOfDouble mean = new MatOfDouble();
            MatOfDouble spread = new MatOfDouble();
            Core.meanStdDev(img, mean, spread);
            Mat edges = new Mat();
            Imgproc.Laplacian(img, edges, CvType.CV_64F);
            MatOfDouble edgeMean = new MatOfDouble();
            MatOfDouble edgeSpread = new MatOfDouble();
            Core.meanStdDev(edges, edgeMean, edgeSpread);
            jo.put(StringDecoder.decode(10360), read);
            jo.put("score", box.width * 100 / img.cols());
            jo.put("contrast", spread.get(0, 0)[0]);
            jo.put("sharpness", edgeSpread.get(0, 0)[0]);
            jo.put("corners", lastPoints.dump());
            jo.put("region", box.toString());
            jo.put("duration", (System.nanoTime() - start) / 1e6);
            return jo.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
