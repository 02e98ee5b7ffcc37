package com.yy.myuko.feature.videoplayer.ui;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

/**
 * Canonical playback-speed tiers (0.5×–3×).
 */
public final class PlaybackSpeedTiersKt {

    /**
     * The speed tiers advertised to the UI.
     */
    private static final List<Float> CanonicalPlaybackSpeedTiers = CollectionsKt.listOf(new Float[]{0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 1.75F, 2.0F, 3.0F});

    /**
     * Clamps a raw playback speed to the supported range 0×–3×.
     */
    public static final float coerceToSupportedPlaybackSpeed(float raw) {
        // The lower bound is 0, not the smallest tier 0.5, so 0.25 passes through unchanged and
        // 5.0 becomes 3.0. The result is not snapped to a tier, so 1.1 stays 1.1.
        return RangesKt.coerceIn(raw, 0.0F, 3.0F);
    }

    public static final List<Float> getCanonicalPlaybackSpeedTiers() {
        return CanonicalPlaybackSpeedTiers;
    }
}
