/*
 * Loads a category's first screen by running a banner slot and a modules slot in parallel and
 * joining them within a timeout. When modules come back with a retryable reason, time out, or the
 * banner slot has been reset, it waits each backoff from the machine in turn and relaunches only
 * the slots whose job is null. This goes on until the overall budget runs out. The nested
 * functions share channelWaitMs, quotaProbed and lastCollected across rounds. At the end it
 * cancels leftover pending jobs and assembles whatever finished into a FirstScreenOutcome.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.banner.model.BannersResult
import com.yy.myuko.shared.domain.home.model.VideoModulesResult
import com.yy.myuko.shared.domain.home.usecase.GetCategoryContentUseCase
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine.FirstLoadPart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.min
import kotlin.time.TimeSource

/**
 * 首屏多路装载的编排体:[FirstLoadPart] 槽并行装载 + 多路汇合,未到齐时在总预算内按退避重试。
 */
internal class FirstLoadCoordinator(
    private val machine: CategoryContentStateMachine,
) {
    suspend fun load(scope: CoroutineScope): CategoryContentStateMachine.FirstScreenOutcome {
        val gccuc = machine.getCategoryContentUseCase
        val bannerPart = FirstLoadPart<BannersResult>("banner.list")
        val modulesPart = FirstLoadPart<Either<GenericError, VideoModulesResult>>("home.load")
        val allParts: List<FirstLoadPart<*>> = listOf(bannerPart, modulesPart)
        val started = TimeSource.Monotonic.markNow()
        var channelWaitMs = 0L
        var quotaProbed = false

        /**
         * 把 [modulesPart] 的结果收进 outcome 槽:并决定是否需整批重试。
         * - 返回 null = 无需重试(Left 非重试原因,或 Right 且 banner 槽仍在);
         * - 返回 reason = 需重试(重试原因 / 没有 modules 结果 / banner 槽已被清空)。
         * - [clearPendingLateJobs] 为 true(本轮等待超时)时,先重置所有仍 pending 的槽。
         */
        var lastCollected: Either<GenericError, VideoModulesResult>? = null
        fun collectModules(clearPendingLateJobs: Boolean): String? {
            if (clearPendingLateJobs) allParts.filter { it.pending }.forEach { it.reset() }
            val mJob = modulesPart.job
            if (mJob == null) {
                lastCollected = null
                return "timeout"
            }
            // getCompleted expects a finished job: after a round that did not time out,
            // awaitRoundDone has already awaited it, and after a timeout the pending slots were
            // reset just above.
            val completed = mJob.getCompleted()
            machine.firstLoadRetryReason(completed)?.let { reason ->
                lastCollected = completed
                // Clearing the job makes launchMissing start modules again next round, while
                // lastCollected keeps this result as the final fallback if the budget ends first.
                modulesPart.job = null
                return reason
            }
            // modules 已成功但 banner 槽已被重置时,仍按 timeout 重试。
            if (completed.isRight() && bannerPart.job == null) return "timeout"
            return null
        }

        /**
         * 等当前一轮多路结果收齐(到齐即返回 false),超时则返回 true。
         * 超时时,对已收到响应但仍在解析的槽再追加最多 `responseParseGraceMillis` 的宽限等待。
         */
        suspend fun collectFirstLoadRound(
            parts: List<FirstLoadPart<*>>,
            modulesPart: FirstLoadPart<Either<GenericError, VideoModulesResult>>,
            bannerPart: FirstLoadPart<BannersResult>,
            maxAwaitMs: Long,
            recordChannelWait: Boolean,
            machine: CategoryContentStateMachine,
        ): Boolean {
            // 通道尚未就绪时先等一段(上限 channelWaitCapMillis),等待时长计入总预算。
            if (recordChannelWait && machine.channelWaitCapMillis > 0L && machine.isAwaitingChannel()) {
                coroutineScope {
                    val waitStart = TimeSource.Monotonic.markNow()
                    withTimeoutOrNull(machine.channelWaitCapMillis) { awaitRoundDone(modulesPart, bannerPart) }
                    // The time spent waiting for the channel goes into channelWaitMs, which later
                    // raises the overall budget, so this wait does not eat into retry time.
                    channelWaitMs += waitStart.elapsedNow().inWholeMilliseconds
                    // This is set even when the wait hit its cap, so later rounds pass
                    // recordChannelWait = false and never wait on the channel again.
                    quotaProbed = true
                }
            }

            // A non-null result means awaitRoundDone finished within maxAwaitMs, so the round
            // counts as not timed out.
            val waitedByPart = withTimeoutOrNull(maxAwaitMs) { awaitRoundDone(modulesPart, bannerPart) } != null
            if (waitedByPart) return false

            // 本轮超时:已收到响应体但仍 pending 的槽正在解析,给它们一段宽限时间。
            val stillParsing = parts
                .filter { it.pending && it.arrived.isCompleted }
                .mapNotNull { it.job }
            // No slot has a response in hand, so there is nothing to give grace to.
            if (stillParsing.isEmpty()) return true

            val graceStart = TimeSource.Monotonic.markNow()
            withTimeoutOrNull(machine.responseParseGraceMillis) { stillParsing.joinAll() }
            val elapsed = graceStart.elapsedNow().inWholeMilliseconds
            // The round still reports a timeout even if every parse finished during the grace
            // period, so collectModules resets the slots that are still pending.
            machine.onResponseParseGrace(elapsed, stillParsing.all { it.isCompleted })
            return true
        }

        launchMissing(scope, gccuc, bannerPart, modulesPart)

        // The first round uses the full contentLoadTimeoutMillis and is the one allowed to wait
        // for the channel.
        var retryReason: String? = collectModules(
            clearPendingLateJobs = collectFirstLoadRound(allParts, modulesPart, bannerPart, maxAwaitMs = machine.contentLoadTimeoutMillis, recordChannelWait = true, machine),
        )

        val retryBackoffs = machine.firstLoadRetryBackoffMillis()
        // For example, backoffs [500, 1000] with a 3000 ms timeout give 1500 + 6000 = 7500 ms.
        val overallLimitMs = retryBackoffs.sum() + machine.contentLoadTimeoutMillis * 2
        for ((index, backoff) in retryBackoffs.withIndex()) {
            val reason = retryReason ?: break
            // 即将发起重试前,做一次总预算检查:剩余预算扣掉本次退避后不足一个最短尝试窗口即止。
            // overall 在本次 load 第一趟就定死,只追加等待通道所花的时间。
            val next = started.elapsedNow().inWholeMilliseconds
            // For example, a 7500 limit with no channel wait, 5000 ms elapsed and a 1000 ms
            // backoff leaves 1500; with a 2000 ms minimum attempt the loop stops.
            val budgetLeft = overallLimitMs + channelWaitMs - next - backoff
            // The floor of 1 ms means a zero or negative setting still stops the loop once
            // budgetLeft reaches 0 or below.
            val minWindowMs = machine.firstLoadMinAttemptMillis.coerceAtLeast(1L)
            if (budgetLeft < minWindowMs) {
                // 预算不足:modules 尚未成功时上报预算耗尽。
                val modulesOk = modulesPart.job?.takeIf { it.isCompleted }?.getCompleted()?.isRight() == true
                // Running out of budget is reported only when modules have not succeeded; a
                // missing banner alone just ends the retries silently.
                if (!modulesOk) {
                    machine.onFirstLoadRetryBudgetExhausted(started.elapsedNow().inWholeMilliseconds, overallLimitMs + channelWaitMs)
                }
                break
            }

            machine.onFirstLoadRetry(index + 1, backoff, reason)
            machine.onFirstLoadPartsRetry(
                index + 1,
                describeParts(allParts) { it.inHand },
                describeParts(allParts) { it.job == null },
            )
            delay(backoff)
            // Slots that completed in earlier rounds keep their jobs, so only cleared or reset
            // slots are loaded again.
            launchMissing(scope, gccuc, bannerPart, modulesPart)
            // The round wait is capped by the remaining budget, for example 1500 ms instead of a
            // 3000 ms timeout.
            val waitMillis = min(machine.contentLoadTimeoutMillis, budgetLeft)
            val timedOut = collectFirstLoadRound(
                allParts,
                modulesPart,
                bannerPart,
                maxAwaitMs = waitMillis,
                recordChannelWait = !quotaProbed,
                machine,
            )
            // A timed-out round resets the pending slots, and the next iteration relaunches them.
            retryReason = collectModules(clearPendingLateJobs = timedOut)
        }

        // takeIf guards getCompleted, so a job that is still running yields null instead.
        val bannersResult = bannerPart.job?.takeIf { it.isCompleted }?.getCompleted()
        val modulesResult = modulesPart.job?.takeIf { it.isCompleted }?.getCompleted()
        for (part in allParts) {
            // This cancels jobs that are still pending so nothing keeps loading after the outcome
            // is returned.
            if (part.pending) part.job?.cancel()
        }

        // The completed modules result is preferred. lastCollected covers the case where a
        // retryable failure cleared the job. A Right is assembled with an empty banner list when
        // banners are missing.
        val contentResult = (modulesResult ?: lastCollected)?.let { bothLoaded ->
            when (bothLoaded) {
                is Either.Right -> Either.Right(
                    gccuc.assemble(machine.categoryId, bannersResult ?: BannersResult(emptyList()), bothLoaded.value),
                )
                is Either.Left -> bothLoaded
            }
        }
        return CategoryContentStateMachine.FirstScreenOutcome(
            contentResult = contentResult,
            // banner 未取到且 modules 成功。
            bannersFailedButModulesOk = bannersResult == null && modulesResult?.isRight() == true,
        )
    }

    private suspend fun awaitRoundDone(
        modulesPart: FirstLoadPart<Either<GenericError, VideoModulesResult>>,
        bannerPart: FirstLoadPart<BannersResult>,
    ) {
        // With no modules job there is nothing to wait for, so the round ends at once.
        val mJob = modulesPart.job ?: return
        val mResult = mJob.await()
        if (mResult.isRight()) {
            // home.load 成功时再等 banner.list 到齐;失败时不必等 banner。
            bannerPart.job?.join()
        }
    }

    /** 为尚未启动的槽各自起装载协程。 */
    private fun launchMissing(
        scope: CoroutineScope,
        gccuc: GetCategoryContentUseCase,
        bannerPart: FirstLoadPart<BannersResult>,
        modulesPart: FirstLoadPart<Either<GenericError, VideoModulesResult>>,
    ) {
        // Only a null job is started, so a banner that is already loaded or still loading is not
        // requested twice.
        if (bannerPart.job == null) {
            bannerPart.start(scope, gccuc.parallelContext, machine.onFirstLoadResponseArrived) { loadBannerPart(gccuc, machine) }
        }
        if (modulesPart.job == null) {
            modulesPart.start(scope, gccuc.parallelContext, machine.onFirstLoadResponseArrived) { loadModulesPart(gccuc, machine) }
        }
    }

    /** 给 retry log 用:列出符合 [predicate] 的槽,例如 `home.load,banner.list` / `none`。 */
    private fun describeParts(
        parts: List<FirstLoadPart<*>>,
        predicate: (FirstLoadPart<*>) -> Boolean,
    ): String = parts.filter(predicate).joinToString(",") { it.name }.ifEmpty { "none" }
}
