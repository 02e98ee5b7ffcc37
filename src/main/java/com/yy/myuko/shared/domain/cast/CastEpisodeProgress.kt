/*
 * Value holder for a cast episode's playback state: the video and episode number, the episode's
 * display name, and the current position and total duration in milliseconds. Instances are
 * compared field by field.
 */
package com.yy.myuko.shared.domain.cast

class CastEpisodeProgress(
    val videoId: String,
    val episodeNum: Int,
    val episodeName: String,
    val positionMillis: Long,
    val durationMillis: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CastEpisodeProgress) return false

        return videoId == other.videoId &&
            episodeNum == other.episodeNum &&
            episodeName == other.episodeName &&
            positionMillis == other.positionMillis &&
            durationMillis == other.durationMillis
    }

    /**
     * The hash combines all five fields in declaration order with the multiplier 31, matching the
     * fields equals checks. Equal instances therefore hash alike and can serve as keys in
     * hash-based collections.
     */
    override fun hashCode(): Int {
        var result = videoId.hashCode()
        result = 31 * result + episodeNum.hashCode()
        result = 31 * result + episodeName.hashCode()
        result = 31 * result + positionMillis.hashCode()
        result = 31 * result + durationMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "CastEpisodeProgress(" +
            "videoId=$videoId, " +
            "episodeNum=$episodeNum, " +
            "episodeName=$episodeName, " +
            "positionMillis=$positionMillis, " +
            "durationMillis=$durationMillis" +
            ")"
    }
}
