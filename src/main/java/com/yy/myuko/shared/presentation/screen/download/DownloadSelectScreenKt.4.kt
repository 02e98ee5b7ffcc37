package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.check
import com.yy.myuko.shared.presentation.res.icon.closeCircle
import com.yy.myuko.shared.presentation.res.icon.download3
import com.yy.myuko.shared.presentation.res.icon.pause1
import com.yy.myuko.shared.presentation.res.icon.warning
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * Multi-select mode toggle button (enter/exit mode)
 */
@Composable
private fun multiSelectToggleButton(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit
) {
    // Hidden while loading or when there are no episodes to select from.
    if (!state.isLoading && state.displayEpisodes.isNotEmpty()) {
        SingleText(
            text = if (state.isMultiSelect) "取消" else "多选",
            // Not clickable at all while a download is being submitted
            modifier = Modifier
                .then(
                    if (state.isSubmittingDownload) {
                        // A plain Modifier keeps the same padding and size, so the text does not
                        // shift when submission starts.
                        Modifier
                    } else {
                        // Indication is null, so a tap shows no ripple.
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true
                        ) {
                            onAction(DownloadSelectAction.ToggleMultiSelect)
                        }
                    }
                )
                .padding(
                    horizontal = MyukoTheme.paddings.small,
                    vertical = MyukoTheme.paddings.extraSmall
                ),
            style = MyukoTheme.typography.bodyMedium,
            color = if (state.isSubmittingDownload) {
                // The disabled color matches the non-clickable state during submission.
                MyukoTheme.colorScheme.textAndIconColorDisabled
            } else {
                MyukoTheme.colorScheme.textAndIconColorPrimary
            }
        )
    }
}

/**
 * Download status indicator
 */
@Composable
private fun DownloadStatusIndicator(
    status: EpisodeDownloadStatus,
    modifier: Modifier = Modifier,
    sourceUnavailable: Boolean = false
) {
    when {
        // Checked before any status, so an unavailable source shows this icon even when the
        // episode is already downloaded.
        sourceUnavailable -> {
            Icon(
                imageVector = AppIcons.closeCircle,
                contentDescription = "当前播放源无可用来源",
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorDisabled
            )
        }
        // Draws nothing, so the caller's modifier and its space are not applied for this status.
        status == EpisodeDownloadStatus.None -> {}
        status == EpisodeDownloadStatus.Downloaded -> {
            Icon(
                imageVector = AppIcons.check,
                contentDescription = downloadStatusText(status),
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.brandColor
            )
        }
        status == EpisodeDownloadStatus.Incomplete -> {
            // The caller's modifier goes on the Row instead of a fixed 14.dp size, so the icon and
            // text keep their own width.
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // The icon has no content description because the label beside it already states
                // the status.
                Icon(
                    imageVector = AppIcons.warning,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = MyukoTheme.colorScheme.warningColor
                )
                SingleText(
                    text = "部分缺失",
                    color = MyukoTheme.colorScheme.warningColor,
                    style = MyukoTheme.typography.labelSmall
                )
            }
        }
        status == EpisodeDownloadStatus.Waiting -> {
            Icon(
                imageVector = AppIcons.download3,
                contentDescription = downloadStatusText(status),
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.brandColor
            )
        }
        status == EpisodeDownloadStatus.Paused -> {
            Icon(
                imageVector = AppIcons.pause1,
                contentDescription = downloadStatusText(status),
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.warningColor
            )
        }
        // Matched by type rather than equality because this status carries its own progress; the
        // smart cast lets the lambda read it. The progress is a 0f..1f fraction, so 0.25f draws a
        // quarter arc.
        status is EpisodeDownloadStatus.Downloading -> {
            CircularProgressIndicator(
                progress = { status.progress },
                modifier = modifier.size(14.dp),
                color = MyukoTheme.colorScheme.brandColor,
                strokeWidth = 1.5.dp,
                trackColor = MyukoTheme.colorScheme.brandColor.copy(alpha = 0.2f)
            )
        }
        else -> {
            Icon(
                imageVector = AppIcons.closeCircle,
                contentDescription = downloadStatusText(status),
                modifier = modifier.size(14.dp),
                tint = MyukoTheme.colorScheme.errorColor
            )
        }
    }
}
