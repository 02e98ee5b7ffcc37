/*
 * Reads and writes local play history in a Room database. It covers a play_history table of
 * per-episode playback positions, a play_history_delete_tombstone table keyed by viewerKey and
 * videoId, and title, cover and progress details LEFT JOINed from video_detail. Every suspend
 * method runs its SQL through performSuspending: writes are opened read-write inside a
 * transaction, and reads are opened read-only without one. The two Flow methods use createFlow,
 * which re-runs the query whenever one of the named tables changes. The joined queries all map a
 * row the same way, with record columns going into PlayHistoryRecordEntity and nullable detail
 * columns into PlayHistoryRecordWithMeta, and two pruning statements trim history to 100 videos
 * and to 5 rows per video.
 */
package com.yy.myuko.shared.data.playhistory.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending

import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryTombstoneEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements PlayHistoryRecordDao over __db and keeps no mutable state of its own. Every method
 * prepares a fresh statement from the connection it is handed and closes that statement with use
 * before returning, even when stepping or reading throws.
 */
@Suppress("UNCHECKED_CAST")
class PlayHistoryRecordDao_Impl(private val __db: RoomDatabase): PlayHistoryRecordDao {
  /**
   * Adapter used only by upsert for a single record; what happens on a key conflict is decided
   * inside PlayHistoryRecordEntityAdapter.
   */
  private val __insertAdapterOfPlayHistoryRecordEntity: EntityInsertAdapter<PlayHistoryRecordEntity> =
      PlayHistoryRecordEntityAdapter()

  /**
   * A second adapter for the same entity, used only by insertIgnore for lists. The two write paths
   * pass different adapter classes, so they must stay in separate fields.
   */
  private val __insertAdapterOfPlayHistoryRecordEntity_1:
      EntityInsertAdapter<PlayHistoryRecordEntity> = PlayHistoryRecordEntityIgnoreAdapter()

  /**
   * Adapter used only by upsertDeleteTombstone for one tombstone row.
   */
  private val __insertAdapterOfPlayHistoryTombstoneEntity:
      EntityInsertAdapter<PlayHistoryTombstoneEntity> = PlayHistoryTombstoneEntityAdapter()

  /**
   * Adapter used only by insertTombstoneIgnore for lists of tombstones.
   */
  private val __insertAdapterOfPlayHistoryTombstoneEntity_1:
      EntityInsertAdapter<PlayHistoryTombstoneEntity> = PlayHistoryTombstoneEntityIgnoreAdapter()

