/*
 * Retries uploading pending play-history cloud syncs once the app starts running under Koin.
 * doRunning creates one supervisor scope and launches three coroutines that each wait for startup
 * idle first: a single boot retry, a watcher that retries on login, and a subscription to
 * network-recovery and foreground triggers. Every retry outcome goes through logOutcome and then
 * logResult, which only log it. doStopping cancels the shared scope's job, so it only stops work
 * after doRunning has set that scope.
 */
package com.yy.myuko.application.playhistory

import androidx.lifecycle.LifecycleOwner
import arrow.core.Either
import com.yy.myuko.application.common.foregroundFlow
import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PendingCloudSyncResult
import com.yy.myuko.shared.domain.playhistory.usecase.PlayHistoryPendingSyncTriggers
import com.yy.myuko.shared.domain.playhistory.usecase.RetryPendingPlayHistorySyncUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** 登录或完成 Koin 启动后自动执行 [RetryPendingPlayHistorySyncUseCase]。 */
class PlayHistoryCloudSyncExtender : KoinLifecycleExtender {

    /**
     * Set by doRunning and cleared by doStopping; null means this extender owns no running
     * coroutines.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // SupervisorJob keeps a failure in one launched coroutine from cancelling the other two.
        val appScope = CoroutineScope(SupervisorJob()).also { runtimeScope ->
            scope = runtimeScope
        }
        appScope.launch {
            awaitStartupIdle("PlayHistoryCloudSync", context.koin)
            retryOnce(context)
        }
        appScope.launch {
            awaitStartupIdle("PlayHistoryCloudSync.login", context.koin)
            // Each emitted LoggedIn state triggers another retry, so each login retries again.
            context.koin.get<AuthRepository>()
                .loginState
                .collect { state ->
                    if (state is LoginState.LoggedIn) retryOnce(context, reason = "Login")
                }
        }
        appScope.launch {
            awaitStartupIdle("PlayHistoryCloudSync.triggers", context.koin)
            retryOnRecoveryAndForeground(context)
        }
    }

    override fun doStopping(context: KoinBootContext) {
        val jobKey = Job.Key
        // Cancelling the scope's job cancels all three launched coroutines, including the login
        // collection, which does not end on its own.
        scope?.coroutineContext?.get(jobKey)?.cancel()
        scope = null
    }

    private suspend fun retryOnce(context: KoinBootContext, reason: String = "Boot") {
        // Either.catch turns an exception from resolving or running the use case into Left, so it
        // is logged instead of escaping the coroutine.
        val result = Either.catch { context.koin.get<RetryPendingPlayHistorySyncUseCase>().invoke() }
        logOutcome(result, reason = reason)
    }

    private suspend fun retryOnRecoveryAndForeground(context: KoinBootContext) {
        // 网络恢复与回到前台时触发待同步补传
        Either.catch {
            // getOrNull passes null when no network monitor or LifecycleOwner is registered,
            // instead of failing the whole subscription.
            PlayHistoryPendingSyncTriggers(context.koin.get<RetryPendingPlayHistorySyncUseCase>())
                .run(
                    context.koin.getOrNull<DownloadNetworkMonitor>(),
                    context.koin.getOrNull<LifecycleOwner>()?.foregroundFlow(),
                    { trigger, outcome ->
                        logOutcome(outcome, trigger.name)
                    },
                )
        }.onLeft { throwable ->
            logger.w(throwable) { "播放历史补传触发订阅异常" }
        }
    }

    private fun logOutcome(
        result: Either<Throwable, Either<PlayHistoryError, PendingCloudSyncResult>>,
        reason: String,
    ) {
        result.onLeft { throwable ->
            logger.w(throwable) { "播放历史待同步补传异常 reason=$reason" }
        }
        // An outer Left is a thrown exception and is already logged above; an inner Left is a
        // domain error, and an inner Right is the summary.
        result.getOrNull()?.fold(
            ifLeft = { error ->
                logger.w { "播放历史待同步补传失败 reason=$reason: ${error.message}" }
            },
            ifRight = { summary ->
                logResult(summary, reason)
            },
        )
    }

    private fun logResult(
        result: PendingCloudSyncResult,
        reason: String,
    ) {
        // Skips logging when all three counts are zero, so a run with only superseded entries,
        // e.g. sent=0 failed=0 superseded=3 remaining=0, also logs nothing.
        if (result.sent == 0 && result.failed == 0 && result.remaining == 0) return
        logger.i {
            "播放历史待同步补传 reason=$reason sent=${result.sent} " +
                "failed=${result.failed} superseded=${result.superseded} remaining=${result.remaining}"
        }
    }

    private companion object {
        private val logger = logger("PlayHistoryCloudSync")
    }
}
