/*
 * Drives a camera scan session frame by frame: processFrame sends each OpenCV frame to one of
 * three phases, chosen by the shared fields lastResult and tracking. Until a server result exists,
 * scanInitial decodes the code and asks the AlgoSession sink for features. Once lastResult is set,
 * scanWithMap runs two chained decoders and updates the on-screen state. While tracking is set,
 * scanTracked takes a dedicated capture instead. Most outcomes go to the ArResultListener and set
 * the volatile stopped flag, after which frames are ignored, while a timeout timer and a refocus
 * timer run beside the frame path.
 */
package com.galtenex.arcode2sdk.aralgo;

import android.content.Context;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;
import com.galtenex.arcode2sdk.aralgo.errors.DecodeException;
import com.galtenex.arcode2sdk.aralgo.errors.LicenseException;
import com.galtenex.arcode2sdk.aralgo.errors.RetryableException;
import com.galtenex.arcode2sdk.aralgo.errors.ScanCodeException;
import com.galtenex.arcode2sdk.aralgo.errors.ScanException;
import com.galtenex.arcode2sdk.aralgo.errors.ValidationException;
import com.galtenex.arcode2sdk.aralgo.listener.EmptyScanCallback;
import com.galtenex.arcode2sdk.aralgo.listener.ScanCallback;
import com.galtenex.arcode2sdk.aralgo.model.AlgoClient;
import com.galtenex.arcode2sdk.aralgo.model.AlgoSession;
import com.galtenex.arcode2sdk.aralgo.model.Features;
import com.galtenex.arcode2sdk.aralgo.model.ResultVerifier;
import com.galtenex.arcode2sdk.aralgo.preview.CameraPreview;
import com.galtenex.arcode2sdk.aralgo.scan.CameraCapture;
import com.galtenex.arcode2sdk.aralgo.scan.CodeDecoderSimple;
import com.galtenex.arcode2sdk.aralgo.scan.CodeDecoderWithFlags;
import com.galtenex.arcode2sdk.aralgo.scan.FrameCallback;
import com.galtenex.arcode2sdk.aralgo.scan.ResultCallback;
import com.galtenex.arcode2sdk.aralgo.scan.ScanEngineException;
import com.galtenex.arcode2sdk.aralgo.scan.ScanStateTracker;
import com.galtenex.arcode2sdk.aralgo.scan.ScoreRange;
import com.galtenex.arcode2sdk.aralgo.scan.SecondaryCodeDecoder;
import com.galtenex.arcode2sdk.aralgo.scan.ShortUrl;
import com.galtenex.arcode2sdk.aralgo.scan.session.ScanResult;
import com.galtenex.arcode2sdk.secureqr.ArCodeResult;
import com.galtenex.arcode2sdk.secureqr.SecureQR;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;

import decoder.StringDecoder;

/**
 * Holds all scan state for one session, so a new instance is needed to scan again once stopped has
 * been set, because nothing in this class clears it.
 */
public class ScanController {

    /**
     * Receives the numbered onResultCode outcomes; most calls through it are paired with setting
     * stopped, so each session normally ends with one such call.
     */
    private final ArResultListener callback;
    /**
     * Decoder used only in the initial phase, before any server result is known.
     */
    private final SecondaryCodeDecoder scanner;
    /**
     * Second-stage decoder chained inside scanWithMap; it re-decodes the frame produced by
     * mapScanner.
     */
    private final CodeDecoderSimple processor;
    /**
     * First-stage decoder of the map phase; it receives the focus and flash attributes built per
     * frame.
     */
    private final CodeDecoderWithFlags mapScanner;
    /**
     * Used only while tracking is true; its capture call is told whether engineStatus is 0.
     */
    private CameraCapture fastScanner;
    /**
     * Holds the user-facing scan state and the enabled flag that isReady exposes; it is switched
     * to disabled once the first server result arrives.
     */
    private final ScanStateTracker stateHolder;
    /**
     * Collects score minimums and maximums from results with codes 0 and 30; the reporter's debug
     * line reads them back.
     */
    private final ScoreRange statsTracker;
    /**
     * Server client shared by every public setter and by scanInitial's request; it is created in
     * the constructor after initEngine, because the debug choice depends on engineStatus.
     */
    private final AlgoSession sink;

