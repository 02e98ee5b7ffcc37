package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.ad.rememberLoadingAdTaskCode
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState

private val TaskRowCompactWidth = 0.dp

@Composable
private fun DailyTasksCard(
    state: WelfareState,
    enabled: Boolean,
    signInCell: SignInCellUi,
    colors: MemberColors,
    onAction: (WelfareAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This list drives both the rows and the last-index check for dividers, so both must read the
    // same list.
    val dailyTasks = state.dailyTasksExcludingWatchVideo
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(MyukoTheme.shapes.medium)
                .background(if (LocalActualDarkMode.current == ActualDarkMode.Dark) MyukoTheme.colorScheme.bgColorSecondaryContainer else MyukoTheme.colorScheme.bgColorContainer)
                .border(
                    width = 1.dp,
                    color = MyukoTheme.colorScheme.componentStroke,
                    shape = MyukoTheme.shapes.medium,
                )
                .padding(
                    start = MyukoTheme.paddings.large,
                    top = MyukoTheme.paddings.large,
                    end = MyukoTheme.paddings.large,
                    bottom = MyukoTheme.paddings.extraSmall,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(
                text = "日常任务",
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                lineHeight = 22.sp,
                style = MyukoTheme.typography.bodyLarge,
            )
            SingleText(
                text = "做任务赚金币",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                lineHeight = 16.sp,
                style = MyukoTheme.typography.labelLarge,
            )
        }

        Spacer(modifier = Modifier.height(MyukoTheme.paddings.extraSmall))
        // A failed task-list load replaces both the credit line and all task rows with an error
        // placeholder whose retry sends Load again.
        if (state.isTaskListLoadFailed) {
            StatusPlaceholder(
                status = StatusState.Error(retry = { onAction(WelfareAction.Load) }),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = MyukoTheme.paddings.large)
                        .testTag("welfare-daily-tasks-load-failed"),
            )
        } else {
            // The remaining-views line appears only for a positive credit; zero or negative shows
            // nothing, including its spacer.
            if (state.viewCredit > 0) {
                Spacer(modifier = Modifier.height(MyukoTheme.paddings.small))
                SingleText(
                    text = "剩余免费观看次数: ${state.viewCredit}",
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.bodySmall,
                )
            }

            // Task rows
            val loadingAdTaskCode = rememberLoadingAdTaskCode()
            // One text measurer is shared by every task row, so its cache of 32 layouts serves the
            // whole list instead of each row keeping its own.
            val measurer = rememberTextMeasurer(cacheSize = 32)
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // The compact choice and task width are read once from the measured width, so
                // every row uses the same layout.
                val isCompact = maxWidth < TaskRowCompactWidth
                // Each row gets 40% of the available width, e.g. 360.dp wide gives a taskWidth of
                // 144.dp.
                val taskWidth = maxWidth * 0.4f
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A row counts as ad-loading only when a loading task code exists and equals
                    // its own; with no ad loading, every row gets false. Sign-in and action
                    // callbacks come from the shared state, so every row sees the same values.
                    dailyTasks.forEachIndexed { index, task ->
                        TaskRow(
                            task = task,
                            isCompact = isCompact,
                            measurer = measurer,
                            taskWidth = taskWidth,
                            isAdTaskLoading = loadingAdTaskCode != null && loadingAdTaskCode == task.taskCode,
                            watchDurationProgress = state.watchDurationProgress,
                            enabled = enabled,
                            signInStatusPending = state.isSignInStatusPending,
                            signInCell = signInCell,
                            isSignInDoubleClaimable =
                                state.signInDoubleStatus == SignInDoubleStatus.Claimable,
                            isSignInDoubleProcessing =
                                state.signInDoubleStatus == SignInDoubleStatus.Processing,
                            signInDoubleCoin =
                                resolveSignInDoubleCoin(
                                    state.calendar,
                                    state.signInDoubleRewardAmount,
                                ),
                            colors = colors,
                            onShowSignInDialog = { onAction(WelfareAction.ShowSignInDialog) },
                            onShowSignInDoubleDialog = {
                                onAction(WelfareAction.ShowSignInDoubleDialogFromTaskRow)
                            },
                            onNavigateHome = { onAction(WelfareAction.NavigateToHome) },
                            onCompleteTask = { onAction(WelfareAction.CompleteTask(task)) },
                            onReportShare = { onAction(WelfareAction.ReportShare("wechat")) },
                            onLoad = { onAction(WelfareAction.Load) },
                        )

                        // Dividers sit only between rows: a single task draws none, and an empty
                        // list draws neither rows nor dividers.
                        if (index != dailyTasks.lastIndex) {
                            HorizontalDivider(
                                color = MyukoTheme.colorScheme.componentStroke,
                            )
                        }
                    }
                }
            }
        }
    }
}
