/*
 * Runs two background prefetches once the app is running, each on its own coroutine that waits 3
 * seconds and then looks up what it needs from the Koin root scope. One loads the welfare task
 * list unless the local cache is still fresh for the current owner key. The other loads the
 * sign-in reward preview for logged-in users, unless the stored snapshot was saved on the current
 * business date. Both share one scope kept in a field, so doStopping can cancel whatever is still
 * pending. Non-fatal errors are only logged.
 */
package com.yy.myuko.application.welfare

import arrow.core.Either
import arrow.core.nonFatalOrThrow
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.welfare.local.WelfareCacheSettings
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.WelfarePageSnapshot
import com.yy.myuko.shared.domain.welfare.model.welfareBusinessDateOfEpochMs
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInRewardPreviewUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 福利模块启动后 prefetch：
 *
 * 1. 福利 TaskList 列表 —— 延迟 3s 后预取，本地缓存 fresh 则跳过
 * 2. 登录用户签到奖励预览 —— 延迟 3s 后预取，
 *    当前业务日有有效快照则跳过，失败记日志不阻断 UI
 */
class WelfarePrefetchExtender : KoinLifecycleExtender {

    /**
     * Set by doRunning and cleared by doStopping. It stays null before start and after stop.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // With a SupervisorJob, a failure in one launch does not cancel the other one.
        val job = SupervisorJob()
        val ioScope = CoroutineScope(job)
        scope = ioScope

        ioScope.launch {
            try {
                delay(3000L)
                // Unlike the getOrNull lookups, get throws if the use case is missing, and the
                // catch below logs that.
                val getTaskList = context.koin.scopeRegistry.rootScope.get<GetTaskListUseCase>()
                val cacheSettings = context.koin.scopeRegistry.rootScope
                    .getOrNull<WelfareCacheSettings>()
                val authSessionManager = context.koin.scopeRegistry.rootScope
                    .getOrNull<AuthSessionManager>()
                // Ties cache freshness to the current login identity, so a cache written for
                // another user or for a guest is not treated as fresh.
                val ownerKey = currentOwnerKey(authSessionManager)
                // 缓存 30 分钟内有效则跳过
                val isFresh = cacheSettings?.isFresh(ownerKey, 1800000L) == true
                if (!isFresh) {
                    getTaskList().onLeft { bizErr ->
                        logger.w { "WelfarePrefetch business error: ${bizErr.message}" }
                    }
                }
            } catch (e: Throwable) {
                // Arrow treats CancellationException as fatal, so a cancel from doStopping is
                // rethrown here instead of being logged as a failure.
                val err = e.nonFatalOrThrow()
                logger.w(err) { "WelfarePrefetch failed: ${err.message}" }
            }
        }

        ioScope.launch {
            try {
                delay(3000L)
                // If either dependency is missing, this prefetch ends quietly with no log.
                val welfareRepo = context.koin.scopeRegistry.rootScope
                    .getOrNull<WelfareRepository>() ?: return@launch
                val getSignInRewardPreviewUseCase = context.koin.scopeRegistry.rootScope
                    .getOrNull<GetSignInRewardPreviewUseCase>() ?: return@launch
                // A missing session manager or a non-LoggedIn state counts as a guest.
                val isLoggedIn =
                    context.koin.scopeRegistry.rootScope.getOrNull<AuthSessionManager>()
                        ?.loginState?.value is LoginState.LoggedIn
                val nowEpochMs = currentTimeMillis()
                prefetchSignInPreviewIfNeeded(
                    isLoggedIn = isLoggedIn,
                    fetchSnapshot = { welfareRepo.getWelfarePageSnapshot() },
                    nowEpochMs = nowEpochMs,
                    fetchRewardPreview = { getSignInRewardPreviewUseCase() },
                    log = { message -> logger.i { message } },
                )
            } catch (e: Throwable) {
                val err = e.nonFatalOrThrow()
                logger.w(err) { "WelfarePrefetch sign-in preview prefetch failed: ${err.message}" }
            }
        }
    }

    /**
     * Returns the outcome string it also logs. The data sources are passed in as lambdas, so it
     * can run without Koin. A null snapshot or a null preview means the preview is not fresh.
     */
    internal suspend fun prefetchSignInPreviewIfNeeded(
        isLoggedIn: Boolean,
        fetchSnapshot: suspend () -> WelfarePageSnapshot?,
        nowEpochMs: Long,
        fetchRewardPreview: suspend () -> Either<WelfareError, SignInCalendar>,
        log: (String) -> Unit,
    ): String {
        if (!isLoggedIn) {
            log("WelfarePrefetch event=signin_preview_prefetch result=skipped_guest")
            return "skipped_guest"
        }
        val hasFreshPreview = fetchSnapshot()?.rewardPreview?.let { cachedPreview ->
            welfareBusinessDateOfEpochMs(cachedPreview.savedAtEpochMs) ==
                welfareBusinessDateOfEpochMs(nowEpochMs)
        } ?: false
        if (hasFreshPreview) {
            log("WelfarePrefetch event=signin_preview_prefetch result=skipped_fresh")
            return "skipped_fresh"
        }
        // fold maps any Left to "failed". Exceptions thrown inside the lambdas are not caught here
        // and reach the caller's catch.
        return fetchRewardPreview()
            .fold(
                ifLeft = { "failed" },
                ifRight = { "ok" },
            )
            .also { result ->
                log("WelfarePrefetch event=signin_preview_prefetch result=$result")
            }
    }

    /**
     * A LoggedIn state with a null userId gives "user:". A null manager or state, or any other
     * state, gives "anon".
     */
    fun currentOwnerKey(authSessionManager: AuthSessionManager?): String = when (
        val state = authSessionManager?.loginState?.value
    ) {
        is LoginState.LoggedIn -> "user:${state.userId ?: ""}"
        LoginState.LoggedOut -> "logged-out"
        else -> "anon"
    }

    override fun doStopping(context: KoinBootContext) {
        // Cancelling the scope's job stops both launches, even while they are still in their
        // 3-second delay.
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
    }

    private companion object {
        val logger = com.yy.myuko.core.platform.logger("WelfarePrefetch")
    }
}
