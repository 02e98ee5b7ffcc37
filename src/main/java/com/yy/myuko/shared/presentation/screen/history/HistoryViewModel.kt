/*
 * Drives the play-history screen: it loads a merged local-and-cloud history list, pages through
 * it, and lets the user select and delete rows or clear everything. The first page comes in two
 * steps, a local page shown at once and then a merged page that replaces it. Paging passes the
 * cached merged snapshot back to the use case. A revision counter is bumped whenever content
 * changes, and any load that started under an older revision drops its result. A count of running
 * first-page loads tells refresh, paging and deletion whether a load is still in flight.
 */
package com.yy.myuko.shared.presentation.screen.history

import arrow.core.Either

import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.playhistory.error.toFriendlyMessage
import com.yy.myuko.shared.domain.playhistory.model.MergedPlayHistorySnapshot
import com.yy.myuko.shared.domain.playhistory.model.uniqueKey
import com.yy.myuko.shared.domain.playhistory.service.expandSeriesDeleteKeys
import com.yy.myuko.shared.domain.playhistory.usecase.ClearAllHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.DeleteSelectedHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetMergedPlayHistoryPageUseCase

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HistoryViewModel : AbsMviViewModel<HistoryState, HistoryAction, HistoryEffect>(), KoinComponent {
    override val initialState: HistoryState = HistoryState()

    private val getMergedPlayHistoryPageUseCase: GetMergedPlayHistoryPageUseCase by inject()
    private val deleteSelectedHistoryUseCase: DeleteSelectedHistoryUseCase by inject()
    private val clearAllHistoryUseCase: ClearAllHistoryUseCase by inject()
    /**
     * Merged snapshot from the last successful load, passed back as previousSnapshot when the next
     * page is fetched; null until a load succeeds and after a non-refresh reload or a clear-all.
     */
    private var mergedHistorySnapshot: MergedPlayHistorySnapshot? = null
    /**
     * Bumped by each successful delete, and by a manual refresh that supersedes a running load;
     * every load records it at start and returns without touching state if it has changed.
     */
    private var historyContentRevision = 0L
    /**
     * Number of first-page loads in progress; incremented and decremented only in loadFirstPage,
     * so it returns to zero even when a load throws.
     */
    private var activeFirstPageLoadCount = 0
    private var hasReceivedFirstResume = false

    private val log = logger("HistoryViewModel")

    init {
        // The initial load is a full load, not a refresh: the snapshot is cleared and isLoading
        // drives the spinner.
        backgroundScope.launch { loadFirstPage(refresh = false) }
        actionHandlers[HistoryAction.ToggleEditMode::class] = {
            updateState { copy(isEditing = !isEditing, selectedKeys = emptySet()) }
        }
        // Adding a key that is absent or removing one that is present, so a second toggle on the
        // same key undoes the first.
        actionHandlers[HistoryAction.ToggleSelection::class] = { action ->
            updateState {
                copy(
                    selectedKeys = if (selectedKeys.contains(action.key)) {
                        selectedKeys - action.key
                    } else {
                        selectedKeys + action.key
                    }
                )
            }
        }
        actionHandlers[HistoryAction.ToggleSelectAll::class] = {
            updateState {
                copy(
                    selectedKeys = if (isAllSelected) {
                        emptySet()
                    } else {
                        // Select-all covers only the rows loaded so far, not pages that have not
                        // been fetched.
                        historyItems.map { uniqueKey(it) }.toSet()
                    }
                )
            }
        }
        actionHandlers[HistoryAction.Refresh::class] = {
            val current = state.value
            if (!current.isLoading && !current.isRefreshing && !current.isLoadingMore) {
                // A manual refresh is ignored while any load is in progress. A first-page load still
                // running behind the shown rows is superseded: the revision bump drops its late result.
                if (activeFirstPageLoadCount > 0) historyContentRevision++
                loadFirstPage(refresh = true)
            }
        }
        actionHandlers[HistoryAction.SilentRefresh::class] = {
            // The first resume arrives together with the initial load, so it is skipped.
            if (!hasReceivedFirstResume) {
                hasReceivedFirstResume = true
            } else {
                val current = state.value
                // Resume-triggered refreshes are skipped while any load runs or while the user is
                // editing, so a selection is never wiped by the selectedKeys reset in
                // loadFirstPageForRevision.
                val shouldRefresh = activeFirstPageLoadCount <= 0 &&
                    !current.isLoading &&
                    !current.isRefreshing &&
                    !current.isLoadingMore &&
                    !current.isEditing
                if (shouldRefresh) {
                    loadFirstPage(refresh = true, silent = true)
                }
            }
        }
        actionHandlers[HistoryAction.LoadMore::class] = {
            loadMore()
        }
        actionHandlers[HistoryAction.ClearAll::class] = {
            poseEffect(HistoryEffect.ShowClearConfirmDialog)
        }
        // The selection is read from state at confirm time, so the dialog acts on the selection as
        // it was when confirmed.
        actionHandlers[HistoryAction.ConfirmClearAll::class] = {
            val cleanUpAll = state.value.isClearAllSelection
            val selectedKeys = state.value.selectedKeys
            if (cleanUpAll || selectedKeys.isNotEmpty()) {
                // The selected keys are expanded into deleteKeys, which are used both for the
                // deletion and for filtering the list; the success message at 131 still counts the
                // selected keys, not the expanded ones.
                val deleteKeys = state.value.historyItems.expandSeriesDeleteKeys(selectedKeys)
                // A confirm arriving while a deletion is running is ignored.
                if (!state.value.isDeleting) {
                    var shouldRefreshFirstPage = false
                    updateState { copy(isDeleting = true) }
                    // The finally block clears isDeleting even if the use case throws; the
                    // exception then propagates and no message is shown.
                    val result = try {
                        if (cleanUpAll) {
                            clearAllHistoryUseCase()
                        } else {
                            deleteSelectedHistoryUseCase(deleteKeys)
                        }
                    } finally {
                        updateState { copy(isDeleting = false) }
                    }
                    when (result) {
                        is Either.Right -> {
                            // A first-page load still running may bring back deleted items; reload afterwards.
                            shouldRefreshFirstPage = activeFirstPageLoadCount > 0
                            // Any load that started before the deletion is now stale and drops its
                            // result. For example, a load begins at revision 0, the delete raises
                            // it to 1, and that load's local result returns early at the check
                            // after localFirstPage.
                            historyContentRevision++
                            if (cleanUpAll) {
                                // Clearing the snapshot means the next load starts without a
                                // previous merged state, matching the emptied list and the reset
                                // to page 1.
                                mergedHistorySnapshot = null
                                poseEffect(HistoryEffect.ShowMessage("已清空全部历史记录"))
                                updateState {
                                    copy(
                                        historyItems = emptyList(),
                                        isLoading = false,
                                        isRefreshing = false,
                                        isEditing = false,
                                        selectedKeys = emptySet(),
                                        pageIndex = 1,
                                        pageInfo = null,
                                        isLoadingMore = false,
                                        isLocalMode = false
                                    )
                                }
                            } else {
                                val count = selectedKeys.size
                                poseEffect(HistoryEffect.ShowMessage("已删除 $count 条记录"))
                                updateState {
                                    // The snapshot is trimmed inside the same update as the
                                    // visible list, so the next loadMore passes a snapshot without
                                    // the deleted entries.
                                    mergedHistorySnapshot = mergedHistorySnapshot?.withoutHistories(deleteKeys)
                                    copy(
                                        historyItems = historyItems.filterNot { uniqueKey(it) in deleteKeys },
                                        isLoading = false,
                                        isRefreshing = false,
                                        isEditing = false,
                                        selectedKeys = emptySet(),
                                        isLoadingMore = false
                                    )
                                }
                            }
                        }
                        is Either.Left -> {
                            poseEffect(HistoryEffect.ShowMessage(result.value.toFriendlyMessage()))
                        }
                    }
                    if (shouldRefreshFirstPage) {
                        val hasItems = state.value.historyItems.isNotEmpty()
                        // If the deletion left no rows, a full load with a spinner runs; otherwise
                        // a refresh keeps the remaining rows on screen until the new page arrives.
                        loadFirstPage(refresh = hasItems)
                    }
                }
            }
        }
    }

    private suspend fun loadFirstPage(refresh: Boolean, silent: Boolean = false) {
        val revision = historyContentRevision
        // The revision is captured before the counter is raised, so a load started after a delete
        // compares against the new revision.
        activeFirstPageLoadCount++
        try {
            loadFirstPageForRevision(refresh = refresh, revision = revision, silent = silent)
        } finally {
            activeFirstPageLoadCount--
        }
    }

    private suspend fun loadFirstPageForRevision(
        refresh: Boolean,
        revision: Long,
        silent: Boolean
    ) {
        val state0 = state.value
        // Kept so that a failed refresh, or a refresh that falls back from cloud, can restore the
        // snapshot that matches the rows still on screen.
        val previousSnapshot = mergedHistorySnapshot
        // Only a full load discards the old snapshot; a refresh keeps it until a new one arrives.
        if (!refresh) {
            mergedHistorySnapshot = null
        }
        updateState {
            copy(
                isLoading = !refresh,
                isRefreshing = refresh && !silent,
                selectedKeys = emptySet(),
                isLoadingMore = false,
                isLocalMode = if (refresh) isLocalMode else false
            )
        }

        var showingLocalFirstPage = false
        var localSnapshot: MergedPlayHistorySnapshot? = null
        val localResult = getMergedPlayHistoryPageUseCase.localFirstPage()
        // History content changed meanwhile (e.g. a delete); this result is stale.
        if (revision != historyContentRevision) return
        // The local page is shown only on a full load; during a refresh it serves only as the base
        // snapshot for the merged request, so the current rows stay until the merged result
        // arrives.
        localResult.onRight { page ->
            showingLocalFirstPage = true
            localSnapshot = page.snapshot
            if (!refresh) {
                mergedHistorySnapshot = page.snapshot
                updateState {
                    copy(
                        historyItems = page.histories,
                        isLoading = page.histories.isEmpty(),
                        isRefreshing = false,
                        pageIndex = page.pageIndex,
                        pageInfo = page.pageInfo,
                        isLocalMode = page.isLocalMode
                    )
                }
            }
        }

        val pageSize = state.value.pageSize
        // localSnapshot stays null when the local page failed, and in that case the merged request
        // gets no base snapshot.
        when (val result = getMergedPlayHistoryPageUseCase(pageIndex = 1, pageSize = pageSize, previousSnapshot = localSnapshot)) {
            is Either.Right -> {
                if (revision != historyContentRevision) return
                val page = result.value
                // A refresh that succeeded only with a cloud fallback error keeps the list, page
                // and mode captured before the load, and restores the earlier snapshot, instead of
                // replacing them with the fallback page.
                val keepCurrentListAsLocalPage = refresh && page.cloudFallbackError != null
                mergedHistorySnapshot = if (keepCurrentListAsLocalPage) {
                    previousSnapshot
                } else {
                    page.snapshot
                }

                updateState {
                    copy(
                        historyItems = if (keepCurrentListAsLocalPage) state0.historyItems else page.histories,
                        isLoading = false,
                        isRefreshing = false,
                        pageIndex = if (keepCurrentListAsLocalPage) state0.pageIndex else page.pageIndex,
                        pageInfo = if (keepCurrentListAsLocalPage) state0.pageInfo else page.pageInfo,
                        isLoadingMore = false,
                        isLocalMode = if (keepCurrentListAsLocalPage) state0.isLocalMode else page.isLocalMode
                    )
                }
                // The fallback error reaches the user only on a visible refresh; full loads and
                // silent refreshes only log it.
                page.cloudFallbackError?.let { error ->
                    if (refresh && !silent) {
                        poseEffect(HistoryEffect.ShowMessage(error.toFriendlyMessage()))
                    } else {
                        log.i { "history cloud_fallback error=$error refresh=$refresh silent=$silent" }
                    }
                }
            }
            is Either.Left -> {
                if (revision != historyContentRevision) return
                // On a failed refresh the rows, page and mode return to what they were before the
                // load; on a failed full load whatever the local page showed is left as is.
                if (refresh) {
                    mergedHistorySnapshot = previousSnapshot
                }
                updateState {
                    copy(
                        historyItems = if (refresh) state0.historyItems else historyItems,
                        isLoading = false,
                        isRefreshing = false,
                        pageIndex = if (refresh) state0.pageIndex else pageIndex,
                        pageInfo = if (refresh) state0.pageInfo else pageInfo,
                        isLoadingMore = false,
                        isLocalMode = if (refresh) state0.isLocalMode else isLocalMode
                    )
                }
                if (!silent) {
                    poseEffect(HistoryEffect.ShowMessage(result.value.toFriendlyMessage()))
                }
                // The failed load leaves the local page on screen, so local mode is set and
                // loadMore stays disabled.
                if (showingLocalFirstPage && !refresh) {
                    updateState { copy(isLocalMode = true) }
                }
            }
        }
    }

    private suspend fun loadMore() {
        val snapshot = state.value
        // Paging is refused while any other load runs, in local mode, or when the state reports no
        // further history.
        if (!snapshot.isLoading && !snapshot.isRefreshing && !snapshot.isLoadingMore && !snapshot.isLocalMode && snapshot.hasMoreHistory) {
            // The list and snapshot are about to be replaced by the running first-page load, so a
            // next page built on them would be mixed with stale data.
            if (activeFirstPageLoadCount > 0) {
                return
            }
            val revision = historyContentRevision
            val nextPage = snapshot.pageIndex + 1
            updateState { copy(isLoadingMore = true) }
            when (val result = getMergedPlayHistoryPageUseCase(pageIndex = nextPage, pageSize = snapshot.pageSize, previousSnapshot = mergedHistorySnapshot)) {
                is Either.Right -> {
                    if (revision != historyContentRevision) return
                    val page = result.value
                    mergedHistorySnapshot = page.snapshot
                    // The list is replaced by page.histories, not appended to, so the returned
                    // page must carry every row to be shown up to nextPage.
                    updateState {
                        copy(
                            historyItems = page.histories,
                            pageIndex = page.pageIndex,
                            pageInfo = page.pageInfo,
                            isLoadingMore = false
                        )
                    }
                }
                is Either.Left -> {
                    if (revision != historyContentRevision) return
                    updateState { copy(isLoadingMore = false) }
                    // A blank friendly message falls back to a fixed message, so the user always
                    // sees some text.
                    val friendly = result.value.toFriendlyMessage().ifBlank { "更新历史记录失败" }
                    poseEffect(HistoryEffect.ShowMessage(friendly))
                }
            }
        }
    }

    /**
     * Both the local list and the loaded cloud list are filtered by the same uniqueKey as the
     * visible rows, so the snapshot and the screen agree after a delete.
     */
    private fun MergedPlayHistorySnapshot.withoutHistories(
        deletedKeys: Set<String>
    ): MergedPlayHistorySnapshot = copy(
        localHistories = localHistories.filterNot { uniqueKey(it) in deletedKeys },
        loadedCloudHistories = loadedCloudHistories.filterNot { uniqueKey(it) in deletedKeys }
    )

    private companion object
}
