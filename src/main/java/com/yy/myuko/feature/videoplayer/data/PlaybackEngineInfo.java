package com.yy.myuko.feature.videoplayer.data;

import kotlin.Pair;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.tallator.mediamp.features.Feature;
import org.tallator.mediamp.features.FeatureKey;

/**
 * Optional engine feature. Most defaults return null or false, so implementations override only
 * what they can report.
 */
public interface PlaybackEngineInfo extends Feature {
    /**
     * Key used to look this feature up on a player.
     */
    public static final Companion Key = Companion.INSTANCE;

    default Integer getDeviceSdk() {
        return null;
    }

    default String getDeviceSoc() {
        return null;
    }

    default String getDeviceTier() {
        return null;
    }

    /**
     * Only the active engine, last switch, pinning flag and switch count must be implemented.
     */
    String getActiveEngine();

    default Boolean getDirectOutEligible() {
        return null;
    }

    default Integer getDirectOutFallbacks() {
        return null;
    }

    /**
     * Defaults to an empty flow, never null, so callers can collect it without a check.
     */
    default Flow<EngineFallbackRecord> getFallbackRecords() {
        return FlowKt.emptyFlow();
    }

    default Pair<Long, Long> getDroppedFrames() {
        return null;
    }

    default String getRenderMode() {
        return null;
    }

    default String getRenderModeSource() {
        return null;
    }

    default String getRenderModeSwitch() {
        return null;
    }

    /**
     * Defaults to false, not null, unlike most other members here.
     */
    default boolean getRenderModePromptShown() {
        return false;
    }

    default String getRenderPath() {
        return null;
    }

    default Long getLastSegmentServedStartMs() {
        return null;
    }

    default Pair<Long, Long> getFramesPresentedReleased() {
        return null;
    }

    default Long getUpstreamUnreachableAgoMs() {
        return null;
    }

    PlaybackEngineSwitch getLastSwitch();

    boolean getPinnedByEarlierFallback();

    default boolean isEngineStopped() {
        return false;
    }

    int getSwitchCount();

    public static final class Companion implements FeatureKey<PlaybackEngineInfo> {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
