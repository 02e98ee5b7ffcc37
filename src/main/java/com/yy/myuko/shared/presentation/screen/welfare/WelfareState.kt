/*
 * Holds the welfare screen's UI state and derives display values from it each time a getter is
 * read. All fields are read-only, so each change to the state is a new copy of the data class. The
 * task getters are layered: actionableTasks drops ad tasks when no rewarded ad is available.
 * visibleTasks then drops Register tasks for logged-in users, and the daily list removes the
 * ladder card task from that result. The calendar getters merge milestone minutes and check makeup
 * selections, and the flag getters decide when the skeleton and pending sign-in states apply.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.membership.model.MembershipStatus
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.domain.welfare.model.SignInDayInfo
import com.yy.myuko.shared.domain.welfare.model.SignInMilestoneRewardDetail
import com.yy.myuko.shared.domain.welfare.model.SignInResult
import com.yy.myuko.shared.domain.welfare.model.SignInMilestone
import com.yy.myuko.shared.domain.welfare.model.TaskDisplay
import com.yy.myuko.shared.domain.welfare.model.TaskLadder
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareTask

/**
 * 福利页面 UI 状态。
 */
@Stable
data class WelfareState(
    val isLoggedIn: Boolean = true,
    val isLoading: Boolean = true,
    val calendar: SignInCalendar? = null,
    val tasks: List<WelfareTask> = emptyList(),
    /** 任务列表加载失败时为 true */
    val isTaskListLoadFailed: Boolean = false,
    val walletInfo: WalletInfo? = null,
    val isSigningIn: Boolean = false,
    val isSignInDialogVisible: Boolean = false,
    val isSignInResultVisible: Boolean = false,
    val isSignInDoubleDialogVisible: Boolean = false,
    val confirmedSignInRewardAmount: Long? = null,
    val signInResultExtraText: String? = null,
    val isCalendarLoading: Boolean = false,
    val isCalendarLoadFailed: Boolean = false,
    val rewardAnimValue: Float? = null,
    val rewardAnimType: TaskRewardType = TaskRewardType.Coin,
    val signInDoubleStatus: SignInDoubleStatus? = null,
    val signInDoubleRewardAmount: Long? = null,
    val isSignInDoubleStatusLoadFailed: Boolean = false,
    val isAdLoading: Boolean = false,
    val selectedSignInDay: Int? = null,
    val isSignInMakeupDialogVisible: Boolean = false,
    val isSignInMakeupLoading: Boolean = false,
    val isExchangeSheetVisible: Boolean = false,
    val exchangePreferredLevelId: String? = null,
    val exchangeGroups: List<ExchangePlanGroup> = emptyList(),
    val catalog: MembershipCatalog? = null,
    val currentLevel: MembershipLevel? = null,
    val membershipStatus: MembershipStatus = MembershipStatus(null, null),
    val isMembershipStatusKnown: Boolean = false,
    val todaySigned: Boolean = false,
    val currentSignDays: Int = 0,
    val continuousSignDays: Int = 0,
    /** 签到汇总是否已加载 */
    val isSignInSummaryLoaded: Boolean = false,
    val viewCredit: Long = 0L,
    val watchDurationProgress: WatchDurationProgress? = null,
    val isRewardedAdAvailable: Boolean = false,
    /** 当前是否展示缓存内容 */
    val isShowingCachedContent: Boolean = false,
    val isSignInFromCache: Boolean = false,
    /** 当前签到状态是否来自跨天（过期）的缓存快照 */
    val isSignInFromCrossDaySnapshot: Boolean = false,
    val isStaleFromCache: Boolean = false,
    /**
     * 钱包子缓存细粒度标记。
     */
    val isWalletStaleFromCache: Boolean = false,
    /**
     * 任务列表子缓存细粒度标记。
     */
    val isTaskListStaleFromCache: Boolean = false,
    /** 已确认的签到 milestone minutes，优先于签到任务配置值。 */
    val confirmedSignInMilestoneMinutes: Map<Int, Long> = emptyMap(),
    /** 任务列表是否正在加载 / 已可展示（快照或网络）。 */
    val isTaskListLoading: Boolean = false,
    val isTaskListReady: Boolean = false,
    /** 最近一次签到是否从签到大页发起。 */
    val isPageSignInReward: Boolean = false,
    val isFirstSignInDialogSession: Boolean = false,
    /** 签到奖励中含待确认的会员分钟数。 */
    val hasPendingMinuteReward: Boolean = false,
    /** 大页签到后需要高亮的格子键。 */
    val signInSpotlightKey: String? = null,
    /** 签到弹窗展示的是本次刚提交的结果。 */
    val signInDialogFreshResult: Boolean = false,
    val isRewardOverlayVisible: Boolean = false,
    val isRewardDoubled: Boolean = false,
    /** 签到翻倍：视频任务可领 / 已发放。 */
    val isSignInDoubleReady: Boolean = false,
    val isSignInDoubleGranted: Boolean = false,
    val activatedSignInDoubleReward: Long? = null,
    val isSignInDoubleSystemUnavailable: Boolean = false,
    val isSignInDoubleStatusLoading: Boolean = false,
    val isUpdatingSignInDouble: Boolean = false,
    /** 翻倍奖励轮询超时后的提示与待确认标记。 */
    val signInDoubleStatusCheckingText: String? = null,
    val signInDoubleStatusPending: Boolean = false,
    val displayedCalendarDays: List<SignInDayInfo>? = null,
    val canShowMakeupSignIn: Boolean = false,
    val hasShownSignInResult: Boolean = false,
    val isAutoSignInPromptShown: Boolean = false,
    /** 跨日模板带过来的连续签到天数。 */
    val carriedSignDays: Int = 0,
    val signInRewardsByDay: Map<Int, Long> = emptyMap(),
    /** 最近一次签到结果与其里程碑奖励。 */
    val signInResult: SignInResult? = null,
    val signInMilestoneReward: SignInMilestoneRewardDetail? = null,
    val signInSummary: SignInCalendar? = null,
    val crossDayTemplate: SignInCalendar? = null,
    val signInDialogReward: Long? = null,
    val signInDialogError: String? = null,
    val isSignInStatePending: Boolean = false,
    val isTodaySignedFromContinuousFallback: Boolean = false,
    val isMembershipFromSnapshot: Boolean = false,
    val isLevelFromSnapshot: Boolean = false,
    val isEventsLoaded: Boolean = false,
    /** 选中签到格后的提示文案。 */
    val selectedSignInCellFeedback: String? = null,
    /** 签到翻倍确认弹层是否已展示过（持久化在 SignInPromptStore）。 */
    val hasSeenSignInDoublePrompt: Boolean = false,
    val signInDoubleDialogTodayCell: SignInDayInfo? = null,
    val signInDoubleDialogMode: SignInDoubleDialogMode = SignInDoubleDialogMode.Claimable,
) {
    /**
     * 根据广告可用性过滤任务列表：
     * - 广告可用：保留全部任务
     * - 广告不可用：移除整个"观看视频"任务
     */
    private val actionableTasks: List<WelfareTask>
        get() = if (isRewardedAdAvailable) {
            // When an ad is available the list is returned unchanged, with its order and
            // duplicates kept.
            tasks
        } else {
            // Every WatchAd task is dropped here, so it never reaches visibleTasks,
            // watchVideoMembershipTask or the daily list, since all of them build on this
            // property.
            tasks.filter { it.taskType != TaskType.WatchAd }
        }

    /** 当前钱包余额。 */
    val coinBalance: Long?
        get() = walletInfo?.coinBalance

    // Uses the first SignIn task's reward converted with toInt, and 0 when there is no such task
    // or its rewardAmount is null.
    val signInTaskReward: Int
        get() = tasks.firstOrNull { it.taskType == TaskType.SignIn }?.rewardAmount?.toInt() ?: 0

    /**
     * 显示用日历：合并签到任务配置的 milestone minutes 与已确认的 milestone minutes（后者优先）。
     */
    val displaySignInCalendar: SignInCalendar?
        get() {
            // Without a calendar there is no display calendar, even when milestone minutes are
            // known.
            val cal = calendar ?: return null
            val taskMinutes = tasks.firstOrNull { it.taskType == TaskType.SignIn }
                ?.signInConfigMilestoneMinutes
                .orEmpty()
            // Map plus keeps the right-hand value when keys clash, so confirmed minutes win:
            // config {3 to 10} plus confirmed {3 to 15} gives 15 for key 3.
            return cal.withConfirmedMilestoneMinutes(taskMinutes + confirmedSignInMilestoneMinutes)
        }

    /** 选中的补签日对应的补签目标日；仅在已登录且日历包含今日时有效。 */
    val selectedMakeupTargetDay: Int?
        get() {
            val selectedDay = selectedSignInDay ?: return null
            val cal = calendar ?: return null
            if (!isLoggedIn) return null
            // A selection counts only if some day is marked as today, meaning the calendar covers
            // the current period.
            if (!cal.days.any { it.isToday }) return null
            // Only a selected day flagged isMakeup qualifies; picking an ordinary day yields null.
            val selectedDayInfo = cal.days.firstOrNull { it.day == selectedDay && it.isMakeup } ?: return null
            // The calendar's makeupTargetDay takes precedence over the selected day: selecting day
            // 5 with makeupTargetDay 3 returns 3.
            return cal.makeupTargetDay ?: selectedDayInfo.day
        }

    // associateBy keeps the last milestone when two share a day; there is no map when the display
    // calendar is null.
    val signInMilestonesByDay: Map<Int, SignInMilestone>
        get() = displaySignInCalendar?.milestones?.associateBy { it.day } ?: emptyMap()

    val visibleTasks: List<WelfareTask>
        get() {
            // Logged-in users never see Register tasks, while guests see every actionable task.
            val base = if (isLoggedIn) {
                actionableTasks.filter { it.taskType != TaskType.Register }
            } else {
                actionableTasks
            }
            return base
        }


    /** 首个以卡片展示且存在有效阶梯的任务。 */
    val watchVideoMembershipTask: WelfareTask?
        get() = actionableTasks.firstOrNull {
            // Takes the first task in list order that is shown as a card and has a non-null
            // effective ladder, whatever its task type.
            it.display == TaskDisplay.Card && it.getEffectiveLadder() != null
        }

    // Null whenever no such card task exists.
    val watchVideoLadder: TaskLadder?
        get() = watchVideoMembershipTask?.getEffectiveLadder()

    /**
     * 每日任务列表（排除统一阶梯任务）。
     */
    val dailyTasksExcludingWatchVideo: List<WelfareTask>
        get() {
            // If there is no ladder card task, or it has no id, nothing is excluded and the full
            // visible list is returned.
            val wv = watchVideoMembershipTask ?: return visibleTasks
            val wvId = wv.id ?: return visibleTasks
            // Matching is by id, so any other visible task sharing that id is removed as well.
            return visibleTasks.filter { it.id != wvId }
        }

    /**
     * 首屏是否已收敛，可以消除 skeleton。
     * 判据：不在 isLoading、无缓存展示、且 calendar 不在加载 + 已有数据或已失败。
     */
    val isFirstScreenSettled: Boolean
        get() = !isLoading &&
            !isShowingCachedContent &&
            (!isLoggedIn || (!isCalendarLoading && (calendar != null || isCalendarLoadFailed)))

    /**
     * 签到状态是否处于过渡态：今日未签到、calendar 正在加载，且 calendar 尚无数据或来自缓存。
     */
    val isSignInStatusPending: Boolean
        get() = isLoggedIn && !todaySigned && isCalendarLoading &&
            (calendar == null || isSignInFromCache)

    /**
     * 签到状态来自跨天缓存快照且今日未签到，待后端确认。
     */
    val isSignInTodayPendingConfirm: Boolean
        get() = isLoggedIn && isSignInFromCache && isSignInFromCrossDaySnapshot && !todaySigned
}
