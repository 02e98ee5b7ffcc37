/*
 * EpisodeContent under the names the layouts call it by: the narrow layout names every argument,
 * the wide one passes the same list by position.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget.forms

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.screen.episode.FavoriteUiState
import com.yy.myuko.shared.presentation.screen.episode.LikeUiState
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuInputDraft
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetPlacement
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContent
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/**
 * [EpisodeContent] with the layouts' names: [episodeNum] is the current episode's number,
 * [hideFavorite] locks the detail page's actions, [onTisuClick] opens feedback, and the loading,
 * preparing, removed and stale flags pick what the detail page shows in its episode slot.
 */
@Composable
fun EpisodeContent(
    modifier: Modifier = Modifier,
    state: EpisodeContentState? = null,
    videoDetailUiModel: VideoDetailUiModel? = null,
    currentPlayCatalog: PlayCatalogUiModel? = null,
    availablePlayerCodes: List<String> = emptyList(),
    playerCodeToName: Map<String, String> = emptyMap(),
    selectedPlayerCode: String? = null,
    episodeList: List<EpisodeUiItem> = emptyList(),
    episodeNum: Int = 1,
    likeState: LikeUiState = LikeUiState(),
    favoriteState: FavoriteUiState = FavoriteUiState(),
    hideFavorite: Boolean = false,
    hasError: Boolean = false,
    errorMessage: String? = null,
    isDetailPullRefreshing: Boolean = false,
    onRetryClick: () -> Unit = {},
    onDetailPullRefresh: () -> Boolean = { false },
    isDetailNotFound: Boolean = false,
    onStaleBarRefreshClick: () -> Unit = onRetryClick,
    detailRemoteLoadError: String? = null,
    isEpisodeContentPreparing: Boolean = false,
    isDetailRemovedErrorPlaceholder: Boolean = false,
    isDetailShowingStaleCache: Boolean = false,
    isDetailLoading: Boolean = false,
    isEpisodeListLoading: Boolean = false,
    isEpisodeSectionLoading: Boolean = false,
    recommendations: List<FilmUiModel> = emptyList(),
    recommendationsPending: Boolean = false,
    comments: List<Comment> = emptyList(),
    commentTotalCount: Int = 0,
    isCommentLoadingMore: Boolean = false,
    commentHasMore: Boolean = true,
    commentSortType: CommentSortType = CommentSortType.HOT,
    commentState: CommentState = CommentState(),
    onCommentAction: ((CommentAction) -> Unit)? = null,
    reviewState: ReviewState = ReviewState(),
    onReviewAction: (ReviewAction) -> Unit = {},
    isDanmakuOn: Boolean = true,
    canInteractDanmaku: Boolean = true,
    danmakuSendConfig: DanmakuSendConfig = DanmakuSendConfig(),
    onDanmakuSendConfigChange: (DanmakuSendConfig) -> Unit = {},
    narrowDanmakuDraft: DanmakuInputDraft = DanmakuInputDraft(),
    onNarrowDanmakuDraftChange: (String) -> Unit = {},
    onDanmakuInputClick: (openInput: () -> Unit) -> Unit = { openInput -> openInput() },
    onNarrowDanmakuSend: (String, DanmakuSendConfig) -> Unit = { _, _ -> },
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    onBack: () -> Unit = {},
    onDanmakuClick: () -> Unit = {},
    onPlayerSelect: (String) -> Unit = {},
    onLikeClick: () -> Unit = {},
    onTisuClick: () -> Unit = {},
    onToggleFavorite: () -> Unit = {},
    onEpisodeClick: (EpisodeUiItem) -> Unit = {},
    onRecommendationClick: (FilmUiModel) -> Unit = {},
    onDownloadClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onVipExchangeClick: () -> Unit = {},
    onTagClick: (String) -> Unit = {},
    onModalLayerVisibilityChange: (Boolean) -> Unit = {},
    descriptionSheetPlacement: DescriptionSheetPlacement,
    compactEpisodeSheet: Boolean = false,
): Unit = EpisodeContent(
        modifier = modifier,
        state = state,
        detail = videoDetailUiModel,
        catalog = currentPlayCatalog,
        availableSources = availablePlayerCodes,
        episodeNames = playerCodeToName,
        currentSource = selectedPlayerCode,
        episodeList = episodeList,
        currentIndex = episodeNum,
        likeState = likeState,
        favoriteState = favoriteState,
        isRefreshing = hideFavorite,
        hasDetailError = hasError,
        detailErrorMessage = errorMessage,
        isPullRefreshing = isDetailPullRefreshing,
        onReload = onRetryClick,
        onPullRefresh = onDetailPullRefresh,
        isDetailNotFound = isDetailNotFound,
        onDetailRetry = onStaleBarRefreshClick,
        selectedSource = detailRemoteLoadError,
        showDeveloperInfo = isEpisodeContentPreparing,
        showAuxiliaryContent = isDetailRemovedErrorPlaceholder,
        showStandardPlayButton = isDetailShowingStaleCache,
        showPlayingAnimation = isDetailLoading,
        danmakuEnabled = isEpisodeListLoading,
        isDanmakuSupported = isEpisodeSectionLoading,
        relatedFilms = recommendations,
        recommendationPending = recommendationsPending,
        comments = comments,
        commentCount = commentTotalCount,
        isLoadingComments = isCommentLoadingMore,
        hasMoreComments = commentHasMore,
        commentSortType = commentSortType,
        commentState = commentState,
        onCommentAction = onCommentAction,
        reviewState = reviewState,
        onReviewAction = onReviewAction,
        danmakuInputSupported = isDanmakuOn,
        danmakuInputEnabled = canInteractDanmaku,
        sendConfig = danmakuSendConfig,
        onSendConfigChanged = onDanmakuSendConfigChange,
        draft = narrowDanmakuDraft,
        onTextChanged = onNarrowDanmakuDraftChange,
        onInputOpenRequested = onDanmakuInputClick,
        onSendDanmaku = onNarrowDanmakuSend,
        danmakuInputPlaybackController = danmakuInputPlaybackController,
        onBack = onBack,
        onExpand = onDanmakuClick,
        onSourceSelect = onPlayerSelect,
        onLike = onLikeClick,
        onFavorite = onTisuClick,
        onShare = onToggleFavorite,
        onEpisodeClick = onEpisodeClick,
        onFilmClick = onRecommendationClick,
        onDownload = onDownloadClick,
        onPictureInPicture = onShareClick,
        onSeeAllRecommendations = onVipExchangeClick,
        onTagClick = onTagClick,
        onModalLayerVisibilityChanged = onModalLayerVisibilityChange,
        descriptionSheetPlacement = descriptionSheetPlacement,
        compactEpisodeSheet = compactEpisodeSheet,
)
