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
) {
    /**
     * The machine's and the preparing handler's names for the same facts: continuePosition ->
     * [sourceRecoveryCheckpointMs], recoveryCheckpointMs (the current position) ->
     * [currentPlaybackPositionMs], isClientParsed / isServerSideParsed / urlLikelyExpired /
     * codecLevelSwitched / nextCodeLine, the slow-start flags, canRetryAdGate -> [adGateRetried],
     * isExchangeTokenExpired -> [exchangeTokenRefreshed], userAuthedVip / persistAllowed ->
     * [detailRemoteConfirmed]; a rejected line switch (isLineSwitchRejected) allows no line
     * recovery.
     */
    constructor(
        continuePosition: Long? = null,
        sourceRecoveryCheckpointMs: Long? = null,
        isClientParsed: Boolean = false,
        urlLikelyExpired: Boolean = false,
        recoveryCheckpointMs: Long = 0L,
        isServerSideParsed: Boolean = false,
        codecLevelSwitched: Boolean = false,
        nextCodeLine: String? = null,
        sourceRejectedAfterRenew: Boolean = false,
        decodeDowngradeQuality: VideoQualityUi? = null,
        currentDecodeTooHeavy: Boolean = false,
        decodeRetryQuality: VideoQualityUi? = null,
        currentQualityIsUhd: Boolean = false,
        slowStartRequestAllowed: Boolean = false,
        slowStartDowngradedThisEpisode: Boolean = false,
        slowStartStepSeeded: Boolean = false,
        episodeAlreadyResolved: Boolean = false,
        qualitySwitchInFlight: Boolean = false,
        slowStartBodyRenderedPhase: Boolean = false,
        slowStartRevertRestarted: Boolean = false,
        revertWindowTooShort: Boolean = false,
        sameEpisodeAutoRetried: Boolean = false,
        isLineSwitchRejected: Boolean = false,
        userAuthedVip: Boolean = false,
        persistAllowed: Boolean = false,
        adGateRetried: Boolean = false,
        canRetryAdGate: Boolean = false,
        exchangeTokenRefreshed: Boolean = false,
        isExchangeTokenExpired: Boolean = false,
    ) : this(
        adGateRetried = adGateRetried || canRetryAdGate,
        sourceRecoveryCheckpointMs = sourceRecoveryCheckpointMs ?: continuePosition,
        clientParsedPlayback = isClientParsed,
        sourceUrlExpired = urlLikelyExpired,
        currentPlaybackPositionMs = recoveryCheckpointMs,
        serverPlaylistPlayback = isServerSideParsed,
        codecLineSwitched = codecLevelSwitched,
        nextLineCode = nextCodeLine,
        sourceRejectedAfterRenew = sourceRejectedAfterRenew,
        exchangeTokenRefreshed = exchangeTokenRefreshed || isExchangeTokenExpired,
        detailRemoteConfirmed = userAuthedVip || persistAllowed,
        decodeDowngradeQuality = decodeDowngradeQuality,
        currentQualityTooHeavy = currentDecodeTooHeavy,
        decodeRetryQuality = decodeRetryQuality,
        resolveFailureLineRecovery = false,
        currentQualityUhd = currentQualityIsUhd,
        slowStartDowngradeAllowed = slowStartRequestAllowed,
        slowStartDowngradedThisEpisode = slowStartDowngradedThisEpisode,
        slowStartStepUsedThisEpisode = slowStartStepSeeded,
        reResolvedThisEpisode = episodeAlreadyResolved,
        qualitySwitchInProgress = qualitySwitchInFlight,
        renderedSinceSlowStartAttempt = slowStartBodyRenderedPhase,
        switchRevertRestartedThisEpisode = slowStartRevertRestarted,
        switchRevertBudgetExhausted = revertWindowTooShort,
        decodeRetriedThisEpisode = sameEpisodeAutoRetried,
    )
}
