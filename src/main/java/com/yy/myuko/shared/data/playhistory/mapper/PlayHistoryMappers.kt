package com.yy.myuko.shared.data.playhistory.mapper

import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordWithMeta
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryApiResponseData
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryInfo
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncOutboxEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncRequest
import com.yy.myuko.shared.data.video.mapper.parseVideoSeries
import com.yy.myuko.shared.domain.media.model.VideoDetailSnapshot
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.playhistory.model.PlayHistoryPendingSync
import com.yy.myuko.shared.domain.playhistory.model.PlayHistoryResult
import com.yy.myuko.shared.domain.playhistory.model.PlayHistorySyncOp
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import com.yy.myuko.shared.domain.video.model.VideoIdParser

/**
 * Every item is tagged with the same viewerKey, and both totals fall back to 0 when the response
 * has no pageinfo.
 */
fun PlayHistoryApiResponseData.toDomain(
    viewerKey: String,
): PlayHistoryResult =
    PlayHistoryResult(
        success = success,
        message = message,
        histories = playHistorys.map { it.toDomain(viewerKey) },
        total = pageinfo?.total ?: 0,
        pages = pageinfo?.pages ?: 0,
    )

/**
 * The title falls back to playerName when videoName is empty. Only an isFinished value of exactly
 * 1 counts as finished. updatedAt uses lastPlayTime only when it is positive, so lastPlayTime 0
 * and updatedAt 500 give 500. The series is parsed against this item's videoId.
 */
fun PlayHistoryInfo.toDomain(viewerKey: String): PlayHistory =
    PlayHistory(
        viewerKey = viewerKey,
        videoId = videoId,
        videoTitle = videoName.ifEmpty { playerName },
        videoName = videoName,
        coverUrl = coverUrl,
        videoStatus = videoStatus,
        updateSchedule = updateSchedule,
        customText = customText,
        isFinished = isFinished == 1,
        totalEpisodes = totalEpisodes,
        currentEpisodes = currentEpisodes,
        playerCode = videoSource,
        episodeNum = episodeNum,
        episodeName = episodeName,
        playPositionMs = playProgress,
        durationMs = totalDuration,
        createdAt = createdAt,
        updatedAt = lastPlayTime.takeIf { it > 0L } ?: updatedAt,
        posterUrl = posterUrl,
        series = parseVideoSeries(series, videoId),
    )

/**
 * Reads a joined local row whose metadata columns may be null; each missing value becomes an empty
 * string, 0 or false so the domain model never holds null there. The numeric videoId is turned
 * into a string, and playerName is always empty.
 */
fun PlayHistoryRecordWithMeta.toDomain(): PlayHistory =
    PlayHistory(
        viewerKey = record.viewerKey,
        videoId = record.videoId.toString(),
        videoTitle = videoTitle.orEmpty(),
        videoName = "",
        coverUrl = coverUrl.orEmpty(),
        updateSchedule = updateSchedule.orEmpty(),
        customText = customText.orEmpty(),
        isFinished = isFinished ?: false,
        totalEpisodes = totalEpisodes ?: 0,
        currentEpisodes = currentEpisodes ?: 0,
        videoStatus = videoStatus,
        playerCode = record.playerCode,
        episodeNum = record.episodeNum,
        episodeName = record.episodeName,
        playPositionMs = record.playPositionMs,
        durationMs = record.durationMs,
        createdAt = record.createdAt,
        updatedAt = record.updatedAt,
    )

/**
 * A lighter projection of the same joined row for continue-watching lists, using the same
 * empty-string fallbacks for title and cover.
 */
fun PlayHistoryRecordWithMeta.toContinueWatchingItem(): ContinueWatchingItem =
    ContinueWatchingItem(
        videoId = record.videoId.toString(),
        videoTitle = videoTitle.orEmpty(),
        coverUrl = coverUrl.orEmpty(),
        playerCode = record.playerCode,
        episodeNum = record.episodeNum,
        episodeName = record.episodeName,
        positionMs = record.playPositionMs,
        durationMs = record.durationMs,
    )

