package com.yy.myuko.shared.data.network.report

import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.app.AppVisibilityTracker
import com.yy.myuko.shared.data.app.local.AppSettings
import java.net.NetworkInterface

/**
 * The device and network fields of a report: nothing before the privacy policy is agreed; then
 * app version, model, OS and the kind of network ("net": wifi, cellular, other, none) read from
 * the interfaces that are up.
 */
class IpSwitchReportNetworkFields(
    private val deviceProvider: DeviceProvider,
    private val settings: AppSettings,
) {
    fun collect(): Map<String, String> {
        if (!settings.isPrivacyPolicyAgreed()) return emptyMap()
        return mapOf(
            "appVersion" to deviceProvider.appVersion,
            "model" to deviceProvider.deviceModel,
            "os" to deviceProvider.osVersion,
            "net" to networkKind(),
        )
    }

    private fun networkKind(): String {
        val up = runCatching {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().filter { it.isUp && !it.isLoopback }.map { it.name }
        }.getOrDefault(emptyList())
        return when {
            up.any { it.startsWith("wlan") || it.startsWith("eth") } -> "wifi"
            up.any { it.startsWith("rmnet") || it.startsWith("ccmni") || it.startsWith("pdp") } -> "cellular"
            up.isNotEmpty() -> "other"
            else -> "none"
        }
    }
}

/** Whether one of the app's foreground services (each asked through [checks]) is running. */
class ForegroundServiceProbe(private val checks: List<() -> Boolean>) {
    fun anyRunning(): Boolean = checks.any { runCatching(it).getOrDefault(false) }
}

/**
 * With the app in the background and no foreground service, the system may cut the app's
 * network; channel failures then say nothing about the channel.
 */
class BackgroundNetworkBlockGuard(
    private val visibility: AppVisibilityTracker,
    private val probe: ForegroundServiceProbe,
) {
    fun isLikelySystemBlocked(): Boolean = !visibility.visible.value && !probe.anyRunning()
}
