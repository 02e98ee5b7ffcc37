/*
 * Immutable set of flags for which controls a cast device supports, plus the playback speeds it
 * offers. It is compared by value, so two instances with the same flags and an equal speed list
 * count as the same capabilities.
 */
package com.yy.myuko.shared.domain.cast

class CastDeviceCapabilities(
    val canControlPlayback: Boolean,
    val canSeek: Boolean,
    val canQueryProgress: Boolean,
    val canControlVolume: Boolean,
    val playbackSpeeds: List<CastPlaybackSpeed> = emptyList(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CastDeviceCapabilities) return false

        return canControlPlayback == other.canControlPlayback &&
            canSeek == other.canSeek &&
            canQueryProgress == other.canQueryProgress &&
            canControlVolume == other.canControlVolume &&
            playbackSpeeds == other.playbackSpeeds
    }

    override fun hashCode(): Int {
        var result = canControlPlayback.hashCode()
        result = 31 * result + canSeek.hashCode()
        result = 31 * result + canQueryProgress.hashCode()
        result = 31 * result + canControlVolume.hashCode()
        // List equality and hashing depend on order, so the same speeds listed in a different
        // order give unequal objects and usually a different hash.
        result = 31 * result + playbackSpeeds.hashCode()
        return result
    }

    override fun toString(): String {
        return "CastDeviceCapabilities(" +
            "canControlPlayback=$canControlPlayback, " +
            "canSeek=$canSeek, " +
            "canQueryProgress=$canQueryProgress, " +
            "canControlVolume=$canControlVolume, " +
            "playbackSpeeds=$playbackSpeeds" +
            ")"
    }
}
