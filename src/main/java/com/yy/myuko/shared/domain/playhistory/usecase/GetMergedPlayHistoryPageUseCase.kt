/*
 * Builds paged play-history lists that merge locally stored histories with cloud histories, and
 * streams a live preview of the first page. invoke serves a local-only page when the user is not
 * logged in or page 1 is asked for offline; otherwise loadWithCloud fetches a cloud page plus
 * delete tombstone ids, and cloudPage merges them through PlayHistoryTimelineMergePolicy. Each
 * page carries a MergedPlayHistorySnapshot that the caller must pass back with the next page
 * index, so loaded cloud histories accumulate and the watermark advances from call to call.
 * observe rebuilds on every login, local-history or tombstone change, sending a local page, then a
 * cached cloud preview, then a freshly fetched one.
 */
package com.yy.myuko.shared.domain.playhistory.usecase

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.error.toPlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.MergedPlayHistoryPage
import com.yy.myuko.shared.domain.playhistory.model.MergedPlayHistorySnapshot
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.playhistory.model.PlayHistoryResult
import com.yy.myuko.shared.domain.playhistory.service.PlayHistoryTimelineMergePolicy
import com.yy.myuko.shared.domain.playhistory.service.collapseSeriesHistories
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class GetMergedPlayHistoryPageUseCase(
    private val getLocalVideoHistoriesUseCase: GetLocalVideoHistoriesUseCase,
    private val getRecentVideoHistoryUseCase: GetRecentVideoHistoryUseCase,
    private val fetchCloudHistoryUseCase: FetchCloudHistoryUseCase,
    private val getCurrentUserDeleteTombstoneVideoIdsUseCase: GetCurrentUserDeleteTombstoneVideoIdsUseCase,
    private val observeCurrentUserDeleteTombstoneVideoIdsUseCase: ObserveCurrentUserDeleteTombstoneVideoIdsUseCase,
    private val authRepository: AuthRepository,
    private val networkReachability: NetworkReachability,
) {
    private val logger = thisLogger()

    /**
     * previousSnapshot should be the one returned with the preceding page; when it is null, local
     * histories are read again from storage.
     */
    suspend operator fun invoke(
        pageIndex: Int,
        pageSize: Int,
        previousSnapshot: MergedPlayHistorySnapshot?,
    ): Either<PlayHistoryError, MergedPlayHistoryPage> {
        val page = pageIndex
        val snapshot = previousSnapshot
        // Reusing the snapshot's local list means later pages merge against the same local
        // histories the first page used, not a newer read.
        val localResult = if (snapshot != null) {
            snapshot.localHistories.right()
        } else {
            getLocalVideoHistoriesUseCase()
        }
        // The login state is read once per call. Without a login the page index is ignored and a
        // local page is returned, or the local read error as Left.
        val loginState = authRepository.loginState.value
        if (loginState !is LoginState.LoggedIn) {
            return localResult.map { localPage(it) }
        }

        // Only page 1 short-circuits when offline; later pages still try the cloud and, with a
        // snapshot, surface the cloud error.
        if (page == 1 && !networkReachability.isOnline()) {
            return localResult.map { localPage(it) }
        }

        return loadWithCloud(
            page = page,
            pageSize = pageSize,
            snapshot = snapshot,
            localResult = localResult,
        )
    }

    /**
     * Always reads local storage and ignores login state and network.
     */
    suspend fun localFirstPage(): Either<PlayHistoryError, MergedPlayHistoryPage> =
        getLocalVideoHistoriesUseCase().map { localPage(it) }

    /**
     * Rebuilds page 1 from a cached cloud result against fresh local histories and tombstones,
     * with no snapshot, so no earlier cloud histories or watermark carry over.
     */
    private fun buildCloudPreviewPage(
        localHistories: List<PlayHistory>,
        cloudResult: PlayHistoryResult,
        tombstoneIds: Set<String>,
    ): MergedPlayHistoryPage = cloudPage(
        page = 1,
        snapshot = null,
        localHistories = localHistories,
        result = cloudResult,
        tombstoneIds = tombstoneIds,
    )

    private suspend fun loadWithCloud(
        page: Int,
        pageSize: Int,
        snapshot: MergedPlayHistorySnapshot?,
        localResult: Either<PlayHistoryError, List<PlayHistory>>,
    ): Either<PlayHistoryError, MergedPlayHistoryPage> {
        // Tombstone ids are requested only after the cloud fetch succeeds, and either failure
        // becomes the single Left. When both local and cloud fail, the cloud error is kept and
        // only borrows the local message if its own is blank.
        val cloudAndTombstoneResult = fetchCloudHistoryUseCase(
            page = page,
            pageSize = pageSize,
            mergeSeries = true,
        ).flatMap { cloudResult ->
            getCurrentUserDeleteTombstoneVideoIdsUseCase().map { tombstoneIds ->
                cloudResult to tombstoneIds
            }
        }

        return when (localResult) {
            is Either.Right -> when (cloudAndTombstoneResult) {
                is Either.Right -> {
                    val (cloudResult, tombstoneIds) = cloudAndTombstoneResult.value
                    cloudPage(
                        page = page,
                        snapshot = snapshot,
                        localHistories = localResult.value,
                        result = cloudResult,
                        tombstoneIds = tombstoneIds,
                    ).right()
                }

                is Either.Left -> {
                    // On page 1 or without a snapshot, a cloud failure degrades to a local page
                    // that records the error as cloudFallbackError; deeper pages with a snapshot
                    // return the error as Left instead of dropping back to page 1.
                    if (page == 1 || snapshot == null) {
                        localPage(localResult.value, fallbackReason = cloudAndTombstoneResult.value).right()
                    } else {
                        cloudAndTombstoneResult.value.left()
                    }
                }
            }

            is Either.Left -> when (cloudAndTombstoneResult) {
                is Either.Right -> {
                    // With local storage failing, the cloud page is merged against an empty local
                    // list, and that empty list is stored in the snapshot, so following pages also
                    // merge without local histories.
                    val (cloudResult, tombstoneIds) = cloudAndTombstoneResult.value
                    cloudPage(
                        page = page,
                        snapshot = snapshot,
                        localHistories = emptyList(),
                        result = cloudResult,
                        tombstoneIds = tombstoneIds,
                    ).right()
                }

                is Either.Left -> withFallbackMessage(cloudAndTombstoneResult.value, localResult.value).left()
            }
        }
    }

    private fun localPage(
        localHistories: List<PlayHistory>,
        fallbackReason: PlayHistoryError? = null,
    ): MergedPlayHistoryPage {
        // No cloud list and includeAll = true keep every local history; unlike cloudPage, the
        // result does not go through collapseSeriesHistories.
        val histories = PlayHistoryTimelineMergePolicy.merge(
            localHistories = localHistories,
            cloudHistories = emptyList(),
            since = null,
            includeAll = true,
        )
        // A local-only page always reports page 1, isCloudExhausted = true and isLocalMode = true.
        return MergedPlayHistoryPage(
            histories = histories,
            pageIndex = PAGE_INDEX_START,
            pageInfo = toLocalPageInfo(localHistories),
            isLocalMode = true,
            isCloudExhausted = true,
            snapshot = MergedPlayHistorySnapshot(localHistories = localHistories),
            cloudFallbackError = fallbackReason,
        )
    }

    /**
     * On page 1 the accumulated cloud list and watermark start empty; on later pages both come
     * from the snapshot, and a null snapshot there gives an empty list and a null watermark.
     */
    private fun cloudPage(
        page: Int,
        snapshot: MergedPlayHistorySnapshot?,
        localHistories: List<PlayHistory>,
        result: PlayHistoryResult,
        tombstoneIds: Set<String>,
    ): MergedPlayHistoryPage {
        val previousCloudHistories = if (page == PAGE_INDEX_START) {
            emptyList()
        } else {
            snapshot?.loadedCloudHistories.orEmpty()
        }
        // The watermark is advanced from the raw cloud page, before tombstone filtering, so
        // deleted entries still count toward it.
        val cloudWatermarkUpdatedAt = PlayHistoryTimelineMergePolicy.advanceCloudWatermark(
            current = if (page == PAGE_INDEX_START) {
                null
            } else {
                snapshot?.cloudWatermarkUpdatedAt
            },
            rawCloudPage = result.histories,
        )
        val visibleCloudHistories = filterCloudTombstones(result.histories, tombstoneIds)
        // Accumulates across pages: page 3 with 40 entries in the snapshot and 20 visible new ones
        // stores 60.
        val loadedCloudHistories = previousCloudHistories + visibleCloudHistories
        val nextSnapshot = MergedPlayHistorySnapshot(
            localHistories = localHistories,
            loadedCloudHistories = loadedCloudHistories,
            cloudWatermarkUpdatedAt = cloudWatermarkUpdatedAt,
        )
        val cloudExhausted = isExhausted(result, page)
        // The merge receives the advanced watermark as since, and includeAll only becomes true
        // once the last cloud page is reached.
        val merged = PlayHistoryTimelineMergePolicy.merge(
            localHistories = localHistories,
            cloudHistories = loadedCloudHistories,
            since = cloudWatermarkUpdatedAt,
            includeAll = cloudExhausted,
        )
        // pageInfo reports the cloud totals, not the size of the merged list.
        return MergedPlayHistoryPage(
            histories = collapseSeriesHistories(merged),
            pageIndex = page,
            pageInfo = result.toPageInfo(),
            isLocalMode = false,
            isCloudExhausted = cloudExhausted,
            snapshot = nextSnapshot,
        )
    }

    /**
     * Pages are 1-based: with pages = 3, page 3 is exhausted and page 2 is not; pages = 0 makes
     * page 1 exhausted.
     */
    private fun isExhausted(
        result: PlayHistoryResult,
        page: Int,
    ): Boolean = page >= result.pages

    /**
     * Drops cloud entries whose videoId is tombstoned; an empty set returns the input list itself.
     */
    private fun filterCloudTombstones(
        histories: List<PlayHistory>,
        tombstoneIds: Set<String>,
    ): List<PlayHistory> {
        if (tombstoneIds.isEmpty()) {
            return histories
        }
        return histories.filterNot { it.videoId in tombstoneIds }
    }

    private fun PlayHistoryResult.toPageInfo(): PageInfo =
        PageInfo(
            total = total,
            pages = pages,
        )

    /**
     * A local page always claims a single page, with total counted before the merge.
     */
    private fun toLocalPageInfo(localHistories: List<PlayHistory>): PageInfo =
        PageInfo(
            total = localHistories.size,
            pages = PAGE_INDEX_START,
        )

    private fun withFallbackMessage(
        error: PlayHistoryError,
        fallbackError: PlayHistoryError,
    ): PlayHistoryError =
        if (error.message.isBlank()) {
            PlayHistoryError.LoadFailed(fallbackError.message)
        } else {
            error
        }

    /**
     * Both collectLatest calls cancel in-flight work, including a pending cloud fetch, when the
     * login state or a local-history or tombstone revision changes.
     */
    fun observe(pageSize: Int): Flow<Either<PlayHistoryError, MergedPlayHistoryPage>> {
        val loginStateFlow = authRepository.loginState
        return channelFlow {
            // The cache lives for one collection of the flow and outlives revisions; it is reused
            // only while its login state equals the current one.
            var cachedCloudPreview: CloudPreview? = null
            loginStateFlow.collectLatest { loginState ->
                getRecentVideoHistoryUseCase().combine(
                    observeCurrentUserDeleteTombstoneVideoIdsUseCase(loginState),
                ) { localHistories, tombstoneResult ->
                    PreviewRevision(
                        localHistories = localHistories,
                        tombstoneResult = tombstoneResult.mapLeft { it.toPlayHistoryError() },
                    )
                }.collectLatest { revision ->
                    val localHistories = revision.localHistories
                    // Not logged in, or logged in with a blank userId, yields a local page and
                    // ends the revision.
                    val cloudPreview = if (loginState is LoginState.LoggedIn && canUseCloudPreview(loginState)) {
                        // On a cache miss the local page is sent right away, so something shows
                        // before the network answers.
                        cachedCloudPreview?.takeIf {
                            canUseCloudPreview(loginState) && it.loginState == loginState
                        }.also { matchedCloudPreview ->
                            if (matchedCloudPreview == null) {
                                cachedCloudPreview = null
                                send(localPage(localHistories).right())
                            }
                        }
                    } else {
                        cachedCloudPreview = null
                        send(localPage(localHistories).right())
                        return@collectLatest
                    }
                    val tombstoneResult = revision.tombstoneResult
                    // A tombstone failure falls back to a local page and skips the cloud entirely,
                    // since deleted entries could not be hidden.
                    if (tombstoneResult.isLeft()) {
                        val error = (tombstoneResult as Either.Left).value
                        logger.w { "[history-preview] tombstone load failed fallback=local errorType=${error::class.simpleName}" }
                        send(localPage(localHistories).right())
                        return@collectLatest
                    }
                    val tombstoneIds = (tombstoneResult as Either.Right).value
                    // A cache hit is re-merged with the new local histories and tombstones and
                    // sent before any network work.
                    val previewPage = cloudPreview?.let {
                        buildCloudPreviewPage(
                            localHistories = localHistories,
                            cloudResult = it.page,
                            tombstoneIds = tombstoneIds,
                        )
                    }
                    previewPage?.also { preview ->
                        send(preview.right())
                    }
                    // Offline, the revision ends after whatever was already sent: the local page
                    // or the cached preview.
                    if (!networkReachability.isOnline()) {
                        logger.i { "[history-preview] offline, skip cloud fetch fallback=local" }
                        return@collectLatest
                    }
                    val cloudPreviewResult = loadCloudPreviewWindow(
                        loginState = loginState,
                        localHistories = localHistories,
                        tombstoneIds = tombstoneIds,
                        pageSize = pageSize,
                    )
                    // A cloud failure is only logged; the last page sent stays on screen.
                    if (cloudPreviewResult.isLeft()) {
                        val error = (cloudPreviewResult as Either.Left).value
                        logger.w { "[history-preview] cloud request failed fallback=local errorType=${error::class.simpleName}" }
                        return@collectLatest
                    }
                    val loaded = (cloudPreviewResult as Either.Right).value
                    // The raw cloud result is cached rather than the built page, so later
                    // revisions can re-merge it.
                    cachedCloudPreview = loaded.preview.takeIf { canUseCloudPreview(loginState) }
                    // Uses != so a fresh page equal to the cached preview is not sent twice.
                    if (loaded.page != previewPage) {
                        send(loaded.page.right())
                    }
                }
            }
        }
    }

    /**
     * Fetches page 1 at three times the page size, e.g. pageSize 20 requests 60. A request error
     * returns at once; only inconsistent windows are retried, up to CLOUD_PREVIEW_ATTEMPTS times.
     */
    private suspend fun loadCloudPreviewWindow(
        loginState: LoginState.LoggedIn,
        localHistories: List<PlayHistory>,
        tombstoneIds: Set<String>,
        pageSize: Int,
    ): Either<PlayHistoryError, CloudPreviewLoad> {
        val previewPageSize = pageSize * 3
        repeat(CLOUD_PREVIEW_ATTEMPTS) { attempt ->
            val cloudResult = fetchCloudHistoryUseCase(
                page = 1,
                pageSize = previewPageSize,
                mergeSeries = true,
            ).getOrElse { return it.left() }
            if (hasConsistentFirstPageWindow(cloudResult, previewPageSize)) {
                return cloudPage(
                    page = 1,
                    snapshot = null,
                    localHistories = localHistories,
                    result = cloudResult,
                    tombstoneIds = tombstoneIds,
                ).let { page ->
                    CloudPreviewLoad(
                        preview = CloudPreview(loginState = loginState, page = cloudResult),
                        page = page,
                    ).right()
                }
            }
            logger.w {
                "[history-preview] inconsistent first-page window attempt=" +
                    "${attempt + 1} requested=$previewPageSize actual=${cloudResult.histories.size} total=${cloudResult.total}"
            }
        }
        // Reached only when every attempt returned an inconsistent window; the result is
        // LoadFailed with a fixed message.
        return PlayHistoryError.LoadFailed("云端历史响应不一致").left()
    }

    /**
     * A preview needs a non-null, non-blank userId.
     */
    private fun canUseCloudPreview(loginState: LoginState.LoggedIn): Boolean = !loginState.userId.isNullOrBlank()

    /**
     * The window must be exactly full: requested 60 with total 45 needs 45 items, with total 100
     * needs 60; a negative total never passes.
     */
    private fun hasConsistentFirstPageWindow(
        result: PlayHistoryResult,
        requestedSize: Int,
    ): Boolean = result.total >= 0 && result.histories.size == minOf(requestedSize, result.total)

    private companion object {
        // Page indexes are 1-based throughout.
        const val PAGE_INDEX_START = 1
        // Number of full first-page requests made before the preview gives up.
        const val CLOUD_PREVIEW_ATTEMPTS = 3
    }
}
