/*
 * Bridges the host lifecycle into the visibility tracker between two boot phases. doRunning
 * resolves the tracker and lifecycle owner from Koin, then starts the collectors in a new scope.
 * doStopping cancels only the scope stored by the latest doRunning.
 */
package com.yy.myuko.application.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.shared.data.app.AppVisibilityTracker
import com.yy.myuko.shared.data.auth.ForegroundTokenRenew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 订阅应用前后台生命周期 → 喂给 `AppVisibilityTracker`：
 * 生命周期状态 ≥STARTED 视为前台（visible=true），否则视为后台（visible=false）。
 *
 * 同一作用域里还会启动 [ForegroundTokenRenew]（若已注册），把它的收集接到同一生命周期。
 *
 * 作用域在 doRunning 建，在 doStopping 取消，不残留协程。
 */
internal class AppVisibilityExtender : KoinLifecycleExtender {

    // 在 doRunning 中创建、在 doStopping 中取消的协程作用域。
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val koin = context.koin
        val tracker: AppVisibilityTracker = koin.get()
        val lifecycle = koin.get<LifecycleOwner>().lifecycle

        // SupervisorJob keeps a failure in one collector from cancelling the other; Main.immediate
        // runs work on the main thread without re-dispatching when already there.
        val scope = CoroutineScope(
            SupervisorJob() + Dispatchers.Main.immediate,
        ).also { this.scope = it }
        // 订阅生命周期状态流：在前台（STARTED/RESUMED）置 true，后台（CREATED/DESTROYED 等）置 false。
        scope.launch {
            // currentStateFlow emits the present state first, then each change; RESUMED to STARTED
            // still reports true, CREATED reports false.
            lifecycle.currentStateFlow.collect { state ->
                tracker.update(state.isAtLeast(Lifecycle.State.STARTED))
            }
        }

        // 用 `getOrNull` 而非 `get`：ForegroundTokenRenew 可能未注册，未注册时跳过。
        val foregroundTokenRenew = koin.scopeRegistry.rootScope.getOrNull<ForegroundTokenRenew>()
        if (foregroundTokenRenew != null) {
            // Renewal shares the scope, so doStopping ends it too.
            foregroundTokenRenew.launchIn(scope)
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // The null check covers stopping before any run, and clearing the field makes a repeated
        // stop do nothing.
        scope?.cancel()
        scope = null
    }
}
