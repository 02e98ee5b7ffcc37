/*
 * Keeps per-viewer play positions and deletions on the device and mirrors them to the cloud
 * history. Local reads and writes are wrapped in safeDbCall, so database faults come back as
 * PlayHistoryError values. A save or delete first writes locally, then calls the API. On failure
 * it leaves an outbox row, which flushPendingCloudSync later replays with exponential back-off.
 * The viewer key is read from AuthSettings on every call and scopes tombstones, outbox rows and
 * the in-memory cloud cache. That cache is guarded by one mutex and is reset when page 1 or a
 * different viewer is fetched.
 */
package com.yy.myuko.shared.data.playhistory

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.playhistory.api.PlayHistoryApi
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao
import com.yy.myuko.shared.data.playhistory.mapper.historySnapshotOrNull
import com.yy.myuko.shared.data.playhistory.mapper.toContinueWatchingItem
import com.yy.myuko.shared.data.playhistory.mapper.toDomain
import com.yy.myuko.shared.data.playhistory.mapper.toPendingDeleteEntity
import com.yy.myuko.shared.data.playhistory.mapper.toPendingUploadEntity
import com.yy.myuko.shared.data.playhistory.mapper.toRecordEntity
import com.yy.myuko.shared.data.playhistory.mapper.toSyncDomain
import com.yy.myuko.shared.data.playhistory.mapper.toSyncPlayHistory
import com.yy.myuko.shared.data.playhistory.mapper.toSyncRequest
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncOutboxEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryTombstoneEntity
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.error.toPlayHistoryError
import com.yy.myuko.shared.domain.playhistory.error.toPlayHistoryLoadError
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem
import com.yy.myuko.shared.domain.playhistory.model.PendingCloudSyncResult
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.playhistory.model.PlayHistoryResult
import com.yy.myuko.shared.domain.playhistory.model.PlayHistorySyncOp
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import com.yy.myuko.shared.domain.video.model.LocalOnlyVideoId
import com.yy.myuko.shared.domain.video.model.VideoIdParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [PlayHistoryRepository] over the local record table (all viewers of this device), the per-viewer
 * delete tombstones and sync outbox, and the cloud `resume.*` ops.
 *
 * A signed-in viewer's saves and deletes go to the cloud at once; when that fails they wait in the
 * outbox for [flushPendingCloudSync]. A delete leaves a tombstone until the cloud confirms it, so
 * the merged list can hide the video meanwhile. Cloud pages that were fetched are kept in memory
 * per viewer for [peekCachedCloudHistory].
 */
