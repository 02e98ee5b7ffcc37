/*
 * Commits an SDK-rendered show for one request once it is allowed. It returns early unless the
 * gate is ready, no show is committed yet and a session exists. If the request asks to wait, it
 * suspends until its correlationId is cleared, then asks the bridge for permission. Only after
 * that does it update the shared state and call show.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.MutableState
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSlotTrace
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * 提交 SDK 渲染的 show。
 * 当 gate 已就绪、尚未提交过 show 且 session 已有值时执行：若 request 要求等待 show 触发，
 * 先等到 [showClearances] 中出现该 correlationId，再通过 `bridge.tryCommitShow()` 提交一次。
 * show 被拒绝时上报 ShowFailed。
 */
internal suspend fun commitShowWhenReady(
    gateReady: Boolean,
    showCommitted: MutableState<Boolean>,
    session: FullscreenAdSession?,
    event: AdRequest,
    showClearances: StateFlow<Set<String>>,
    bridge: SdkRenderBridge,
    orientation: AdOrientation,
    slotTrace: AdSlotTrace?,
    onShowCommitted: () -> Unit,
    config: AdConfig,
    tracker: AdEventTracker,
    onSdkEvent: (AdEvent) -> Unit,
    committedOrientationState: MutableState<AdOrientation?>,
) {
    if (!gateReady || showCommitted.value) return
    val current = session ?: return
    // StateFlow.first checks the current set before waiting, so an id that is already cleared
    // passes at once; otherwise this suspends until it appears.
    if (event.holdForShowTrigger) {
        showClearances.first { isCorrelationCleared(it, event) }
    }
    // A refusal leaves showCommitted false, so a later call can try to commit again.
    if (!bridge.tryCommitShow()) {
        return
    }
    // The flag is set before show() is awaited, so the guard above stops a second commit while
    // show() is still running.
    showCommitted.value = true
    committedOrientationState.value = orientation
    adFacadeBridgeLogger.d { "show committed, correlationId=${event.correlationId}" }
    slotTrace?.onShowCommitted()
    onShowCommitted()
    val result = current.show()
    if (result is AdResult.Failure) {
        val failed = AdEvent.ShowFailed(result.error, config.placementId)
        adFacadeBridgeLogger.d {
            "facade reward show rejected, correlationId=${event.correlationId}, " +
                "error=${result.error.description}"
        }
        tracker.trackSdkEvent(failed)
        onSdkEvent(failed)
    }
}
