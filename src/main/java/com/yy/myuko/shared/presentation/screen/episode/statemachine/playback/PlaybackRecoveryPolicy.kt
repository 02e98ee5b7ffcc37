/*
 * Decides how episode playback recovers from a failure, using pure functions over the failure and
 * a RecoveryContext snapshot. decidePlaybackRecovery sends resolve failures through a chain of
 * special errors (ad gate, exchange token, login, membership, unavailable) and then
 * resolveSourceFailure. That function may hold for the network, switch line, retry once or fail.
 * Remote player failures go through ordered checks: decode downgrade, decoder reclaim, slow start,
 * server playlists, decode fallbacks and source rejection. No state is kept here, so one-shot
 * limits exist only as context flags such as resolveRetried, adGateRetried and
 * reResolvedThisEpisode. Checkpoint helpers compare playback positions to tell whether playback
 * got past a recovery point.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.PlaybackLoadFailureReason
import com.yy.myuko.shared.domain.playback.error.toFriendlyMessage
import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement

/**
 * Used when slow-start escalation has run out of steps and when a resolve failure is a timeout
 * with no retry left.
 */
internal const val SLOW_START_TIMEOUT_MESSAGE: String = "加载超时，点击重试"

internal const val SLOW_START_RERESOLVE_HINT: String = "当前线路较慢，正在为你重试"

internal const val SLOW_START_LINE_SWITCH_HINT: String = "当前线路较慢，正在为你切换"

/**
 * 首帧前启动超时的错误码。
 */
internal const val STARTUP_TIMEOUT_ERROR_CODE: String = "ZQ_1001"

/**
 * 解码失败且无法换线或降质时的兜底文案。
 */
internal const val DECODE_FAILED_MESSAGE: String = "设备不支持当前清晰度，换低一点试试"

internal const val CODEC_UNSUPPORTED_MESSAGE: String = "当前设备不支持该片源规格"

/**
 * 播放源被拒绝且无可切换线路时的文案。
 */
internal const val SOURCE_REJECTED_MESSAGE: String = "当前播放源暂时无法播放，请换个播放源试试"

/**
 * 入口解析失败重试前的退避时长。
 */
internal const val RESOLVE_RETRY_DELAY_MS: Long = 2_000L

internal const val SOURCE_RECOVERY_CHECKPOINT_TTL_MS: Long = 600_000L

/** 判定已越过恢复检查点所需的最小播放推进量。 */
internal const val SOURCE_REJECTION_MIN_PROGRESS_MS: Long = 3_000L

/**
 * Used only when preFirstFrame is false, and it contains both
 * PLAYBACK_SOURCE_REJECTION_STATUS_CODES entries.
 */
internal val SOURCE_REJECTED_HTTP_STATUSES: Set<Int> = setOf(
    401,
    403,
    404,
    410,
)

/**
 * A code counts as a server error when it lies in this inclusive range, so both 500 and 599 match.
 */
internal val SERVER_ERROR_HTTP_STATUSES: IntRange = 500..599

/**
 * 被判定为播放源拒绝的 HTTP 状态码。
 */
internal val PLAYBACK_SOURCE_REJECTION_STATUS_CODES: Set<Int> = setOf(401, 403)

/**
 * cause 字段的 simple class name，精确匹配，不做模糊拼接。
 */
internal val RESOLVE_TIMEOUT_CAUSE_CLASSES: Set<String> = setOf(
    "SocketTimeoutException",
    "ConnectTimeoutException",
    "HttpRequestTimeoutException",
)

/**
 * A superset of RESOLVE_TIMEOUT_CAUSE_CLASSES with connect and socket exceptions added, so every
 * timeout counts as transient but not the other way round.
 */
internal val RESOLVE_TRANSIENT_CAUSE_CLASSES: Set<String> = setOf(
    "SocketTimeoutException",
    "ConnectTimeoutException",
    "HttpRequestTimeoutException",
    "ConnectException",
    "SocketException",
)

/** DNS 失败走独立分类。 */
internal val RESOLVE_NAME_NOT_RESOLVED_CAUSE_CLASSES: Set<String> = setOf(
    "UnknownHostException",
    "UnresolvedAddressException",
)

/**
 * 按错误文本中的模式串识别 DNS 失败。
 */
internal val RESOLVE_NAME_NOT_RESOLVED_MARKERS: List<String> = listOf(
    "UnknownHost",
    "NXDOMAIN",
    "Name or service not known",
    "no such host",
    "UnresolvedAddress",
    "nodename nor servname",
)

