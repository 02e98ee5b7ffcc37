/*
 * Runs advertising setup while the Koin lifecycle is running. doRunning creates one supervisor
 * scope, stores it, and launches two independent coroutines: one runs the init use case, and the
 * other starts the optional VIP-exemption reset in that same scope. doStopping cancels the scope's
 * job, which also ends work the reset launched there. Failures are only logged.
 */
package com.yy.myuko.application.advertising

import arrow.core.Either
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.ad.AdSlotVipExemptionReset
import com.yy.myuko.shared.domain.ad.usecase.InitAdvertisingUseCase
import app.dispatch.createIoScope
import app.dispatch.getExceptionSimpleName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.error.InstanceCreationException
import org.koin.core.error.NoDefinitionFoundException

/**
 * 广告初始化生命周期扩展。
 *
 * 在 `doRunning` 时于独立的 [SupervisorJob] scope 中执行 [InitAdvertisingUseCase]，
 * 并启动可选的 [AdSlotVipExemptionReset]；`doStopping` 时取消该 scope。失败只记录日志。
 */
class AdvertisingInitExtender : KoinLifecycleExtender {

    /**
     * Set by doRunning and cleared by doStopping; it is null outside the running phase.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // SupervisorJob keeps a failure in one launched child from cancelling its sibling.
        val newScope = createIoScope(SupervisorJob())
        scope = newScope
        newScope.launch {
            Either.catch {
                context.koin.get<InitAdvertisingUseCase>()()
            }.onLeft { logFailure(it) }
        }
        // 可选依赖：未注册时跳过
        newScope.launch {
            Either.catch {
                // getOrNull yields null when no definition exists, so the reset is skipped;
                // passing newScope ties its work to the job cancelled on stopping.
                context.koin.getOrNull<AdSlotVipExemptionReset>()?.launchIn(newScope)
            }.onLeft { logFailure(it) }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
    }

    private fun logFailure(e: Throwable) {
        // Koin lookup and creation errors share one fixed message; other errors fall back from
        // message to simple name to "unknown".
        val message = if (e is NoDefinitionFoundException || e is InstanceCreationException) {
            "DI 依赖未就绪"
        } else {
            e.message ?: getExceptionSimpleName(e) ?: "unknown"
        }
        log.w(e) { "AdvertisingInit failed: $message" }
    }

    private companion object {
        val log = logger("AdvertisingInit")
    }
}
