/*
 * Holds an immutable time span for a progress marker as a start and an end in milliseconds.
 * Equality is by value, so equal spans compare and hash alike.
 */
package com.yy.myuko.feature.videoplayer.ui.progress;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class ProgressMarkerRange {
    private final long endMillis;
    private final long startMillis;

    /**
     * Neither value is checked here, neither for start before end nor for sign, so callers own
     * that ordering.
     */
    public ProgressMarkerRange(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public final long getStartMillis() {
        return this.startMillis;
    }

    public final long getEndMillis() {
        return this.endMillis;
    }

    @Override
    public String toString() {
        return "ProgressMarkerRange(startMillis=" + this.startMillis + ", endMillis=" + this.endMillis + ")";
    }

    @Override
    public int hashCode() {
        // Combines both fields with the usual multiplier of 31, matching equals, which compares
        // both fields exactly.
        int result = Long.hashCode(this.startMillis);
        return (result * 31) + Long.hashCode(this.endMillis);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressMarkerRange)) {
            return false;
        }
        ProgressMarkerRange range = (ProgressMarkerRange) other;
        if (this.startMillis != range.startMillis) {
            return false;
        }
        return this.endMillis == range.endMillis;
    }
}