/**
 * 入口解析失败的瞬时性归类：决定是否在恢复决策内做一次退避重试 [RecoveryDecision.ResolveRetry]。
 * （纯函数。）
 */
internal fun classifyResolveFailure(error: PlaybackError): ResolveFailureClass {
    // Only Generic errors carry a transport error, and only Load.Failed carries detail, so at most
    // one of these sources is non-null for a given error.
    val transport = (error as? PlaybackError.Generic)?.error
    val http = transport as? GenericError.Network.Http
    val detail = (error as? PlaybackError.Load.Failed)?.detail
    // The HTTP body takes precedence over the Load.Failed reason as text for the DNS marker
    // search.
    val evidence = http?.body ?: (error as? PlaybackError.Load.Failed)?.reason ?: ""
    return when {
        // DNS is checked first, so an HTTP 503 whose body contains "no such host" becomes
        // NameNotResolved, not ServerTransient.
        detail?.causeClass in RESOLVE_NAME_NOT_RESOLVED_CAUSE_CLASSES ||
            RESOLVE_NAME_NOT_RESOLVED_MARKERS.any { marker -> evidence.contains(marker) } ->
            ResolveFailureClass.NameNotResolved
        (http != null && http.code in SERVER_ERROR_HTTP_STATUSES) ||
            transport == GenericError.Network.Timeout ||
            detail?.httpStatusCode in SERVER_ERROR_HTTP_STATUSES ||
            detail?.causeClass in RESOLVE_TRANSIENT_CAUSE_CLASSES -> ResolveFailureClass.ServerTransient
        else -> ResolveFailureClass.Other
    }
}

/**
 * 判定绑定后挂起错误的重放方式。
 */
internal fun decideBindErrorReplay(
    bound: Boolean,
    errorPending: Boolean,
    rejectionCandidate: Boolean,
    alreadyHandled: Boolean,
    replayRequested: Boolean,
    statusCode: Int?,
): BindErrorReplay = when {
    // Nothing is replayed until the player is bound and an error is actually pending.
    !bound || !errorPending -> BindErrorReplay.None.INSTANCE
    // With preFirstFrame false, all of 401, 403, 404 and 410 qualify. A 404 candidate gives
    // SourceRejected(404) if replay was requested, or DroppedNotError(404) otherwise, while a 500
    // falls through to the plain replay branch.
    rejectionCandidate &&
        !alreadyHandled &&
        statusCode != null &&
        isPlaybackSourceRejection(statusCode, false) ->
        if (replayRequested) {
            BindErrorReplay.SourceRejected(statusCode)
        } else {
            BindErrorReplay.DroppedNotError(statusCode)
        }
    // Errors that are not rejections, or were already handled, are replayed unchanged only on
    // request.
    replayRequested -> BindErrorReplay.ReplayError.INSTANCE
    else -> BindErrorReplay.None.INSTANCE
}

/**
 * 线路自适应统一恢复决策表（纯函数）。播放/加载错误 → 下一步动作。
 */
internal fun decidePlaybackRecovery(
    failure: PlaybackFailure,
    context: RecoveryContext,
): RecoveryDecision =
    when (failure) {
        is PlaybackFailure.Resolve -> decideResolveFailure(failure.error, context)
        is PlaybackFailure.RemotePlayer -> decideRemotePlayerFailure(failure, context)
        is PlaybackFailure.LocalPlayer -> RecoveryDecision.Fail.Playback(failure.message)
    }

/**
 * Check order matters: earlier branches win. A decode error on a too-heavy quality downgrades even
 * when a decoder reclaim delay is also present.
 */
