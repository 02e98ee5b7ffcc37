@file:JvmName("WelfareContentKt")

package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.business.skins.ui.skinsBackground
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheet
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColorsOrNull
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInDialog
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInDoubleDialog
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInMakeupDialog
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialog
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown
import com.yy.myuko.shared.presentation.widget.rememberStaleBarGate

/*
 * Welfare screen body: skin backdrop, the sign-in dialogs, the exchange sheet and the card list.
 * While the page loading state is shown, a skeleton with the task center header, the coin card
 * and a loading indicator is drawn instead.
 */
@Composable
fun WelfareContent(
    state: WelfareState,
    onAction: (WelfareAction) -> Unit,
    onMyCoinsClick: () -> Unit = {},
    onMembershipClick: () -> Unit = {},
    bottomPadding: Dp = 0.dp,
    showTaskCenterHeader: Boolean = false,
    interactive: Boolean = true,
    onExpandedChange: (Boolean) -> Unit = {},
) {
    // The header action is passed only when the header is requested; otherwise it is null, in both
    // the content and the skeleton.
    val taskCenterAction = if (showTaskCenterHeader) onMyCoinsClick else null
    val colorScheme = MyukoTheme.colorScheme
    val config = LocalSkinsConfig.current
    val backdropAssets = resolveWelfareBackdropAssets(config, isSkinsApplicable(config))
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    // Brand color at the top fades into the page background by 10% of the height. Rebuilt only
    // when the color scheme or dark mode changes.
    val gradient = remember(colorScheme, isDark) {
        Brush.verticalGradient(
            0.0f to colorScheme.brandColor,
            0.1f to colorScheme.bgColorPage,
        )
    }
    // Created before the branch, so the gate keeps its state when the screen switches between the
    // skeleton and the content.
    val barGate = rememberStaleBarGate()
    val pageLoadingShown = rememberPageLoadingShown(state.isLoading)
    val welfareCardStage = rememberWelfareCardStage(pageLoadingShown)
    if (!pageLoadingShown) {
        // rememberUpdatedState lets the effect, keyed only on the stage, call the latest callback
        // without restarting when the lambda changes.
        val onExpandedChangeState = rememberUpdatedState(onExpandedChange)
        LaunchedEffect(welfareCardStage) {
            // Any stage above 0 is reported as expanded; this runs only once the page loading
            // state is no longer shown.
            onExpandedChangeState.value(welfareCardStage > 0)
        }
        val memberColors = rememberMemberColorsOrNull(state.currentLevel)
        val calendar = state.displaySignInCalendar
        val milestones = state.signInMilestonesByDay
        // The cells, track and card list use these resolved inputs, while the header and
        // SignInDialog read the raw state values.
        val signInCardInputs = remember(state.isLoggedIn, calendar, state.todaySigned, state.continuousSignDays) {
            resolveSignInCardInputs(state.isLoggedIn, calendar, state.todaySigned, state.continuousSignDays)
        }
        val calendar2 = signInCardInputs.calendar
        val todaySigned2 = signInCardInputs.todaySigned
        val continuousSignDays2 = signInCardInputs.continuousSignDays
        val signInHeaderUi2 = remember(
            state.isLoggedIn,
            state.todaySigned,
            state.continuousSignDays,
            state.signInDoubleStatus,
            milestones,
            state.calendar,
            state.isCalendarLoading,
            state.isCalendarLoadFailed,
            state.isSignInFromCache,
            state.isSignInFromCrossDaySnapshot,
        ) {
            // The header text has a fixed priority: an unconfirmed sign-in for today wins unless
            // the calendar load failed, then loading (skipped when a cached calendar exists), then
            // failure or a null calendar. A logged-out user always gets the resolved header.
            if (!state.isSignInTodayPendingConfirm || state.isCalendarLoadFailed) {
                if (!state.isLoggedIn || !state.isCalendarLoading || (state.isSignInFromCache && state.calendar != null)) {
                    // With both isCalendarLoadFailed false and a non-null calendar, the header is
                    // resolved from state; otherwise the failure text shows.
                    if (!state.isLoggedIn || !state.isCalendarLoadFailed && state.calendar != null) {
                        resolveDailySignInHeaderUi(state.isLoggedIn, state.todaySigned, state.continuousSignDays, state.signInDoubleStatus, milestones, state.calendar?.pendingBreak == true, state.calendar?.nextMilestoneRemainDays)
                    } else {
                        DailySignInHeaderUi("签到信息加载失败，请重试")
                    }
                } else {
                    DailySignInHeaderUi("签到信息加载中")
                }
            } else {
                DailySignInHeaderUi("正在同步今日签到")
            }
        }
        val aiTopupGranted = state.signInDoubleStatus == SignInDoubleStatus.Granted
        val marks2 = remember(
            calendar2,
            todaySigned2,
            continuousSignDays2,
            state.signInTaskReward,
            milestones,
            aiTopupGranted,
            state.selectedSignInDay,
            state.isSignInTodayPendingConfirm,
        ) {
            // Order matters: cells are built, then enriched, and the pending-confirm mark is
            // applied last on top of the enriched cells.
            var marks = buildSignInCells(calendar2, todaySigned2, continuousSignDays2, state.signInTaskReward, milestones, state.isSignInTodayPendingConfirm)
            marks = enrichSignInCellsWithV2(marks, calendar2, milestones, todaySigned2, aiTopupGranted, state.selectedSignInDay)
            markTodayPendingConfirm(marks, state.isSignInTodayPendingConfirm)
        }
        val selectedMakeupTargetDay = state.selectedMakeupTargetDay
        val milestoneTrackUi2 = remember(calendar2?.milestones, continuousSignDays2) {
            // A null calendar or one without milestones gives an empty track input.
            buildSignInMilestoneTrack(calendar2?.milestones ?: emptyList(), continuousSignDays2, 5)
        }
        val signInDoubleCoin = resolveSignInDoubleCoin(state.calendar, state.signInDoubleRewardAmount)
        // The sign-in dialog yields to the result, double and makeup dialogs, so at most one of
        // them is on screen at a time.
        val signInDialogVisible = interactive && state.isSignInDialogVisible && !state.isSignInResultVisible && !state.isSignInDoubleDialogVisible && !state.isSignInMakeupDialogVisible
        val supplementDialogVisible = selectedMakeupTargetDay != null
        val onOpenSignInDialog: () -> Unit = { onAction(WelfareAction.OpenSignInDialog) }
        val onDismissSignInDialog: () -> Unit = { onAction(WelfareAction.DismissSignInDialog) }
        val onSignIn: () -> Unit = { onAction(WelfareAction.SignIn) }
        val onSelectSignInCell: (Int) -> Unit = { onAction(WelfareAction.SelectSignInCell(it)) }
        val onDegradedSupplementTap: () -> Unit = { onAction(WelfareAction.DegradedSupplementTap) }
        val onOpenSignInMakeupDialog: () -> Unit = { onAction(WelfareAction.OpenSignInMakeupDialog) }
        SignInDialog(signInDialogVisible, calendar, state.todaySigned, state.continuousSignDays, state.isSignInSummaryLoaded, state.signInTaskReward, marks2, state.isCalendarLoading, state.isCalendarLoadFailed, state.isSigningIn, state.rewardAnimValue, state.confirmedSignInRewardAmount, state.signInDoubleStatus, state.signInDoubleRewardAmount, state.isSignInDoubleStatusLoadFailed, state.isAdLoading, supplementDialogVisible, state.isSignInMakeupLoading, onOpenSignInDialog, onDismissSignInDialog, onSignIn, onSelectSignInCell, onDegradedSupplementTap, onOpenSignInMakeupDialog)
        // The result and double dialogs each require the other's flag to be off; if both flags are
        // set, neither is shown.
        val signInResultVisible = interactive && state.isSignInResultVisible && !state.isSignInDoubleDialogVisible
        val onOpenAiTopup: () -> Unit = { onAction(WelfareAction.OpenAiTopup) }
        val onDismissSignInResult: () -> Unit = { onAction(WelfareAction.DismissSignInResult) }
        SignInRewardDialog(signInResultVisible, state.confirmedSignInRewardAmount, signInDoubleCoin, state.signInDoubleStatus, state.isAdLoading, onOpenAiTopup, onDismissSignInResult, state.signInResultExtraText)
        val signInDoubleDialogVisible = interactive && state.isSignInDoubleDialogVisible && !state.isSignInResultVisible
        val onOpenSignInDoubleDialog: () -> Unit = { onAction(WelfareAction.OpenSignInDoubleDialog) }
        val onDismissSignInDoubleDialog: () -> Unit = { onAction(WelfareAction.DismissSignInDoubleDialog) }
        SignInDoubleDialog(signInDoubleDialogVisible, signInDoubleCoin, state.signInDoubleStatus, state.isAdLoading, onOpenSignInDoubleDialog, onDismissSignInDoubleDialog)
        // The makeup dialog stays hidden without a target day, even when its flag is set.
        val signInMakeupDialogVisible = interactive && state.isSignInMakeupDialogVisible && selectedMakeupTargetDay != null
        val onDismissSignInMakeupDialog: () -> Unit = { onAction(WelfareAction.DismissSignInMakeupDialog) }
        val onConfirmSignInMakeup: () -> Unit = { onAction(WelfareAction.ConfirmSignInMakeup) }
        SignInMakeupDialog(signInMakeupDialogVisible, selectedMakeupTargetDay, state.isSignInMakeupLoading, onDismissSignInMakeupDialog, onConfirmSignInMakeup)
        val exchangeSheetVisible = interactive && state.isExchangeSheetVisible
        // Missing wallet info shows a balance of 0.
        val coinBalance = state.walletInfo?.coinBalance ?: 0L
        val onDismiss: () -> Unit = { onAction(WelfareAction.DismissExchangeSheet) }
        val onExchange: () -> Unit = { onAction(WelfareAction.Exchange) }
        val onRetryExchangeGroups: () -> Unit = { onAction(WelfareAction.RetryExchangeGroups) }
        ExchangeBottomSheet(exchangeSheetVisible, state.exchangeGroups, coinBalance, state.membershipStatus.currentLevelId, state.exchangePreferredLevelId, onDismiss, onExchange, onRetryExchangeGroups)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradient)
                .skinsBackground(Color.Transparent, ContentScale.Crop) { backdropAssets.background },
        ) {
            // The status bar inset is added to the top content padding so the first card starts
            // below it; the stale bar uses the same offset.
            val topPadding = MyukoWindowInsets.statusBars.asPaddingValues().calculateTopPadding()
            LazyColumn(
                modifier = Modifier.fillMaxSize().testTag("welfare-content-list"),
                contentPadding = PaddingValues(
                    MyukoTheme.paddings.huge,
                    MyukoTheme.paddings.huge + topPadding,
                    MyukoTheme.paddings.huge,
                    MyukoTheme.paddings.huge + bottomPadding,
                ),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
            ) {
                // The list items are emitted by the list content builder of this file.
                `WelfareContent_GHTll3U$lambda$30$0$0`(welfareCardStage, state, taskCenterAction, backdropAssets, onAction, signInHeaderUi2, marks2, milestoneTrackUi2, onMembershipClick, todaySigned2, calendar2, memberColors, this)
            }
            // && binds tighter than ||, so a stale wallet always shows the bar; a stale task list
            // shows it only when its load did not fail.
            val staleBarVisible = state.isWalletStaleFromCache || state.isTaskListStaleFromCache && !state.isTaskListLoadFailed
            StaleContentBar(
                staleBarVisible,
                { onAction(WelfareAction.Refresh) },
                Modifier.align(Alignment.TopCenter).padding(top = topPadding),
                barGate,
            )
        }
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradient)
                .skinsBackground(Color.Transparent, ContentScale.Crop) { backdropAssets.background }
                .testTag("welfare-loading-skeleton"),
        ) {
            val topPadding = MyukoWindowInsets.statusBars.asPaddingValues().calculateTopPadding()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = MyukoTheme.paddings.huge,
                        top = MyukoTheme.paddings.huge + topPadding,
                        end = MyukoTheme.paddings.huge,
                        bottom = MyukoTheme.paddings.huge + bottomPadding,
                    ),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
            ) {
                TaskCenterHeader(taskCenterAction)
                // The skeleton coin card gets no data and no-op callbacks, so taps do nothing
                // while loading.
                MyCoinsCard(null, {}, {})
                // weight(1f) takes the height left under the header and coin card, so the
                // indicator is centered in that space.
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    PageLoadingIndicator()
                }
            }
        }
    }
}
