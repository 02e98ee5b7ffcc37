/*
 * Acts on one snapshot of the session's state and returns at once when there is no session. A
 * Ready session only sets the flag. A session that is not loaded or has ended gets one awaited
 * load() call. A rejected load is logged, then sent to the tracker and to onSdkEvent as LoadFailed
 * with the config's placement id.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.MutableState
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.feature.ad.facade.AdSessionState
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.AdRequest

/**
 * 处理 facade 层 session 的状态。
 * Ready 时标记可展示；Created/Closed/Failed 时重新 load，被拒绝则上报 LoadFailed；
 * Loading/Showing/Destroyed 不处理。
 */
internal suspend fun loadSessionIfNeeded(
    session: FullscreenAdSession?,
    config: AdConfig,
    tracker: AdEventTracker,
    onSdkEvent: (AdEvent) -> Unit,
    readyToShowState: MutableState<Boolean>,
    event: AdRequest,
) {
    // State is read once, not observed, so a session that turns Ready after a load sets
    // readyToShowState only when this runs again.
    when (val state = session?.state?.value ?: return) {
        AdSessionState.Ready -> readyToShowState.value = true
        AdSessionState.Failed,
        AdSessionState.Closed,
        AdSessionState.Created,
        -> {
            // 未加载或已结束的 session 重新 load。
            val loadResult = session.load()
            if (loadResult is AdResult.Failure) {
                val failed = AdEvent.LoadFailed(loadResult.error, config.placementId)
                adFacadeBridgeLogger.d {
                    "facade reward load rejected, correlationId=${event.correlationId}, " +
                        "error=${loadResult.error.description}"
                }
                tracker.trackSdkEvent(failed)
                onSdkEvent(failed)
            }
        }
        AdSessionState.Loading -> Unit

        AdSessionState.Showing,
        AdSessionState.Destroyed,
        -> Unit
    }
}
