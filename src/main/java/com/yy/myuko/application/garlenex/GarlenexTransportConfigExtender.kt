/*
 * Starts a coroutine scope when the app lifecycle enters its running phase and keeps a
 * Koin-provided updater refreshing the Garlenex transport config until stopping. Once the updater is
 * resolved, two children share the scope: one refreshes whenever the owner turns foreground, the
 * other on a fixed timer while STARTED. Every refresh goes through one wrapper that turns failures
 * into warning logs, so neither loop dies on a bad fetch.
 */
package com.yy.myuko.application.garlenex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import co.touchlab.kermit.Logger

import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.network.garlenex.GarlenexHttpMode
import com.yy.myuko.shared.data.network.garlenex.GarlenexTransportConfigUpdater

import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 朱雀传输配置刷新：在应用生命周期运行期（[doRunning]）拉取并周期性刷新朱雀传输配置。
 *
 * - 宿主根 scope 中取得 `GarlenexTransportConfigUpdater` 后，在自有的 scope 中随前台状态变化刷新配置
 * - 应用处于前台（STARTED）时每 30 分钟刷新一次 `GarlenexTransportConfigUpdater`
 * - [doStopping] 时取消该 scope
 *
 * 取不到 updater 或刷新失败只记警告日志，Ktor 朱雀 HTTP 请求仍走 L7 direct HTTP（L4 朱雀 RDIC 操作不受此开关影响）；
 * 下一次 30 分钟 tick 会再次尝试。
 */
class GarlenexTransportConfigExtender : KoinLifecycleExtender {
    /**
     * Non-null means started; doRunning returns early while it is set, and doStopping clears it so
     * a later doRunning can start again.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        if (scope != null) return
        val koin = context.koin
        // Resolved before the scope is created, so if this lookup throws, scope stays null and no
        // coroutine is started.
        val owner: LifecycleOwner = koin.get()
        // SupervisorJob keeps a failure in one child from cancelling its sibling.
        val newScope = CoroutineScope(SupervisorJob()).also { scope = it }
        newScope.launch {
            val updater: GarlenexTransportConfigUpdater = try {
                koin.get()
            } catch (error: CancellationException) {
                // Rethrown so cancellation from doStopping ends the coroutine instead of being
                // logged as a missing updater.
                throw error
            } catch (error: Throwable) {
                logger.w(error) {
                    "Garlenex transport config updater unavailable; Ktor garlenex routing stays local default HTTPOnly: " +
                        "Ktor HTTP requests go L7 direct HTTP; RDIC ops (L4) are not routed by this switch"
                }
                return@launch
            }
            // Runs as a sibling because the collect below suspends this coroutine until the scope
            // is cancelled.
            launch { periodicRefresh(owner, updater) }
            var isFirstForegroundEvent = true
            // distinctUntilChanged refreshes only on transitions: for true, true, false, true, the
            // refresh runs twice.
            owner.foregroundFlow().distinctUntilChanged().collect { foreground ->
                if (!foreground) {
                    isFirstForegroundEvent = false
                    return@collect
                }
                if (isFirstForegroundEvent) {
                    isFirstForegroundEvent = false
                    refreshSafely(updater)
                } else {
                    refreshSafely(updater)
                }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        scope?.cancel()
        scope = null
    }

    private suspend fun periodicRefresh(owner: LifecycleOwner, updater: GarlenexTransportConfigUpdater) {
        while (coroutineContext.isActive) {
            // Waits before the first tick, so the first timed refresh comes a full interval after
            // start.
            delay(REFRESH_INTERVAL_MILLIS)
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                refreshSafely(updater)
            }
        }
    }

    private suspend fun refreshSafely(updater: GarlenexTransportConfigUpdater) {
        // 刷新前先快照当前模式，回退日志据此报告刷新开始时的路由模式。
        val mode = updater.currentModeForLog
        try {
            // A false result is logged as "failed" and a thrown error as "crashed", both without
            // stopping the caller's loop.
            if (!updater.refresh()) {
                logger.w { fallbackLog("failed", updater, mode) }
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            logger.w(error) { fallbackLog("crashed", updater, mode) }
        }
    }

    /**
     * 刷新失败或崩溃时的警告日志：包含抓取结果、抓取通道以及刷新前的模式；
     * 已是 HTTPOnly 时报告保持 HTTPOnly，否则报告从该模式回到 HTTPOnly。
     */
    private fun fallbackLog(outcome: String, updater: GarlenexTransportConfigUpdater, mode: GarlenexHttpMode): String {
        val summary = if (mode == GarlenexHttpMode.HttpOnly) {
            "Ktor garlenex routing stays HTTPOnly"
        } else {
            "Ktor garlenex routing $mode -> HTTPOnly"
        }
        return "Garlenex transport config fetch $outcome via=${updater.fetchChannelForLog}; $summary: " +
            "Ktor HTTP requests go L7 direct HTTP; RDIC ops (L4) are not routed by this switch"
    }

    private companion object {
        val logger: Logger = logger("GarlenexTransportConfig")
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, that is 30 minutes.
         */
        const val REFRESH_INTERVAL_MILLIS = 30L * 60L * 1000L
    }
}
