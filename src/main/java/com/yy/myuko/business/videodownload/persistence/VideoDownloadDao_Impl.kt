package com.yy.myuko.business.videodownload.persistence

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.yy.myuko.shared.data.core.execute
import com.yy.myuko.shared.data.core.executeSql
import com.yy.myuko.shared.data.core.int
import com.yy.myuko.shared.data.core.long
import com.yy.myuko.shared.data.core.longOrNull
import com.yy.myuko.shared.data.core.doubleOrNull
import com.yy.myuko.shared.data.core.observeList
import com.yy.myuko.shared.data.core.queryFirst
import com.yy.myuko.shared.data.core.queryList
import com.yy.myuko.shared.data.core.text
import com.yy.myuko.shared.data.core.textOrNull
import androidx.room.util.performSuspending
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Room 2.7+ form of [VideoDownloadDao]: each method runs its statement with values bound as parameters. */
public class VideoDownloadDao_Impl(private val __db: RoomDatabase) : VideoDownloadDao {

  override suspend fun insertTask(task: VideoTaskEntity) {
    __db.execute(
      "INSERT INTO video_task (vid, coverUrl, coverLocalPath, createdAt, lastAccessedAt, totalBytes) VALUES (?,?,?,?,?,?)",
      task.vid, task.coverUrl, task.coverLocalPath, task.createdAt, task.lastAccessedAt, task.totalBytes,
    )
  }

  override suspend fun deleteTask(task: VideoTaskEntity) {
    __db.execute("DELETE FROM video_task WHERE vid = ?", task.vid)
  }

  override suspend fun getTask(vid: Long): VideoTaskEntity? =
    __db.queryFirst("SELECT * FROM video_task WHERE vid = ?", vid, row = ::readTask)

  override suspend fun updateTaskSize(vid: Long, bytes: Long) {
    __db.execute("UPDATE video_task SET totalBytes = totalBytes + ? WHERE vid = ?", bytes, vid)
  }

  override suspend fun updateLastAccessed(vid: Long, now: Long) {
    __db.execute("UPDATE video_task SET lastAccessedAt = ? WHERE vid = ?", now, vid)
  }

  override fun observeAllTasks(): Flow<List<VideoTaskWithParts>> =
    createFlow(__db, true, arrayOf(TASK, PART)) { connection ->
      val tasks = connection.queryList("SELECT * FROM video_task ORDER BY createdAt DESC", emptyArray(), ::readTask)
      val parts = connection.queryList("SELECT * FROM video_part ORDER BY episodeNum, id", emptyArray(), ::readPart)
        .groupBy { it.vid }
      tasks.map { VideoTaskWithParts(it, parts[it.vid].orEmpty()) }
    }

  override suspend fun insertPart(part: VideoPartEntity): Long =
    performSuspending(__db, false, true) { connection ->
      val columns = if (part.id == 0L) PART_COLUMNS.drop(1) else PART_COLUMNS
      val values = partValues(part).let { if (part.id == 0L) it.drop(1) else it }
      connection.executeSql(
        "INSERT INTO video_part (${columns.joinToString(",")}) VALUES (${columns.joinToString(",") { "?" }})",
        values.toTypedArray(),
      )
      connection.queryList("SELECT last_insert_rowid()", emptyArray()) { it.getLong(0) }.first()
    }

  override suspend fun deletePart(part: VideoPartEntity) {
    __db.execute("DELETE FROM video_part WHERE id = ?", part.id)
  }

  override suspend fun getPart(id: Long): VideoPartEntity? =
    __db.queryFirst("SELECT * FROM video_part WHERE id = ?", id, row = ::readPart)

  override fun observePart(id: Long): Flow<VideoPartEntity?> =
    __db.observeList(arrayOf(PART), "SELECT * FROM video_part WHERE id = ?", id, row = ::readPart).map { it.firstOrNull() }

  override fun observeParts(vids: List<Long>): Flow<List<VideoPartEntity>> =
    __db.observeList(
      arrayOf(PART),
      "SELECT * FROM video_part WHERE vid IN (${vids.joinToString(",") { "?" }}) ORDER BY vid, episodeNum, id",
      *vids.toTypedArray(),
      row = ::readPart,
    )

  override suspend fun getPartsForTask(vid: Long): List<VideoPartEntity> =
    __db.queryList("SELECT * FROM video_part WHERE vid = ? ORDER BY episodeNum, id", vid, row = ::readPart)

  override suspend fun listCompletedParts(): List<VideoPartEntity> =
    __db.queryList("SELECT * FROM video_part WHERE status = 'COMPLETED' ORDER BY id", row = ::readPart)

  override suspend fun listAllLocalPaths(): List<String> =
    __db.queryList("SELECT localPath FROM video_part") { it.getText(0) }

