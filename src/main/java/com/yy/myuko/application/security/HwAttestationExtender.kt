/*
 * Runs the hardware attestation coordinator once per boot: doRunning starts one coroutine that
 * waits for startup idle and then calls runOnce, and doStopping cancels it. The scope field is the
 * only state shared between these two calls.
 */
package com.yy.myuko.application.security

import app.dispatch.createIoScope
import app.dispatch.getExceptionSimpleName
import arrow.core.Either
import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.security.attestation.HwAttestationCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.error.InstanceCreationException
import org.koin.core.error.NoDefinitionFoundException

/**
 * 启动集成：启动空闲后运行一次 [HwAttestationCoordinator]。
 *
 * fail-open：协调器的非致命异常经 nonFatalOrThrow 过滤后只记告警，不阻启动。
 */
class HwAttestationExtender : KoinLifecycleExtender {

    /**
     * Set by doRunning and cleared by doStopping; while it is null, stopping does nothing.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val s = createIoScope(SupervisorJob()).also { scope = it }
        s.launch {
            // Cancelling the scope during this wait means the coordinator is never resolved or
            // run.
            awaitStartupIdle("HwAttestation", context.koin)
            Either.catch {
                // The coordinator is resolved inside the catch, so a missing or failing Koin
                // definition is logged rather than thrown.
                context.koin.scopeRegistry.rootScope.get<HwAttestationCoordinator>().runOnce()
            }.onLeft { logFailure(it) }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
    }

    private fun logFailure(e: Throwable) {
        // Koin resolution errors get a fixed label; other errors use the message, then the simple
        // class name, then "unknown".
        val detail = when (e) {
            is NoDefinitionFoundException, is InstanceCreationException -> "DI 依赖未就绪"
            else -> e.message ?: e.getExceptionSimpleName() ?: "unknown"
        }
        log.w(e) { "HwAttestation 上报失败(fail-open): $detail" }
    }

    private companion object {
        val log = logger("HwAttest")
    }
}
