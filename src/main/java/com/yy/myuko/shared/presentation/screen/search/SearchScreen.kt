/*
 * Renders a search flow that switches between a search page (suggestions, or history plus
 * hot-search recommendations) and a paged result page, all driven by one SearchUiState.
 * SearchScreen collects that state from SearchViewModel and routes actions. Back and Feedback go
 * to navigation callbacks, and every other action goes to the view model. SearchContent owns the
 * shared search bar, back handling, input focus and keyboard, a loading overlay and the
 * clear-history dialog. It animates between SearchPageContent and ResultContent only when the
 * state kind changes. The result list asks for the next page once its last item is visible, and
 * auto-focusing the input waits for the navigation transition to settle first.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
package com.yy.myuko.shared.presentation.screen.search

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheet
import com.yy.myuko.shared.presentation.navigation.LocalNavigationTransitioning
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDebouncedLoadingVisibility
import com.yy.myuko.shared.presentation.screen.search.component.BottomEndDivider
import com.yy.myuko.shared.presentation.screen.search.component.SearchBar
import com.yy.myuko.shared.presentation.screen.search.component.SearchHistory
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultEndAnchor
import com.yy.myuko.shared.presentation.screen.search.component.calculateResultColumns
import com.yy.myuko.shared.presentation.screen.search.component.recommendFilmGrid
import com.yy.myuko.shared.presentation.screen.search.component.rememberSearchResultsFillViewport
import com.yy.myuko.shared.presentation.screen.search.component.searchResultContent
import com.yy.myuko.shared.presentation.screen.search.component.suggestItems
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow
import com.yy.myuko.shared.presentation.widget.SearchLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SlowLoadingTip
import com.yy.myuko.shared.presentation.widget.StaleBarGate
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.film.calculateFilmGridColumns
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown
import com.yy.myuko.shared.presentation.widget.rememberStaleBarGate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

@Composable
fun SearchScreen(
    jumpId: String? = null,
    onBack: () -> Unit,
    toFeedback: (String) -> Unit,
    toWelfare: () -> Unit,
    toEpisode: (String) -> Unit,
    toDownloadSelect: (Long) -> Unit,
) {
    // The factory lambda runs only when the owning ViewModelStoreOwner has no SearchViewModel yet,
    // so the same instance and its state survive recomposition.
    val viewModel: SearchViewModel = viewModel { SearchViewModel() }
    // Collection pauses while the lifecycle is below STARTED, so state may lag behind the view
    // model while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    SearchContent(
        jumpId,
        state,
        { action ->
            when (action) {
                SearchAction.Back -> onBack()
                // The lambda captures the state of the current composition, so the feedback source
                // reflects what was on screen when Feedback was sent.
                SearchAction.Feedback -> toFeedback(buildSearchFeedbackSource(state))
                else -> viewModel.invoke(action)
            }
        },
        toWelfare,
        toEpisode,
        toDownloadSelect,
    )
}

/**
 * Takes state and an action callback instead of the view model, so it can be driven by any
 * SearchUiState. Its navigation callbacks default to no-ops.
 */
