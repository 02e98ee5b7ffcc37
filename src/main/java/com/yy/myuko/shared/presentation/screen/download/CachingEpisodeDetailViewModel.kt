/*
 * Turns the download database into a live list of in-progress episodes and handles this screen's
 * user actions. Task and part rows are merged, filtered to caching statuses and mapped into UI
 * rows with per-part speed samples. Each new list goes to state through the UpdateEpisodes action,
 * which also restarts a speed-stall timer and raises a storage-full message. Retries pass through
 * a gate that can run them at once, ask for confirmation first, or block them when space is short.
 * The concurrency setting loads only when the user is logged in and its optional dependencies
 * exist, moving state through Loading, Ready or Unavailable. A locked tier is remembered in
 * pendingUnlockValue and applied after onMembershipExchanged.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.lifecycle.viewModelScope
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity
import com.yy.myuko.business.videodownload.task.VideoPartStatus
import com.yy.myuko.core.io.FileSize.Companion.bytes
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.feature.storagemanager.StorageManager
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.cache.usecase.DeleteDownloadedEpisodesUseCase
import com.yy.myuko.shared.domain.download.downloadTraceLogger
import com.yy.myuko.shared.domain.download.usecase.BatchOrderAvailability
import com.yy.myuko.shared.domain.download.usecase.DownloadSpaceEstimator
import com.yy.myuko.shared.domain.download.usecase.GetDownloadQuotaUseCase
import com.yy.myuko.shared.domain.download.usecase.PauseCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.ResumeCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.RetryFailedDownloadUseCase
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyOption
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyPreference
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRightsRepository
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.clampDownloadConcurrency
import com.yy.myuko.shared.domain.membership.hasNoUnlockLevel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.yy.myuko.shared.presentation.screen.download.CachingRetryGate as FailedDownloadRetryGate

/**
 * 正在缓存二级页 ViewModel: 展示缓存中的分集, 处理暂停/继续/重试/删除, 以及同时缓存数量设置.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CachingEpisodeDetailViewModel :
    AbsMviViewModel<
        CachingEpisodeDetailState,
        Any,
        CachingEpisodeDetailEffect>(),
    KoinComponent {
    /** 批量暂停/继续 协程, 运行中时忽略重复点击. */
    private var bulkActionJob: Job? = null

    /**
     * Holds the latest rights load. refreshDownloadConcurrency cancels it before starting another,
     * so only the newest load writes Ready and runs its onLoaded callback.
     */
    private var downloadConcurrencyLoadJob: Job? = null

    /** 上一次推送的列表中是否有"存储空间不足"的分集. */
    private var hasStorageFullEpisode = false

    /** 锁定档位等待会员兑换后自动选中的值. */
    private var pendingUnlockValue: Int? = null

    /**
     * Timer set by scheduleSpeedStallClear. Every UpdateEpisodes cancels it, so it only fires
     * after 15 s with no new list.
     */
    private var speedStallJob: Job? = null

    /** 首次推送只记录状态, 不弹提示. */
    private var storageFullSeeded = false

    /**
     * Serves both live observations (tasks and parts) and the single-part lookup in the retry
     * gate.
     */
    private val dao: VideoDownloadDao by inject()

    private val deleteDownloadedEpisodesUseCase: DeleteDownloadedEpisodesUseCase by inject()

    private val pauseCachingEpisodeUseCase: PauseCachingEpisodeUseCase by inject()

    private val resumeCachingEpisodeUseCase: ResumeCachingEpisodeUseCase by inject()

    private val retryFailedDownloadUseCase: RetryFailedDownloadUseCase by inject()

    private val getDownloadQuotaUseCase: GetDownloadQuotaUseCase by inject()

    private val videoDownloadManager: VideoDownloadManager by inject()

    private val storageManager: StorageManager by inject()

    /**
     * Gets each part's id, downloaded bytes and update time on every list rebuild. The stall timer
     * resets it with clearSpeeds.
     */
    private val speedTracker = DownloadSpeedTracker()

    @Suppress("UnusedPrivateProperty")
    private val mediaLibraryRepository: MediaLibraryRepository by inject()

    override val initialState: CachingEpisodeDetailState = CachingEpisodeDetailState()

    /** Registers the handler of action type [T]. */
    private inline fun <reified T : CachingEpisodeDetailAction> on(noinline handler: suspend (T) -> Unit) {
        actionHandlers[T::class] = handler
    }

    // 以下依赖可能未注册, 取不到时为 null.
    private val authRepository: AuthRepository? by lazy { getKoin().getOrNull<AuthRepository>() }

    /**
     * When this or the preference is missing, refreshDownloadConcurrency always falls through to
     * Unavailable.
     */
    private val downloadConcurrencyRepository: DownloadConcurrencyRightsRepository? by lazy {
        getKoin().getOrNull<DownloadConcurrencyRightsRepository>()
    }

    private val downloadConcurrencyPreference: DownloadConcurrencyPreference? by lazy {
        getKoin().getOrNull<DownloadConcurrencyPreference>()
    }

    /**
     * When missing, observeBatchOrderAvailability does nothing and batchOrderUnavailable keeps its
     * initial value.
     */
    private val batchOrderAvailability: BatchOrderAvailability? by lazy {
        getKoin().getOrNull<BatchOrderAvailability>()
    }

    /**
     * Read only by resolveUnlockLevelId. When missing, ShowVipExchange gets a null level id.
     */
    private val membershipRepository: MembershipRepository? by lazy { getKoin().getOrNull<MembershipRepository>() }

    /**
     * The last list built from the database, written before each dispatch. The stall timer blanks
     * speeds from this list, not from state.
     */
    private var latestEpisodes: List<CachingEpisodeUi> = emptyList()

    /**
     * All handlers are registered before the four observers at the end start dispatching.
     */
    init {
        // This is the only way episode lists reach state. Both the database observer and the stall
        // timer send them here.
        on<CachingEpisodeDetailAction.UpdateEpisodes> { event ->
            updateState { copy(episodes = event.episodes) }
            // Each new list restarts the 15 s stall window from zero.
            speedStallJob?.cancel()
            speedStallJob = null
            // Runs after the state update. It compares against the flag saved from the previous
            // list.
            notifyNewStorageFullFailures(event.episodes)
            scheduleSpeedStallClear(event.episodes)
        }

        on<CachingEpisodeDetailAction.EpisodeClicked> { event ->
            updateState { copy(selectedId = event.episodeId) }
            // A row acts on its own part: a running one pauses, a paused one resumes, a failed one
            // goes through the retry check.
            val ui = state.value.episodes.firstOrNull { it.partId == event.episodeId } ?: return@on
            when (ui.interaction) {
                CachingEpisodeInteraction.PAUSE -> backgroundScope.launch { pauseCachingEpisodeUseCase(listOf(ui)) }
                CachingEpisodeInteraction.RESUME -> backgroundScope.launch { resumeCachingEpisodeUseCase(listOf(ui)) }
                CachingEpisodeInteraction.RETRY -> dispatchAction(CachingEpisodeDetailAction.RetryPrechecked(ui.partId))
                CachingEpisodeInteraction.PLAY -> Unit
            }
        }

        // 批量暂停/继续: 操作对象取自当前状态, 同一时间只运行一个批量任务.
        on<CachingEpisodeDetailAction.BulkActionClicked> {
            // A second tap while a bulk job is running is dropped. A finished job reports isActive
            // false, so the next tap runs again.
            if (bulkActionJob?.isActive == true) return@on
            // Which operation to run comes from state, not from the event. A null bulkAction means
            // nothing happens.
            val bulkAction = state.value.bulkAction ?: return@on
            // A snapshot taken at tap time. List updates after this don't change which episodes
            // the job touches.
            val episodes = state.value.episodes
            bulkActionJob =
                backgroundScope.launch {
                    when (bulkAction) {
                        CachingBulkAction.PAUSE_ALL ->
                            pauseCachingEpisodeUseCase(episodes)
                        CachingBulkAction.START_ALL ->
                            resumeCachingEpisodeUseCase(episodes)
                    }
                }
        }

        on<CachingEpisodeDetailAction.UpdateStorageFooter> { action ->
            updateState { copy(storageFooter = action.footer) }
        }

        on<CachingEpisodeDetailAction.RetryPrechecked> { action ->
            val gate =
                runCatching { failedRetryGate(action.partId) }
                    .getOrDefault(FailedDownloadRetryGate.PROCEED)
            // The runCatching above turns any exception from the gate into PROCEED.
            // CONFIRM_OVER_LIMIT only stores the part id, and the retry starts later through
            // ConfirmRetry. BLOCK_SPACE_SHORTAGE only sets a message.
            when (gate) {
                FailedDownloadRetryGate.PROCEED ->
                    startConfirmedRetry(action.partId)
                FailedDownloadRetryGate.CONFIRM_OVER_LIMIT ->
                    updateState { copy(confirmRetryPartId = action.partId) }
                FailedDownloadRetryGate.BLOCK_SPACE_SHORTAGE ->
                    updateState { copy(message = CACHE_SPACE_SHORTAGE_MESSAGE) }
            }
        }

        on<CachingEpisodeDetailAction.ConfirmRetry> { action ->
            // The prompt is answered, so a later ask for the same part shows it again.
            updateState { copy(confirmRetryPartId = null) }
            startConfirmedRetry(action.partId)
        }

        on<CachingEpisodeDetailAction.RetryCompleted> { action ->
            updateState {
                // Removing the id lets the part be retried again. On success errorMessage is null,
                // so any earlier message is cleared.
                copy(
                    retryingPartIds = retryingPartIds - action.partId,
                    message = action.errorMessage,
                )
            }
        }

        // 多选编辑: 进入/退出编辑, 单选/全选, 删除.
        on<CachingEpisodeDetailAction.EnterEditMode> {
            // Entering and leaving edit mode both start from an empty selection.
            updateState { copy(isEditMode = true, selectedCachingPartIds = emptySet()) }
        }
        on<CachingEpisodeDetailAction.ExitEditMode> {
            updateState { copy(isEditMode = false, selectedCachingPartIds = emptySet()) }
        }
        on<CachingEpisodeDetailAction.ToggleEpisodeSelection> { action ->
            updateState {
                // Flips one id, for example {1, 2} toggling 2 gives {1} and toggling 3 gives {1,
                // 2, 3}.
                val next =
                    if (action.partId in selectedCachingPartIds) {
                        selectedCachingPartIds - action.partId
                    } else {
                        selectedCachingPartIds + action.partId
                    }
                copy(selectedCachingPartIds = next)
            }
        }
        on<CachingEpisodeDetailAction.ToggleSelectAll> { action ->
            updateState {
                // Select-all takes the ids of the rows shown now. Rows that arrive later are not
                // included.
                val allIds = episodes.map { it.id }.toSet()
                val next = if (action.selected) allIds else emptySet()
                copy(selectedCachingPartIds = next)
            }
        }
        on<CachingEpisodeDetailAction.RequestDelete> {
            // Only opens the confirmation dialog. Deletion happens in ConfirmDelete with the ids
            // chosen there.
            poseEffect(CachingEpisodeDetailEffect.ShowDeleteConfirmDialog)
        }
        on<CachingEpisodeDetailAction.ConfirmDelete> { action ->
            val toDelete = state.value.episodes.filter { it.id in action.partIds }
            // Edit mode ends before deletion finishes. The filter above drops ids that are no
            // longer in the list.
            updateState { copy(isEditMode = false, selectedCachingPartIds = emptySet()) }
            // Rows disappear only when the database observation sends the next list.
            backgroundScope.launch {
                deleteDownloadedEpisodesUseCase(toDelete)
            }
        }

        observeCachingEpisodes()
        observeDownloadConcurrency()
        observeBatchOrderAvailability()
        observeStorageFooter()
    }

    /** 失败卡重试前的检查: 查不到分片时直接放行, 空间检查出错时按空间充足处理. */
    private suspend fun failedRetryGate(partId: Long): FailedDownloadRetryGate {
        // A failed lookup is logged and treated like a missing part, so the retry proceeds.
        // Cancellation is rethrown so the coroutine still stops.
        val part =
            try {
                dao.getPart(partId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                downloadTraceLogger.w { "retry gate part lookup failed partId=$partId error=$e" }
                null
            } ?: return FailedDownloadRetryGate.PROCEED
        // The gate gets this part's error message and a check that says true on a space shortfall.
        // findShortfall compares the part's remaining bytes with free space, allowing for bytes
        // still owed to active downloads.
        return checkFailedDownloadRetryGate(listOf(part.errorMessage)) {
            try {
                DownloadSpaceEstimator.findShortfall(
                    listOf(videoDownloadManager.estimatedRemainingBytes(part)),
                    { storageManager.getAvailableSpace() },
                    { videoDownloadManager.activeRemainingBytes() },
                ) != null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                downloadTraceLogger.w { "retry gate space check failed partId=$partId error=$e" }
                // A failed space check counts as no shortage, so an error never blocks a retry.
                false
            }
        }
    }

    /** 仅在列表中新出现"存储空间不足"的分集时提示一次. */
    private fun notifyNewStorageFullFailures(episodes: List<CachingEpisodeUi>) {
        // The previous flag must be read before the line below overwrites it.
        val hadStorageFullEpisode = hasStorageFullEpisode
        // A row counts when its statusText equals the fixed literal. The flag is refreshed on
        // every call, including the first.
        val hasStorageFull = episodes.any { it.statusText == "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3" }
        hasStorageFullEpisode = hasStorageFull
        // The first list only seeds the flag. Rows already storage-full when the screen opens
        // raise no message.
        if (!storageFullSeeded) {
            storageFullSeeded = true
            return
        }
        // Fires only on a false-to-true change. Lists [none, full, full, none, full] give messages
        // on the 2nd and 5th.
        if (!hadStorageFullEpisode && hasStorageFull) {
            poseEffect(
                CachingEpisodeDetailEffect.ShowMessage(
                    "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u8bf7\u6e05\u7406\u540e\u7ee7\u7eed",
                ),
            )
        }
    }

    private fun observeBatchOrderAvailability() {
        // Skipped entirely when the dependency is not registered.
        val batchOrderAvailability = batchOrderAvailability ?: return
        batchOrderAvailability.batchOrderUnavailable
            .onEach { unavailable ->
                updateState { copy(batchOrderUnavailable = unavailable) }
            }.launchIn(backgroundScope)
    }

    private fun observeCachingEpisodes() {
        viewModelScope.launch {
            // One task flow feeds both combine and the part query's id list.
            val tasks = dao.observeAllTasks()
            // Parts are re-queried only when the set of task ids changes. distinctUntilChanged
            // ignores other task field updates, and flatMapLatest drops the old part query.
            val parts =
                tasks
                    .map { taskList -> taskList.map { it.task.vid } }
                    .distinctUntilChanged()
                    .flatMapLatest { taskIds -> dao.observeParts(taskIds) }
            // Any task or part emission rebuilds the whole list.
            combine(tasks, parts) { taskList, partList ->
                val nowMs = partList.maxOfOrNull { part -> part.updatedAt } ?: 0L
                // Status is matched by enum name against the part's stored string. Parts with no
                // matching task are dropped.
                partList
                    .filter { part -> CACHING_STATUSES.any { it.name == part.status } }
                    .mapNotNull { part ->
                        val task = taskList.firstOrNull { it.task.vid == part.vid } ?: return@mapNotNull null
                        // The episode's name as the download kept it in the media library (as the downloaded list names it).
                        val episodeName = mediaLibraryRepository.getEpisodeNamesByVideo(part.vid)[part.playerCode]?.get(part.episodeNum)
                        toCachingEpisodeUi(part, task.task, mediaLibraryRepository.getVideoDetail(part.vid)?.title, formatCachedEpisodeName(episodeName, part.episodeNum), nowMs)
                    }
            }.collect { episodes ->
                latestEpisodes = episodes
                dispatchAction(CachingEpisodeDetailAction.UpdateEpisodes(episodes))
            }
        }
    }

    private fun observeDownloadConcurrency() {
        // Without AuthRepository the setting stays Unavailable. Later taps also never reload,
        // because refresh needs a login state.
        val authRepository = authRepository
        if (authRepository == null) {
            updateState { copy(downloadConcurrency = DownloadConcurrencyUi.Unavailable(false)) }
            return
        }
        // Every login-state emission reloads. refreshDownloadConcurrency then reads the current
        // value to choose Ready/Loading or Unavailable.
        authRepository.loginState
            .onEach { refreshDownloadConcurrency() }
            .launchIn(backgroundScope)
    }

    private fun observeStorageFooter() {
        viewModelScope.launch {
            // The footer is built from the task list and readAvailableSpace. After an upstream
            // error, catch ends the flow, so the footer keeps its last value.
            dao.observeAllTasks()
                .cacheStorageFooterTexts(::readAvailableSpace)
                .catch {
                    // 出错时不更新底部存储条.
                }.collect { footer ->
                    dispatchAction(CachingEpisodeDetailAction.UpdateStorageFooter(footer))
                }
        }
    }

    /** 可用空间, 取不到 StorageManager 或读取失败时为 null. */
    private suspend fun readAvailableSpace(): Long? =
        try {
            // Looks up StorageManager on each call with getOrNull, so a missing binding gives null
            // instead of throwing.
            val manager = getKoin().getOrNull<StorageManager>() ?: return null
            manager.getAvailableSpace()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            downloadTraceLogger.w { "storage footer available space failed error=$e" }
            null
        }

    /** 先按会员等级编码匹配, 再按等级 id 匹配. */
    private fun resolveUnlockLevelId(unlockLevelCode: String?): String? {
        // A null or blank code gives null.
        val code = unlockLevelCode?.takeUnless { it.isBlank() } ?: return null
        val levels = membershipRepository?.catalog?.value?.levels ?: return null
        // levelCode 0 never matches. Code "3" first matches a level with levelCode 3, and only
        // then a level whose levelId is "3".
        levels
            .firstOrNull { it.levelCode != 0 && it.levelCode.toString() == code }
            ?.levelId
            ?.let { return it }
        return levels.firstOrNull { it.levelId == code }?.levelId
    }

    private suspend fun retryWillChargeQuota(): Boolean {
        val quota =
            try {
                // Failures other than cancellation are logged and become a null quota, which
                // downloadRetryWillCharge decides on.
                getDownloadQuotaUseCase().getOrNull()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                downloadTraceLogger.w { "retry quota lookup failed error=$e" }
                null
            }
        return downloadRetryWillCharge(quota)
    }

    /** 有速度文案时, 若 15s 内没有新推送则清空速度. */
    private fun scheduleSpeedStallClear(episodes: List<CachingEpisodeUi>) {
        // If no row shows a speed, no timer is left running.
        speedStallJob?.cancel()
        if (episodes.none { it.downloadSpeedText.isNotEmpty() }) return
        speedStallJob =
            viewModelScope.launch {
                delay(CACHING_SPEED_STALL_IDLE_MS)
                // Resets the tracker as well as blanking the text below.
                speedTracker.clearSpeeds()
                // Only speed text is blanked. Going back through UpdateEpisodes finds no speed
                // text, so no new timer starts.
                val updated =
                    latestEpisodes.map {
                        if (it.downloadSpeedText.isNotEmpty()) it.copy(downloadSpeedText = "") else it
                    }
                dispatchAction(CachingEpisodeDetailAction.UpdateEpisodes(updated))
            }
    }

    private fun selectDownloadConcurrency(value: Int) {
        // If selectLocally returns null, nothing changes and the sheet stays open.
        val preference = downloadConcurrencyPreference ?: return
        val selected = preference.selectLocally(value) ?: return
        // Has effect only while the setting is Ready.
        updateReadyRights { rights -> rights.copy(selected = selected) }
        updateState { copy(showDownloadConcurrencySheet = false, downloadConcurrencySelected = true) }
        poseEffect(
            CachingEpisodeDetailEffect.DownloadConcurrencySelected(downloadConcurrencySelectedHint(selected)),
        )
        // The syncSelection call happens after the local state and effect are updated, so the
        // screen doesn't wait for it.
        backgroundScope.launch {
            preference.syncSelection()
        }
    }

    private fun startConfirmedRetry(partId: Long) {
        // Stops duplicate retries of the same part while one is running.
        if (partId in state.value.retryingPartIds) return
        // Added before launching. RetryCompleted removes it.
        updateState { copy(retryingPartIds = retryingPartIds + partId) }
        backgroundScope.launch {
            // A left result carries the error. Its message, or null on success, goes through
            // RetryCompleted, so state changes stay in the handler.
            val error = retryFailedDownloadUseCase(partId).leftOrNull()
            dispatchAction(CachingEpisodeDetailAction.RetryCompleted(partId, error?.message))
        }
    }

    private fun toCachingEpisodeUi(
        part: VideoPartEntity,
        task: VideoTaskEntity,
        playUrl: String?,
        title: String?,
        nowMs: Long,
    ): CachingEpisodeUi {
        // Only the "DOWNLOADING" status counts as transferring. The time passed is at least the
        // part's own update time, for example nowMs 250 and updatedAt 100 give 250.
        val speed =
            speedTracker.sample(
                part.id,
                part.downloadedBytes,
                part.updatedAt,
                part.status == "DOWNLOADING",
                maxOf(nowMs, part.updatedAt),
            )
        // Arguments are positional, so their order must match the CachingEpisodeUi constructor. A
        // null speed becomes an empty string, which the stall timer reads as having no speed.
        return CachingEpisodeUi(
            part.id,
            part.vid.toString(),
            part.episodeNum,
            title.orEmpty(),
            part.quality,
            part.qualityLabel.orEmpty(),
            part.playerCode,
            (task.coverLocalPath ?: task.coverUrl).orEmpty(),
            playUrl.orEmpty(),
            part.progress,
            formatCachedSize(
                part.downloadedBytes,
                part.totalBytes,
                part.hlsSegmentIndex,
                part.hlsSegmentCount,
            ),
            speed?.let { "${it.bytes}/s" } ?: "",
            cachingInteractionOf(part.status, part.errorMessage),
            downloadStatusText(part.status, part.errorMessage),
            isTransferringStatus(part.status),
        )
    }

    /** 仅在同时缓存数量已就绪时更新其权益. */
    private fun updateReadyRights(transform: (DownloadConcurrencyRights) -> DownloadConcurrencyRights) {
        updateState {
            // Any state other than Ready is returned unchanged.
            val ready = downloadConcurrency as? DownloadConcurrencyUi.Ready ?: return@updateState this
            copy(downloadConcurrency = DownloadConcurrencyUi.Ready(transform(ready.rights)))
        }
    }

    fun dismissDownloadConcurrencySheet() {
        updateState { copy(showDownloadConcurrencySheet = false) }
    }

    fun onDownloadConcurrencyClick() {
        // Ready opens the sheet and Loading ignores the tap. Unavailable shows a hint and reloads
        // only when logged in.
        when (state.value.downloadConcurrency) {
            is DownloadConcurrencyUi.Ready ->
                updateState { copy(showDownloadConcurrencySheet = true) }
            DownloadConcurrencyUi.Loading -> Unit
            is DownloadConcurrencyUi.Unavailable -> {
                poseEffect(
                    CachingEpisodeDetailEffect.DownloadConcurrencyHint(
                        "\u6682\u65f6\u65e0\u6cd5\u8bbe\u7f6e\u540c\u65f6\u7f13\u5b58\u6570\u91cf\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5",
                    ),
                )
                if (authRepository?.loginState?.value is LoginState.LoggedIn) {
                    refreshDownloadConcurrency()
                }
            }
        }
    }

    fun onDownloadConcurrencyOptionClick(option: DownloadConcurrencyOption) {
        // Option taps are ignored unless rights are Ready.
        val ready = state.value.downloadConcurrency as? DownloadConcurrencyUi.Ready ?: return
        // Checked before locked, so an option with no unlock level never leads to the VIP
        // exchange.
        if (option.hasNoUnlockLevel) {
            updateState { copy(showDownloadConcurrencySheet = false) }
            poseEffect(
                CachingEpisodeDetailEffect.DownloadConcurrencyHint("\u8be5\u6863\u4f4d\u6682\u672a\u5f00\u653e"),
            )
            return
        }
        if (option.locked) {
            // 记下待解锁的档位, 兑换会员后自动选中.
            pendingUnlockValue = option.value
            updateState { copy(showDownloadConcurrencySheet = false) }
            poseEffect(CachingEpisodeDetailEffect.ShowVipExchange(resolveUnlockLevelId(option.unlockLevelCode)))
            return
        }
        // The stored choice falls back to the clamped value when the preference or its record is
        // missing.
        val value = clampDownloadConcurrency(option.value)
        val chosen = downloadConcurrencyPreference?.currentRecord()?.chosen ?: value
        // Closes the sheet without changes only when both rights and the stored choice already
        // equal the value. With selected 3 but stored 2, tapping 3 still selects it.
        if (value == ready.rights.selected && chosen == value) {
            updateState { copy(showDownloadConcurrencySheet = false) }
            return
        }
        selectDownloadConcurrency(value)
    }

    fun onMembershipExchanged() {
        // Cleared before reloading, so a later exchange can't apply the same tier twice.
        val pendingValue = pendingUnlockValue
        pendingUnlockValue = null
        refreshDownloadConcurrency { rights ->
            val option = rights.options.firstOrNull { it.value == pendingValue && !it.locked }
            if (option != null && option.value != rights.selected) {
                selectDownloadConcurrency(option.value)
            }
        }
    }

    fun onVipExchangeDismissed() {
        pendingUnlockValue = null
    }

    fun onRetryChargeDismissed() {
        updateState { copy(confirmRetryPartId = null) }
    }

    fun refreshDownloadConcurrency(onLoaded: ((DownloadConcurrencyRights) -> Unit)? = null) {
        // Cancelled even when the branch below then sets Unavailable.
        downloadConcurrencyLoadJob?.cancel()
        val authRepository = authRepository
        val downloadConcurrencyRepository = downloadConcurrencyRepository
        val downloadConcurrencyPreference = downloadConcurrencyPreference
        if (authRepository != null &&
            authRepository.loginState.value is LoginState.LoggedIn &&
            downloadConcurrencyRepository != null &&
            downloadConcurrencyPreference != null
        ) {
            // Ready is kept during a reload rather than going back to Loading.
            if (state.value.downloadConcurrency !is DownloadConcurrencyUi.Ready) {
                updateState { copy(downloadConcurrency = DownloadConcurrencyUi.Loading) }
            }
            downloadConcurrencyLoadJob =
                backgroundScope.launch {
                    val rights = downloadConcurrencyRepository.loadRights(downloadConcurrencyPreference)
                        ?: return@launch updateState {
                            copy(downloadConcurrency = DownloadConcurrencyUi.Unavailable(false), showDownloadConcurrencySheet = false)
                        }
                    updateState { copy(downloadConcurrency = DownloadConcurrencyUi.Ready(rights)) }
                    // Runs after state is Ready, so selectDownloadConcurrency's updateReadyRights
                    // can apply its change.
                    onLoaded?.invoke(rights)
                }
            return
        }
        // Logged out, or any dependency missing, leaves the setting Unavailable and closes the
        // sheet.
        updateState {
            copy(
                downloadConcurrency = DownloadConcurrencyUi.Unavailable(false),
                showDownloadConcurrencySheet = false,
            )
        }
    }

    companion object {
        /**
         * Stall window for speed text, counted from the latest list.
         */
        private const val CACHING_SPEED_STALL_IDLE_MS = 15_000L

        /**
         * Parts in these statuses are the ones shown. Comparison is by enum name against the
         * part's status string.
         */
        internal val CACHING_STATUSES =
            setOf(
                VideoPartStatus.DOWNLOADING,
                VideoPartStatus.PROBING,
                VideoPartStatus.QUEUED,
                VideoPartStatus.PENDING,
                VideoPartStatus.WAITING_CREDENTIAL,
                VideoPartStatus.PAUSED,
                VideoPartStatus.FAILED,
            )
    }
}
