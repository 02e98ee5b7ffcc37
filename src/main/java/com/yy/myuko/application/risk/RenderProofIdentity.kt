/*
 * Builds the appId and deviceId that sign a render proof, and falls back to an empty string for
 * any missing field instead of failing. renderProofIdentity returns a suspend factory. Each call
 * resolves appId, then waits for the device fingerprint with a timeout, and passes every fallback
 * note to warn in a single message. The fingerprint source, the build properties and the wait time
 * can all be injected.
 */
package com.yy.myuko.application.risk

import app.dispatch.getExceptionSimpleName
import com.yy.myuko.api.secure.ApiProperties
import com.yy.myuko.component.koin.getPropInstance
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.feature.devicefingerprint.DeviceContextBuilder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.Koin

/**
 * Koin 解析设备指纹供渲染证明用的取值函数:
 *
 * 从 rootScope 取 [DeviceContextBuilder],取值时挂起等待设备 id。
 *
 * Koin 缺该 builder 或取值异常 —— 返回 null。
 */
private fun koinDeviceFpSource(koin: Koin): (suspend () -> String)? {
    val builder = runCatching {
        koin.scopeRegistry.rootScope.getOrNull<DeviceContextBuilder>()
    }.getOrNull() ?: return null
    // The builder is resolved once, when the source is created, and the returned lambda runs
    // buildAwaitingDeviceId again on every call.
    return { builder.buildAwaitingDeviceId(0L).fp }
}

/**
 * 取实际下发 deviceId。
 * [fpSource] 不可用/异常/[timeoutMs] 内仍未取到 → "";值为 `"Unknown"` 时原样采用。
 * 第二项为需上报的缺失 / 兜底说明,正常时为 null。
 */
private suspend fun renderProofDeviceId(
    fpSource: () -> (suspend () -> String)?,
    timeoutMs: Long,
): Pair<String, String?> {
    val fpOf = runCatching { fpSource() }.getOrNull()
        ?: return "" to "deviceId 空(Koin 里没有 DeviceContextBuilder(api.deviceFingerprint.enabled=false?)),以空串参与签名"
    return try {
        // A slow lookup becomes null here; with the default 1500 ms wait, a fingerprint that
        // arrives after 1.5 s gives "" plus a timeout note.
        when (val fp = withTimeoutOrNull(timeoutMs) { fpOf() }) {
            null -> "" to "deviceId 空(等待设备 id 超时 ${timeoutMs}ms),以空串参与签名"
            else -> when {
                fp.isBlank() -> "" to "deviceId 空(值为空),以空串参与签名"
                // This value is kept as the deviceId but is still reported as a fallback.
                fp == "Unknown" -> fp to "deviceId=Unknown(持久化失败兜底,与 RDIC 会话同源)"
                else -> fp to null
            }
        }
    } catch (e: CancellationException) {
        // Cancellation of the caller is rethrown rather than reported as a lookup failure, so this
        // catch must stay before the Throwable catch.
        throw e
    } catch (e: Throwable) {
        "" to "deviceId 空(取值异常 ${e.getExceptionSimpleName()}),以空串参与签名"
    }
}

/**
 * 取 appId / deviceId,缺失不阻断,统一上报 warn。
 * 真实 deviceId 异步产出 —— 经可注入的 [deviceFpSource] 与 [deviceIdWaitMs] 挂起等待。
 */
fun renderProofIdentity(
    koin: Koin,
    buildProps: () -> Map<String, String> = { MyukoBuildConfig.getProperties() },
    deviceIdWaitMs: Long = 1_500L,
    deviceFpSource: () -> (suspend () -> String)? = { koinDeviceFpSource(koin) },
    warn: (String) -> Unit,
): suspend () -> AdRenderProofIdentity = {
    val appId = resolveSecurityAppId(koin, buildProps)
    val appMissing = if (appId.isEmpty()) {
        "属性实例 api.security.appId 与构建配置 api.security.appId 都为空"
    } else {
        null
    }
    val (deviceId, deviceMissing) = renderProofDeviceId(deviceFpSource, deviceIdWaitMs)
    val issues = listOfNotNull(
        appMissing?.let { "appId 空($it),以空串参与签名" },
        deviceMissing,
    )
    if (issues.isNotEmpty()) {
        // Signing continues even when warnings are reported.
        warn("渲染证明身份字段缺失 / 兜底,照常签名上报:${issues.joinToString(";")}")
    }
    AdRenderProofIdentity(appId = appId, deviceId = deviceId)
}

/**
 * Both sources are trimmed, so a whitespace-only value counts as empty, and an exception from
 * either source is treated as absent.
 */
fun resolveSecurityAppId(
    koin: Koin,
    buildProps: () -> Map<String, String> = { MyukoBuildConfig.getProperties() },
): String {
    // 1) Koin 属性实例优先
    val fromKoin = runCatching {
        koin.getPropInstance<ApiProperties>()?.security?.appId
    }.getOrNull()?.trim().orEmpty()
    if (fromKoin.isNotEmpty()) return fromKoin
    // 2) 回落构建配置属性
    val fromProps = runCatching { buildProps()["api.security.appId"] }
        .getOrNull()?.trim().orEmpty()
    // 3) 兜 ""
    return fromProps
}