@Composable
fun SearchContent(
    jumpId: String? = null,
    state: SearchUiState,
    onAction: (SearchAction) -> Unit,
    toWelfare: () -> Unit = {},
    toEpisode: (String) -> Unit = {},
    toDownloadSelect: (Long) -> Unit = {},
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    var showClearAllDialog by remember { mutableStateOf(false) }
    val staleBarGate = rememberStaleBarGate()
    // A blank default keyword falls back to the fixed placeholder text, and this same
    // defaultKeyword is what an empty submit searches.
    val placeholder = state.defaultKeyword.ifBlank {
        "\u641c\u7d22\u5f71\u7247\u3001\u6f14\u5458\u3001\u5bfc\u6f14"
    }
    val focusRequester = remember { FocusRequester() }
    val isSearch = state is SearchUiState.Search
    val isResult = state is SearchUiState.Result
    // On the search page the keyword is read from sourceResult, so editing a query opened from
    // results keeps the same key and the same saved scroll position when the user returns. It is
    // null only when there is no result to return to.
    val currentKeyword = when (state) {
        is SearchUiState.Result -> state.currentKeyword
        is SearchUiState.Search -> state.sourceResult?.currentKeyword
    }
    // A new keyword gets a fresh scroll position for its results.
    val resultListState = rememberSaveable(currentKeyword, saver = LazyListState.Saver) { LazyListState() }
    // Back follows three paths. Results go back to the search page. A search page opened from
    // results goes back to those results. A plain search page sends Back, which SearchScreen turns
    // into onBack and so leaves the screen.
    val handleBack = {
        when (state) {
            is SearchUiState.Search -> if (state.sourceResult != null) {
                onAction(SearchAction.BackToResult)
            } else {
                onAction(SearchAction.Back)
            }
            is SearchUiState.Result -> onAction(SearchAction.BackToSearch)
        }
    }
    // The handler is always enabled, so system back behaves exactly like the bar's back button.
    BackHandler { handleBack() }
    val navTransitioning = LocalNavigationTransitioning.current
    // A plain array, not snapshot state, so writing it never triggers recomposition. It remembers
    // across restarts of the effect below whether the search page has been entered in this
    // composition.
    val searchEntered = remember { BooleanArray(1) }
    // Restarts on every flip of isSearch and reads the state captured at launch. For example, the
    // first Search composition focuses because it is the first entry. Returning from results with
    // a sourceResult focuses because a source result exists. A later Search without a sourceResult
    // does not focus.
    LaunchedEffect(isSearch) {
        val firstEntry = !searchEntered[0]
        searchEntered[0] = true
        val shouldFocus = shouldAutoFocusSearchInput(
            firstEntry,
            isSearch,
            (state as? SearchUiState.Search)?.sourceResult != null,
        )
        if (!shouldFocus) return@LaunchedEffect
        // Focus and keyboard are requested only after the screen transition settles, or after the
        // timeout inside the helper.
        awaitNavTransitionSettled(navTransitioning)
        NavReentryTrace.process.mark("search_ime_show", "firstEntry=$firstEntry")
        try {
            focusRequester.requestFocus()
            keyboardController?.show()
        } catch (e: IllegalStateException) {
            // The requester may not be attached to a focus target yet.
        }
    }
    // On the result page focus is dropped so the input no longer holds the cursor or keeps the
    // keyboard up.
    LaunchedEffect(isResult) {
        if (isResult) {
            focusManager.clearFocus()
        }
    }
    // The secondary page colour is composited over the base page colour to give one colour. The
    // loading overlay reuses it so the overlay covers the content underneath.
    val pageBackground = MyukoTheme.colorScheme.bgColorSecondaryPage
        .compositeOver(MyukoTheme.colorScheme.bgColorPage)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pageBackground)
            .windowInsetsPadding(MyukoWindowInsets.statusBars),
    ) {
        // In result mode, tapping the bar sends EditSearch to return to editing. On the search
        // page the tap callback does nothing.
        SearchScreenWidgets.SearchBar(
            jumpId,
            state.searchText,
            { onAction(SearchAction.UpdateSearchText(it)) },
            placeholder,
            focusRequester,
            isResult,
            {
                if (state is SearchUiState.Result) {
                    onAction(SearchAction.EditSearch)
                }
            },
            {
                val searchText = state.searchText
                // Submit rules: blank text with a non-empty default searches the default, and
                // non-blank text searches the text as typed, untrimmed. Blank text with an empty
                // default sends nothing.
                if (searchText.isBlank() && state.defaultKeyword.isNotEmpty()) {
                    onAction(SearchAction.Search(state.defaultKeyword))
                } else if (searchText.isNotBlank()) {
                    onAction(SearchAction.Search(searchText))
                }
            },
            {
                // Clearing always empties the text. Only in result mode does it also drop focus;
                // on the search page the input keeps focus.
                onAction(SearchAction.UpdateSearchText(""))
                if (state is SearchUiState.Result) {
                    focusManager.clearFocus()
                }
            },
            handleBack,
        )
        // A pending search exists only on the search page, when a keyword has been submitted but
        // has not yet produced a result state.
        val pendingSearch = isSearch && state.pendingSearchKeyword != null
        // The overlay needs both the debounced visibility from the helper and either a pending
        // search or the result page.
        val showLoading = rememberDebouncedLoadingVisibility(pendingSearch) && (pendingSearch || isResult)
        Box(modifier = Modifier.fillMaxSize()) {
            // Keying content on Result versus Search means only a switch between the two kinds
            // animates. Changes within one kind, such as new results, recompose in place.
            AnimatedContent(
                targetState = state,
                transitionSpec = MyukoTheme.motionScheme.animatedContent.standard,
                contentKey = { it is SearchUiState.Result },
                label = "SearchBody",
            ) { target ->
                when (target) {
                    is SearchUiState.Search -> SearchPageContent(
                        target,
                        keyboardController,
                        onAction,
                        { showClearAllDialog = true },
                        staleBarGate,
                    )
                    is SearchUiState.Result -> ResultContent(
                        target,
                        target.currentKeyword.ifBlank { target.searchText },
                        resultListState,
                        keyboardController,
                        onAction,
                        toWelfare,
                        toEpisode,
                        toDownloadSelect,
                    )
                }
            }
            // Drawn after AnimatedContent in the same Box, so it sits on top, and its page
            // background hides the body beneath it.
            if (showLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(pageBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    SearchLoadingIndicator(Modifier, Color.Transparent)
                }
            }
        }
    }
    // Confirming closes the dialog and then sends ClearAllHistory, while dismissing only closes
    // it.
    ConfirmDialog(
        showClearAllDialog,
        "\u786e\u8ba4\u5220\u9664\u5168\u90e8\u641c\u7d22\u5386\u53f2",
        { showClearAllDialog = false },
        {
            showClearAllDialog = false
            onAction(SearchAction.ClearAllHistory)
        },
    )
}

