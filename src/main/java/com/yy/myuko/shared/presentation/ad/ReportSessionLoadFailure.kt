/*
 * Turns a failed session-creation result into a LoadFailed event carrying the config's placement
 * id; a successful result does nothing.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.AdRequest

/** 若 [sessionResult] 是失败，就在 composition 端上报 LoadFailed + 写一条 Debug 日志。 */
internal fun reportSessionLoadFailure(
    sessionResult: AdResult<FullscreenAdSession>,
    config: AdConfig,
    tracker: AdEventTracker,
    onSdkEvent: (AdEvent) -> Unit,
    request: AdRequest,
) {
    // The log line comes first, then the tracker gets the event before onSdkEvent, the same order
    // used for rejected loads and shows.
    if (sessionResult is AdResult.Failure) {
        val failed = AdEvent.LoadFailed(sessionResult.error, config.placementId)
        adFacadeBridgeLogger.d {
            "facade reward create failed, correlationId=${request.correlationId}, " +
                "error=${sessionResult.error.description}"
        }
        tracker.trackSdkEvent(failed)
        onSdkEvent(failed)
    }
}
