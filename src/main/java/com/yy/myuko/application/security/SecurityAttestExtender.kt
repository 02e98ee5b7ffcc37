/*
 * Runs the security attestation coordinator once after startup idle, and picks a launch path from
 * what the root Koin scope provides. If it provides both a LifecycleOwner and the qualified
 * reporter scope, the work goes through launchReliableOnForeground with failures sent to
 * logFailure. Otherwise it runs in an IO scope that this class creates and owns. The job field
 * holds the handle for the first path and ownedScope for the second; doStopping cancels whichever
 * one is set.
 */
package com.yy.myuko.application.security

import androidx.lifecycle.LifecycleOwner
import app.dispatch.createIoScope
import app.dispatch.getExceptionSimpleName
import arrow.core.Either
import com.yy.myuko.application.common.anticrackReportScopeQualifier
import com.yy.myuko.application.common.launchReliableOnForeground
import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.security.integrity.SecurityAttestCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.error.InstanceCreationException
import org.koin.core.error.NoDefinitionFoundException

/**
 * 启动集成：启动空闲后运行一次 [SecurityAttestCoordinator]。
 *
 * 有 [LifecycleOwner] 与 [anticrackReportScopeQualifier] 对应的 scope 时经 [launchReliableOnForeground] 执行，
 * 否则退回自有 scope 执行一次。
 *
 * fail-open：非致命异常只记告警，不阻启动。
 */
class SecurityAttestExtender : KoinLifecycleExtender {

    private var job: Job? = null
    /**
     * This scope is created here rather than taken from Koin, so stopping cancels the whole scope
     * and not only one job.
     */
    private var ownedScope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // getOrNull is used instead of get, so a missing binding selects the fallback path instead
        // of throwing.
        val lifecycleOwner = context.koin.scopeRegistry.rootScope.getOrNull<LifecycleOwner>()
        val reporterScope = context.koin.scopeRegistry.rootScope
            .getOrNull<CoroutineScope>(anticrackReportScopeQualifier)
        if (lifecycleOwner != null && reporterScope != null) {
            // On stop, only the returned job is cancelled; reporterScope comes from Koin and is
            // never cancelled here.
            job = reporterScope.launchReliableOnForeground(
                lifecycleOwner,
                onFailure = { logFailure(it) },
            ) {
                awaitStartupIdle("SecurityAttest", context.koin)
                context.koin.scopeRegistry.rootScope.get<SecurityAttestCoordinator>().runOnce()
                true
            }
        } else {
            // 前台上报所需依赖缺失：在自有 scope 中执行
            val s = createIoScope(SupervisorJob()).also { ownedScope = it }
            s.launch {
                awaitStartupIdle("SecurityAttest", context.koin)
                // Either.catch plays the role of onFailure on this path, so both paths log through
                // logFailure.
                Either.catch {
                    context.koin.scopeRegistry.rootScope.get<SecurityAttestCoordinator>().runOnce()
                }.onLeft { logFailure(it) }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        job?.cancel()
        job = null
        // Each handle is null unless its own path ran, and both are cleared so that a later
        // doRunning starts fresh.
        ownedScope?.coroutineContext?.get(Job)?.cancel()
        ownedScope = null
    }

    private fun logFailure(e: Throwable) {
        val detail = when (e) {
            is NoDefinitionFoundException, is InstanceCreationException -> "DI 依赖未就绪"
            else -> e.message ?: e.getExceptionSimpleName() ?: "unknown"
        }
        log.w(e) { "SecurityAttest 上报失败(fail-open): $detail" }
    }

    private companion object {
        val log = logger("SecAttest")
    }
}