    private Context context;

    /**
     * Fixed by initEngine. Mode 0 enables the result callbacks and the timeout timer; modes 1, 2
     * and 3 forward frames and results to the reporter instead of ending the scan for most codes.
     */
    private int engineStatus = 0;
    /**
     * Null until the first successful server response; its value is what moves processFrame from
     * the initial phase to the map phase.
     */
    private ScanResult lastResult = null;
    /**
     * Set by the map phase to route the next frame to scanTracked, and cleared at the start of
     * every tracked result, so each tracked capture is followed by a map frame unless it is set
     * again.
     */
    private boolean tracking = false;
    /**
     * Non-null only in non-zero modes, so every use is guarded by a null check.
     */
    private ScanCallback reporter = null;
    /**
     * Volatile because the timeout TimerTask reads it on the Timer thread while decoder callbacks
     * write it.
     */
    private volatile boolean stopped = false;
    /**
     * Built from the first non-11 initial decode and then kept; later initial decodes are compared
     * against its URL, and reports read its connect timeout.
     */
    private ShortUrl lastState = null;
    private Timer timeoutTimer = null;
    private Timer focusTimer = null;
    /**
     * Passed unchanged to reporter.onQrDecoded in the map and tracked phases.
     */
    private int orientation = 0;

    public ScanController(Context context, CameraPreview previewView, ArResultListener callback) {
        this.context = context;
        // SecureQR is initialised before anything else, since the server URL read below and later
        // session updates come from it.
        SecureQR.init();
        this.callback = callback;
        this.scanner = new SecondaryCodeDecoder();
        this.mapScanner = new CodeDecoderWithFlags();
        this.processor = new CodeDecoderSimple();
        this.fastScanner = new CameraCapture();
        this.stateHolder = new ScanStateTracker();
        this.statsTracker = new ScoreRange();

        // Must run before the sink is chosen, because the debug branch below reads engineStatus.
        initEngine();

        // Both branches create an AlgoClient; only non-zero modes turn on debug output for the
        // sink and the preview.
        if (engineStatus > 0) {
            sink = new AlgoClient();
            ((AlgoClient) sink).setDebug(true);
            previewView.enableDebugMode();
        } else {
            sink = new AlgoClient();
        }

        // The server URL is read once here; later changes in SecureQR are not picked up by this
        // sink.
        sink.setServerUrl(SecureQR.getServerUrl());
        // Starts the 15 s timeout as soon as the controller exists, so in mode 0 a session that
        // never decodes still reports onResultCode999.
        restartTimeoutTimer();
    }

    /**
     * Stores the verifier on the sink; it has no effect on a request already in flight.
     */
    public void submit(ResultVerifier pool) {
        sink.setVerifier(pool);
    }

    /**
     * Entry point for every camera frame; the decoders run asynchronously, so several frames can
     * be in flight, and their callbacks change the shared fields that choose the phase of the next
     * frame.
     */
    public void processFrame(final QrCameraView previewView, Mat frame, final Mat debugFrame) {
        // Once any outcome has been reported, frames are dropped here rather than decoded, so late
        // frames cannot produce a second result.
        if (stopped) {
            return;
        }

        // This check runs on every frame, and it does not set stopped, so onResultCode23 with
        // status 100 can be sent repeatedly while scanning continues.
        if (!previewView.supportsHdPreview()) {
            callback.onResultCode23(buildStatusReport(100, false));
        }

        // Without a server result the frame is decoded first; afterwards it is tracked or scanned with the map
        if (lastResult == null) {
            scanInitial(previewView, frame, debugFrame);
        } else if (tracking) {
            scanTracked(previewView, frame, debugFrame);
        } else {
            scanWithMap(previewView, frame, debugFrame);
        }
    }

