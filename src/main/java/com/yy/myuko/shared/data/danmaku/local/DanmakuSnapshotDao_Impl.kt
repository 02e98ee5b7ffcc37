/*
 * Implements DanmakuSnapshotDao on a Room database, with one row per snapshot in danmaku_snapshot,
 * keyed by the triple videoId, playerCode and episodeNum, as the UPDATE's WHERE clause and the ON
 * CONFLICT target show. Every query runs inside performSuspending, which passes a connection to a
 * block that prepares one statement, binds arguments by 1-based position, steps it and closes it
 * in finally. Reads pass true, false (read-only, no transaction) and writes pass false, true
 * (writable, inside a transaction). The two AndPrune methods run the interface's own default
 * bodies inside one transaction, so everything those bodies do commits or rolls back together.
 */
package com.yy.myuko.shared.data.danmaku.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.yy.myuko.shared.data.danmaku.model.DanmakuSnapshotEntity
import kotlin.reflect.KClass

@Suppress(
  "UNCHECKED_CAST",
  "LocalVariableName",
)
public class DanmakuSnapshotDao_Impl(
  __db: RoomDatabase,
) : DanmakuSnapshotDao {
  private val __db: RoomDatabase

  /**
   * Pairs an INSERT adapter with an UPDATE adapter: upsert tries the insert first and, when it
   * fails on the table's uniqueness constraint, runs the update that matches the same key triple
   * instead.
   */
  private val __upsertAdapterOfDanmakuSnapshotEntity: EntityUpsertAdapter<DanmakuSnapshotEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfDanmakuSnapshotEntity = EntityUpsertAdapter<DanmakuSnapshotEntity>(
      object : EntityInsertAdapter<DanmakuSnapshotEntity>() {
        protected override fun createQuery(): String = "INSERT INTO `danmaku_snapshot` (`videoId`,`playerCode`,`episodeNum`,`payload`,`updatedAt`,`downloadProtected`) VALUES (?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: DanmakuSnapshotEntity) {
          statement.bindText(1, entity.videoId)
          statement.bindText(2, entity.playerCode)
          statement.bindLong(3, entity.episodeNum.toLong())
          statement.bindText(4, entity.payload)
          statement.bindLong(5, entity.updatedAt)
          // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers below turn it
          // back with != 0.
          val _tmp: Int = if (entity.downloadProtected) 1 else 0
          statement.bindLong(6, _tmp.toLong())
        }
      },
      object : EntityDeleteOrUpdateAdapter<DanmakuSnapshotEntity>() {
        // Unlike upsertOnline, this update rewrites all six columns, so downloadProtected comes
        // from the entity and a plain upsert can clear the flag as well as set it.
        protected override fun createQuery(): String = "UPDATE `danmaku_snapshot` SET `videoId` = ?,`playerCode` = ?,`episodeNum` = ?,`payload` = ?,`updatedAt` = ?,`downloadProtected` = ? WHERE `videoId` = ? AND `playerCode` = ? AND `episodeNum` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: DanmakuSnapshotEntity) {
          statement.bindText(1, entity.videoId)
          statement.bindText(2, entity.playerCode)
          statement.bindLong(3, entity.episodeNum.toLong())
          statement.bindText(4, entity.payload)
          statement.bindLong(5, entity.updatedAt)
          val _tmp: Int = if (entity.downloadProtected) 1 else 0
          statement.bindLong(6, _tmp.toLong())
          // Positions 7 to 9 bind the key a second time for the WHERE clause; because the SET
          // writes the same key values, the matched row keeps its identity.
          statement.bindText(7, entity.videoId)
          statement.bindText(8, entity.playerCode)
          statement.bindLong(9, entity.episodeNum.toLong())
        }
      }
    )
  }

  public override suspend fun upsert(entity: DanmakuSnapshotEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfDanmakuSnapshotEntity.upsert(_connection, entity)
  }

  public override suspend fun upsertOnline(
    videoId: String,
    playerCode: String,
    episodeNum: Int,
    payload: String,
    updatedAt: Long,
  ) {
    // On a key clash only payload and updatedAt take the incoming values, so an existing row keeps
    // its downloadProtected value. A brand-new row always starts unprotected (0).
    val _sql: String = "INSERT INTO danmaku_snapshot (videoId, playerCode, episodeNum, payload, updatedAt, downloadProtected) VALUES (?, ?, ?, ?, ?, 0) ON CONFLICT(videoId, playerCode, episodeNum) DO UPDATE SET payload = excluded.payload, updatedAt = excluded.updatedAt"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindText(_argIndex, playerCode)
        _argIndex = 3
        _stmt.bindLong(_argIndex, episodeNum.toLong())
        _argIndex = 4
        _stmt.bindText(_argIndex, payload)
        _argIndex = 5
        _stmt.bindLong(_argIndex, updatedAt)
        // A write returns no rows, so a single step executes it.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun listByVideo(videoId: String): List<DanmakuSnapshotEntity> {
    val _sql: String = "SELECT * FROM danmaku_snapshot WHERE videoId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, videoId)
        // Columns are looked up by name once, before any row is read, because SELECT * takes its
        // column order from the table definition; a missing column throws here instead of mapping
        // the wrong field.
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDownloadProtected: Int = getColumnIndexOrThrow(_stmt, "downloadProtected")
        val _result: MutableList<DanmakuSnapshotEntity> = mutableListOf()
        // Each step advances to the next matching row; when no row matches, the result is an empty
        // list, not null.
        while (_stmt.step()) {
          _result.add(
            DanmakuSnapshotEntity(
              videoId = _stmt.getText(_columnIndexOfVideoId),
              playerCode = _stmt.getText(_columnIndexOfPlayerCode),
              episodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt(),
              payload = _stmt.getText(_columnIndexOfPayload),
              updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt),
              downloadProtected = _stmt.getLong(_columnIndexOfDownloadProtected).toInt() != 0,
            ),
          )
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun find(
    videoId: String,
    playerCode: String,
    episodeNum: Int,
  ): DanmakuSnapshotEntity? {
    val _sql: String = "SELECT * FROM danmaku_snapshot WHERE videoId = ? AND playerCode = ? AND episodeNum = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindText(_argIndex, playerCode)
        _argIndex = 3
        _stmt.bindLong(_argIndex, episodeNum.toLong())
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDownloadProtected: Int = getColumnIndexOrThrow(_stmt, "downloadProtected")
        val _result: DanmakuSnapshotEntity?
        if (_stmt.step()) {
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpPlayerCode: String
          _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
          val _tmpEpisodeNum: Int
          _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
          val _tmpPayload: String
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDownloadProtected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDownloadProtected).toInt()
          _tmpDownloadProtected = _tmp != 0
          _result = DanmakuSnapshotEntity(videoId = _tmpVideoId, playerCode = _tmpPlayerCode, episodeNum = _tmpEpisodeNum, payload = _tmpPayload, updatedAt = _tmpUpdatedAt, downloadProtected = _tmpDownloadProtected)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteBeyondNewest(limit: Int) {
    // Keeps the limit newest unprotected rows by updatedAt and deletes every other unprotected
    // row; protected rows are never deleted and do not count toward the limit. Example: five
    // unprotected rows with limit 3 keep the three with the largest updatedAt. A limit of 0
    // deletes every unprotected row, while a negative LIMIT means no limit in SQLite, so nothing
    // is deleted. Rows that tie on updatedAt at the cut-off are kept in no defined order.
    val _sql: String = "DELETE FROM danmaku_snapshot WHERE downloadProtected = 0 AND (videoId, playerCode, episodeNum) NOT IN (SELECT videoId, playerCode, episodeNum FROM danmaku_snapshot WHERE downloadProtected = 0 ORDER BY updatedAt DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * super@ runs the default body declared in DanmakuSnapshotDao. Wrapping it in
   * performInTransactionSuspending makes every statement it runs share one transaction, and all of
   * them are rolled back if it throws.
   */
  public override suspend fun upsertAndPrune(entity: DanmakuSnapshotEntity, keepCount: Int): Unit = performInTransactionSuspending(__db) {
    super@DanmakuSnapshotDao_Impl.upsertAndPrune(entity, keepCount)
  }

  /**
   * Same transactional wrapping as upsertAndPrune, applied to the protected variant's default
   * body.
   */
  public override suspend fun upsertProtectedAndPrune(entity: DanmakuSnapshotEntity, keepCount: Int): Unit = performInTransactionSuspending(__db) {
    super@DanmakuSnapshotDao_Impl.upsertProtectedAndPrune(entity, keepCount)
  }

  public companion object {
    /**
     * No type converters are needed because every column is bound directly as text or as an
     * integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
