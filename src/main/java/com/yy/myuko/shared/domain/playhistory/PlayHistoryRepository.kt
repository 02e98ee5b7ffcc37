/*
 * Defines the play history storage contract, spanning local lookups, paged cloud fetches, delete
 * tombstones and a pending cloud sync flush. Most operations suspend and report failures as an
 * Either with PlayHistoryError on the left. Two non-suspending Flow members let callers observe
 * recent histories and tombstone ids. A few members have default bodies that implementations can
 * override.
 */
package com.yy.myuko.shared.domain.playhistory

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem
import com.yy.myuko.shared.domain.playhistory.model.PendingCloudSyncResult
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.playhistory.model.PlayHistoryResult
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import kotlinx.coroutines.flow.Flow

interface PlayHistoryRepository {
    suspend fun getHistoryByVideo(videoId: String): Either<PlayHistoryError, PlayHistory?>

    suspend fun getLocalVideoHistories(): Either<PlayHistoryError, List<PlayHistory>>

    suspend fun getAllReferencedVideoIds(): Either<PlayHistoryError, Set<String>>

    suspend fun clearAllHistories(): Either<PlayHistoryError, Unit>

    suspend fun fetchFromCloud(page: Int, pageSize: Int): Either<PlayHistoryError, PlayHistoryResult>

    /**
     * Unless overridden, this returns exactly what fetchFromCloud returns for the same page and
     * pageSize.
     */
    suspend fun fetchSeriesMergedFromCloud(
        page: Int,
        pageSize: Int,
    ): Either<PlayHistoryError, PlayHistoryResult> = fetchFromCloud(page, pageSize)

    /**
     * Unlike clearAllHistories, this has no Either result, so callers get no error value back.
     */
    suspend fun clearLocalDeviceHistory()

    suspend fun getHistoryByEpisode(
        seriesId: String,
        seasonId: String,
        episodeId: String,
    ): Either<PlayHistoryError, PlayHistory?>

    suspend fun getContinueWatchingItem(): Either<PlayHistoryError, ContinueWatchingItem?>

    /**
     * The default returns null, so callers must treat null as having no cached entry.
     */
    suspend fun peekCachedCloudHistory(videoId: String): PlayHistory? = null

    /**
     * 默认实现无缓存，返回 null。
     */
    suspend fun peekCachedCloudHistoryWatermark(): Long? = null

    fun getRecentVideoHistory(): Flow<List<PlayHistory>>

    /**
     * This flow wraps failures in DomainError, while the one-shot getter below uses
     * PlayHistoryError.
     */
    fun observeCurrentUserDeleteTombstoneVideoIds(): Flow<Either<DomainError, Set<String>>>

    suspend fun getCurrentUserDeleteTombstoneVideoIds(): Either<PlayHistoryError, Set<String>>

    suspend fun saveHistory(input: SavePlayHistoryInput): Either<PlayHistoryError, Unit>

    suspend fun cleanOldHistory(): Either<PlayHistoryError, Unit>

    suspend fun deleteSelectedHistories(videoIds: Set<String>): Either<PlayHistoryError, Unit>

    /**
     * Callers that omit limit pass 20.
     */
    suspend fun flushPendingCloudSync(limit: Int = 20): Either<PlayHistoryError, PendingCloudSyncResult>

    companion object
}
