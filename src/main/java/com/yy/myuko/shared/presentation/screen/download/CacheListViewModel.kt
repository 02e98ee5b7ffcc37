/*
 * Drives the cache management screen: it turns the download database's task stream into a caching
 * summary, a list of cached works and a storage footer, and turns user actions into state changes
 * or one-off effects. All three observers and a one-time prune start in init on backgroundScope,
 * and the action handlers are registered right after. The task observer also refreshes
 * cachingBulkEpisodesSnapshot on every emission, and the bulk pause/resume handler reads it later.
 * Deleting is two-step: DeleteSelected only asks for confirmation, and ConfirmDelete does the
 * work.
 */
package com.yy.myuko.shared.presentation.screen.download

import arrow.core.Either
import com.yy.myuko.business.videodownload.DownloadErrorMarkers
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskWithParts
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.feature.storagemanager.StorageManager
import com.yy.myuko.shared.domain.cache.usecase.DeleteCachedEpisodeUseCase
import com.yy.myuko.shared.domain.cache.usecase.ObserveEpisodeWatchStatesUseCase
import com.yy.myuko.shared.domain.cache.usecase.PruneMissingCachesUseCase
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.download.usecase.PauseCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.ResumeCachingEpisodeUseCase
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.yy.myuko.shared.domain.cache.error.CacheError
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchProgress
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchStatus
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.model.formatQualityDisplay
import kotlin.comparisons.compareBy

/**
 * 下载管理页 ViewModel。
 */
class CacheListViewModel : AbsMviViewModel<CacheListState, CacheListAction, CacheListEffect>(), KoinComponent {

    /**
     * Holds the running bulk pause/resume coroutine, so a second click is ignored while it is
     * still active.
     */
    private var bulkActionJob: Job? = null

    private val dao: VideoDownloadDao by inject()
    private val deleteCachedEpisodeUseCase: DeleteCachedEpisodeUseCase by inject()
    private val pruneMissingCachesUseCase: PruneMissingCachesUseCase by inject()
    private val observeEpisodeWatchStatesUseCase: ObserveEpisodeWatchStatesUseCase by inject()
    private val mediaLibraryRepository: MediaLibraryRepository by inject()

    /**
     * Nothing on this screen fills isLoading until the combined task observer emits for the first
     * time or fails.
     */
    override val initialState: CacheListState = CacheListState()

    /** 「全部暂停 / 全部开始」按钮作用的缓存中分集 */
    private var cachingBulkEpisodesSnapshot: List<CachingEpisodeUi> = emptyList()