/**
 * Chooses between the suggestion list and the history page, or shows an empty box while a search
 * is pending.
 */
@Composable
private fun SearchPageContent(
    state: SearchUiState.Search,
    keyboardController: SoftwareKeyboardController?,
    onAction: (SearchAction) -> Unit,
    onClearAllHistory: () -> Unit,
    staleBarGate: StaleBarGate,
) {
    // While a search is pending the page stays empty behind the loading overlay.
    if (state.pendingSearchKeyword != null) {
        Box(modifier = Modifier.fillMaxSize())
        return
    }
    // Suggestions slide in from the top and history slides in from the bottom. Because contentKey
    // is whether suggestions exist, only switching between the two modes animates, not each change
    // to the suggestion list.
    AnimatedContent(
        targetState = state,
        transitionSpec = {
            if (targetState.suggestions.isNotEmpty()) {
                (slideInVertically { -it } + fadeIn()) togetherWith (slideOutVertically { it } + fadeOut())
            } else {
                (slideInVertically { it } + fadeIn()) togetherWith (slideOutVertically { -it } + fadeOut())
            }
        },
        contentKey = { it.suggestions.isNotEmpty() },
        label = "SearchPageBody",
    ) { target ->
        if (target.suggestions.isNotEmpty()) {
            SuggestContent(target.suggestions, keyboardController, onAction)
        } else {
            HistoryContent(target, keyboardController, onAction, onClearAllHistory, staleBarGate)
        }
    }
}

@Composable
private fun SuggestContent(
    suggestions: List<SuggestUiItem>,
    keyboardController: SoftwareKeyboardController?,
    onAction: (SearchAction) -> Unit,
) {
    // The effect restarts on each change of the scroll flag and hides the keyboard only when a
    // scroll starts.
    val lazyListState = rememberLazyListState()
    LaunchedEffect(lazyListState.isScrollInProgress) {
        if (lazyListState.isScrollInProgress) {
            keyboardController?.hide()
        }
    }
    LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyListState) {
        // Picking a suggestion hides the keyboard and searches it. The second callback only copies
        // the keyword into the input without searching.
        suggestItems(
            suggestions,
            { keyword ->
                keyboardController?.hide()
                onAction(SearchAction.SelectKeyword(keyword))
            },
            { keyword -> onAction(SearchAction.UpdateSearchText(keyword)) },
        )
    }
}

