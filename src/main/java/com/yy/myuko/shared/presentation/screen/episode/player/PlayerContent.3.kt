package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.theme.OnDarkSurface
import com.yy.myuko.core.ui.foundation.util.toHexString
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.getVideoDetailData
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBar
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerPanelScrim
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipHost
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipMode
import com.yy.myuko.shared.presentation.screen.episode.component.playerTipTopOffset
import com.yy.myuko.shared.presentation.screen.episode.component.toDanmakuType
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideo
import org.tallator.mediamp.MediampPlayer

@Composable
private fun BoxScope.PlayerSurfaceHost(
    isPreview: Boolean,
    player: MediampPlayer,
    videoModifier: Modifier,
    backgroundCoverShown: Boolean,
    videoBounds: MutableState<Rect>,
    state: State<EpisodeState>,
) {
    // The preview branch never writes videoBounds, so its value stays whatever it was last set to
    // outside this composable.
    if (isPreview) {
        // Preview mode: show placeholder
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "Preview Mode",
                modifier = Modifier.align(Alignment.Center),
            )
        }
    } else {
        // Real player surface
        EpisodeVideo(
            player,
            Modifier
                .matchParentSize()
                .onGloballyPositioned { coordinates ->
                    videoBounds.value = coordinates.boundsInWindow()
                },
            videoModifier = videoModifier,
        )

        // Cover image drawn over the video surface
        if (backgroundCoverShown) {
            // Opaque black backing drawn over the video while the cover is up, including while the
            // cover image is still loading.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black),
                contentAlignment = Alignment.TopStart,
            ) {
                // A null or blank URL skips the image but keeps the black box, so the video stays
                // hidden whenever the cover is shown.
                val coverUrl = state.value.getVideoDetailData()?.coverUrl
                if (!coverUrl.isNullOrBlank()) {
                    AsyncImage(
                        url = coverUrl,
                        contentDescription = "剧集封面",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}

@Composable
private fun PlayerPanelScrimLayer(centerState: CenterOverlayState) {
    PlayerPanelScrim(centerState)
}

@Composable
private fun PlayerTipLayer(
    tipController: PlayerTipController,
    isFullscreen: Boolean,
    isPreview: Boolean,
    topInset: Dp,
) {
    // Fullscreen uses the landscape offset and everything else uses the embedded one. In preview
    // the tip host is composed but not visible.
    PlayerTipHost(
        tipController,
        playerTipTopOffset(
            if (isFullscreen) PlayerTipMode.LandscapeFull else PlayerTipMode.Embedded,
            topInset,
        ),
        visible = !isPreview,
    )
}

/**
 * Closing the input is delegated entirely to the controller, which also owns the focus and dismiss
 * callbacks.
 */
private fun closeDanmakuInput(controller: DanmakuInputPlaybackController) {
    controller.onInputClosed()
}

@Composable
private fun DanmakuInputOverlay(
    controller: DanmakuInputPlaybackController,
    viewModel: EpisodeViewModel,
    state: State<EpisodeState>,
) {
    OnDarkSurface {
        // The draft text, its reset version, the sending flag and the send color all come from the
        // view model state. Every edit and color change goes back through an action rather than
        // being kept locally.
        DanmakuInputBar(
            onSend = { content, config ->
                viewModel.invoke(
                    EpisodeAction.SendDanmaku(
                        content,
                        config.position.toDanmakuType(),
                        config.color.toHexString(),
                    )
                )
            },
            sendConfig = DanmakuSendConfig(
                color = state.value.danmaku.sendColor,
            ),
            onSendColorChange = { config ->
                viewModel.invoke(EpisodeAction.UpdateDanmakuSendColor(config.color))
            },
            externalText = state.value.danmaku.inputDraft.text,
            externalTextVersion = state.value.danmaku.inputDraft.resetVersion,
            isSending = state.value.danmaku.inputDraft.isSending,
            onDraftChange = { viewModel.invoke(EpisodeAction.UpdateDanmakuDraft(it)) },
            onFocused = controller::onInputFocused,
            onFocusLost = controller::onInputFocusLost,
            onDismiss = controller::onInputDismissed,
        )
    }
}

@Composable
private fun renderOverlayContainer(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // The caller's modifier is applied after fillMaxSize, so it acts on the full-size box rather
    // than replacing it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}