    /**
     * Initial phase: result code 11 keeps the session scanning, and any other code is treated as a
     * read code that must be sent to the server.
     */
    private void scanInitial(final QrCameraView previewView, Mat frame, Mat debugFrame) {
        scanner.decodeAsync(frame, debugFrame, null, new FrameCallback<ArCodeResult>() {
            @Override
            public void onResult(Mat qrFrame, ArCodeResult arCodeResult) {
                try {
                    // Code 11 only changes state before a code has been read; after lastState
                    // exists, such frames do nothing, so the scan stays in the connecting state.
                    if (arCodeResult.getWidth() == 11) {
                        if (lastState == null) {
                            stateHolder.setState(ScanStateTracker.ScanState.SCANNING);
                            // startFocusTimer returns early when a timer is already running, so
                            // repeated code-11 frames do not stack refocus timers.
                            startFocusTimer(previewView);
                            if (ScanController.this.reporter != null) {
                                ScanController.this.reporter.onStatus((String) null);
                            }
                        }
                    } else {
                        stateHolder.setState(ScanStateTracker.ScanState.CONNECTING);
                        if (ScanController.this.reporter != null) {
                            ScanController.this.reporter.onStatus(arCodeResult.getContent());
                        }
                        // The periodic refocus stops as soon as a code is read, so the camera is
                        // not refocused while the server is queried.
                        cancelFocusTimer();

                        if (lastState == null) {
                            // The last argument is true when the sink has no app id yet; ShortUrl
                            // is built only once, so later frames cannot replace it.
                            lastState = new ShortUrl(arCodeResult.getContent(), arCodeResult.getMode(), arCodeResult.getCount(), arCodeResult.getWidth(),
                                    sink.getAppId() == null);
                            // Only mode 0 rejects an invalid ShortUrl; other modes go on to query
                            // the server with it.
                            if (engineStatus == 0 && !lastState.isValid()) {
                                stopped = true;
                                callback.onResultCode42(arCodeResult.getContent(), null, StringDecoder.decode(7128) + arCodeResult.getMode() + StringDecoder.decode(7129));
                                return;
                            }
                            // A successful first read restarts the 15 s window, so the timeout now
                            // covers the server round trip.
                            restartTimeoutTimer();
                        } else if (engineStatus == 0 && !lastState.getUrl().equals(arCodeResult.getContent())) {
                            stopped = true;
                            callback.onResultCode21(StringDecoder.decode(7130) + lastState.getUrl()
                                            + StringDecoder.decode(7131) + arCodeResult.getContent() + StringDecoder.decode(7132));
                            return;
                        }

                        // A request is sent for every non-11 frame that passes the checks while
                        // lastResult is still null, so several responses can arrive; each one
                        // overwrites lastResult.
                        sink.request(lastState, new ResultCallback<Features>() {
                            @Override
                            public void onSuccess(Features features) {
                                ScanResult result = new ScanResult(features);
                                // A non-zero depth ends the session with code 1 and status 10; the
                                // rest of this method still runs, so zoom, session info and
                                // lastResult are updated after stopping.
                                if (lastState.getDepth() != 0) {
                                    stopped = true;
                                    callback.onResultCode1(lastState.getUrl(), getCurrentCode(), null,
                                            buildStatusReport(10, result.isValid() || result.isVerified()));
                                }

                                restartTimeoutTimer();

                                if (reporter != null) {
                                    reporter.onProgress(result.getZoom());
                                }

                                // Zoom is applied unless the reporter reports state 3; with no
                                // reporter, the zoom is always applied.
                                if (reporter == null || reporter.getState() != 3) {
                                    previewView.setZoomImmediately(result.getZoom());
                                }
                                SecureQR.updateSessionInfo(result.getSessionId(), result.getSessionKey(), lastState.getUrl(),
                                        result.getTemplate(), result.getTemplateVersion(), result.isValid(), result.isVerified());

                                stateHolder.setState(ScanStateTracker.ScanState.SCANNING);
                                // Disabling the state holder makes isReady return false from now
                                // on.
                                stateHolder.setEnabled(false);

                                // Set last, so the next processFrame call switches to scanWithMap
                                // only after the zoom and session info are in place.
                                lastResult = result;
                            }

                            @Override
                            public void onError(Exception error) {
                                // Every error ends the session, whatever its type, and then one
                                // callback is chosen by the first matching instanceof branch.
                                stopped = true;

                                if (reporter != null) {
                                    reporter.onError(error.getMessage());
                                }
                                // The order of these branches matters: an error matching several
                                // types is reported by the earliest branch only.
                                if (error instanceof ValidationException) {
                                    ValidationException ve = (ValidationException) error;
                                    callback.onResultCode42(lastState.getUrl(), ve.getCode(),
                                            StringDecoder.decode(6395) + lastState.getConnectTimeout()
                                                    + StringDecoder.decode(6396));
                                } else if (error instanceof LicenseException) {
                                    LicenseException le = (LicenseException) error;
                                    callback.onResultCode43(lastState.getUrl(), le.getCode(), buildStatusReport(100, false));
                                } else if (error instanceof RetryableException) {
                                    RetryableException re = (RetryableException) error;
                                    callback.onResultCode44(lastState.getUrl(), re.getCode(), buildStatusReport(103, re.isRetryable()));
                                } else if (error instanceof DecodeException) {
                                    DecodeException de = (DecodeException) error;
                                    callback.onResultCode45(lastState.getUrl(), de.getCode(),
                                            StringDecoder.decode(6397) + lastState.getConnectTimeout()
                                                    + StringDecoder.decode(6398));
                                } else if (error instanceof ScanCodeException) {
                                    ScanCodeException ce = (ScanCodeException) error;
                                    // Reasons 1 and 3 map to statuses 102 and 101; any other
                                    // reason is offset by 200, so reason 5 reports status 205 and
                                    // reason 0 reports 200.
                                    switch (ce.getReason()) {
                                        case 1:
                                            callback.onResultCode46(lastState.getUrl(), ce.getCode(), buildStatusReport(102, ce.isRetryable()));
                                            break;

                                        case 3:
                                            callback.onResultCode46(lastState.getUrl(), ce.getCode(), buildStatusReport(101, ce.isRetryable()));
                                            break;

                                        default:
                                            callback.onResultCode46(lastState.getUrl(), ce.getCode(), buildStatusReport(200 + ce.getReason(), ce.isRetryable()));
                                    }
                                } else if (error instanceof ScanEngineException) {
                                    ScanEngineException ee = (ScanEngineException) error;
                                    callback.onResultCode41(lastState.getUrl(), ee.getErrorCode(), ee.getStatus(), ee.getDetail(),
                                            StringDecoder.decode(6399) + lastState.getConnectTimeout() + StringDecoder.decode(6400));
                                } else if (error instanceof ScanException) {
                                    ScanException se = (ScanException) error;
                                    callback.onResultCode47(lastState.getUrl(), StringDecoder.decode(6401)
                                                    + lastState.getConnectTimeout() + StringDecoder.decode(6402));
                                } else {
                                    callback.onResultCode41(lastState.getUrl(), null, null, error.getMessage(),
                                            StringDecoder.decode(6403) + lastState.getConnectTimeout()
                                                    + StringDecoder.decode(6404));
                                }
                            }
                        });
                    }
                } finally {
                    // The decoded frame is released even if a branch throws or returns early.
                    qrFrame.release();
                }
            }
        });
    }

