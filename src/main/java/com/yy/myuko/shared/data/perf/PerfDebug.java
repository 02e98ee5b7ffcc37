package com.yy.myuko.shared.data.perf;

import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.core.system.device.DeviceTier;

/**
 * 性能调试开关：全部恒关，返回 false / null，不做任何 override。
 */
@StabilityInferred(parameters = 1)
public final class PerfDebug {
    /**
     * Every switch here returns false and every nullable one returns null, so callers get no debug
     * override.
     */
    public static final PerfDebug INSTANCE = new PerfDebug();

    private PerfDebug() {}

    /**
     * null 不 override（用真实档）。
     */
    public final DeviceTier tierOverride() {
        return null;
    }

    public final Boolean adBackoffDebug() {
        return null;
    }

    /**
     * null 不 override。
     */
    public final PerfSampleOverride sampleOverride() {
        return null;
    }

    public final boolean danmakuIdleOff() {
        return false;
    }

    public final boolean awebpRetainOff() {
        return false;
    }

    public final boolean waveDrawOff() {
        return false;
    }

    public final boolean waveLowFpsOff() {
        return false;
    }

    public final boolean coldStartOff() {
        return false;
    }

    public final boolean animOff() {
        return false;
    }

    public final boolean imgCacheOff() {
        return false;
    }
}
