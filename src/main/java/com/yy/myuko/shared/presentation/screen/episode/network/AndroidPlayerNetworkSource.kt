/*
 * Reports the device's default network as an AndroidPlayerNetworkType through the StateFlow
 * current. The value is read once when the source is built, then replaced on each default-network
 * callback: onAvailable and onCapabilitiesChanged classify the capabilities they get, while onLost
 * reads the active network again. Transports are checked in a fixed order, and only a cellular
 * network asks the telephony service for its generation. androidPlayerNetworkSource builds one
 * instance per process with double-checked locking.
 */
package com.yy.myuko.shared.presentation.screen.episode.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The kind of the device's default network, as the player's status bar and diagnostics read it. */
enum class AndroidPlayerNetworkType {
    /**
     * Unknown covers a missing connectivity service, a failed read, or a network with internet but
     * none of the Wi-Fi, Ethernet or cellular transports. Offline covers no active network,
     * missing capabilities, or no internet capability.
     */
    Unknown,
    Offline,
    Wifi,
    Ethernet,
    Cellular,
    Cellular2G,
    Cellular3G,
    Cellular4G,
    Cellular5G,
}

/**
 * Follows the system default network through one callback for the whole process. A cellular
 * network reports its generation only where the system lets the app read it, else plain Cellular.
 */
class AndroidPlayerNetworkSource internal constructor(context: Context) {
    /**
     * The application context is kept because the instance lives for the whole process, and
     * holding the caller's context could keep an Activity alive.
     */
    private val appContext = context.applicationContext
    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Must stay below connectivityManager: initializers run top to bottom, and if this line came
     * first readCurrent would see null and start at Unknown.
     */
    private val mutableCurrent = MutableStateFlow(readCurrent())

    val current: StateFlow<AndroidPlayerNetworkType> = mutableCurrent.asStateFlow()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // If the capabilities lookup returns null, the network classifies as Offline until the
            // next callback.
            mutableCurrent.value = classify(connectivityManager?.getNetworkCapabilities(network))
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            mutableCurrent.value = classify(capabilities)
        }

        override fun onLost(network: Network) {
            // The default network is gone; a new default, if any, arrives through onAvailable.
            mutableCurrent.value = readCurrent()
        }
    }

    /**
     * Runs after networkCallback is assigned; if it were placed earlier, the callback would still
     * be null when registered.
     */
    init {
        // If registration throws, the exception is dropped and current keeps its first value.
        runCatching { connectivityManager?.registerDefaultNetworkCallback(networkCallback) }
    }

    private fun readCurrent(): AndroidPlayerNetworkType {
        val manager = connectivityManager ?: return AndroidPlayerNetworkType.Unknown
        return runCatching {
            val network = manager.activeNetwork ?: return@runCatching AndroidPlayerNetworkType.Offline
            classify(manager.getNetworkCapabilities(network))
        }.getOrDefault(AndroidPlayerNetworkType.Unknown)
    }

    /**
     * The order decides mixed transports: a network with both Wi-Fi and cellular transports is
     * Wifi, and the telephony service is never asked.
     */
    private fun classify(capabilities: NetworkCapabilities?): AndroidPlayerNetworkType = when {
        capabilities == null -> AndroidPlayerNetworkType.Offline
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> AndroidPlayerNetworkType.Wifi
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> AndroidPlayerNetworkType.Ethernet
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularGeneration()
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> AndroidPlayerNetworkType.Unknown
        else -> AndroidPlayerNetworkType.Offline
    }

    private fun cellularGeneration(): AndroidPlayerNetworkType {
        val telephony = appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Reading the data network type needs the phone-state permission; without it the network
        // is plain Cellular.
        val type = runCatching { telephony?.dataNetworkType }.getOrNull()
            ?: return AndroidPlayerNetworkType.Cellular
        // Each listed constant maps to a generation. IWLAN counts as 4G, and any code not listed,
        // such as NETWORK_TYPE_UNKNOWN, falls back to plain Cellular. Example: NETWORK_TYPE_HSPAP
        // gives Cellular3G.
        return when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM,
            -> AndroidPlayerNetworkType.Cellular2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA,
            -> AndroidPlayerNetworkType.Cellular3G
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN,
            -> AndroidPlayerNetworkType.Cellular4G
            TelephonyManager.NETWORK_TYPE_NR -> AndroidPlayerNetworkType.Cellular5G
            else -> AndroidPlayerNetworkType.Cellular
        }
    }
}

private val sharedSourceLock = Any()

/**
 * Volatile so the unlocked first read sees an instance another thread has published.
 */
@Volatile
private var sharedSource: AndroidPlayerNetworkSource? = null

/** The process-wide network source; the first call registers its callback on the app context. */
fun androidPlayerNetworkSource(context: Context): AndroidPlayerNetworkSource =
    sharedSource ?: synchronized(sharedSourceLock) {
        // Checked again under the lock so two racing first calls build only one source; later
        // calls ignore the context they pass.
        sharedSource ?: AndroidPlayerNetworkSource(context).also { sharedSource = it }
    }

/**
 * The JVM name keeps this extension from clashing with the top-level function, since both compile
 * to a static method taking one Context.
 */
@JvmName("androidPlayerNetworkSourceOf")
fun Context.androidPlayerNetworkSource(): AndroidPlayerNetworkSource = androidPlayerNetworkSource(this)