    /**
     * Map phase: one frame runs through mapScanner, and its result frame is fed to the processor
     * for a second decode.
     */
    private void scanWithMap(final QrCameraView previewView, Mat frame, Mat debugFrame) {
        Map<String, String> attrs = new HashMap<String, String>();
        // The attributes hold the current focusing and flash flags as strings, so the decoder sees
        // them for each frame.
        attrs.put(StringDecoder.decode(9795), String.valueOf(previewView.isFocusing()));
        attrs.put(StringDecoder.decode(9796), String.valueOf(previewView.isFlashEnabled()));

        mapScanner.decodeAsync(frame, debugFrame, attrs, new FrameCallback<ArCodeResult>() {
            @Override
            public void onResult(Mat scanFrame, ArCodeResult arCodeResult) {
                try {
                    // Only mode 1 forwards the first-stage frame and result to the reporter here.
                    if (engineStatus == 1 && reporter != null) {
                        reporter.onFrame(scanFrame);
                        reporter.onQrDecoded(arCodeResult, orientation);
                    }

                    // The second decode receives scanFrame as both input and debug frame; its
                    // callback decides the final outcomes, while the switch after it only updates
                    // the shown state.
                    processor.decodeAsync(scanFrame, scanFrame, null, new FrameCallback<ArCodeResult>() {
                        @Override
                        public void onResult(Mat qrFrame, ArCodeResult arCodeResult) {
                            // The reporter gets the per-frame measurements through onError and the
                            // score ranges through onDebug; the blur and noise scores are shown as
                            // 100 minus the value, so a blur score of 20 is shown as 80.
                            if (reporter != null) {
                                reporter.onError(StringDecoder.decode(9868)
                                        + qrFrame.rows() + StringDecoder.decode(9869) + qrFrame.cols()
                                        + StringDecoder.decode(9870) + arCodeResult.getWidth()
                                        + StringDecoder.decode(9871) + String.format(StringDecoder.decode(9872), (100. - arCodeResult.getBlurScore()))
                                        + StringDecoder.decode(9873) + String.format(StringDecoder.decode(9874), (100. - arCodeResult.getNoiseScore()))
                                        + StringDecoder.decode(9875) + String.format(StringDecoder.decode(9876), arCodeResult.getSharpness())
                                        + StringDecoder.decode(9877) + String.format(StringDecoder.decode(9878), arCodeResult.getContrast())
                                        + StringDecoder.decode(9879) + String.format(StringDecoder.decode(9880), arCodeResult.getAngleX())
                                        + StringDecoder.decode(9881) + String.format(StringDecoder.decode(9882), arCodeResult.getAngleY())
                                        + StringDecoder.decode(9883) + String.format(StringDecoder.decode(9884), arCodeResult.getAngleZ())
                                        + StringDecoder.decode(9885) + String.format(StringDecoder.decode(9886), arCodeResult.getDuration()));
                                reporter.onDebug(StringDecoder.decode(9887)
                                        + String.format(StringDecoder.decode(9888), statsTracker.getMinScoreA())
                                        + StringDecoder.decode(9889) + String.format(StringDecoder.decode(9890), statsTracker.getMaxScoreA())
                                        + StringDecoder.decode(9891) + String.format(StringDecoder.decode(9892), statsTracker.getMinScoreB())
                                        + StringDecoder.decode(9893) + String.format(StringDecoder.decode(9894), statsTracker.getMaxScoreB())
                                        + StringDecoder.decode(9895) + String.format(StringDecoder.decode(9896), statsTracker.getMinScoreC())
                                        + StringDecoder.decode(9897) + String.format(StringDecoder.decode(9898), statsTracker.getMaxScoreC())
                                );
                            }
                            if (engineStatus == 1 && reporter != null) {
                                reporter.onQrDecoded(arCodeResult, orientation);
                            }
                            // Only codes 0, 1, 31 and 32 are handled here; any other code leaves
                            // the session running and the frame is only released.
                            switch (arCodeResult.getWidth()) {
                                case 0:
                                    statsTracker.update(arCodeResult);

                                    // In non-zero modes code 0 only updates the statistics and
                                    // does not end the scan.
                                    if (engineStatus == 0) {
                                        stopped = true;
                                        callback.onResultCode0(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                                buildReport(arCodeResult));
                                    }
                                    break;

                                case 1:
                                    if (engineStatus == 0) {
                                        // Code 1 finishes in mode 0 when the score is above 10 and
                                        // at most 30, or when the server result is valid: a score
                                        // of 25 finishes, while a score of 45 with an invalid
                                        // server result leads to a tracked capture instead.
                                        if (arCodeResult.getScore() > 10 && arCodeResult.getScore() <= 30
                                                || lastResult.isValid()) {

                                            stopped = true;

                                            callback.onResultCode1(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                                    buildReport(arCodeResult));

                                        } else {
                                            // Instead of finishing, the user is asked to hold
                                            // steady, the timeout gets a new 15 s window, and the
                                            // next frame goes to scanTracked.
                                            stateHolder.setState(ScanStateTracker.ScanState.HOLD_STEADY);
                                            restartTimeoutTimer();

                                            cancelFocusTimer();
                                            tracking = true;
                                        }
                                    }

                                    break;

                                case 31:
                                    if (engineStatus == 0) {
                                        stopped = true;
                                        callback.onResultCode31(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                                buildReport(arCodeResult));
                                    }
                                    break;

                                case 32:
                                    if (engineStatus == 0) {
                                        stopped = true;
                                        callback.onResultCode32(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                                buildReport(arCodeResult));
                                    }
                                    break;
                            }
                            // Released after the switch, so saveFrame above still writes the
                            // frame's content.
                            qrFrame.release();
                        }
                    });

                    // Maps the first-stage code to a user-facing state; codes with no case leave
                    // the state unchanged.
                    switch (arCodeResult.getWidth()) {
                        case 25:
                            stateHolder.setState(ScanStateTracker.ScanState.TOO_MUCH_TILT);
                            break;

                        case 30:
                            stateHolder.setState(ScanStateTracker.ScanState.HOLD_STEADY);
                            // Code 30 feeds the score statistics as well as showing the
                            // hold-steady state.
                            statsTracker.update(arCodeResult);
                            break;

                        case 24:
                            stateHolder.setState(ScanStateTracker.ScanState.AUTOFOCUSING);
                            break;

                        case 26:
                            stateHolder.setState(ScanStateTracker.ScanState.TOO_FAR);
                            break;

                        case 27:
                            stateHolder.setState(ScanStateTracker.ScanState.TOO_NEAR);
                            break;

                        case 29:
                            stateHolder.setState(ScanStateTracker.ScanState.TOO_BLUR);
                            break;

                        // Code 21 ends the session in every mode, unlike the second-stage codes
                        // that only finish in mode 0.
                        case 21:
                            stopped = true;
                            callback.onResultCode21(StringDecoder.decode(7027) + lastState.getUrl()
                                            + StringDecoder.decode(7028) + arCodeResult.getContent()
                                            + StringDecoder.decode(7029));
                            break;

                        case 11:
                            stateHolder.setState(ScanStateTracker.ScanState.SCANNING);
                            break;
                    }

                    // In engine modes 2 and 3 every frame except code 11 switches to tracked capture
                    if ((engineStatus == 2 || engineStatus == 3)
                            && arCodeResult.getWidth() != 11) {
                        tracking = true;
                    }
                } finally {
                    // The first-stage frame is released here, even when the second decode is still
                    // pending.
                    scanFrame.release();
                }
            }
        });
    }

