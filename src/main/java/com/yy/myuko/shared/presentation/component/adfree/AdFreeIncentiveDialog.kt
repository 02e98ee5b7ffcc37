/*
 * Shows a modal dialog that asks the user to watch a video in exchange for a timed privilege, and
 * reports the outcome to the caller through onFinished. The entry composable owns an
 * AdFreeIncentiveViewModel, sends support clicks, refuse clicks and dismiss requests to it as
 * actions, and collects its side effects with AdFreeIncentiveEffectCollector. A Finished effect
 * stores the result and sets visible to false. onFinished is then called from AnimatedDialog's
 * onExitAnimationFinished callback, and only if a result was stored. AdFreeIncentiveDialogContent
 * is stateless: it builds the card from a brand header, an underlined title, the appeal paragraph
 * with the formatted reward, a ready badge row and two buttons.
 */
package com.yy.myuko.shared.presentation.component.adfree

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.enable
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialog
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * Upper bound only: the card can be narrower than this, but it never grows wider.
 */
private val CardMaxWidth = 296.dp
private val TitleUnderlineStroke = 3.dp

/**
 * 特权补给申请弹窗。调用方只负责显示和接收结果。
 */
@Composable
fun AdFreeIncentiveDialog(
    durationMinutes: Long,
    levelName: String?,
    onFinished: (AdFreeIncentiveDialogResult) -> Unit,
) {
    // With an initializer, viewModel creates the instance once per ViewModelStoreOwner and returns
    // the same one on every recomposition, so the effect key below stays stable.
    val viewModel: AdFreeIncentiveViewModel = viewModel { AdFreeIncentiveViewModel() }
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // Starts true and is set to false only by the collector on Finished, which hides the dialog.
    var visible by remember { mutableStateOf(true) }
    // Stays null until a Finished effect arrives; if the exit animation ends while it is null,
    // onFinished is not called.
    var pendingResult by remember { mutableStateOf<AdFreeIncentiveDialogResult?>(null) }

    // Keyed on the ViewModel, so collection starts once and restarts only if the instance changes;
    // it stops when the composable leaves the composition.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect(
            AdFreeIncentiveEffectCollector(
                toaster = toaster,
                setPendingResult = { pendingResult = it },
                setVisible = { visible = it },
            ),
        )
    }

    // Dismiss requests are sent as RefuseClicked, so the ViewModel handles them exactly like the
    // refuse button.
    AnimatedDialog(
        visible = visible,
        onDismissRequest = { viewModel.dispatchAction(AdFreeIncentiveAction.RefuseClicked) },
        onExitAnimationFinished = { pendingResult?.let(onFinished) },
    ) {
        AdFreeIncentiveDialogContent(
            durationMinutes = durationMinutes,
            levelName = levelName,
            requestingAd = state.isRequestingAd,
            onSupportClick = {
                viewModel.dispatchAction(AdFreeIncentiveAction.SupportClicked)
            },
            onRefuseClick = {
                viewModel.dispatchAction(AdFreeIncentiveAction.RefuseClicked)
            },
        )
    }
}

/**
 * Takes every value and callback as a parameter and reads no ViewModel, so it can be shown without
 * one.
 */
@Composable
fun AdFreeIncentiveDialogContent(
    durationMinutes: Long,
    levelName: String?,
    requestingAd: Boolean,
    onSupportClick: () -> Unit,
    onRefuseClick: () -> Unit,
) {
    // Compositing the container colour over the page colour gives an opaque card fill even if
    // bgColorContainer has transparency.
    Column(
        modifier = Modifier
            .widthIn(max = CardMaxWidth)
            .clip(MyukoTheme.shapes.large)
            .background(
                MyukoTheme.colorScheme.bgColorContainer.compositeOver(
                    MyukoTheme.colorScheme.bgColorPage,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = MyukoTheme.colorScheme.brandColor,
                    shape = MyukoTheme.shapes.large.enable(true, bottomEnd = true),
                )
                .padding(
                    horizontal = MyukoTheme.paddings.huge,
                    vertical = MyukoTheme.paddings.medium,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                "特权补给申请",
                color = MyukoTheme.colorScheme.textAndIconColorAnti,
                style = MyukoTheme.typography.labelMedium,
            )
        }
        Column(
            modifier = Modifier.padding(MyukoTheme.paddings.massive),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.giant),
            horizontalAlignment = Alignment.Start,
        ) {
            IncentiveTitle()
            IncentiveAppeal(durationMinutes = durationMinutes, levelName = levelName)

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
                horizontalAlignment = Alignment.Start,
            ) {
                ImmersiveModeReadyRow()
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // requestingAd is passed to loading, so the button shows its loading state
                    // while the ViewModel's ad request is running.
                    UniversalButton(
                        text = "支持并领取奖励",
                        modifier = Modifier.fillMaxWidth(),
                        paddings = PaddingValues(
                            horizontal = MyukoTheme.paddings.extraHuge,
                            vertical = MyukoTheme.paddings.mediumLarge,
                        ),
                        shape = MyukoTheme.shapes.smallMedium,
                        loading = requestingAd,
                        onClick = onSupportClick,
                    )
                    // clip comes before clickable so the ripple stays inside the small shape, and
                    // padding comes after it so the padded area is also tappable.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(MyukoTheme.shapes.small)
                            .clickable(onClick = onRefuseClick)
                            .padding(vertical = MyukoTheme.paddings.large),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            "残忍拒绝",
                            color = MyukoTheme.colorScheme.textAndIconColorAverage,
                            style = MyukoTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ImmersiveModeReadyRow() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MyukoTheme.colorScheme.bgColorSecondaryContainer,
                shape = MyukoTheme.shapes.smallMedium,
            )
            .padding(
                horizontal = MyukoTheme.paddings.large,
                vertical = MyukoTheme.paddings.mediumLarge,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "开启沉浸追剧模式",
            fontWeight = FontWeight.Medium,
            style = MyukoTheme.typography.bodySmall,
        )
        Box(
            modifier = Modifier
                .background(
                    color = MyukoTheme.colorScheme.brandColorContainer,
                    shape = MyukoTheme.shapes.small,
                )
                .padding(
                    horizontal = MyukoTheme.paddings.extraSmall,
                    vertical = MyukoTheme.paddings.extraSmall / 2,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                "已就绪",
                color = MyukoTheme.colorScheme.textAndIconColorBrand,
                style = MyukoTheme.typography.labelLarge,
            )
        }
    }
}

