/*
 * Decides whether a failed remote playback should reopen its current address, and builds the
 * reopen parameters. isAutoReopenFailure filters on error kind, HTTP status, suppression and
 * recovery flags, and the Fail subtype. autoReopenDeadlineMs gives the latest time a remote
 * quality option may be reopened. autoReopenOrNull picks the target quality, checks its identity
 * and deadline, and packs a PlaybackAutoReopen.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.shared.presentation.screen.episode.PlaybackAutoReopen
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel

/**
 * Three delays, each double the one before: 2 s, 4 s, 8 s.
 */
val AUTO_REOPEN_BACKOFF_MS = listOf(2_000L, 4_000L, 8_000L)
private val autoReopenDebugLogger = logger("AutoReopenDebug")

/**
 * 判断播放失败是否应进入“自动重开当前地址”的恢复。
 *
 * Io 类错误直接进入后续判定；Unknown 类错误仅在 HTTP 状态落在服务端错误区间
 * 或 [isEnvironmentRecoverable] 为 true 时进入后续判定；其它类型一律不重开。
 * 被源拒绝的 HTTP 状态、被抑制、正在恢复或 [isAuthOrExpiredReturnCode] 为 true 时不重开；
 * 且只接管 Fail.Playback 与 Fail.Source 两类裁决。
 */
internal fun isAutoReopenFailure(
    kind: PlayerErrorKind?,
    httpStatus: Int?,
    isSuppressed: Boolean,
    isAuthOrExpiredReturnCode: Boolean,
    decision: RecoveryDecision.Fail,
    isEnvironmentRecoverable: Boolean,
    isRecovering: Boolean,
): Boolean {
    // Io goes straight to the shared checks below; a null kind is neither Io nor Unknown, so it
    // returns false.
    if (kind != PlayerErrorKind.Io) {
        if (kind != PlayerErrorKind.Unknown) return false
        // A null httpStatus is not in the set, so an Unknown error with no status passes only when
        // isEnvironmentRecoverable is true.
        if (httpStatus !in SERVER_ERROR_HTTP_STATUSES && !isEnvironmentRecoverable) return false
    }
    // A source-rejected status blocks even an eligible Io error; only Fail.Playback and
    // Fail.Source decisions pass.
    return httpStatus !in SOURCE_REJECTED_HTTP_STATUSES &&
        !isSuppressed &&
        !isRecovering &&
        !isAuthOrExpiredReturnCode &&
        (decision is RecoveryDecision.Fail.Playback || decision is RecoveryDecision.Fail.Source)
}

/**
 * 远端地址的自动重开截止时间：地址过期前 5 秒与兑换时间加有效期中较早者；
 * 本地或空地址返回 null。
 */
internal fun autoReopenDeadlineMs(option: QualityOptionUiModel, kColdStartValidityMs: Long): Long? =
    if (option.isLocal || option.playUrl.isBlank()) {
        null
    } else {
        // Example: expiry 100_000, exchange 50_000, validity 30_000 gives min(95_000, 80_000) =
        // 80_000; with both times null the list is empty and the result is null.
        listOfNotNull(
            option.urlExpiresAtEpochMs?.minus(5_000L),
            option.exchangedAtEpochMs?.plus(kColdStartValidityMs),
        ).minOrNull()
    }

// 当前远端播放可在截止时间前重开目标质量时返回重开参数，否则返回 null。
internal fun PlaybackState.Playing.autoReopenOrNull(
    nowEpochMs: Long,
    kColdStartValidityMs: Long,
): PlaybackAutoReopen? {
    if (currentPlayable !is Playable.Remote) return null
    // The snapshot taken before a quality switch, when present, supplies both options and index,
    // so the reopen targets the quality that was playing before the switch.
    val recovery = qualityBeforeSwitch
    val options = recovery?.qualityOptions ?: qualityOptions
    val targetIndex = recovery?.selectedQualityIndex ?: selectedQualityIndex
    val target = options.getOrNull(targetIndex) ?: return null
    if (target.isLocal || target.playUrl.isBlank()) return null
    val targetPlayable = Playable.Remote(target.playUrl, target.headers)

    // Without that snapshot, the target must match the current playable or the soft switch's
    // previous playable by stable key.
    if (recovery == null) {
        val softSwitch = qualitySwitchApplying?.softSwitch
        val acceptedIdentities = setOfNotNull(
            currentPlayable.getStableKey(),
            softSwitch?.previousPlayable?.getStableKey(),
        )
        if (targetPlayable.getStableKey() !in acceptedIdentities) return null
    }
    val deadlineMs = autoReopenDeadlineMs(target, kColdStartValidityMs) ?: return null
    // A deadline that is already reached or passed gives no reopen.
    if (nowEpochMs >= deadlineMs) return null
    return PlaybackAutoReopen(
        targetPlayable,
        options,
        targetIndex,
        deadlineMs,
        sourceRecoveryCheckpointMs,
        allowServerPlaylist,
    )
}
