package com.yy.myuko.feature.videoplayer.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

import org.tallator.mediamp.features.Feature
import org.tallator.mediamp.features.FeatureKey

/**
 * Optional engine feature. Most defaults return null or false, so implementations override only
 * what they can report.
 */
interface PlaybackEngineInfo : Feature {
    val deviceSdk: Int? get() = null

    val deviceSoc: String? get() = null

    val deviceTier: String? get() = null

    /**
     * Only the active engine, last switch, pinning flag and switch count must be implemented.
     */
    val activeEngine: String

    val directOutEligible: Boolean? get() = null

    val directOutFallbacks: Int? get() = null

    /**
     * Defaults to an empty flow, never null, so callers can collect it without a check.
     */
    val fallbackRecords: Flow<EngineFallbackRecord> get() = emptyFlow()

    val droppedFrames: Pair<Long, Long>? get() = null

    val renderMode: String? get() = null

    val renderModeSource: String? get() = null

    val renderModeSwitch: String? get() = null

    /**
     * Defaults to false, not null, unlike most other members here.
     */
    val renderModePromptShown: Boolean get() = false

    val renderPath: String? get() = null

    val lastSegmentServedStartMs: Long? get() = null

    val framesPresentedReleased: Pair<Long, Long>? get() = null

    val upstreamUnreachableAgoMs: Long? get() = null

    val lastSwitch: PlaybackEngineSwitch?

    val pinnedByEarlierFallback: Boolean

    val isEngineStopped: Boolean get() = false

    val switchCount: Int

    /** Key used to look this feature up on a player. */
    companion object Key : FeatureKey<PlaybackEngineInfo>
}