    /**
     * The observers are launched before the handlers are registered, but they only write state
     * asynchronously, so the order does not matter for actions.
     */
    init {
        observeTasks()
        observeStorageFooter()
        runPruneInBackground()

        // Both entering and leaving edit mode clear the selection, so a stale selection never
        // carries over.
        actionHandlers[CacheListAction.ToggleEditMode::class] = { _: CacheListAction.ToggleEditMode ->
            updateState { copy(isEditing = !isEditing, selectedVideoIds = emptySet()) }
        }
        actionHandlers[CacheListAction.ToggleSelection::class] = { action: CacheListAction.ToggleSelection ->
            updateState {
                copy(
                    selectedVideoIds = if (action.videoId in selectedVideoIds) {
                        selectedVideoIds - action.videoId
                    } else {
                        selectedVideoIds + action.videoId
                    },
                )
            }
        }
        // Acts as a toggle against the visible items. If every visible id is already selected it
        // clears the selection, otherwise it selects all of them. With an empty list, containsAll
        // on an empty set is true, so the selection becomes empty.
        actionHandlers[CacheListAction.ToggleSelectAll::class] = { _: CacheListAction.ToggleSelectAll ->
            updateState {
                val allIds = videoItems.map { it.videoId }.toSet()
                copy(selectedVideoIds = if (selectedVideoIds.containsAll(allIds)) emptySet() else allIds)
            }
        }
        // No dialog is shown when nothing is selected, so ConfirmDelete is only reachable with a
        // selection.
        actionHandlers[CacheListAction.DeleteSelected::class] = { _: CacheListAction.DeleteSelected ->
            if (state.value.hasSelection) {
                poseEffect(CacheListEffect.ShowDeleteConfirmDialog)
            }
        }
        actionHandlers[CacheListAction.ConfirmDelete::class] = { _: CacheListAction.ConfirmDelete ->
            confirmDeleteSelected()
        }

        actionHandlers[CacheListAction.NavigateToDetail::class] = { action: CacheListAction.NavigateToDetail ->
            poseEffect(CacheListEffect.NavigateToDownloadedEpisodeDetail(action.videoId))
        }
        actionHandlers[CacheListAction.NavigateToCachingDetail::class] = { _: CacheListAction.NavigateToCachingDetail ->
            poseEffect(CacheListEffect.NavigateToCachingEpisodeDetail)
        }
        actionHandlers[CacheListAction.BulkActionClicked::class] = handler@{ _: CacheListAction.BulkActionClicked ->
            // 上一次批量操作还在进行时忽略
            if (bulkActionJob?.isActive == true) return@handler
            // Copied into a local value so the job works on a fixed list even if a later task
            // emission replaces the snapshot mid-run.
            val episodes = cachingBulkEpisodesSnapshot
            // A null result means there is no valid bulk action for the current episodes, so the
            // click does nothing.
            val bulkAction = cachingBulkActionOf(episodes) ?: return@handler
            // Both use cases are looked up optionally at click time. The action runs only when
            // both are bound, otherwise it just logs.
            val pauseUseCase = getKoin().getOrNull<PauseCachingEpisodeUseCase>()
            val resumeUseCase = getKoin().getOrNull<ResumeCachingEpisodeUseCase>()
            if (pauseUseCase != null && resumeUseCase != null) {
                bulkActionJob = backgroundScope.launch {
                    runCachingBulkAction(
                        bulkAction,
                        episodes,
                        { videoId: Long -> pauseUseCase(videoId) },
                        { videoId: Long -> resumeUseCase(videoId) },
                    )
                }
            } else {
                logger.w { "全部暂停 / 全部开始：暂停 / 恢复用例没装配，忽略" }
            }
        }
    }

    /**
     * Reads the selection and items on the calling side before launching, so later state changes
     * do not alter what gets deleted. Selected ids that are no longer in videoItems are silently
     * skipped.
     */
    private fun confirmDeleteSelected() {
        val selectedIds = state.value.selectedVideoIds.toList()
        if (selectedIds.isEmpty()) return
        val currentWorks = state.value.videoItems
        val worksToDelete = currentWorks.filter { it.videoId in selectedIds }
        backgroundScope.launch {
            var successCount = 0
            // Each work's completed parts are deleted one by one. A failed part is logged, and the
            // remaining parts of that work are still attempted.
            worksToDelete.forEach { work ->
                var allOk = true
                work.completedPartIds.forEach { partId ->
                    deleteCachedEpisodeUseCase(partId).onLeft { e ->
                        allOk = false
                        logger.w { "删除 part 失败 videoId=${work.videoId} partId=$partId: $e" }
                    }
                }
                // A work counts as deleted only if every one of its parts succeeded. For example,
                // with 3 selected works where one part of one work fails, the message reports 2.
                if (allOk) successCount++
            }
            poseEffect(CacheListEffect.ShowMessage("已删除 $successCount 部影片缓存"))
            // Edit mode is left and the selection is cleared whatever the success count was.
            updateState { copy(isEditing = false, selectedVideoIds = emptySet()) }
        }
    }

    /**
     * 订阅页底存储统计文案并写入 state；异常只记日志。
     */
    private fun observeStorageFooter() {
        backgroundScope.launch {
            // Available space is read through a suspend function reference, which may yield null.
            // On an error the catch logs it, and the footer then stops updating for this screen.
            cacheStorageFooterTexts(dao.observeAllTasks(), ::readAvailableSpace)
                .catch { e -> logger.w(e) { "页底存储统计失败" } }
                .collect { text -> updateState { copy(storageFooterText = text) } }
        }
    }

