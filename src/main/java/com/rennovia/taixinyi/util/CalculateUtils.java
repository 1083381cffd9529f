/*
 * Small numeric helpers: the variance of a list of samples, and clamping a gain value into its
 * range.
 */
package com.rennovia.taixinyi.util;

import java.util.List;

public class CalculateUtils {
    /**
     * Gain range of the probe.
     */
    private static final int MIN_SENSITIVITY = 1;
    private static final int MAX_SENSITIVITY = 10;

    /**
     * Population variance of the samples, rounded down.
     */
    public static int variance(List<Integer> values) {
        // An empty list returns 0 rather than dividing by zero, while a null list throws.
        if (values.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Integer v : values) {
            sum += v;
        }
        double mean = sum / values.size();
        double sq = 0;
        for (Integer v : values) {
            sq += (v - mean) * (v - mean);
        }
        // Example: for 2, 4, 6 the mean is 4 and the squares are 4, 0, 4, so 8 / 3 is cut down to
        // 2.
        return (int) (sq / values.size());
    }

    public static int getSafeSensitivity(int sensitivity) {
        // Clamps into 1..10, so 0 becomes 1 and 15 becomes 10.
        return Math.max(MIN_SENSITIVITY, Math.min(MAX_SENSITIVITY, sensitivity));
    }
}
