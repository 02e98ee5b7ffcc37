/*
 * Watches a visibility StateFlow and, on each false-to-true change, launches the supplied renew
 * call on its own dispatcher, logging and swallowing any non-cancellation exception.
 */
package com.yy.myuko.shared.data.auth

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 回到前台时续订 token；失败只记录日志，不向外抛出。
 */
class ForegroundTokenRenew(
    private val visible: StateFlow<Boolean>,
    private val renew: suspend () -> Boolean,
    // 续订所用的调度器，默认 Dispatchers.Default。
    private val renewDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {

    /** 便捷构造：直接用真实 AuthSessionManager.renewBeforeUse。 */
    constructor(visible: StateFlow<Boolean>, authSessionManager: AuthSessionManager) : this(
        visible = visible,
        renew = { authSessionManager.renewBeforeUse("foreground") },
    )

    /** 在给定 scope 上待命：可见性由 false 变为 true 时触发续订；初始值不触发。 */
    fun launchIn(scope: CoroutineScope): Job = scope.launch {
        // Seeded with the current value, so starting while already visible does not trigger a
        // renew; only a later transition does.
        var wasVisible = visible.value
        visible.collect { nowVisible ->
            if (nowVisible && !wasVisible) {
                // Runs as a child of the collecting coroutine, so cancelling the returned Job also
                // cancels any renew in flight.
                launch(renewDispatcher) {
                    try {
                        renew()
                    } catch (e: CancellationException) {
                        // Rethrown so that cancellation propagates instead of being logged as a
                        // failure; the Boolean result of renew is ignored.
                        throw e
                    } catch (e: Exception) {
                        tokenRenewLogger.w {
                            "TokenRenew5481 trigger=foreground renew=false error=${e::class.simpleName}"
                        }
                    }
                }
                // 续订放到单独协程中，不阻塞 visible.collect。
            }
            wasVisible = nowVisible
        }
    }
}
