/*
 * Pure helpers for the cast session. They decide whether a position report from the TV belongs to
 * this session's content, and they map UPnP transport states onto heartbeat strings, playing flags
 * and TV phases. They also build remote-playback and snapshot values. None of them hold state, and
 * null or Unknown transport states always fall back to the caller's value.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.cast.upnp.TransportState
import kotlin.math.abs

private val castDebugLogger = logger("CastDebug")

private val castAutoPlayLogger = logger("CastAutoPlay")

/** 自动重连的等待间隔（毫秒）。 */
private val RECONNECT_DELAYS = longArrayOf(3_000L, 10_000L)

/**
 * Gives a fixed log label per state, and only Reconnecting carries its attempt number, so attempt
 * 2 logs as Reconnecting(2).
 */
internal fun castSessionStateLogKey(state: CastSessionState): String = when (state) {
    CastSessionState.Disconnected -> "Disconnected"
    is CastSessionState.Connected -> "Connected"
    is CastSessionState.Reconnecting -> "Reconnecting(${state.attempt})"
    is CastSessionState.RecoveryAvailable -> "RecoveryAvailable"
}

/**
 * Checks URI identity first and falls back to duration matching only when no URI decides the case.
 */
internal fun classifyRemoteProgressOwnership(
    rawUri: String?,
    ownUri: String?,
    previousUri: String?,
    durationSeconds: Int?,
    candidateDuration1: Int?,
    candidateDuration2: Int?,
    inFlightTargetUrls: Set<String> = emptySet(),
): CastRemoteProgressOwnership {
    // A blank URI counts as absent, so it can never match ownUri or an in-flight target.
    val uri = rawUri?.takeIf { it.isNotBlank() }
    // When both URIs are known, the URI alone decides and duration is never consulted; a match on
    // ownUri wins over previousUri and in-flight targets.
    if (uri != null && ownUri != null) {
        return when {
            uri == ownUri -> CastRemoteProgressOwnership.OwnUri
            uri == previousUri -> CastRemoteProgressOwnership.PreviousUri
            uri in inFlightTargetUrls -> CastRemoteProgressOwnership.InFlightUri
            else -> CastRemoteProgressOwnership.ForeignUri
        }
    }
    // Even without an own URI, a report for a URL that is currently being pushed is recognized.
    if (uri != null && uri in inFlightTargetUrls) {
        return CastRemoteProgressOwnership.InFlightUri
    }
    val remoteDuration = durationSeconds?.takeIf { it > 0 } ?: return CastRemoteProgressOwnership.Unverified
    val candidates = listOfNotNull(candidateDuration1, candidateDuration2).filter { it > 0 }
    if (candidates.isEmpty()) return CastRemoteProgressOwnership.Unverified
    // The tolerance is 5 seconds either way: a remote 1442 against a candidate 1440 matches, but
    // against 1450 it is a mismatch.
    return if (candidates.any { abs(remoteDuration - it) <= 5 }) {
        CastRemoteProgressOwnership.DurationMatched
    } else {
        CastRemoteProgressOwnership.DurationMismatch
    }
}

/**
 * True only when both the request queue and the active item exist and their identity fields and
 * quality code agree; position and speed are not compared.
 */
private fun PreparedCastRequest.matchesActiveContent(activeItem: CastPlaybackQueue?): Boolean {
    val target = queue ?: return false
    val active = activeItem ?: return false
    return target.videoId == active.videoId &&
        target.playerCode == active.playerCode &&
        target.episodeNum == active.episodeNum &&
        target.episodeName == active.episodeName &&
        target.quality.sameCodeAs(active.quality)
}

private fun CastSessionSnapshot.publishNotice(notice: CastSessionNotice?): CastSessionSnapshot {
    // An EntitlementRequired notice sticks: only another EntitlementRequired replaces it, so a
    // null or other notice returns the snapshot unchanged.
    if (this.notice is CastSessionNotice.EntitlementRequired && notice !is CastSessionNotice.EntitlementRequired) return this
    return copy(notice = notice)
}

private fun CastEntitlement.reportedRemainMinutes(): String {
    // Unlimited reports -1; otherwise negatives are clamped, so a remainToday of -3 reports "0".
    val minutes = if (unlimited) -1L else remainToday.coerceAtLeast(0L)
    return minutes.toString()
}

/**
 * Converts seconds to millis before normalizing, so 90 becomes 90000; a missing, zero or negative
 * result keeps the existing remoteDurationMillis.
 */
private fun CastRemotePlayback.remoteDurationMillisOrKeep(durationSeconds: Int?): Long =
    durationSeconds
        ?.takeIf { it > 0 }
        ?.let { (it * 1_000L).normalizeCastDurationMillis() }
        ?.takeIf { it > 0L }
        ?: remoteDurationMillis

private fun TransportState.toHeartbeatState(): String = when (this) {
    TransportState.Playing -> "PLAYING"
    TransportState.PausedPlayback -> "PAUSED"
    TransportState.Stopped, TransportState.NoMediaPresent -> "STOPPED"
    TransportState.Transitioning, is TransportState.Unknown -> "BUFFERING"
}

/**
 * Only definite states decide; Transitioning, Unknown and null keep the fallback, so a brief
 * transition does not flip the flag.
 */
private fun TransportState?.toPlayingFlag(fallback: Boolean): Boolean = when (this) {
    TransportState.Playing -> true
    TransportState.PausedPlayback, TransportState.Stopped, TransportState.NoMediaPresent -> false
    TransportState.Transitioning, null -> fallback
    is TransportState.Unknown -> fallback
}

/**
 * The position defaults to 0, and the duration goes through the same normalization as remote
 * durations.
 */
private fun CastPlaybackQueue.toRemotePlayback(
    positionMillis: Long = 0L,
): CastRemotePlayback = CastRemotePlayback(
    videoId = videoId,
    videoTitle = videoTitle,
    playerCode = playerCode,
    episodeName = episodeName,
    episodeNum = episodeNum,
    quality = quality,
    positionMillis = positionMillis,
    durationMillis = durationMillis.normalizeCastDurationMillis(),
    playbackSpeed = playbackSpeed,
)

private fun TransportState?.toTransportPhase(
    fallback: CastTvTransportPhase,
): CastTvTransportPhase = when (this) {
    TransportState.Playing -> CastTvTransportPhase.Playing
    TransportState.PausedPlayback -> CastTvTransportPhase.Paused
    TransportState.Transitioning -> CastTvTransportPhase.Preparing
    TransportState.Stopped, TransportState.NoMediaPresent -> CastTvTransportPhase.Stopped
    null -> fallback
    is TransportState.Unknown -> fallback
}

/**
 * Only the playing and paused transports are listed as states in which a reported remote duration
 * is relied on.
 */
private val REMOTE_DURATION_TRUSTED_TRANSPORTS = setOf(
    TransportState.Playing,
    TransportState.PausedPlayback,
)
