/*
 * Turns the queued cast episode and its latest progress into a play-history entry. It returns null
 * when no matching source gives a positive position and duration. It also builds a string key from
 * video, episode number and name.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput

fun castLeavingEpisodeProgressOrNull(
    queue: CastPlaybackQueue?,
    playback: CastRemotePlayback?,
    latestProgress: CastEpisodeProgress?,
    watchedAt: Long,
): SavePlayHistoryInput? {
    val locked = queue ?: return null
    // Progress and playback count only when video id, episode number and name all match the queue,
    // so data from another episode is ignored.
    val observed = latestProgress.takeIf {
        it != null &&
            it.videoId == locked.videoId &&
            it.episodeNum == locked.episodeNum &&
            it.episodeName == locked.episodeName &&
            it.positionMillis > 0
    }
    val remote = playback.takeIf {
        it != null &&
            it.videoId == locked.videoId &&
            it.episodeNum == locked.episodeNum &&
            it.episodeName == locked.episodeName
    }
    // Observed progress wins; the remote position is used only if it carries a sample time.
    val position = when {
        observed != null -> observed.positionMillis
        remote?.positionSampledAtMillis != null -> remote.positionMillis
        else -> return null
    }
    // Remote duration comes first and non-positive values fall through, so remote 0 with observed
    // 1500000 gives 1500000.
    val duration = remote?.durationMillis?.takeIf { it > 0L }
        ?: observed?.durationMillis?.takeIf { it > 0L }
        ?: return null
    if (position <= 0L) return null
    return SavePlayHistoryInput(
        videoId = locked.videoId,
        videoTitle = locked.videoTitle,
        coverUrl = locked.coverUrl,
        playerCode = locked.playerCode,
        episodeNum = locked.episodeNum,
        episodeName = locked.episodeName,
        positionMs = position.coerceAtMost(duration),
        durationMs = duration,
        lastPlayTime = watchedAt,
    )
}

/**
 * For example, video "v1" with episode 3 named "Ep3" gives "v1:3:Ep3".
 */
fun castProgressEpisodeId(videoId: String, episodeNum: Int, episodeName: String): String =
    "$videoId:$episodeNum:$episodeName"
