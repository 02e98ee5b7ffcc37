/*
 * Supplies the Android side of cast networking and notification permission handling. Local-network
 * status can be read once through hasCastLocalNetwork or streamed by observeCastLocalNetwork, and
 * both count only Wi-Fi or Ethernet as local. requestCastNotificationPermission wraps the
 * permissions library in a gateway and passes it to ensureCastNotificationPermission. That
 * function asks the user only when the permission is missing, and it routes the outcome to exactly
 * one of the two callbacks.
 */
package com.yy.myuko.shared.presentation.screen.cast

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.provider.Settings
import com.yy.myuko.core.permissions.KmpPermissions
import com.yy.myuko.core.permissions.Permission
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

private val isCastDiscoverySupported: Boolean = true

fun ensureCastNotificationPermission(
	gateway: CastNotificationPermissionGateway,
	onGranted: () -> Unit,
	onDenied: () -> Unit,
) {
	if (gateway.isGranted()) {
		onGranted()
		return
	}
	// Reached only when the permission is missing; a true result runs onGranted and a false result
	// runs onDenied.
	gateway.request { granted -> if (granted) onGranted() else onDenied() }
}

actual fun hasCastLocalNetwork(context: Context?): Boolean {
	// A null context, or a service that is not a ConnectivityManager, yields false instead of
	// throwing.
	val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
		?: return false
	val network = connectivityManager.activeNetwork ?: return false
	val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
	return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
		capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}

actual fun isCastDiscoverySupported(): Boolean = isCastDiscoverySupported

private fun isCastLocalTransport(capabilities: NetworkCapabilities): Boolean =
	capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
		capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

/**
 * The trailing distinctUntilChanged drops repeats; for example, onAvailable and then
 * onCapabilitiesChanged both reporting true produce a single emission.
 */
actual fun observeCastLocalNetwork(context: Context?): Flow<Boolean> = callbackFlow {
	// Emits the current state first, so collectors get a value before any network callback fires.
	trySend(hasCastLocalNetwork(context))
	val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
	if (manager == null) {
		// Without a manager, the flow completes after that one initial value.
		close()
		return@callbackFlow
	}
	val callback = object : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			// If the capabilities can't be read for this network, it is counted as not local.
			trySend(manager.getNetworkCapabilities(network)?.let { isCastLocalTransport(it) } ?: false)
		}

		override fun onCapabilitiesChanged(
			network: Network,
			capabilities: NetworkCapabilities,
		) {
			trySend(isCastLocalTransport(capabilities))
		}

		override fun onLost(network: Network) {
			trySend(false)
		}
	}
	// A failed registration is caught, so the flow stays open holding only its initial value
	// instead of failing.
	val registered = runCatching {
		manager.registerDefaultNetworkCallback(callback)
	}.isSuccess
	awaitClose {
		// Only unregister a callback that was actually registered
		if (registered) {
			runCatching { manager.unregisterNetworkCallback(callback) }
		}
	}
}.distinctUntilChanged()

actual fun openCastWifiSettings(context: Context?) {
	// FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a non-Activity context.
	context?.startActivity(
		Intent(Settings.ACTION_WIFI_SETTINGS)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
	)
}

actual fun requestCastNotificationPermission(
	context: Context?,
	onGranted: () -> Unit,
	onDenied: () -> Unit,
) {
	if (context == null) {
		// Without a context the permission can't be checked, so it is treated as denied.
		onDenied()
		return
	}
	ensureCastNotificationPermission(
		gateway = object : CastNotificationPermissionGateway {
			override fun isGranted(): Boolean =
				KmpPermissions.isGrantedPermissions(context, Permission.Notifications)

			override fun request(onResult: (Boolean) -> Unit) {
				// Success is judged only by whether Notifications appears in the granted set; the
				// second callback argument is ignored.
				KmpPermissions.request(
					context,
					arrayOf(Permission.Notifications),
				) { granted, _ ->
					onResult(granted.contains(Permission.Notifications))
				}
			}
		},
		onGranted = onGranted,
		onDenied = onDenied,
	)
}
