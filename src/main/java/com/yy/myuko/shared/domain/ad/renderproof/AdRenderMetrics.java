/*
 * Immutable value object whose equals, hashCode and toString are built from its four observation
 * fields.
 */
package com.yy.myuko.shared.domain.ad.renderproof;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.MediaUtils;

/**
 * 广告展示观测汇总。
 */
@StabilityInferred(parameters = 1)
public final class AdRenderMetrics {
    private final boolean rendered;
    private final int frames;
    private final long dwellMs;
    /**
     * Has no getter; it is visible only through equals, hashCode and toString.
     */
    private final float maxVisibleRatio;

    public AdRenderMetrics(boolean rendered, int frames, long dwellMs, float maxVisibleRatio) {
        this.rendered = rendered;
        this.frames = frames;
        this.dwellMs = dwellMs;
        this.maxVisibleRatio = maxVisibleRatio;
    }

    public final long getDwellMs() {
        return this.dwellMs;
    }

    public final int getFrames() {
        return this.frames;
    }

    public final boolean getRendered() {
        return this.rendered;
    }

    /**
     * Folds rendered, frames and dwellMs in that order with multiplier 31, then adds the float
     * hash last. It covers exactly the fields equals compares, which keeps the two consistent.
     */
    public int hashCode() {
        int result = Boolean.hashCode(this.rendered) * 31;
        return Float.hashCode(this.maxVisibleRatio) + MediaUtils.combineHash(this.dwellMs, (Integer.hashCode(this.frames) + result) * 31, 31);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdRenderMetrics)) {
            return false;
        }
        AdRenderMetrics other = (AdRenderMetrics) obj;
        if (this.rendered != other.rendered) {
            return false;
        }
        if (this.frames != other.frames) {
            return false;
        }
        if (this.dwellMs != other.dwellMs) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // Float.hashCode, which a plain == would not.
        return Float.compare(this.maxVisibleRatio, other.maxVisibleRatio) == 0;
    }

    public String toString() {
        // Prints all four fields, including maxVisibleRatio.
        return "AdRenderMetrics(rendered=" + this.rendered + ", frames=" + this.frames + ", dwellMs=" + this.dwellMs + ", maxVisibleRatio=" + this.maxVisibleRatio + ")";
    }
}