@Composable
private fun HistoryContent(
    state: SearchUiState.Search,
    keyboardController: SoftwareKeyboardController?,
    onAction: (SearchAction) -> Unit,
    onClearAllHistory: () -> Unit,
    staleBarGate: StaleBarGate,
) {
    // Loading counts only when there are no recommendations yet, so a refresh with films already
    // shown does not replace them with a loader.
    val hotSearchLoading = state.hotSearchLoadState == HotSearchLoadState.Loading && state.recommendFilms.isEmpty()
    val showPageLoading = rememberPageLoadingShown(hotSearchLoading)
    // Failure is likewise shown only when no recommendations exist to fall back on.
    val hotSearchFailed = state.hotSearchLoadState == HotSearchLoadState.Failed && state.recommendFilms.isEmpty()
    Column(modifier = Modifier.fillMaxSize()) {
        // The bar offers a retry of the hot-search request through the same RetryHotSearch action
        // as the error placeholder.
        StaleContentBar(
            state.isHotSearchStale(),
            { onAction(SearchAction.RetryHotSearch) },
            Modifier,
            staleBarGate,
        )
        SlowLoadingTip(hotSearchLoading)
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // Dividing maxWidth by one dp gives the width in dp as a Float, which is truncated to
            // an Int before the column count is calculated.
            val columns = calculateFilmGridColumns((maxWidth / 1.dp).toInt())
            val lazyListState = rememberLazyListState()
            LaunchedEffect(lazyListState.isScrollInProgress) {
                if (lazyListState.isScrollInProgress) {
                    keyboardController?.hide()
                }
            }
            LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyListState) {
                // The history block is omitted entirely when the list is empty. Its fixed key lets
                // animateItem track it as it appears and disappears.
                if (state.searchHistory.isNotEmpty()) {
                    item(key = "search_history") {
                        SearchScreenWidgets.SearchHistory(
                            state.searchHistory,
                            { keyword ->
                                keyboardController?.hide()
                                onAction(SearchAction.SelectKeyword(keyword))
                            },
                            { keyword -> onAction(SearchAction.RemoveHistory(keyword)) },
                            onClearAllHistory,
                            state.isHistoryExpanded,
                            { expanded -> onAction(SearchAction.SetHistoryExpanded(expanded)) },
                            Modifier.animateItem(),
                        )
                    }
                }
                // The loading row takes precedence, and the error placeholder appears only when
                // the loader is not shown.
                if (showPageLoading) {
                    item(key = "hot_search_loading") {
                        LoadingIndicatorRow()
                    }
                } else if (hotSearchFailed) {
                    item(key = "hot_search_failed") {
                        Box(
                            modifier = Modifier
                                .fillParentMaxWidth()
                                .padding(vertical = MyukoTheme.paddings.massive)
                                .testTag("search_hot_failed"),
                            contentAlignment = Alignment.Center,
                        ) {
                            StatusPlaceholder(StatusState.Error({ onAction(SearchAction.RetryHotSearch) }))
                        }
                    }
                }
                // The grid shows whenever films exist, whatever the current load state, with a
                // fixed fallback title when the hot-search title is blank.
                if (state.recommendFilms.isNotEmpty()) {
                    recommendFilmGrid(
                        state.hotSearchTitle.ifBlank { "\u66f4\u591a\u7cbe\u5f69" },
                        state.recommendFilms,
                        columns,
                    ) { film ->
                        keyboardController?.hide()
                        // Tapping a recommended film runs a search for its title.
                        onAction(SearchAction.SelectKeyword(film.title))
                    }
                }
            }
        }
    }
}