private fun decideRemotePlayerFailure(
    player: PlaybackFailure.RemotePlayer,
    context: RecoveryContext,
): RecoveryDecision {
    // Example: checkpoint 10_000 and position 12_000. The plain test (> checkpoint) passes, but
    // the directional test needs at least 13_000 and fails.
    val checkpointMs = context.sourceRecoveryCheckpointMs
    // 无检查点，或已越过检查点且属于客户端解析/URL 过期场景时，兜底走重解析。
    val canReResolve = checkpointMs == null ||
        (
            movedPastRecoveryCheckpoint(
                checkpointPositionMs = checkpointMs,
                currentPositionMs = context.currentPlaybackPositionMs,
                requireDirectionalSteadyAdvance = context.sourceRejectedAfterRenew,
            ) &&
                (context.clientParsedPlayback || context.sourceUrlExpired)
            )
    // Confirmation always uses the 3 s directional advance and is false when there is no
    // checkpoint.
    val rejectionConfirmed = checkpointMs != null &&
        movedPastRecoveryCheckpoint(
            checkpointPositionMs = checkpointMs,
            currentPositionMs = context.currentPlaybackPositionMs,
            requireDirectionalSteadyAdvance = true,
        )

    if (player.kind == PlayerErrorKind.Decode &&
        context.currentQualityTooHeavy &&
        context.decodeDowngradeQuality != null
    ) {
        return RecoveryDecision.DowngradeQuality(context.decodeDowngradeQuality)
    }

    // Any failure that carries a reclaim delay retries after that delay, before any slow-start or
    // rejection logic.
    if (player.decoderReclaimDelayMs != null) {
        return RecoveryDecision.ReclaimDecoderRetry(player.decoderReclaimDelayMs)
    }

    // 首帧前启动超时：本集已用过慢起播步骤时直接终止。
    if (player.kind == PlayerErrorKind.Io &&
        player.startupTimeoutBeforeFirstFrame &&
        context.slowStartStepUsedThisEpisode &&
        context.networkOnline &&
        !context.qualitySwitchInProgress &&
        !context.renderedSinceSlowStartAttempt
    ) {
        return RecoveryDecision.Fail.Playback(SLOW_START_TIMEOUT_MESSAGE)
    }

    // Reached only when the terminal slow-start check above did not match, and only on UHD with a
    // downgrade target.
    if (player.kind == PlayerErrorKind.Io &&
        player.startupTimeoutBeforeFirstFrame &&
        context.currentQualityUhd &&
        context.networkOnline &&
        context.slowStartDowngradeAllowed &&
        context.decodeDowngradeQuality != null
    ) {
        return RecoveryDecision.SlowStartDowngrade(context.decodeDowngradeQuality)
    }

    // 已做过降质/重开/解码重试后仍启动超时：依次尝试换线、重解析，最后终止。
    if (player.kind == PlayerErrorKind.Io &&
        player.startupTimeoutBeforeFirstFrame &&
        (context.slowStartDowngradedThisEpisode ||
            (context.switchRevertRestartedThisEpisode && context.networkOnline) ||
            (context.decodeRetriedThisEpisode && context.networkOnline)) &&
        context.networkOnline &&
        !context.qualitySwitchInProgress &&
        !context.renderedSinceSlowStartAttempt
    ) {
        // Without a slow-start downgrade, an exhausted switch-revert budget ends playback with the
        // player's own message.
        if (!context.slowStartDowngradedThisEpisode && context.switchRevertBudgetExhausted) {
            return RecoveryDecision.Fail.Playback(player.message)
        }
        // A line switch here is marked as a slow-start re-request and is skipped once a codec line
        // switch has happened.
        context.nextLineCode?.takeIf { !context.codecLineSwitched }?.let {
            return RecoveryDecision.SwitchLine(targetLineCode = it, slowStartReRequest = true)
        }
        // Re-resolve is tried at most once per episode; after that the timeout message ends the
        // sequence.
        if (!context.reResolvedThisEpisode) {
            return RecoveryDecision.SlowStartReResolve
        }
        return RecoveryDecision.Fail.Playback(SLOW_START_TIMEOUT_MESSAGE)
    }

    // Server playlists with no checkpoint re-resolve at once, except for decode errors that exceed
    // device capability, which go on to the decode chain.
    if (context.serverPlaylistPlayback &&
        checkpointMs == null &&
        (player.kind != PlayerErrorKind.Decode || !player.decodeCapabilityExceeded)
    ) {
        return RecoveryDecision.ReResolve
    }

    if (player.kind == PlayerErrorKind.Decode) {
        // Fallback order: downgrade a too-heavy quality, retry another quality on capability
        // overflow, switch line, declare decode unsupported, plain downgrade, then source failure.
        return when {
            context.currentQualityTooHeavy && context.decodeDowngradeQuality != null ->
                RecoveryDecision.DowngradeQuality(context.decodeDowngradeQuality)
            player.decodeCapabilityExceeded && context.decodeRetryQuality != null ->
                RecoveryDecision.RetryOtherQuality(context.decodeRetryQuality)
            context.nextLineCode != null && !context.codecLineSwitched ->
                RecoveryDecision.SwitchLine(targetLineCode = context.nextLineCode, slowStartReRequest = false)
            player.decodeCapabilityExceeded ->
                RecoveryDecision.Fail.DecodeUnsupported()
            context.decodeDowngradeQuality != null ->
                RecoveryDecision.DowngradeQuality(context.decodeDowngradeQuality)
            else -> RecoveryDecision.Fail.Source(DECODE_FAILED_MESSAGE)
        }
    }

    // 刷新后的播放源仍被拒绝：优先切换可用线路，无候选线路则提示播放源不可用。
    if (context.sourceRejectedAfterRenew && !rejectionConfirmed) {
        return context.nextLineCode?.takeIf { !context.codecLineSwitched }?.let {
            RecoveryDecision.SwitchLine(targetLineCode = it, slowStartReRequest = false)
        } ?: RecoveryDecision.Fail.Source(SOURCE_REJECTED_MESSAGE)
    }

    // Reached after all specific cases. With no checkpoint this always re-resolves; otherwise
    // playback must have advanced and be client-parsed or have an expired URL.
    if (canReResolve) {
        return RecoveryDecision.ReResolve
    }

    // Otherwise the player's own message is surfaced as a playback failure.
    return RecoveryDecision.Fail.Playback(player.message)
}