class PlayHistoryRepositoryImpl(
    private val recordDao: PlayHistoryRecordDao,
    private val outboxDao: PlayHistorySyncOutboxDao,
    private val api: PlayHistoryApi,
    private val authSettings: AuthSettings,
    private val deviceRepository: DeviceRepository,
    private val mediaLibraryRepository: MediaLibraryRepository,
    private val nowMillis: () -> Long = { currentTimeMillis() },
) : PlayHistoryRepository {

    // Guards the three cache fields below. Every read and write of them happens inside withLock,
    // because fetches, peeks, deletes and clears can run in different coroutines.
    private val cloudCacheLock = Mutex()
    // Viewer key the cache was filled for. The peeks return null while it differs from the current
    // viewer, so a sign-in or sign-out hides the old entries without clearing them.
    private var cloudCacheViewer: String? = null
    // Cloud entries by video id string. When pages overlap, the entry with the greater updatedAt
    // is kept.
    private val cloudCache = HashMap<String, PlayHistory>()
    // Smallest updatedAt across the cached pages, which shows how far back the cached timeline
    // reaches. It is null until a non-empty page is stored.
    private var cloudCacheWatermark: Long? = null

    /** "u:<userId>" when signed in, else [GUEST_VIEWER]. */
    private fun currentViewerKey(): String =
        authSettings.userId?.takeIf { it.isNotBlank() }?.let { "u:$it" } ?: GUEST_VIEWER

    // A missing or blank userId counts as signed out, because currentViewerKey maps both to the
    // guest key.
    private fun isSignedIn(): Boolean = currentViewerKey() != GUEST_VIEWER

    override suspend fun getHistoryByVideo(videoId: String): Either<PlayHistoryError, PlayHistory?> {
        // An id the parser rejects means "no history" (null on the right), not an error.
        val id = VideoIdParser.parseOrNull(videoId) ?: return null.right()
        return recordDao.safeDbCall { recordDao.getHistoryByVideo(id)?.toDomain() }
            .mapLeft { it.toPlayHistoryLoadError() }
    }

    override suspend fun getLocalVideoHistories(): Either<PlayHistoryError, List<PlayHistory>> =
        recordDao.safeDbCall { recordDao.getAllRecentVideoHistory().map { it.toDomain() } }
            .mapLeft { it.toPlayHistoryLoadError() }

    // Union of ids that still have rows and ids that only have a tombstone, so deleted but
    // unconfirmed videos are included. LinkedHashSet drops the overlap and keeps first-seen order.
    override suspend fun getAllReferencedVideoIds(): Either<PlayHistoryError, Set<String>> =
        recordDao.safeDbCall {
            (recordDao.listAllVideoIds() + recordDao.listAllTombstoneVideoIds()).mapTo(LinkedHashSet()) { it.toString() }
        }.mapLeft { it.toPlayHistoryLoadError() }

    /**
     * Removes every local row, and for a signed-in viewer every video of the cloud history too.
     */
    override suspend fun clearAllHistories(): Either<PlayHistoryError, Unit> {
        // A failed local read aborts before anything is deleted, locally or in the cloud.
        val localIds = recordDao.safeDbCall { recordDao.listAllVideoIds() }
            .fold({ return it.toPlayHistoryError().left() }, { it })
        // Cloud ids are gathered best-effort, since a failed page just ends the walk. Guests skip
        // the cloud walk entirely.
        val cloudIds = if (isSignedIn()) collectCloudVideoIds() else emptyList()
        // Merges local and cloud ids into one set; e.g. local {1,2} and cloud [2,3] give {1,2,3}.
        val ids = (localIds.map { it.toString() } + cloudIds).toSet()
        // The local table is emptied only after deleteSelectedHistories succeeded, so a failed
        // delete leaves every local row in place.
        return deleteSelectedHistories(ids).onRight {
            recordDao.safeDbCall { recordDao.deleteAll() }
        }
    }

    /** Every video id of the cloud history, read page by page; a failed page ends the walk. */
    private suspend fun collectCloudVideoIds(): List<String> {
        val ids = ArrayList<String>()
        var page = 1
        // Caps the walk at MAX_CLEAR_PAGES pages of CLEAR_PAGE_SIZE, which is at most 50 × 100 =
        // 5000 ids.
        while (page <= MAX_CLEAR_PAGES) {
            // getOrNull turns an API error into null, which ends the walk with the ids read so
            // far.
            val data = api.getCloudHistoryTimeline(page, CLEAR_PAGE_SIZE, compact = false).getOrNull() ?: break
            ids += data.playHistorys.map { it.videoId }
            // A missing pageinfo counts as zero pages, so page >= pages holds and the walk stops
            // after page 1.
            val pages = data.pageinfo?.pages ?: 0
            // Stops on an empty page or on the last reported page; e.g. pages = 3 reads pages 1, 2
            // and 3.
            if (data.playHistorys.isEmpty() || page >= pages) break
            page++
        }
        return ids
    }

    override suspend fun fetchFromCloud(page: Int, pageSize: Int): Either<PlayHistoryError, PlayHistoryResult> =
        fetchCloud(page, pageSize, compact = false)

    override suspend fun fetchSeriesMergedFromCloud(page: Int, pageSize: Int): Either<PlayHistoryError, PlayHistoryResult> =
        fetchCloud(page, pageSize, compact = true)

    private suspend fun fetchCloud(page: Int, pageSize: Int, compact: Boolean): Either<PlayHistoryError, PlayHistoryResult> {
        // The key is read before the request, so the page is mapped and cached for the viewer who
        // asked, even if sign-in changes while it is in flight.
        val viewerKey = currentViewerKey()
        return api.getCloudHistoryTimeline(page, pageSize, compact)
            .map { it.toDomain(viewerKey) }
            .mapLeft { it.toPlayHistoryLoadError() }
            .onRight { result -> rememberCloudPage(viewerKey, page, result.histories) }
    }

    /** Page 1 (or another viewer) starts the cache over; later pages add to it. */
    private suspend fun rememberCloudPage(viewerKey: String, page: Int, histories: List<PlayHistory>) =
        cloudCacheLock.withLock {
            // Any page number up to 1, including 0 or negative, starts the cache over. A viewer
            // switch does too, so two viewers' entries never mix.
            if (page <= 1 || cloudCacheViewer != viewerKey) {
                cloudCache.clear()
                cloudCacheWatermark = null
                cloudCacheViewer = viewerKey
            }
            histories.forEach { history ->
                val kept = cloudCache[history.videoId]
                // An existing entry is replaced only by a strictly newer updatedAt; on equal
                // timestamps the one stored first stays.
                if (kept == null || kept.updatedAt < history.updatedAt) cloudCache[history.videoId] = history
            }
            // The watermark only moves down. E.g. pages with oldest 500 and then 300 leave 300,
            // and a later page with oldest 400 keeps 300. An empty page leaves it unchanged.
            histories.minOfOrNull { it.updatedAt }?.let { oldest ->
                cloudCacheWatermark = cloudCacheWatermark?.let { minOf(it, oldest) } ?: oldest
            }
        }

    override suspend fun peekCachedCloudHistory(videoId: String): PlayHistory? = cloudCacheLock.withLock {
        // A null cacheViewer never equals a key, so after a clear this returns null until the next
        // fetch.
        if (cloudCacheViewer != currentViewerKey()) null else cloudCache[videoId]
    }

    override suspend fun peekCachedCloudHistoryWatermark(): Long? = cloudCacheLock.withLock {
        if (cloudCacheViewer != currentViewerKey()) null else cloudCacheWatermark
    }

    override suspend fun clearLocalDeviceHistory() {
        // The result of the database call is dropped, so a failed delete does not stop the cache
        // reset below.
        recordDao.safeDbCall { recordDao.deleteAll() }
        cloudCacheLock.withLock {
            cloudCache.clear()
            cloudCacheWatermark = null
            // Clearing the viewer makes both peeks return null until a fetch refills the cache.
            cloudCacheViewer = null
        }
    }

    /** The three keys are those of the stored row: video id, player code and episode name. */
    override suspend fun getHistoryByEpisode(
        seriesId: String,
        seasonId: String,
        episodeId: String,
    ): Either<PlayHistoryError, PlayHistory?> {
        // Only the first key goes through the id parser; the other two are passed to the DAO as
        // they are.
        val id = VideoIdParser.parseOrNull(seriesId) ?: return null.right()
        return recordDao.safeDbCall { recordDao.getHistoryByEpisode(id, seasonId, episodeId)?.toDomain() }
            .mapLeft { it.toPlayHistoryLoadError() }
    }

    // Only the latest row becomes the continue-watching item; an empty table gives null on the
    // right.
    override suspend fun getContinueWatchingItem(): Either<PlayHistoryError, ContinueWatchingItem?> =
        recordDao.safeDbCall { recordDao.getLatestHistory()?.toContinueWatchingItem() }
            .mapLeft { it.toPlayHistoryLoadError() }

    // A database error is replaced by one empty list, and the flow then completes, because catch
    // ends the upstream.
    override fun getRecentVideoHistory(): Flow<List<PlayHistory>> =
        recordDao.getRecentVideoHistory()
            .map { rows -> rows.map { it.toDomain() } }
            .catch { emit(emptyHistoryFallback()) }

    // The viewer key is fixed when the flow is built, so after a sign-in it still reports the old
    // viewer's tombstones until the caller subscribes again. An error is emitted as a Persistence
    // left value, and the flow then ends.
    override fun observeCurrentUserDeleteTombstoneVideoIds(): Flow<Either<DomainError, Set<String>>> =
        recordDao.observeDeleteTombstones(currentViewerKey())
            .map<List<PlayHistoryTombstoneEntity>, Either<DomainError, Set<String>>> { rows ->
                rows.mapTo(LinkedHashSet()) { it.videoId.toString() }.right()
            }
            .catch { emit(DomainError.Persistence(it).left()) }

    override suspend fun getCurrentUserDeleteTombstoneVideoIds(): Either<PlayHistoryError, Set<String>> {
        // Reads the key once, so the query and the returned set belong to one viewer.
        val viewerKey = currentViewerKey()
        return recordDao.safeDbCall {
            recordDao.getDeleteTombstones(viewerKey).mapTo(LinkedHashSet()) { it.videoId.toString() }
        }.mapLeft { it.toPlayHistoryLoadError() }
    }

    /**
     * Stores the position locally (keeping the row's first createdAt) and files the title and
     * cover with the media library. A signed-in viewer's position is uploaded at once; when the
     * upload fails it waits in the outbox. A later save of a deleted video lifts its tombstone and
     * its pending delete.
     */
    override suspend fun saveHistory(input: SavePlayHistoryInput): Either<PlayHistoryError, Unit> {
        // An unparsable id fails the save before any write, with the raw id in the message.
        val videoId = VideoIdParser.parseOrNull(input.videoId)
            ?: return PlayHistoryError.SaveFailed("无效的视频 id：${input.videoId}").left()
        val viewerKey = currentViewerKey()
        val now = nowMillis()
        // A database failure anywhere in this block returns early, so no media-library write and
        // no upload follow.
        val saved = recordDao.safeDbCall {
            // Looked up by the same video, player code and episode name that identify the row;
            // null means a new row.
            val existing = recordDao.getHistoryByEpisode(videoId, input.playerCode, input.episodeName)
            val entity = input.toRecordEntity(viewerKey, videoId, existing?.record?.createdAt, now)
            recordDao.upsert(entity)
            // Saving after a delete brings the video back. The tombstone and any queued
            // DELETE_VIDEO must go, or a later flush would delete the new position from the cloud.
            recordDao.deleteTombstoneByKey(viewerKey, videoId)
            outboxDao.deleteByVideoAndOp(viewerKey, videoId, PlayHistorySyncOp.DELETE_VIDEO.storageValue)
            entity
        }.fold({ return it.toPlayHistoryError().left() }, { it })

        // Runs for guests and sentinel ids as well, before any upload is tried.
        historySnapshotOrNull(input.videoId, input.videoTitle, input.coverUrl)?.let {
            mediaLibraryRepository.upsertVideoDetail(it, MediaSnapshotSource.HOME)
        }

        // Guests and sentinel ids stay local. The local save has already succeeded here, so the
        // method reports success.
        if (viewerKey == GUEST_VIEWER || LocalOnlyVideoId.isSentinel(videoId)) return Unit.right()
        // saved is the entity just written, so the request carries the same timestamps as the
        // local row.
        val request = input.toSyncDomain(viewerKey, saved).toSyncRequest(deviceId = deviceRepository.getDeviceId())
        api.syncPlayHistory(request).fold(
            ifLeft = { error ->
                recordDao.safeDbCall {
                    // A failed upload queues this position with the error text as lastError. The
                    // outbox row is keyed by viewer, video, op and episodeNum.
                    outboxDao.upsert(input.toPendingUploadEntity(viewerKey, videoId, now, error.toString()))
                }
            },
            ifRight = {
                recordDao.safeDbCall {
                    // After a successful upload, any earlier queued upload of this episode is
                    // removed, so a flush won't resend an older position.
                    outboxDao.deleteByKey(viewerKey, videoId, PlayHistorySyncOp.UPSERT.storageValue, input.episodeNum)
                }
            },
        )
        // Success is returned whatever the upload did, because the local write succeeded and a
        // failure is left to the outbox.
        return Unit.right()
    }

    override suspend fun cleanOldHistory(): Either<PlayHistoryError, Unit> =
        recordDao.safeDbCall {
            // Trims excess episodes per video first, then excess videos; the limits live in the
            // DAO queries.
            recordDao.cleanExcessEpisodesPerVideo()
            recordDao.cleanExcessVideos()
        }.mapLeft { it.toPlayHistoryError() }

    /**
     * Deletes the videos locally. For a signed-in viewer each one gets a tombstone and a pending
     * delete, then the cloud delete is tried; once it succeeds both go again.
     */
    override suspend fun deleteSelectedHistories(videoIds: Set<String>): Either<PlayHistoryError, Unit> {
        // Ids the parser rejects are skipped. distinct collapses strings that parse to the same
        // number.
        val ids = videoIds.mapNotNull { VideoIdParser.parseOrNull(it) }.distinct()
        if (ids.isEmpty()) return Unit.right()
        val viewerKey = currentViewerKey()
        val signedIn = viewerKey != GUEST_VIEWER
        val now = nowMillis()
        recordDao.safeDbCall {
            ids.forEach { id ->
                recordDao.deleteByVideo(id)
                // Sentinel ids never reach the cloud, so they get no tombstone and no queued
                // delete.
                if (signedIn && !LocalOnlyVideoId.isSentinel(id)) {
                    recordDao.upsertDeleteTombstone(PlayHistoryTombstoneEntity(viewerKey, id, now))
                    // Queues the DELETE_VIDEO entry that flushPendingCloudSync replays if the
                    // cloud call below fails.
                    outboxDao.replaceWithDelete(toPendingDeleteEntity(viewerKey, id, now, null))
                }
            }
        }.onLeft { return it.toPlayHistoryError().left() }
        // Runs only after the local writes succeeded, so a failed write leaves the cached cloud
        // entry visible.
        cloudCacheLock.withLock { ids.forEach { cloudCache.remove(it.toString()) } }

        val cloudIds = ids.filterNot { LocalOnlyVideoId.isSentinel(it) }
        if (!signedIn || cloudIds.isEmpty()) return Unit.right()
        // On success, confirmDeleted lifts each tombstone and queued delete. On failure both stay
        // for the next flush, and success is still returned, since the local delete is done.
        api.batchDeleteHistories(cloudIds.map { it.toString() }).onRight {
            recordDao.safeDbCall { cloudIds.forEach { id -> confirmDeleted(viewerKey, id) } }
        }
        return Unit.right()
    }

    // Shared by the immediate delete and the outbox flush, once the cloud has confirmed a delete.
    private suspend fun confirmDeleted(viewerKey: String, videoId: Long) {
        outboxDao.deleteByVideoAndOp(viewerKey, videoId, PlayHistorySyncOp.DELETE_VIDEO.storageValue)
        recordDao.deleteTombstoneByKey(viewerKey, videoId)
    }

    /**
     * Sends the due outbox entries of the signed-in viewer, newest first. Of several positions of
     * one video only the newest is sent, the older ones count as superseded. Failed entries are
     * tried again after a growing delay.
     */
    override suspend fun flushPendingCloudSync(limit: Int): Either<PlayHistoryError, PendingCloudSyncResult> {
        val viewerKey = currentViewerKey()
        // Guests have no cloud outbox, so they get a default result without any database access.
        if (viewerKey == GUEST_VIEWER) return PendingCloudSyncResult().right()
        val now = nowMillis()
        // A row is due when nextAttemptAt <= now. The DAO returns at most limit rows, newest
        // lastPlayTime first.
        val due = outboxDao.safeDbCall { outboxDao.getDuePending(viewerKey, now, limit) }
            .fold({ return it.toPlayHistoryError().left() }, { it })

        var sent = 0
        var failed = 0
        var superseded = 0
        // Videos whose newest queued upload was already tried in this pass. Because rows come
        // newest first, a later UPSERT of the same video is older and is dropped. E.g. video 7
        // queued at times 900 and 600: the 900 row is sent, and the 600 row is deleted and counted
        // as superseded, even if the 900 upload failed.
        val uploadedVideos = HashSet<Long>()
        // The API calls run inside this database block. A database failure midway discards the
        // counters and returns an error.
        val result = outboxDao.safeDbCall {
            for (entity in due) {
                val pending = entity.toDomain()
                // A row that doesn't map to a pending item is deleted rather than retried on every
                // flush.
                if (pending == null) {
                    outboxDao.delete(listOf(entity))
                    continue
                }
                when (pending.op) {
                    PlayHistorySyncOp.UPSERT -> {
                        if (!uploadedVideos.add(pending.videoId)) {
                            outboxDao.delete(listOf(entity))
                            superseded++
                            continue
                        }
                        val request = pending.toSyncPlayHistory().toSyncRequest(deviceId = deviceRepository.getDeviceId())
                        api.syncPlayHistory(request).fold(
                            ifLeft = { error -> retryLater(entity, now, error); failed++ },
                            ifRight = { outboxDao.delete(listOf(entity)); sent++ },
                        )
                    }

                    PlayHistorySyncOp.DELETE_VIDEO -> {
                        // Deletes are sent one video per call, so each failure backs off on its
                        // own.
                        api.batchDeleteHistories(listOf(pending.videoId.toString())).fold(
                            ifLeft = { error -> retryLater(entity, now, error); failed++ },
                            ifRight = { confirmDeleted(viewerKey, pending.videoId); sent++ },
                        )
                    }
                }
            }
            // The count covers every remaining row of the viewer, including rows not yet due.
            PendingCloudSyncResult(sent, failed, superseded, outboxDao.countPending(viewerKey))
        }
        return result.mapLeft { it.toPlayHistoryError() }
    }

    private suspend fun retryLater(entity: PlayHistorySyncOutboxEntity, now: Long, error: DomainError) {
        val attempts = entity.attempts + 1
        // Doubles from 30 s: attempt 1 waits 30 s, attempt 2 waits 60 s, and attempt 7 waits 32
        // min. Attempt 8 would be 64 min, so it is capped at one hour. The shift is also capped at
        // 10.
        val delay = (RETRY_BASE_DELAY_MS shl minOf(attempts - 1, 10)).coerceAtMost(RETRY_MAX_DELAY_MS)
        // Keeps the row's key fields, so the upsert replaces the same outbox entry instead of
        // adding one.
        outboxDao.upsert(entity.copy(attempts = attempts, nextAttemptAt = now + delay, lastError = error.toString()))
    }

    companion object {
        /** Viewer key of every history row written while signed out. */
        const val GUEST_VIEWER = "guest"
        /**
         * Page size used only while collecting cloud ids for clearAllHistories.
         */
        private const val CLEAR_PAGE_SIZE = 100
        private const val MAX_CLEAR_PAGES = 50
        private const val RETRY_BASE_DELAY_MS = 30_000L
        /**
         * One hour, the longest retry delay.
         */
        private const val RETRY_MAX_DELAY_MS = 60 * 60_000L

        /** What the recent-history stream shows when the database can't be read. */
        @JvmStatic
        fun emptyHistoryFallback(): List<PlayHistory> = emptyList()
    }
}
