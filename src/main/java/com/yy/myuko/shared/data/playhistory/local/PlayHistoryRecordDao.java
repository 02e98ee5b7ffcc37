/*
 * Room data-access interface for play history rows, their joined video metadata and per-viewer
 * delete tombstones. Read queries join play_history to video_detail with a LEFT JOIN, so a history
 * row with no detail row is still returned, with null metadata columns. Methods taking a
 * Continuation are Kotlin suspend calls. Methods returning Flow emit again whenever Room sees the
 * queried tables change.
 */
package com.yy.myuko.shared.data.playhistory.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.yy.myuko.shared.data.core.BaseDao;
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity;
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryTombstoneEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface PlayHistoryRecordDao extends BaseDao {
   /**
    * For each videoId, ROW_NUMBER ranks rows by updatedAt, then createdAt, then rowid, all newest
    * first, and keeps only rank 1. The result is one row per video. Those rows are sorted by the
    * same keys and capped at 10. The rowid tie-breaker makes the pick deterministic when
    * timestamps are equal.
    */
   @Query("SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId WHERE h.rowid IN (\n        SELECT rowid FROM (\n            SELECT rowid,\n                   ROW_NUMBER() OVER (\n                       PARTITION BY videoId\n                       ORDER BY updatedAt DESC, createdAt DESC, rowid DESC\n                   ) as rn\n            FROM play_history\n        ) WHERE rn = 1\n    ) ORDER BY h.updatedAt DESC, h.createdAt DESC, h.rowid DESC LIMIT 10")
   Flow<List<PlayHistoryRecordWithMeta>> getRecentVideoHistory();

   /**
    * Same per-video selection as getRecentVideoHistory, but without the limit and as a one-shot
    * suspend read instead of a stream.
    */
   @Query("SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId WHERE h.rowid IN (\n        SELECT rowid FROM (\n            SELECT rowid,\n                   ROW_NUMBER() OVER (\n                       PARTITION BY videoId\n                       ORDER BY updatedAt DESC, createdAt DESC, rowid DESC\n                   ) as rn\n            FROM play_history\n        ) WHERE rn = 1\n    ) ORDER BY h.updatedAt DESC, h.createdAt DESC, h.rowid DESC")
   Object getAllRecentVideoHistory(Continuation<? super List<PlayHistoryRecordWithMeta>> continuation);

   /**
    * Matches on video, player and episode name together. There is no ORDER BY or LIMIT, so if
    * several rows match, which one is returned is not fixed here.
    */
   @Query("SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId WHERE h.videoId = :videoId AND h.playerCode = :playerCode AND h.episodeName = :episodeName")
   Object getHistoryByEpisode(long videoId, String playerCode, String episodeName, Continuation<? super PlayHistoryRecordWithMeta> continuation);

   /**
    * Newest row for one video, ordered by updatedAt only. When timestamps tie, the row chosen is
    * unspecified.
    */
   @Query("SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId WHERE h.videoId = :videoId ORDER BY h.updatedAt DESC LIMIT 1")
   Object getHistoryByVideo(long videoId, Continuation<? super PlayHistoryRecordWithMeta> continuation);

   /**
    * Single newest row across all videos, by updatedAt only.
    */
   @Query("SELECT h.*, d.title AS videoTitle, d.coverUrl AS coverUrl, d.updateSchedule AS updateSchedule, d.customText AS customText, d.isFinished AS isFinished, d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.videoStatus AS videoStatus FROM play_history h LEFT JOIN video_detail d ON h.videoId = d.videoId ORDER BY h.updatedAt DESC LIMIT 1")
   Object getLatestHistory(Continuation<? super PlayHistoryRecordWithMeta> continuation);

   @Query("SELECT * FROM play_history_delete_tombstone WHERE viewerKey = :viewerKey")
   Object getDeleteTombstones(String viewerKey, Continuation<? super List<PlayHistoryTombstoneEntity>> continuation);

   /**
    * Strategy 5 is IGNORE, so any row whose key already exists is skipped and the stored row is
    * kept. The rest of the list is still inserted.
    */
   @Insert(onConflict = 5)
   Object insertIgnore(List<PlayHistoryRecordEntity> list, Continuation<? super Unit> continuation);

   @Insert(onConflict = 5)
   Object insertTombstoneIgnore(List<PlayHistoryTombstoneEntity> list, Continuation<? super Unit> continuation);

   @Query("SELECT * FROM play_history_delete_tombstone WHERE viewerKey = :viewerKey")
   Flow<List<PlayHistoryTombstoneEntity>> observeDeleteTombstones(String viewerKey);

   /**
    * Strategy 1 is REPLACE, so an existing row with the same key is deleted and this record is
    * written in its place.
    */
   @Insert(onConflict = 1)
   Object upsert(PlayHistoryRecordEntity record, Continuation<? super Unit> continuation);

   @Insert(onConflict = 1)
   Object upsertDeleteTombstone(PlayHistoryTombstoneEntity tombstone, Continuation<? super Unit> continuation);

   /**
    * Keeps the 5 most recently updated rows per video and deletes the rest. For example, a video
    * with 7 rows loses its 2 oldest. Rows with equal updatedAt have no further tie-breaker, so
    * which one survives at the cutoff is not fixed.
    */
   @Query("\n        DELETE FROM play_history\n        WHERE rowid NOT IN (\n            SELECT rowid FROM (\n                SELECT rowid, videoId,\n                       ROW_NUMBER() OVER (PARTITION BY videoId ORDER BY updatedAt DESC) as rn\n                FROM play_history\n            ) WHERE rn <= 5\n        )\n    ")
   Object cleanExcessEpisodesPerVideo(Continuation<? super Unit> continuation);

   /**
    * Ranks videos by their newest updatedAt and deletes every row of videos outside the top 100. A
    * video's rows are all kept or all removed together.
    */
   @Query("\n        DELETE FROM play_history\n        WHERE videoId NOT IN (\n            SELECT videoId FROM (\n                SELECT videoId, MAX(updatedAt) as maxTime\n                FROM play_history\n                GROUP BY videoId\n                ORDER BY maxTime DESC\n                LIMIT 100\n            )\n        )\n    ")
   Object cleanExcessVideos(Continuation<? super Unit> continuation);

   /**
    * Clears only play_history. Tombstone rows are left untouched.
    */
   @Query("DELETE FROM play_history")
   Object deleteAll(Continuation<? super Unit> continuation);

   /**
    * Removes every row of the video, across all players and episodes. Its tombstones are not
    * affected.
    */
   @Query("DELETE FROM play_history WHERE videoId = :videoId")
   Object deleteByVideo(long videoId, Continuation<? super Unit> continuation);

   /**
    * Removes one tombstone, matched on both viewerKey and videoId.
    */
   @Query("\n        DELETE FROM play_history_delete_tombstone\n        WHERE viewerKey = :viewerKey AND videoId = :videoId\n    ")
   Object deleteTombstoneByKey(String viewerKey, long videoId, Continuation<? super Unit> continuation);

   @Query("SELECT DISTINCT videoId FROM play_history")
   Object listAllVideoIds(Continuation<? super List<Long>> continuation);

   /**
    * Lists tombstone video ids for all viewers, with no viewerKey filter.
    */
   @Query("SELECT DISTINCT videoId FROM play_history_delete_tombstone")
   Object listAllTombstoneVideoIds(Continuation<? super List<Long>> continuation);
}
