package com.yy.myuko.feature.videoplayer.prefetch;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Process-wide signal of whether Media3 is the engine currently playing.
 */
@StabilityInferred(parameters = 0)
public final class PrefetchEngineHint {
    /**
     * Volatile so a write on one thread is seen by prefetch checks on others. It starts false, so
     * keyOnly() is true until Media3 is noted as playing.
     */
    private static volatile boolean media3Playing;

    public static final PrefetchEngineHint INSTANCE = new PrefetchEngineHint();
    private PrefetchEngineHint() {}

    public static final int $stable = 8;

    /** True = next prefetches should be key-only. */
    public static boolean keyOnly() {
        return !media3Playing;
    }

    /**
     * Records whether Media3 is the active playback engine.
     */
    public static void noteActiveEngine(boolean media3) {
        media3Playing = media3;
    }
}
