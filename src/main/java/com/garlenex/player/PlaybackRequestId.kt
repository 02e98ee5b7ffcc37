package com.garlenex.player

/**
 * Identity of one [GarlenexPlayer.play] call; engine events carry it so that events of an older
 * request can be told apart from the current one.
 */
data class PlaybackRequestId(val value: Long) {
    override fun toString(): String = "req#$value"

    companion object {
        /** No request yet. */
        @JvmField
        val NONE = PlaybackRequestId(0L)
    }
}
