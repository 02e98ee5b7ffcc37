/*
 * Checks whether a frame's presentation time falls in a window around a reference time, measured
 * in nanoseconds.
 */
package com.garlenex.player;

public final class GarlenexSurfaceViewKt {
    private static final long FRAME_EPSILON_NS = 50000000;
    private static final long MAX_FUTURE_NS = 100000000;

    public static final boolean isUsablePresentationTime(long presentationTime, long referenceTime) {
        // With a reference of 1000000000, times from 950000000 through 1100000000 are accepted,
        // and zero or negative times are always rejected.
        return presentationTime > 0 && presentationTime >= referenceTime - FRAME_EPSILON_NS && presentationTime <= referenceTime + MAX_FUTURE_NS;
    }
}
