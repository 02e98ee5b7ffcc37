/*
 * Drives a category page through idle, first load, loaded, refresh, load-more and error states as
 * a FlowRedux state machine. Entering Loading or Refreshing fetches the category content with a
 * timeout. A first load with no earlier content retries timeouts and channel disconnects by
 * following a backoff table. Load-more appends the next recommendation page to the Guess modules.
 * Entering any Content state also retries banners that are still pending. Callbacks report
 * messages and retry progress to the caller. Failures keep earlier content whenever there is any.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either

import co.touchlab.kermit.Logger

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.rdic.RdicResponseArrival
import com.yy.myuko.core.ui.foundation.util.installKermitLogger
import com.yy.myuko.shared.domain.common.isChannelDisconnected
import com.yy.myuko.shared.domain.home.model.CategoryContentData
import com.yy.myuko.shared.domain.home.model.VideoModuleSource
import com.yy.myuko.shared.domain.home.usecase.GetCategoryContentUseCase
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toFilmUiModel
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

import kotlin.coroutines.CoroutineContext

/**
 * 分类内容 FlowRedux 状态机：管理首屏加载、刷新、翻页及错误状态。
 *
 * 已有旧内容时加载失败会保留旧内容（[CategoryContentState.Content.Loaded]，refreshFailed = true）；
 * [CategoryContentState.Error] 仅对应无旧内容的首屏加载失败。
 */
