/*
 * Implements the sync-outbox DAO on Room's connection API. Each method runs its SQL through
 * performSuspending with read-only and transaction flags, binds parameters by position, and closes
 * the statement in finally. Outbox rows are keyed by viewer, video, op and episode number, which
 * is what the delete adapter and deleteByKey match on. The repository writes rows with upsert,
 * reads due rows newest first, and removes them per entity, per op or per video.
 */
package com.yy.myuko.shared.data.playhistory.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncOutboxEntity
import kotlin.reflect.KClass

/** Room 2.7+ form of [PlayHistorySyncOutboxDao] over `play_history_sync_outbox`. */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class PlayHistorySyncOutboxDao_Impl(
  private val __db: RoomDatabase,
) : PlayHistorySyncOutboxDao {
  /**
   * Thirteen columns bound in order. lastError is the only nullable one and is bound with bindNull
   * when absent.
   */
  private val __insertAdapterOfPlayHistorySyncOutboxEntity = object : EntityInsertAdapter<PlayHistorySyncOutboxEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `play_history_sync_outbox` (`viewerKey`,`videoId`,`op`,`episodeNum`,`playerCode`,`episodeName`,`playPositionMs`,`durationMs`,`lastPlayTime`,`attempts`,`nextAttemptAt`,`lastError`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PlayHistorySyncOutboxEntity) {
      statement.bindText(1, entity.viewerKey)
      statement.bindLong(2, entity.videoId)
      statement.bindText(3, entity.op)
      statement.bindLong(4, entity.episodeNum.toLong())
      statement.bindText(5, entity.playerCode)
      statement.bindText(6, entity.episodeName)
      statement.bindLong(7, entity.playPositionMs)
      statement.bindLong(8, entity.durationMs)
      statement.bindLong(9, entity.lastPlayTime)
      statement.bindLong(10, entity.attempts.toLong())
      statement.bindLong(11, entity.nextAttemptAt)
      val _tmpLastError: String? = entity.lastError
      if (_tmpLastError == null) statement.bindNull(12) else statement.bindText(12, _tmpLastError)
      statement.bindLong(13, entity.createdAt)
    }
  }

  /**
   * Matches only the four key columns, so the other fields of the passed entity have no effect on
   * which row is deleted.
   */
  private val __deleteAdapterOfPlayHistorySyncOutboxEntity = object : EntityDeleteOrUpdateAdapter<PlayHistorySyncOutboxEntity>() {
    protected override fun createQuery(): String =
        "DELETE FROM `play_history_sync_outbox` WHERE `viewerKey` = ? AND `videoId` = ? AND `op` = ? AND `episodeNum` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PlayHistorySyncOutboxEntity) {
      statement.bindText(1, entity.viewerKey)
      statement.bindLong(2, entity.videoId)
      statement.bindText(3, entity.op)
      statement.bindLong(4, entity.episodeNum.toLong())
    }
  }

  /**
   * Write access inside a transaction; INSERT OR REPLACE overwrites a row with the same key, which
   * is how retries update attempts and nextAttemptAt.
   */
  public override suspend fun upsert(entity: PlayHistorySyncOutboxEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlayHistorySyncOutboxEntity.insert(_connection, entity)
  }

  /**
   * handleMultiple runs the delete once per entity; an empty list deletes nothing.
   */
  public override suspend fun delete(entities: List<PlayHistorySyncOutboxEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPlayHistorySyncOutboxEntity.handleMultiple(_connection, entities)
  }

  /**
   * The interface's default body runs inside one transaction, so its steps commit together or not
   * at all.
   */
  public override suspend fun replaceWithDelete(entity: PlayHistorySyncOutboxEntity): Unit = performInTransactionSuspending(__db) {
    super@PlayHistorySyncOutboxDao_Impl.replaceWithDelete(entity)
  }

  public override suspend fun getDuePending(viewerKey: String, now: Long, limit: Int): List<PlayHistorySyncOutboxEntity> {
    // Rows with equal lastPlayTime fall back to the higher rowid, so the later insert comes first.
    // The flush relies on this newest-first order to treat the first upload of a video as its
    // newest.
    val _sql = "SELECT * FROM play_history_sync_outbox WHERE viewerKey = ? AND nextAttemptAt <= ? ORDER BY lastPlayTime DESC, rowid DESC LIMIT ?"
    // Read-only access outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, viewerKey)
        _stmt.bindLong(2, now)
        _stmt.bindLong(3, limit.toLong())
        // Columns are found by name, so the SELECT * column order does not matter; a missing
        // column throws.
        val _cViewerKey = getColumnIndexOrThrow(_stmt, "viewerKey")
        val _cVideoId = getColumnIndexOrThrow(_stmt, "videoId")
        val _cOp = getColumnIndexOrThrow(_stmt, "op")
        val _cEpisodeNum = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _cPlayerCode = getColumnIndexOrThrow(_stmt, "playerCode")
        val _cEpisodeName = getColumnIndexOrThrow(_stmt, "episodeName")
        val _cPlayPositionMs = getColumnIndexOrThrow(_stmt, "playPositionMs")
        val _cDurationMs = getColumnIndexOrThrow(_stmt, "durationMs")
        val _cLastPlayTime = getColumnIndexOrThrow(_stmt, "lastPlayTime")
        val _cAttempts = getColumnIndexOrThrow(_stmt, "attempts")
        val _cNextAttemptAt = getColumnIndexOrThrow(_stmt, "nextAttemptAt")
        val _cLastError = getColumnIndexOrThrow(_stmt, "lastError")
        val _cCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PlayHistorySyncOutboxEntity> = mutableListOf()
        // One entity per stepped row; an empty result gives an empty list.
        while (_stmt.step()) {
          _result.add(
            PlayHistorySyncOutboxEntity(
              viewerKey = _stmt.getText(_cViewerKey),
              videoId = _stmt.getLong(_cVideoId),
              op = _stmt.getText(_cOp),
              episodeNum = _stmt.getLong(_cEpisodeNum).toInt(),
              playerCode = _stmt.getText(_cPlayerCode),
              episodeName = _stmt.getText(_cEpisodeName),
              playPositionMs = _stmt.getLong(_cPlayPositionMs),
              durationMs = _stmt.getLong(_cDurationMs),
              lastPlayTime = _stmt.getLong(_cLastPlayTime),
              attempts = _stmt.getLong(_cAttempts).toInt(),
              nextAttemptAt = _stmt.getLong(_cNextAttemptAt),
              lastError = if (_stmt.isNull(_cLastError)) null else _stmt.getText(_cLastError),
              createdAt = _stmt.getLong(_cCreatedAt),
            )
          )
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countPending(viewerKey: String): Int {
    val _sql = "SELECT COUNT(*) FROM play_history_sync_outbox WHERE viewerKey = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, viewerKey)
        // COUNT(*) returns one row; the 0 fallback only covers a step with no row.
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same key as the delete adapter, given as values instead of an entity.
   */
  public override suspend fun deleteByKey(viewerKey: String, videoId: Long, op: String, episodeNum: Int) {
    val _sql = "DELETE FROM play_history_sync_outbox WHERE viewerKey = ? AND videoId = ? AND op = ? AND episodeNum = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, viewerKey)
        _stmt.bindLong(2, videoId)
        _stmt.bindText(3, op)
        _stmt.bindLong(4, episodeNum.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every op and episode queued for the video for this viewer.
   */
  public override suspend fun deleteForVideo(viewerKey: String, videoId: Long) {
    val _sql = "DELETE FROM play_history_sync_outbox WHERE viewerKey = ? AND videoId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, viewerKey)
        _stmt.bindLong(2, videoId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes all episodes of one op for the video; the repository uses it to drop queued
   * DELETE_VIDEO entries.
   */
  public override suspend fun deleteByVideoAndOp(viewerKey: String, videoId: Long, op: String) {
    val _sql = "DELETE FROM play_history_sync_outbox WHERE viewerKey = ? AND videoId = ? AND op = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, viewerKey)
        _stmt.bindLong(2, videoId)
        _stmt.bindText(3, op)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every column is bound as text, long or null.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
