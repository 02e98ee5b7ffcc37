// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: network
// state for the fallback rules, written from EngineFallbackManager.
package com.garlenex.player.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

enum class Connectivity { VALIDATED, CONNECTED_UNVALIDATED, OFFLINE }

enum class NetworkType { WIFI, CELLULAR, ETHERNET, OTHER, NONE }

open class NetworkMonitor(private val context: Context) {
    private fun capabilities(): NetworkCapabilities? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    open fun connectivity(): Connectivity {
        val caps = capabilities() ?: return Connectivity.OFFLINE
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return Connectivity.OFFLINE
        return if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) Connectivity.VALIDATED
        else Connectivity.CONNECTED_UNVALIDATED
    }

    open fun networkType(): NetworkType {
        val caps = capabilities() ?: return NetworkType.NONE
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
            else -> NetworkType.OTHER
        }
    }
}
