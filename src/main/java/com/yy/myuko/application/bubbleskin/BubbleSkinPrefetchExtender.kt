/*
 * Prefetches the bubble skin catalog once the Koin boot reaches running, and cancels that work on
 * stopping. doRunning picks a path. If the root scope holds a LifecycleOwner and the anticrack
 * report CoroutineScope, the work goes through launchReliableOnForeground and is kept in job.
 * Otherwise it runs in a private SupervisorJob scope kept in ownedScope. Both paths call
 * prefetchOnce, which waits for startup idle and then runs the use case under network-aware
 * recovery. Thrown failures go to logFailure, and doStopping cancels whichever handle was set.
 */
package com.yy.myuko.application.bubbleskin

import androidx.lifecycle.LifecycleOwner

import arrow.core.Either

import co.touchlab.kermit.Logger

import com.yy.myuko.application.common.anticrackReportScopeQualifier
import com.yy.myuko.application.common.launchReliableOnForeground
import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.bubbleskin.error.BubbleSkinError
import com.yy.myuko.shared.domain.bubbleskin.usecase.GetBubbleSkinCatalogUseCase
import com.yy.myuko.shared.domain.bubbleskin.usecase.prefetchBubbleSkinCatalogWithRecovery
import com.yy.myuko.shared.domain.common.STARTUP_PREFETCH_RETRY_BACKOFF_MS
import com.yy.myuko.shared.domain.common.isChannelDisconnected
import com.yy.myuko.shared.domain.common.retryWhileChannelDisconnected
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOf

import org.koin.core.error.InstanceCreationException
import org.koin.core.error.NoDefinitionFoundException

/**
 * 启动后预取气泡皮肤目录：
 *  - 有 [LifecycleOwner] 与 anticrack 报告 scope 时，经 [launchReliableOnForeground] 在前台执行；
 *  - 否则使用自管 [SupervisorJob] scope 执行一次，失败由 [logFailure] 记录。
 */
internal class BubbleSkinPrefetchExtender : KoinLifecycleExtender {

    /**
     * Set only on the foreground path. doStopping cancels it and clears it.
     */
    private var job: Job? = null

    private var ownedScope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val lifecycleOwner = context.koin.scopeRegistry.rootScope.getOrNull<LifecycleOwner>()
        val reportScope = context.koin.scopeRegistry.rootScope.getOrNull<CoroutineScope>(anticrackReportScopeQualifier)
        if (lifecycleOwner != null && reportScope != null) {
            job = reportScope.launchReliableOnForeground(
                lifecycleOwner,
                onFailure = ::logFailure,
            ) {
                prefetchOnce(context)
            }
            return
        }
        // 缺少前台依赖时走自管 scope，须先存进 [ownedScope] 以便 doStopping 取消
        val coldScope = CoroutineScope(SupervisorJob())
        ownedScope = coldScope
        coldScope.launch {
            // Either.catch turns exceptions thrown by prefetchOnce, such as a failed Koin get,
            // into logFailure calls. The Boolean result is ignored on this path.
            Either.catch { prefetchOnce(context) }.onLeft { logFailure(it) }
        }
    }

    /**
     * 等待启动空闲后拉取一次目录（含通道断开重试）。
     * 返回 false 表示最后一次失败为通道断开，调用方可据此再次触发。
     */
    private suspend fun prefetchOnce(context: KoinBootContext): Boolean {
        awaitStartupIdle("BubbleSkinPrefetch", context.koin)
        val useCase = context.koin.scopeRegistry.rootScope.get<GetBubbleSkinCatalogUseCase>()
        // Without a DownloadNetworkMonitor, flowOf(true) makes the recovery treat the device as
        // always online.
        val online = context.koin.scopeRegistry.rootScope.getOrNull<DownloadNetworkMonitor>()?.isOnline ?: flowOf(true)
        // 快速重试退避只用于第一轮，之后的轮次不再做通道断开重试
        var quickRetryBackoffMs = STARTUP_PREFETCH_RETRY_BACKOFF_MS
        var lastFailure: BubbleSkinError? = null
        val succeeded = prefetchBubbleSkinCatalogWithRecovery(online) {
            val backoffMs = quickRetryBackoffMs
            // The list is swapped out before the call, so only the first invocation of this block
            // gets the backoff list. Every later round passes an empty one.
            quickRetryBackoffMs = emptyList()
            val result = retryWhileChannelDisconnected(
                ::isTransportDisconnected,
                backoffMs,
                { attempt, delayMs, error ->
                    logger.w {
                        "BubbleSkinPrefetch 通道断开,${delayMs}ms 后第 $attempt/${backoffMs.size} 次重试: ${error.message}"
                    }
                },
            ) {
                useCase()
            }
            result.onLeft { logger.w { "BubbleSkinPrefetch business error: ${it.message}" } }
            // This is overwritten every round, so it holds only the last round's error. A
            // successful round resets it to null.
            lastFailure = result.leftOrNull()
            // PersistenceFailed 视为本轮完成，不再重试
            result.isRight() || result.leftOrNull() is BubbleSkinError.PersistenceFailed
        }
        val failure = lastFailure
        // Returns false only when recovery did not succeed and the last round failed with a
        // Generic channel-disconnect error. A failure with lastFailure still null, because the
        // block never ran, returns true.
        return !(!succeeded && failure != null && isTransportDisconnected(failure))
    }

    private fun logFailure(e: Throwable) {
        // Koin resolution errors get a fixed DI-not-ready tag. Other errors use their message,
        // then the class name, then "unknown".
        val tag = if (e is NoDefinitionFoundException || e is InstanceCreationException) {
            "DI 依赖未就绪"
        } else {
            e.message ?: e::class.simpleName ?: "unknown"
        }
        logger.w(e) { "BubbleSkinPrefetch failed: $tag" }
    }

    override fun doStopping(context: KoinBootContext) {
        // 取消前台任务与自管 scope
        job?.cancel()
        job = null
        // The private scope keeps no Job field, so its SupervisorJob is read from the context.
        // Cancelling it cancels the launched prefetch.
        ownedScope?.coroutineContext?.get(Job)?.cancel()
        ownedScope = null
    }

    companion object {
        internal val logger: Logger = logger("BubbleSkinPrefetch")

        /** 通用错误且为通道断开时视为传输层断开。 */
        private fun isTransportDisconnected(error: BubbleSkinError): Boolean =
            error is BubbleSkinError.Generic && isChannelDisconnected(error.error)
    }

}
