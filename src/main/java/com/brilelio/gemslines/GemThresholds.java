/*
 * Exposes a fixed ascending table of ten ints; the getter returns the shared array itself.
 */
package com.brilelio.gemslines;

public final class GemThresholds {
    public static final int[] gemThresholds = new int[]{0, 100, 300, 1000, 2500, 5000, 10000, 20000, 50000, 100000};

    public static final int[] getGemThresholds() {
        return gemThresholds;
    }
}
