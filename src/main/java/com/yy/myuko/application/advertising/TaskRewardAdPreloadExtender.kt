/*
 * Preloads the task reward ad whenever the user becomes logged in, for as long as the Koin
 * lifecycle is running. doRunning creates a supervisor scope, resolves the auth repository and the
 * runner, and collects login state reduced to a boolean. doStopping cancels the scope's job, which
 * ends the collection and any preload launched into the scope. Lookup or collection failures are
 * logged, not rethrown.
 */
package com.yy.myuko.application.advertising

import arrow.core.Either
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import app.dispatch.createIoScope
import app.dispatch.getExceptionSimpleName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.error.InstanceCreationException
import org.koin.core.error.NoDefinitionFoundException

/**
 * 激励广告预热编排。
 *
 * 在 `doRunning` 时监听登录状态变化，并交给 [AdTaskRewardRunner] 预加载任务激励广告；
 * `doStopping` 时取消该 scope。失败只记录日志。
 */
class TaskRewardAdPreloadExtender : KoinLifecycleExtender {

    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val newScope = createIoScope(SupervisorJob())
        scope = newScope
        newScope.launch {
            Either.catch {
                // Both lookups sit inside Either.catch, so a missing definition ends this
                // coroutine with a log entry.
                val authRepository = context.koin.get<AuthRepository>()
                val taskRewardAdPreloader = context.koin.get<AdTaskRewardRunner>()
                // Reducing to a boolean before distinctUntilChanged means only entries into logged
                // in trigger preload; for example, true, true, false, true gives two preloads.
                authRepository.loginState
                    .map { it is LoginState.LoggedIn }
                    .distinctUntilChanged()
                    .collect { loggedIn ->
                        if (loggedIn) taskRewardAdPreloader.preload(newScope)
                    }
            }.onLeft { logFailure(it) }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Cancelling the job stops the collect loop, and clearing scope leaves nothing for a later
        // stop to cancel twice.
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
    }

    private fun logFailure(e: Throwable) {
        // Koin resolution errors get one fixed message; other errors fall back from message to
        // simple name to "unknown".
        val message = if (e is NoDefinitionFoundException || e is InstanceCreationException) {
            "DI 依赖未就绪"
        } else {
            e.message ?: getExceptionSimpleName(e) ?: "unknown"
        }
        log.w(e) { "TaskRewardAdPreload failed: $message" }
    }

    private companion object {
        val log = logger("TaskRewardAdPreload")
    }
}
