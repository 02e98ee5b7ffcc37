// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the IJK
// bridge. The ijkplayer native libraries can't be had; availability is what loading them answers.
package com.garlenex.player.internal

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkBridge {
    /** Decoder modes of the IJK engine; the ordinal is what StrategyCache stores. */
    enum class CodecMode { AUTO, HARDWARE, HARDWARE_PREFERRED, SOFTWARE }

    companion object {
        private val available: Boolean by lazy {
            try {
                IjkMediaPlayer.loadLibrariesOnce(null)
                true
            } catch (_: Throwable) {
                false
            }
        }

        /** True only when the ijkplayer native libraries load. */
        @JvmStatic
        fun isNativeAvailable(): Boolean = available
    }
}
