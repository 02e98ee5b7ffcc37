// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the cache
// of which engine last worked for a CDN node and stream shape, written from EngineSelector and
// EngineFallbackManager.
package com.garlenex.player.config

import com.garlenex.player.engine.EngineType
import java.util.concurrent.ConcurrentHashMap

open class StrategyCache(
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /** What worked: [engineType] with IJK [codecMode]; [note] tells why it was written. */
    data class Strategy(
        val engineType: EngineType,
        val codecMode: Int,
        val note: String,
        val savedAtMs: Long,
    )

    private val entries = ConcurrentHashMap<String, Strategy>()

    private fun key(cdnNode: String, vCodec: String?, width: Int, height: Int) =
        "$cdnNode|${vCodec.orEmpty()}|${width}x$height"

    open fun getStrategy(cdnNode: String, vCodec: String?, width: Int, height: Int): Strategy? =
        entries[key(cdnNode, vCodec, width, height)]

    open fun saveStrategy(
        cdnNode: String, vCodec: String?, width: Int, height: Int,
        engineType: EngineType, codecMode: Int, note: String,
    ) {
        entries[key(cdnNode, vCodec, width, height)] = Strategy(engineType, codecMode, note, clock())
    }

    open fun clearStrategy(cdnNode: String, vCodec: String?, width: Int, height: Int) {
        entries.remove(key(cdnNode, vCodec, width, height))
    }

    companion object {
        /** Entries are trusted for a day. */
        const val TTL_MS: Long = 24L * 60 * 60 * 1000

        /** An entry without a timestamp, or older than [TTL_MS], is not used. */
        @JvmStatic
        fun isUsable(strategy: Strategy, nowMs: Long): Boolean =
            strategy.savedAtMs > 0L && nowMs - strategy.savedAtMs in 0..TTL_MS
    }
}
