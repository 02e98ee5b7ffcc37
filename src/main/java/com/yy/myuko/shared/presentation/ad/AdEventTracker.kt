/*
 * Turns SDK ad callbacks into backend analytics events and forwards display, playback, reward and
 * close signals to a render-proof coordinator, using the placement id the SDK reported. Each event
 * is sent without suspending the caller, in a coroutine on the injected scope that calls the
 * report use case. The playback start time and the impression flag are held per instance and never
 * reset, so their effect covers every event this tracker receives. Order matters: PlayStarted sets
 * the start time that Complete and Close durations measure from, and whichever of Shown or
 * PlayStarted comes first emits the only Impression.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.feature.ad.facade.AdError
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.shared.domain.ad.AdEventType
import com.yy.myuko.shared.domain.ad.AdSdkErrorDiagnostic
import com.yy.myuko.shared.domain.ad.AdSdkErrorPhase
import com.yy.myuko.shared.domain.ad.AdSdkEvent
import com.yy.myuko.shared.domain.ad.AdSdkEventContext
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofCoordinator
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofCoordinatorRegistry
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 通用 SDK 广告事件上报跟踪器。将 SDK 的 [AdEvent] 转为后台埋点上报。
 *
 * - Load：Loaded。
 * - Impression：Shown 或 PlayStarted 时补报一次（去重）。
 * - Start：PlayStarted，同时记录播放起点。
 * - Complete：PlayEnded，带播放时长。
 * - RewardVerify：RewardEarned（仅在 [requiresReward] 时）。
 * - Close：Closed，带播放时长。
 * - 其它 Click/Error（LoadFailed、ShowFailed）。
 *
 * 同时把 Shown/PlayStarted/PlayEnded/RewardEarned/Closed 喂给 [AdRenderProofCoordinator]
 * （用 SDK 回报的 adInfo.placementId）。
 */
class AdEventTracker(
    private val reportEventUseCase: ReportAdSdkEventUseCase,
    private val scope: CoroutineScope,
    private val context: AdSdkEventContext,
    private val nowMs: () -> Long = { com.yy.myuko.shared.core.platform.nowMs() },
    private val requiresReward: Boolean = true,
    private val renderProof: AdRenderProofCoordinator = AdRenderProofCoordinatorRegistry.getInstance(),
) {
    // Zero means playback has not started, and elapsedMs then reports a duration of 0.
    private var startMs: Long = 0L

    // Set on the first Shown or PlayStarted, so that later ones do not emit another Impression.
    private var impressionReported: Boolean = false

    private fun elapsedMs(): Int {
        val base = startMs
        // Without a recorded start, for example Closed with no PlayStarted, the duration is 0
        // rather than the raw clock value.
        if (base <= 0L) return 0
        // Clamped to the Int range, so a clock running backwards gives 0 and a very long gap is
        // capped instead of wrapping to a negative number; a start of 1000 with now at 4500 gives
        // 3500.
        return (nowMs() - base).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
    }

    private fun report(type: AdEventType, durationMs: Int = 0, errorDiagnostic: AdSdkErrorDiagnostic? = null) {
        // The SDK callback returns at once, and the event is sent in a new coroutine on the
        // injected scope.
        scope.launch {
            reportEventUseCase(context, AdSdkEvent(type, durationMs, errorDiagnostic))
        }
    }

    private fun reportImpression() {
        if (impressionReported) return
        impressionReported = true
        report(AdEventType.Impression)
    }

    /** 把 common facade 的 AdError + 阶段 + 槽位码转换为后台错误上报 diagnostic。 */
    private fun toDiagnostic(error: AdError, phase: AdSdkErrorPhase, slotCode: String): AdSdkErrorDiagnostic {
        // The error subtype's simple name becomes the platform detail, or "AdError" when no name
        // is available.
        val platformDetail = error::class.simpleName ?: "AdError"
        // Only these four subtypes supply a code, and a missing or non-numeric code becomes 0, so
        // "40003" gives 40003 and "E1" gives 0.
        val errorCode = ((error as? AdError.Initialization)?.code
            ?: (error as? AdError.Load)?.code
            ?: (error as? AdError.Show)?.code
            ?: (error as? AdError.Backend)?.code)
            ?.toIntOrNull() ?: 0
        val errorMessage = error.description
        // ADN 级子原因仅 Load/Show 携带，其余为空串。
        val adnMessages = when (error) {
            is AdError.Load -> error.adnMessages
            is AdError.Show -> error.adnMessages
            else -> ""
        }
        return AdSdkErrorDiagnostic(
            phase,
            platformDetail,
            errorCode,
            errorMessage,
            slotCode,
            adnMessages,
        )
    }

    fun trackSdkEvent(event: AdEvent) {
        // Failure events use the SDK's placement id when there is one, otherwise the context slot
        // code; auto-load and auto-refresh events are ignored.
        when (event) {
            is AdEvent.Loaded -> report(AdEventType.Load)
            is AdEvent.LoadFailed -> report(
                AdEventType.Error,
                errorDiagnostic = toDiagnostic(event.error, AdSdkErrorPhase.Load, event.placementId ?: context.slotCode),
            )
            is AdEvent.Shown -> {
                // 用 SDK 回报的 adInfo.placementId 上报渲染事实。
                renderProof.onRenderStart(event.adInfo.placementId)
                reportImpression()
            }
            is AdEvent.PlayStarted -> {
                // A second PlayStarted restarts the duration clock.
                startMs = nowMs()
                renderProof.onRenderStart(event.adInfo.placementId)
                reportImpression()
                // On the first PlayStarted, Impression is queued before Start.
                report(AdEventType.Start)
            }
            is AdEvent.Clicked -> report(AdEventType.Click)
            is AdEvent.RewardEarned -> {
                // When no reward is required, neither the coordinator nor RewardVerify is
                // notified.
                if (!requiresReward) return
                if (event.reward.isRewarded) {
                    // 激励已发放时，把交易号交给渲染证明协调器。
                    renderProof.onRewarded(event.adInfo.placementId, event.reward.transactionId)
                }
                // RewardVerify is sent even when the reward was not granted; only the coordinator
                // hand-off depends on isRewarded.
                report(AdEventType.RewardVerify)
            }
            is AdEvent.PlayEnded -> {
                renderProof.onPlayState(event.adInfo.placementId, false)
                report(AdEventType.Complete, durationMs = elapsedMs())
            }
            is AdEvent.Closed -> {
                // Closed may carry no adInfo, in which case a null placement id is passed on.
                renderProof.onPlayState(event.adInfo?.placementId, false)
                report(AdEventType.Close, durationMs = elapsedMs())
            }
            is AdEvent.ShowFailed -> report(
                AdEventType.Error,
                errorDiagnostic = toDiagnostic(event.error, AdSdkErrorPhase.Play, event.placementId ?: context.slotCode),
            )
            is AdEvent.AutoLoadSucceeded,
            is AdEvent.AutoLoadFailed,
            is AdEvent.AutoRefreshSucceeded,
            is AdEvent.AutoRefreshFailed -> Unit
        }
    }
}
