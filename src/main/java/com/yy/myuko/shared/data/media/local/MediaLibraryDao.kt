/*
 * Room data access for cached video details, their episodes and their play sources, all keyed by
 * videoId. Detail writes read the stored row, merge it with the incoming one via mergeVideoDetail
 * and replace it, inside a transaction. Episodes and play sources use IGNORE to keep stored rows
 * or REPLACE to overwrite them.
 */
package com.yy.myuko.shared.data.media.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.yy.myuko.shared.data.core.BaseDao
import com.yy.myuko.shared.data.media.mapper.mergeVideoDetail
import com.yy.myuko.shared.data.media.model.EpisodeSnapshotEntity
import com.yy.myuko.shared.data.media.model.PlaySourceEntity
import com.yy.myuko.shared.data.media.model.VideoDetailEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MediaLibraryDao : BaseDao {
    @Query("SELECT * FROM video_detail WHERE videoId = :videoId")
    suspend fun getVideoDetail(videoId: Long): VideoDetailEntity?

    @Query("SELECT * FROM video_detail WHERE videoId IN (:videoIds)")
    fun observeVideoDetails(videoIds: List<Long>): Flow<List<VideoDetailEntity>>

    /**
     * Loads only videoId and fetchedAt for every stored detail, mapped into DetailGcMeta instead
     * of whole entities.
     */
    @Query("SELECT videoId, fetchedAt FROM video_detail")
    suspend fun listDetailGcMeta(): List<DetailGcMeta>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun replaceVideoDetail(detail: VideoDetailEntity)

    @Transaction
    suspend fun upsertVideoDetail(entity: VideoDetailEntity) {
        val existing = getVideoDetail(entity.videoId)
        // A null merge result means nothing is written; the transaction keeps this read and the
        // replace together.
        val merged = mergeVideoDetail(existing, entity) ?: return
        replaceVideoDetail(merged)
    }

    @Transaction
    suspend fun upsertVideoDetails(entities: List<VideoDetailEntity>) {
        entities.forEach { entity ->
            val existing = getVideoDetail(entity.videoId)
            // return@forEach skips only this entity, so later entities are still merged and
            // written in the same transaction.
            val merged = mergeVideoDetail(existing, entity) ?: return@forEach
            replaceVideoDetail(merged)
        }
    }

    @Query("DELETE FROM video_detail WHERE videoId = :videoId")
    suspend fun deleteVideoDetail(videoId: Long)

    @Query("DELETE FROM video_episode WHERE videoId = :videoId")
    suspend fun deleteEpisodes(videoId: Long)

    @Query("DELETE FROM video_play_source WHERE videoId = :videoId")
    suspend fun deletePlaySources(videoId: Long)

    /**
     * Deletes episodes, play sources and the detail row for one video together, so either all
     * three deletions commit or none do.
     */
    @Transaction
    suspend fun deleteMediaForVideo(videoId: Long) {
        deleteEpisodes(videoId)
        deletePlaySources(videoId)
        deleteVideoDetail(videoId)
    }

    @Query("SELECT * FROM video_episode WHERE videoId IN (:videoIds)")
    fun observeEpisodesByVideos(videoIds: List<Long>): Flow<List<EpisodeSnapshotEntity>>

    /**
     * IGNORE leaves a stored episode with the same key unchanged, while replaceEpisodes overwrites
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertEpisodesIgnore(episodes: List<EpisodeSnapshotEntity>)

    @Query("SELECT * FROM video_episode WHERE videoId = :videoId")
    suspend fun listEpisodesByVideo(videoId: Long): List<EpisodeSnapshotEntity>

    @Query("SELECT * FROM video_episode WHERE videoId = :videoId")
    fun observeEpisodesByVideo(videoId: Long): Flow<List<EpisodeSnapshotEntity>>

    /**
     * Play sources come back sorted by sortOrder ascending; the episode queries have no ORDER BY,
     * so their row order is not fixed.
     */
    @Query("SELECT * FROM video_play_source WHERE videoId = :videoId ORDER BY sortOrder ASC")
    fun observePlaySources(videoId: Long): Flow<List<PlaySourceEntity>>

    @Query("SELECT * FROM video_play_source WHERE videoId = :videoId ORDER BY sortOrder ASC")
    suspend fun listPlaySources(videoId: Long): List<PlaySourceEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertPlaySourcesIgnore(sources: List<PlaySourceEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun replaceEpisodes(episodes: List<EpisodeSnapshotEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun replacePlaySources(sources: List<PlaySourceEntity>)
}
