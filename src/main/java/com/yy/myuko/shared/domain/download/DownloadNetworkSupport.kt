package com.yy.myuko.shared.domain.download

import android.net.NetworkCapabilities
import co.touchlab.kermit.Logger
import com.yy.myuko.component.ktor.addressing.GarlenexNetworkHook
import com.yy.myuko.component.ktor.addressing.GarlenexNetworkReporterBridge

internal val logger: Logger = com.yy.myuko.core.platform.logger("DownloadNetwork")

/** The download monitor's reports to the native core go through [GarlenexNetworkHook]. */
internal class AndroidGarlenexNetworkReporterBridge(
    private val hook: GarlenexNetworkHook,
) : GarlenexNetworkReporterBridge {
    override fun notify(online: Boolean, handle: Long, reason: String): Boolean =
        hook.notifyNetworkChanged(online, handle, reason)
}

/**
 * Registers a network callback at most once; a failing register or unregister is handed to
 * [onError] with its action ("注册" / "注销") instead of being thrown.
 */
internal class SafeNetworkCallbackRegistration(
    private val onError: (action: String, error: Throwable) -> Unit,
) {
    @Volatile
    private var registered = false

    fun register(block: () -> Unit): Boolean {
        if (registered) return true
        return try {
            block()
            registered = true
            true
        } catch (e: RuntimeException) {
            onError("注册", e)
            false
        }
    }

    fun unregister(block: () -> Unit) {
        if (!registered) return
        registered = false
        try {
            block()
        } catch (e: RuntimeException) {
            onError("注销", e)
        }
    }
}

/** Usable for downloads: the network reaches the internet and the system validated it. */
internal fun hasInternetAccess(capabilities: NetworkCapabilities): Boolean =
    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

/** The native core only needs internet capability; it checks reachability itself. */
internal fun hasInternetForGarlenex(capabilities: NetworkCapabilities): Boolean =
    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
