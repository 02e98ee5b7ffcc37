/*
 * Runs download cold-start recovery on an IO scope once Koin reaches running, and cancels that
 * scope when it stops. Failures are logged and never rethrown.
 */
package com.yy.myuko.application.download

import arrow.core.Either

import app.dispatch.createIoScope

import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 应用冷启动后，于 [KoinLifecycleExtender.doRunning] 执行下载恢复（[runDownloadColdRecovery]）。
 */
class DownloadRecoveryExtender : KoinLifecycleExtender {

    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // A new scope is created on each doRunning and stored so that doStopping can cancel it.
        val s = createIoScope(SupervisorJob())
        scope = s
        s.launch {
            // Either.catch turns an exception from the Koin lookup or the recovery into Left,
            // which is only logged. Failures in single steps go to the fourth lambda along with
            // the step name.
            Either.catch {
                val coordinator = context.koin.get<BatchDownloadCoordinator>()
                runDownloadColdRecovery(
                    { coordinator.recoverPendingDownloadItems() },
                    { context.cancelInScopesForExcluded() },
                    { coordinator.cancelTrackedRequestsIfFailed() },
                    { step: String, e: Throwable ->
                        logger.w(e) { "下载冷启动恢复 step=$step 失败，继续后续步骤" }
                    },
                )
            }.fold(
                ifLeft = { e ->
                    logger.w(e) { "下载冷启动恢复失败，将在后续用户操作时继续恢复" }
                },
                ifRight = { },
            )
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Cancelling the job stops any recovery still in flight; the null-safe calls make stopping
        // before running a no-op.
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
    }

    private companion object {
        val logger = com.yy.myuko.core.platform.logger("DownloadRecovery")
    }
}
