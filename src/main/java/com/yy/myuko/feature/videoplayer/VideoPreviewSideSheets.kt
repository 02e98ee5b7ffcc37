package com.yy.myuko.feature.videoplayer

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController

/**
 * Shows the page on top of [sideSheetsController]'s back stack, one content slot a page:
 * [VideoPreviewSheet.AspectRatio] [aspectRatioContent]; [VideoPreviewSheet.Skip] [skipContent]
 * with [skipInfoContent] below it (the editor, then the saved skip times);
 * [VideoPreviewSheet.Source] and [VideoPreviewSheet.PlaySource] (the bar's play-source button)
 * [sourceContent]; [VideoPreviewSheet.Speed] [speedContent]; [VideoPreviewSheet.SelectEpisode]
 * [catalogContent]; [VideoPreviewSheet.Episode] [episodeContent]; [VideoPreviewSheet.Resolution]
 * [resolutionContent]. Settings and Danmaku get the default pages; any other page (the danmaku
 * report) is left to the caller. Opening a page hides the controller of [state], so the sheet is
 * not covered by it. [onSeek] (position, dragging, committed) is what the pages' progress previews
 * report to; the pages here take it from their own state, so it is not called.
 */
@Composable
fun VideoPreviewSheetDefaults.SideSheets(
    state: PlayerControllerState,
    sideSheetsController: VideoSideSheetsController,
    @Suppress("UNUSED_PARAMETER") onSeek: (Long, Boolean, Boolean) -> Unit,
    aspectRatioContent: @Composable VideoSideSheetScope.() -> Unit,
    skipContent: @Composable VideoSideSheetScope.() -> Unit,
    sourceContent: @Composable VideoSideSheetScope.() -> Unit,
    speedContent: @Composable VideoSideSheetScope.() -> Unit,
    catalogContent: @Composable VideoSideSheetScope.() -> Unit,
    episodeContent: @Composable VideoSideSheetScope.() -> Unit,
    skipInfoContent: @Composable VideoSideSheetScope.() -> Unit,
    resolutionContent: @Composable VideoSideSheetScope.() -> Unit,
) {
    val page = sideSheetsController.currentPage
    LaunchedEffect(page) {
        if (page != null) state.toggleFullVisible(false)
    }
    val scope: VideoSideSheetScope = sideSheetsController
    when (page) {
        VideoPreviewSheet.AspectRatio -> scope.aspectRatioContent()
        VideoPreviewSheet.Skip -> Column {
            scope.skipContent()
            scope.skipInfoContent()
        }
        VideoPreviewSheet.Source, VideoPreviewSheet.PlaySource -> scope.sourceContent()
        VideoPreviewSheet.Speed -> scope.speedContent()
        VideoPreviewSheet.SelectEpisode -> scope.catalogContent()
        VideoPreviewSheet.Episode -> scope.episodeContent()
        VideoPreviewSheet.Resolution -> scope.resolutionContent()
        VideoPreviewSheet.Settings -> SettingsPage(this, onBack = scope::goBack)
        VideoPreviewSheet.Danmaku -> DanmakuPage(this, onBack = scope::goBack)
        else -> Unit
    }
}
