/*
 * Once the app is running, starts a background coroutine that waits for startup to go idle and
 * then runs two cleanups in order: it prunes missing caches, then prunes orphan files, getting
 * each use case from Koin. Each step catches its own failure, so the second still runs if the
 * first throws. Stopping cancels that coroutine.
 */
package com.yy.myuko.application.cache

import arrow.core.Either

import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.cache.usecase.PruneMissingCachesUseCase
import com.yy.myuko.shared.domain.cache.usecase.PruneOrphanFilesUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.error.InstanceCreationException
import org.koin.core.error.NoDefinitionFoundException

/**
 * 启动空闲后做一次缓存对账：清理缺失的缓存与孤儿文件。
 *
 * 这两步都是 best-effort，失败仅打日志。
 */
class CacheReconcileExtender : KoinLifecycleExtender {

    /**
     * Set by doRunning and cleared by doStopping.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        scope = CoroutineScope(SupervisorJob()).also { coroutineScope ->
            coroutineScope.launch {
                awaitStartupIdle("CacheReconcile", context.koin)
                Either.catch {
                    context.koin.get<PruneMissingCachesUseCase>()()
                }.onLeft { logFailure(it) }
                Either.catch {
                    context.koin.get<PruneOrphanFilesUseCase>()()
                }.onLeft { logFailure(it) }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Cancelling the scope's SupervisorJob also cancels the reconcile coroutine, even while it
        // is still waiting for startup to go idle.
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
    }

    private fun logFailure(
        throwable: Throwable,
    ) {
        // Koin lookup errors get a fixed reason. Any other error falls back to its message, then
        // its class name, then "unknown".
        val reason = when (throwable) {
            is NoDefinitionFoundException,
            is InstanceCreationException,
            -> "DI 依赖未就绪"
            else -> throwable.message ?: throwable::class.simpleName ?: "unknown"
        }
        log.w(
            throwable = throwable,
            message = { "CacheReconcile failed: $reason" },
        )
    }

    private companion object {
        val log = logger("VideoCachePlayback")
    }
}
