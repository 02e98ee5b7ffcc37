/*
 * Runs the screen where a user picks episodes of one video to cache. The init block starts episode
 * loading, subscribes to login changes, cache snapshots and background batch submissions, and
 * registers one handler per action class. A download request passes the login and quota gate and
 * then the quality sheet. Confirming a quality marks the episodes Waiting, records them in
 * pendingDownloads and hands a request to the batch starter. Results come back either as a direct
 * start receipt or as an async submission, and are reconciled against the latest cache snapshot.
 * quotaRefreshGeneration, latestCacheEntries and failedEntriesByEpisode are shared between these
 * paths.
 */
package com.yy.myuko.shared.presentation.screen.download

import arrow.core.Either
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.feature.storagemanager.StorageManager
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.cache.model.CacheStatus
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.download.BatchDownloadControl
import com.yy.myuko.shared.domain.download.BatchDownloadStarter
import com.yy.myuko.shared.domain.download.BatchDownloadSubmission
import com.yy.myuko.shared.domain.download.downloadOwnerKeyOrNull
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.BatchDownloadEpisode
import com.yy.myuko.shared.domain.download.model.BatchDownloadRequest
import com.yy.myuko.shared.domain.download.model.BatchDownloadStartReceipt
import com.yy.myuko.shared.domain.download.model.DownloadEpisode
import com.yy.myuko.shared.domain.download.model.DownloadQualityOption
import com.yy.myuko.shared.domain.download.model.DownloadSubmissionKind
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import com.yy.myuko.shared.domain.download.usecase.DownloadSpaceEstimator
import com.yy.myuko.shared.domain.download.usecase.GetCacheListUseCase
import com.yy.myuko.shared.domain.download.usecase.GetDownloadEpisodeQualitiesUseCase
import com.yy.myuko.shared.domain.download.usecase.GetDownloadEpisodesUseCase
import com.yy.myuko.shared.domain.download.usecase.GetDownloadQuotaUseCase
import com.yy.myuko.shared.domain.playback.model.ResolvedQualityOption
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.usecase.QualitySelectionHelper
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import com.yy.myuko.shared.presentation.ad.AdTaskRewardResult
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.cancellation.CancellationException

/**
 * 缓存选集 ViewModel。
 */
