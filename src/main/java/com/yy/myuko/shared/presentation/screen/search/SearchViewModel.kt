/*
 * Runs the search screen as a FlowRedux state machine that moves between a Search state (input,
 * suggestions, hot search, history) and a Result state (paged results for one keyword). Handlers
 * that apply to both states keep the shared fields current: the hot-search config streams in while
 * its load state is Loading, history streams from the history use case, and search or keyword
 * actions go through scheduleSearch, which writes a pending keyword into a Search state. The
 * Search block reacts to that pending keyword by running the first-page query and overriding into
 * Result. With no pending keyword, it queries suggestions for the trimmed input instead. Result
 * pages through an isLoadingMore flag, and toSearch, toResult and updateCommon carry the common
 * fields across every transition.
 */
package com.yy.myuko.shared.presentation.screen.search

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.search.model.HotSearchItem
import com.yy.myuko.shared.domain.search.model.SearchConfig
import com.yy.myuko.shared.domain.search.model.Video
import com.yy.myuko.shared.domain.search.usecase.AllVideosUseCase
import com.yy.myuko.shared.domain.search.usecase.GetSearchConfigUseCase
import com.yy.myuko.shared.domain.search.usecase.GetSearchSuggestionsUseCase
import com.yy.myuko.shared.domain.search.usecase.SearchHistoryUseCase
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toFilmBadgeTag
import com.yy.myuko.shared.presentation.screen.search.mapper.toFilmUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.widget.film.resolveEpisodeStatusText
import com.yy.myuko.shared.presentation.widget.series.getUpdateText
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 搜索页 VM。状态机用 FlowRedux。
 */
