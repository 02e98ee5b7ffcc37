/*
 * Builds a NetworkReachability that asks ConnectivityManager on every isOnline call instead of
 * caching a state. The manager is looked up once, from the application context.
 */
@file:JvmName("NetworkReachabilityAndroid")

package com.yy.myuko.core.system.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Reachability read from the system's [ConnectivityManager]: online when the active network has
 * internet capability.
 */
fun NetworkReachability(context: Context): NetworkReachability {
    val manager = context.applicationContext.getSystemService(ConnectivityManager::class.java)
    return object : NetworkReachability {
        override fun isOnline(): Boolean {
            val network = manager?.activeNetwork
            val capabilities = network?.let { manager.getNetworkCapabilities(it) }
            // A missing manager, no active network or no capabilities all count as offline.
            return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
    }
}
