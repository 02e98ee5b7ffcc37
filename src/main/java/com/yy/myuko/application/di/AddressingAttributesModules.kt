/*
 * Registers a Koin singleton of ClientAttributes built from the app version and device id plus a
 * channel string. Any thrown, blank or "Unknown" value becomes a null field instead of failing the
 * definition.
 */
package com.yy.myuko.application.di

import android.content.Context
import com.yy.myuko.business.hotplug.util.getAppChannel
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.addressing.model.ClientAttributes
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/** 寻址客户端属性模块。 */
val AddressingAttributesModules: KoinBootDSL.() -> Unit = {
    modules(addressingClientAttributesModule())
}

/** 寻址调试日志。 */
private val AddressingAttributesLogger by lazy { logger("Addressing.Attributes") }

/** [ClientAttributes] 的零样板 Koin 注册：拼三个机型属性 + fail-open 兜底无渠道 + 落非敏感诊断日志。 */
fun addressingClientAttributesModule(
    channelOf: Scope.() -> String = { getAppChannel(get<Context>()) },
    debugLog: (String) -> Unit = {},
): Module = module {
    // Koin builds this on first resolution, so debugLog runs once at that point.
    single {
        val deviceProvider = get<DeviceProvider>()
        // A throwing channelOf falls back to empty text, which presentOrNull later turns into a
        // null channel.
        val channel = runCatching { channelOf() }.getOrDefault("")
        buildAddressingClientAttributes(deviceProvider, channel)
            .also { debugLog(addressingAttrsLogLine(it)) }
    }
}

/**
 * 构造寻址客户端属性：版本 / 渠道 / 设备标识。
 * 取值异常、空白或为 "Unknown" 时对应字段为 null。
 */
fun buildAddressingClientAttributes(deviceProvider: DeviceProvider, channel: String): ClientAttributes =
    ClientAttributes(
        null,
        null,
        runCatching { deviceProvider.getAppVersion() }.getOrNull().presentOrNull(),
        channel.presentOrNull(),
        runCatching { deviceProvider.getDeviceId() }.getOrNull().presentOrNull(),
    )

/** 单行不含敏感标识的寻址属性日志（版本号可见；device_id 只记存不存在，绝不记值）。 */
fun addressingAttrsLogLine(attributes: ClientAttributes): String =
    "addressing_attrs version=${attributes.version ?: "absent"} channel=${attributes.channel ?: "absent"} device_id=" +
        if (attributes.deviceId != null) "present" else "absent"

private fun String?.presentOrNull(): String? {
    val v = this?.trim()
    // For example, " unknown " trims to "unknown" and matches case-insensitively, giving null,
    // while " 2.3 " returns "2.3".
    return if (v.isNullOrEmpty() || v.equals("Unknown", ignoreCase = true)) null else v
}

/** The name under which the application runner applies [AddressingAttributesModules]. */
@get:JvmName("getAddressingAttributesModulesAlias")
val addressingAttributesModules: KoinBootDSL.() -> Unit get() = AddressingAttributesModules
