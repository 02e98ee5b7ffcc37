/*
 * Connects the risk collector to the app. WireCtxProvider builds the key-value context that each
 * collection round sends. WireForeground makes the scheduler run again each time the owner comes
 * back to STARTED.
 */
package com.yy.myuko.application.risk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.yy.myuko.feature.devicefingerprint.DeviceContextBuilder
import com.yy.myuko.feature.riskcollector.RiskCollectContext
import com.yy.myuko.feature.riskcollector.binding.RiskContextProvider
import com.yy.myuko.feature.riskcollector.dynscript.RiskCollectorScheduler

/**
 * 风控采集上下文：设备上下文（等设备 id 至多 [deviceIdWaitMs]）+ 安全 appId，nonce 取自扩展的 clientNonce。
 * 没有 [DeviceContextBuilder] 时只带 appId。
 */
internal class WireCtxProvider(
    private val deviceContextBuilder: DeviceContextBuilder?,
    private val securityAppId: String,
    private val extender: DynScriptRiskCollectorExtender,
    private val deviceIdWaitMs: Long = 1_500L,
) : RiskContextProvider {
    override suspend fun current(): RiskCollectContext {
        val values = LinkedHashMap<String, String>()
        values["app_id"] = securityAppId
        deviceContextBuilder?.let { builder ->
            runCatching { builder.buildAwaitingDeviceId(deviceIdWaitMs) }.getOrNull()?.let { device ->
                values["fp"] = device.fp
                values["platform"] = device.platform
                values["device_model"] = device.deviceModel
                values["os_version"] = device.osVersion
                values["app_version"] = device.appVersion
            }
        }
        // The nonce is asked from the extender on every call; it is not cached here.
        return RiskCollectContext(values, extender.clientNonce())
    }
}

/** 前台补跑：[owner] 每次到 STARTED 时让调度器补跑一轮（由调用方取消协程结束）。 */
internal class WireForeground(
    private val owner: LifecycleOwner,
    private val scheduler: RiskCollectorScheduler,
) {
    suspend fun run() {
        // Suspends until the caller cancels. onForeground runs each time the lifecycle reaches
        // STARTED, and that run is cancelled when the lifecycle drops below STARTED.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { scheduler.onForeground() }
    }
}
