/*
 * Runs the legacy token exchange in a background coroutine each time the Koin lifecycle reaches
 * running, and cancels it on stopping; both hooks share the scope field.
 */
package com.yy.myuko.application.auth

import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.auth.usecase.ExchangeLegacyTokenUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LegacyAuthExchangeExtender : KoinLifecycleExtender{

    private companion object {
        val Logger = logger("LegacyAuthExchange")
    }

    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // Cancels any exchange left from an earlier running call, so only one scope is live.
        scope?.coroutineContext?.get(Job.Key)?.cancel()
        val koin = context.koin
        // SupervisorJob keeps a failing child from cancelling the scope.
        val nextScope = CoroutineScope(SupervisorJob())
        scope = nextScope
        nextScope.launch {
            // A resolution failure is logged and ends the coroutine quietly instead of throwing.
            val useCase = runCatching {
                koin.scopeRegistry.rootScope.get<ExchangeLegacyTokenUseCase>()
            }.onFailure { error ->
                Logger.e(error) {
                    "Legacy token exchange skipped: use case unavailable (Koin graph misconfigured?)"
                }
            }.getOrNull() ?: return@launch
            val success = useCase().isRight()
            if (!success) {
                Logger.w { "Legacy token exchange failed" }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Clearing the field lets a later running call start afresh.
        scope?.coroutineContext?.get(Job.Key)?.cancel()
        scope = null
    }
}
