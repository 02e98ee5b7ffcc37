/*
 * Once Koin is ready, reads heartbeat settings from the boot properties. If they are enabled, it
 * starts a background loop on the IO dispatcher. Each pass sends device identity and app version
 * through the device repository, then waits the configured interval. The running task is kept in a
 * field that doStopping cancels and clears. Missing dependencies or a failed single report are
 * logged rather than thrown.
 */
package com.yy.myuko.application.heartbeat

import co.touchlab.kermit.Logger

import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.koin.KoinPropInstance
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import com.yy.myuko.core.system.util.MonoTasker
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.domain.device.DeviceRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * 心跳 Extender：Koin 就绪后按 [HeartbeatProperties] 配置的间隔，周期性上报设备信息
 * （deviceId / 设备名 / 机型 / 平台 / 系统版本 / 应用版本）；停止阶段取消心跳协程。
 */
class HeartbeatExtender : KoinLifecycleExtender {

    /** 心跳协程任务，doStopping 时取消并置空 */
    private var heartbeatmnoTasker: MonoTasker? = null

    /**
     * Looked up once when the extender is created and reused on every heartbeat.
     */
    private val platform = currentPlatform()

    override fun doReady(context: KoinBootContext) {
        // 1) 读配置：按 HeartbeatProperties 上 KoinPropInstance 的 preKey 取属性子树并解码；读不到走默认配置
        var properties: Map<String, Any?> = context.properties
        // The prefix comes from the KoinPropInstance annotation on the serializer descriptor; with
        // no such annotation, preKey is empty and every property is kept.
        val preKey = HeartbeatProperties.serializer().descriptor.annotations
            .filterIsInstance<KoinPropInstance>()
            .firstOrNull()?.preKey ?: ""
        if (preKey.isNotEmpty()) {
            // Keeps only keys under the prefix and strips it plus any leading dots, e.g. prefix
            // "hb" turns "hb.enabled" into "enabled" and "hb" itself into the empty key.
            properties = properties
                .filterKeys { key -> key.startsWith(preKey) }
                .mapKeys { it.key.removePrefix(preKey).trimStart('.') }
        }
        val config = if (properties.isEmpty()) {
            null
        } else {
            // 只有一个空键时，值本身就是整个配置
            val element = if (properties.size == 1 && properties.keys.first() == "") {
                properties.values.first().convertToFinalJsonElement()
            } else {
                properties.convertMapToJsonElement()
            }
            // Decoding with the nullable serializer lets a null value yield null, which, like an
            // empty map, falls back to default HeartbeatProperties; unknown keys are ignored.
            Json { ignoreUnknownKeys = true }
                .decodeFromJsonElement(HeartbeatProperties.serializer().nullable, element)
        } ?: HeartbeatProperties()

        // 2) 总开关关闭时直接返回（仍保留日志，便于排查为何没上报）
        if (!config.enabled) {
            Logger.i { "Heartbeat disabled" }
            return
        }

        // 3) 起心跳协程：先尝试解析依赖（Koin 图缺失时不打断进程）
        val koin = context.koin
        // Converts seconds to milliseconds in Long arithmetic, e.g. 30 seconds gives 30000.
        val intervalMs = config.intervalSeconds * 1000L
        Logger.i { "Heartbeat started, interval=${config.intervalSeconds}s" }
        heartbeatmnoTasker = MonoTasker(CoroutineScope(SupervisorJob() + Dispatchers.IO)).apply {
            launch {
                val deps = runCatching {
                    // Resolving inside the launched task means a missing binding only ends this
                    // task after logging, instead of failing doReady.
                    koin.get<DeviceRepository>() to koin.get<DeviceProvider>()
                }.onFailure {
                    Logger.e(it) { "Heartbeat skipped: dependencies unavailable (Koin graph misconfigured?)" }
                }.getOrNull() ?: return@launch
                val (deviceRepository, deviceProvider) = deps

                // 单次上报失败只记录日志，取消则向外抛出结束循环
                while (isActive) {
                    runCatching {
                        val deviceId = deviceRepository.deviceId
                        val deviceName = deviceProvider.deviceName
                        val deviceModel = platform.deviceModel
                        val platformName = platform.name
                        val deviceSystemVersion = platform.osVersion
                        val appVersion = MyukoBuildConfig.versionName

                        deviceRepository.heartbeat(
                            deviceId, deviceName, deviceModel,
                            platformName, deviceSystemVersion, appVersion
                        )
                    }.onFailure {
                        // runCatching would otherwise swallow cancellation and keep looping;
                        // rethrowing it ends the loop when doStopping cancels the task.
                        if (it is CancellationException) throw it
                        Logger.w(it) { "Heartbeat failed" }
                    }
                    // The wait comes after each report, so the first heartbeat is sent as soon as
                    // the task starts.
                    delay(intervalMs)
                }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Cancels the running loop; clearing the field makes a repeated stop do nothing.
        heartbeatmnoTasker?.cancel()
        heartbeatmnoTasker = null
        Logger.i { "Heartbeat stopped" }
    }

    private companion object {
        /**
         * This named instance shadows kermit's Logger class inside the extender, so every Logger
         * call here goes through it.
         */
        val Logger: Logger = logger("HeartbeatExtender")
    }

}
