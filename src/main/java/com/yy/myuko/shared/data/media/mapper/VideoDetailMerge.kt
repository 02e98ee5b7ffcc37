package com.yy.myuko.shared.data.media.mapper

import com.yy.myuko.shared.data.media.model.VideoDetailEntity

/**
 * Merges [incoming] into the stored row [existing]. A source of lower [VideoDetailEntity.sourceRank]
 * than the stored one only fills fields that are still empty; otherwise the incoming values win and
 * empty incoming fields keep the stored ones. Returns null when the merge would change nothing.
 */
fun mergeVideoDetail(existing: VideoDetailEntity?, incoming: VideoDetailEntity): VideoDetailEntity? {
    if (existing == null) return incoming
    val (base, fill) = if (incoming.sourceRank < existing.sourceRank) existing to incoming else incoming to existing
    val merged = base.copy(
        title = base.title.ifBlank { fill.title },
        subTitle = base.subTitle ?: fill.subTitle,
        coverUrl = base.coverUrl ?: fill.coverUrl,
        coverLocalPath = base.coverLocalPath ?: fill.coverLocalPath,
        description = base.description ?: fill.description,
        score = base.score ?: fill.score,
        totalEpisodes = base.totalEpisodes ?: fill.totalEpisodes,
        currentEpisodes = base.currentEpisodes ?: fill.currentEpisodes,
        isFinished = base.isFinished ?: fill.isFinished,
        categoryName = base.categoryName ?: fill.categoryName,
        year = base.year ?: fill.year,
        updateSchedule = base.updateSchedule ?: fill.updateSchedule,
        customText = base.customText ?: fill.customText,
        defaultAspectRatio = base.defaultAspectRatio ?: fill.defaultAspectRatio,
        videoStatus = base.videoStatus ?: fill.videoStatus,
        sourceRank = maxOf(existing.sourceRank, incoming.sourceRank),
        fetchedAt = maxOf(existing.fetchedAt, incoming.fetchedAt),
        updatedAt = maxOf(existing.updatedAt, incoming.updatedAt),
    )
    return merged.takeIf { it != existing }
}
