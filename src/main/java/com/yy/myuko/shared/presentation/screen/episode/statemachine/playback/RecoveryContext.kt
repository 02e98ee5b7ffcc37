package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

/**
 * Read-only side facts of the episode run that the playback recovery rules need.
 */
data class RecoveryContext(
    val adGateRetried: Boolean = false,
    val sourceRecoveryCheckpointMs: Long? = null,
    val clientParsedPlayback: Boolean = false,
    val sourceUrlExpired: Boolean = false,
    val currentPlaybackPositionMs: Long = 0L,
    val serverPlaylistPlayback: Boolean = false,
    val codecLineSwitched: Boolean = false,
    val nextLineCode: String? = null,
    val sourceRejectedAfterRenew: Boolean = false,
    val exchangeTokenRefreshed: Boolean = false,
    val detailRemoteConfirmed: Boolean = false,
    /** Lower quality to downgrade to, or null when there is none. */
    val decodeDowngradeQuality: VideoQualityUi? = null,
    val currentQualityTooHeavy: Boolean = false,
    val decodeRetryQuality: VideoQualityUi? = null,
    val resolveFailureLineRecovery: Boolean = false,
    val resolveRetried: Boolean = false,
    val networkOnline: Boolean = true,
    val userPickedLine: Boolean = false,
    val networkHold: FinishNetworkHold? = null,
    val nowMs: Long = 0L,
    /** Whether the remembered quality is the top tier. */
    val currentQualityUhd: Boolean = false,
    /** Whether a slow-start quality downgrade is allowed on the current line. */
    val slowStartDowngradeAllowed: Boolean = false,
    /** Whether this episode already made a slow-start downgrade. */
    val slowStartDowngradedThisEpisode: Boolean = false,
    /** Whether the slow-start step has already been reserved or used this episode. */
    val slowStartStepUsedThisEpisode: Boolean = false,
    /** Whether a re-resolve already ran this episode. */
    val reResolvedThisEpisode: Boolean = false,
    /** True while a user-initiated quality switch is in flight. */
    val qualitySwitchInProgress: Boolean = false,
    /** Whether a stream reached Ready after the last slow-start attempt. */
    val renderedSinceSlowStartAttempt: Boolean = false,
    /** True once this episode has used its restart after a quality-switch revert. */
    val switchRevertRestartedThisEpisode: Boolean = false,
    /** True when the switch-revert restart budget is spent. */
    val switchRevertBudgetExhausted: Boolean = false,
    /** True when this episode's decode retry or downgrade has already been reserved. */
    val decodeRetriedThisEpisode: Boolean = false,
)