    /**
     * 合并缓存任务、作品元数据（标题 / 观看状态）和网络状态，生成缓存中汇总与已缓存作品列表。
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeTasks() {
        backgroundScope.launch {
            val tasksFlow = dao.observeAllTasks()
            // Titles and watch states are re-subscribed only when the list of video ids changes.
            // flatMapLatest cancels the previous subscription, so progress-only updates do not
            // restart these queries.
            val metadataFlow = tasksFlow
                .map { tasks -> tasks.map { it.task.vid } }
                .distinctUntilChanged()
                .flatMapLatest { videoIds ->
                    val watchStatesFlow = observeEpisodeWatchStatesUseCase(videoIds)
                        .onEach { snapshot ->
                            // 观看状态加载失败时沿用上一次成功的数据，只提示
                            if (snapshot.loadFailed) {
                                logger.e { "观察集级观看状态失败，保留最后一次成功数据" }
                                poseEffect(CacheListEffect.ShowMessage("加载观看状态失败"))
                            }
                        }
                    // Emits only after both titles and watch states have produced a value, and
                    // then again on each change of either.
                    combine(mediaLibraryRepository.observeTitles(videoIds), watchStatesFlow) { titles, watchStates ->
                        titles to watchStates
                    }
                }
            // With no network monitor bound, the screen is treated as always online.
            val isOnline = getKoin().getOrNull<DownloadNetworkMonitor>()?.isOnline ?: flowOf(true)

            // tasksFlow is subscribed here and also inside metadataFlow, and combine waits until
            // all three sources have emitted. The snapshot is written here, before the state
            // update below reads it, so the bulkAction shown always matches the episodes the
            // handler will use.
            combine(tasksFlow, metadataFlow, isOnline) { tasks, (titles, watchStates), online ->
                cachingBulkEpisodesSnapshot = cachingBulkEpisodes(tasks)
                val summary = buildCachingSummary(tasks, !online)
                // Only works with at least one COMPLETED part appear in the list. A missing title
                // becomes an empty string.
                val items = tasks
                    .filter { task -> task.parts.any { it.status == "COMPLETED" } }
                    .map { task ->
                        toCacheVideoItem(
                            task,
                            titles[task.task.vid] ?: "",
                            watchStates.watchedEpisodes[task.task.vid].orEmpty(),
                        )
                    }
                summary to items
            }
                .catch { e ->
                    logger.e(e) { "observeAllTasks 失败" }
                    poseEffect(CacheListEffect.ShowMessage("加载缓存列表失败"))
                    updateState { copy(isLoading = false) }
                }
                .collect { (summary, items) ->
                    updateState {
                        copy(
                            isLoading = false,
                            cachingSummary = summary,
                            videoItems = items,
                            cachingBulkAction = cachingBulkActionOf(cachingBulkEpisodesSnapshot),
                        )
                    }
                }
        }
    }

    /**
     * 汇总所有未完成分片的状态。[offline] 为 true 时，下载中 / 排队中的分片都按已暂停计。
     */
    private fun buildCachingSummary(tasks: List<VideoTaskWithParts>, offline: Boolean): CachingSummaryUi {
        // COMPLETED parts and statuses not listed below fall into no bucket, so they affect
        // neither the counts nor the progress.
        val downloading = ArrayList<VideoPartEntity>()
        val queued = ArrayList<VideoPartEntity>()
        val paused = ArrayList<VideoPartEntity>()
        val failed = ArrayList<VideoPartEntity>()
        for (task in tasks) {
            for (part in task.parts) {
                when (part.status) {
                    "WAITING_CREDENTIAL", "QUEUED", "PENDING" -> queued.add(part)
                    "PAUSED" -> {
                        // A PAUSED part whose errorMessage carries the queued-while-paused marker
                        // is shown as queued rather than paused.
                        if (DownloadErrorMarkers.isQueuedWhilePaused(part.errorMessage)) {
                            queued.add(part)
                        } else {
                            paused.add(part)
                        }
                    }
                    "PROBING", "DOWNLOADING" -> downloading.add(part)
                    "FAILED" -> failed.add(part)
                }
            }
        }
        val activeParts = downloading + queued + paused + failed
        // Plain mean over all unfinished parts, failed ones included. For example, two parts at
        // 0.2 and 0.6 give 0.4, and no unfinished parts give 0.
        val progress = if (activeParts.isEmpty()) 0f else activeParts.map { it.progress }.average().toFloat()
        // Offline, everything not failed is reported as paused. For example, 2 downloading, 1
        // queued and 1 paused become paused 4, downloading 0 and queued 0. Failed stays the same.
        val pausedCount = if (offline) downloading.size + queued.size + paused.size else paused.size
        val downloadingCount = if (offline) 0 else downloading.size
        val queuedCount = if (!offline) queued.size else 0
        val failedCount = failed.size
        val clampedProgress = progress.coerceIn(0f, 1f)
        val failureReason = summarizeDownloadFailures(failed.map { it.errorMessage })
        return CachingSummaryUi(downloadingCount, queuedCount, clampedProgress, failedCount, pausedCount, failureReason)
    }

