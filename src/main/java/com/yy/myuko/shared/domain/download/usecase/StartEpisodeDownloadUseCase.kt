/*
 * Starts an episode download by loading video detail, obtaining a download result, running it
 * through the client parse resolver, checking disk space, writing media-library snapshots and
 * handing a VideoDownloadConfig to the download manager. The three public entries, invoke,
 * startResolvedDownload and enqueueWaitingDownload, differ in which of these steps they run and in
 * how the entry is queued. invoke and startResolvedDownload share enqueueResolvedDownload for the
 * last three steps. Any step that fails raises inside the either block, so later steps, including
 * the enqueue, do not run. Snapshot writes are the exception: their failures are only logged, and
 * the flow continues.
 */
package com.yy.myuko.shared.domain.download.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.videodownload.VideoDownloadConfig
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.feature.storagemanager.SpaceCheckResult
import com.yy.myuko.feature.storagemanager.StorageManager
import com.yy.myuko.shared.domain.download.DownloadRepository
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.error.toDownloadError
import com.yy.myuko.shared.domain.download.model.DownloadResolveResult
import com.yy.myuko.shared.domain.media.mapper.toMediaDetailSnapshot
import com.yy.myuko.shared.domain.media.mapper.toPlaySourceSnapshots
import com.yy.myuko.shared.domain.media.model.EpisodeSnapshot
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.video.VideoRepository
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers

/**
 * 下载开始业务编排 UseCase
 *
 * 下载前存储空间检查
 * 1. 调用 DownloadRepository.resolveDownload 获取播放链接
 * 2. 用 [DownloadClientParseResolver] 处理解析结果
 * 3. 调用 [VideoDownloadManager.addDownload] 加入下载队列
 * 提供的入口：
 * - [invoke]：调用方不持有 [DownloadResolveResult]，UseCase 内部 resolve + parse + start。
 * - [startResolvedDownload]：调用方已自己跑过 resolveDownload 拿到 resolvedResult，
 *   确认后调此方法直接 parse + enqueue，不再重复 resolve。
 * - [enqueueWaitingDownload]：以占位空 URL 加入等待队列。
 */