class SearchViewModel(
    private val searchTimeoutMillis: Long = 15_000L,
) : StateMachineMviViewModel<SearchUiState, SearchAction, Any>(), KoinComponent {

    /**
     * Events emitted by hotSearchConfigUpdates: at most one Cached, always emitted before the
     * network outcome, then exactly one of Fresh or Failed.
     */
    sealed interface HotSearchUpdate {
        data class Cached(val config: SearchConfig) : HotSearchUpdate
        data class Fresh(val config: SearchConfig) : HotSearchUpdate
        data object Failed : HotSearchUpdate
    }

    /**
     * Koin's inject is lazy, so each use case is resolved on first access rather than at
     * construction.
     */
    private val getSearchConfigUseCase: GetSearchConfigUseCase by inject()
    private val getSuggestionsUseCase: GetSearchSuggestionsUseCase by inject()
    private val allVideosUseCase: AllVideosUseCase by inject()
    private val searchHistoryUseCase: SearchHistoryUseCase by inject()

    override val initialize: FlowReduxStateMachineFactory<SearchUiState, SearchAction>.() -> Unit = {
        initializeWith {
            SearchUiState.Search()
        }
    }

    /**
     * The inState<SearchUiState> block matches both Search and Result, so hot search, history and
     * the navigation actions work on either screen, while the typed blocks below add behaviour for
     * one subtype only.
     */
    override val spec: FlowReduxBuilder<SearchUiState, SearchAction>.() -> Unit = {
        // 所有状态下：热搜 + 搜索历史 + 输入/回车/选词/删历史
        inState<SearchUiState> {
            // 热搜：先吐缓存再刷新
            condition({ it.hotSearchLoadState == HotSearchLoadState.Loading }) {
                // Collection runs only while the load state is Loading: Cached keeps it Loading so
                // the flow goes on to the network result, while Fresh sets Loaded and Failed sets
                // Failed, which ends the condition.
                collectWhileInState(hotSearchConfigUpdates()) { update ->
                    applyHotSearchUpdate(update)
                }
            }
            // 重试加载热搜
            on<SearchAction.RetryHotSearch>(ExecutionPolicy.CancelPrevious) {
                // Setting Loading again re-enters the condition above, which starts a new
                // hotSearchConfigUpdates flow; this is the only handler that restarts the load
                // once it is Failed or Loaded.
                mutate { updateCommon(hotSearchLoadState = HotSearchLoadState.Loading) }
            }
            // 搜索历史
            collectWhileInState(searchHistoryUseCase.history) { history ->
                mutate { updateCommon(searchHistory = history) }
            }

            on<SearchAction.UpdateSearchText>(ExecutionPolicy.CancelPrevious) { action ->
                mutate { updateCommon(searchText = action.text) }
            }

            // 点搜索按钮/回车/选联想词：写历史里，发起 pending
            on<SearchAction.Search>(ExecutionPolicy.CancelPrevious) { action ->
                scheduleSearch(action.keyword, action.fromInput)
            }

            on<SearchAction.SelectKeyword>(ExecutionPolicy.CancelPrevious) { action ->
                scheduleSearch(action.keyword)
            }

            // 历史操作：清全部、删一条、切展开、回搜索页、继续编辑
            on<SearchAction.ClearAllHistory>(ExecutionPolicy.CancelPrevious) {
                // History changes reach the state only through the history flow collected above,
                // so this handler and RemoveHistory return noChange.
                searchHistoryUseCase.clearHistory()
                noChange()
            }
            on<SearchAction.RemoveHistory>(ExecutionPolicy.CancelPrevious) { action ->
                searchHistoryUseCase.removeHistory(action.keyword)
                noChange()
            }
            on<SearchAction.SetHistoryExpanded>(ExecutionPolicy.CancelPrevious) { action ->
                mutate { updateCommon(historyExpanded = action.expanded) }
            }
            on<SearchAction.BackToSearch>(ExecutionPolicy.CancelPrevious) {
                // Back from Result keeps no sourceResult (as BackToSearchHandler), so the next back
                // leaves the screen. Clearing suggestionsKeyword makes loadSuggestions query again
                // instead of short-circuiting.
                override { toSearch(suggestions = emptyList(), suggestionsKeyword = null, sourceResult = null) }
            }
            on<SearchAction.EditSearch>(ExecutionPolicy.CancelPrevious) {
                // From a Result this yields a Search that keeps the current text and last
                // suggestions and stores that Result as sourceResult, so BackToResult can return
                // to it; clearing pendingSearchKeyword makes the Search block fetch suggestions
                // instead of searching again.
                override { toSearch(pendingSearchKeyword = null) }
            }
            on<SearchAction.BackToResult>(ExecutionPolicy.CancelPrevious) {
                // sourceResult is set only when EditSearch leaves a Result; a Result snapshot or a
                // Search without one yields noChange.
                val source = (snapshot as? SearchUiState.Search)?.sourceResult
                    ?: return@on noChange()
                // The saved Result replaces the state as a whole, so text typed while editing is
                // replaced by the text stored in that Result.
                override { source }
            }
        }

        inState<SearchUiState.Search> {
            // 有待搜词就发起首屏搜索并进结果态；按 keyword 判同一次
            condition({ it.pendingSearchKeyword != null }) {
                // When the pending keyword changes the block is entered again and the earlier run
                // is cancelled, e.g. searching "a" then "b" before "a" returns drops the "a"
                // request and runs "b".
                untilIdentityChanges({ it.pendingSearchKeyword }) {
                    onEnter { loadPendingSearch() }
                }
            }

            // 没 pending 词时按输入框里的 searchText 查联想
            condition({ it.pendingSearchKeyword == null }) {
                // Keyed on the trimmed text, so going from "ab" to "ab " starts no new lookup,
                // while "ab" to "abc" cancels the running lookup (possibly still in its 300 ms
                // delay) and starts another.
                untilIdentityChanges({ it.searchText.trim() }) {
                    onEnter { loadSuggestions() }
                }
            }
        }

        inState<SearchUiState.Result> {
            on<SearchAction.LoadMore>(ExecutionPolicy.CancelPrevious) {
                // Only raises the flag; the condition below makes the request, and loadMoreResults
                // clears the flag on success or failure, so a LoadMore while a page is loading
                // leaves the state unchanged and sends no second request.
                mutate { copy(isLoadingMore = true) }
            }
            condition({ it.isLoadingMore }) {
                // onEnter runs each time isLoadingMore turns from false to true, giving one page
                // request per raise of the flag.
                onEnter { loadMoreResults() }
            }
        }
    }

    /**
     * 应用热搜配置：有缓存先加载中，拉新成功切已加载，拉新失败只把热搜标为失败、保留已有数据
     */
    private fun ChangeableState<SearchUiState>.applyHotSearchUpdate(
        update: HotSearchUpdate,
    ): ChangedState<SearchUiState> {
        return when (update) {
            is HotSearchUpdate.Cached -> applySearchConfig(update.config, HotSearchLoadState.Loading)
            is HotSearchUpdate.Fresh -> applySearchConfig(update.config, HotSearchLoadState.Loaded)
            // Failed changes only the load state, so hot-search data applied earlier from the
            // cache stays on screen.
            HotSearchUpdate.Failed -> mutate { updateCommon(hotSearchLoadState = HotSearchLoadState.Failed) }
        }
    }

    private fun ChangeableState<SearchUiState>.applySearchConfig(
        config: SearchConfig,
        loadState: HotSearchLoadState,
    ): ChangedState<SearchUiState> = mutate {
        // updateCommon keeps the current subtype, so a config that arrives while on Result updates
        // the common fields there.
        val updated = updateCommon(
            defaultKeyword = config.defaultKeyword,
            hotSearchTitle = config.hotSearchTitle,
            recommendFilms = config.hotSearchItems.toFilmModels(),
            hotSearchLoadState = loadState,
        )
        // The raw hot-search items are written only into a Search; a Result receives just the
        // fields updateCommon carries.
        if (updated is SearchUiState.Search) {
            updated.copy(hotSearchItems = config.hotSearchItems)
        } else {
            updated
        }
    }

    private fun hotSearchConfigUpdates(): Flow<HotSearchUpdate> = flow {
        // The cached value is read once; it decides whether a Cached update is emitted first and
        // which warning is logged on failure.
        val cached = getSearchConfigUseCase.cached()
        if (cached != null) {
            emit(HotSearchUpdate.Cached(cached))
        }

        // Left becomes Failed and Right becomes Fresh, so the flow completes after exactly one
        // network outcome.
        getSearchConfigUseCase().fold(
            ifLeft = { error ->
                if (cached != null) {
                    logger.w { "刷新搜索配置失败，保留上次的热搜并提示可能不是最新: $error" }
                } else {
                    logger.w { "加载搜索配置失败，热搜区显示失败重试: $error" }
                }
                emit(HotSearchUpdate.Failed)
            },
            ifRight = { config ->
                emit(HotSearchUpdate.Fresh(config))
            },
        )
    }

    /**
     * 发起一次搜索，把后续的 pending 交给状态机执行。
     */
    private fun ChangeableState<SearchUiState>.scheduleSearch(
        keyword: String,
        fromInput: String? = null,
    ): ChangedState<SearchUiState> {
        // Example: "  hello   world " cleans to "hello world"; an all-whitespace keyword cleans to
        // blank and returns before any history entry is written.
        val cleanedKeyword = cleanKeyword(keyword)
        if (cleanedKeyword.isBlank()) return noChange()

        searchHistoryUseCase.addHistory(cleanedKeyword)
        // The box shows fromInput when given, otherwise the current text, falling back to the raw
        // keyword only when the box is blank; e.g. SelectKeyword("abc") with box text "ab" keeps
        // "ab".
        val nextSearchText = fromInput ?: snapshot.searchText.ifBlank { keyword }
        // override replaces the state, so from a Result this yields a new Search with sourceResult
        // null, and the non-null pendingSearchKeyword starts the first-page search in the Search
        // block.
        return override {
            updateCommon(searchText = nextSearchText)
                .toSearch(
                    searchText = nextSearchText,
                    pendingSearchKeyword = cleanedKeyword,
                    sourceResult = null,
                )
        }
    }

    /**
     * 首屏搜索：超时或失败都按失败进结果页。
     */
    private suspend fun ChangeableState<SearchUiState.Search>.loadPendingSearch(): ChangedState<SearchUiState> {
        // The condition enters only with a non-null keyword, so this guard returns noChange only
        // if that no longer holds.
        val keyword = snapshot.pendingSearchKeyword ?: return noChange()

        // The first-page call for page 1 is bounded by searchTimeoutMillis; withTimeoutOrNull
        // returns null when the time runs out.
        val response = withTimeoutOrNull(searchTimeoutMillis) {
            allVideosUseCase(keyword, 1)
        }
        if (response == null) {
            logger.i { "首屏搜索 ${searchTimeoutMillis}ms 没回来，按失败进结果页 keyword=$keyword" }
            // A timeout and a Left both land in Result with Error, so the screen leaves Search
            // once the call ends or times out.
            return override { toResult(keyword).copy(resultUiModel = SearchResultUiModel.Error) }
        }
        return when (response) {
            is Either.Right -> {
                val payload = response.value
                override {
                    // toResult builds a fresh Result from the current Search, copying the common
                    // fields and suggestions; pageIndex 1 matches the page requested above.
                    toResult(keyword).copy(
                        searchResults = payload.videos,
                        resultUiModel = payload.videos.toUiModel(),
                        pageInfo = payload.pageInfo,
                        pageIndex = 1,
                    )
                }
            }

            is Either.Left -> override { toResult(keyword).copy(resultUiModel = SearchResultUiModel.Error) }
        }
    }

    /**
     * 输入联想：停手 300ms 再查，最多等 5 秒；输入已变就丢掉这次结果。
     */
    private suspend fun ChangeableState<SearchUiState.Search>.loadSuggestions(): ChangedState<SearchUiState> {
        val query = snapshot.searchText.trim()
        if (query.isBlank()) {
            // Clearing suggestionsKeyword on blank input makes the next non-blank text query
            // again.
            return mutate { copy(suggestions = emptyList(), suggestionsKeyword = null) }
        }
        // Suggestions already shown belong to this query, e.g. after EditSearch from a Result
        // whose lastSuggestionsKeyword equals the text, so no request is sent.
        if (snapshot.suggestionsKeyword == query) {
            return noChange()
        }
        // A 300 ms pause before querying; the untilIdentityChanges block cancels it if the trimmed
        // text changes first.
        delay(300)
        // A timeout gives null and a failed Either gives null through getOrNull, so both count as
        // no suggestions.
        val videos = withTimeoutOrNull(5_000) { getSuggestionsUseCase(query) }?.getOrNull()
        if (videos == null) {
            logger.i { "搜索联想没取到（失败或超时），清空联想 keyword=$query" }
        }
        return mutate {
            // Compared against the live state inside mutate, so suggestions for text that has
            // since changed are dropped and the state is returned unchanged.
            if (searchText.trim() != query) {
                this
            } else if (videos == null) {
                copy(suggestions = emptyList(), suggestionsKeyword = null)
            } else {
                // suggestionsKeyword records which query these suggestions belong to, which feeds
                // the short-circuit above.
                copy(
                    suggestions = videos.toSuggestItems(query),
                    suggestionsKeyword = query,
                )
            }
        }
    }

    /**
     * 加载下一页，按 id 去重追加。
     */
    private suspend fun ChangeableState<SearchUiState.Result>.loadMoreResults(): ChangedState<SearchUiState> {
        val currentKeyword = snapshot.currentKeyword
        // pageIndex is the last loaded page: after the first page it is 1, so this requests page 2
        // and stores 2 only on success.
        val page = snapshot.pageIndex + 1
        return when (val next = allVideosUseCase(currentKeyword, page)) {
            is Either.Right -> {
                val payload = next.value
                mutate {
                    // distinctBy keeps the first occurrence, so if page 2 repeats an id from page
                    // 1 the earlier item stays in place; the UI model is rebuilt from the whole
                    // merged list.
                    val merged = (searchResults + payload.videos).distinctBy { it.id }
                    copy(
                        searchResults = merged,
                        resultUiModel = merged.toUiModel(),
                        pageInfo = payload.pageInfo,
                        pageIndex = page,
                        isLoadingMore = false,
                        loadMoreError = false,
                    )
                }
            }

            is Either.Left -> mutate { copy(isLoadingMore = false, loadMoreError = true) }
        }
    }

    /**
     * 转成 Search；没传的字段沿用当前状态（Result 时取 lastSuggestions，并把自身作为 sourceResult）。
     */
    private fun SearchUiState.toSearch(
        searchText: String = this.searchText,
        suggestions: List<SuggestUiItem> = when (this) {
            is SearchUiState.Search -> this.suggestions
            is SearchUiState.Result -> this.lastSuggestions
        },
        suggestionsKeyword: String? = when (this) {
            is SearchUiState.Search -> this.suggestionsKeyword
            is SearchUiState.Result -> this.lastSuggestionsKeyword
        },
        pendingSearchKeyword: String? = when (this) {
            is SearchUiState.Search -> this.pendingSearchKeyword
            is SearchUiState.Result -> null
        },
        sourceResult: SearchUiState.Result? = when (this) {
            is SearchUiState.Search -> this.sourceResult
            is SearchUiState.Result -> this
        },
    ): SearchUiState.Search {
        // The seven common fields are passed positionally and must stay in the constructor's
        // order; any Search field not passed here, such as hotSearchItems, takes its constructor
        // default.
        return SearchUiState.Search(
            searchText,
            this.defaultKeyword,
            this.hotSearchTitle,
            this.recommendFilms,
            this.searchHistory,
            this.isHistoryExpanded,
            this.hotSearchLoadState,
            suggestions = suggestions,
            suggestionsKeyword = suggestionsKeyword,
            pendingSearchKeyword = pendingSearchKeyword,
            sourceResult = sourceResult,
        )
    }

    /**
     * 补成 Result。
     */
    private fun SearchUiState.toResult(
        keyword: String,
    ): SearchUiState.Result {
        // Suggestions are carried into Result as lastSuggestions so toSearch can restore them when
        // editing resumes.
        val suggestions = when (this) {
            is SearchUiState.Search -> this.suggestions
            is SearchUiState.Result -> this.lastSuggestions
        }
        val suggestionsKeyword = when (this) {
            is SearchUiState.Search -> this.suggestionsKeyword
            is SearchUiState.Result -> this.lastSuggestionsKeyword
        }
        // Only the common fields, remembered suggestions and keyword are set; results, page info
        // and loading flags take their defaults and callers copy them in.
        return SearchUiState.Result(
            this.searchText,
            this.defaultKeyword,
            this.hotSearchTitle,
            this.recommendFilms,
            this.searchHistory,
            this.isHistoryExpanded,
            this.hotSearchLoadState,
            lastSuggestions = suggestions,
            lastSuggestionsKeyword = suggestionsKeyword,
            currentKeyword = keyword,
        )
    }

    /**
     * 会话级配置更新：写哪个字段就替换哪个，没传的保持原样不动。
     * Search/Result 通用，两者都包含这些 Common 字段。
     */
    private fun SearchUiState.updateCommon(
        searchText: String = this.searchText,
        defaultKeyword: String = this.defaultKeyword,
        hotSearchTitle: String = this.hotSearchTitle,
        recommendFilms: List<FilmUiModel> = this.recommendFilms,
        searchHistory: List<String> = this.searchHistory,
        historyExpanded: Boolean = this.isHistoryExpanded,
        hotSearchLoadState: HotSearchLoadState = this.hotSearchLoadState,
    ): SearchUiState {
        // The positional copy arguments rely on both data classes declaring the seven common
        // fields first in this order; reordering a constructor would silently swap same-typed
        // values such as searchText and defaultKeyword.
        return when (this) {
            is SearchUiState.Search -> this.copy(
                searchText,
                defaultKeyword,
                hotSearchTitle,
                recommendFilms,
                searchHistory,
                historyExpanded,
                hotSearchLoadState,
            )

            is SearchUiState.Result -> this.copy(
                searchText,
                defaultKeyword,
                hotSearchTitle,
                recommendFilms,
                searchHistory,
                historyExpanded,
                hotSearchLoadState,
            )
        }
    }

    companion object {
        /**
         * 清理并返回搜索关键词：去掉首尾空白，连续空白收拢成一个空格。
         */
        fun cleanKeyword(input: String): String {
            // Example: "\t a  b \n" becomes "a b".
            return input.trim()
                .replace(Regex("\\s+"), " ")
        }

        private fun List<HotSearchItem>.toFilmModels(): List<FilmUiModel> {
            // Hot-search items without a video are dropped, so recommendFilms can be shorter than
            // the item list.
            return mapNotNull { it.video?.toFilmUiModel() }
        }

        private fun List<Video>.toSuggestItems(keyword: String): List<SuggestUiItem> {
            // Only the first ten videos are considered before titles are de-duplicated, so fewer
            // than ten suggestions may result.
            return take(10)
                .distinctBy { it.title }
                .map { video ->
                    val tags = buildList {
                        // Tags are the category name, then the comma-split types; after
                        // de-duplication only tags of at most four characters are kept and the
                        // first two shown, e.g. category "TV" with types "News, Talk Show, Kids"
                        // gives TV and News.
                        video.categoryName?.takeIf { it.isNotBlank() }?.let { add(it) }
                        video.types?.split(",")?.let { types ->
                            types.map { it.trim() }
                                .filter { it.isNotBlank() }
                                .forEach { add(it) }
                        }
                    }
                        .distinct()
                        .filter { it.length <= 4 }
                        .take(2)
                    SuggestUiItem(video.title, video.highlightMatch ?: "", tags)
                }
        }

        private fun List<Video>.toUiModel(): SearchResultUiModel {
            if (isEmpty()) {
                // An empty list maps to NoResult, so a first page with no videos shows the empty
                // state.
                return SearchResultUiModel.NoResult
            }
            return SearchResultUiModel.Result(
                buildList {
                    this@toUiModel.forEach { video ->
                        val tags: List<String> = buildList {
                            // Result tags are types, area and year in that order, with blanks
                            // removed but without the de-duplication, length limit or cap used for
                            // suggestion tags.
                            video.types?.split(",")?.let { types ->
                                types.forEach { add(it.trim()) }
                            }
                            video.area?.let { add(it) }
                            video.year?.let {
                                add(it.toString())
                            }
                        }.filter { it.isNotBlank() }

                        // The title uses the series name when a series is present; the update text
                        // likewise comes from the series, otherwise from the video's own episode
                        // fields.
                        add(
                            SearchResultUiItem(
                                video.id,
                                video.series?.name ?: video.title,
                                video.coverUrl ?: "",
                                tags,
                                video.score,
                                video.quality,
                                video.vipLevel ?: 0,
                                video.director ?: "",
                                video.actors ?: "",
                                video.highlightMatch ?: "",
                                video.series?.let {
                                    getUpdateText(it)
                                } ?: video.toEpisodeStatus(),
                                // 搜索结果直接读后端 badgeTag。
                                video.badgeTag?.let { model ->
                                    toFilmBadgeTag(model.id, model.name, model.levelId)
                                },
                                video.series,
                            ),
                        )
                    }
                },
            )
        }

        /**
         * Only an isFinished value of 1 counts as finished, and missing episode counts become 0.
         */
        private fun Video.toEpisodeStatus(): String {
            return resolveEpisodeStatusText(
                this.customText.orEmpty(),
                this.updateSchedule.orEmpty(),
                this.isFinished == 1,
                this.totalEpisodes ?: 0,
                this.currentEpisodes ?: 0,
            )
        }
    }
}