    /**
     * Tracked phase: a dedicated capture replaces the preview frame, and the frame passed in is
     * not used.
     */
    private void scanTracked(final QrCameraView previewView, Mat frame, final Mat debugFrame) {
        fastScanner.capture(previewView, engineStatus == 0, new FrameCallback<ArCodeResult>() {
            @Override
            public void onResult(Mat qrFrame, ArCodeResult arCodeResult) {
                try {
                    // Cleared first, so whatever the outcome, the next frame goes back to
                    // scanWithMap unless a later map result sets tracking again.
                    tracking = false;

                    if (reporter != null) {
                        // Reports the capture's size, code and quality measurements, with the
                        // noise score shown as 100 minus the value.
                        reporter.onWarning(StringDecoder.decode(7048)
                                + qrFrame.rows() + StringDecoder.decode(7049) + qrFrame.cols()
                                + StringDecoder.decode(7050) + arCodeResult.getWidth()
                                + StringDecoder.decode(7051) + String.format(StringDecoder.decode(7052), (100. - arCodeResult.getNoiseScore()))
                                + StringDecoder.decode(7053) + String.format(StringDecoder.decode(7054), arCodeResult.getSharpness())
                                + StringDecoder.decode(7055) + String.format(StringDecoder.decode(7056), arCodeResult.getContrast())
                                + StringDecoder.decode(7057) + String.format(StringDecoder.decode(7058), arCodeResult.getAngleX())
                                + StringDecoder.decode(7059) + String.format(StringDecoder.decode(7060), arCodeResult.getAngleY())
                                + StringDecoder.decode(7061) + String.format(StringDecoder.decode(7062), arCodeResult.getAngleZ()));
                    }

                    // Modes 2 and 3 never end the scan from a tracked capture; they forward the
                    // result and restart the camera preview so frames keep coming.
                    if (engineStatus == 2 || engineStatus == 3) {
                        if (reporter != null) {
                            reporter.onQrDecoded(arCodeResult, orientation);
                            reporter.onFrame(qrFrame);
                        }
                        previewView.getCamera().startPreview();
                    } else {
                        // In other modes each listed code ends the session with its own callback;
                        // any other code, such as 25, falls through and map scanning resumes on
                        // the next frame.
                        switch (arCodeResult.getWidth()) {
                            case 0:
                                stopped = true;
                                callback.onResultCode0(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                        buildReport(arCodeResult));
                                break;

                            case 1:
                                stopped = true;
                                callback.onResultCode1(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                        buildReport(arCodeResult));
                                break;

                            case 11:
                                stopped = true;
                                callback.onResultCode11(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                        buildReport(arCodeResult));
                                break;

                            case 29:
                                stopped = true;
                                callback.onResultCode29(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                        buildReport(arCodeResult));
                                break;

                            case 31:
                                stopped = true;
                                callback.onResultCode31(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                        buildReport(arCodeResult));
                                break;

                            case 32:
                                stopped = true;
                                callback.onResultCode32(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                        buildReport(arCodeResult));
                                break;

                            case 33:
                                stopped = true;
                                callback.onResultCode33(arCodeResult.getContent(), getCurrentCode(), saveFrame(qrFrame),
                                        buildReport(arCodeResult));
                                break;
                        }
                    }
                } finally {
                    qrFrame.release();
                }
            }
        });
    }

