/*
 * Asks the device attestation service for a risk attestation token once startup goes idle and
 * hands the answer to onAttestationToken / onAttestationFailure, which log it. The service is a
 * RiskAttestationTokenSource bound in Koin; without one nothing is requested.
 */
package com.yy.myuko.application.risk

import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** A device attestation service: a token, or the failure that kept it from giving one. */
fun interface RiskAttestationTokenSource {
    suspend fun requestToken(): Result<String>
}

class RiskAttestationExtender : KoinLifecycleExtender {

    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val source = context.koin.scopeRegistry.rootScope.getOrNull<RiskAttestationTokenSource>()
        if (source == null) {
            log.d { "no attestation source bound, skipped" }
            return
        }
        val s = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope = it }
        s.launch {
            awaitStartupIdle("RiskAttestation", context.koin)
            try {
                source.requestToken().fold(::onAttestationToken, ::onAttestationFailure)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                onAttestationFailure(e)
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        scope?.cancel()
        scope = null
    }

    companion object {
        private val log = logger("RiskAttestation")

        @JvmStatic
        fun onAttestationToken(token: String) {
            log.i { "attestation token received length=${token.length}" }
        }

        @JvmStatic
        fun onAttestationFailure(error: Throwable) {
            log.w(error) { "attestation failed(fail-open): ${error.message}" }
        }
    }
}
