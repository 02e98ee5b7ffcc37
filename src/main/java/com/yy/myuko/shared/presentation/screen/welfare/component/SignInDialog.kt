/*
 * Draws the sign-in dialog purely from the values its caller passes in and keeps no page state of
 * its own. Figures fall back in a fixed order: a confirmed reward beats the calendar's coin, which
 * beats the task reward, and the calendar's streak beats the summary's. The bottom button is
 * picked by priority: a selected make-up day first, then a failed or missing calendar, then the
 * normal sign-in button. Every tap leaves through a callback, so the caller owns all state
 * changes.
 */
package com.yy.myuko.shared.presentation.screen.welfare.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialog
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.screen.welfare.SignInCellStrip
import com.yy.myuko.shared.presentation.screen.welfare.SignInCellUi
import com.yy.myuko.shared.presentation.screen.welfare.SignInStatusText
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * The sign-in calendar dialog: the streak, the day cells and the sign-in button. Tapping a
 * make-up day selects it ([onSelectCell]); with a make-up day selected the button offers the
 * make-up video instead ([onOpenMakeupDialog]). While the calendar loads or failed to load the
 * button waits or offers [onDegradedSupplementTap]. [onOpen] is told each time the dialog shows.
 */
@Composable
fun SignInDialog(
    visible: Boolean,
    calendar: SignInCalendar?,
    todaySigned: Boolean,
    continuousSignDays: Int,
    isSummaryLoaded: Boolean,
    signInTaskReward: Int,
    cells: List<SignInCellUi>,
    isCalendarLoading: Boolean,
    isCalendarLoadFailed: Boolean,
    isSigningIn: Boolean,
    rewardAnimValue: Float?,
    confirmedRewardAmount: Long?,
    doubleStatus: SignInDoubleStatus?,
    doubleRewardAmount: Long?,
    isDoubleStatusLoadFailed: Boolean,
    isAdLoading: Boolean,
    makeupDaySelected: Boolean,
    isMakeupLoading: Boolean,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
    onSignIn: () -> Unit,
    onSelectCell: (Int) -> Unit,
    onDegradedSupplementTap: () -> Unit,
    onOpenMakeupDialog: () -> Unit,
) {
    // rememberUpdatedState lets the effect call the newest onOpen without restarting when the
    // caller passes a fresh lambda.
    val currentOnOpen = rememberUpdatedState(onOpen)
    // Keyed only on visible, so onOpen runs once each time visible turns true (or on first
    // composition if it starts true), not on every recomposition.
    LaunchedEffect(visible) {
        if (visible) currentOnOpen.value()
    }
    AnimatedDialog(
        visible = visible,
        onDismissRequest = onDismiss,
    ) {
        val colors = MyukoTheme.colorScheme
        Column(
            modifier = Modifier
                .widthIn(max = 343.dp)
                .fillMaxWidth()
                .clip(MyukoTheme.shapes.medium)
                .background(colors.bgColorContainer)
                .padding(MyukoTheme.paddings.large)
                .testTag("sign-in-dialog"),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SingleText(
                text = "每日签到",
                style = MyukoTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                color = colors.textAndIconColorPrimary,
            )
            val streak = calendar?.continuousSignDays ?: continuousSignDays
            // Example: with no confirmed amount, a calendar without todaySignCoin and
            // signInTaskReward 10, the reward reads 10.
            val reward = confirmedRewardAmount ?: calendar?.todaySignCoin ?: signInTaskReward.toLong()
            // Branch order matters: a load failure beats loading. Loading text shows only while no
            // calendar exists, so a reload over a shown calendar keeps the streak line.
            val status = when {
                isCalendarLoadFailed -> "签到信息加载失败，请重试"
                isCalendarLoading && calendar == null -> "签到信息加载中"
                !isSummaryLoaded && calendar == null -> "签到信息加载中"
                todaySigned -> "已连续签到 $streak 天，今日获得 $reward 金币"
                else -> "已连续签到 $streak 天，今日签到可得 $reward 金币"
            }
            SignInStatusText(
                text = status,
                emphasisNumbers = listOf(streak, reward.toInt()),
                color = colors.textAndIconColorAverage,
            )
            // Cells are active only while today is unsigned, no sign-in is in flight and a
            // calendar is loaded, so a tap cannot start a second sign-in.
            SignInCellStrip(
                cells = cells,
                isActive = !todaySigned && !isSigningIn && calendar != null,
                onSignInClick = onSignIn,
                idPrefix = "sign-in-dialog-cell",
                showAll = true,
                onCellClick = onSelectCell,
            )
            // Shows only a positive value. toLong drops the fraction, so 12.7f reads "+12 金币".
            rewardAnimValue?.takeIf { it > 0f }?.let { value ->
                SingleText(
                    text = "+${value.toLong()} 金币",
                    color = colors.warningColor,
                    style = MyukoTheme.typography.labelLarge,
                )
            }
            // The double hint needs all three: today signed, status Claimable, and no failed
            // status load.
            if (todaySigned && doubleStatus == SignInDoubleStatus.Claimable && !isDoubleStatusLoadFailed) {
                // With no double amount it falls back to today's coin. A null or zero bonus gives
                // the generic doubling wording instead of a number.
                val bonus = doubleRewardAmount ?: calendar?.todaySignCoin
                SingleText(
                    text = if (bonus != null && bonus > 0) "看视频可再领 $bonus 金币" else "看视频金币翻倍",
                    color = colors.textAndIconColorBrand,
                    style = MyukoTheme.typography.labelLarge,
                )
            }
            when {
                // Checked first, so a selected make-up day replaces even the retry button. The
                // button spins while either the make-up or the ad is loading.
                makeupDaySelected -> UniversalButton(
                    text = "看视频补签",
                    modifier = Modifier.fillMaxWidth().testTag("sign-in-dialog-makeup"),
                    loading = isMakeupLoading || isAdLoading,
                    onClick = onOpenMakeupDialog,
                )
                // Without a usable calendar this button retries through onDegradedSupplementTap
                // and shows loading while a load is running.
                isCalendarLoadFailed || calendar == null -> UniversalButton(
                    text = if (isCalendarLoading) "加载中" else "重新加载",
                    modifier = Modifier.fillMaxWidth().testTag("sign-in-dialog-retry"),
                    loading = isCalendarLoading,
                    onClick = onDegradedSupplementTap,
                )
                else -> UniversalButton(
                    text = if (todaySigned) "今日已签到" else "立即签到",
                    modifier = Modifier.fillMaxWidth().testTag("sign-in-dialog-sign-in"),
                    enabled = !todaySigned,
                    loading = isSigningIn,
                    onClick = onSignIn,
                )
            }
            // Calls the same onDismiss as the dialog's own dismiss request, so both ways of
            // closing behave alike.
            SingleText(
                text = "关闭",
                color = colors.textAndIconColorAverage,
                style = MyukoTheme.typography.labelLarge,
                modifier = Modifier.clickable(onClick = onDismiss).testTag("sign-in-dialog-close"),
            )
        }
    }
}
