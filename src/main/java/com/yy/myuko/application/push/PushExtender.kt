/*
 * Connects push messaging to the Koin lifecycle. On running it creates one supervisor scope and
 * installs a listener that reports token changes. It also launches config resolution followed by
 * activation, and re-reports the current token on each login-state trigger. Stopping clears the
 * listener and cancels that scope, which ends every coroutine launched here.
 */
package com.yy.myuko.application.push

import android.content.Context
import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.push.api.PushTokenApi
import com.yy.myuko.shared.data.push.api.PushTokenReportRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.Koin
import push.PushConfig
import push.PushListener
import push.PushManager
import push.PushVendor

/**
 * 消息推送模块的 Koin 生命周期 Extender。
 *
 * - **doRunning**:装 [PushListener] —— token/解绑时上报服务端(`PushTokenApi.report`,传 `""`
 *   表解绑);随后拉服务端规则(无结果回退缓存)→ [PushConfig.choose] 选出配置 → [PushManager.apply] 激活;
 *   订阅 [AuthSessionManager] 的登录态 —— 触发时重报当前 token。
 * - **doStopping**:置空 listener、取消 scope。
 * 其余 `do*` 默认空实现。
 */
class PushExtender : KoinLifecycleExtender {
    /**
     * Kept so doStopping can cancel it. It is null before doRunning succeeds and after stopping.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val koin = context.koin
        // Without a Context in the root scope nothing is set up, and scope stays null.
        val app = koin.scopeRegistry.rootScope.getOrNull<Context>() ?: return
        // SupervisorJob keeps one failing child, such as a report, from cancelling its siblings.
        val s = CoroutineScope(SupervisorJob()).also { scope = it }
        val api = PushTokenApi(
            koin.scopeRegistry.rootScope.getOrNull<SemanticInvoker>(),
            koin.scopeRegistry.rootScope.getOrNull<AuthSessionManager>(),
        )
        // (1) 装 listener:token/解绑上报
        PushManager.listener = object : PushListener {
            override fun onToken(vendor: PushVendor, token: String) {
                report(s, koin, api, context = app, vendor = vendor, pushToken = token)
            }

            override fun onUnbound(vendor: PushVendor) {
                report(s, koin, api, context = app, vendor = vendor, pushToken = "")
            }
        }
        // (2) 拉服务端规则(无结果回退缓存)→ 选择配置 → 激活
        s.launch {
            awaitStartupIdle("Push", koin)
            runCatching {
                // Exits the coroutine quietly when no ClientConfigApi is registered.
                val configApi = koin.scopeRegistry.rootScope.getOrNull<ClientConfigApi>() ?: return@launch
                val remote = runCatching { configApi.resolve().getOrNull()?.configs }
                    .onFailure { if (it is CancellationException) throw it }
                    .getOrNull()
                // The cache is read only when remote yields nothing. A null remote consults
                // resolveCachedOrNull; a non-null remote passes cached as null.
                val cached = if (remote != null) {
                    null
                } else {
                    runCatching { configApi.resolveCachedOrNull() }
                        .onFailure { if (it is CancellationException) throw it }
                        .getOrNull()
                }
                // When choose returns null, no config is applied and push stays inactive.
                PushConfig.choose(remote, cached)?.let { PushManager.apply(app, it) }
            }.onFailure { Log.i { "[Push] doRunning failed(ignored): ${it.message}" } }
        }
        // (3) 登录态触发时重报当前 token
        val sessionManager = koin.scopeRegistry.rootScope.getOrNull<AuthSessionManager>()
        if (sessionManager != null) {
            s.launch {
                runCatching {
                    // Collection runs until the scope is cancelled. Each emission reports the
                    // token held at that moment; if there is no current token, nothing is sent.
                    sessionManager.loginState.reReportTriggers().collect {
                        PushManager.currentToken?.let { (vendor, token) ->
                            report(s, koin, api, context = app, vendor = vendor, pushToken = token)
                        }
                    }
                }.onFailure { Log.i { "[Push] login re-report stopped(ignored): ${it.message}" } }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Clearing the listener first stops vendor callbacks from launching reports into the scope
        // about to be cancelled.
        PushManager.listener = null
        scope?.cancel()
        scope = null
    }

    /** 按应用版本 + patch 版本上报 token(空 token 表示解绑)。 */
    private fun report(scope: CoroutineScope, koin: Koin, api: PushTokenApi, context: Context, vendor: PushVendor, pushToken: String) {
        // Each report runs as its own child coroutine. Failures are only logged and never retried.
        scope.launch {
            awaitStartupIdle("Push.report", koin)
            runCatching {
                val r = api.report(
                    PushTokenReportRequest(
                        vendor.key,
                        pushToken,
                        context.versionNameOrEmpty(),
                        PushManager.patchVersion(context).orEmpty(),
                    ),
                )
                // A Left result is a failed report. It is logged with the vendor key and whether
                // it was an unbind.
                if (r.isLeft()) Log.i { "[Push] token report failed vendor=${vendor.key} unbind=${pushToken.isEmpty()} err=${r.leftOrNull()}" }
            }.onFailure { Log.i { "[Push] token report error(ignored): ${it.message}" } }
        }
    }

    private companion object {
        val Log = logger("Push")
    }
}
