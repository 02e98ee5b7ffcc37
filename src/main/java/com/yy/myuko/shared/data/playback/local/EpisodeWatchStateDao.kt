/*
 * Declares the Room queries on episode_watch_state, keyed by the pair videoId and episodeNum. It
 * has one-shot suspend reads, an upsert and a delete, plus Flow queries that emit again when the
 * table changes.
 */
package com.yy.myuko.shared.data.playback.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.yy.myuko.shared.data.core.BaseDao
import com.yy.myuko.shared.data.playback.model.EpisodeWatchStateEntity
import kotlinx.coroutines.flow.Flow

/** Watch position per (videoId, episodeNum). */
@Dao
interface EpisodeWatchStateDao : BaseDao {
    /**
     * Inserts a new row, or replaces the row that has the same primary key.
     */
    @Upsert
    suspend fun upsert(entity: EpisodeWatchStateEntity)

    @Query("SELECT * FROM episode_watch_state WHERE videoId = :videoId AND episodeNum = :episodeNum")
    suspend fun get(videoId: Long, episodeNum: Int): EpisodeWatchStateEntity?

    @Query("SELECT * FROM episode_watch_state WHERE videoId = :videoId ORDER BY episodeNum ASC")
    suspend fun listByVideo(videoId: Long): List<EpisodeWatchStateEntity>

    @Query("SELECT * FROM episode_watch_state WHERE videoId = :videoId ORDER BY episodeNum ASC")
    fun observeByVideo(videoId: Long): Flow<List<EpisodeWatchStateEntity>>

    /**
     * Rows are ordered by video, then by episode. The repository skips this call for an empty id
     * list and removes duplicate ids first.
     */
    @Query("SELECT * FROM episode_watch_state WHERE videoId IN (:videoIds) ORDER BY videoId ASC, episodeNum ASC")
    fun observeByVideos(videoIds: List<Long>): Flow<List<EpisodeWatchStateEntity>>

    @Query("DELETE FROM episode_watch_state WHERE videoId = :videoId")
    suspend fun deleteByVideo(videoId: Long)
}
