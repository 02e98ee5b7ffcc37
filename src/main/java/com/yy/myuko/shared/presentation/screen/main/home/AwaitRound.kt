/*
 * Waits for one round of first-screen chunks, capped by the machine's channelWaitCapMillis, then
 * books the time spent. run starts awaitRoundDone over the modules and banner parts and
 * machine.awaitSettled as two children of the given scope, races them, cancels both, adds the
 * elapsed milliseconds to the shared channelWaitedMs, sets channelWaitUsed and passes the duration
 * to machine.onTimeoutDeferred.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.banner.model.BannersResult
import com.yy.myuko.shared.domain.home.model.VideoModulesResult
import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 单轮等待：在 channelWaitCapMillis 上限内等待本轮首屏分块，结束后累计并上报等待耗时。
 */
internal class AwaitRound(
    private val machine: CategoryContentStateMachine,
    private val channelWaitedMs: Ref.LongRef,
    private val channelWaitUsed: Ref.BooleanRef,
    private val modules: CategoryContentStateMachine.FirstLoadPart<Either<GenericError, VideoModulesResult>>,
    private val banner: CategoryContentStateMachine.FirstLoadPart<BannersResult>,
) {
    suspend fun run(scope: CoroutineScope) {
        val roundDeferred = scope.async { awaitRoundDone(modules, banner) }
        val channelTailJob = scope.launch { machine.awaitSettled() }
        val waitStart = TimeSource.Monotonic.markNow()
        // 本轮完成或 channelTailJob 结束，先到者结束等待。
        withTimeoutOrNull(machine.channelWaitCapMillis) {
            select<Unit> {
                roundDeferred.onAwait { }
                channelTailJob.onJoin { }
            }
        }
        // Both are cancelled whichever way the wait ended, so neither outlives run in the caller's
        // scope.
        channelTailJob.cancel()
        roundDeferred.cancel()
        val roundMs = waitStart.elapsedNow().inWholeMilliseconds
        // Accumulates across rounds: waits of 120 and 80 ms leave 200 in the shared counter.
        channelWaitedMs.element += roundMs
        channelWaitUsed.element = true
        machine.onTimeoutDeferred(roundMs)
    }
}
