package com.yy.myuko.shared.domain.cast

import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * What the TV plays in a connected session: the episode, its position (sampled at
 * [positionSampledAtMillis]), transport flags and the volume last read.
 */
data class CastRemotePlayback(
    val videoId: String,
    val videoTitle: String,
    val playerCode: String,
    val episodeName: String,
    val episodeNum: Int,
    val quality: VideoQuality,
    val positionMillis: Long = 0L,
    val durationMillis: Long = 0L,
    val playbackSpeed: Float = 1f,
    val positionSampledAtMillis: Long? = null,
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val isPreparing: Boolean = false,
    val isSwitchInFlight: Boolean = false,
    val remoteDurationMillis: Long = 0L,
    val volume: Int? = null,
    val isMuted: Boolean = false,
    val transportPhase: CastTvTransportPhase = CastTvTransportPhase.Preparing,
)

fun CastRemotePlayback.isPreparing(): Boolean = isPreparing || isBuffering

fun CastRemotePlayback.isPlaying(): Boolean = isPlaying

/**
 * The position the TV has reached at [nowMillis]: the sampled position moved on by the elapsed
 * time times the speed while playing, capped at the duration when there is one.
 */
fun CastRemotePlayback.displayedPositionMillis(nowMillis: Long): Long {
    val sampledAt = positionSampledAtMillis ?: return positionMillis
    if (!isPlaying) return positionMillis
    val elapsed = (nowMillis - sampledAt).coerceAtLeast(0L)
    val moved = positionMillis + (elapsed * playbackSpeed).toLong()
    val duration = durationMillis.normalizeCastDurationMillis()
    return if (duration > 0L) moved.coerceAtMost(duration) else moved
}

/**
 * [CastRemotePlayback.copy] under the other names the session uses: observedAtMillis and
 * updatedAtEpochMillis are the sample time, isSwitching is isSwitchInFlight.
 */
fun CastRemotePlayback.copy(
    positionMillis: Long = this.positionMillis,
    durationMillis: Long = this.durationMillis,
    playbackSpeed: Float = this.playbackSpeed,
    observedAtMillis: Long? = this.positionSampledAtMillis,
    updatedAtEpochMillis: Long? = observedAtMillis,
    isPlaying: Boolean = this.isPlaying,
    isBuffering: Boolean = this.isBuffering,
    isPreparing: Boolean = this.isPreparing,
    isSwitching: Boolean = this.isSwitchInFlight,
    remoteDurationMillis: Long = this.remoteDurationMillis,
    volume: Int? = this.volume,
    isMuted: Boolean = this.isMuted,
    transportPhase: CastTvTransportPhase = this.transportPhase,
): CastRemotePlayback = CastRemotePlayback(
    videoId = videoId,
    videoTitle = videoTitle,
    playerCode = playerCode,
    episodeName = episodeName,
    episodeNum = episodeNum,
    quality = quality,
    positionMillis = positionMillis,
    durationMillis = durationMillis,
    playbackSpeed = playbackSpeed,
    positionSampledAtMillis = updatedAtEpochMillis,
    isPlaying = isPlaying,
    isBuffering = isBuffering,
    isPreparing = isPreparing,
    isSwitchInFlight = isSwitching,
    remoteDurationMillis = remoteDurationMillis,
    volume = volume,
    isMuted = isMuted,
    transportPhase = transportPhase,
)
