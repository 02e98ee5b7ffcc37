package com.yy.myuko.shared.presentation.ad

import arrow.core.Either
import com.yy.myuko.feature.ad.facade.AdError as FacadeAdError
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase

/**
 * One request's session, rendered through [bridge]: a prepared reward session is used while it is
 * valid (its dynamic form when the task code is read at claim time), else the full session runs.
 */
internal suspend operator fun AdSessionUseCase.invoke(
    event: AdRequest,
    orientation: AdOrientation,
    preparedRewardSession: PreparedRewardSession?,
    taskCode: String?,
    bridge: SdkRenderBridge,
    taskCodeProvider: (() -> String)? = null,
): Either<AdError, AdSuccess>? {
    val code = taskCode ?: event.taskCode
    if (preparedRewardSession != null) {
        val prepared = if (taskCodeProvider != null) {
            invokePreparedDynamic(preparedRewardSession, taskCodeProvider, PreparedDynamicRenderRequest(bridge))
        } else {
            invokePrepared(preparedRewardSession, code, PreparedRenderRequest(bridge))
        }
        if (prepared != null) return prepared
    }
    return invoke(event.slot, event.bypassStartupShortCircuit, orientation, code, taskCodeProvider, RenderRequest(bridge))
}

/** The SDK error code of [error] (see [sdkCode]). */
internal fun sdkCode(error: FacadeAdError): String? = error.sdkCode()

/** Reports a failed reward creation as the load failure it is; a created session reports through its events. */
internal fun AdEventTracker.trackResult(result: AdResult<*>) {
    if (result is AdResult.Failure) {
        trackSdkEvent(AdEvent.LoadFailed(result.error, null))
    }
}

/** Closing a full-screen session on dispose destroys it (see [destroySessionAndLog]). */
internal suspend fun closeFullscreenSession(session: com.yy.myuko.feature.ad.facade.FullscreenAdSession, event: AdRequest) =
    destroySessionAndLog(session, event)

/** An on-screen ad waits until its credential expires, or [fallbackMaxWaitMs] from now without one. */
internal fun resolveAdOnScreenWaitDeadlineEpochMs(
    credentialExpiresAtEpochMs: Long,
    nowEpochMs: Long,
    fallbackMaxWaitMs: Long,
): Long = if (credentialExpiresAtEpochMs > 0L) credentialExpiresAtEpochMs else nowEpochMs + fallbackMaxWaitMs
