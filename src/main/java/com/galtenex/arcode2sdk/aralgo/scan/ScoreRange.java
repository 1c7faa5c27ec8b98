/*
 * Keeps running highs and lows of three scores taken from each SecureQrParams. A is 100 minus the
 * threshold, B is 100 minus the ratio, and C is the gain. reset sets the starting bounds, and
 * update widens them.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

import com.galtenex.arcode2sdk.secureqr.SecureQrParams;

public class ScoreRange {
    private double maxScoreA;

    private double maxScoreB;

    private double maxScoreC;

    private double minScoreA;

    private double minScoreB;

    private double minScoreC;

    public ScoreRange() {
        reset();
    }

    public double getMaxScoreA() {
        return maxScoreA;
    }

    public void update(SecureQrParams secureQrParams) {
        // Example: threshold 30 gives A = 70, which raises maxScoreA from its start of 50 and
        // lowers minScoreA from 100 to 70.
        double scoreATemp = 100.0 - secureQrParams.getThreshold();
        double scoreBTemp = 100.0 - secureQrParams.getRatio();
        double scoreCTemp = secureQrParams.getGain();

        if (maxScoreA < scoreATemp) {
            maxScoreA = scoreATemp;
        }
    	if (maxScoreB < scoreBTemp) {
        	maxScoreB = scoreBTemp;
    	}
    	if (maxScoreC < scoreCTemp) {
        	maxScoreC = scoreCTemp;
    	}

        // An A or B of exactly 50, or a C of -1, is left out of the minimums but still counts
        // toward the maximums.
        if (scoreATemp != 50.0) {
            if (minScoreA > scoreATemp) {
                minScoreA = scoreATemp;
            }
        }
        if (scoreBTemp != 50.0) {
            if (minScoreB > scoreBTemp) {
                minScoreB = scoreBTemp;
            }
        }
        if (scoreCTemp != -1.0) {
            if (minScoreC > scoreCTemp) {
                minScoreC = scoreCTemp;
            }
        }
    }

    public double getMaxScoreB() {
        return maxScoreB;
    }

    public double getMaxScoreC() {
        return maxScoreC;
    }

    public double getMinScoreA() {
        return minScoreA;
    }

    public double getMinScoreB() {
        return minScoreB;
    }

    public double getMinScoreC() {
        return minScoreC;
    }

    public void reset() {
        // Maxima start at 50, 50 and 0, so lower scores never show up as a maximum.
        maxScoreA = 50.0;
        maxScoreB = 50.0;
        maxScoreC = 0.0;
        minScoreA = 100.0;
        minScoreB = 100.0;
        minScoreC = 100.0;
    }
}
