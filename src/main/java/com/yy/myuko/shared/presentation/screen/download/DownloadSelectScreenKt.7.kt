package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.RingProgressIndicator
import com.yy.myuko.shared.domain.download.model.DownloadQuality
import com.yy.myuko.shared.domain.download.model.DownloadQualityOption
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * Sheet for picking a download quality. It shows exactly one of three states: a loading spinner,
 * an error with a retry button, or the list of quality options.
 */
@Composable
private fun QualitySelectSheet(
    state: QualitySheetState,
    onRetry: () -> Unit,
    onQualitySelected: (DownloadQuality) -> Unit,
    onDismiss: () -> Unit,
) {
    VerticalPanelSheet(onDismissRequest = onDismiss) { _ ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = MyukoTheme.paddings.huge,
                    end = MyukoTheme.paddings.huge,
                    bottom = MyukoTheme.paddings.extraMassive * 2,
                ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        ) {
            SingleText(
                text = "选择下载清晰度",
                fontWeight = FontWeight.Medium,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.titleMedium,
            )
            // Branch order sets precedence. Loading wins over an error, so an old errorMessage
            // stays hidden while a retry is loading. The list shows only when there is neither
            // loading nor an error.
            when {
                state.isLoading -> {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = MyukoTheme.paddings.large),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                    ) {
                        RingProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = MyukoTheme.colorScheme.brandColor,
                        )
                        // In Batch mode the loading text says that only the first episode's
                        // qualities are being checked.
                        SingleText(
                            text = if (state.submissionMode == DownloadSubmissionMode.Batch) {
                                "正在检查首集清晰度…"
                            } else {
                                "加载清晰度中…"
                            },
                            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                            style = MyukoTheme.typography.bodySmall,
                        )
                    }
                }

                state.errorMessage != null -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
                    ) {
                        SingleText(
                            text = state.errorMessage,
                            color = MyukoTheme.colorScheme.errorColor,
                            style = MyukoTheme.typography.bodyMedium,
                        )
                        // Remembered so the same interaction source survives recomposition.
                        // indication = null means the retry button shows no press ripple.
                        val retryInteraction = remember { MutableInteractionSource() }
                        Box(
                            modifier = Modifier
                                .clip(MyukoTheme.shapes.full)
                                .background(MyukoTheme.colorScheme.brandColor)
                                .clickable(
                                    interactionSource = retryInteraction,
                                    indication = null,
                                    enabled = true,
                                    onClick = onRetry,
                                )
                                .padding(
                                    horizontal = MyukoTheme.paddings.extraLarge,
                                    vertical = MyukoTheme.paddings.small,
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            SingleText(
                                text = "重试",
                                fontWeight = FontWeight.Medium,
                                color = MyukoTheme.colorScheme.textAndIconColorAnti,
                                style = MyukoTheme.typography.labelLarge,
                            )
                        }
                    }
                }

                else -> {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(MyukoTheme.shapes.medium)
                            .background(MyukoTheme.colorScheme.bgColorPage),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // An empty qualities list renders an empty rounded container with no rows.
                        state.qualities.forEachIndexed { index, option: DownloadQualityOption ->
                            val isSelected = state.selectedQualityCode?.equals(option.quality.code, ignoreCase = true) == true
                            // Keyed on the callback and the option, so QualityRow gets the same
                            // lambda instance across recompositions until either one changes.
                            val onOptionClick = remember(onQualitySelected, option) {
                                { onQualitySelected(option.quality) }
                            }
                            QualityRow(option, isSelected, onOptionClick)
                            // Dividers go only between rows. With one option there is no divider;
                            // with three there are two.
                            if (index != state.qualities.lastIndex) {
                                HorizontalDivider(
                                    modifier = Modifier.padding(horizontal = MyukoTheme.paddings.large),
                                    thickness = 0.5.dp,
                                    color = MyukoTheme.colorScheme.componentStroke,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