class DownloadSelectViewModel(
    private val videoId: Long,
    private val initialCode: String
) : AbsMviViewModel<DownloadSelectState, DownloadSelectAction, DownloadSelectEffect>(), KoinComponent {
    /** 首次缓存快照是否已建立失败基线；基线前已存在的失败不补发提示。 */
    private var failureSeeded = false

    /** 配额刷新代次，用于丢弃过期的刷新结果。 */
    private var quotaRefreshGeneration = 0L

    /**
     * Koin's inject() is a lazy delegate, so each dependency is resolved on first use rather than
     * at construction.
     */
    private val getDownloadEpisodesUseCase: GetDownloadEpisodesUseCase by inject()
    private val getDownloadQuotaUseCase: GetDownloadQuotaUseCase by inject()
    private val getCacheListUseCase: GetCacheListUseCase by inject()
    private val loadVideoDetailWithPlayersUseCase: LoadVideoDetailWithPlayersUseCase by inject()
    private val cachedPlayRepository: CachedPlayRepository by inject()
    private val getDownloadEpisodeQualitiesUseCase: GetDownloadEpisodeQualitiesUseCase by inject()
    private val batchDownloadStarter: BatchDownloadStarter by inject()
    private val qualitySelectionHelper: QualitySelectionHelper by inject()
    private val authRepository: AuthRepository by inject()
    private val storageManager: StorageManager by inject()
    private val videoDownloadManager: VideoDownloadManager by inject()
    private val batchDownloadControl: BatchDownloadControl by inject()
    /**
     * getOrNull yields null when AppSettings is not registered, and
     * requestNotificationPermissionOnce then returns without asking.
     */
    private val appSettings: AppSettings? by lazy { getKoin().getOrNull<AppSettings>() }

    private val getVipPlansUseCase: GetVipPlansUseCase by inject()
    private val getVipCenterInfoUseCase: GetVipCenterInfoUseCase by inject()
    private val adTaskRewardRunner: AdTaskRewardRunner by inject()

    private val log = logger("DownloadSelectViewModel")

    /** 已提示过失败的集号，用于本会话去重。 */
    private val notifiedFailedEpisodes = mutableSetOf<Int>()

    /** 按集号分组的失败缓存条目。 */
    @Volatile
    private var failedEntriesByEpisode: Map<Int, List<CachedEpisodeEntry>> = emptyMap()

    /** 失败单元点击预检的在途集，防止重复预检。 */
    private val precheckingFailedEpisodes = mutableSetOf<Int>()

    /** 最近一次缓存快照，用于对账异步批量结果。 */
    @Volatile
    private var latestCacheEntries: List<CachedEpisodeEntry> = emptyList()

    /**
     * A blank initial code becomes null, so resolvePlaySources falls back to the detail's default
     * player. Login and rewarded-ad availability are read once here; the login collector in init
     * keeps isLoggedIn current afterwards.
     */
    override val initialState: DownloadSelectState = DownloadSelectState(
        videoId = videoId,
        selectedSourceCode = initialCode.takeIf { it.isNotBlank() },
        isLoggedIn = authRepository.loginState.value is LoginState.LoggedIn,
        isRewardedAdAvailable = adTaskRewardRunner.isRewardedAdAvailable
    )

    /**
     * loadData starts before any collector is launched, so the first episode load does not wait on
     * them.
     */
    init {
        loadData()
        // distinctUntilChanged means repeated LoggedIn emissions do not trigger another quota
        // refresh. The first collected value also refreshes quota.
        backgroundScope.launch {
            // 登录状态变化时同步登录态并刷新配额。
            authRepository.loginState
                .map { it is LoginState.LoggedIn }
                .distinctUntilChanged()
                .collect { loggedIn ->
                    updateState { copy(isLoggedIn = loggedIn) }
                    refreshQuota()
                }
        }
        // Each cache snapshot is stored for later reconciliation of async batch results. It is
        // reduced to one status per episode and merged with pending submissions.
        backgroundScope.launch {
            cachedPlayRepository.observeVideoCaches(videoId).collect { entries ->
                latestCacheEntries = entries
                // Only FAILED entries are kept here. An episode with two failed entries from
                // different sources maps to a list of both, which the failed-cell click filters by
                // source.
                failedEntriesByEpisode = entries
                    .filter { it.status == CacheStatus.FAILED }
                    .groupBy { it.episodeNum }
                // All entries of an episode, whatever their source or status, are collapsed by
                // selectDominantEpisodeStatus into the single status shown on its cell.
                val cachedStatuses = entries
                    .groupBy { it.episodeNum }
                    .mapValues { (_, episodeEntries) -> selectDominantEpisodeStatus(episodeEntries) }
                updateState {
                    // Reconciling inside the updateState lambda uses the pendingDownloads of the
                    // state being replaced, not an earlier read. Pending entries the snapshot has
                    // settled are dropped from the result.
                    val reconciliation = reconcileDownloadStatuses(cachedStatuses, entries, pendingDownloads)
                    copy(
                        episodeDownloadStatuses = reconciliation.statuses,
                        pendingDownloads = reconciliation.remainingPendingDownloads
                    )
                }
            }
        }

        // A second subscription to the same cache flow drives only the failure toasts, kept apart
        // from the status reconciliation above.
        backgroundScope.launch {
            cachedPlayRepository.observeVideoCaches(videoId).collect { entries ->
                notifyNewFailures(entries)
            }
        }

        // 订阅后台批量下载执行器的提交结果。
        backgroundScope.launch {
            // Submissions are handled one at a time. handleBatchSubmission suspends until loading
            // ends, so later submissions queue behind it.
            batchDownloadStarter.submissions.collect { submission ->
                handleBatchSubmission(submission)
            }
        }

        // Each typed handler is cast to the common action type and stored under its action class.
        // The cast holds only because every key matches the type its lambda expects.
        val onRequestDownload: suspend (DownloadSelectAction.RequestDownload) -> Unit = { action ->
            handleRequestDownload(action.episodeNum)
        }
        actionHandlers[DownloadSelectAction.RequestDownload::class] =
            onRequestDownload as suspend (DownloadSelectAction) -> Unit
        val onToggleMultiSelect: suspend (DownloadSelectAction.ToggleMultiSelect) -> Unit = { _ ->
            updateState { copy(isMultiSelect = !isMultiSelect, selectedEpisodeNumbers = emptySet()) }
        }
        actionHandlers[DownloadSelectAction.ToggleMultiSelect::class] =
            onToggleMultiSelect as suspend (DownloadSelectAction) -> Unit
        val onToggleEpisodeSelection: suspend (DownloadSelectAction.ToggleEpisodeSelection) -> Unit = { action ->
            toggleEpisodeSelection(action.episodeNum)
        }
        actionHandlers[DownloadSelectAction.ToggleEpisodeSelection::class] =
            onToggleEpisodeSelection as suspend (DownloadSelectAction) -> Unit
        val onUpdateEpisodeSelectionRange: suspend (DownloadSelectAction.UpdateEpisodeSelectionRange) -> Unit =
            { action ->
                updateSelectionRange(action.fromEpisodeNum, action.toEpisodeNum, action.selected)
            }
        actionHandlers[DownloadSelectAction.UpdateEpisodeSelectionRange::class] =
            onUpdateEpisodeSelectionRange as suspend (DownloadSelectAction) -> Unit
        val onToggleSelectAll: suspend (DownloadSelectAction.ToggleSelectAll) -> Unit = { _ ->
            toggleCurrentPageSelection()
        }
        actionHandlers[DownloadSelectAction.ToggleSelectAll::class] =
            onToggleSelectAll as suspend (DownloadSelectAction) -> Unit
        // The index is clamped to the existing pages: with 3 pages, index 5 becomes 2. With no
        // pages the range is 0..0, so the index is 0.
        val onSelectEpisodePage: suspend (DownloadSelectAction.SelectEpisodePage) -> Unit = { action ->
            updateState { copy(selectedPageIndex = action.pageIndex.coerceIn(0, (episodePages.size - 1).coerceAtLeast(0))) }
        }
        actionHandlers[DownloadSelectAction.SelectEpisodePage::class] =
            onSelectEpisodePage as suspend (DownloadSelectAction) -> Unit
        val onRequestBatchDownload: suspend (DownloadSelectAction.RequestBatchDownload) -> Unit = { _ ->
            handleRequestBatchDownload()
        }
        actionHandlers[DownloadSelectAction.RequestBatchDownload::class] =
            onRequestBatchDownload as suspend (DownloadSelectAction) -> Unit
        // Each call flips visibility, so two calls restore it.
        val onTogglePlaySourcePanel: suspend (DownloadSelectAction.TogglePlaySourcePanel) -> Unit = { _ ->
            updateState { copy(showPlaySourcePanel = !showPlaySourcePanel) }
        }
        actionHandlers[DownloadSelectAction.TogglePlaySourcePanel::class] =
            onTogglePlaySourcePanel as suspend (DownloadSelectAction) -> Unit
        // The sheet's dismissal, also sent once a pick has hidden it, so it only hides.
        val onDismissPlaySourcePanel: suspend (DownloadSelectAction.DismissPlaySourcePanel) -> Unit = { _ ->
            updateState { copy(showPlaySourcePanel = false) }
        }
        actionHandlers[DownloadSelectAction.DismissPlaySourcePanel::class] =
            onDismissPlaySourcePanel as suspend (DownloadSelectAction) -> Unit
        // Picking the source already selected only closes the panel; no reload happens.
        val onSelectPlaySource: suspend (DownloadSelectAction.SelectPlaySource) -> Unit = { action ->
            if (state.value.selectedSourceCode == action.playerCode) {
                updateState { copy(showPlaySourcePanel = false) }
            } else {
                // State is reset before reloading so selection and page index from the old source
                // never show.
                updateState {
                    copy(
                        selectedSourceCode = action.playerCode,
                        selectedEpisodeNumbers = emptySet(),
                        episodes = emptyList(),
                        isLoading = true,
                        isEpisodeLoadFailed = false,
                        showPlaySourcePanel = false,
                        selectedPageIndex = 0,
                    )
                }
                // The reload runs in its own coroutine. loadEpisodes drops its result if another
                // source has been picked by the time it returns.
                reloadEpisodes(action.playerCode)
            }
        }
        actionHandlers[DownloadSelectAction.SelectPlaySource::class] =
            onSelectPlaySource as suspend (DownloadSelectAction) -> Unit
        val onShowQuotaExhaustedSheet: suspend (DownloadSelectAction.ShowQuotaExhaustedSheet) -> Unit = { _ ->
            openQuotaSheet(reason = DownloadQuotaSheetReason.ClaimMore)
        }
        actionHandlers[DownloadSelectAction.ShowQuotaExhaustedSheet::class] =
            onShowQuotaExhaustedSheet as suspend (DownloadSelectAction) -> Unit
        // Registered with empty bodies, so these two actions are accepted here and change nothing.
        val onLoadExchangeData: suspend (DownloadSelectAction.LoadExchangeData) -> Unit = { _ -> }
        actionHandlers[DownloadSelectAction.LoadExchangeData::class] =
            onLoadExchangeData as suspend (DownloadSelectAction) -> Unit
        val onUpdateExchangeData: suspend (DownloadSelectAction.UpdateExchangeData) -> Unit = { _ -> }
        actionHandlers[DownloadSelectAction.UpdateExchangeData::class] =
            onUpdateExchangeData as suspend (DownloadSelectAction) -> Unit
        val onDismissQuotaExhaustedSheet: suspend (DownloadSelectAction.DismissQuotaExhaustedSheet) -> Unit = { _ ->
            updateState { copy(showQuotaExhaustedSheet = false) }
        }
        actionHandlers[DownloadSelectAction.DismissQuotaExhaustedSheet::class] =
            onDismissQuotaExhaustedSheet as suspend (DownloadSelectAction) -> Unit
        val onDismissLoginRequiredSheet: suspend (DownloadSelectAction.DismissLoginRequiredSheet) -> Unit = { _ ->
            updateState { copy(showLoginRequiredSheet = false) }
        }
        actionHandlers[DownloadSelectAction.DismissLoginRequiredSheet::class] =
            onDismissLoginRequiredSheet as suspend (DownloadSelectAction) -> Unit
        // This handler only closes the login sheet; it emits no effect.
        val onGoToLogin: suspend (DownloadSelectAction.GoToLogin) -> Unit = { _ ->
            updateState { copy(showLoginRequiredSheet = false) }
        }
        actionHandlers[DownloadSelectAction.GoToLogin::class] =
            onGoToLogin as suspend (DownloadSelectAction) -> Unit
        // The ad flow runs in a separate coroutine, so the handler returns at once. Availability
        // is re-read after completion, and reachedTarget is passed on with the effect.
        val onWatchAdForPrivilege: suspend (DownloadSelectAction.WatchAdForPrivilege) -> Unit = { _ ->
            backgroundScope.launch {
                when (val result = adTaskRewardRunner.runRewardedAcceleration()) {
                    is AdTaskRewardResult.Completed -> {
                        updateState {
                            copy(
                                isRewardedAdAvailable = adTaskRewardRunner.isRewardedAdAvailable
                            )
                        }
                        poseEffect(DownloadSelectEffect.PrivilegeGranted(result.reachedTarget))
                    }

                    is AdTaskRewardResult.Failed -> {
                        poseEffect(DownloadSelectEffect.ShowMessage(result.message))
                    }
                }
            }
        }
        actionHandlers[DownloadSelectAction.WatchAdForPrivilege::class] =
            onWatchAdForPrivilege as suspend (DownloadSelectAction) -> Unit
        // The screen sends this after the granted effect, refreshing quota and the caching badge
        // in backgroundScope.
        val onPrivilegeGranted: suspend (DownloadSelectAction.PrivilegeGranted) -> Unit = { _ ->
            refreshQuotaAndCacheList(backgroundScope)
        }
        actionHandlers[DownloadSelectAction.PrivilegeGranted::class] =
            onPrivilegeGranted as suspend (DownloadSelectAction) -> Unit
        val onNavigateToCacheList: suspend (DownloadSelectAction.NavigateToCacheList) -> Unit = { _ ->
            poseEffect(DownloadSelectEffect.NavigateToCacheList)
        }
        actionHandlers[DownloadSelectAction.NavigateToCacheList::class] =
            onNavigateToCacheList as suspend (DownloadSelectAction) -> Unit
        // 提交中不响应返回。
        val onNavigateBack: suspend (DownloadSelectAction.NavigateBack) -> Unit = { _ ->
            if (!state.value.isSubmittingDownload) {
                poseEffect(DownloadSelectEffect.NavigateBack)
            }
        }
        actionHandlers[DownloadSelectAction.NavigateBack::class] =
            onNavigateBack as suspend (DownloadSelectAction) -> Unit
        val onNavigateToWelfare: suspend (DownloadSelectAction.NavigateToWelfare) -> Unit = { _ ->
            poseEffect(DownloadSelectEffect.NavigateToWelfare)
        }
        actionHandlers[DownloadSelectAction.NavigateToWelfare::class] =
            onNavigateToWelfare as suspend (DownloadSelectAction) -> Unit
        val onPlayDownloadedEpisode: suspend (DownloadSelectAction.PlayDownloadedEpisode) -> Unit = { action ->
            poseEffect(DownloadSelectEffect.NavigateToEpisode(action.episodeNum))
        }
        actionHandlers[DownloadSelectAction.PlayDownloadedEpisode::class] =
            onPlayDownloadedEpisode as suspend (DownloadSelectAction) -> Unit
        val onConfirmQualityInSheet: suspend (DownloadSelectAction.ConfirmQualityInSheet) -> Unit = { action ->
            handleConfirmQuality(action.quality)
        }
        actionHandlers[DownloadSelectAction.ConfirmQualityInSheet::class] =
            onConfirmQualityInSheet as suspend (DownloadSelectAction) -> Unit
        val onDismissQualitySheet: suspend (DownloadSelectAction.DismissQualitySheet) -> Unit = { _ ->
            updateState { copy(qualitySheet = null) }
        }
        actionHandlers[DownloadSelectAction.DismissQualitySheet::class] =
            onDismissQualitySheet as suspend (DownloadSelectAction) -> Unit
        // If the sheet has already closed, qualitySheet stays null and fetchQualitiesInto returns
        // without fetching.
        val onRetryQualityLoad: suspend (DownloadSelectAction.RetryQualityLoad) -> Unit = { _ ->
            updateState { copy(qualitySheet = qualitySheet?.copy(isLoading = true, errorMessage = null)) }
            backgroundScope.launch { fetchQualitiesInto() }
        }
        actionHandlers[DownloadSelectAction.RetryQualityLoad::class] =
            onRetryQualityLoad as suspend (DownloadSelectAction) -> Unit
        val onConfirmIncompleteRedownload: suspend (DownloadSelectAction.ConfirmIncompleteRedownload) -> Unit =
            { _ ->
                handleConfirmIncompleteRedownload()
            }
        actionHandlers[DownloadSelectAction.ConfirmIncompleteRedownload::class] =
            onConfirmIncompleteRedownload as suspend (DownloadSelectAction) -> Unit
        val onDismissIncompleteRedownload: suspend (DownloadSelectAction.DismissIncompleteRedownload) -> Unit =
            { _ ->
                updateState { copy(incompleteRedownloadEpisode = null) }
            }
        actionHandlers[DownloadSelectAction.DismissIncompleteRedownload::class] =
            onDismissIncompleteRedownload as suspend (DownloadSelectAction) -> Unit
        val onConfirmFailedRetryCharge: suspend (DownloadSelectAction.ConfirmFailedRetryCharge) -> Unit = { _ ->
            handleConfirmFailedRetryCharge()
        }
        actionHandlers[DownloadSelectAction.ConfirmFailedRetryCharge::class] =
            onConfirmFailedRetryCharge as suspend (DownloadSelectAction) -> Unit
        val onFailedRetryPrechecked: suspend (DownloadSelectAction.FailedRetryPrechecked) -> Unit = { action ->
            handleFailedRetryPrechecked(action)
        }
        actionHandlers[DownloadSelectAction.FailedRetryPrechecked::class] =
            onFailedRetryPrechecked as suspend (DownloadSelectAction) -> Unit
        val onDismissFailedRetryCharge: suspend (DownloadSelectAction.DismissFailedRetryCharge) -> Unit = { _ ->
            updateState { copy(failedRetryConfirmEpisode = null) }
        }
        actionHandlers[DownloadSelectAction.DismissFailedRetryCharge::class] =
            onDismissFailedRetryCharge as suspend (DownloadSelectAction) -> Unit
        // Retrying reruns the whole loadData sequence, including quota, badge and source
        // resolution, not only the episode list.
        val onRetryEpisodeLoad: suspend (DownloadSelectAction.RetryEpisodeLoad) -> Unit = { _ ->
            loadData()
        }
        actionHandlers[DownloadSelectAction.RetryEpisodeLoad::class] =
            onRetryEpisodeLoad as suspend (DownloadSelectAction) -> Unit
    }

    /**
     * The quota and badge refreshes are children of this coroutine and run alongside the
     * sequential steps. Sources are resolved, the selected source's episodes are loaded, and then
     * the other sources' counts are fetched.
     */
    private fun loadData() {
        backgroundScope.launch {
            refreshQuotaAndCacheList(this)
            // A null source means detail failed with nothing selected, or no default exists;
            // nothing more is loaded.
            val sourceCode = resolvePlaySources() ?: return@launch
            loadEpisodes(sourceCode)
            // playSources is read from state after resolvePlaySources wrote it. If detail failed,
            // the list may be empty and no other counts are fetched.
            loadOtherSourceEpisodeCounts(state.value.playSources, sourceCode)
        }
    }

    /**
     * Loads the video's play sources and title; a source already selected stays selected, else the
     * first one is taken. When the detail fails, the selected source (if any) is still loaded.
     */
    private suspend fun resolvePlaySources(): String? =
        loadVideoDetailWithPlayersUseCase.loadResolved(videoId.toString()).fold(
            ifLeft = {
                val selected = state.value.selectedSourceCode
                if (selected == null) updateState { copy(isLoading = false, isEpisodeLoadFailed = true) }
                selected
            },
            ifRight = { detail ->
                val code = state.value.selectedSourceCode ?: detail.defaultPlayerCode
                updateState {
                    // isLoading stays true only while a source code exists for loadEpisodes to
                    // finish. With no selection and no default player, loading ends here with an
                    // empty episode list.
                    copy(
                        videoTitle = detail.title.ifBlank { videoTitle },
                        playSources = detail.players.map { VerticalPlaySourcePanelItem(it.code, it.name) },
                        selectedSourceCode = code,
                        isLoading = isLoading && code != null
                    )
                }
                code
            }
        )

    private fun reloadEpisodes(playerCode: String) {
        backgroundScope.launch {
            loadEpisodes(playerCode)
        }
    }

    /**
     * Both branches check that playerCode is still the selected source, so a slow response for an
     * abandoned source never overwrites the current one.
     */
    private suspend fun loadEpisodes(playerCode: String) {
        getDownloadEpisodesUseCase(videoId, playerCode).fold(
            ifLeft = { error ->
                // A failure for a source that is no longer selected is dropped, message included.
                if (state.value.selectedSourceCode == playerCode) {
                    poseEffect(DownloadSelectEffect.ShowMessage(error.message))
                }
                updateState { if (selectedSourceCode != playerCode) this else copy(isLoading = false, isEpisodeLoadFailed = true) }
            },
            ifRight = { result ->
                updateState {
                    // A result for a source that is no longer selected is dropped.
                    if (selectedSourceCode != playerCode) return@updateState this
                    val title = result.videoTitle.ifBlank { videoTitle }
                    // Each successful load records this source's episode count; for example, 24
                    // episodes adds or replaces the entry for this code with 24.
                    val counts = playSourceEpisodeCounts + (playerCode to result.episodes.size)
                    // Selections are kept only for episode numbers present in the new list, in
                    // their original order. For example, {2, 5, 9} against episodes 1..6 keeps {2,
                    // 5}.
                    val keptSelection = selectedEpisodeNumbers.filterTo(LinkedHashSet()) { episodeNum ->
                        result.episodes.any { it.episodeNumber == episodeNum }
                    }
                    // batchRejectedReasons is cleared on every successful load, so earlier
                    // rejection marks never carry over to the new list.
                    copy(
                        videoTitle = title,
                        episodes = result.episodes,
                        isLoading = false,
                        isEpisodeLoadFailed = false,
                        playSourceEpisodeCounts = counts,
                        selectedEpisodeNumbers = keptSelection,
                        batchRejectedReasons = emptyMap()
                    )
                }
            }
        )
    }

    /** 逐个拉取其他播放源的剧集数，仅记录成功结果。 */
    private suspend fun loadOtherSourceEpisodeCounts(
        playSources: List<VerticalPlaySourcePanelItem>,
        selectedCode: String
    ) {
        // Requests run one after another. A source whose request fails gets no count entry and
        // keeps any earlier one.
        playSources
            .filter { it.playerCode != selectedCode }
            .forEach { item ->
                getDownloadEpisodesUseCase(videoId, item.playerCode).onRight { result ->
                    updateState {
                        copy(
                            playSourceEpisodeCounts = playSourceEpisodeCounts +
                                (item.playerCode to result.episodes.size)
                        )
                    }
                }
            }
    }

    /**
     * Both refreshes are launched independently in the given scope, so either may finish first,
     * and a failure of one does not stop the other.
     */
    private fun refreshQuotaAndCacheList(scope: CoroutineScope) {
        scope.launch {
            refreshQuota()
        }
        // The badge counts active plus waiting downloads, e.g. 2 active and 3 waiting give 5;
        // errors are ignored.
        scope.launch {
            getCacheListUseCase(videoId).onRight { data ->
                updateState { copy(cachingBadgeCount = data.cachingSummary.activeCount + data.cachingSummary.waitingCount) }
            }
        }
    }

    /** 失败单元点击：同一集的预检在途时忽略，否则异步预检后按结果处置。 */
    private fun handleFailedEpisodeClick(state: DownloadSelectState, episode: DownloadEpisode) {
        // Reached only for episodes whose status is Failed, from handleRequestDownload after login
        // and quota were checked.
        val episodeNum = episode.episodeNumber
        val sourceCode = state.selectedSourceCode
        val entries = failedEntriesByEpisode[episodeNum].orEmpty()
        // 本源失败条目优先
        val sameSource = entries.filter { it.playerCode == sourceCode }
        // Same-source entries come first, so this picks a same-source entry when one exists and
        // otherwise any failed entry of the episode.
        val existing = (sameSource + entries).firstOrNull()
        // add returns false when the episode is already in the set, so a second tap during a
        // precheck is ignored. The mark is cleared in handleFailedRetryPrechecked.
        if (!precheckingFailedEpisodes.add(episodeNum)) {
            log.i { "failed_cell_click episode=$episodeNum source=${sourceCode.orEmpty()} branch=precheck_in_flight" }
            return
        }
        backgroundScope.launch {
            // Only same-source entries that carry a batch part id are offered for free retry;
            // others are skipped.
            val partIds = sameSource.mapNotNull { it.batchPartId }
            // With no part ids, no retry is attempted and the space check below decides the gate.
            val retriedWithoutCharge = partIds.isNotEmpty() && retryFailedPartsWithoutCharge(episodeNum, partIds)
            val gate = if (retriedWithoutCharge) {
                FailedDownloadRetryGate.PROCEED
            } else {
                // Space is estimated at the preferred quality rank, or rank 0 when that lookup
                // fails, because the real quality is not chosen until the sheet.
                val requiredBytes = episode.estimateEpisodeBytes(fallbackRetryQualityRank())
                // One estimate is checked, so any shortfall means even this single episode does
                // not fit.
                if (listOf(requiredBytes).findSpaceShortfall() != null) {
                    FailedDownloadRetryGate.STORAGE_FULL_TIP
                } else {
                    FailedDownloadRetryGate.PROCEED
                }
            }
            // The result is applied by a direct call rather than by dispatching the action, and it
            // carries the source captured before the suspension.
            handleFailedRetryPrechecked(
                DownloadSelectAction.FailedRetryPrechecked(
                    episode = episode,
                    sourceCode = sourceCode,
                    gate = gate,
                    retriedWithoutCharge = retriedWithoutCharge,
                    failedOnSourceCount = sameSource.size
                )
            )
        }
    }

    /**
     * Also registered as the FailedRetryPrechecked action handler, so it accepts gates that the
     * click path here does not produce, such as the invalid-URL tip.
     */
    private fun handleFailedRetryPrechecked(prechecked: DownloadSelectAction.FailedRetryPrechecked) {
        val episodeNum = prechecked.episode.episodeNumber
        // The in-flight mark is cleared first, so every outcome, including a tip, lets the episode
        // be tapped again.
        precheckingFailedEpisodes.remove(episodeNum)
        val tipMessage = prechecked.gate.tipMessage
        if (tipMessage != null) {
            val branch = if (prechecked.gate == FailedDownloadRetryGate.INVALID_URL_TIP) {
                "invalid_url_tip"
            } else {
                "storage_full_tip"
            }
            log.i { "failed_cell_click episode=$episodeNum source=${prechecked.sourceCode.orEmpty()} branch=$branch" }
            poseEffect(DownloadSelectEffect.ShowMessage(tipMessage))
            return
        }
        // A part was already requeued without charge, so neither a sheet nor a charge confirmation
        // follows.
        if (prechecked.retriedWithoutCharge) return
        val current = state.value
        // The precheck suspended, so the state is read again. The flow continues only if nothing
        // was submitted, the source did not change, no sheet or confirmation opened, and the cell
        // is still Failed.
        if (!current.isSubmittingDownload &&
            current.selectedSourceCode == prechecked.sourceCode &&
            current.qualitySheet == null &&
            current.failedRetryConfirmEpisode == null &&
            current.getEpisodeStatus(episodeNum) == EpisodeDownloadStatus.Failed
        ) {
            continueFailedEpisodeRetry(current, prechecked.episode, prechecked.failedOnSourceCount)
        }
    }

    /** 不计费时直接打开清晰度面板，否则先弹出计费确认。 */
    private fun continueFailedEpisodeRetry(
        state: DownloadSelectState,
        episode: DownloadEpisode,
        failedOnSourceCount: Int
    ) {
        val episodeNum = episode.episodeNumber
        val sourceCode = state.selectedSourceCode.orEmpty()
        // Whether a retry is charged depends on the current quota; a null quota is passed as is.
        if (!downloadRetryWillCharge(state.quota)) {
            log.i { "failed_cell_click episode=$episodeNum source=$sourceCode branch=unlimited_no_confirm" }
            openQualitySheet(listOf(episode), DownloadSubmissionMode.Single)
            return
        }
        log.i {
            "failed_cell_click episode=$episodeNum source=$sourceCode branch=charge_confirm failedOnSource=$failedOnSourceCount"
        }
        // Opens the charge confirmation. ConfirmFailedRetryCharge later reads this episode number
        // back from state.
        updateState { copy(failedRetryConfirmEpisode = episodeNum) }
    }

    /**
     * Returns the same conditions that handleFailedRetryPrechecked checks before continuing a
     * retry, for an episode and a source.
     */
    private fun failedCellStillRetryable(episodeNum: Int, sourceCode: String?): Boolean {
        val current = state.value
        return !current.isSubmittingDownload &&
            current.selectedSourceCode == sourceCode &&
            current.qualitySheet == null &&
            current.failedRetryConfirmEpisode == null &&
            current.getEpisodeStatus(episodeNum) == EpisodeDownloadStatus.Failed
    }

    /** 读取偏好清晰度档位，失败时回落为 0。 */
    private suspend fun fallbackRetryQualityRank(): Int =
        try {
            qualitySelectionHelper.getPreferredQuality(videoId.toString())?.rank ?: 0
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            log.w { "failed_cell_click preferred quality lookup failed error=$error" }
            0
        }

    /** 依次尝试不计费重试已认领的分片，任一成功即返回 true。 */
    private suspend fun retryFailedPartsWithoutCharge(episodeNum: Int, partIds: List<Long>): Boolean {
        // Parts are tried in order and the loop stops at the first success. A part that throws
        // counts as not retried, and the next one is tried.
        for (partId in partIds) {
            val retried = try {
                batchDownloadControl.retryClaimedBatchPart(partId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                log.w {
                    "failed_cell_click episode=$episodeNum partId=$partId retry without charge failed error=$error"
                }
                false
            }
            if (retried) {
                log.i { "failed_cell_click episode=$episodeNum partId=$partId branch=retry_without_charge" }
                return true
            }
        }
        return false
    }

    /**
     * The confirmation is cleared before any check, so it closes whatever happens next. The checks
     * use the snapshot taken before clearing.
     */
    private fun handleConfirmFailedRetryCharge() {
        val current = state.value
        val episodeNum = current.failedRetryConfirmEpisode ?: return
        updateState { copy(failedRetryConfirmEpisode = null) }
        // ensureDownloadAccess may open the login or quota sheet instead of going on.
        if (current.isSubmittingDownload || !ensureDownloadAccess(current)) return
        val episode = current.episodes.firstOrNull { it.episodeNumber == episodeNum } ?: return
        // The episode may have changed status while the dialog was open; for example, if a cache
        // update marked it Waiting, nothing opens.
        if (current.getEpisodeStatus(episodeNum) != EpisodeDownloadStatus.Failed) return
        log.i { "failed_cell_charge_confirmed episode=$episodeNum source=${current.selectedSourceCode.orEmpty()}" }
        openQualitySheet(listOf(episode), DownloadSubmissionMode.Single)
    }

    /**
     * Mirrors the failed-retry confirmation but has no login or quota check. It continues only if
     * the episode is still Incomplete.
     */
    private fun handleConfirmIncompleteRedownload() {
        val current = state.value
        val episodeNum = current.incompleteRedownloadEpisode ?: return
        updateState { copy(incompleteRedownloadEpisode = null) }
        if (current.isSubmittingDownload) return
        val episode = current.episodes.firstOrNull { it.episodeNumber == episodeNum } ?: return
        if (current.getEpisodeStatus(episodeNum) != EpisodeDownloadStatus.Incomplete) return
        log.i { "incomplete_redownload_confirm episode=$episodeNum source=${current.selectedSourceCode.orEmpty()}" }
        openQualitySheet(listOf(episode), DownloadSubmissionMode.Single)
    }

    /**
     * Both ends must be on the visible page; a drag that reaches an episode outside it is ignored
     * entirely.
     */
    private fun updateSelectionRange(fromEpisodeNum: Int, toEpisodeNum: Int, selected: Boolean) {
        val current = state.value
        if (!current.isMultiSelect) return
        if (!ensureDownloadAccess(current)) return
        val visiblePageEpisodes = current.visibleEpisodes.map { it.episodeNumber }
        val fromIndex = visiblePageEpisodes.indexOf(fromEpisodeNum)
        val toIndex = visiblePageEpisodes.indexOf(toEpisodeNum)
        if (fromIndex < 0 || toIndex < 0) return
        // The range always starts at fromEpisodeNum. With visible episodes 11..20, from 15 to 12
        // gives indices 4 and 1, subList(1, 5) is [12, 13, 14, 15], and reversed it is [15, 14,
        // 13, 12].
        val rangeEpisodeNumbers = if (fromIndex <= toIndex) {
            // subList excludes its end index, hence the +1 to include the toEpisodeNum cell.
            visiblePageEpisodes.subList(fromIndex, toIndex + 1)
        } else {
            visiblePageEpisodes.subList(toIndex, fromIndex + 1).asReversed()
        }
        updateState {
            copy(
                selectedEpisodeNumbers = updateSelectedEpisodes(
                    selectedEpisodeNumbers,
                    rangeEpisodeNumbers,
                    selectableEpisodeNumbers,
                    selected,
                    maxSelectionCount
                )
            )
        }
    }

    /**
     * Selects every episode of the page unless the page is already fully selected, in which case
     * the whole page is deselected. selectableEpisodeNumbers and maxSelectionCount are passed to
     * updateSelectedEpisodes.
     */
    private fun toggleCurrentPageSelection() {
        val current = state.value
        if (!current.isMultiSelect) return
        if (!ensureDownloadAccess(current)) return
        val pageEpisodeNumbers = current.visibleEpisodes.map { it.episodeNumber }
        updateState {
            copy(
                selectedEpisodeNumbers = updateSelectedEpisodes(
                    selectedEpisodeNumbers,
                    pageEpisodeNumbers,
                    selectableEpisodeNumbers,
                    !isCurrentPageFullySelected,
                    maxSelectionCount
                )
            )
        }
    }

    private fun toggleEpisodeSelection(episodeNum: Int) {
        val current = state.value
        if (!current.isMultiSelect) return
        if (!ensureDownloadAccess(current)) return
        // An unselectable episode gets an explanatory message instead of a silent no-op.
        if (episodeNum !in current.selectableEpisodeNumbers) {
            poseEffect(DownloadSelectEffect.ShowMessage(unavailableEpisodeMessage(current, episodeNum)))
            return
        }
        val selected = episodeNum !in current.selectedEpisodeNumbers
        // Deselecting is always allowed. Selecting is allowed only below the limit: with a limit
        // of 50 and 50 selected, tapping a new episode does nothing and shows no message.
        if (!selected || current.selectedEpisodeNumbers.size < current.maxSelectionCount) {
            updateState {
                copy(
                    selectedEpisodeNumbers = updateSelectedEpisodes(
                        selectedEpisodeNumbers,
                        listOf(episodeNum),
                        selectableEpisodeNumbers,
                        selected,
                        maxSelectionCount
                    )
                )
            }
        }
    }

    /**
     * Single-episode entry point. It is ignored during a submission, gated on login and quota, and
     * checks the display model's availability before branching on the episode's download status.
     */
    private fun handleRequestDownload(episodeNum: Int) {
        val current = state.value
        if (current.isSubmittingDownload) return
        if (!ensureDownloadAccess(current)) return
        val displayEpisode = current.displayEpisodes.firstOrNull { it.episodeNumber == episodeNum } ?: return
        if (!displayEpisode.sourceAvailable || displayEpisode.rejectionReason != null) {
            poseEffect(DownloadSelectEffect.ShowMessage(unavailableEpisodeMessage(current, episodeNum)))
            return
        }

        // The sheet needs the raw DownloadEpisode, not the display model found above, so the
        // episode is looked up again in episodes.
        val episode = current.episodes.firstOrNull { it.episodeNumber == episodeNum } ?: return
        when (current.getEpisodeStatus(episodeNum)) {
            EpisodeDownloadStatus.None -> openQualitySheet(
                episodes = listOf(episode),
                submissionMode = DownloadSubmissionMode.Single
            )
            EpisodeDownloadStatus.Downloaded -> poseEffect(DownloadSelectEffect.NavigateToEpisode(episodeNum))
            EpisodeDownloadStatus.Waiting -> poseEffect(DownloadSelectEffect.ShowMessage("该剧集正在等待下载"))
            EpisodeDownloadStatus.Paused -> poseEffect(DownloadSelectEffect.ShowMessage("该剧集已暂停，请前往缓存列表恢复"))
            is EpisodeDownloadStatus.Downloading -> poseEffect(DownloadSelectEffect.ShowMessage("该剧集正在下载"))
            EpisodeDownloadStatus.Failed -> handleFailedEpisodeClick(current, episode)
            // Incomplete episodes first show a redownload confirmation;
            // handleConfirmIncompleteRedownload opens the sheet.
            EpisodeDownloadStatus.Incomplete -> updateState { copy(incompleteRedownloadEpisode = episodeNum) }
        }
    }

    /** 批量提交入口。 */
    private fun handleRequestBatchDownload() {
        // selectedEpisodes is derived in state from the selected numbers and may hold fewer
        // entries than selectedEpisodeNumbers.
        val current = state.value
        if (current.isSubmittingDownload) return
        if (!ensureDownloadAccess(current)) return
        val selected = current.selectedEpisodes
        if (selected.isEmpty()) return
        // If some selected numbers no longer resolve, the selection is trimmed and the user must
        // confirm again instead of submitting fewer episodes silently. For example, 5 selected
        // with 1 now unavailable leaves 4 selected, shows a message and opens no sheet.
        if (selected.size != current.selectedEpisodeNumbers.size) {
            updateState { copy(selectedEpisodeNumbers = selected.mapTo(LinkedHashSet()) { it.episodeNumber }) }
            poseEffect(DownloadSelectEffect.ShowMessage("部分剧集已不可下载，请重新确认"))
            return
        }
        openQualitySheet(selected, DownloadSubmissionMode.Batch)
    }

    /**
     * Uses the sheet from state as the source of episodes, player and mode. It returns if the
     * sheet is already gone or a submission is running.
     */
    private fun handleConfirmQuality(quality: VideoQuality) {
        val current = state.value
        val sheet = current.qualitySheet ?: return
        if (current.isSubmittingDownload) return

        // These prior statuses are what every rollback path restores: an unexpected exception, a
        // space shortfall, or a start error.
        val previousStatuses = sheet.episodes.associate { episode ->
            episode.episodeNumber to current.getEpisodeStatus(episode.episodeNumber)
        }
        val waitingStatuses = sheet.episodes.associate { episode ->
            episode.episodeNumber to EpisodeDownloadStatus.Waiting
        }
        // Each pending entry records the source, quality code and prior status, which
        // reconciliation and async results match against.
        val pendingTasks = sheet.episodes.associate { episode ->
            episode.episodeNumber to PendingDownloadState(
                episode.episodeNumber,
                sheet.playerCode,
                quality.code,
                previousStatuses.getValue(episode.episodeNumber)
            )
        }
        // 立刻切换为等待下载并关闭面板，拒绝第二次提交；真正启动交给批量执行器。
        updateState {
            // isSubmittingDownload blocks other request, confirmation and back paths until a
            // result or rollback.
            copy(
                isSubmittingDownload = true,
                episodeDownloadStatuses = episodeDownloadStatuses + waitingStatuses,
                pendingDownloads = pendingDownloads + pendingTasks,
                qualitySheet = null
            )
        }
        // Quota is refreshed after a normal return. That includes returns where
        // submitDownloadOrder rolled back on a space shortfall or start error. The exception path
        // skips it.
        backgroundScope.launch {
            try {
                submitDownloadOrder(
                    sheet = sheet,
                    quality = quality,
                    previousStatuses = previousStatuses
                )
            } catch (error: Throwable) {
                // Cancellation is rethrown so the coroutine ends without rolling back or showing
                // the failure message.
                if (error is CancellationException) throw error
                log.e(error) { "下载提交发生未建模异常 mode=${sheet.submissionMode}" }
                restoreSubmissionState(previousStatuses)
                poseEffect(DownloadSelectEffect.ShowMessage("下载任务启动失败，请稍后重试"))
                return@launch
            }
            // 提交完成后刷新一次配额。
            refreshQuota()
        }
    }

    /**
     * Returns without opening anything when no source is selected.
     */
    private fun openQualitySheet(
        episodes: List<DownloadEpisode>,
        submissionMode: DownloadSubmissionMode
    ) {
        val current = state.value
        val sourceCode = current.selectedSourceCode ?: return
        // The title is the selected source's panel title; it is empty when the code is not in
        // playSources.
        val sourceTitle = current.playSources.firstOrNull { it.playerCode == sourceCode }?.title.orEmpty()
        updateState {
            copy(qualitySheet = QualitySheetState(episodes, submissionMode, sourceCode, sourceTitle, true))
        }

        // The fetch starts after the sheet is in state, because fetchQualitiesInto reads the sheet
        // from state.
        backgroundScope.launch {
            fetchQualitiesInto()
        }
    }

    /** 按当前清晰度面板拉取可选清晰度；面板已关闭或已切换时丢弃结果。 */
    private suspend fun fetchQualitiesInto() {
        // The sheet is captured at the start so later writes can tell whether the same sheet is
        // still open.
        val sheet = state.value.qualitySheet ?: return
        val submittedEpisodeNumbers = sheet.episodes.map(DownloadEpisode::episodeNumber)
        // The preferred quality is read before the options arrive; it only drives the default
        // selection.
        val preferredQuality = qualitySelectionHelper.getPreferredQuality(videoId.toString())
        // Both modes ask for the qualities of one episode. In Single mode single() requires
        // exactly one episode; a batch offers the qualities of its first episode.
        val qualityResult = when (sheet.submissionMode) {
            DownloadSubmissionMode.Single -> getDownloadEpisodeQualitiesUseCase(
                videoId,
                sheet.playerCode,
                submittedEpisodeNumbers.single()
            )
            DownloadSubmissionMode.Batch -> getDownloadEpisodeQualitiesUseCase(
                videoId,
                sheet.playerCode,
                submittedEpisodeNumbers.first()
            )
        }
        if (qualityResult is Either.Right) {
            val qualities = qualityResult.value
            updateState {
                val currentSheet = qualitySheet
                // A result for a sheet that was closed or replaced while loading is discarded.
                if (currentSheet == null || !currentSheet.matches(sheet)) {
                    this
                } else {
                    copy(
                        qualitySheet = currentSheet.copy(
                            isLoading = false,
                            errorMessage = null,
                            qualities = qualities,
                            selectedQualityCode = selectDefaultQualityCode(qualities, preferredQuality)
                        )
                    )
                }
            }
        } else if (qualityResult is Either.Left) {
            val error = qualityResult.value
            updateState {
                val currentSheet = qualitySheet
                if (currentSheet == null || !currentSheet.matches(sheet)) {
                    this
                } else {
                    copy(qualitySheet = currentSheet.copy(isLoading = false, errorMessage = error.message))
                }
            }
        }
    }

    private fun selectDefaultQualityCode(
        options: List<DownloadQualityOption>,
        preferredQuality: VideoQuality?
    ): String? {
        // Options are wrapped only so the shared helper can pick an index against the preferred
        // quality.
        val resolvedOptions = options.map { option -> ResolvedQualityOption(option.quality, "") }
        val index = qualitySelectionHelper.selectQualityIndex(resolvedOptions, preferredQuality, null)
        // getOrNull turns an out-of-range index, such as -1 or an index into an empty list, into a
        // null default.
        return resolvedOptions.getOrNull(index)?.quality?.code
    }

    /** 校验存储空间后交给批量执行器启动，并应用启动结果。 */
    private suspend fun submitDownloadOrder(
        sheet: QualitySheetState,
        quality: VideoQuality,
        previousStatuses: Map<Int, EpisodeDownloadStatus>
    ) {
        // On a shortfall, ensureSpaceForSelection has already rolled back and shown a message.
        val hasSpace = ensureSpaceForSelection(sheet, quality, previousStatuses)
        if (!hasSpace) return

        val batchEpisodes = sheet.episodes.map { episode ->
            BatchDownloadEpisode(episode.episodeNumber, episode.name)
        }
        // The kind sent with the request later decides the wording of async rejection messages and
        // whether a failed batch restores the multi-select.
        val request = BatchDownloadRequest(
            videoId,
            sheet.playerCode,
            sheet.playerName,
            quality,
            batchEpisodes,
            when (sheet.submissionMode) {
                DownloadSubmissionMode.Single -> DownloadSubmissionKind.SINGLE
                DownloadSubmissionMode.Batch -> DownloadSubmissionKind.BATCH
            },
        )
        // On success the receipt is merged into state. On error the prior statuses are restored
        // before the error is shown.
        when (val startResult = batchDownloadStarter.start(request)) {
            is Either.Right -> applyBatchStartReceipt(sheet, startResult.value, previousStatuses)
            is Either.Left -> {
                restoreSubmissionState(previousStatuses)
                handleDownloadError(startResult.value)
            }
        }
    }

    private suspend fun ensureSpaceForSelection(
        sheet: QualitySheetState,
        quality: VideoQuality,
        previousStatuses: Map<Int, EpisodeDownloadStatus>
    ): Boolean {
        // Each episode is estimated at the chosen quality rank, so a higher quality can turn a
        // fitting selection into a shortfall.
        val requiredBytesList = sheet.episodes.map { episode ->
            episode.estimateEpisodeBytes(quality.rank)
        }
        val shortfall = requiredBytesList.findSpaceShortfall()
        if (shortfall == null) return true

        // fitCount is the number of episodes that still fit. With 5 chosen and room for 3, the
        // message says space is enough for 3; with none fitting it says the phone is out of space.
        val message = if (shortfall.fitCount <= 0) {
            "手机空间不够"
        } else {
            "空间只够缓存 ${shortfall.fitCount} 集"
        }
        restoreSubmissionState(previousStatuses)
        poseEffect(DownloadSelectEffect.ShowMessage(message))
        return false
    }

    /**
     * Free space and the bytes still owed to queued downloads are passed as lambdas, so the
     * estimator reads them only when it checks.
     */
    private suspend fun List<Long>.findSpaceShortfall(): DownloadSpaceEstimator.Shortfall? =
        DownloadSpaceEstimator.findShortfall(
            this,
            { storageManager.getAvailableSpace() },
            { videoDownloadManager.pendingRemainingBytes() }
        )

    /**
     * A file size is passed only when positive; a null, zero or negative size reaches the
     * estimator as null, leaving rank and duration.
     */
    private fun DownloadEpisode.estimateEpisodeBytes(qualityRank: Int): Long =
        DownloadSpaceEstimator.estimateEpisodeBytes(
            fileSize?.takeIf { it > 0L },
            qualityRank,
            duration
        )

    /**
     * Merges the start result into state under the receipt's submission id. It also tells the user
     * how many episodes were rejected.
     */
    private fun applyBatchStartReceipt(
        sheet: QualitySheetState,
        startReceipt: BatchDownloadStartReceipt,
        previousStatuses: Map<Int, EpisodeDownloadStatus>
    ) {
        val result = startReceipt.result
        updateState {
            mergeBatchStartResult(result, previousStatuses, startReceipt.submissionId)
        }
        // No accepted episodes gives one message; all accepted gives none. Otherwise only the
        // rejected count is shown: 5 submitted with 2 rejected reads "2 集暂不能缓存".
        val message = when {
            result.acceptedEpisodes.isEmpty() -> "选中的都不能缓存"
            result.rejectedEpisodes.isEmpty() -> null
            else -> rejectedEpisodesMessage(result.rejectedEpisodes.size)
        }
        message?.let { poseEffect(DownloadSelectEffect.ShowMessage(it)) }
        // The notification permission is considered only when something was actually queued.
        if (result.acceptedEpisodes.isNotEmpty()) {
            requestNotificationPermissionOnce()
        }
    }

    /**
     * Each episode's prior status goes through restoreDownloadStatus. The submitting flag is
     * cleared and those episodes' pending entries are dropped in the same update.
     */
    private fun restoreSubmissionState(previousStatuses: Map<Int, EpisodeDownloadStatus>) {
        updateState {
            var statuses = episodeDownloadStatuses
            for ((episodeNum, status) in previousStatuses) {
                statuses = restoreDownloadStatus(statuses, episodeNum, status)
            }
            copy(
                isSubmittingDownload = false,
                episodeDownloadStatuses = statuses,
                pendingDownloads = pendingDownloads - previousStatuses.keys
            )
        }
    }

    /** 仅处理本视频且登录身份与当前一致的提交结果；处理完毕后确认回执。 */
    private suspend fun handleBatchSubmission(submission: BatchDownloadSubmission) {
        // Submissions for another video or another login owner return before the try, so they are
        // not acknowledged here.
        if (submission.request.videoId != videoId ||
            submission.ownerKey != downloadOwnerKeyOrNull(authRepository.loginState.value)
        ) {
            return
        }
        // Waits until loading ends, so the episode list exists before a result is merged into it.
        state.first { current -> !current.isLoading }
        // Login may have changed during the wait, so the owner is checked again.
        if (submission.ownerKey != downloadOwnerKeyOrNull(authRepository.loginState.value)) return
        try {
            when (submission) {
                is BatchDownloadSubmission.Completed -> applyAsyncBatchResult(submission)
                is BatchDownloadSubmission.Failed -> restoreAsyncBatchFailure(submission)
            }
        } finally {
            // Acknowledgement runs in finally, so a submission that reached the try is
            // acknowledged even if applying it throws.
            batchDownloadStarter.acknowledgeSubmission(submission.submissionId, submission.ownerKey)
        }
    }

    private fun applyAsyncBatchResult(completed: BatchDownloadSubmission.Completed) {
        val current = state.value
        // 与当前待提交状态冲突的结果不再应用。
        if (current.hasConflictingPendingSubmission(completed.submissionId, completed.request)) {
            return
        }
        val rejectedEpisodeNumbers = completed.result.rejectedEpisodes.keys
        updateState {
            // After merging, the result is reconciled with the latest cache snapshot, because the
            // cache flow may already have reported these episodes before the result arrived.
            val merged = mergeAsyncBatchStartResult(completed.submissionId, completed.request, completed.result)
            val entries = latestCacheEntries
            val cachedStatuses = entries
                .groupBy { it.episodeNum }
                .mapValues { (_, episodeEntries) -> selectDominantEpisodeStatus(episodeEntries) }
            val reconciliation = reconcileDownloadStatuses(cachedStatuses, entries, merged.pendingDownloads)
            // Settled episodes are pending entries that reconciliation removed. Each takes the
            // reconciled status, or loses its explicit status when reconciliation has none.
            val settledEpisodes = merged.pendingDownloads.keys - reconciliation.remainingPendingDownloads.keys
            if (settledEpisodes.isEmpty()) {
                merged
            } else {
                var statuses = merged.episodeDownloadStatuses
                for (episodeNum in settledEpisodes) {
                    val status = reconciliation.statuses[episodeNum]
                    statuses = if (status == null) {
                        statuses - episodeNum
                    } else {
                        statuses + (episodeNum to status)
                    }
                }
                merged.copy(
                    episodeDownloadStatuses = statuses,
                    pendingDownloads = reconciliation.remainingPendingDownloads
                )
            }
        }
        // The remaining count from the result updates the local quota at once, before the server
        // refresh returns.
        refreshQuota(completed.result.remaining)
        // A single-episode rejection gets its own wording; a batch reports the count, such as "3
        // 集暂不能缓存".
        if (rejectedEpisodeNumbers.isNotEmpty()) {
            poseEffect(DownloadSelectEffect.ShowMessage(
                if (
                    completed.request.submissionKind == DownloadSubmissionKind.SINGLE
                ) {
                    "这一集没能加入缓存"
                } else {
                    rejectedEpisodesMessage(rejectedEpisodeNumbers.size)
                }
            ))
        }
    }

    /**
     * Rolls back a failed async submission unless a newer pending submission owns the episodes.
     */
    private fun restoreAsyncBatchFailure(failed: BatchDownloadSubmission.Failed) {
        val current = state.value
        if (current.hasConflictingPendingSubmission(failed.submissionId, failed.request)) {
            return
        }
        // The prior status comes from a pending entry that matches this submission. Otherwise the
        // current status is used, with Waiting mapped to None, so an episode shown Waiting with no
        // matching entry goes back to None.
        val previousStatuses = failed.request.episodes.associate { episode ->
            val previous =
                current.pendingDownloads[episode.episodeNum]
                    ?.takeIf { it.matches(failed.submissionId, failed.request) }
                    ?.previousStatus
            episode.episodeNum to (
                previous ?: current.getEpisodeStatus(episode.episodeNum)
                    .let { if (it == EpisodeDownloadStatus.Waiting) EpisodeDownloadStatus.None else it }
            )
        }
        restoreSubmissionState(previousStatuses)
        // A failed batch turns multi-select back on and re-adds its episodes to the selection, so
        // the user can submit again.
        if (failed.request.submissionKind == DownloadSubmissionKind.BATCH) {
            updateState {
                copy(
                    isMultiSelect = true,
                    selectedEpisodeNumbers = selectedEpisodeNumbers + previousStatuses.keys
                )
            }
        }
        handleDownloadError(failed.error)
    }

    /**
     * 对比本次与已提示的失败集号，新增失败的集各提示一次。
     * 首次快照只建立基线，不提示已存在的失败。
     */
    private fun notifyNewFailures(entries: List<CachedEpisodeEntry>) {
        val failedList = entries.filter { it.status == CacheStatus.FAILED }
        val currentFailed = failedList.mapTo(LinkedHashSet()) { it.episodeNum }
        // Episodes no longer failed are forgotten, so a later failure of the same episode notifies
        // again. For example, episode 4 fails, a retry clears it from the set, and a second
        // failure toasts again.
        notifiedFailedEpisodes.retainAll(currentFailed)
        if (!failureSeeded) {
            // The first snapshot seeds the set with the failures already present, so they are
            // never toasted.
            notifiedFailedEpisodes.addAll(currentFailed)
            failureSeeded = true
            return
        }
        failedList
            .forEach { entry ->
                if (notifiedFailedEpisodes.add(entry.episodeNum)) {
                    poseEffect(DownloadSelectEffect.ShowMessage(
                        downloadFailureToastText(entry.errorMessage)
                    ))
                }
            }
    }

    private fun requestNotificationPermissionOnce() {
        val settings = appSettings ?: return
        // The flag is marked before the effect is sent, so the request is made at most once per
        // stored flag. A read or write error yields false and no request.
        val shouldRequest = runCatching {
            if (settings.isDownloadNotificationPermissionAsked()) {
                false
            } else {
                settings.markDownloadNotificationPermissionAsked()
                true
            }
        }.onFailure { error ->
            log.e(error) { "读写下载通知权限标记失败，本次不申请" }
        }.getOrDefault(false)
        if (shouldRequest) {
            poseEffect(DownloadSelectEffect.RequestNotificationPermission)
        }
    }

    private fun rejectedEpisodesMessage(count: Int): String = "$count 集暂不能缓存"

    private fun openQuotaSheet(reason: DownloadQuotaSheetReason) {
        updateState {
            // An already-open sheet keeps its existing reason, so a later Exhausted does not
            // replace ClaimMore or the other way round.
            if (showQuotaExhaustedSheet) {
                this
            } else {
                copy(showQuotaExhaustedSheet = true, quotaSheetReason = reason)
            }
        }
    }

    /** 配额耗尽时打开配额面板，其余错误直接提示。 */
    private fun handleDownloadError(error: DownloadError) {
        when (error) {
            DownloadError.QuotaExhausted -> openQuotaSheet(DownloadQuotaSheetReason.Exhausted)
            is DownloadError.StorageInsufficient -> {
                // Integer division truncates: 157286400 bytes shows 150 MB, and anything under 1
                // MiB shows 0 MB.
                val requiredMb = error.required / 1024L / 1024L
                poseEffect(DownloadSelectEffect.ShowMessage("存储空间不足，至少需要 $requiredMb MB"))
            }
            else -> poseEffect(DownloadSelectEffect.ShowMessage(error.message))
        }
    }

    /**
     * 刷新配额；传入剩余额度时先就地更新本地额度，
     * VIP 无限或额度为 Int.MAX_VALUE 时视为无限。
     */
    private fun refreshQuota(remainingOverride: Int? = null) {
        // Each call takes a new generation, and a server result is applied only if no later call
        // has started. For example, if calls 5 and 6 overlap, call 5's result is dropped even when
        // it arrives last.
        val refreshGeneration = ++quotaRefreshGeneration
        remainingOverride?.let { remaining ->
            updateState {
                // With no quota loaded yet there is nothing to patch, so the override is skipped
                // and only the server refresh applies.
                val currentQuota = quota ?: return@updateState this
                val unlimited = currentQuota.vipUnlimited || remaining == Int.MAX_VALUE
                // Unlimited keeps the old remainToday; otherwise a negative remaining is clamped,
                // so -2 becomes 0.
                copy(
                    quota = currentQuota.copy(
                        remainToday = if (unlimited) currentQuota.remainToday else remaining.coerceAtLeast(0),
                        vipUnlimited = unlimited
                    )
                )
            }
        }
        // A failed quota request leaves the current quota unchanged.
        backgroundScope.launch {
            getDownloadQuotaUseCase().onRight { quota ->
                if (refreshGeneration == quotaRefreshGeneration) {
                    updateState { copy(quota = quota) }
                }
            }
        }
    }

    /**
     * Login is checked before quota, so a logged-out user sees only the login sheet. A quota not
     * yet loaded (null) passes the check.
     */
    private fun ensureDownloadAccess(current: DownloadSelectState): Boolean {
        if (!current.isLoggedIn) {
            updateState { copy(showLoginRequiredSheet = true) }
            return false
        }

        val quota = current.quota
        if (quota != null && quota.isExhausted) {
            openQuotaSheet(DownloadQuotaSheetReason.Exhausted)
            return false
        }

        return true
    }

}
