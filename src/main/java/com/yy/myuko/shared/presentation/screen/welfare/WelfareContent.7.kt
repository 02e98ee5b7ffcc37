package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.CheckSmall
import com.yy.myuko.shared.presentation.widget.SingleText

// Lays out a task's icon, tag, title, reward cells, completion check and action button.
@Composable
private fun TaskRow(
    task: WelfareTask,
    compact: Boolean,
    textMeasurer: TextMeasurer,
    availableWidth: Dp = Dp.Infinity,
    taskBusy: Boolean = false,
    watchDurationProgress: WatchDurationProgress?,
    watchDurationGranted: Boolean,
    watchDurationDebugCountdownEnabled: Boolean,
    signInState: SignInCellUi,
    watchViewResultsEnabled: Boolean,
    watchViewResultsInteractive: Boolean,
    adRemainingSeconds: Long?,
    vipColors: MemberColors?,
    onClick: () -> Unit,
    onSignInDoubleClick: () -> Unit,
    onSignInSingleClick: () -> Unit,
    onBindPhoneClick: () -> Unit,
    onUnlockRewardClick: () -> Unit,
    onViewAdResultsClick: () -> Unit
) {
    // A non-null vipColors overrides the theme's primary text colour for the tag, rewards, check
    // icon and button; the title keeps the theme colour.
    val textPrimary = vipColors?.textButtonSecondary ?: MyukoTheme.colorScheme.textAndIconColorPrimary
    val content = resolveTaskRowUi(
        task,
        watchDurationProgress,
        watchDurationGranted,
        signInState,
        watchViewResultsEnabled,
        watchDurationDebugCountdownEnabled,
        watchViewResultsInteractive,
        adRemainingSeconds
    )
    // Compact rows use medium padding instead of huge. The button label gets availableWidth minus
    // this padding on both sides; with the default Dp.Infinity, that width stays infinite.
    val paddings = if (compact) MyukoTheme.paddings.medium else MyukoTheme.paddings.huge
    val titleStyle = MyukoTheme.typography.bodySmall.copy(
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp
    )
    // Measures how much of the title fits, using the same style the title text is drawn with, so
    // measurement and rendering agree.
    val levelFourPlainTitleProbe = rememberTitleVisibleCharsProbe(
        task.name,
        titleStyle,
        textMeasurer
    )
    // A watch-duration task shows the check once its progress reports granted, even if isCompleted
    // is still false. Null progress adds nothing here.
    val showCompletedCheck = task.isCompleted ||
        (task.taskType == TaskType.WatchDurationReward &&
            watchDurationProgress != null &&
            watchDurationProgress.granted)
    val rewardGap = MyukoTheme.paddings.extraSmall
    // Reward widths and reward cells both come from content.rewardTexts, so cell indices line up
    // with the measured widths.
    val rewardCellWidths = rememberTaskRewardWidthsPx(
        content.rewardTexts,
        textMeasurer
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("welfare-task-row"),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = MyukoTheme.paddings.mediumLarge
                ),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TaskIcon(task.taskType)
            TaskTextColumnLayout(
                levelFourPlainTitleProbe,
                rewardGap,
                rewardCellWidths,
                Modifier
                    .weight(1f),
                if (task.tag.isNotEmpty()) {
                    {
                        TaskTag(
                            task.tag,
                            textPrimary,
                            if (compact) {
                                // Compact rows measure a width limit for each tag; regular rows
                                // share the fixed TaskTagMaxTextWidth.
                                rememberCompactTagMaxTextWidth(task.tag, textMeasurer)
                            } else {
                                TaskTagMaxTextWidth
                            }
                        )
                    }
                } else {
                    // An empty tag passes no tag slot at all, not an empty composable, so the
                    // layout leaves no space for it.
                    null
                },
                {
                    SingleText(
                        text = task.name,
                        color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        style = titleStyle
                    )
                },
                { index ->
                    Box(
                        modifier = Modifier.testTag("welfare-task-reward-cell"),
                        contentAlignment = Alignment.TopStart
                    ) {
                        TaskReward(
                            content.rewardTexts[index],
                            textPrimary
                        )
                    }
                },
                if (showCompletedCheck) {
                    {
                        // The icon is decorative (no content description). It fills whatever size
                        // the layout gives the check slot.
                        Icon(
                            imageVector = AppIcons.CheckSmall,
                            contentDescription = null,
                            modifier = Modifier
                                .testTag("welfare-task-check")
                                .fillMaxSize(),
                            tint = textPrimary
                        )
                    }
                } else {
                    null
                },
                {
                    SingleText(
                        text = content.rewardTexts.joinToString(" ")
                    )
                }
            )
            // When the resolved content opens the double sign-in, the main button click goes to
            // onSignInDoubleClick instead of onClick.
            TaskActionButton(
                task,
                taskBusy,
                watchDurationProgress,
                rememberTaskButtonLabel(
                    content.buttonLabel,
                    content.buttonCompactLabel,
                    availableWidth - paddings * 2,
                    textMeasurer
                ),
                content.buttonSubdued,
                content.buttonClickable,
                textPrimary,
                if (content.opensSignInDouble) onSignInDoubleClick else onClick,
                onSignInSingleClick,
                onBindPhoneClick,
                onUnlockRewardClick,
                onViewAdResultsClick,
                paddings,
                availableWidth
            )
        }
    }
}