private fun decideResolveFailure(
    e: PlaybackError,
    context: RecoveryContext,
): RecoveryDecision {
    if (e is PlaybackError.AdRequired) {
        // 播放前广告闸门：只重试一次。
        return if (context.adGateRetried) {
            RecoveryDecision.Fail.AdRequired(e.message)
        } else {
            RecoveryDecision.AdGateRetry
        }
    }
    // exchangeToken 过期：只刷新一次，之后按普通源失败处理。
    if (e is PlaybackError.Load.ExchangeTokenExpired && !context.exchangeTokenRefreshed) {
        return RecoveryDecision.RefreshExchangeToken
    }
    if (e is PlaybackError.LoginRequired) {
        return RecoveryDecision.LoginRequired
    }
    // 身份型拒绝：Fail.VipRequired 携带原始 message。
    if (e is PlaybackError.Quality.VipRequired) {
        return RecoveryDecision.Fail.VipRequired(
            message = e.message,
            requirement = e.quality.takeIf { it.isNotBlank() }
                ?.let { PlaybackMembershipRequirement.Quality(it, e.requiredLevelId) }
                ?: PlaybackMembershipRequirement.Unknown,
        )
    }
    // The membership requirement is passed through unchanged, unlike VipRequired above, which
    // builds one from the quality.
    if (e is PlaybackError.MembershipRequired) {
        return RecoveryDecision.Fail.VipRequired(
            message = e.message,
            requirement = e.requirement,
        )
    }
    // 确证资源不存在才按源失败处理；其余 Unavailable 直接给出原文案。
    if (e is PlaybackError.Load.Unavailable &&
        e.kind == PlaybackError.Load.UnavailableKind.ResourceNotFound &&
        context.detailRemoteConfirmed
    ) {
        return resolveSourceFailure(
            error = e,
            fallbackMessage = PlaybackLoadFailureReason.SourceNotFound.reason,
            context = context,
            allowPlaybackDiagnostic = false,
        )
    }
    // Catches other Unavailable kinds and ResourceNotFound without remote confirmation; no line
    // recovery is attempted for them.
    if (e is PlaybackError.Load.Unavailable) {
        return RecoveryDecision.Fail.Unavailable(e.message)
    }
    // Every other error goes through line recovery with its friendly message as fallback.
    return resolveSourceFailure(error = e, fallbackMessage = toFriendlyMessage(e), context = context)
}

