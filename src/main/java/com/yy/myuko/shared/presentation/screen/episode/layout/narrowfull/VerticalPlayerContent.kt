/*
 * Lays out the portrait episode player as a full-width VerticalVideoScaffold inside page-side
 * padding. The normal player is the scaffold's content, and topContent is its trailing lambda.
 * Over the player it stacks the URL warning, the exchange overlay, the short-video draft preview,
 * a bottom-end fullscreen toggle, a resume hint, backward-skip controls and launcher feedback. The
 * draft-preview inputs and callbacks are passed straight through. The backward controls and the
 * feedback overlay both read their state and handlers from the same
 * ShortVideoDraftPreviewOverlayState. The only state kept here is whether the launcher feedback
 * has been dismissed.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.landscapeFullscreen
import com.yy.myuko.shared.presentation.screen.episode.widget.episodeVideoBackgroundColor
import org.tallator.mediamp.features.AspectRatioMode

/**
 * The Boolean-returning enter and exit fullscreen callbacks are handed to the draft preview
 * overlay as they are, and this function never reads their results. onToggleFullscreenRequest is
 * used only by the corner icon button.
 */
@Composable
internal fun VerticalPlayerContent(
    onToggleFullscreenRequest: () -> Unit,
    shortVideoDraftPreviewActive: Boolean,
    shortVideoDraftPreviewSyncKey: String?,
    shortVideoDraftPreviewOverlayState: ShortVideoDraftPreviewOverlayState,
    onShortVideoDraftPreviewStart: () -> Unit,
    onShortVideoDraftPreviewSkip: () -> Unit,
    onShortVideoDraftPreviewOpenInBrowser: (String) -> Unit,
    onShortVideoDraftPreviewEnterFullscreen: () -> Boolean,
    onShortVideoDraftPreviewExitFullscreen: () -> Boolean,
    backgroundPreviewAspectRatio: Float,
    backgroundPreviewAspectRatioMode: AspectRatioMode,
    topContent: @Composable () -> Unit = {},
    playerUrlWarning: @Composable BoxScope.() -> Unit = {},
    playerExchangeOverlay: @Composable BoxScope.() -> Unit,
    normalPlayer: @Composable () -> Unit,
) {
    // This remember has no key. Once the feedback overlay reports a dismissal, the flag stays true
    // while this call remains in composition, even if launcherFeedbackMessage changes. It starts
    // as false again only when the call re-enters composition.
    var fullscreenLauncherFeedbackDismissed by remember { mutableStateOf(false) }

    // Horizontal padding is applied on both sides, so the scaffold gets the full width minus twice
    // paddingPage.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.paddingPage)
    ) {
        // The overlay lambda has a BoxScope receiver, which lets it call the BoxScope slots and
        // use align. In a Box, later children draw over earlier ones, so the launcher feedback
        // sits on top and the URL warning sits lowest. The resume hint and the launcher feedback
        // share the TopStart corner.
        VerticalVideoScaffold(
            modifier = Modifier.fillMaxWidth(),
            content = normalPlayer,
            containerColor = episodeVideoBackgroundColor(),
            overlay = {
                playerUrlWarning()
                playerExchangeOverlay()
                ShortVideoDraftPreviewOverlay(
                    isActive = shortVideoDraftPreviewActive,
                    syncKey = shortVideoDraftPreviewSyncKey,
                    previewOverlayState = shortVideoDraftPreviewOverlayState,
                    backgroundPreviewAspectRatio = backgroundPreviewAspectRatio,
                    backgroundPreviewAspectRatioMode = backgroundPreviewAspectRatioMode,
                    onStartPreview = onShortVideoDraftPreviewStart,
                    onSkipPreview = onShortVideoDraftPreviewSkip,
                    onOpenInBrowser = onShortVideoDraftPreviewOpenInBrowser,
                    onEnterFullscreen = onShortVideoDraftPreviewEnterFullscreen,
                    onExitFullscreen = onShortVideoDraftPreviewExitFullscreen,
                )
                AppIconButton(
                    onClick = onToggleFullscreenRequest,
                    modifier = Modifier.align(Alignment.BottomEnd),
                ) {
                    // Modifier order matters here: clip and background come before padding and
                    // size, so the circle covers the 18dp glyph plus the medium padding on each
                    // side. For example, with 8dp padding the circle spans 34dp.
                    Icon(
                        imageVector = AppIcons.landscapeFullscreen,
                        contentDescription = "横屏全屏",
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
                            .padding(MyukoTheme.paddings.medium)
                            .size(18.dp),
                        tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
                    )
                }
                FloatingPlayerResumeHint(
                    modifier = Modifier.align(Alignment.TopStart),
                )

                ShortVideoBackwardControlsOverlay(
                    visible = false,
                    state = shortVideoDraftPreviewOverlayState.shortVideoBackwardControlsState,
                    onBackward5Sec = shortVideoDraftPreviewOverlayState.onBackward5Sec,
                    onSkipCurrentEpisode =  shortVideoDraftPreviewOverlayState.onShortVideoSkipCurrentEpisode,
                    onSkipNextEpisode = shortVideoDraftPreviewOverlayState.onShortVideoSkipNextEpisode,
                    onSkipIntro = shortVideoDraftPreviewOverlayState.onShortVideoSkipIntro,
                    modifier = Modifier.align(Alignment.BottomStart),
                )
                LauncherFeedbackOverlay(
                    message = shortVideoDraftPreviewOverlayState.commonPlayerUiState.launcherFeedbackMessage,
                    dismissed = fullscreenLauncherFeedbackDismissed,
                    onDismiss = { fullscreenLauncherFeedbackDismissed = true },
                    modifier = Modifier.align(Alignment.TopStart),
                )
            }
        ) {
            // Passed as the scaffold's trailing lambda, separate from both the player content and
            // the overlay.
            topContent()
        }
    }
}
