/*
 * Destroys the session first, then logs its request's correlationId, so the log line follows a
 * finished destroy.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.shared.domain.ad.AdRequest

/** 销毁 [session] 并在 Debug 日志标明是哪个 request 的。 */
internal suspend fun destroySessionAndLog(
    session: FullscreenAdSession,
    event: AdRequest,
) {
    session.destroy()
    adFacadeBridgeLogger.d { "facade reward destroyed, correlationId=${event.correlationId}" }
}
