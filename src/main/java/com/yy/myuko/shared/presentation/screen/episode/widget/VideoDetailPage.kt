/*
 * Renders the scrollable body of the episode detail screen. Depending on the data and loading
 * flags, it shows one of three things: a body built from the route preview, a loading indicator or
 * skeleton, or the full detail body. Two loading-phase trackers share one relay. The first drives
 * the main body loader. The second drives the episode-selector area and waits until its
 * placeholder reports being drawn. A remembered BodyShownPerfMark holds flags that make each
 * one-shot performance event log once. The SideEffect blocks read and set those flags after
 * composition. In the full body, the selector slot checks off-shelf, then error, then selector
 * loading, then preparing, and only then shows the episode list.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.SkeletonColors
import com.yy.myuko.core.ui.navigation.NavigationStartMarks
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.emptyVideoHolder
import com.yy.myuko.shared.presentation.screen.episode.FavoriteUiState
import com.yy.myuko.shared.presentation.screen.episode.LikeUiState
import com.yy.myuko.shared.presentation.screen.episode.ReportEpisodeModalLayerVisibility
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.latestEpisodeNum
import com.yy.myuko.shared.presentation.widget.PageLoadingPhase
import com.yy.myuko.shared.presentation.widget.PageLoadingSegment
import com.yy.myuko.shared.presentation.widget.SlowLoadingTip
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.widget.rememberNavStartAppearDelayMs
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingDrawnSignal
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingPhase
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingRelay
import com.yy.myuko.shared.presentation.widget.reportPageLoadingDrawn
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.screen.episode.widget.forms.DescriptionSheet
import com.yy.myuko.shared.presentation.screen.episode.widget.forms.DetailInfoSection
import com.yy.myuko.shared.presentation.screen.episode.widget.forms.EpisodeSectionPlaceholder

/** 正文骨架高度。 */
private val DetailBodySkeletonHeight = 120.dp

/**
 * 详情正文骨架：标题、副标题占位块加操作区骨架。
 */
@Composable
private fun DetailBodySkeleton(
    modifier: Modifier = Modifier,
) {
    // Only the Dark value selects the dark block color; any other mode value falls back to the
    // light color.
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    val blockColor = SkeletonColors.block(isDark)
    val paddings = MyukoTheme.paddings
    // The height is fixed at DetailBodySkeletonHeight, so swapping this skeleton for real content
    // does not make the body jump from unknown skeleton sizes.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(DetailBodySkeletonHeight)
            .padding(horizontal = paddings.huge, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(paddings.medium),
        horizontalAlignment = Alignment.Start
    ) {
        // 标题占位
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .height(20.dp)
                .clip(MyukoTheme.shapes.small)
                .background(blockColor)
        )
        // 副标题占位
        Box(
            modifier = Modifier
                .fillMaxWidth(0.3f)
                .height(14.dp)
                .clip(MyukoTheme.shapes.small)
                .background(blockColor)
        )
        // This spacer adds a small gap on top of the medium spacedBy gap on each side, which
        // pushes the action-row skeleton further below the subtitle block.
        Spacer(modifier = Modifier.height(paddings.small))
        DetailActionRowSkeleton()
    }
}

/** 操作区骨架：四个均分排列的圆角方块占位。 */
@Composable
private fun DetailActionRowSkeleton() {
    // Uses the same color lookup as DetailBodySkeleton so every block in the body skeleton has the
    // same shade.
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    val blockColor = SkeletonColors.block(isDark)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Draws four 36dp blocks, one for each action button. SpaceAround puts equal space on both
        // sides of each block.
        repeat(4) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(MyukoTheme.shapes.small)
                    .background(blockColor)
            )
        }
    }
}

/**
 * 详情页：可滚动的详情内容，按加载状态展示路由预览、加载占位或完整详情。
 */