    // The reporter is only kept when it reports a non-zero mode
    private void initEngine() {
        // The empty callback's state decides the mode; when it is 0 the reporter is dropped, so
        // reporter output and mode 0 exclude each other.
        reporter = new EmptyScanCallback();
        engineStatus = reporter.getState();
        if (engineStatus == 0) {
            reporter = null;
        }
    }

    /**
     * Passes the headers to the sink; this class keeps no copy.
     */
    public void applyOptions(Map<String, String> attrs) {
        sink.setHeaders(attrs);
    }

    /**
     * Passes the flag and list to the sink's allowed-codes setting unchanged.
     */
    public void applyFlags(boolean debugEnabled, List<String> settings) {
        sink.setAllowedCodes(debugEnabled, settings);
    }

    /**
     * Fixed for the controller's lifetime, since only the constructor sets it.
     */
    public int getEngineStatus() {
        return engineStatus;
    }

    public void updateMetadata(Map<String, Object> data) {
        sink.setParams(data);
    }

    public void configure(Map<String, String> keys) {
        sink.setAttributes(keys);
    }

    /**
     * True until the first server result disables the state holder.
     */
    public boolean isReady() {
        return stateHolder.isEnabled();
    }

    /**
     * Returns the state holder's code for whichever state the last decoder callback set.
     */
    public int getStateCode() {
        return stateHolder.getStateCode();
    }

