/*
 * Runs one analytics callback on each analytics listener, all sharing one event time read before
 * the loop.
 */
package com.garlenex.player

import android.util.Log

internal class AnalyticsDispatchAction(
    private val player: GarlenexPlayer,
    private val block: (GarlenexAnalyticsListener, GarlenexAnalyticsListener.EventTime) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val time = player.currentEventTime()
        for (listener in player.analyticsListeners) {
            // A throwing listener gets only a logged warning, and the loop goes on to the rest.
            try {
                block(listener, time)
            } catch (e: Exception) {
                Log.w("GarlenexPlayer", "analyticsListener dispatch failed: ${e.message}")
            }
        }
    }
}
