package com.yy.myuko.shared.presentation.screen.episode

import android.content.Context
import com.yy.myuko.feature.cast.ssdp.discoverDevices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class CastEntryHintCheck(private val context: Context, private val viewModel: EpisodeViewModel) {
    /**
     * Never returns false: suspends until a match, and throws NoSuchElementException if discovery
     * completes without one.
     */
    suspend fun CoroutineScope.invoke(): Boolean {
        // Waits for the first discovered device that consumes the cast entry hint.
        discoverDevices(context = context)
            .first { device -> viewModel.consumeCastEntryHint(device.id) }
        return true
    }
}
