/*
 * Implements EpisodeWatchStateDao with raw SQL through shared helpers on RoomDatabase. Writes go
 * through execute, one-shot reads through queryFirst or queryList, and flows through observeList,
 * which watches the episode_watch_state table. Every read builds entities with row().
 */
package com.yy.myuko.shared.data.playback.local

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.yy.myuko.shared.data.core.execute
import com.yy.myuko.shared.data.core.int
import com.yy.myuko.shared.data.core.long
import com.yy.myuko.shared.data.core.observeList
import com.yy.myuko.shared.data.core.queryFirst
import com.yy.myuko.shared.data.core.queryList
import com.yy.myuko.shared.data.playback.model.EpisodeWatchStateEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/** Room 2.7+ form of [EpisodeWatchStateDao] over `episode_watch_state`. */
public class EpisodeWatchStateDao_Impl(private val __db: RoomDatabase) : EpisodeWatchStateDao {
  /**
   * Columns are read by name, so the column order of SELECT * does not matter. The arguments must
   * follow the entity constructor: videoId, episodeNum, positionMs, durationMs, updatedAt.
   */
  private fun row(stmt: SQLiteStatement) = EpisodeWatchStateEntity(
    stmt.long("videoId"), stmt.int("episodeNum"), stmt.long("positionMs"), stmt.long("durationMs"), stmt.long("updatedAt"),
  )

  /**
   * SQLite needs a unique index or primary key on (videoId, episodeNum) for this conflict target.
   * An existing row keeps its keys and takes the new position, duration and time.
   */
  public override suspend fun upsert(entity: EpisodeWatchStateEntity): Unit = __db.execute(
    "INSERT INTO episode_watch_state (videoId, episodeNum, positionMs, durationMs, updatedAt) VALUES (?, ?, ?, ?, ?) " +
      "ON CONFLICT(videoId, episodeNum) DO UPDATE SET positionMs = excluded.positionMs, durationMs = excluded.durationMs, updatedAt = excluded.updatedAt",
    entity.videoId, entity.episodeNum, entity.positionMs, entity.durationMs, entity.updatedAt,
  )

  /**
   * A pair with no saved row gives null.
   */
  public override suspend fun get(videoId: Long, episodeNum: Int): EpisodeWatchStateEntity? =
    __db.queryFirst("SELECT * FROM episode_watch_state WHERE videoId = ? AND episodeNum = ?", videoId, episodeNum, row = ::row)

  public override suspend fun listByVideo(videoId: Long): List<EpisodeWatchStateEntity> =
    __db.queryList("SELECT * FROM episode_watch_state WHERE videoId = ? ORDER BY episodeNum ASC", videoId, row = ::row)

  public override fun observeByVideo(videoId: Long): Flow<List<EpisodeWatchStateEntity>> =
    __db.observeList(arrayOf("episode_watch_state"), "SELECT * FROM episode_watch_state WHERE videoId = ? ORDER BY episodeNum ASC", videoId, row = ::row)

  /**
   * The query gets one ? placeholder per id, bound in list order, so ids [7, 9] give IN (?,?). A
   * repeated id would be bound twice.
   */
  public override fun observeByVideos(videoIds: List<Long>): Flow<List<EpisodeWatchStateEntity>> =
    __db.observeList(
      arrayOf("episode_watch_state"),
      "SELECT * FROM episode_watch_state WHERE videoId IN (${videoIds.joinToString(",") { "?" }}) ORDER BY videoId ASC, episodeNum ASC",
      *videoIds.toTypedArray(),
      row = ::row,
    )

  public override suspend fun deleteByVideo(videoId: Long): Unit =
    __db.execute("DELETE FROM episode_watch_state WHERE videoId = ?", videoId)

  /**
   * No column needs a type converter, so the list of converter classes is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