class CategoryContentStateMachine(
    internal val categoryId: String,
    internal val getCategoryContentUseCase: GetCategoryContentUseCase,
    private val getRecommendationsUseCase: GetRecommendationsUseCase,
    private val onMessage: (String) -> Unit,
    private val initialState: CategoryContentState = CategoryContentState.Idle,
    private val onContentResponse: (message: String) -> Unit = {},
    private val consumeSkeletonCredit: () -> Boolean = { false },
    private val firstLoadRetryBackoffMillis: () -> List<Long> = { emptyList() },
    private val onFirstLoadRetry: (attempt: Int, delayMillis: Long, reason: String) -> Unit = { _, _, _ -> },
    private val contentLoadTimeoutMillis: Long = 15_000,
    private val isAwaitingChannel: () -> Boolean = { false },
    private val awaitChannelSettled: suspend () -> Unit = {},
    private val channelWaitCapMillis: Long = 0,
    private val onTimeoutDeferred: (channelDownOverBudget: Long) -> Unit = {},
    private val onFirstLoadRetryBudgetExhausted: (elapsedMillis: Long, budgetMillis: Long) -> Unit = { _, _ -> },
    private val firstLoadMinAttemptMillis: Long = 4_000,
    private val responseParseGraceMillis: Long = 3_000,
    private val onResponseParseGrace: (elapsedMillis: Long, chainFrozen: Boolean) -> Unit = { _, _ -> },
    private val onFirstLoadPartsRetry: (attempt: Int, reason: String, stuck: String) -> Unit = { _, _, _ -> },
    private val onContentPartial: (mainArrived: String) -> Unit = {},
    private val onBannerBackfill: (attempt: Int, found: Boolean) -> Unit = { _, _ -> },
    private val onFirstLoadResponseArrived: (op: String) -> Unit = {}
) : FlowReduxStateMachineFactory<CategoryContentState, CategoryContentAction>() {

    // Sets the starting state, installs a logger tagged with this class and category, and declares
    // the transitions.
    init {
        initializeWith { initialState }
        // Joining a single-element array gives "[categoryId]", so the log tag reads like
        // CategoryContentStateMachine[42].
        val id = arrayOf(categoryId).joinToString(", ", "[", "]")
        installKermitLogger(Logger, CategoryContentStateMachine::class.simpleName + id)

        spec {
            inState<CategoryContentState.Idle> {
                // CancelPrevious means a repeated Load cancels the handler for the earlier Load.
                on<CategoryContentAction.Load>(ExecutionPolicy.CancelPrevious) { IdleLoadTransition(this@CategoryContentStateMachine)(this, it) }
            }
            inState<CategoryContentState.Loading> {
                // Passing null as stale content turns on the first-load retry loop and makes a
                // failure end in Error rather than in Loaded.
                onEnter { LoadingContentTransition(this@CategoryContentStateMachine)(this) }
            }
            inState<CategoryContentState.Content> {
                // Returns noChange right away unless the content still has bannersPending set.
                onEnter { ContentBackfillTransition(this@CategoryContentStateMachine)(this) }
                on<CategoryContentAction.Refresh>(ExecutionPolicy.CancelPrevious) { ContentRefreshTransition(this@CategoryContentStateMachine)(this, it) }
                on<CategoryContentAction.LoadMore>(ExecutionPolicy.CancelPrevious) { ContentLoadMoreTransition(this@CategoryContentStateMachine)(this, it) }
            }
            inState<CategoryContentState.Content.Refreshing> {
                // Because stale content is non-null here, no retries run, and a network failure
                // falls back to the current content with the offline message.
                onEnter { RefreshingLoadTransition(this@CategoryContentStateMachine)(this) }
            }
            inState<CategoryContentState.Content.LoadingMore> {
                onEnter { LoadingMoreTransition(this@CategoryContentStateMachine)(this) }
            }
            inState<CategoryContentState.Error> {
                // Error is left only by a new Load, which restarts the first load from Loading.
                on<CategoryContentAction.Load>(ExecutionPolicy.CancelPrevious) { ErrorLoadTransition(this@CategoryContentStateMachine)(this, it) }
            }
        }
    }

    /** The transitions' call forms of the steps below. */
    internal suspend fun backfillBannersIfPending(
        state: ChangeableState<CategoryContentState.Content>,
    ): ChangedState<CategoryContentState> = state.backfillBannersIfPending()

    /**
     * Loads the content; with [content] on screen (a refresh) a failure keeps it and tells an
     * offline user, without it (a first load) retries run and a failure ends in Error. The failure
     * tip a refresh started with stays on its Refreshing state until the load ends.
     */
    internal suspend fun <S : CategoryContentState> loadContent(
        state: ChangeableState<S>,
        content: CategoryContentUiModel? = null,
        @Suppress("UNUSED_PARAMETER") showFailureTip: Boolean,
    ): ChangedState<CategoryContentState> = state.loadContent(content, notifyOffline = content != null)

    internal suspend fun loadMoreRecommendations(
        state: ChangeableState<CategoryContentState.Content.LoadingMore>,
    ): ChangedState<CategoryContentState> = state.loadMoreRecommendations()

    /** 把新一页推荐追加到“猜你喜欢”模块，按 id 去重。 */
    private fun appendGuessFilms(content: CategoryContentUiModel, films: List<FilmUiModel>): GuessAppendResult {
        // An empty page returns the same content with a count of zero.
        if (films.isEmpty()) {
            return GuessAppendResult(content, 0)
        }
        var appended = 0
        // Only Guess modules grow. If several exist, each one removes duplicates on its own and
        // appendedCount is the sum across them.
        val modules = content.videoModules.map { module ->
            if (module.source == VideoModuleSource.Guess) {
                // The set starts with ids already shown. add returns false for repeats, so
                // duplicates inside the new page are dropped too, e.g. existing [a,b] plus [b,c,c]
                // gives [a,b,c] and a count of 1.
                val seen = module.films.mapTo(LinkedHashSet()) { it.id }
                val fresh = films.filter { seen.add(it.id) }
                appended += fresh.size
                module.copy(films = module.films + fresh)
            } else {
                module
            }
        }
        return GuessAppendResult(content.copy(videoModules = modules), appended)
    }

    /** banner 仍待补齐时按首屏退避表重试拉取，拿到即并入当前内容。 */
    private suspend fun ChangeableState<CategoryContentState.Content>.backfillBannersIfPending(): ChangedState<CategoryContentState> {
        if (!snapshot.content.bannersPending) {
            return noChange()
        }
        val useCase = getCategoryContentUseCase
        // The backoff table is read once per call, so there are at most backoff.size + 1 attempts.
        val backoff = firstLoadRetryBackoffMillis()
        var attempt = 0
        while (true) {
            attempt++
            val result = withTimeoutOrNull(contentLoadTimeoutMillis) { useCase.loadBanners(categoryId) }
            val banners = result?.banners
            if (banners != null) {
                onBannerBackfill(attempt, true)
                val uiBanners = banners.map { it.toUiModel() }
                // The override runs against whatever Content substate is current when it applies,
                // not against the snapshot taken at entry.
                return override { withBackfilledBanners(this, uiBanners) }
            }
            // Attempt n waits backoff[n-1]. With [1000, 2000], the third failure finds no entry,
            // reports false and leaves the state unchanged.
            val delayMillis = backoff.getOrNull(attempt - 1)
            if (delayMillis == null) {
                onBannerBackfill(attempt, false)
                return noChange()
            }
            delay(delayMillis)
        }
    }

    // Turns a failed or timed-out load into a state plus an optional user message.
    private fun <S : CategoryContentState> ChangeableState<S>.failLoad(
        stale: CategoryContentUiModel?,
        error: GenericError?,
        notifyOffline: Boolean
    ): ChangedState<CategoryContentState> {
        // A null error means a timeout and is counted as a network problem.
        val isNetwork = error == null || error is GenericError.Network
        // When earlier content exists, a non-network error always shows a message, while a network
        // error shows one only if notifyOffline is set.
        if (stale != null) {
            if (!isNetwork) {
                onMessage("刷新失败，请稍后重试")
            } else if (notifyOffline) {
                onMessage("无法连接至异次元世界~")
            }
            // Uses the content of the current Content state first and falls back to the stale
            // snapshot, marking the refresh as failed.
            return override {
                CategoryContentState.Content.Loaded(
                    (this as? CategoryContentState.Content)?.content ?: stale,
                    refreshFailed = true
                )
            }
        }
        // With nothing to show, the state becomes Error with a message that depends on the kind of
        // failure.
        val message = if (isNetwork) "网络异常，请检查网络后重试" else "内容加载失败，请点击重试"
        return override { CategoryContentState.Error(message) }
    }

    /** 返回需要重试的原因；null 表示不重试。超时结果（null）视为 "timeout"。 */
    private fun firstLoadRetryReason(result: Either<GenericError, *>?): String? {
        // A null result means loadOnce timed out, so it gets the same reason as a timeout error.
        if (result == null) {
            return "timeout"
        }
        // A success returns null, so it is never retried.
        val error = result.leftOrNull() ?: return null
        if (error.isChannelDisconnected()) {
            return "channel_disconnected"
        }
        if (error is GenericError.Network.Timeout) {
            return "timeout"
        }
        // All other errors are final and are not retried.
        return null
    }

    private fun <S : CategoryContentState> ChangeableState<S>.keepStaleContent(
        stale: CategoryContentUiModel?,
        fallback: CategoryContentUiModel
    ): ChangedState<CategoryContentState> = override {
        CategoryContentState.Content.Loaded(
            (this as? CategoryContentState.Content)?.content ?: stale ?: fallback,
            refreshFailed = true
        )
    }

    private fun <S : CategoryContentState> ChangeableState<S>.keepStaleFromCacheFallback(
        stale: CategoryContentUiModel?,
        fallback: CategoryContentUiModel,
        notifyOffline: Boolean
    ): ChangedState<CategoryContentState> {
        if (notifyOffline && stale != null) {
            onMessage("无法连接至异次元世界~")
        }
        return keepStaleContent(stale, fallback)
    }

    // Retries apply only when stale is null. On success the content is rebuilt from the data with
    // the other Loaded fields at their defaults.
    private suspend fun <S : CategoryContentState> ChangeableState<S>.loadContent(
        stale: CategoryContentUiModel?,
        notifyOffline: Boolean = false
    ): ChangedState<CategoryContentState> = coroutineScope {
        val backoff = firstLoadRetryBackoffMillis()
        var attempt = 0
        var outcome = loadFirstScreenByParts()
        var reason = firstLoadRetryReason(outcome.result)
        while (stale == null && reason != null) {
            // The index is read before the increment, so the first retry uses backoff[0]. With
            // [500, 1000] there are at most three tries in all.
            val delayMillis = backoff.getOrNull(attempt) ?: break
            attempt++
            onFirstLoadRetry(attempt, delayMillis, reason)
            delay(delayMillis)
            outcome = loadFirstScreenByParts()
            reason = firstLoadRetryReason(outcome.result)
        }
        // Reports how the load ended ("ok" or "failed") before the state changes.
        onContentResponse(if (outcome.result is Either.Right) "ok" else "failed")
        when (val result = outcome.result) {
            // After the loop ends, a timeout or a retryable error that is still present is
            // reported through failLoad like any other failure.
            null -> failLoad(stale, null, notifyOffline)
            is Either.Right -> override { CategoryContentState.Content.Loaded(result.value.toUiModel()) }
            is Either.Left -> failLoad(stale, result.value, notifyOffline)
        }
    }

    // Runs a single part named "main" and always reports bannerMissing as false.
    private suspend fun loadFirstScreenByParts(): FirstScreenOutcome = coroutineScope {
        val main = FirstLoadPart<Either<GenericError, CategoryContentData>?>("main")
        // The part inherits this scope's context, and the part adds an element to it that signals
        // when the first response arrives.
        main.start(this, coroutineContext, onFirstLoadResponseArrived) { loadOnce(contentLoadTimeoutMillis) }
        // job is set by start just above, so the await runs and waits for the single content
        // fetch.
        FirstScreenOutcome(main.job?.await(), bannerMissing = false)
    }

    private suspend fun ChangeableState<CategoryContentState.Content.LoadingMore>.loadMoreRecommendations(): ChangedState<CategoryContentState> {
        // Requests the page after the current one, with a page size of 40.
        val page = snapshot.pageIndex + 1
        return when (val result = getRecommendationsUseCase(categoryId, page, 40)) {
            is Either.Right -> {
                val value = result.value
                val films = value.videos.map { it.toFilmUiModel() }
                override {
                    val appended = appendGuessFilms(content, films)
                    // The generation goes up only when at least one new film was added, e.g. a
                    // page made only of duplicates leaves it unchanged.
                    val generation = automaticLoadGeneration + if (appended.appendedCount > 0) 1 else 0
                    CategoryContentState.Content.Loaded(
                        appended.content, page, value.hasMore, generation, refreshFailed
                    )
                }
            }
            is Either.Left -> override {
                // On failure the content, pageIndex and hasMore stay the same, so the next
                // LoadMore asks for the same page again.
                CategoryContentState.Content.Loaded(
                    content, pageIndex, hasMore, automaticLoadGeneration, refreshFailed, true
                )
            }
        }
    }

    /** 单次拉取分类内容；超时返回 null。 */
    private suspend fun loadOnce(timeoutMillis: Long): Either<GenericError, CategoryContentData>? =
        withTimeoutOrNull(timeoutMillis) { getCategoryContentUseCase(categoryId) }

    // If banners are no longer pending, for example because a refresh replaced the content, the
    // state is returned unchanged.
    private fun withBackfilledBanners(
        content: CategoryContentState.Content,
        banners: List<BannerUiModel>
    ): CategoryContentState.Content {
        if (!content.content.bannersPending) {
            return content
        }
        val updated = content.content.copy(banners = banners, bannersPending = false)
        // The when covers all three Content subtypes, so only the content field changes and the
        // substate is kept.
        return when (content) {
            is CategoryContentState.Content.Loaded -> content.copy(content = updated)
            is CategoryContentState.Content.Refreshing -> content.copy(content = updated)
            is CategoryContentState.Content.LoadingMore -> content.copy(content = updated)
        }
    }

    companion object

    // Holds one concurrent first-load fetch and a signal that completes when its response first
    // arrives.
    class FirstLoadPart<T>(val name: String) {
        var job: Deferred<T>? = null

        /**
         * A new deferred replaces this on every start, so waiters on an older signal never see a
         * newer run.
         */
        var arrived: CompletableDeferred<Unit> = CompletableDeferred()
            private set

        val inHand: Boolean
            get() = job?.isCompleted == true

        /**
         * Also true before start is called, when there is no job yet.
         */
        val pending: Boolean
            get() = job?.isCompleted != true

        /**
         * Cancels any running fetch and clears the job, so pending becomes true again.
         */
        fun reset() {
            job?.cancel()
            job = null
        }

        fun start(
            scope: CoroutineScope,
            context: CoroutineContext,
            onArrived: (String) -> Unit,
            block: suspend () -> T
        ) {
            // Completing the deferred is idempotent, so repeated arrival callbacks still forward
            // each op to onArrived.
            val arrival = CompletableDeferred<Unit>()
            arrived = arrival
            // Running async inside the caller's scope ties the fetch to that scope, so cancelling
            // the scope cancels the fetch.
            job = scope.async(
                context + RdicResponseArrival { op ->
                    arrival.complete(Unit)
                    onArrived(op)
                }
            ) { block() }
        }
    }

    // A null result means the main fetch timed out.
    class FirstScreenOutcome(
        val result: Either<GenericError, CategoryContentData>?,
        val bannerMissing: Boolean
    )

    // appendedCount counts only films that were actually added, and loadMoreRecommendations uses
    // it to decide whether to raise the generation.
    data class GuessAppendResult(
        val content: CategoryContentUiModel,
        val appendedCount: Int
    )
}
