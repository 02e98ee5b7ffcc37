/*
 * Tracks whether the default network can reach the internet and publishes it as a StateFlow for
 * downloads, while also passing each default-network change to a Garlenex state reporter. A
 * default-network callback registered in init drives both outputs. onAvailable rereads the active
 * network, onCapabilitiesChanged uses the capabilities it is given, onBlockedStatusChanged records
 * the app-level block, and onLost forces offline. Calls into the reporter come from these
 * callbacks and from the hook's resync events, and one lock serializes them. Call close to
 * unregister both the callback and the resync listener.
 */
package com.yy.myuko.shared.domain.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.yy.myuko.component.ktor.addressing.GarlenexNetworkHook
import com.yy.myuko.component.ktor.addressing.GarlenexNetworkStateReporter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 基于 Android 系统默认网络回调的下载联网状态源。 */
private class AndroidDownloadNetworkMonitor(context: Context) : DownloadNetworkMonitor {

    /**
     * Property initializers run top to bottom, so this must stay above mutableOnline, whose
     * initial readOnline call needs it.
     */
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Every call into garlenexNetwork is made under garlenexLock, so resync events and network
     * callbacks never run against it at the same time.
     */
    private val garlenexNetwork = GarlenexNetworkStateReporter(
        AndroidGarlenexNetworkReporterBridge(GarlenexNetworkHook),
    )
    private val garlenexLock = Any()

    /**
     * addResyncListener returns the unregister function that close calls. Each resync is sent to
     * the reporter under the same lock as the callbacks.
     */
    private val unregisterGarlenexResync = GarlenexNetworkHook.addResyncListener { reason ->
        synchronized(garlenexLock) {
            garlenexNetwork.resync(reason)
        }
    }

    /**
     * The handler only logs failures of register or unregister. The caller decides the fallback
     * state.
     */
    private val registration = SafeNetworkCallbackRegistration { action, error ->
        logger.w { "下载网络回调${action}失败，联网状态按「未知 = 可用」处理: $error" }
    }

    /**
     * This is written by onBlockedStatusChanged and read from the other callbacks. It starts
     * false, so the app counts as unblocked until the system reports otherwise.
     */
    @Volatile
    private var blockedForApp = false

    /**
     * Seeded synchronously from the active network so collectors see a real value before the first
     * callback arrives.
     */
    private val mutableOnline = MutableStateFlow(readOnline())

    override val isOnline: StateFlow<Boolean> = mutableOnline.asStateFlow()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            connectivityManager.getNetworkCapabilities(network)?.let { reportToGarlenex(network, it) }
            publishCurrentState()
        }

        override fun onCapabilitiesChanged(
            network: Network,
            capabilities: NetworkCapabilities,
        ) {
            reportToGarlenex(network, capabilities)
            // Combines the capabilities passed in with the block flag instead of querying the
            // active network again. A block always wins.
            mutableOnline.value = !blockedForApp && hasInternetAccess(capabilities)
        }

        override fun onBlockedStatusChanged(
            network: Network,
            blocked: Boolean,
        ) {
            blockedForApp = blocked
            // Rereads the active network so a lifted block is published with current capabilities.
            publishCurrentState()
        }

        override fun onLost(network: Network) {
            synchronized(garlenexLock) {
                garlenexNetwork.onNetworkLost(network.networkHandle)
            }
            // Goes offline immediately. A later onAvailable for a new default network republishes
            // the real state.
            mutableOnline.value = false
        }
    }

    init {
        // With no default network, onAvailable never runs at registration, so the reporter is told
        // about the missing network here.
        if (connectivityManager.activeNetwork == null) {
            synchronized(garlenexLock) {
                garlenexNetwork.onNoDefaultNetwork()
            }
        }
        // register returns false when registration failed. The monitor then reports online so
        // downloads are not held back.
        if (!registration.register { connectivityManager.registerDefaultNetworkCallback(callback) }) {
            // 注册失败时按「未知 = 可用」处理，不显示为离线。
            mutableOnline.value = true
        }
    }

    private fun publishCurrentState() {
        mutableOnline.value = !blockedForApp && readOnline()
    }

    // 读取当前默认网络是否可联网。
    private fun readOnline(): Boolean {
        // A missing active network or missing capabilities both count as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return hasInternetAccess(capabilities)
    }

    private fun reportToGarlenex(network: Network, capabilities: NetworkCapabilities) {
        synchronized(garlenexLock) {
            garlenexNetwork.onDefaultNetwork(hasInternetForGarlenex(capabilities), network.networkHandle)
        }
    }

    /**
     * Stops platform callbacks first, then drops the resync listener. The reporter receives no
     * final state.
     */
    override fun close() {
        registration.unregister { connectivityManager.unregisterNetworkCallback(callback) }
        unregisterGarlenexResync()
    }
}

/** The platform's [DownloadNetworkMonitor] (default-network callback). */
fun DownloadNetworkMonitor(context: Context): DownloadNetworkMonitor = AndroidDownloadNetworkMonitor(context)