/**
 * Returns null for rows whose stored op text is not recognised, so callers must be ready to skip
 * such rows.
 */
fun PlayHistorySyncOutboxEntity.toDomain(): PlayHistoryPendingSync? {
    // The op is parsed first so no domain object is built for an unknown operation.
    val parsedOp = PlayHistorySyncOp.fromStorage(op) ?: return null
    return PlayHistoryPendingSync(
        viewerKey = viewerKey,
        videoId = videoId,
        op = parsedOp,
        episodeNum = episodeNum,
        playerCode = playerCode,
        episodeName = episodeName,
        playPositionMs = playPositionMs,
        durationMs = durationMs,
        lastPlayTime = lastPlayTime,
        attempts = attempts,
        nextAttemptAt = nextAttemptAt,
        lastError = lastError,
        createdAt = createdAt,
    )
}

fun PlayHistoryPendingSync.toEntity(): PlayHistorySyncOutboxEntity =
    PlayHistorySyncOutboxEntity(
        viewerKey = viewerKey,
        videoId = videoId,
        op = op.storageValue,
        episodeNum = episodeNum,
        playerCode = playerCode,
        episodeName = episodeName,
        playPositionMs = playPositionMs,
        durationMs = durationMs,
        lastPlayTime = lastPlayTime,
        attempts = attempts,
        nextAttemptAt = nextAttemptAt,
        lastError = lastError,
        createdAt = createdAt,
    )

/**
 * Queues a fresh UPSERT: attempts starts at 0, and nextAttemptAt equals now, so the entry can be
 * retried at once. lastPlayTime and createdAt also take now, and error records why a direct upload
 * did not go through, if given.
 */
fun SavePlayHistoryInput.toPendingUploadEntity(
    viewerKey: String,
    videoId: Long,
    now: Long,
    error: String?,
): PlayHistorySyncOutboxEntity =
    PlayHistorySyncOutboxEntity(
        viewerKey = viewerKey,
        videoId = videoId,
        op = PlayHistorySyncOp.UPSERT.storageValue,
        episodeNum = episodeNum,
        playerCode = playerCode,
        episodeName = episodeName,
        playPositionMs = positionMs,
        durationMs = durationMs,
        lastPlayTime = now,
        attempts = 0,
        lastError = error,
        createdAt = now,
        nextAttemptAt = now,
    )

/**
 * A null createdAt marks a new record, so with now = 1000 both timestamps become 1000; an existing
 * createdAt of 400 gives 400 and 1000.
 */
fun SavePlayHistoryInput.toRecordEntity(
    viewerKey: String,
    videoId: Long,
    createdAt: Long?,
    now: Long,
): PlayHistoryRecordEntity =
    PlayHistoryRecordEntity(
        viewerKey = viewerKey,
        videoId = videoId,
        playerCode = playerCode,
        episodeName = episodeName,
        episodeNum = episodeNum,
        playPositionMs = positionMs,
        durationMs = durationMs,
        // Keep the original creation time when the record already exists
        createdAt = createdAt ?: now,
        updatedAt = now,
    )

/**
 * Position, duration and timestamps come from the saved entity rather than from the input, so the
 * result matches what was stored; fields not set here take PlayHistory's defaults.
 */
fun SavePlayHistoryInput.toSyncDomain(viewerKey: String, entity: PlayHistoryRecordEntity): PlayHistory =
    PlayHistory(
        viewerKey = viewerKey,
        videoId = videoId,
        videoTitle = videoTitle,
        coverUrl = coverUrl,
        playerCode = playerCode,
        episodeNum = episodeNum,
        episodeName = episodeName,
        playPositionMs = entity.playPositionMs,
        durationMs = entity.durationMs,
        createdAt = entity.createdAt,
        updatedAt = entity.updatedAt,
    )