@Composable
fun VideoDetailPage(
    videoDetail: VideoDetailUiModel?,
    status: String?,
    episodes: List<EpisodeUiItem>,
    selectedEpisodeIndex: Int,
    likeState: LikeUiState,
    favoriteState: FavoriteUiState,
    actionsLocked: Boolean,
    recommendations: List<FilmUiModel>,
    playSourceItems: List<VerticalPlaySourcePanelItem>,
    selectedPlayerCode: String?,
    onSelectPlayer: (String) -> Unit,
    onTagsItemClick: (String) -> Unit,
    onLikeClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onDownloadClick: () -> Unit,
    onShareClick: () -> Unit,
    onEpisodeClick: () -> Unit,
    onEpisodeItemClick: (EpisodeUiItem) -> Unit,
    onRecommendItemClick: (FilmUiModel) -> Unit,
    onStaleClick: () -> Unit = {},
    onReportVisibleChange: (Boolean) -> Unit = {},
    descriptionSheetPlacement: DescriptionSheetPlacement,
    scrollState: ScrollState? = null,
    /** 错误提示；非空时在选集区位置显示错误占位。 */
    errorMessage: String? = null,
    /** 为 true 时在选集区位置显示「内容准备中」占位。 */
    showPreparing: Boolean = false,
    /** 资源已下架：在选集区位置显示下架占位。 */
    isOffShelf: Boolean = false,
    /** 点击错误占位重试。 */
    onRetry: () -> Unit = {},
    /** 点击陈旧底栏的回调，默认与 [onRetry] 相同。 */
    onStaleBarDismiss: () -> Unit = onRetry,
    /** 是否展示顶部陈旧底栏。 */
    showStaleBar: Boolean = false,
    /** 陈旧底栏是否可点击。 */
    staleBarEnabled: Boolean = false,
    /** 是否展示慢加载提示条。 */
    showSlowTip: Boolean = false,
    /** 是否处于加载中（用于决定是否展示选集区加载占位）。 */
    isLoadingPreview: Boolean = false,
    onRecommendationIndex: (Int) -> Unit = {},
) {
    // A scroll state passed in by the caller lets the parent read or keep the scroll position.
    // Otherwise a locally remembered state is used, and it is lost when this composable leaves
    // composition.
    val scrollState = scrollState ?: rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .verticalScroll(scrollState)
            .padding(top = MyukoTheme.paddings.large, bottom = MyukoTheme.paddings.extraSmall),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.massive),
        horizontalAlignment = Alignment.Start
    ) {
        // Both bars are inside the scrolling column, so they scroll away with the content instead
        // of staying pinned.
        StaleContentBar(visible = showStaleBar, onClick = onStaleBarDismiss, enabled = staleBarEnabled)
        SlowLoadingTip(visible = showSlowTip)
        // The same relay is passed to both phase trackers below. Whether a logged segment was
        // relayed is reported through segment.relayed in selectorLoaderLogLine.
        val loaderRelay = rememberPageLoadingRelay()
        // Read once and remembered, so every elapsed time below is measured from the same
        // navigation mark. The mark may be null, and each use then falls back to -1.
        val navStart = remember { NavigationStartMarks.recentMark(EpisodeRouter::class) }
        // 路由预览仅在尚无详情数据时使用
        val backdropPreview = LocalEpisodeRoutePreview.current.takeIf { videoDetail == null }
        // Example: showSlowTip is true, videoDetail is null and a route preview exists. Then this
        // flag is true and the preview body is shown. If the preview is missing instead,
        // previewCardLoading below becomes true.
        val previewDelayEligible = showSlowTip && backdropPreview != null
        // 既无详情也无预览时，正文区显示加载占位
        val previewCardLoading = showSlowTip && videoDetail == null && backdropPreview == null
        // The appear delay is computed against the navigation start, and only while the main body
        // would show its loader.
        val delayedForSelector = rememberNavStartAppearDelayMs(
            eligible = previewCardLoading,
            navStart = navStart
        )
        val placeholderDrawnSignal = rememberPageLoadingDrawnSignal()
        // Tracks the main body loader. Its first appearance is timed from navStart, and the
        // indicator reports through placeholderDrawnSignal when it has been drawn.
        val selectorLoaderPhase = rememberPageLoadingPhase(
            show = previewCardLoading,
            relay = loaderRelay,
            firstShowDelayMs = delayedForSelector,
            firstShowSince = navStart,
            drawnSignal = placeholderDrawnSignal
        )
        // Any phase other than Hidden counts as showing, whether that is the skeleton or the Shown
        // indicator.
        val showSelectorLoader = selectorLoaderPhase != PageLoadingPhase.Hidden
        // The selector-area loader runs in preview mode. It also runs while isLoadingPreview is
        // true, but only if the main loader is hidden, the content is not off shelf and there is
        // no error. Example: isLoadingPreview is true, showSelectorLoader is false, isOffShelf is
        // false and errorMessage is null, so this is true.
        val showRoutePreviewLoader = previewDelayEligible ||
            (isLoadingPreview && !showSelectorLoader && !isOffShelf && errorMessage == null)
        val previewDrawnSignal = rememberPageLoadingDrawnSignal()
        // holdUntilDrawn ties this phase to previewDrawnSignal. That signal must be the one handed
        // to EpisodeSectionPlaceholder below, or the hold cannot end. Each finished segment is
        // logged with selectorLoaderLogLine.
        val previewLoaderPhase = rememberPageLoadingPhase(
            show = showRoutePreviewLoader,
            relay = loaderRelay,
            drawnSignal = previewDrawnSignal,
            holdUntilDrawn = true,
            notify = { segment -> episodePerfLogger.i { selectorLoaderLogLine(segment) } }
        )
        val showPreviewSelectorLoader = previewLoaderPhase != PageLoadingPhase.Hidden
        // Remembered so its flags survive recompositions. Without it, each event below would be
        // logged again on every recomposition.
        val perfMark = remember { BodyShownPerfMark() }
        // Computed only on first composition. It records how long after navigation this body first
        // composed, or -1 if there was no mark.
        val composedSinceNavMs = remember { navStart?.elapsedNow()?.inWholeMilliseconds ?: -1L }
        // The Unit key makes this run once per entry into composition. videoDetail is captured
        // from that first composition, so detailReady tells whether the data was already there at
        // first frame.
        LaunchedEffect(Unit) {
            // 等到下一帧后再记录首帧耗时
            withFrameNanos { }
            episodePerfLogger.i {
                "event=detail_first_frame composedSinceNavMs=$composedSinceNavMs " +
                    "sinceNavMs=${navStart?.elapsedNow()?.inWholeMilliseconds ?: -1} " +
                    "detailReady=${videoDetail != null}"
            }
        }
        // The body counts as shown only when the main loader is hidden and detail data exists. In
        // preview mode this is always false, because that mode requires videoDetail to be null.
        val bodyShownPending = !showSelectorLoader && videoDetail != null
        // Runs after every successful composition. loaderShown remembers whether the indicator
        // ever reached Shown before the body appeared. logged makes body_shown fire only once.
        SideEffect {
            if (selectorLoaderPhase == PageLoadingPhase.Shown) {
                perfMark.loaderShown = true
            }
            if (bodyShownPending && !perfMark.logged) {
                perfMark.logged = true
                episodePerfLogger.i {
                    "event=body_shown videoId=${videoDetail?.id} " +
                        "sinceNavMs=${navStart?.elapsedNow()?.inWholeMilliseconds ?: -1} " +
                        "loaderShown=${perfMark.loaderShown}"
                }
            }
        }
        when {
            // 用路由预览信息占位正文
            previewDelayEligible -> {
                // Logs body_preview_shown the first time the preview body is committed. Later
                // recompositions skip it through previewLogged.
                SideEffect {
                    if (!perfMark.previewLogged) {
                        perfMark.previewLogged = true
                        episodePerfLogger.i {
                            "event=body_preview_shown sinceNavMs=${navStart?.elapsedNow()?.inWholeMilliseconds ?: -1}"
                        }
                    }
                }
                // backdropPreview cannot be null in this branch, because previewDelayEligible
                // requires it. A missing score becomes an empty string, and the description click
                // does nothing.
                Column(
                    modifier = Modifier
                        .padding(horizontal = MyukoTheme.paddings.huge, vertical = 0.dp)
                        .testTag("detail_body_route_preview"),
                    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                    horizontalAlignment = Alignment.Start
                ) {
                    DetailInfoSection(
                        title = backdropPreview!!.title,
                        score = backdropPreview.score.orEmpty(),
                        onDescriptionClick = {}
                    )
                }
                // All action callbacks are no-ops while only preview data exists, but the enabled
                // state still follows actionsLocked.
                ActionButtonsRow(
                    onLikeClick = {},
                    onFeedbackClick = {},
                    onFavoriteClick = {},
                    onDownloadClick = {},
                    onShareClick = {},
                    actionsEnabled = !actionsLocked
                )
                // No status text is available yet. The selector counts as ready only once the
                // preview phase is Shown. previewDrawnSignal lets the placeholder release the
                // holdUntilDrawn wait.
                EpisodeSectionPlaceholder(
                    status = null,
                    playerItems = playSourceItems,
                    modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge, vertical = 0.dp),
                    selectorReady = previewLoaderPhase == PageLoadingPhase.Shown,
                    drawnSignal = previewDrawnSignal
                )
            }
            // 正文加载中：按阶段显示加载指示器或骨架
            showSelectorLoader -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = MyukoTheme.paddings.massive)
                    .testTag("detail_body_loading"),
                contentAlignment = Alignment.Center
            ) {
                // Only the Shown phase draws the indicator, which reports its drawing through
                // placeholderDrawnSignal. Every other non-Hidden phase shows the fixed-height
                // skeleton.
                if (selectorLoaderPhase == PageLoadingPhase.Shown) {
                    PageLoadingIndicator(
                        modifier = Modifier
                            .reportPageLoadingDrawn(placeholderDrawnSignal)
                            .testTag("detail_body_indicator"),
                        0L
                    )
                } else {
                    DetailBodySkeleton(modifier = Modifier.testTag("detail_body_skeleton"))
                }
            }
            else -> {
                // A flag local to the full body links the description click to the sheet. It is
                // remembered inside this branch, so it resets to false whenever the body leaves
                // and re-enters this branch.
                val modalLayerVisible = remember { mutableStateOf(false) }

                // Passes the sheet's visibility on to the caller through onReportVisibleChange.
                ReportEpisodeModalLayerVisibility(
                    visible = modalLayerVisible.value,
                    onVisibleChange = onReportVisibleChange
                )

                Column(
                    modifier = Modifier
                        .padding(horizontal = MyukoTheme.paddings.huge, vertical = 0.dp),
                    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                    horizontalAlignment = Alignment.Start
                ) {
                    // 标题与评分优先取详情数据，缺失时回退到路由预览
                    val safeTitle = videoDetail?.title ?: backdropPreview?.title.orEmpty()
                    // Example: videoDetail is null, which is possible when showSlowTip is false,
                    // and the preview has the title "A" with no score. The title becomes "A" and
                    // the score becomes an empty string. With neither source, both are empty.
                    val safeScoreDescription = videoDetail?.formattedScore ?: backdropPreview?.score.orEmpty()
                    DetailInfoSection(
                        title = safeTitle,
                        score = safeScoreDescription,
                        onDescriptionClick = { modalLayerVisible.value = true }
                    )
                }

                // The sheet closes itself by clearing the shared flag. Only the description click
                // sets the flag again.
                DescriptionSheet(
                    modalLayerVisible = modalLayerVisible.value,
                    videoDetail = videoDetail,
                    recommendations = recommendations,
                    onRecommendationClick = onRecommendItemClick,
                    onTagsItemClick = onTagsItemClick,
                    placement = descriptionSheetPlacement,
                    modalLayerVisibleChange = { modalLayerVisible.value = false }
                )

                // Like and favorite values come from their own UI states rather than from
                // videoDetail. shareCount falls back to 0 when detail data is missing.
                ActionButtonsRow(
                    liked = likeState.isLiked,
                    favorited = favoriteState.isFavorited,
                    likeCount = likeState.likeCount,
                    favoriteCount = favoriteState.favoriteCount,
                    shareCount = videoDetail?.shareCount ?: 0,
                    onLikeClick = onLikeClick,
                    onFeedbackClick = onFeedbackClick,
                    onFavoriteClick = onFavoriteClick,
                    onDownloadClick = onDownloadClick,
                    onShareClick = onShareClick,
                    actionsEnabled = !actionsLocked
                )

                // The order of these cases decides which one wins. For example, off-shelf content
                // with an error message still shows the off-shelf placeholder, and an error hides
                // the selector loader even if it is running.
                when {
                    // 下架：在选集区位置显示页面占位，不显示选集。
                    isOffShelf -> Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = MyukoTheme.paddings.massive),
                        contentAlignment = Alignment.Center
                    ) {
                        StatusPlaceholder(
                            state = StatusState.Empty(icon = AppIcons.emptyVideoHolder, message = "资源已下架")
                        )
                    }
                    // The labeled return leaves the outer scrolling column's content. Anything
                    // composed after this when block is skipped while the error is shown.
                    errorMessage != null -> {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = MyukoTheme.paddings.massive),
                            contentAlignment = Alignment.Center
                        ) {
                            // Tapping the error calls onRetry. By default the stale bar's callback
                            // is also onRetry, so both lead to the same action.
                            StatusPlaceholder(state = StatusState.Error(message = errorMessage, onClick = onRetry))
                        }
                        // 出错时不再展示推荐区
                        return@Column
                    }
                    // 选集区加载中：显示选集区占位。
                    showPreviewSelectorLoader -> EpisodeSectionPlaceholder(
                        status = videoDetail?.episodeStatusText(),
                        playerItems = playSourceItems,
                        modifier = Modifier
                            .padding(horizontal = MyukoTheme.paddings.huge, vertical = 0.dp)
                            .testTag("detail_lower_half_loading"),
                        selectorReady = previewLoaderPhase == PageLoadingPhase.Shown,
                        drawnSignal = previewDrawnSignal,
                        keepAliveSize = videoDetail?.playerCodeToName?.size ?: 0
                    )
                    // Reached only when the content is not off shelf, there is no error and the
                    // selector loader is hidden.
                    showPreparing -> Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = MyukoTheme.paddings.massive),
                        contentAlignment = Alignment.Center
                    ) {
                        StatusPlaceholder(
                            state = StatusState.Empty(icon = AppIcons.emptyVideoHolder, message = "内容准备中")
                        )
                    }
                    else -> {
                        // The latest episode number is computed once and used for both the status
                        // text and the selector, so the two stay consistent.
                        val latestEpisodeNumber = episodes.latestEpisodeNum()
                        EpisodeSelector(
                            status = videoDetail?.episodeStatusText(latestEpisodeNumber),
                            episodeItems = episodes,
                            selectedEpisodeIndex = selectedEpisodeIndex,
                            latestEpisodeNumber = latestEpisodeNumber,
                            onAllEpisodesClick = onEpisodeClick,
                            onEpisodeItemClick = onEpisodeItemClick,
                            modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge, vertical = 0.dp),
                            playerItems = playSourceItems,
                            selectedPlayerCode = selectedPlayerCode,
                            onSelectPlayer = onSelectPlayer
                        )
                    }
                }

                // Recommendations appear under the off-shelf, loading, preparing and episode-list
                // cases. The error case returns before reaching them.
                RecommendationsSection(
                    recommendations = recommendations,
                    onRecommendItemClick = onRecommendItemClick,
                    modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge, vertical = 0.dp),
                    onItemIndex = onRecommendationIndex
                )
            }
        }
    }

}

/** 选集区加载段的性能日志行。 */
fun selectorLoaderLogLine(segment: PageLoadingSegment): String =
    "event=selector_loader shown=${if (segment.shown) 1 else 0} holdMs=${segment.holdMs} " +
        "relay=${if (segment.relayed) 1 else 0}"
