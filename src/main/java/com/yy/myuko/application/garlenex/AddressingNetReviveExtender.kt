/*
 * Collects the network monitor's online flag while the app is running and passes each value to
 * AddressingNetworkRevive. The revive object gets three callbacks: one forces the addressing
 * client to re-resolve, one reads the client's state, and one writes a log line. The scope field
 * links the two lifecycle methods: doRunning sets it and doStopping cancels it.
 */
package com.yy.myuko.application.garlenex

import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.ktor.addressing.AddressingClientSlot
import com.yy.myuko.component.ktor.addressing.AddressingNetworkRevive
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 启动期订阅 [DownloadNetworkMonitor.isOnline]，把网络状态交给 [AddressingNetworkRevive]，
 * 由它在需要时触发 `client.forceResolve()` 强制重新解析。
 *
 * 本类只触控 root scope 上的 [AddressingClientSlot]，不认识任何具体数据源。
 */
class AddressingNetReviveExtender : KoinLifecycleExtender {

    /** 运行时创建的 scope，停止时 cancel。 */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // A new scope is made on every run and kept in the field, so doStopping can cancel the
        // collection started here.
        val sc = CoroutineScope(SupervisorJob())
        scope = sc
        sc.launch {
            // 未注册 DownloadNetworkMonitor 时静默 no-op（不报错）
            val monitor = runCatching {
                context.koin.scopeRegistry.rootScope.getOrNull<DownloadNetworkMonitor>()
            }.getOrNull() ?: return@launch

            // 惰性解析：首次使用时再查 slot
            val resolveClientLazy = lazy { getClientOrNull(context) }
            val revive = AddressingNetworkRevive(
                { resolveClientLazy.value?.forceResolve() },
                { resolveClientLazy.value?.state?.value },
                { message: String -> Logger.i { message } },
            )
            // Collect suspends this coroutine until the scope is cancelled. Each online value
            // passes through attempt in order.
            monitor.isOnline().collect(object : kotlinx.coroutines.flow.FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    revive.attempt(value)
                }
            })
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Cancelling ends the collection. Clearing the field makes a second stop a no-op.
        scope?.cancel()
        scope = null
    }

    /** 从 root scope 上的 [AddressingClientSlot] 取 client，未注册或出错时返回 null。 */
    private fun getClientOrNull(context: KoinBootContext) =
        runCatching {
            // A missing slot gives null. RunCatching also turns a lookup exception into null.
            context.koin.scopeRegistry.rootScope.getOrNull<AddressingClientSlot>()?.client
        }.getOrNull()

    companion object {
        private val Logger = logger("AddressingRevive")
    }
}
