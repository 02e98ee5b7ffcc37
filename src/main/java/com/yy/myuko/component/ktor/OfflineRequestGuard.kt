/*
 * Defines a Ktor client plugin that fails a request early when a supplied connectivity check
 * reports offline. At install it inserts its own phase ahead of the request pipeline's Before
 * phase and intercepts that phase. The check therefore runs before any other request processing,
 * and the thrown exception stops the pipeline.
 */
package com.yy.myuko.component.ktor

import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.pipeline.PipelinePhase

/**
 * 离线请求防护插件：在请求阶段判断网络状态，离线时拒绝请求。
 *
 * - 请求阶段：请求发送前检查网络，离线则抛出 [OfflineRequestException]
 *
 * 用法：
 * ```
 * val httpClient = HttpClient {
 *     install(OfflineRequestGuard) {
 *         isOnline = { checkNetwork() }
 *     }
 * }
 * ```
 */
private val OfflineRequestGuardPhase = PipelinePhase("OfflineRequestGuard")

private fun configureOfflineRequestGuard(builder: ClientPluginBuilder<OfflineRequestGuardConfig>) {
    // The lambda is captured once here, so changing isOnline after install has no effect. It is
    // called again on every request, so it should read live state.
    val isOnline = builder.pluginConfig.isOnline

    // ── 请求阶段：发送前检查网络状态 ──
    builder.client.requestPipeline.insertPhaseBefore(
        HttpRequestPipeline.Phases.Before,
        OfflineRequestGuardPhase
    )
    builder.client.requestPipeline.intercept(OfflineRequestGuardPhase) {
        if (!isOnline()) {
            throw OfflineRequestException()
        }
    }
}

val OfflineRequestGuard: ClientPlugin<OfflineRequestGuardConfig> = createClientPlugin(
    "OfflineRequestGuard",
    ::OfflineRequestGuardConfig,
    ::configureOfflineRequestGuard
)
