/*
 * Reads and clears the play_history and play_history_delete_tombstone tables through Room's
 * connection API, and holds the insert SQL for both tables. Each suspend method gets a connection
 * from __db through performSuspending, prepares one statement, steps it, and closes it with use.
 * Reads look up each column by name once per query, so the order of columns in the table does not
 * affect mapping. Each insert adapter's bind positions must match the column list in its own query
 * text.
 */
package com.yy.myuko.shared.data.playhistory.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryDeleteTombstoneEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PlayHistoryDao_Impl(
  __db: RoomDatabase,
) : PlayHistoryDao {
  /**
   * Every method passes this database to performSuspending, and all statements run on connections
   * that it provides.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfPlayHistoryEntity: EntityInsertAdapter<PlayHistoryEntity>

  private val __insertAdapterOfPlayHistoryDeleteTombstoneEntity:
      EntityInsertAdapter<PlayHistoryDeleteTombstoneEntity>

  init {
    this.__db = __db
    // INSERT OR IGNORE skips any row that conflicts with an existing key or constraint and leaves
    // the stored row unchanged. Inserting the same entry again therefore keeps the first values
    // rather than updating them.
    this.__insertAdapterOfPlayHistoryEntity = object : EntityInsertAdapter<PlayHistoryEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `play_history` (`viewerKey`,`videoId`,`videoTitle`,`playerCode`,`episodeName`,`episodeNum`,`playPositionMs`,`durationMs`,`createdAt`,`updatedAt`,`coverUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indexes start at 1 and follow the column list in createQuery. Position 6 is
      // episodeNum, which is widened from Int to Long because SQLite integers are bound as Long.
      protected override fun bind(statement: SQLiteStatement, entity: PlayHistoryEntity) {
        statement.bindText(1, entity.viewerKey)
        statement.bindText(2, entity.videoId)
        statement.bindText(3, entity.videoTitle)
        statement.bindText(4, entity.playerCode)
        statement.bindText(5, entity.episodeName)
        statement.bindLong(6, entity.episodeNum.toLong())
        statement.bindLong(7, entity.playPositionMs)
        statement.bindLong(8, entity.durationMs)
        statement.bindLong(9, entity.createdAt)
        statement.bindLong(10, entity.updatedAt)
        statement.bindText(11, entity.coverUrl)
      }
    }
    // Tombstones follow the same INSERT OR IGNORE rule, so a conflicting tombstone keeps its
    // original deletedAt.
    this.__insertAdapterOfPlayHistoryDeleteTombstoneEntity = object :
        EntityInsertAdapter<PlayHistoryDeleteTombstoneEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `play_history_delete_tombstone` (`viewerKey`,`videoId`,`deletedAt`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlayHistoryDeleteTombstoneEntity) {
        statement.bindText(1, entity.viewerKey)
        statement.bindText(2, entity.videoId)
        statement.bindLong(3, entity.deletedAt)
      }
    }
  }

  /**
   * Removes every row for every viewerKey. The false flag requests a writable connection, and the
   * true flag runs the delete inside a transaction.
   */
  public override suspend fun deleteAllRows(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM play_history"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Uses the same writable, transactional setup as deleteAllRows and clears tombstones for all
   * viewers.
   */
  public override suspend fun deleteAllTombstoneRows(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM play_history_delete_tombstone"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Runs on a read-only connection with no transaction. An empty table gives an empty list, and
   * with no ORDER BY the rows come back in whatever order SQLite yields them.
   */
  public override suspend fun listAllRows(): List<PlayHistoryEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM play_history"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfViewerKey: Int = getColumnIndexOrThrow(_stmt, "viewerKey")
      val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
      val _columnIndexOfVideoTitle: Int = getColumnIndexOrThrow(_stmt, "videoTitle")
      val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
      val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
      val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
      val _columnIndexOfPlayPositionMs: Int = getColumnIndexOrThrow(_stmt, "playPositionMs")
      val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
      val _result: MutableList<PlayHistoryEntity> = mutableListOf()
      // step() moves to the next row and returns false after the last one, which ends the loop.
      while (_stmt.step()) {
        val _item: PlayHistoryEntity
        val _tmpViewerKey: String
        _tmpViewerKey = _stmt.getText(_columnIndexOfViewerKey)
        val _tmpVideoId: String
        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
        val _tmpVideoTitle: String
        _tmpVideoTitle = _stmt.getText(_columnIndexOfVideoTitle)
        val _tmpPlayerCode: String
        _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
        val _tmpEpisodeName: String
        _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
        val _tmpEpisodeNum: Int
        // The value is stored as a 64-bit integer, and toInt() keeps only its low 32 bits. For
        // example, a stored 4294967297 comes back as 1.
        _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
        val _tmpPlayPositionMs: Long
        _tmpPlayPositionMs = _stmt.getLong(_columnIndexOfPlayPositionMs)
        val _tmpDurationMs: Long
        _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpCoverUrl: String
        _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
        _item = PlayHistoryEntity(_tmpViewerKey,_tmpVideoId,_tmpVideoTitle,_tmpPlayerCode,_tmpEpisodeName,_tmpEpisodeNum,_tmpPlayPositionMs,_tmpDurationMs,_tmpCreatedAt,_tmpUpdatedAt,_tmpCoverUrl)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Uses the same read-only pattern as listAllRows, mapping the three tombstone columns by name.
   */
  public override suspend fun listAllTombstoneRows(): List<PlayHistoryDeleteTombstoneEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM play_history_delete_tombstone"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfViewerKey: Int = getColumnIndexOrThrow(_stmt, "viewerKey")
      val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
      val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
      val _result: MutableList<PlayHistoryDeleteTombstoneEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: PlayHistoryDeleteTombstoneEntity
        val _tmpViewerKey: String
        _tmpViewerKey = _stmt.getText(_columnIndexOfViewerKey)
        val _tmpVideoId: String
        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
        val _tmpDeletedAt: Long
        _tmpDeletedAt = _stmt.getLong(_columnIndexOfDeletedAt)
        _item = PlayHistoryDeleteTombstoneEntity(_tmpViewerKey,_tmpVideoId,_tmpDeletedAt)
        _result.add(_item)
      }
      _result
    }
  }

  public companion object {
    /**
     * Returns an empty list because every mapped column is text or integer and is bound directly,
     * so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