class StartEpisodeDownloadUseCase(
    private val downloadRepo: DownloadRepository,
    private val videoRepository: VideoRepository,
    private val videoDownloadManager: VideoDownloadManager,
    private val storageManager: StorageManager,
    private val mediaLibraryRepository: MediaLibraryRepository,
    private val clientParseResolver: DownloadClientParseResolver,
) {

    /**
     * Used only to log snapshot write failures as warnings.
     */
    private val logger = thisLogger()

    /**
     * 把视频详情 / 播放源 / 当前集写入媒体库（markAsDownloaded=true）。
     *
     * 失败仅 Warn：元数据丢失不应该阻断下载。
     */
    private suspend fun writeMediaSnapshots(
        vid: Long, videoDetail: VideoDetailWithPlayers,
        sourceId: String, episode: Int, episodeName: String,
    ) {
        // The three upserts run in sequence with no early return, so a failed detail write still
        // lets the play-source and episode writes run. Each Left is only logged, and the function
        // returns Unit either way.
        mediaLibraryRepository.upsertVideoDetail(
            detail = videoDetail.toMediaDetailSnapshot(vid),
            source = MediaSnapshotSource.DETAIL,
        ).onLeft { logger.w { "下载写穿 video_detail 失败 vid=$vid: $it" } }
        // Play sources are mapped from the same videoDetail and flagged as downloaded. Only the
        // single episode being downloaded is written below, not the whole episode list.
        mediaLibraryRepository.upsertPlaySources(
            videoId = vid,
            sources = videoDetail.toPlaySourceSnapshots(),
            markAsDownloaded = true,
        ).onLeft { logger.w { "下载写穿 video_play_source 失败 vid=$vid: $it" } }
        // sourceId ties this one-item episode list to the chosen source.
        mediaLibraryRepository.upsertEpisodes(
            videoId = vid,
            source = sourceId,
            episodes = listOf(
                EpisodeSnapshot(episode = episode, episodeName = episodeName),
            ),
            markAsDownloaded = true,
        ).onLeft { logger.w { "下载写穿 video_episode 失败 vid=$vid ep=$episode: $it" } }
    }

    /**
     * 下载前磁盘探测。空间不足返回 [com.yy.myuko.shared.domain.download.error.DownloadError.StorageInsufficient]，
     * 否则返回 null 让调用方继续。
     */
    suspend fun checkStorageBeforeStart(estimatedSize: Long? = null): DownloadError.StorageInsufficient? {
        // A null or negative estimatedSize counts as 0, and a fixed 200 MiB margin is then added.
        // For example, null gives 209715200 bytes, 500 MiB (524288000) gives 734003200, and -10
        // gives 209715200.
        val requiredBytes = maxOf(estimatedSize ?: 0L, 0L) + 200L * 1024 * 1024  // 预估大小 + 200MB 余量
        // Returning null rather than Unit lets callers write `?.let { raise(it) }`. The required
        // and available figures are copied from the storage manager's result, not recomputed here.
        return when (val check = storageManager.checkSpace(requiredBytes)) {
            is SpaceCheckResult.Sufficient -> null
            is SpaceCheckResult.Insufficient ->
                DownloadError.StorageInsufficient(required = check.required, available = check.available)
        }
    }

    /**
     * 收到 [DownloadResolveResult] + dictType 之后的公共收尾：
     * - checkStorage(estimatedSize)
     * - upsert VideoDetail / PlaySource / Episode 三张表
     * - 调用 [VideoDownloadManager.addDownload] 入队
     */
    private suspend fun enqueueResolvedDownload(
        vid: Long,
        sourceId: String,
        episode: Int,
        episodeName: String,
        dictType: VideoQuality,
        resolvedResult: DownloadResolveResult,
        videoDetail: VideoDetailWithPlayers,
    ): Either<DownloadError, Unit> = either {
        // 4. 磁盘足够才启动下载
        checkStorageBeforeStart(resolvedResult.estimatedSize)?.let { raise(it) }

        // 5. 写入元数据 + 播放源 + 集数
        writeMediaSnapshots(vid, videoDetail, sourceId, episode, episodeName)

        // 6. 入队；非致命异常包装成 StartDownloadFailed
        Either.catch {
            // This call runs inside the same catch as the enqueue and before it, so if it throws,
            // addDownload is skipped and the throw becomes StartDownloadFailed. By this point
            // space has been checked and snapshots are already written, so they stay in place if
            // the enqueue fails.
            videoDownloadManager.replaceIncompleteCompletedPart(vid, episode, dictType.code, sourceId)
            // url, estimatedSize and headers all come from the result after client parsing, since
            // both callers pass the parsed result. The cover comes from videoDetail, and
            // titleSuffix comes from the quality label.
            videoDownloadManager.addDownload(
                VideoDownloadConfig(
                    vid = vid,
                    coverUrl = videoDetail.coverUrl,
                    sourceId = sourceId,
                    ep = episode,
                    quality = dictType.code,
                    url = resolvedResult.downloadUrl,
                    titleSuffix = downloadRecordLabel(dictType),
                    estimatedSize = resolvedResult.estimatedSize,
                    headers = resolvedResult.headers,
                ),
            )
        }.mapLeft { DownloadError.StartDownloadFailed(it.message ?: "addDownload failed") }
            .bind()
    }

    /**
     * 等待入队入口：跳过 resolveDownload + 客户端解析，直接把占位空 URL 的
     * [VideoDownloadConfig] 加入 [VideoDownloadManager] 的等待队列。
     *
     * 同样会把元数据写入 [com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository]，
     * 封面取自 videoDetail.coverUrl。
     */
    suspend fun enqueueWaitingDownload(
        vid: Long,
        sourceId: String,
        videoType: String,
        episode: Int,
        episodeName: String,
        dictType: VideoQuality,
    ): Either<DownloadError, Unit> = either {
        // Detail is fetched first and its error mapped to DownloadError, so a failed lookup ends
        // the call before any space check or write.
        val videoDetail = videoRepository.getVideoDetailWithPlayers(vid.toString())
            .mapLeft { it.toDownloadError() }
            .bind()

        // No size is known for a waiting entry, so only the fixed 200 MiB margin (209715200 bytes)
        // is required. This is the same amount checkStorageBeforeStart uses when given no
        // estimate.
        when (val check = storageManager.checkSpace(200L * 1024 * 1024)) {
            is SpaceCheckResult.Sufficient -> {}
            is SpaceCheckResult.Insufficient ->
                raise(DownloadError.StorageInsufficient(required = check.required, available = check.available))
        }

        // Snapshots are written before enqueueing, so they remain in the library even if the
        // enqueue below fails.
        writeMediaSnapshots(vid, videoDetail, sourceId, episode, episodeName)

        // Either.catch captures only non-fatal throwables, and a null message falls back to a
        // fixed text.
        Either.catch {
            // This is the same preceding call, with the same four arguments, as in
            // enqueueResolvedDownload.
            videoDownloadManager.replaceIncompleteCompletedPart(vid, episode, dictType.code, sourceId)
            // Unlike the resolved path, no estimatedSize or headers are set, url is empty, and the
            // config goes to addWaitingDownload rather than addDownload.
            videoDownloadManager.addWaitingDownload(
                VideoDownloadConfig(
                    vid = vid,
                    coverUrl = videoDetail.coverUrl,
                    sourceId = sourceId,
                    ep = episode,
                    quality = dictType.code,
                    url = "",  // 占位空 URL
                    titleSuffix = downloadRecordLabel(dictType),
                ),
            )
        }.mapLeft { DownloadError.StartDownloadFailed(it.message ?: "addWaitingDownload failed") }
            .bind()
    }

    /**
     * Entry path; where UseCase internally resolves the download URL.
     * Used when the caller does not hold a [DownloadResolveResult].
     */
    suspend operator fun invoke(
        vid: Long,
        sourceId: String,
        videoType: String,
        episode: Int,
        episodeName: String,
        dictType: VideoQuality,
    ): Either<DownloadError, Unit> = either {
        // 1. check storage space first
        checkStorageBeforeStart()?.let { raise(it) }

        // 2. load video detail
        val videoDetail = videoRepository.getVideoDetailWithPlayers(vid.toString())
            .mapLeft { it.toDownloadError() }
            .bind()

        // 3. resolve download URL, then run it through the client parse resolver
        val resolvedResult = downloadRepo.resolveDownload(
            vid = vid,
            sourceId = sourceId,
            episode = episode,
            dictType = dictType,
        ).bind()
        // The resolver receives the raw repository result plus the quality code and identifiers.
        // Its output replaces resolvedResult for everything below, and a Left here stops the call
        // before the second space check.
        val result = clientParseResolver.resolve(
            result = resolvedResult,
            dictType = dictType.code,
            episode = episode,
            vid = vid,
            sourceId = sourceId,
        ).bind()

        // Space is checked twice on this path. The first check uses only the 200 MiB margin,
        // before any network work. The second check, in here, uses the parsed estimatedSize plus
        // the margin.
        enqueueResolvedDownload(
            vid = vid,
            sourceId = sourceId,
            episode = episode,
            episodeName = episodeName,
            dictType = dictType,
            resolvedResult = result,
            videoDetail = videoDetail,
        ).bind()
    }

    /**
     * 调用方已自己跑过 [DownloadRepository.resolveDownload] 拿到 [resolvedResult]，
     * 走该入口不再重复 resolve，只走客户端解析后入队。
     *
     * 调用方契约：[resolvedResult] 必须是同一 (vid, episode, dictType) 的 resolveDownload 结果。
     */
    suspend fun startResolvedDownload(
        vid: Long,
        sourceId: String,
        videoType: String,
        episode: Int,
        episodeName: String,
        dictType: VideoQuality,
        resolvedResult: DownloadResolveResult,
    ): Either<DownloadError, Unit> = either {
        // 1. 加载 videoDetail，metadata 写库要用
        val videoDetail = videoRepository.getVideoDetailWithPlayers(vid.toString())
            .mapLeft { it.toDownloadError() }
            .bind()

        // This path has no upfront storage check, so the only space check is the one inside
        // enqueueResolvedDownload, using the parsed result's estimate.
        val parsedResult = clientParseResolver.resolve(
            result = resolvedResult,
            dictType = dictType.code,
            episode = episode,
            vid = vid,
            sourceId = sourceId,
        ).bind()

        // Shares the storage check, snapshot writes and enqueue with invoke. The given
        // resolvedResult itself is never enqueued, only the resolver's output.
        enqueueResolvedDownload(
            vid = vid,
            sourceId = sourceId,
            episode = episode,
            episodeName = episodeName,
            dictType = dictType,
            resolvedResult = parsedResult,
            videoDetail = videoDetail,
        ).bind()
    }
}
