package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.domain.welfare.model.TaskDisplay
import com.yy.myuko.shared.domain.welfare.model.TaskLadder
import com.yy.myuko.shared.domain.welfare.model.TaskLadderStep
import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowRightSmall
import com.yy.myuko.shared.presentation.widget.SingleText
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

private val TaskDecorationWidth = 190.dp

// --- 签到卡 ---------------------------------------------------------------
private val DailySignInCardTitleLineHeight = 22.sp
private val DailySignInCardSubtitleLineHeight = 16.sp
private val DailySignInCellTextLineHeight = 14.sp

private val SIGN_IN_CELL_DESIGN_WIDTH = 42.dp
private val SIGN_IN_CELL_DESIGN_HEIGHT = 74.dp

private val SignInCellDesignIconSize = 24.dp
private val SignInCellHorizontalPadding = 2.dp
private val CoinBalanceIconSize = 18.dp
private val CoinCardOptionIconBox = 18.dp
private val CoinCardOptionArrowSize = 16.dp
private val CoinCardOptionInnerGap = 2.dp
private val CoinCardOptionDividerWidth = 1.dp
private val MilestoneEmblemSize = 22.dp

internal val WatchCardGlowCircles: List<WatchCardGlowCircle> = listOf(
    WatchCardGlowCircle(211f, 48f, 28f, 0.08f, 3.dp),
    WatchCardGlowCircle(280f, 17f, 57f, 0.16f, 10.dp),
    WatchCardGlowCircle(32f, 114f, 47f, 0.16f, 17.dp),
)
private val GuideCrownSize = 36.dp

// 任务图标原始色（不跟随主题）
private val TaskIconColorSignIn = Color(0xFFFFB953)
/**
 * Like the sign-in color, these fixed ARGB values do not follow the theme.
 */
private val TaskIconColorAdVideo = Color(0xFF41C4F0)
private val TaskIconColorShare = Color(0xFFFE679A)
private val TaskIconColorComment = Color(0xFF44D9A7)
private val TaskIconColorInvite = Color(0xFFA88EFA)
private val TaskIconColorCharge = Color(0xFFFB7676)
private val TaskIconColorDanmaku = Color(0xFF5FC9F8)

private val TaskRowCompactWidth = 240.dp
private val TaskCheckSize = 16.dp
// 紧凑宽（<TaskRowCompactWidth）下使用的勾选区尺寸
private val TaskCheckTightSize = 12.dp
private val TaskRewardMinCellWidth = 12.dp
private val TaskTagMaxTextWidth = 56.dp

/**
 * Five steps: days 1–2 Claimed, day 3 Claimable, days 4–5 Locked. Only day 5 is highlighted and
 * gives 1 VIP hour; every other day gives 0.5.
 */
private val fakeWatchVideoLadder = TaskLadder(
    currentStepIndex = 2,
    totalSteps = 5,
    steps = (1..5).map { i ->
        TaskLadderStep(
            dayIndex = i,
            reward = TaskReward(TaskRewardType.VipHours, if (i == 5) 1f else 0.5f),
            isHighlighted = i == 5,
            status = when {
                i <= 2 -> LadderStepStatus.Claimed
                i == 3 -> LadderStepStatus.Claimable
                else -> LadderStepStatus.Locked
            },
        )
    },
)

/**
 * isLoading is true here, so any screen built from this state starts in its loading state.
 */
internal val fakeWelfareState = WelfareState(
    isLoading = true,
    isRefreshing = false,
    walletInfo = WalletInfo(balance = 1280, netCoin = 0, date = 0, pendingAmount = 0),
    dailyTasks = listOf(
        fakeTask(id = "signin", title = "每日签到", type = TaskType.SignIn, rewardType = TaskRewardType.Coin, rewardAmount = 10f),
        fakeTask(id = "vip-ad", title = "看视频领会员", type = TaskType.WatchAd, rewardType = TaskRewardType.VipHours, rewardAmount = 0.5f, currentProgress = 5, maxProgress = 2, display = TaskDisplay.Card, ladder = fakeWatchVideoLadder),
        fakeTask(id = "coin-ad", title = "观看视频", type = TaskType.WatchAd, rewardType = TaskRewardType.Coin, rewardAmount = 30f, currentProgress = 10, maxProgress = 2, tag = "推荐", subtitle = "观看广告视频"),
        fakeTask(id = "danmaku", title = "发送弹幕", type = TaskType.Danmaku, rewardType = TaskRewardType.Coin, rewardAmount = 5f, currentProgress = 5),
        fakeTask(id = "comment", title = "发表评论", type = TaskType.Comment, rewardType = TaskRewardType.Coin, rewardAmount = 10f, currentProgress = 1, maxProgress = 1, rewardCount = 1),
        fakeTask(id = "share", title = "分享给好友", type = TaskType.Share, rewardType = TaskRewardType.Coin, rewardAmount = 20f),
    ),
    todaySigned = false,
    continuousSignDays = 2,
    currentSignDay = 3L,
    showSignInCard = true,
)


// region 内部组件

@Composable
private fun CoinCardOption(
    iconRes: DrawableResource,
    label: String,
    onClick: () -> Unit,
    textStyle: TextStyle,
    showArrow: Boolean,
) {
    // Remembered so the same source survives recomposition. With indication = null, tapping the
    // row shows no ripple or pressed highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // spacedBy puts 2dp between each pair of children, so with the arrow shown the row has two
    // gaps and without it only one.
    Row(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = onClick,
        ),
        horizontalArrangement = Arrangement.spacedBy(CoinCardOptionInnerGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16dp image sits centered in an 18dp box, leaving 1dp on each side, so the icon slot
        // stays 18dp wide whatever the drawable's own size.
        Box(
            modifier = Modifier.size(CoinCardOptionIconBox),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
        }
        // softWrap = false keeps the label on one line; a long label is not wrapped onto a second
        // line.
        SingleText(
            text = label,
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            lineHeight = 20.sp,
            softWrap = false,
            style = textStyle,
        )
        // Without the arrow the row ends at the label, so its width shrinks by the 16dp arrow plus
        // one 2dp gap.
        if (showArrow) {
            Icon(
                imageVector = AppIcons.arrowRightSmall,
                contentDescription = null,
                modifier = Modifier.size(CoinCardOptionArrowSize),
                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
            )
        }
    }
}
