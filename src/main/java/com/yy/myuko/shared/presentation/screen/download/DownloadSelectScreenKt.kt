package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.res.icon.Circle
import com.yy.myuko.shared.presentation.res.icon.DownloadList
import com.yy.myuko.shared.presentation.widget.InlineHelperText
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * 下载选集页底部工具栏。
 * - 多选模式：「全选」（附配额文案）+「开始下载(已选集数)」按钮，以及选择数量提示
 * - 普通模式：「查看缓存列表」入口（附缓存数量气泡）+ 登录提示或今日剩余免费下载次数文案
 */
@Composable
private fun DownloadBottomBar(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MyukoTheme.colorScheme.bgColorPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Placed outside the padded column so the divider spans the full width at the top edge.
        HorizontalDivider(
            color = MyukoTheme.colorScheme.componentStroke,
            thickness = 0.5.dp,
        )
        // The background sits on the outer column, so it extends under the navigation bar while
        // navigationBarsPadding keeps the controls above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = MyukoTheme.paddings.medium, vertical = MyukoTheme.paddings.huge),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This block and the one below test the same flag in opposite ways, so exactly one of
            // them renders on each pass.
            if (state.isMultiSelect) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // 全选 + 配额文案
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .semantics {
                                // The icon below has no content description, so this state
                                // description is what tells accessibility services whether
                                // everything is selected.
                                stateDescription = if (state.isCurrentPageFullySelected) "已全选" else "未全选"
                            }
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClick = { onAction(DownloadSelectAction.OnToggleSelectAll) },
                            ),
                        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Color.Unspecified keeps the check icon's own colors; only the unchecked
                        // circle is tinted.
                        Icon(
                            if (state.isCurrentPageFullySelected) AppIcons.Check1 else AppIcons.Circle,
                            contentDescription = null,
                            modifier = Modifier.size(MyukoTheme.paddings.extraLarge),
                            tint = if (state.isCurrentPageFullySelected) Color.Unspecified
                                else MyukoTheme.colorScheme.textAndIconColorDisabled,
                        )
                        // 「全选」及其下方的配额文案
                        Column {
                            SingleText(
                                text = "全选",
                                style = MyukoTheme.typography.bodyMedium,
                                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                            )
                            // An empty quota text adds no second line, so the label does not leave
                            // a blank gap.
                            if (state.quotaText.isNotEmpty()) {
                                SingleText(
                                    text = state.quotaText,
                                    style = MyukoTheme.typography.labelSmall,
                                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                                )
                            }
                        }
                    }

                    // 下载按钮：文案显示已选集数
                    UniversalButton(
                        text = "开始下载(${state.selectedEpisodeNumbers.size})",
                        enabled = state.selectedEpisodeNumbers.isNotEmpty() && !state.isSubmittingDownload,
                        isLoading = state.isSubmittingDownload,
                        paddingValue = PaddingValues(
                            horizontal = MyukoTheme.paddings.extraLarge,
                            vertical = MyukoTheme.paddings.mediumLarge,
                        ),
                        shape = MyukoTheme.shapes.full,
                        modifier = Modifier
                            .testTag("batch_download_button"),
                        onClick = { onAction(DownloadSelectAction.OnSubmitDownload) },
                    )
                }
                // 选择数量提示
                state.selectionLimitHint?.let {
                    // Rendered only when selectionLimitHint is non-null.
                    InlineHelperText(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }

            // 非多选模式：「查看缓存列表」入口
            if (!state.isMultiSelect) {
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClick = { onAction(DownloadSelectAction.OnViewDownloadList) },
                        ),
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = AppIcons.DownloadList,
                        contentDescription = null,
                        modifier = Modifier.size(MyukoTheme.paddings.extraLarge),
                        tint = MyukoTheme.colorScheme.warningColor,
                    )
                    SingleText(
                        text = "查看缓存列表",
                        style = MyukoTheme.typography.bodyMedium,
                        color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                    )
                    // A zero or negative count hides the badge entirely.
                    if (state.cachingBadgeCount > 0) {
                        // 数量气泡：正在缓存的任务数
                        Badge(
                            containerColor = MyukoTheme.colorScheme.errorColor,
                            contentColor = MyukoTheme.colorScheme.textAndIconColorAnti,
                        ) {
                            SingleText(text = state.cachingBadgeCount.toString())
                        }
                    }
                }
            }

            // Copied to a local so the null check below smart-casts it and the later branches can
            // read isUnlimited and remaining directly.
            val quota = state.quota
            // Branch order matters: multi-select suppresses everything, and the login hint comes
            // before the quota checks, so a logged-out user sees it even when quota is null.
            when {
                // 多选模式 / 无配额 / 不限次数时不显示文案
                state.isMultiSelect -> Unit
                !state.isLoggedIn -> SingleText(
                    text = "登录后即可下载剧集",
                    style = MyukoTheme.typography.labelLarge,
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                )
                quota == null -> Unit
                quota.isUnlimited -> Unit
                else -> {
                    // Warning color when isLowRemaining is true, success color otherwise.
                    val tint = if (quota.isLowRemaining) MyukoTheme.colorScheme.warningColor
                    else MyukoTheme.colorScheme.successColor
                    val text = buildAnnotatedString {
                        append("今日剩余免费下载次数：")
                        withStyle(SpanStyle(color = tint, fontWeight = FontWeight.Medium)) {
                            // Only the count takes the tint; with remaining 3 the line reads
                            // "今日剩余免费下载次数：3 次" and the rest stays in the secondary color.
                            append(quota.remaining.toString())
                        }
                        append(" 次")
                    }
                    SingleText(
                        text = text,
                        style = MyukoTheme.typography.labelLarge,
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    )
                }
            }
        }
    }
}