  override suspend fun getUnfinishedParts(): List<VideoPartEntity> =
    __db.queryList("SELECT * FROM video_part WHERE status IN ('QUEUED', 'PROBING', 'DOWNLOADING') ORDER BY id", row = ::readPart)

  override suspend fun getInFlightParts(): List<VideoPartEntity> =
    __db.queryList("SELECT * FROM video_part WHERE status IN ('QUEUED', 'PROBING', 'DOWNLOADING') ORDER BY id", row = ::readPart)

  override suspend fun getPartsInStatus(status: String): List<VideoPartEntity> =
    __db.queryList("SELECT * FROM video_part WHERE status = ? ORDER BY id", status, row = ::readPart)

  override suspend fun getStorageFullPausedParts(reasonPattern: String): List<VideoPartEntity> =
    __db.queryList(
      "SELECT * FROM video_part WHERE status = 'PAUSED' AND errorMessage LIKE ? ORDER BY id", reasonPattern, row = ::readPart,
    )

  override suspend fun updateStatus(id: Long, status: String, updatedAt: Long) {
    __db.execute("UPDATE video_part SET status = ?, updatedAt = ? WHERE id = ?", status, updatedAt, id)
  }

  override suspend fun updateErrorMessage(partId: Long, errorMessage: String?, updateTime: Long) {
    __db.execute("UPDATE video_part SET errorMessage = ?, updatedAt = ? WHERE id = ?", errorMessage, updateTime, partId)
  }

  override suspend fun updateFailure(partId: Long, errorMessage: String?, updatedAt: Long) {
    __db.execute("UPDATE video_part SET status = 'FAILED', errorMessage = ?, updatedAt = ? WHERE id = ?", errorMessage, updatedAt, partId)
  }

  override suspend fun pauseClearingReason(partId: Long, now: Long) {
    __db.execute("UPDATE video_part SET status = 'PAUSED', errorMessage = NULL, updatedAt = ? WHERE id = ?", now, partId)
  }

  override suspend fun pauseWithReason(partId: Long, errorMessage: String?, updateTime: Long) {
    __db.execute("UPDATE video_part SET status = 'PAUSED', errorMessage = ?, updatedAt = ? WHERE id = ?", errorMessage, updateTime, partId)
  }

  override suspend fun updateProgress(id: Long, progress: Float, downloadedBytes: Long, totalBytes: Long, hlsSegmentIndex: Int, now: Long) {
    __db.execute(
      "UPDATE video_part SET progress = ?, downloadedBytes = ?, totalBytes = ?, hlsSegmentIndex = ?, updatedAt = ? WHERE id = ?",
      progress.toDouble(), downloadedBytes, totalBytes, hlsSegmentIndex, now, id,
    )
  }

  override suspend fun updateProgress(id: Long, downloadedBytes: Long, totalBytes: Long) {
    __db.execute(
      "UPDATE video_part SET downloadedBytes = ?, totalBytes = ?, " +
        "progress = CASE WHEN ? > 0 THEN CAST(? AS REAL) / ? ELSE progress END WHERE id = ?",
      downloadedBytes, totalBytes, totalBytes, downloadedBytes, totalBytes, id,
    )
  }

  override suspend fun completeDownload(id: Long, localPath: String, totalBytes: Long, completedAt: Long) {
    __db.execute(
      "UPDATE video_part SET status = 'COMPLETED', localPath = ?, totalBytes = ?, downloadedBytes = ?, progress = 1.0, " +
        "completedAt = ?, updatedAt = ? WHERE id = ?",
      localPath, totalBytes, totalBytes, completedAt, completedAt, id,
    )
  }

  override suspend fun updateSourceInspection(
    id: Long, sourceFingerprint: String?, protocolType: String?, mediaFileExt: String?, hlsSegmentCount: Int, now: Long,
  ) {
    __db.execute(
      "UPDATE video_part SET sourceFingerprint = ?, protocolType = ?, mediaFileExt = ?, hlsSegmentCount = ?, updatedAt = ? WHERE id = ?",
      sourceFingerprint, protocolType, mediaFileExt, hlsSegmentCount, now, id,
    )
  }

  override suspend fun updateProtocolInfo(id: Long, protocolType: String?, mediaFileExt: String?, hlsSegmentCount: Int, now: Long) {
    __db.execute(
      "UPDATE video_part SET protocolType = ?, mediaFileExt = ?, hlsSegmentCount = ?, updatedAt = ? WHERE id = ?",
      protocolType, mediaFileExt, hlsSegmentCount, now, id,
    )
  }

  override suspend fun updateSourceCredential(partId: Long, url: String?, headersJson: String?, startedAt: Long) {
    __db.execute(
      "UPDATE video_part SET remoteUrl = ?, headersJson = ?, startedAt = ?, updatedAt = ? WHERE id = ?",
      url, headersJson, startedAt, startedAt, partId,
    )
  }

