/*
 * Builds a Ktor client plugin that reads version headers on every response. When either header
 * parses, it launches a background stale check on the bootstrap manager. The install config
 * decides whether the plugin is active and which scope runs the checks.
 */
package com.yy.myuko.api.heartbeat

import com.yy.myuko.core.platform.logger
import io.ktor.client.plugins.api.createClientPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// ════════════════════════════════════════════════════════════════════════════
//  KeyVersionInterceptor —— Response Header 版本感知
// ════════════════════════════════════════════════════════════════════════════

/**
 * 拦截响应，读 `X-Key-Version` / `X-Config-Version` 两个 header：
 *
 * - 两个 header 都不存在时，拦截器直接 return
 * - 任一存在就触发 [BootstrapManager.reBootstrapIfStale]
 *
 * 与 [HeartbeatScheduler] 一起感知服务端版本变化。
 */
val ApiKeyVersionInterceptor = createClientPlugin(
    "ApiKeyVersionInterceptor",
    ::ApiKeyVersionInterceptorPluginConfig,
) {
    // When disabled, no response hook is registered. When enabled, a missing manager makes
    // installation fail with IllegalArgumentException.
    if (!enabled) return@createClientPlugin
    val bm = bootstrapManager
        ?: throw IllegalArgumentException("ApiKeyVersionInterceptor.bootstrapManager 未注入")

    // 派发 reBootstrap 协程用的作用域；未注入时自建 SupervisorJob 作用域，
    // 单个子协程失败不会影响其他子协程。
    val launchScope = scope ?: CoroutineScope(SupervisorJob())
    val log = logger("ApiKeyVersionInterceptor")

    onResponse { response ->
        val headerKey = response.headers["X-Key-Version"]?.toIntOrNull()
        // A header that is absent or not numeric becomes null, so an X-Key-Version value of "abc"
        // counts as missing.
        val headerConfigVer = response.headers["X-Config-Version"]?.toLongOrNull()
        // 双 header 都缺席，直接放过
        if (headerKey == null && headerConfigVer == null) return@onResponse
        // 非阻塞：派发 reBootstrap 异步跑，不阻塞当前业务请求完成
        launchScope.launch {
            try {
                // A missing key version is passed as 0, while a missing config version stays null.
                // A response with only X-Config-Version: 7 calls the check with (0, 7).
                bm.reBootstrapIfStale(headerKey ?: 0, headerConfigVer)
            } catch (e: Throwable) {
                log.w(e) { "Header 触发的 reBootstrap 失败" }
            }
        }
    }
}
