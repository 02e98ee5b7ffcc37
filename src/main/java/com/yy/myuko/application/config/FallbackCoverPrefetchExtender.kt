/*
 * Prefetches the fallback cover image in the background once the Koin lifecycle reaches running,
 * and cancels that work when it stops. doRunning stores its scope in the field so doStopping can
 * cancel the job and clear it. The launched coroutine resolves the repository, reads the fallback
 * cover URL and passes it to the prefetcher. Any failure is logged as a warning.
 */
package com.yy.myuko.application.config

import arrow.core.Either
import co.touchlab.kermit.Logger
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.shared.data.config.FallbackCoverPrefetcher
import com.yy.myuko.shared.domain.config.AppUiConfigRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FallbackCoverPrefetchExtender : KoinLifecycleExtender {
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val scopeLocal = CoroutineScope(SupervisorJob()).also { scope = it }
        scopeLocal.launch {
            Either.catch {
                // Dependencies are resolved inside Either.catch, so a missing binding is logged as
                // a warning instead of escaping the coroutine.
                val configRepository: AppUiConfigRepository = context.koin.get()
                val coverUrl = configRepository.resolveFallbackCoverImageUrl()
                val prefetcher: FallbackCoverPrefetcher = context.koin.get()
                prefetcher.prefetchIfChanged(coverUrl)
            }.onLeft { throwable ->
                logger.w(throwable) { "FallbackCoverPrefetch failed: ${throwable.message}" }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Cancelling the scope's root job stops any prefetch still in flight, and the safe calls
        // make this a no-op if doRunning never ran.
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
    }

    private companion object {
        private val logger: Logger = com.yy.myuko.core.platform.logger("FallbackCoverPrefetch")
    }
}
