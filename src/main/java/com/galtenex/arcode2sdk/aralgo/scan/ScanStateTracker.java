/*
 * Tracks the current scan state and its ordinal code, debouncing returns to SCANNING. A SCANNING
 * request takes effect only from its fifth call in a row, while any other state applies at once
 * and restarts the count. The enabled flag is stored but not consulted here.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

import com.galtenex.arcode2sdk.aralgo.colors.Colors;

import org.opencv.core.Scalar;

public class ScanStateTracker {
    private ScanState state;

    private int stateCode;

    private int scanningCount;

    private boolean enabled;

    public ScanStateTracker() {
        this.enabled = true;
        this.state = ScanState.SCANNING;
        this.stateCode = 0;
        this.scanningCount = 0;
    }

    public void setState(ScanState scanstate) {
        if (scanstate == ScanState.SCANNING) {
            // Example: from HOLD_STEADY, four SCANNING calls leave the state unchanged; the fifth
            // switches it, and later SCANNING calls keep it.
            scanningCount++;
            if (scanningCount < 5) {
                return;
            }
        } else {
            scanningCount = 0;
        }

        state = scanstate;
        stateCode = scanstate.ordinal();
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getStateCode() {
        return stateCode;
    }


    public enum ScanState {
        SCANNING("SCANNING", Colors.white),
        HOLD_STEADY("HOLD STEADY", Colors.green),
        AUTOFOCUSING("AUTOFOCUSING", Colors.green),
        TOO_FAR("MOVE NEARER", Colors.green),
        TOO_NEAR("MOVE FURTHER", Colors.green),
        TOO_MUCH_TILT("TOO MUCH TILT", Colors.green),
        TOO_BLUR("OUT OF FOCUS", Colors.green),
        NON_AR_CODE("NON AR CODE", Colors.black),
        ANALYZING("ANALYZING", Colors.green),
        CONNECTING("CONNECTING", Colors.green);

        ScanState(String str, Scalar color) {
            // Labels longer than 16 characters are cut to 16; every label listed above fits.
            this.label = str.length() > 16 ? str.substring(0, 16) : str;
            this.color = color;
        }

        private String label;
        private Scalar color;

        public String getLabel() {
            return label;
        }

        public Scalar getColor() {
            return color;
        }
    }
}
