/*
 * Fills the whole available space with the landscape VIP exchange overlay, giving it the episode
 * video background color and the caller's player slot. Every exchange state, callback and
 * aspect-ratio argument is forwarded unchanged. When a caller omits them, the overlay gets these
 * defaults: a default ExchangeState, no-op callbacks, no source ratio and FIT mode.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.shared.presentation.component.exchange.ExchangeAction
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState
import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlay
import com.yy.myuko.shared.presentation.screen.episode.widget.episodeVideoBackgroundColor
import org.tallator.mediamp.features.AspectRatioMode

@Composable
fun WideFullLayout(
    shortVideoDraftPreviewActive: Boolean = false,
    exchangeState: ExchangeState = ExchangeState(),
    onExchangeAction: (ExchangeAction) -> Unit = {},
    onExchangePrimaryAction: () -> Unit = {},
    onExchangeSecondaryAction: () -> Unit = {},
    sourcePreviewAspectRatio: Float? = null,
    backgroundPreviewAspectRatioMode: AspectRatioMode? = AspectRatioMode.FIT,
    movablePlayer: @Composable (Modifier) -> Unit,
) {
    // Uses the same helper that VerticalPlayerContent uses for its scaffold color, so the wide and
    // portrait layouts share one backdrop color.
    val background = episodeVideoBackgroundColor()

    // movablePlayer is wrapped in a new lambda that passes the overlay's player modifier straight
    // through, so the caller decides where the modifier is applied.
    LandscapeVipExchangeOverlay(
        visible = shortVideoDraftPreviewActive,
        exchangeState = exchangeState,
        onExchangeAction = onExchangeAction,
        onDismissExchange = onExchangePrimaryAction,
        onGoToTaskCenter = onExchangeSecondaryAction,
        aspectRatio = sourcePreviewAspectRatio,
        aspectRatioMode = backgroundPreviewAspectRatioMode ?: AspectRatioMode.FIT,
        modifier = Modifier.fillMaxSize(),
        containerColor = background,
        playerContent = { playerModifier -> movablePlayer(playerModifier) },
    )
}