    public void showMessage(String channel) {
        sink.setChannel(channel);
    }

    /**
     * The reporter, present only in non-zero modes, gets the same three values that were given to
     * the sink.
     */
    public void logEvent(String userId, String channel, String data) {
        sink.setClientInfo(userId, channel, data);

        if (reporter != null) {
            reporter.onResultData(userId, channel, data);
        }
    }

    /**
     * The local map is cleared and refilled, so a null argument leaves it empty; the sink receives
     * the argument itself, null included.
     */
    public void setExtras(Map<String, Object> extras) {
        this.extras.clear();
        if (extras != null) {
            this.extras.putAll(extras);
        }
        sink.setConfig(extras);
    }

    /**
     * Declared after setExtras, but a field initializer runs before any constructor body, so the
     * map exists before any method can use it.
     */
    private final Map<String, Object> extras = new HashMap<String, Object>();

    private String getCurrentCode() {
        // Null before the first server response, so callbacks reported from the initial phase
        // carry no code.
        return lastResult == null ? null : lastResult.getCode();
    }

    /**
     * The previous timer is always cancelled first, so at most one timeout is pending. The new 15
     * s timer exists only in mode 0. When it fires before the scan has stopped, onTimeout runs
     * once on the Timer's own thread and does not set stopped.
     */
    private void restartTimeoutTimer() {
        // Timer.cancel discards the scheduled task, so a restart always gives a fresh 15 s window
        // from now.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (engineStatus == 0) {
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (stopped) {
                        return;
                    }
                    // Reports the stored URL, or null when no code was read before the timeout.
                    callback.onResultCode999(lastState == null ? null : lastState.getUrl());
                }
            }, 15000L);
        }
    }

    /**
     * Setting the field to null lets a later startFocusTimer create a new timer.
     */
    private void cancelFocusTimer() {
        if (focusTimer != null) {
            focusTimer.cancel();
            focusTimer = null;
        }
    }

    /**
     * Refocuses 1 s after start and then every 3 s on the Timer's thread, until cancelFocusTimer
     * is called when a code is read or a hold-steady state begins.
     */
    private void startFocusTimer(final QrCameraView previewView) {
        if (focusTimer != null) {
            return;
        }

        focusTimer = new Timer();
        focusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                previewView.refocus();
            }
        }, 1000L, 3000L);
    }

    /**
     * Static, so it can be called without a controller; it prefixes SecureQR's SDK version.
     */
    public static String getVersion() {
        return StringDecoder.decode(9780) + SecureQR.getSdkVersion();
    }

    // Writes the frame into the app's files directory and returns its path
    private String saveFrame(Mat frame) {
        // The file name is constant, so each saved frame overwrites the one before, and a
        // callback's path shows the latest frame.
        File file = new File(context.getFilesDir(), StringDecoder.decode(9794));
        // OpenCV picks the image format from the file name's extension.
        Imgcodecs.imwrite(file.getAbsolutePath(), frame);
        new MatOfInt();
        return file.getAbsolutePath();
    }

    /**
     * Variant used for decoder results, where the score comes from the result and no action event
     * or tap flag is given.
     */
    private String buildReport(ArCodeResult result) {
        return buildReport(result, null, false);
    }

    /**
     * Builds the report text in a fixed order: the score, or the action event when result is null;
     * the validity from lastResult or the tap flag; the server summary; and corners and region
     * only for a decoder result.
     */
    private String buildReport(ArCodeResult result, Integer actionEvent, boolean tap) {
        StringBuffer buf = new StringBuffer();
        buf.append(StringDecoder.decode(9781));
        buf.append(StringDecoder.decode(9782) + (result == null ? actionEvent : result.getScore()));
        if (lastResult != null) {
            buf.append(StringDecoder.decode(9783) + (lastResult.isValid() || lastResult.isVerified()));
        } else {
            buf.append(StringDecoder.decode(9793) + String.valueOf(tap));
        }
        if (lastResult != null) {
            buf.append(StringDecoder.decode(9784) + lastResult.getSummary());
        }
        if (result != null) {
            buf.append(StringDecoder.decode(9785) + result.getCorners() + StringDecoder.decode(9786));
            buf.append(StringDecoder.decode(9787) + result.getRegion() + StringDecoder.decode(9788));
        }
        // Level and connect timeout fall back to -1 when their source is absent, so a report built
        // before any read shows -1 for both.
        buf.append(StringDecoder.decode(9789) + (result == null ? -1 : result.getLevel()));
        buf.append(StringDecoder.decode(9790) + (lastState == null ? -1 : lastState.getConnectTimeout()) + StringDecoder.decode(9791));
        buf.append(StringDecoder.decode(9792));

        return buf.toString();
    }

    /**
     * For example, buildStatusReport(100, false) before a server result puts 100 in the score
     * field, reports the tap flag as false, and shows -1 for level and connect timeout.
     */
    private String buildStatusReport(Integer actionEvent, boolean tap) {
        return buildReport(null, actionEvent, tap);
    }
}
