package com.yy.myuko.shared.presentation.ad

/**
 * Debug switch that holds every SDK terminal event of a player gate until its load cap
 * ("forcetimeout"): on when the property reads "1", "true" or "on".
 */
internal object PreRollGateForceTimeout {
    fun resolve(read: () -> String?): Boolean =
        runCatching { read() }.getOrNull()?.trim()?.lowercase() in setOf("1", "true", "on")
}

/**
 * Debug delay (ms) between a player gate's ad being loaded and the gate letting it show: the
 * property holds seconds, 0 < s <= 10; anything else is no delay.
 */
internal object PreRollGateLoadedDelay {
    fun resolve(read: () -> String?): Long {
        val seconds = runCatching { read() }.getOrNull()?.trim()?.toDoubleOrNull() ?: return 0L
        return if (seconds > 0.0 && seconds <= 10.0) (seconds * 1000).toLong() else 0L
    }
}