  override suspend fun prepareRetryFromBeginning(id: Long, sourceUrl: String?, headersJson: String?, sourceFingerprint: String?, now: Long) {
    __db.execute(
      "UPDATE video_part SET remoteUrl = ?, headersJson = ?, sourceFingerprint = ?, $RESET_COLUMNS, status = 'QUEUED', updatedAt = ? WHERE id = ?",
      sourceUrl, headersJson, sourceFingerprint, now, id,
    )
  }

  override suspend fun prepareRetryPreservingCheckpoint(
    id: Long,
    sourceUrl: String?,
    sourceHeadersJson: String?,
    sourceFingerprint: String?,
    protocolType: String?,
    mediaFileExt: String?,
    hlsSegmentCount: Int,
    updatedAt: Long,
  ) {
    __db.execute(
      "UPDATE video_part SET remoteUrl = ?, headersJson = ?, sourceFingerprint = ?, protocolType = ?, mediaFileExt = ?, " +
        "hlsSegmentCount = ?, status = 'QUEUED', errorMessage = NULL, updatedAt = ? WHERE id = ?",
      sourceUrl, sourceHeadersJson, sourceFingerprint, protocolType, mediaFileExt, hlsSegmentCount, updatedAt, id,
    )
  }

  override suspend fun prepareWaitingFromBeginning(partId: Long, now: Long) {
    __db.execute(
      "UPDATE video_part SET $RESET_COLUMNS, status = 'WAITING_CREDENTIAL', updatedAt = ? WHERE id = ?",
      now, partId,
    )
  }

  public companion object {
    private const val TASK = "video_task"
    private const val PART = "video_part"

    /** Everything a run from the beginning drops. */
    private const val RESET_COLUMNS =
      "protocolType = NULL, mediaFileExt = NULL, progress = 0, totalBytes = 0, downloadedBytes = 0, " +
        "hlsSegmentIndex = 0, hlsSegmentCount = 0, retryCount = 0, errorMessage = NULL"

    private val PART_COLUMNS = listOf(
      "id", "vid", "episodeNum", "quality", "qualityLabel", "playerCode", "remoteUrl", "headersJson", "localPath", "status",
      "progress", "totalBytes", "downloadedBytes", "protocolType", "mediaFileExt", "hlsSegmentIndex", "hlsSegmentCount",
      "retryCount", "errorMessage", "sourceFingerprint", "createdAt", "updatedAt", "startedAt", "completedAt",
    )

    private fun partValues(p: VideoPartEntity): List<Any?> = listOf(
      p.id, p.vid, p.episodeNum, p.quality, p.qualityLabel, p.playerCode, p.remoteUrl, p.headersJson, p.localPath, p.status,
      p.progress.toDouble(), p.totalBytes, p.downloadedBytes, p.protocolType, p.mediaFileExt, p.hlsSegmentIndex, p.hlsSegmentCount,
      p.retryCount, p.errorMessage, p.sourceFingerprint, p.createdAt, p.updatedAt, p.startedAt, p.completedAt,
    )

    internal fun readTask(s: SQLiteStatement): VideoTaskEntity = VideoTaskEntity(
      vid = s.long("vid"),
      coverUrl = s.textOrNull("coverUrl"),
      coverLocalPath = s.textOrNull("coverLocalPath"),
      createdAt = s.long("createdAt"),
      lastAccessedAt = s.long("lastAccessedAt"),
      totalBytes = s.long("totalBytes"),
    )

    internal fun readPart(s: SQLiteStatement): VideoPartEntity = VideoPartEntity(
      id = s.long("id"),
      vid = s.long("vid"),
      episodeNum = s.int("episodeNum"),
      quality = s.text("quality"),
      qualityLabel = s.textOrNull("qualityLabel"),
      playerCode = s.text("playerCode"),
      remoteUrl = s.textOrNull("remoteUrl"),
      headersJson = s.textOrNull("headersJson"),
      localPath = s.text("localPath"),
      status = s.text("status"),
      progress = (s.doubleOrNull("progress") ?: 0.0).toFloat(),
      totalBytes = s.long("totalBytes"),
      downloadedBytes = s.long("downloadedBytes"),
      protocolType = s.textOrNull("protocolType"),
      mediaFileExt = s.textOrNull("mediaFileExt"),
      hlsSegmentIndex = s.int("hlsSegmentIndex"),
      hlsSegmentCount = s.int("hlsSegmentCount"),
      retryCount = s.int("retryCount"),
      errorMessage = s.textOrNull("errorMessage"),
      sourceFingerprint = s.textOrNull("sourceFingerprint"),
      createdAt = s.long("createdAt"),
      updatedAt = s.long("updatedAt"),
      startedAt = s.longOrNull("startedAt"),
      completedAt = s.longOrNull("completedAt"),
    )

    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
