/*
 * Supplies the Android battery and network values for the player status. Battery comes from
 * ACTION_BATTERY_CHANGED broadcasts caught by a receiver held on the application context for as
 * long as the composable stays composed. Network type is read from androidPlayerNetworkSource's
 * state and mapped onto PlayerNetworkType. Both are keyed on the application context, so
 * recompositions reuse the same receiver and source.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.status

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState

import com.yy.myuko.shared.presentation.screen.episode.network.AndroidPlayerNetworkType
import com.yy.myuko.shared.presentation.screen.episode.network.androidPlayerNetworkSource

/**
 * Missing extras default to -1, which batteryPercentOf rejects, so an intent without a usable
 * level yields null and not a wrong percent; a full status counts as charging too.
 */
private fun Intent.toBatteryStatus(): BatteryStatus? {
    val percent = batteryPercentOf(
        getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
        getIntExtra(BatteryManager.EXTRA_SCALE, -1),
    ) ?: return null
    val status = getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
    val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
        status == BatteryManager.BATTERY_STATUS_FULL
    return BatteryStatus(percent, isCharging)
}

@Composable
fun rememberBatteryStatus(context: Context): BatteryStatus? {
    val appContext = context.applicationContext
    // Stays null until the sticky intent below seeds it, and stays null if no battery broadcast is
    // available.
    val state = androidx.compose.runtime.remember(appContext) {
        androidx.compose.runtime.mutableStateOf<BatteryStatus?>(null)
    }
    // Keyed by appContext so the receiver re-registers when it changes.
    DisposableEffect(appContext) {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Each later broadcast replaces the whole value, including with null when that
                // intent lacks a valid level.
                state.value = intent.toBatteryStatus()
            }
        }
        // API 33+ takes an explicit export flag; the receiver is registered as not exported.
        val stickyIntent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            appContext.registerReceiver(receiver, filter)
        }
        // Seed synchronously: registerReceiver returns the most recent sticky battery broadcast.
        state.value = stickyIntent?.toBatteryStatus()
        // Runs on leaving composition or on an appContext change, so the old receiver is removed
        // before a new one is registered.
        onDispose { appContext.unregisterReceiver(receiver) }
    }
    return state.value
}

@Composable
fun rememberPlayerNetworkType(context: Context): PlayerNetworkType {
    val appContext = context.applicationContext
    // Remembered per application context, so recomposition does not create a fresh source each
    // time.
    val source = androidx.compose.runtime.remember(appContext) {
        androidPlayerNetworkSource(appContext)
    }
    // collectAsState with no initial value reads the StateFlow's present value at once and
    // recomposes on each change.
    return source.current.collectAsState().value.toPlayerNetworkType()
}

private fun AndroidPlayerNetworkType.toPlayerNetworkType(): PlayerNetworkType = when (this) {
    // Unknown folds into Offline and Ethernet into Wifi, so the player only tells apart offline,
    // Wi-Fi-like and cellular generations.
    AndroidPlayerNetworkType.Unknown, AndroidPlayerNetworkType.Offline -> PlayerNetworkType.Offline
    AndroidPlayerNetworkType.Wifi, AndroidPlayerNetworkType.Ethernet -> PlayerNetworkType.Wifi
    AndroidPlayerNetworkType.Cellular -> PlayerNetworkType.Cellular
    AndroidPlayerNetworkType.Cellular2G -> PlayerNetworkType.Cellular2G
    AndroidPlayerNetworkType.Cellular3G -> PlayerNetworkType.Cellular3G
    AndroidPlayerNetworkType.Cellular4G -> PlayerNetworkType.Cellular4G
    AndroidPlayerNetworkType.Cellular5G -> PlayerNetworkType.Cellular5G
}