/**
 * Builds a cached detail snapshot from plain values, turning blank strings and non-positive counts
 * into null so unknown data is never stored as real data.
 */
fun historySnapshotOrNull(
    videoId: String,
    title: String,
    coverUrl: String,
    updateSchedule: String = "",
    customText: String = "",
    isFinished: Boolean = false,
    totalEpisodes: Int = 0,
    currentEpisodes: Int = 0,
    videoStatus: Int? = null,
): VideoDetailSnapshot? {
    // An id that does not parse yields no snapshot.
    val parsedId = VideoIdParser.parseOrNull(videoId) ?: return null
    // A blank title also yields no snapshot.
    val normalizedTitle = title.takeIf { it.isNotBlank() } ?: return null
    // With isFinished false and both counts 0 the flag becomes null, but false with totalEpisodes
    // 12 stays false.
    return VideoDetailSnapshot(
        videoId = parsedId,
        videoTitle = normalizedTitle,
        coverUrl = coverUrl.takeIf { it.isNotBlank() },
        totalEpisodes = totalEpisodes.takeIf { it > 0 },
        currentEpisodes = currentEpisodes.takeIf { it > 0 },
        // Only report the finished flag when any episode information is known
        isFinished = isFinished.takeIf { isFinished || totalEpisodes > 0 || currentEpisodes > 0 },
        updateSchedule = updateSchedule.takeIf { it.isNotBlank() },
        customText = customText.takeIf { it.isNotBlank() },
        videoStatus = videoStatus,
    )
}

/**
 * Rebuilds a PlayHistory from an outbox row for upload; lastPlayTime becomes updatedAt, which
 * toSyncRequest sends as playTime, and the title stays empty.
 */
fun PlayHistoryPendingSync.toSyncPlayHistory(): PlayHistory =
    PlayHistory(
        viewerKey = viewerKey,
        videoId = videoId.toString(),
        videoTitle = "",
        playerCode = playerCode,
        episodeNum = episodeNum,
        episodeName = episodeName,
        playPositionMs = playPositionMs,
        durationMs = durationMs,
        createdAt = createdAt,
        updatedAt = lastPlayTime,
    )

/**
 * With durationMs 1000, a position of 1000 gives episodeStatus 3 and 999 gives 1; a durationMs of
 * 0 always gives 1 because the range 1..position then cannot hold it. The platform and appVersion
 * defaults are read each time the function is called.
 */
fun PlayHistory.toSyncRequest(
    deviceId: String = "",
    platform: String = currentPlatform().name.lowercase(),
    appVersion: String = MyukoBuildConfig.versionName,
): PlayHistorySyncRequest =
    PlayHistorySyncRequest(
        videoId = videoId,
        episodeNum = episodeNum,
        locales = playPositionMs,
        playPositionMs = playPositionMs,
        playTime = updatedAt,
        playerCode = playerCode,
        durationMs = durationMs,
        // 3 once playback reached the known duration, otherwise 1
        episodeStatus = if (durationMs in 1..playPositionMs) 3 else 1,
        deviceId = deviceId,
        appPlatform = platform,
        syncSource = "app",
        appVersion = appVersion,
    )

/**
 * Queues a DELETE_VIDEO entry that carries only viewerKey and videoId; the episode fields are zero
 * or empty, and nextAttemptAt = now makes it eligible at once.
 */
fun toPendingDeleteEntity(
    viewerKey: String,
    videoId: Long,
    now: Long,
    errorMessage: String?,
): PlayHistorySyncOutboxEntity =
    PlayHistorySyncOutboxEntity(
        viewerKey = viewerKey,
        videoId = videoId,
        op = PlayHistorySyncOp.DELETE_VIDEO.storageValue,
        episodeNum = 0,
        playerCode = "",
        episodeName = "",
        playPositionMs = 0L,
        durationMs = 0L,
        lastPlayTime = now,
        attempts = 0,
        createdAt = now,
        nextAttemptAt = now,
        lastError = errorMessage,
    )