private fun resolveSourceFailure(
    error: PlaybackError,
    fallbackMessage: String,
    context: RecoveryContext,
    allowPlaybackDiagnostic: Boolean = true,
): RecoveryDecision {
    // Only PlayersFailed errors can report offline; every other type counts as online here.
    val offline = (error as? PlaybackError.Load.PlayersFailed)?.offline == true
    val networkHold = context.networkHold
    // If the hold helper returns no delay, the hold has ended and evaluation continues below.
    if (networkHold != null &&
        shouldHoldForNetwork(networkHold.origin, offline, context.networkOnline)
    ) {
        nextFinishNetworkHoldDelayMs(networkHold, context.nowMs)?.let {
            return RecoveryDecision.HoldForNetwork(it)
        }
    }
    if (!context.resolveFailureLineRecovery) {
        return RecoveryDecision.Fail.Source(fallbackMessage)
    }
    val networkUnavailable = !context.networkOnline || offline
    val nextLineCode = context.nextLineCode
    val failureClass = classifyResolveFailure(error)
    val nameNotResolved = failureClass == ResolveFailureClass.NameNotResolved
    // Offline failures fail at once instead of switching lines or retrying.
    if (networkUnavailable) {
        return RecoveryDecision.Fail.Source(fallbackMessage)
    }
    // An automatic switch happens only if the user did not pick the line and no codec line switch
    // has happened.
    if (nextLineCode != null && !context.codecLineSwitched && !context.userPickedLine) {
        return RecoveryDecision.SwitchLine(targetLineCode = nextLineCode, slowStartReRequest = false)
    }
    // 只有瞬时失败且尚未重试、无可换线路时才退避重试一次。
    if ((nextLineCode != null && !context.userPickedLine) ||
        context.resolveRetried ||
        context.codecLineSwitched ||
        (failureClass != ResolveFailureClass.ServerTransient && !nameNotResolved)
    ) {
        // Timeouts get the slow-start timeout message instead of the fallback, and never the
        // diagnostic flag.
        if (isResolveTimeout(error)) {
            return RecoveryDecision.Fail.Source(SLOW_START_TIMEOUT_MESSAGE)
        }
        // The diagnostic is offered only when allowed, no other line exists and the failure is not
        // DNS.
        return RecoveryDecision.Fail.Source(
            fallbackMessage,
            allowPlaybackDiagnostic && nextLineCode == null && !nameNotResolved,
        )
    }
    // Example: a 502 with no next line, not retried and no codec switch retries here; the next
    // 502, with resolveRetried set, fails with the diagnostic flag.
    return RecoveryDecision.ResolveRetry()
}

/**
 * A 401 or 403 always counts; before the first frame any status counts, for example 500.
 */
internal fun isConfirmedPreFirstFrameRejection(
    statusCode: Int,
    preFirstFrame: Boolean,
): Boolean = statusCode in PLAYBACK_SOURCE_REJECTION_STATUS_CODES || preFirstFrame

/**
 * 播放源拒绝判据：[PLAYBACK_SOURCE_REJECTION_STATUS_CODES] 恒判为拒绝；
 * preFirstFrame 为假时 [SOURCE_REJECTED_HTTP_STATUSES] 也算拒绝。
 */
internal fun isPlaybackSourceRejection(
    statusCode: Int,
    preFirstFrame: Boolean,
): Boolean =
    statusCode in PLAYBACK_SOURCE_REJECTION_STATUS_CODES ||
        (!preFirstFrame && statusCode in SOURCE_REJECTED_HTTP_STATUSES)

/**
 * Narrower than ServerTransient: ConnectException and SocketException are not timeouts.
 */
internal fun isResolveTimeout(error: PlaybackError): Boolean {
    val transport = (error as? PlaybackError.Generic)?.error
    val causeClass = (error as? PlaybackError.Load.Failed)?.detail?.causeClass
    return transport == GenericError.Network.Timeout ||
        causeClass in RESOLVE_TIMEOUT_CAUSE_CLASSES
}

/**
 * A null error code never matches, and rendering after recovery clears the condition.
 */
internal fun isStartupTimeoutBeforeFirstFrame(errorCode: String?, renderedAfterRecovery: Boolean): Boolean =
    !renderedAfterRecovery && errorCode == STARTUP_TIMEOUT_ERROR_CODE

/**
 * SwitchLine and every Fail subtype close a rejection; retries and re-resolves leave it open.
 */
internal fun RecoveryDecision.settlesSourceRejection(): Boolean =
    this is RecoveryDecision.SwitchLine || this is RecoveryDecision.Fail

/**
 * Renewal is allowed when no rejection checkpoint is recorded, or after at least 3 s of progress
 * past it.
 */
internal fun shouldRenewRejectedSource(
    rejectionCheckpointPositionMs: Long?,
    currentPositionMs: Long,
): Boolean =
    rejectionCheckpointPositionMs == null ||
        movedPastRecoveryCheckpoint(
            checkpointPositionMs = rejectionCheckpointPositionMs,
            currentPositionMs = currentPositionMs,
            requireDirectionalSteadyAdvance = true,
        )

internal fun movedPastRecoveryCheckpoint(
    checkpointPositionMs: Long,
    currentPositionMs: Long,
    requireDirectionalSteadyAdvance: Boolean,
): Boolean =
    if (requireDirectionalSteadyAdvance) {
        // Example: checkpoint 5_000 needs a position of at least 8_000.
        currentPositionMs >= checkpointPositionMs + SOURCE_REJECTION_MIN_PROGRESS_MS
    } else {
        // Any forward move counts, so 5_001 passes a 5_000 checkpoint, but equal positions do not.
        currentPositionMs > checkpointPositionMs
    }