    /**
     * Returns null when no StorageManager is bound or the read throws. Cancellation is rethrown so
     * the collecting coroutine can still be cancelled.
     */
    private suspend fun readAvailableSpace(): Long? {
        return try {
            val storageManager = getKoin().getOrNull<StorageManager>() ?: return null
            storageManager.getAvailableSpace()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.w(e) { "页底存储统计读可用空间失败" }
            null
        }
    }

    private fun runPruneInBackground() {
        backgroundScope.launch {
            // Either.catch turns a thrown error into a Left that is only logged, so a failed prune
            // does not reach the screen.
            Either.catch { pruneMissingCachesUseCase() }
                .onLeft { e -> logger.w(e) { "PruneMissingCaches 执行失败" } }
        }
    }

    private fun toCacheVideoItem(
        taskWithParts: VideoTaskWithParts,
        title: String,
        watchedEpisodes: Set<Int>,
    ): CacheVideoItem {
        val completedParts = taskWithParts.parts.filter { it.status == "COMPLETED" }
        // A single episode can have several completed parts, so episodes are de-duplicated and
        // sorted. For example, parts for episodes 3, 1 and 3 give [1, 3].
        val completedEpisodes = completedParts.map { it.episodeNum }.distinct().sorted()
        // The cover prefers the local file path and falls back to the remote URL. The size sums
        // only completed parts, and the part ids listed here are exactly what
        // confirmDeleteSelected deletes.
        return CacheVideoItem(
            taskWithParts.task.vid,
            title,
            taskWithParts.task.coverLocalPath ?: taskWithParts.task.coverUrl.orEmpty(),
            completedEpisodes,
            completedParts.sumOf { it.totalBytes },
            completedParts.map { it.id },
            cachedQualityDisplay(completedParts),
            watchedEpisodes,
        )
    }
}

/**
 * 按播放进度列表解析各视频已看完的集。
 *
 * - 成功：按 [EpisodeWatchProgress.videoId] 分组，各取其 status=Completed 的 [EpisodeWatchProgress.episodeNum]，
 *   合并为 watchedByVideoId。
 * - 失败：返回 [previous].copy(failed = true)，沿用上次快照。
 */
internal fun reduceWatchStates(
    previous: WatchedEpisodesSnapshot,
    result: Either<CacheError, List<EpisodeWatchProgress>>,
): WatchedEpisodesSnapshot = result.fold(
    { _ -> previous.copy(failed = true) },
    { progresses ->
        WatchedEpisodesSnapshot(
            watchedByVideoId = progresses.groupBy { it.videoId }.mapValues { (_, list) ->
                list.filter { it.status == EpisodeWatchStatus.Completed }
                    .map { it.episodeNum }
                    .toSet()
            },
        )
    },
)

/**
 * Blank qualities and default in any letter case are ignored; if none remain, including for an
 * empty list, the result is an empty string.
 */
internal fun cachedQualityDisplay(parts: List<VideoPartEntity>): String {
    val bestPart = parts
        .filter { it.quality.isNotBlank() && !it.quality.equals("default", ignoreCase = true) }
        // 先比画质等级，同等级时优先带画质标签的分片
        .maxWithOrNull(
            compareBy<VideoPartEntity>(
                { VideoQuality(it.quality).rank },
                { !it.qualityLabel.isNullOrBlank() },
            ),
        )
        ?: return ""
    // A null label is passed on as an empty string.
    return formatQualityDisplay(bestPart.quality, bestPart.qualityLabel.orEmpty())
}
