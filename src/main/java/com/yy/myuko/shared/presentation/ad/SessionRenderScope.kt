/*
 * Runs the session render step under a fixed coroutine context and returns its error-or-success
 * result. It holds the same inputs that SessionRenderWork needs. On each call it switches to
 * sessionContext with withContext and runs the work there, so the use case and bridge calls happen
 * in that context while the caller suspends until they finish.
 */
package com.yy.myuko.shared.presentation.ad

import arrow.core.Either

import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.withContext

/**
 * 在 [sessionContext] 中执行 [SessionRenderWork]。
 */
internal class SessionRenderScope(
    private val sessionContext: CoroutineContext,
    private val preparedSession: PreparedRewardSession?,
    private val asuc: AdSessionUseCase,
    private val event: AdRequest,
    private val orientation: AdOrientation?,
    private val taskCodeProvider: (() -> String)?,
    private val bridge: SdkRenderBridge,
) : suspend () -> Either<AdError, AdSuccess> {
    override suspend operator fun invoke(): Either<AdError, AdSuccess> =
        withContext(sessionContext) {
            // A new work object is built on every call. Repeated invocations therefore share only
            // the captured fields.
            SessionRenderWork(preparedSession, asuc, event, orientation, taskCodeProvider, bridge).invoke(this)
        }
}
