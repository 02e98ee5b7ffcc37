package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.ui.LocalSkinsImageLoader
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.deco_task_reward_chest
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.presentation.ad.rememberLoadingAdTaskCode
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import org.jetbrains.compose.resources.painterResource

private val TaskDecorationWidth = 190.dp

// Adds the welfare list items; task sections appear once revealedSections reaches 1, daily tasks at 2.
private fun LazyListScope.addWelfareLazyItems(
    revealedSections: Int,
    state: WelfareState,
    onTaskCenterClick: () -> Unit,
    backdropAssets: WelfareBackdropAssets,
    onAction: (WelfareAction) -> Unit,
    signInHeader: DailySignInHeaderUi,
    signInCells: List<SignInCellUi>,
    milestoneTrack: SignInMilestoneTrackUi,
    onMembershipUpgradeClick: () -> Unit,
    isDailyTaskEnabled: Boolean,
    calendar: SignInCalendar?,
    colors: MemberColors
) {
    item(key = "welfare-header", contentType = "welfare-header") {
        TaskCenterHeader(
            onTaskCenterClick = onTaskCenterClick
        )
    }
    item(key = "welfare-coins", contentType = "welfare-coins") {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Shared by both decoration images so they occupy the same spot. matchParentSize keeps
            // them from sizing the Box, so its height comes from MyCoinsCard. The unbounded
            // bottom-end wrap lets the 190dp square hang past the card's edge and be pushed
            // further right by the offset.
            val assetModifier =
                Modifier
                    .matchParentSize()
                    .wrapContentSize(Alignment.BottomEnd, unbounded = true)
                    .offset(x = MyukoTheme.paddings.huge)
                    .width(TaskDecorationWidth)
                    .aspectRatio(1f)
            if (backdropAssets.shouldShowDefaultDecorations) {
                Image(
                    painter = painterResource(Res.drawable.deco_task_reward_chest),
                    contentDescription = null,
                    modifier = assetModifier
                )
            }
            // Drawn after the bundled chest, so a remote image covers it when both are present.
            backdropAssets.decorativeImages?.let { image ->
                AsyncImage(
                    model = image,
                    contentDescription = null,
                    modifier = assetModifier,
                    imageLoader = LocalSkinsImageLoader.current,
                    placeholder = ColorPainter(Color.Transparent),
                    contentScale = ContentScale.Fit
                )
            }
            // Declared last so the card sits above both decorations.
            MyCoinsCard(
                coinBalance = state.coinBalance,
                onGoldCoinDetailClick = { onAction(WelfareAction.NavigateToGoldCoinDetail) },
                onExchangeClick = {
                    onAction(WelfareAction.ShowExchangeSheet(null))
                },
                isWalletStale = state.isWalletStaleFromCache
            )
        }
    }
    item(key = "welfare-sign-in", contentType = "welfare-sign-in") {
        // Logged-out users can always tap sign-in. Logged-in users need a calendar that is loaded,
        // not from cache, and not mid sign-in. The video path skips the login check and waits on
        // the makeup request instead.
        DailySignInCard(
            signInHeader = signInHeader,
            signInCells = signInCells,
            canSignIn = !state.isLoggedIn ||
                (state.calendar != null && !state.isSignInFromCache && !state.isSigningIn &&
                    !state.isCalendarLoading && !state.isCalendarLoadFailed),
            canWatchVideoToSignIn = state.calendar != null && !state.isSignInFromCache &&
                !state.isCalendarLoading && !state.isCalendarLoadFailed && !state.isSignInMakeupLoading,
            entry = resolveSignInCardEntry(
                state.isLoggedIn,
                state.isCalendarLoading,
                state.isCalendarLoadFailed,
                state.calendar != null
            ),
            milestoneTrack = milestoneTrack,
            showDecorations = backdropAssets.shouldShowDefaultDecorations,
            onAction = onAction
        )
    }
    // Later sections are added only as revealedSections grows, so the first frames compose just
    // the header, coins and sign-in items.
    if (revealedSections >= 1) {
        // The card needs both the task and its ladder, and is hidden while the task list is in a
        // failed state.
        state.watchVideoMembershipTask?.let { task ->
            state.watchVideoLadder?.let { ladder ->
                if (!state.isTaskListLoadFailed) {
                    item(key = "welfare-watch-video", contentType = "welfare-watch-video") {
                        // A task with a null taskCode never shows the ad-loading state, even if no
                        // ad code is loading.
                        WatchVideoMembershipCard(
                            ladder = ladder,
                            title = membershipRewardLevelName(task.rewardType, task.rewardLevelName),
                            onClick = { onAction(WelfareAction.CompleteTask(task)) },
                            isAdTaskLoading = task.taskCode != null && rememberLoadingAdTaskCode() == task.taskCode
                        )
                    }
                }
            }
        }
        // For logged-in users, the banner waits until membership status is known, so its title is
        // not built from an unresolved status.
        if (!state.isLoggedIn || state.isMembershipStatusKnown) {
            item(key = "welfare-member-banner", contentType = "welfare-member-banner") {
                TaskMemberGuideBanner(
                    title = memberGuideBannerTitle(state),
                    onMembershipUpgradeClick = onMembershipUpgradeClick
                )
            }
        }
        if (revealedSections >= 2) {
            item(key = "welfare-daily-tasks", contentType = "welfare-daily-tasks") {
                DailyTasksCard(
                    state = state,
                    isDailyTaskEnabled = isDailyTaskEnabled,
                    ui = taskRowTodaySignInCell(signInCells, calendar, isDailyTaskEnabled),
                    colors = colors,
                    onAction = onAction,
                    modifier = Modifier.testTag("welfare-daily-tasks-card")
                )
            }
        }
    }
}