  /**
   * Keeps every row of the 100 videos with the highest newest updatedAt and deletes all rows of
   * every other video. Example: with 101 distinct videos whose latest updates are 1 through 101,
   * every row of the video whose latest is 1 is deleted. With 100 or fewer videos nothing is
   * deleted. When several videos tie at the 100th place, LIMIT keeps whichever of them SQLite
   * returns first.
   */
  override suspend fun cleanExcessVideos(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        DELETE FROM play_history
        WHERE videoId NOT IN (
            SELECT videoId FROM (
                SELECT videoId, MAX(updatedAt) as maxTime
                FROM play_history
                GROUP BY videoId
                ORDER BY maxTime DESC
                LIMIT 100
            )
        )
    """
    // step runs the DELETE once, because a DELETE returns no rows to iterate.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Ranks the rows within each videoId by updatedAt, newest first, and deletes every row ranked
   * below 5. A video with 7 rows loses its 2 oldest; a video with 3 rows loses none. The ranking
   * ignores viewerKey, so rows of all viewers share the same 5 slots. ROW_NUMBER gives distinct
   * ranks even to equal updatedAt values, so among ties at the cutoff which row survives is not
   * fixed.
   */
  override suspend fun cleanExcessEpisodesPerVideo(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        DELETE FROM play_history
        WHERE rowid NOT IN (
            SELECT rowid FROM (
                SELECT rowid, videoId,
                       ROW_NUMBER() OVER (PARTITION BY videoId ORDER BY updatedAt DESC) as rn
                FROM play_history
            ) WHERE rn <= 5
        )
    """
    // The rank-1 row of each video always survives, so each video's MAX(updatedAt) is unchanged.
    // Running this before or after cleanExcessVideos therefore gives the same final table.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Removes every row for videoId, whatever its viewerKey or episode. Tombstone rows are left as
   * they are; in this class they are written only by upsertDeleteTombstone and
   * insertTombstoneIgnore.
   */
  override suspend fun deleteByVideo(videoId: Long) {
    val _sql: String = "DELETE FROM play_history WHERE videoId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Placeholder positions start at 1, matching the single ? in _sql.
        _stmt.bindLong(_argIndex, videoId)
        _stmt.step()
      }
    }
  }

  /**
   * Deletes the tombstone matching both viewerKey and videoId, so tombstones for the same video
   * under other viewer keys remain. A pair with no match simply deletes nothing.
   */
  override suspend fun deleteTombstoneByKey(viewerKey: String, videoId: Long) {
    val _sql: String = """
        DELETE FROM play_history_delete_tombstone
        WHERE viewerKey = ? AND videoId = ?
    """
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Bind order follows the placeholders, viewerKey to 1 and videoId to 2; swapping them
        // would compare text against videoId and match nothing.
        _stmt.bindText(_argIndex, viewerKey)
        _argIndex = 2
        _stmt.bindLong(_argIndex, videoId)
        _stmt.step()
      }
    }
  }

  /**
   * Empties play_history only; tombstones and video_detail rows are kept.
   */
  override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM play_history"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Returns the most recently updated row for videoId across all viewer keys and episodes, with
   * video_detail columns joined in, or null when the video has no history. When rows have equal
   * updatedAt values, which one LIMIT 1 returns is not fixed.
   */
  override suspend fun getHistoryByVideo(videoId: Long): PlayHistoryRecordWithMeta? {
    // Detail columns are aliased one by one instead of being selected with d.*. That keeps h as
    // the only source of a videoId column, and the aliases are exactly the names the lookups below
    // ask for.
    val _sql: String = "SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId WHERE h.videoId = ? ORDER BY h.updatedAt DESC LIMIT 1"
    // Opened read-only and outside a transaction, because this method only selects.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, videoId)
        // Column positions are resolved by name once, before any row is stepped. A renamed column
        // or alias makes getColumnIndexOrThrow throw here instead of returning wrong values later.
        val _columnIndexOfViewerKey: Int = getColumnIndexOrThrow(_stmt, "viewerKey")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfPlayPositionMs: Int = getColumnIndexOrThrow(_stmt, "playPositionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfVideoTitle: Int = getColumnIndexOrThrow(_stmt, "videoTitle")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
        val _columnIndexOfUpdateSchedule: Int = getColumnIndexOrThrow(_stmt, "updateSchedule")
        val _columnIndexOfCustomText: Int = getColumnIndexOrThrow(_stmt, "customText")
        val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "isFinished")
        val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
        val _columnIndexOfCurrentEpisodes: Int = getColumnIndexOrThrow(_stmt, "currentEpisodes")
        val _columnIndexOfVideoStatus: Int = getColumnIndexOrThrow(_stmt, "videoStatus")
        val _result: PlayHistoryRecordWithMeta?
        if (_stmt.step()) {
          val _tmp: PlayHistoryRecordEntity
          val _tmpViewerKey: String
          // The nine record columns are read without null checks, so the entity treats every one
          // of them as present.
          _tmpViewerKey = _stmt.getText(_columnIndexOfViewerKey)
          val _tmpVideoId: Long
          _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
          val _tmpPlayerCode: String
          _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
          val _tmpEpisodeName: String
          _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          val _tmpEpisodeNum: Int
          // episodeNum is read as a Long and narrowed with toInt, which keeps only the low 32
          // bits; a stored 4294967297 would become 1.
          _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
          val _tmpPlayPositionMs: Long
          _tmpPlayPositionMs = _stmt.getLong(_columnIndexOfPlayPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Arguments are positional and must follow the constructor's order. playPositionMs,
          // durationMs, createdAt and updatedAt are all Long, so a reordered constructor would
          // swap their values without a compile error.
          _tmp = PlayHistoryRecordEntity(_tmpViewerKey,_tmpVideoId,_tmpPlayerCode,_tmpEpisodeName,_tmpEpisodeNum,_tmpPlayPositionMs,_tmpDurationMs,_tmpCreatedAt,_tmpUpdatedAt)
          // From here on every column comes from video_detail through the LEFT JOIN. Each one is
          // null when the video has no detail row or the stored value is null, which is why each
          // is checked with isNull before it is read.
          val _tmpVideoTitle: String?
          if (_stmt.isNull(_columnIndexOfVideoTitle)) {
            _tmpVideoTitle = null
          } else {
            _tmpVideoTitle = _stmt.getText(_columnIndexOfVideoTitle)
          }
          val _tmpCoverUrl: String?
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
          }
          val _tmpUpdateSchedule: String?
          if (_stmt.isNull(_columnIndexOfUpdateSchedule)) {
            _tmpUpdateSchedule = null
          } else {
            _tmpUpdateSchedule = _stmt.getText(_columnIndexOfUpdateSchedule)
          }
          val _tmpCustomText: String?
          if (_stmt.isNull(_columnIndexOfCustomText)) {
            _tmpCustomText = null
          } else {
            _tmpCustomText = _stmt.getText(_columnIndexOfCustomText)
          }
          val _tmpIsFinished: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsFinished)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsFinished).toInt()
          }
          // The integer is turned into a Boolean: null stays null, 0 becomes false, and any other
          // value, such as 1 or 2, becomes true.
          _tmpIsFinished = _tmp_1?.let { it != 0 }
          val _tmpTotalEpisodes: Int?
          if (_stmt.isNull(_columnIndexOfTotalEpisodes)) {
            _tmpTotalEpisodes = null
          } else {
            _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
          }
          val _tmpCurrentEpisodes: Int?
          if (_stmt.isNull(_columnIndexOfCurrentEpisodes)) {
            _tmpCurrentEpisodes = null
          } else {
            _tmpCurrentEpisodes = _stmt.getLong(_columnIndexOfCurrentEpisodes).toInt()
          }
          val _tmpVideoStatus: Int?
          if (_stmt.isNull(_columnIndexOfVideoStatus)) {
            _tmpVideoStatus = null
          } else {
            _tmpVideoStatus = _stmt.getLong(_columnIndexOfVideoStatus).toInt()
          }
          // Named arguments are used here, so their order does not matter, unlike the record
          // constructor above.
          _result = PlayHistoryRecordWithMeta(
            record = _tmp,
            videoTitle = _tmpVideoTitle,
            coverUrl = _tmpCoverUrl,
            updateSchedule = _tmpUpdateSchedule,
            customText = _tmpCustomText,
            isFinished = _tmpIsFinished,
            videoStatus = _tmpVideoStatus,
            totalEpisodes = _tmpTotalEpisodes,
            currentEpisodes = _tmpCurrentEpisodes,
          )
        } else {
          // When no row matches, the caller gets null rather than an exception.
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Looks up rows by videoId, playerCode and episodeName, with no viewerKey filter and no ORDER
   * BY. When several rows match, only the first one SQLite yields is returned; otherwise the
   * result is null.
   */
  override suspend fun getHistoryByEpisode(
    videoId: Long,
    playerCode: String,
    episodeName: String,
  ): PlayHistoryRecordWithMeta? {
    val _sql: String = "SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId WHERE h.videoId = ? AND h.playerCode = ? AND h.episodeName = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Bind order follows the WHERE clause from left to right: videoId to 1, playerCode to 2,
        // episodeName to 3.
        _stmt.bindLong(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindText(_argIndex, playerCode)
        _argIndex = 3
        _stmt.bindText(_argIndex, episodeName)
        val _columnIndexOfViewerKey: Int = getColumnIndexOrThrow(_stmt, "viewerKey")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfPlayPositionMs: Int = getColumnIndexOrThrow(_stmt, "playPositionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfVideoTitle: Int = getColumnIndexOrThrow(_stmt, "videoTitle")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
        val _columnIndexOfUpdateSchedule: Int = getColumnIndexOrThrow(_stmt, "updateSchedule")
        val _columnIndexOfCustomText: Int = getColumnIndexOrThrow(_stmt, "customText")
        val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "isFinished")
        val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
        val _columnIndexOfCurrentEpisodes: Int = getColumnIndexOrThrow(_stmt, "currentEpisodes")
        val _columnIndexOfVideoStatus: Int = getColumnIndexOrThrow(_stmt, "videoStatus")
        val _result: PlayHistoryRecordWithMeta?
        if (_stmt.step()) {
          // The row mapping repeats getHistoryByVideo column for column, so a change to the
          // play_history or video_detail columns has to be made in every joined query of this
          // class.
          val _tmp: PlayHistoryRecordEntity
          val _tmpViewerKey: String
          _tmpViewerKey = _stmt.getText(_columnIndexOfViewerKey)
          val _tmpVideoId: Long
          _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
          val _tmpPlayerCode: String
          _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
          val _tmpEpisodeName: String
          _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          val _tmpEpisodeNum: Int
          _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
          val _tmpPlayPositionMs: Long
          _tmpPlayPositionMs = _stmt.getLong(_columnIndexOfPlayPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _tmp = PlayHistoryRecordEntity(_tmpViewerKey,_tmpVideoId,_tmpPlayerCode,_tmpEpisodeName,_tmpEpisodeNum,_tmpPlayPositionMs,_tmpDurationMs,_tmpCreatedAt,_tmpUpdatedAt)
          val _tmpVideoTitle: String?
          if (_stmt.isNull(_columnIndexOfVideoTitle)) {
            _tmpVideoTitle = null
          } else {
            _tmpVideoTitle = _stmt.getText(_columnIndexOfVideoTitle)
          }
          val _tmpCoverUrl: String?
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
          }
          val _tmpUpdateSchedule: String?
          if (_stmt.isNull(_columnIndexOfUpdateSchedule)) {
            _tmpUpdateSchedule = null
          } else {
            _tmpUpdateSchedule = _stmt.getText(_columnIndexOfUpdateSchedule)
          }
          val _tmpCustomText: String?
          if (_stmt.isNull(_columnIndexOfCustomText)) {
            _tmpCustomText = null
          } else {
            _tmpCustomText = _stmt.getText(_columnIndexOfCustomText)
          }
          val _tmpIsFinished: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsFinished)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsFinished).toInt()
          }
          // Same 0/non-zero rule as the other lookups, so isFinished stays consistent across all
          // queries.
          _tmpIsFinished = _tmp_1?.let { it != 0 }
          val _tmpTotalEpisodes: Int?
          if (_stmt.isNull(_columnIndexOfTotalEpisodes)) {
            _tmpTotalEpisodes = null
          } else {
            _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
          }
          val _tmpCurrentEpisodes: Int?
          if (_stmt.isNull(_columnIndexOfCurrentEpisodes)) {
            _tmpCurrentEpisodes = null
          } else {
            _tmpCurrentEpisodes = _stmt.getLong(_columnIndexOfCurrentEpisodes).toInt()
          }
          val _tmpVideoStatus: Int?
          if (_stmt.isNull(_columnIndexOfVideoStatus)) {
            _tmpVideoStatus = null
          } else {
            _tmpVideoStatus = _stmt.getLong(_columnIndexOfVideoStatus).toInt()
          }
          _result = PlayHistoryRecordWithMeta(
            record = _tmp,
            videoTitle = _tmpVideoTitle,
            coverUrl = _tmpCoverUrl,
            updateSchedule = _tmpUpdateSchedule,
            customText = _tmpCustomText,
            isFinished = _tmpIsFinished,
            videoStatus = _tmpVideoStatus,
            totalEpisodes = _tmpTotalEpisodes,
            currentEpisodes = _tmpCurrentEpisodes,
          )
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Returns all tombstones for one viewerKey in whatever order the table yields them. The result
   * is an empty list, not null, when there are none.
   */
  override suspend fun getDeleteTombstones(viewerKey: String): List<PlayHistoryTombstoneEntity> {
    val _sql: String = "SELECT * FROM play_history_delete_tombstone WHERE viewerKey = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, viewerKey)
        val _columnIndexOfViewerKey: Int = getColumnIndexOrThrow(_stmt, "viewerKey")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
        val _result: MutableList<PlayHistoryTombstoneEntity> = mutableListOf()
        // The loop stops when step returns false, so each matching tombstone is added once.
        while (_stmt.step()) {
          val _item: PlayHistoryTombstoneEntity
          val _tmpViewerKey: String
          _tmpViewerKey = _stmt.getText(_columnIndexOfViewerKey)
          val _tmpVideoId: Long
          _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
          val _tmpDeletedAt: Long
          _tmpDeletedAt = _stmt.getLong(_columnIndexOfDeletedAt)
          _item = PlayHistoryTombstoneEntity(_tmpViewerKey,_tmpVideoId,_tmpDeletedAt)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Returns the newest row across every video and viewer, or null when the table is empty. It has
   * no WHERE clause, so nothing is bound before stepping.
   */
  override suspend fun getLatestHistory(): PlayHistoryRecordWithMeta? {
    val _sql: String = "SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId ORDER BY h.updatedAt DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfViewerKey: Int = getColumnIndexOrThrow(_stmt, "viewerKey")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfPlayPositionMs: Int = getColumnIndexOrThrow(_stmt, "playPositionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfVideoTitle: Int = getColumnIndexOrThrow(_stmt, "videoTitle")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
        val _columnIndexOfUpdateSchedule: Int = getColumnIndexOrThrow(_stmt, "updateSchedule")
        val _columnIndexOfCustomText: Int = getColumnIndexOrThrow(_stmt, "customText")
        val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "isFinished")
        val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
        val _columnIndexOfCurrentEpisodes: Int = getColumnIndexOrThrow(_stmt, "currentEpisodes")
        val _columnIndexOfVideoStatus: Int = getColumnIndexOrThrow(_stmt, "videoStatus")
        val _result: PlayHistoryRecordWithMeta?
        if (_stmt.step()) {
          val _tmp: PlayHistoryRecordEntity
          val _tmpViewerKey: String
          _tmpViewerKey = _stmt.getText(_columnIndexOfViewerKey)
          val _tmpVideoId: Long
          _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
          val _tmpPlayerCode: String
          _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
          val _tmpEpisodeName: String
          _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          val _tmpEpisodeNum: Int
          _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
          val _tmpPlayPositionMs: Long
          _tmpPlayPositionMs = _stmt.getLong(_columnIndexOfPlayPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _tmp = PlayHistoryRecordEntity(_tmpViewerKey,_tmpVideoId,_tmpPlayerCode,_tmpEpisodeName,_tmpEpisodeNum,_tmpPlayPositionMs,_tmpDurationMs,_tmpCreatedAt,_tmpUpdatedAt)
          val _tmpVideoTitle: String?
          if (_stmt.isNull(_columnIndexOfVideoTitle)) {
            _tmpVideoTitle = null
          } else {
            _tmpVideoTitle = _stmt.getText(_columnIndexOfVideoTitle)
          }
          val _tmpCoverUrl: String?
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
          }
          val _tmpUpdateSchedule: String?
          if (_stmt.isNull(_columnIndexOfUpdateSchedule)) {
            _tmpUpdateSchedule = null
          } else {
            _tmpUpdateSchedule = _stmt.getText(_columnIndexOfUpdateSchedule)
          }
          val _tmpCustomText: String?
          if (_stmt.isNull(_columnIndexOfCustomText)) {
            _tmpCustomText = null
          } else {
            _tmpCustomText = _stmt.getText(_columnIndexOfCustomText)
          }
          val _tmpIsFinished: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsFinished)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsFinished).toInt()
          }
          _tmpIsFinished = _tmp_1?.let { it != 0 }
          val _tmpTotalEpisodes: Int?
          if (_stmt.isNull(_columnIndexOfTotalEpisodes)) {
            _tmpTotalEpisodes = null
          } else {
            _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
          }
          val _tmpCurrentEpisodes: Int?
          if (_stmt.isNull(_columnIndexOfCurrentEpisodes)) {
            _tmpCurrentEpisodes = null
          } else {
            _tmpCurrentEpisodes = _stmt.getLong(_columnIndexOfCurrentEpisodes).toInt()
          }
          val _tmpVideoStatus: Int?
          if (_stmt.isNull(_columnIndexOfVideoStatus)) {
            _tmpVideoStatus = null
          } else {
            _tmpVideoStatus = _stmt.getLong(_columnIndexOfVideoStatus).toInt()
          }
          _result = PlayHistoryRecordWithMeta(
            record = _tmp,
            videoTitle = _tmpVideoTitle,
            coverUrl = _tmpCoverUrl,
            updateSchedule = _tmpUpdateSchedule,
            customText = _tmpCustomText,
            isFinished = _tmpIsFinished,
            videoStatus = _tmpVideoStatus,
            totalEpisodes = _tmpTotalEpisodes,
            currentEpisodes = _tmpCurrentEpisodes,
          )
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Returns one row per videoId, each being that video's newest record, sorted with the newest
   * video first and no limit on the count.
   */
  override suspend fun getAllRecentVideoHistory(): List<PlayHistoryRecordWithMeta> {
    // The inner ROW_NUMBER picks rank 1 per video by updatedAt, then createdAt, then rowid, all
    // descending, so ties resolve the same way on every run. Example: one video has rows
    // (updatedAt 100, createdAt 9, rowid 2) and (100, 5, 3); createdAt breaks the tie and rowid 2
    // is kept. The outer ORDER BY uses the same three keys, so the list order agrees with that
    // choice.
    val _sql: String = "SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId WHERE h.rowid IN (\n        SELECT rowid FROM (\n            SELECT rowid,\n                   ROW_NUMBER() OVER (\n                       PARTITION BY videoId\n                       ORDER BY updatedAt DESC, createdAt DESC, rowid DESC\n                   ) as rn\n            FROM play_history\n        ) WHERE rn = 1\n    ) ORDER BY h.updatedAt DESC, h.createdAt DESC, h.rowid DESC"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfViewerKey: Int = getColumnIndexOrThrow(_stmt, "viewerKey")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfPlayPositionMs: Int = getColumnIndexOrThrow(_stmt, "playPositionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfVideoTitle: Int = getColumnIndexOrThrow(_stmt, "videoTitle")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
        val _columnIndexOfUpdateSchedule: Int = getColumnIndexOrThrow(_stmt, "updateSchedule")
        val _columnIndexOfCustomText: Int = getColumnIndexOrThrow(_stmt, "customText")
        val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "isFinished")
        val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
        val _columnIndexOfCurrentEpisodes: Int = getColumnIndexOrThrow(_stmt, "currentEpisodes")
        val _columnIndexOfVideoStatus: Int = getColumnIndexOrThrow(_stmt, "videoStatus")
        val _result: MutableList<PlayHistoryRecordWithMeta> = mutableListOf()
        // The loop runs until step returns false; an empty play_history yields an empty list.
        while (_stmt.step()) {
          val _item: PlayHistoryRecordWithMeta
          val _tmp: PlayHistoryRecordEntity
          val _tmpViewerKey: String
          _tmpViewerKey = _stmt.getText(_columnIndexOfViewerKey)
          val _tmpVideoId: Long
          _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
          val _tmpPlayerCode: String
          _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
          val _tmpEpisodeName: String
          _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          val _tmpEpisodeNum: Int
          _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
          val _tmpPlayPositionMs: Long
          _tmpPlayPositionMs = _stmt.getLong(_columnIndexOfPlayPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Same positional constructor as the single-row lookups, applied once per video.
          _tmp = PlayHistoryRecordEntity(_tmpViewerKey,_tmpVideoId,_tmpPlayerCode,_tmpEpisodeName,_tmpEpisodeNum,_tmpPlayPositionMs,_tmpDurationMs,_tmpCreatedAt,_tmpUpdatedAt)
          val _tmpVideoTitle: String?
          if (_stmt.isNull(_columnIndexOfVideoTitle)) {
            _tmpVideoTitle = null
          } else {
            _tmpVideoTitle = _stmt.getText(_columnIndexOfVideoTitle)
          }
          val _tmpCoverUrl: String?
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
          }
          val _tmpUpdateSchedule: String?
          if (_stmt.isNull(_columnIndexOfUpdateSchedule)) {
            _tmpUpdateSchedule = null
          } else {
            _tmpUpdateSchedule = _stmt.getText(_columnIndexOfUpdateSchedule)
          }
          val _tmpCustomText: String?
          if (_stmt.isNull(_columnIndexOfCustomText)) {
            _tmpCustomText = null
          } else {
            _tmpCustomText = _stmt.getText(_columnIndexOfCustomText)
          }
          val _tmpIsFinished: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsFinished)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsFinished).toInt()
          }
          _tmpIsFinished = _tmp_1?.let { it != 0 }
          val _tmpTotalEpisodes: Int?
          if (_stmt.isNull(_columnIndexOfTotalEpisodes)) {
            _tmpTotalEpisodes = null
          } else {
            _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
          }
          val _tmpCurrentEpisodes: Int?
          if (_stmt.isNull(_columnIndexOfCurrentEpisodes)) {
            _tmpCurrentEpisodes = null
          } else {
            _tmpCurrentEpisodes = _stmt.getLong(_columnIndexOfCurrentEpisodes).toInt()
          }
          val _tmpVideoStatus: Int?
          if (_stmt.isNull(_columnIndexOfVideoStatus)) {
            _tmpVideoStatus = null
          } else {
            _tmpVideoStatus = _stmt.getLong(_columnIndexOfVideoStatus).toInt()
          }
          _item = PlayHistoryRecordWithMeta(
            record = _tmp,
            videoTitle = _tmpVideoTitle,
            coverUrl = _tmpCoverUrl,
            updateSchedule = _tmpUpdateSchedule,
            customText = _tmpCustomText,
            isFinished = _tmpIsFinished,
            videoStatus = _tmpVideoStatus,
            totalEpisodes = _tmpTotalEpisodes,
            currentEpisodes = _tmpCurrentEpisodes,
          )
          // Items are appended in cursor order, so the list keeps the SQL sort with the newest
          // video first.
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Returns each distinct videoId in play_history once, in no guaranteed order.
   */
  override suspend fun listAllVideoIds(): List<Long> {
    val _sql: String = "SELECT DISTINCT videoId FROM play_history"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          // Column 0 is the only column the query returns, so no name lookup is needed.
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Returns distinct videoIds across the tombstones of all viewer keys; a video tombstoned under
   * two keys appears once.
   */
  override suspend fun listAllTombstoneVideoIds(): List<Long> {
    val _sql: String = "SELECT DISTINCT videoId FROM play_history_delete_tombstone"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Emits the current tombstones for viewerKey, then emits again after writes to
   * play_history_delete_tombstone, because createFlow watches that table by name. The watch is per
   * table, not per key, so a write for another viewerKey also triggers a re-query. The false
   * argument runs each query outside a transaction.
   */
  override fun observeDeleteTombstones(viewerKey: String): Flow<List<PlayHistoryTombstoneEntity>> {
    // Same SQL and mapping as getDeleteTombstones, so the live and one-shot results match for the
    // same viewerKey.
    val _sql: String = "SELECT * FROM play_history_delete_tombstone WHERE viewerKey = ?"
    return createFlow(__db, false, arrayOf("play_history_delete_tombstone")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, viewerKey)
        val _columnIndexOfViewerKey: Int = getColumnIndexOrThrow(_stmt, "viewerKey")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
        val _result: MutableList<PlayHistoryTombstoneEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlayHistoryTombstoneEntity
          val _tmpViewerKey: String
          _tmpViewerKey = _stmt.getText(_columnIndexOfViewerKey)
          val _tmpVideoId: Long
          _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
          val _tmpDeletedAt: Long
          _tmpDeletedAt = _stmt.getLong(_columnIndexOfDeletedAt)
          _item = PlayHistoryTombstoneEntity(_tmpViewerKey,_tmpVideoId,_tmpDeletedAt)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Live version of getAllRecentVideoHistory, capped at 10 videos. It watches both play_history
   * and video_detail, so a new playback position or a changed title, cover or episode count
   * re-runs the query. Example: with 12 videos, only the 10 whose chosen rows sort highest by
   * updatedAt, createdAt and rowid are emitted.
   */
  override fun getRecentVideoHistory(): Flow<List<PlayHistoryRecordWithMeta>> = createFlow(__db, false, arrayOf("play_history",
      "video_detail")) { _connection ->
    val _sql: String = "SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId WHERE h.rowid IN (\n        SELECT rowid FROM (\n            SELECT rowid,\n                   ROW_NUMBER() OVER (\n                       PARTITION BY videoId\n                       ORDER BY updatedAt DESC, createdAt DESC, rowid DESC\n                   ) as rn\n            FROM play_history\n        ) WHERE rn = 1\n    ) ORDER BY h.updatedAt DESC, h.createdAt DESC, h.rowid DESC LIMIT 10"
    // _sql is built inside the lambda, so each re-query prepares a new statement and closes it
    // before emitting.
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfViewerKey: Int = getColumnIndexOrThrow(_stmt, "viewerKey")
      val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
      val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
      val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
      val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
      val _columnIndexOfPlayPositionMs: Int = getColumnIndexOrThrow(_stmt, "playPositionMs")
      val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfVideoTitle: Int = getColumnIndexOrThrow(_stmt, "videoTitle")
      val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
      val _columnIndexOfUpdateSchedule: Int = getColumnIndexOrThrow(_stmt, "updateSchedule")
      val _columnIndexOfCustomText: Int = getColumnIndexOrThrow(_stmt, "customText")
      val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "isFinished")
      val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
      val _columnIndexOfCurrentEpisodes: Int = getColumnIndexOrThrow(_stmt, "currentEpisodes")
      val _columnIndexOfVideoStatus: Int = getColumnIndexOrThrow(_stmt, "videoStatus")
      val _result: MutableList<PlayHistoryRecordWithMeta> = mutableListOf()
      // Each re-query builds a new list rather than changing the one emitted before.
      while (_stmt.step()) {
        val _item: PlayHistoryRecordWithMeta
        val _tmp: PlayHistoryRecordEntity
        val _tmpViewerKey: String
        _tmpViewerKey = _stmt.getText(_columnIndexOfViewerKey)
        val _tmpVideoId: Long
        _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
        val _tmpPlayerCode: String
        _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
        val _tmpEpisodeName: String
        _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
        val _tmpEpisodeNum: Int
        _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
        val _tmpPlayPositionMs: Long
        _tmpPlayPositionMs = _stmt.getLong(_columnIndexOfPlayPositionMs)
        val _tmpDurationMs: Long
        _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        _tmp = PlayHistoryRecordEntity(_tmpViewerKey,_tmpVideoId,_tmpPlayerCode,_tmpEpisodeName,_tmpEpisodeNum,_tmpPlayPositionMs,_tmpDurationMs,_tmpCreatedAt,_tmpUpdatedAt)
        val _tmpVideoTitle: String?
        if (_stmt.isNull(_columnIndexOfVideoTitle)) {
          _tmpVideoTitle = null
        } else {
          _tmpVideoTitle = _stmt.getText(_columnIndexOfVideoTitle)
        }
        val _tmpCoverUrl: String?
        if (_stmt.isNull(_columnIndexOfCoverUrl)) {
          _tmpCoverUrl = null
        } else {
          _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
        }
        val _tmpUpdateSchedule: String?
        if (_stmt.isNull(_columnIndexOfUpdateSchedule)) {
          _tmpUpdateSchedule = null
        } else {
          _tmpUpdateSchedule = _stmt.getText(_columnIndexOfUpdateSchedule)
        }
        val _tmpCustomText: String?
        if (_stmt.isNull(_columnIndexOfCustomText)) {
          _tmpCustomText = null
        } else {
          _tmpCustomText = _stmt.getText(_columnIndexOfCustomText)
        }
        val _tmpIsFinished: Boolean?
        val _tmp_1: Int?
        if (_stmt.isNull(_columnIndexOfIsFinished)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFinished).toInt()
        }
        _tmpIsFinished = _tmp_1?.let { it != 0 }
        val _tmpTotalEpisodes: Int?
        if (_stmt.isNull(_columnIndexOfTotalEpisodes)) {
          _tmpTotalEpisodes = null
        } else {
          _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
        }
        val _tmpCurrentEpisodes: Int?
        if (_stmt.isNull(_columnIndexOfCurrentEpisodes)) {
          _tmpCurrentEpisodes = null
        } else {
          _tmpCurrentEpisodes = _stmt.getLong(_columnIndexOfCurrentEpisodes).toInt()
        }
        val _tmpVideoStatus: Int?
        if (_stmt.isNull(_columnIndexOfVideoStatus)) {
          _tmpVideoStatus = null
        } else {
          _tmpVideoStatus = _stmt.getLong(_columnIndexOfVideoStatus).toInt()
        }
        _item = PlayHistoryRecordWithMeta(
          record = _tmp,
          videoTitle = _tmpVideoTitle,
          coverUrl = _tmpCoverUrl,
          updateSchedule = _tmpUpdateSchedule,
          customText = _tmpCustomText,
          isFinished = _tmpIsFinished,
          videoStatus = _tmpVideoStatus,
          totalEpisodes = _tmpTotalEpisodes,
          currentEpisodes = _tmpCurrentEpisodes,
        )
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Writes one record through the first adapter inside a write transaction.
   */
  override suspend fun upsert(entity: PlayHistoryRecordEntity) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPlayHistoryRecordEntity.insert(_connection, entity)
    }
  }

  /**
   * Writes the whole list inside one transaction, so an exception partway through rolls back every
   * row of the call instead of leaving part of the list stored.
   */
  override suspend fun insertIgnore(list: List<PlayHistoryRecordEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPlayHistoryRecordEntity_1.insert(_connection, list)
    }
  }

  /**
   * Stores one tombstone inside a write transaction. Nothing here removes matching play_history
   * rows; deleteByVideo does that separately.
   */
  override suspend fun upsertDeleteTombstone(entity: PlayHistoryTombstoneEntity) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPlayHistoryTombstoneEntity.insert(_connection, entity)
    }
  }

  /**
   * Batch counterpart of upsertDeleteTombstone, using the second tombstone adapter with all rows
   * in one transaction.
   */
  override suspend fun insertTombstoneIgnore(list: List<PlayHistoryTombstoneEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPlayHistoryTombstoneEntity_1.insert(_connection, list)
    }
  }

  public companion object {
    /**
     * Reports that none of these queries needs a type converter class. Every column maps directly
     * to String, Long or Int, and isFinished is turned into a Boolean by hand in each mapping.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
