/*
 * Immutable value holding a maximum native ad count, with equality, hash and string form based
 * only on that count.
 */
package com.yy.myuko.feature.ad.facade;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class NativeAdLimits {
    private final int maxCount;

    /**
     * Any int is accepted, including zero and negatives; no range is checked here.
     */
    public NativeAdLimits(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public String toString() {
        return "NativeAdLimits(maxCount=" + maxCount + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NativeAdLimits)) {
            return false;
        }
        NativeAdLimits limits = (NativeAdLimits) o;
        return maxCount == limits.maxCount;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(maxCount);
    }
}
