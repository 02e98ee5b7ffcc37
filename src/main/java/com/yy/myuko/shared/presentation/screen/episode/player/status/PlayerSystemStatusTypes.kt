package com.yy.myuko.shared.presentation.screen.episode.player.status

/** Battery level in percent (0..100) and whether it is charging; a full battery counts as charging. */
data class BatteryStatus(
    val percent: Int,
    val isCharging: Boolean,
)

/** The network kind shown in the player's status bar. */
enum class PlayerNetworkType {
    Offline,
    Wifi,
    Cellular,
    Cellular2G,
    Cellular3G,
    Cellular4G,
    Cellular5G,
}

/** What the fullscreen player's status bar shows: the clock, the battery (null when unknown) and the network. */
data class PlayerSystemStatus(
    val clockText: String,
    val battery: BatteryStatus?,
    val networkType: PlayerNetworkType,
)
