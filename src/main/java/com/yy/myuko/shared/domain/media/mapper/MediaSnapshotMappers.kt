package com.yy.myuko.shared.domain.media.mapper

import com.yy.myuko.shared.domain.media.model.PlaySourceSnapshot
import com.yy.myuko.shared.domain.media.model.VideoDetailSnapshot
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers

/** The library row for this detail under the numeric [videoId]; blank texts and zero counts are unknown. */
fun VideoDetailWithPlayers.toMediaDetailSnapshot(videoId: Long): VideoDetailSnapshot =
    VideoDetailSnapshot(
        videoId = videoId,
        title = title,
        subTitle = subTitle.takeIf { it.isNotBlank() },
        coverUrl = coverUrl.takeIf { it.isNotBlank() },
        description = description.takeIf { it.isNotBlank() },
        score = score,
        totalEpisodes = totalEpisodes.takeIf { it > 0 },
        currentEpisodes = currentEpisodes.takeIf { it > 0 },
        isFinished = isFinished,
        categoryName = categoryName.takeIf { it.isNotBlank() },
        year = year.takeIf { it > 0 },
        updateSchedule = updateSchedule.takeIf { it.isNotBlank() },
        customText = customText.takeIf { it.isNotBlank() },
        defaultAspectRatio = defaultAspectRatio,
        videoStatus = videoStatus,
    )

/** The detail's play sources in their listed order. */
fun VideoDetailWithPlayers.toPlaySourceSnapshots(): List<PlaySourceSnapshot> =
    players.mapIndexed { index, entry ->
        PlaySourceSnapshot(playerCode = entry.code, playerName = entry.name, sortOrder = index)
    }
