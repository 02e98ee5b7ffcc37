package com.yy.myuko.feature.riskcollector.binding

import co.touchlab.kermit.Logger
import com.yy.myuko.feature.loader.RcRunnerNativeLib
import com.yy.myuko.feature.riskcollector.capability.SoCapabilityBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 经 so 引擎执行能力插件：参数以 JSON 对象传入 [RcRunnerNativeLib.nativeCapabilitySoInvoke]，
 * 产物（JSON 对象文本）解析为结果 map。so 缺失时 [SoUnavailableLatch] 在本进程停用桥，之后一律返回 null；
 * 其它失败或无产物也返回 null。
 */
class NativeCapabilitySoBridge(
    private val json: Json = Json { ignoreUnknownKeys = true },
) : SoCapabilityBridge {
    private val latch = SoUnavailableLatch { pluginId, cause ->
        Logger.w(SoUnavailableLatch.logLine(pluginId, cause))
    }

    override suspend fun invoke(pluginId: String, params: Map<String, String>): Map<String, String>? =
        withContext(Dispatchers.Default) {
            val input = JsonObject(params.mapValues { JsonPrimitive(it.value) }).toString()
            latch.call(pluginId) { RcRunnerNativeLib.INSTANCE.nativeCapabilitySoInvoke(pluginId, input) }
                ?.let { parseSignals(json, it) }
        }
}