@Composable
private fun ResultContent(
    state: SearchUiState.Result,
    keyword: String,
    listState: LazyListState,
    keyboardController: SoftwareKeyboardController?,
    onAction: (SearchAction) -> Unit,
    toWelfare: () -> Unit,
    toEpisode: (String) -> Unit,
    toDownloadSelect: (Long) -> Unit,
) {
    // Saved so the exchange sheet stays open across configuration changes and process recreation.
    var showExchangeSheet by rememberSaveable { mutableStateOf(false) }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Result rows and the recommendation grid use separate column counts calculated from the
        // same width.
        val resultColumns = calculateResultColumns((maxWidth / 1.dp).toInt())
        val filmColumns = calculateFilmGridColumns((maxWidth / 1.dp).toInt())
        LaunchedEffect(listState.isScrollInProgress) {
            if (listState.isScrollInProgress) {
                keyboardController?.hide()
            }
        }
        // Restarts whenever loading finishes or the has-more or error flag changes. It waits until the last
        // item index reaches the final index, then requests one page. For example, with 20 items
        // the request fires once index 19 is visible. With an empty list, -1 >= -1 holds, so the
        // request fires at once.
        LaunchedEffect(listState, state.isLoadingMore, state.hasMoreResults, state.isLoadMoreError) {
            // Nothing is requested while a page is still loading, after a page failed, or after the
            // last page. This stops LoadMore from being sent repeatedly while the end stays visible.
            if (!state.hasMoreResults || state.isLoadingMore || state.isLoadMoreError) return@LaunchedEffect
            snapshotFlow {
                val layoutInfo = listState.layoutInfo
                val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                lastVisible >= layoutInfo.totalItemsCount - 1
            }.first { it }
            // Sent once per run of the effect. The next request needs isLoadingMore to change,
            // which restarts the effect and re-arms the check.
            onAction(SearchAction.LoadMore)
        }
        // The end marker appears only for an actual result list after the last page has loaded.
        val showEndDivider = state.searchResult is SearchResultUiModel.Result && !state.hasMoreResults
        val fillsViewport = rememberSearchResultsFillViewport(listState, state.searchResult, showEndDivider)
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            searchResultContent(
                state.searchResult,
                keyword,
                resultColumns,
                state.isLoadingMore,
                state.isLoadMoreError,
                {
                    // Retry searches the shown keyword, or the default keyword when the shown one
                    // is blank, and sends nothing if both are empty.
                    val searchKeyword = keyword.ifBlank { state.defaultKeyword }
                    if (searchKeyword.isNotEmpty()) {
                        onAction(SearchAction.Search(searchKeyword))
                    }
                },
                { onAction(SearchAction.Feedback) },
                { showExchangeSheet = true },
                { item -> toEpisode(item.id.toString()) },
                { item -> toDownloadSelect(item.id) },
                { onAction(SearchAction.LoadMore) },
            )
            if (showEndDivider) {
                item(key = "bottom_end_divider") {
                    // The helper's fillsViewport flag picks the divider when the results fill the
                    // viewport and the end anchor otherwise.
                    if (fillsViewport) {
                        BottomEndDivider()
                    } else {
                        SearchResultEndAnchor()
                    }
                }
            }
            // Recommendations are appended only after the last page, so they never sit between
            // pages that are still loading.
            if (state.recommendFilms.isNotEmpty() && !state.hasMoreResults) {
                recommendFilmGrid(
                    state.hotSearchTitle.ifBlank { "\u66f4\u591a\u7cbe\u5f69" },
                    state.recommendFilms,
                    filmColumns,
                ) { film ->
                    keyboardController?.hide()
                    onAction(SearchAction.SelectKeyword(film.title))
                }
            }
        }
        // Opened from the results content callback. Both dismiss and close only hide the sheet,
        // and toWelfare is handed straight through.
        ExchangeBottomSheet(
            showExchangeSheet,
            onDismissRequest = { showExchangeSheet = false },
            onClose = { showExchangeSheet = false },
            toWelfare = toWelfare,
        )
    }
}

/**
 * Waits one frame, then until the navigation transition has finished (at most 1.5 s),
 * then one more frame.
 */
suspend fun awaitNavTransitionSettled(navTransitioning: State<Boolean>) {
    withFrameNanos { }
    // On timeout the block yields null and the function carries on, so a transition flag that
    // never clears delays focus by at most 1.5 s and never blocks it.
    withTimeoutOrNull(1500L) {
        snapshotFlow { navTransitioning.value }.first { !it }
    }
    withFrameNanos { }
}

/** The search input is focused on the search page at first entry or when coming back from results. */
fun shouldAutoFocusSearchInput(
    isFirstEntry: Boolean,
    isSearch: Boolean,
    hasSourceResult: Boolean,
): Boolean =
    isSearch && (isFirstEntry || hasSourceResult)
