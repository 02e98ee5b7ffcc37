package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import com.yy.myuko.shared.domain.category.model.toPositiveCategoryIdOrNull
import com.yy.myuko.shared.presentation.app.DrawBehindAppNavigationBarEffect
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel

private fun dispatchReviewAction(
    viewModel: ReviewViewModel,
    action: ReviewAction,
) {
    viewModel.dispatchAction(action)
}

private fun exitFullscreenWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.SetFullscreen(false, true))
}

private fun enterFullscreenWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.SetFullscreen(true, true))
}

private fun clickPlayWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.PlayClicked)
}

private fun clickWatchVipAdWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.WatchVipAdClicked)
}

private fun openVipExchangeWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.OpenVipExchange)
}

// Opens the tag only when the video has a positive category id.
private fun openCategoryTagWithReviews(
    state: State<EpisodeState>,
    runAction: (() -> Unit) -> Unit,
    openTag: (String, String) -> Unit,
    tagName: String,
) {
    // State is read when the tag is opened, not when this function is passed along, so the current
    // video detail is used; a missing detail or category id opens nothing.
    val categoryId = state.value.videoDetailData?.categoryId?.toPositiveCategoryIdOrNull()
    if (categoryId != null) {
        runAction { openTag(categoryId, tagName) }
    }
}

private fun dispatchEpisodeActionWithReviews(
    viewModel: EpisodeViewModel,
    action: EpisodeAction,
) {
    viewModel(action)
}

private fun exitFullscreenWithComments(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.SetFullscreen(false, true))
}

private fun enterFullscreenWithComments(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.SetFullscreen(true, true))
}

private fun clickPlayWithComments(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.PlayClicked)
}

private fun openVipExchangeWithComments(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.OpenVipExchange)
}

// Opens the tag only when the video has a positive category id.
private fun openCategoryTagWithComments(
    state: State<EpisodeState>,
    runAction: (() -> Unit) -> Unit,
    openTag: (String, String) -> Unit,
    tagName: String,
) {
    val categoryId = state.value.videoDetailData?.categoryId?.toPositiveCategoryIdOrNull()
    if (categoryId != null) {
        runAction { openTag(categoryId, tagName) }
    }
}

private fun dispatchCommentAction(
    viewModel: CommentViewModel,
    action: CommentAction,
) {
    viewModel.dispatchAction(action)
}

private fun dispatchEpisodeActionWithComments(
    viewModel: EpisodeViewModel,
    action: EpisodeAction,
) {
    viewModel(action)
}

// Opens the id parsed from the text with the active player; text that is not a number is ignored.
private fun openIdWithActivePlayer(
    idText: String,
    open: (Long, String) -> Unit,
    state: State<EpisodeState>,
) {
    // toLongOrNull also returns null for text beyond the Long range, so such ids are ignored as
    // well.
    val id = idText.toLongOrNull()
    if (id != null) {
        // The player code is read at the moment of opening, so it follows the player that is
        // active then.
        open(id, state.value.activePlayerCode ?: "")
    }
}

// Opens the tag only when the video has a positive category id.
private fun openCommentCategoryTag(
    state: State<EpisodeState>,
    runAction: (() -> Unit) -> Unit,
    openTag: (String, String) -> Unit,
    tagName: String,
) {
    val categoryId = state.value.videoDetailData?.categoryId?.toPositiveCategoryIdOrNull()
    if (categoryId != null) {
        runAction { openTag(categoryId, tagName) }
    }
}

private fun returnToCastRemote(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.ReturnToCastRemote)
}

private fun reconnectCast(viewModel: EpisodeViewModel) {
    viewModel(episodeActionForCastRecoveryEvent(CastRecoveryOverlayEvent.Reconnect))
}

private fun disconnectCast(viewModel: EpisodeViewModel) {
    viewModel(episodeActionForCastRecoveryEvent(CastRecoveryOverlayEvent.Disconnect))
}

private fun reselectCastDevice(viewModel: EpisodeViewModel) {
    viewModel(episodeActionForCastRecoveryEvent(CastRecoveryOverlayEvent.ReselectDevice))
}

private fun leaveCastRecovery(viewModel: EpisodeViewModel) {
    viewModel(episodeActionForCastRecoveryEvent(CastRecoveryOverlayEvent.Leave))
}

@Composable
internal fun ReportEpisodeModalLayerVisibility(
    visible: Boolean,
    onVisibilityChanged: (Boolean) -> Unit,
) {
    // Holding the latest callback lets both effects below call the current lambda without
    // restarting when the caller passes a new one.
    val latestOnVisibilityChanged by rememberUpdatedState(onVisibilityChanged)
    // Keyed on visible, so each change is reported once, including the starting value on first
    // composition.
    LaunchedEffect(visible) {
        latestOnVisibilityChanged(visible)
    }
    // Keyed on Unit, so this runs only when the reporter leaves composition; reporting false then
    // keeps the layer from staying marked visible after it is gone.
    DisposableEffect(Unit) {
        onDispose {
            latestOnVisibilityChanged(false)
        }
    }
}

@Composable
internal fun EpisodeSystemNavigationEffect(
    screenMode: ScreenMode,
    modalLayerVisible: Boolean,
) {
    // Both effects take the same condition, so drawing behind and darkening the navigation bar
    // apply only in full screen with no modal layer shown.
    DrawBehindAppNavigationBarEffect(
        screenMode.isFull && !modalLayerVisible,
    )
    DarkNavigationBarAppearanceEffect(
        screenMode.isFull && !modalLayerVisible,
    )
}
