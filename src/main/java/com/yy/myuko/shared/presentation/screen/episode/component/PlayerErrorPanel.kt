package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.episode.EpisodeCopy
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel

/** How much room an error panel has: full landscape, full portrait, or the half-height portrait player. */
enum class ErrorPanelForm { LandscapeFull, PortraitFull, PortraitHalf }

/** One action of an error panel. */
internal data class OverlayButton(
    val label: String,
    val onClick: () -> Unit,
)

object ErrorPanelDefaults {
    /** The scrim behind error panels; darker than the tip background so the message stays readable. */
    val background = Color(0xD9000000)
    val maxContentWidth = 320.dp
}

/** Error states draw an error panel (and its scrim). */
val CenterOverlayState.isErrorPanel: Boolean
    get() = this is CenterOverlayState.SourceError ||
        this is CenterOverlayState.PlaybackError ||
        this is CenterOverlayState.Unavailable

/**
 * The server's message when it gave one, else [defaultMessage]; with a line to switch to it says
 * so, and an error of this episode alone points at the other episodes.
 */
internal fun retryableErrorMessage(
    fallback: String?,
    defaultMessage: String,
    showSwitchLine: Boolean,
    onlyOneEpisode: Boolean = true,
): String {
    val message = fallback?.trim()?.takeIf { it.isNotEmpty() } ?: defaultMessage
    return when {
        showSwitchLine -> "$message，换条线路试试"
        onlyOneEpisode -> "$message，也可以先看看其他集"
        else -> message
    }
}

internal fun lineBrokenErrorPanelContent(
    onRetryStream: () -> Unit,
    onSwitchEpisode: () -> Unit,
    onWatchOriginal: () -> Unit,
): ErrorPanelContent = ErrorPanelContent(
    message = "当前线路已失效，重新加载或换一集看看",
    primary = OverlayButton("重新加载", onRetryStream),
    secondary = OverlayButton("换一集", onSwitchEpisode),
    footerLink = OverlayButton("问题反馈", onWatchOriginal),
)

/** With a line to switch to, switching is offered first and retrying stays the essential action. */
internal fun retryableErrorPanelContent(
    message: String,
    showSwitchLine: Boolean,
    onSwitchLine: () -> Unit,
    onRetry: () -> Unit,
    onWatchOriginal: () -> Unit,
    onSwitchEpisode: (() -> Unit)? = null,
): ErrorPanelContent = ErrorPanelContent(
    message = message,
    primary = if (showSwitchLine) OverlayButton("换线路", onSwitchLine) else OverlayButton("重试", onRetry),
    secondary = if (showSwitchLine) {
        OverlayButton("重试", onRetry)
    } else {
        onSwitchEpisode?.let { OverlayButton("换一集", it) }
    },
    footerLink = OverlayButton("问题反馈", onWatchOriginal),
    essentialIsSecondary = showSwitchLine,
)

internal fun playbackErrorPanelContent(
    message: String,
    showSwitchLine: Boolean,
    onSwitchLine: () -> Unit,
    onRetry: () -> Unit,
    onWatchOriginal: () -> Unit,
): ErrorPanelContent = retryableErrorPanelContent(message, showSwitchLine, onSwitchLine, onRetry, onWatchOriginal)

internal fun unavailableErrorPanelContent(
    message: String,
    onFeedback: () -> Unit,
): ErrorPanelContent = ErrorPanelContent(
    message = message,
    primary = null,
    secondary = null,
    footerLink = OverlayButton("问题反馈", onFeedback),
)

/**
 * An error panel: the message, its buttons and the feedback link, with [errorDetail] (an error code)
 * in small print. The half-height player keeps only the essential button.
 */
@Composable
internal fun ErrorOverlay(
    panelContent: ErrorPanelContent,
    form: ErrorPanelForm,
    modifier: Modifier = Modifier,
    errorDetail: String? = null,
) {
    val compact = form == ErrorPanelForm.PortraitHalf
    val buttons = if (compact) {
        listOfNotNull(if (panelContent.essentialIsSecondary) panelContent.secondary else panelContent.primary)
    } else {
        listOfNotNull(panelContent.primary, panelContent.secondary)
    }
    Box(modifier.testTag("player_error_panel"), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .widthIn(max = ErrorPanelDefaults.maxContentWidth)
                .padding(horizontal = GatePanelDefaults.contentHorizontalMargin),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = panelContent.message,
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = if (compact) 2 else 3,
                style = MyukoTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
            )
            if (buttons.isNotEmpty()) {
                Spacer(Modifier.height(GatePanelDefaults.titleGap))
                Row(horizontalArrangement = Arrangement.spacedBy(GatePanelDefaults.buttonGap)) {
                    buttons.forEachIndexed { index, button ->
                        GatePrimaryButton(
                            label = button.label,
                            onClick = button.onClick,
                            modifier = Modifier.testTag(if (index == 0) "player_error_primary" else "player_error_secondary"),
                        )
                    }
                }
            }
            panelContent.footerLink?.takeUnless { compact }?.let { link ->
                Spacer(Modifier.height(GatePanelDefaults.linkGap))
                GateTextLink(link.label, link.onClick, Modifier.testTag("player_error_link"))
            }
            errorDetail?.takeIf { it.isNotBlank() }?.let { detail ->
                Text(
                    text = "错误码：$detail",
                    color = GatePanelDefaults.linkColor,
                    style = MyukoTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * The error panel's "switch line": the next line of [catalog] after [currentPlayerCode] that was
 * not tried yet; it is selected with a tip naming it, or a tip says that no line is left.
 */
fun switchToNextLineFromErrorPanel(
    catalog: PlayCatalogUiModel?,
    currentPlayerCode: String?,
    playerCodeToName: Map<String, String>,
    selectPlayer: (String, String) -> Unit,
    showTip: (String) -> Unit,
    triedLines: Set<String>,
) {
    val next = catalog?.nextSwitchablePlayer(currentPlayerCode, triedLines)
    if (next == null) {
        showTip("暂无其他可用线路")
        return
    }
    val name = playerCodeToName[next] ?: catalog.getPlayer(next)?.playerName ?: next
    selectPlayer(next, EpisodeCopy.Error.INSTANCE.switchedToLine(name))
}
