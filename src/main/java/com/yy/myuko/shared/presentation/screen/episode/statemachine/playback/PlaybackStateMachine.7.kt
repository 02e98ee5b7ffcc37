package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.FullScreenAdSlot
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.PlayerSwitchEpisode
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.isUhdQuality
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.presentation.ad.PreRollAdGate
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.component.isTooHeavy
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update

class PlaybackStateMachine(
    internal val playbackDiagnosticSessionStore: PlaybackDiagnosticSessionStore,
    private val onPreRollGateActive: (Boolean) -> Unit,
    private val adOverlay: PreRollAdGate?,
    private val timeSource: TimeSource,
    internal val wallClockMs: () -> Long,
    private val isCodecLineSwitched: () -> Boolean,
    internal val slowStartStepLedger: SlowStartStepLedger,
    private val nextLineCode: () -> String,
    internal val domainCatalog: PlayCatalog,
) : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {

    /** 已走过广告门的集 key。 */
    private val adGatePassedEpisodes: AtomicRef<Set<String>> = atomic(emptySet())

    /** 上次全屏广告请求的单调时刻。 */
    internal val lastAdGateRequestMark: AtomicRef<TimeMark?> = atomic(null)

    /** 同集解码自动重试账本。 */
    internal val decodeRetryLedger: AtomicRef<DecodeRetryLedger> = atomic(DecodeRetryLedger())

    /** 已做过慢启动降级的集 key。 */
    internal val slowStartDowngradedEpisodes: AtomicRef<Set<String>> = atomic(emptySet())

    /** 已重新 resolve 过的集 key。 */
    internal val reResolvedEpisodes: AtomicRef<Set<String>> = atomic(emptySet())

    /** 最近渲染过的画质集合(小写),first 为其所属的集 key。 */
    private val renderedQualities: AtomicRef<Pair<String, Set<String>?>?> = atomic(null)

    companion object {
        internal val Logger = co.touchlab.kermit.Logger.withTag("PlaybackStateMachine")

        // The label of the kept quality is appended as the last part of the message.
        internal fun qualitySwitchFailedToast(keptQualityLabel: String): String =
            "\u5207\u6362\u5931\u8d25\uff0c\u5df2\u4fdd\u6301$keptQualityLabel"
    }

    /**
     * Reads several atomics one after another, so the context is a snapshot of separate reads and
     * not one consistent view. The sourceRejected default is evaluated on every call unless the
     * caller passes it. A revert deadline of 10000 ms with a wall clock of 8000 ms already counts
     * as too short. No deadline gives false. A retry ledger keyed to another episode counts as not
     * retried.
     */
    internal fun recoveryContextOf(
        playing: PlaybackState.Playing,
        positionMs: Long,
        sourceRejected: Boolean = liveSourceRejectedAfterRenew(playing),
    ): RecoveryContext =
        RecoveryContext(
            continuePosition = liveRecoveryCheckpoint(playing.sourceRecoveryCheckpointMs),
            isClientParsed =
                playing.parseMode == ResolvedParseMode.ClientScript ||
                    playing.parseMode == ResolvedParseMode.ClientInject,
            urlLikelyExpired = playing.selectedQuality.isRemoteUrlExpiredAt(currentTimeMillis()),
            recoveryCheckpointMs = positionMs,
            isServerSideParsed = playing.parseMode == ResolvedParseMode.ServerSide,
            codecLevelSwitched = isCodecLineSwitched(),
            nextCodeLine = nextLineCode(),
            sourceRejectedAfterRenew = sourceRejected,
            decodeDowngradeQuality = decodeDowngradeQuality(playing),
            currentDecodeTooHeavy = isTooHeavy(decodeCapability(), playing.selectedQuality.quality),
            decodeRetryQuality = decodeRetryQualityOf(playing),
            currentQualityIsUhd =
                isUhdQuality(
                    playing.selectedQuality.quality.code,
                    playing.selectedQuality.quality.label,
                ),
            slowStartRequestAllowed =
                playing.qualitySwitchApplying == null &&
                    !slowStartDowngradedEpisodes.value.contains(decodeRetryKey(playing.selection)),
            slowStartDowngradedThisEpisode =
                slowStartDowngradedEpisodes.value.contains(decodeRetryKey(playing.selection)),
            slowStartStepSeeded =
                slowStartStepLedger.stepOf(decodeRetryKey(playing.selection)) != null,
            episodeAlreadyResolved = reResolvedEpisodes.value.contains(decodeRetryKey(playing.selection)),
            // 切换换源在途。
            qualitySwitchInFlight = playing.qualitySwitchApplying != null,
            slowStartBodyRenderedPhase =
                slowStartStepLedger.renderedSinceAttempt(decodeRetryKey(playing.selection)),
            slowStartRevertRestarted =
                slowStartStepLedger.revertRestarted(decodeRetryKey(playing.selection)),
            // Revert 重装 deadline 已到或剩余不足 2s。
            revertWindowTooShort =
                slowStartStepLedger.revertDeadlineWallMs(decodeRetryKey(playing.selection))
                    ?.let { wallClockMs() >= it.toLong() - 2000L }
                    ?: false,
            // 同集已用过自动重试。
            sameEpisodeAutoRetried =
                decodeRetryLedger.value.let { ledger ->
                    ledger.episodeKey == decodeRetryKey(playing.selection) && ledger.autoRetries > 0
                },
        )

    /** 集内是否渲染过该画质。 */
    private fun renderedThisEpisode(
        playing: PlaybackState.Playing,
        qualityLabel: String,
    ): Boolean =
        renderedQualities.value
            ?.takeIf { it.first == decodeRetryKey(playing.selection) }
            ?.second
            ?.contains(qualityLabel.lowercase()) == true

    /**
     * 全屏广告门。本地独有源直接放行;无广告浮层时放行;前贴片/切集槽在非重试时先查会员免广告记忆,
     * 命中则记住本集并放行;否则发起广告请求,请求期间通过 onPreRollGateActive 标记门闸激活,
     * 完成后记住本集已过门。
     */
    internal suspend fun requestPreRollGate(
        selection: EpisodeSelection,
        retried: Boolean,
        slot: FullScreenAdSlot,
        requestTimeMs: Long? = null,
    ): GateResult {
        // A playerCode unknown to the catalog counts as not local-only. A local-only pass records
        // nothing: no passed episode and no request mark.
        val localOnly = domainCatalog.getPlayer(selection.playerCode)?.isLocalOnly == true
        if (localOnly) {
            Logger.i {
                "PreRollGate: \u672c\u5730\u72ec\u6709\u6e90,\u8df3\u8fc7 " + slot.code +
                    " \u76f4\u63a5\u653e\u884c"
            }
            return GateResult.localOnly
        }
        // With no overlay the gate passes without recording the episode as passed.
        val gate = adOverlay ?: return GateResult.noOverlay
        val request =
            AdRequest(
                slot = slot,
                retried = retried,
                sessionId = playbackDiagnosticSessionStore.activeSession()?.sessionId,
                requestTimeMs = requestTimeMs,
            )
        // The membership memo is consulted only for the pre-roll and switch-episode slots, and
        // only on a first attempt. A retried request always goes to the overlay.
        if ((slot == PlayerPreRoll || slot == PlayerSwitchEpisode) && !retried && isPreRollVipExempt(request)) {
            // This path marks the episode as passed but leaves the request mark and the
            // gate-active callback untouched.
            adGatePassedEpisodes.update { it + adGateKey(selection) }
            Logger.i {
                "PreRollGate: \u4f1a\u5458\u514d\u5e7f\u544a\u8bb0\u5fc6\u547d\u4e2d," + slot.code +
                    " \u4e0d\u53d6\u7b7e\u76f4\u63a5\u653e\u884c"
            }
            return GateResult.vipMemo
        }
        // Stamped from the monotonic source before the request starts, so it is set even when the
        // request later fails or is cancelled.
        lastAdGateRequestMark.value = timeSource.markNow()
        onPreRollGateActive(true)
        try {
            val result = gate.request(request)
            val key = adGateKey(selection)
            // Recorded for both Right and Left results, because a soft failure still lets playback
            // through. Only an exception or cancellation skips it.
            adGatePassedEpisodes.update { it + key }
            val gateResult = GateResult.of(result)
            when (result) {
                is Either.Right ->
                    Logger.d { "PreRollGate \u5b8c\u6210 retried=$retried outcome=${gateResult.outcome}" }
                is Either.Left ->
                    Logger.w {
                        "PreRollGate \u8f6f\u5931\u8d25\u653e\u884c retried=$retried err=" +
                            result.value::class.simpleName + " outcome=" + gateResult.outcome
                    }
            }
            return gateResult
        } finally {
            // Runs on exception and cancellation too, so the gate-active flag is always reset once
            // it has been raised.
            onPreRollGateActive(false)
        }
    }
}