@Composable
private fun IncentiveAppeal(
    durationMinutes: Long,
    levelName: String?,
) {
    // Only the reward span uses the brand style. For example, a null levelName with 90 minutes
    // renders "VIP 1小时30分钟" followed by the privilege name.
    val centerText = buildAnnotatedString {
        append("生存不易，为了维持高昂的服务器成本，恳请您花费 30 秒观看视频支持我们。完成后，您将解锁 ")
        withStyle(
            style = SpanStyle(
                color = MyukoTheme.colorScheme.textAndIconColorBrand,
                fontWeight = FontWeight.Medium,
            ),
        ) {
            // Calls a function that throws when durationMinutes is not positive, so a bad value
            // fails during composition.
            append(formatPrivilegeSupplyReward(levelName, durationMinutes))
            append("沉浸追剧特权")
        }
        append("——告别片前等待、暂停打扰，享受清爽连贯的观影体验。您的支持是我们坚持更新的唯一动力。")
    }
    Text(
        text = centerText,
        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
        style = MyukoTheme.typography.bodyMedium,
    )
}

@Composable
private fun IncentiveTitle() {
    // The whole title uses normal weight; only the underlined segment overrides it to SemiBold.
    val titleStyle = MyukoTheme.typography.titleLarge.copy(fontWeight = FontWeight.Normal)
    // Read during composition because the drawBehind lambda runs in draw scope, where theme values
    // cannot be read.
    val brandColor = MyukoTheme.colorScheme.brandColor
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text("为我们减轻", style = titleStyle)
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text("本月", style = titleStyle)
            Text(
                "服务器费用",
                modifier = Modifier.drawBehind {
                    // Underline drawn along the bottom edge of the text.
                    val strokeWidthPx = TitleUnderlineStroke.toPx()
                    // The line is centred on the stroke so that its lower edge meets the text's
                    // bottom edge. At density 2, the 3dp stroke is 6px and lineY is height minus
                    // 3.
                    val lineY = size.height - strokeWidthPx / 2
                    drawLine(
                        color = brandColor,
                        start = Offset(0f, lineY),
                        end = Offset(size.width, lineY),
                        strokeWidth = strokeWidthPx,
                    )
                },
                style = titleStyle.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}

/**
 * A null levelName falls back to "VIP", and a single space separates it from the duration text.
 */
fun formatPrivilegeSupplyReward(levelName: String?, durationMinutes: Long): String =
    "${levelName ?: "VIP"} ${formatPrivilegeSupplyRewardDuration(durationMinutes)}"

fun formatPrivilegeSupplyRewardDuration(durationMinutes: Long): String {
    // Zero or negative input throws IllegalArgumentException rather than producing "0分钟".
    require(durationMinutes > 0L) { "特权补给奖励时长必须大于 0 分钟" }
    // Examples: 45 gives hours 0, so "45分钟"; 120 gives minutes 0, so "2小时"; 135 gives "2小时15分钟".
    val hours = durationMinutes / 60L
    val minutes = durationMinutes % 60L
    if (hours == 0L) {
        return "${minutes}分钟"
    }
    if (minutes == 0L) {
        return "${hours}小时"
    }
    return "${hours}小时${minutes}分钟"
}
