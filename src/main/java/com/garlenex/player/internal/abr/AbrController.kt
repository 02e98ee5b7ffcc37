/*
 * Picks a bitrate variant index from a bandwidth estimate and the buffered duration. It remembers
 * the last choice so that upward switches are held back. A single-bitrate index, a missing
 * estimate or less than 3000 ms buffered all fall back to variant 0.
 */
package com.garlenex.player.internal.abr

import android.util.Log
import com.garlenex.player.config.ConfigManager
import com.garlenex.player.zqmf.ZqmIndex

internal class AbrController(private val meter: BandwidthMeter) {
    private var currentVariantIndex = 0

    fun selectVariant(index: ZqmIndex, bufferedMs: Long): Int {
        if (!index.hasMultiBitrate || index.variants.isEmpty()) {
            return 0
        }

        val config = ConfigManager.getConfig()
        val bandwidth = meter.getBitrateEstimate()

        if (bandwidth <= 0L || bufferedMs < 3000L) {
            currentVariantIndex = 0
            return 0
        }

        // The estimate is scaled by the configured abrSafetyFactor. With a factor of 0.8 and an
        // estimate of 5000, variants with bitrate up to 4000 qualify.
        val targetBitrate = config.abrSafetyFactor * bandwidth

        // The highest qualifying index wins. Below 8000 ms buffered, indexes above the current one
        // are skipped, so the result cannot rise above the current variant until the buffer is
        // larger.
        var selected = 0
        for (i in index.variants.indices) {
            val v = index.variants[i]
            if (targetBitrate >= v.bitrate) {
                if (i > currentVariantIndex && bufferedMs < 8000L) {
                    continue
                }
                selected = i
            }
        }

        if (selected != currentVariantIndex) {
            Log.i("ZqAbr", "ABR Switch: $currentVariantIndex -> $selected (BW: ${bandwidth}kbps, Buf: ${bufferedMs}ms)")
            currentVariantIndex = selected
        }

        return selected
    }
}
