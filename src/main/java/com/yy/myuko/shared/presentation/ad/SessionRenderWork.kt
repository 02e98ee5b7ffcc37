/*
 * Chooses which use case entry renders the ad. A prepared session is tried first, through the
 * dynamic entry when a task code provider exists and otherwise with the request's fixed task code.
 * A null result from that step means the prepared path did not settle the call, so control falls
 * through to the full invoke. The full invoke gets the request's slot, flags, orientation and both
 * task code sources. Every path renders through the same bridge.
 */
package com.yy.myuko.shared.presentation.ad

import arrow.core.Either

import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase

import kotlinx.coroutines.CoroutineScope

/**
 * 在会话 context 中执行的 render 段:有预备会话时先走 prepared 入口(有 taskCode 提供者时走动态分支),
 * 无预备会话或其结果为 null 时回退到完整的 [AdSessionUseCase.invoke]。
 */
internal class SessionRenderWork(
    private val preparedSession: PreparedRewardSession?,
    private val asuc: AdSessionUseCase,
    private val event: AdRequest,
    private val orientation: AdOrientation?,
    private val taskCodeProvider: (() -> String)?,
    private val bridge: SdkRenderBridge,
) : suspend (CoroutineScope) -> Either<AdError, AdSuccess> {
    override suspend operator fun invoke(sessionScope: CoroutineScope): Either<AdError, AdSuccess> {
        val session = preparedSession
        if (session != null) {
            val either = if (taskCodeProvider != null) {
                asuc.invokePreparedDynamic(session, taskCodeProvider, PreparedDynamicRenderRequest(bridge))
            } else {
                asuc.invokePrepared(session, event.taskCode, PreparedRenderRequest(bridge))
            }
            // A Left error is returned as final here; only null leads to the fallback.
            if (either != null) {
                return either
            }
        }
        return asuc.invoke(
            event.slot,
            event.bypassStartupShortCircuit,
            orientation,
            event.taskCode,
            taskCodeProvider,
            RenderRequest(bridge),
        )
    }
}
