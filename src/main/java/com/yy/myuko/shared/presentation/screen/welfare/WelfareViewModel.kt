package com.yy.myuko.shared.presentation.screen.welfare

import co.touchlab.kermit.Logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.data.cache.CachePolicy
import com.yy.myuko.shared.domain.membership.model.MembershipStatus
import com.yy.myuko.shared.domain.welfare.model.VipPlanGroup
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.domain.welfare.model.WelfarePageSnapshot
import com.yy.myuko.shared.domain.welfare.model.asCrossDaySkeleton
import com.yy.myuko.shared.domain.welfare.model.toExchangePlanGroup
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.LocalDate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.time.TimeSource

@OptIn(ExperimentalTime::class)
class WelfareViewModel(
    /** 业务日时钟源。 */
    private val businessDateProvider: () -> LocalDate = { welfareBusinessDateAt(Clock.System.now()) },
    /** 签到双倍视频广告任务状态的轮询间隔。 */
    private val signInDoubleStatusPollInterval: Duration = DEFAULT_SIGN_IN_DOUBLE_STATUS_POLL_INTERVAL,
    private val firstFrameLog: (String) -> Unit,
    /** 会话级缓存失效事件源。 */
    private val cachePurges: Flow<String>,
    /** 本页是否承载于独立原生页面，而非常驻 Tab。 */
    private val isStandalonePage: Boolean,
    private val notifyTaskPageChanged: () -> Unit = { CachePolicy.notifyPurged("welfare_page") }
) : AbsMviViewModel<WelfareState, WelfareAction, WelfareEffect>(), KoinComponent {
    private val authRepository: AuthRepository by inject()
    private val getSignInRewardPreviewUseCase: GetSignInRewardPreviewUseCase by inject()
    private val getSignInDoubleStatusUseCase: GetSignInDoubleStatusUseCase by inject()
    private val getTaskListUseCase: GetTaskListUseCase by inject()
    private val getWatchDurationStatusUseCase: GetWatchDurationStatusUseCase by inject()
    private val getVipPlansUseCase: GetVipPlansUseCase by inject()
    private val getVipCenterInfoUseCase: GetVipCenterInfoUseCase by inject()
    private val signInUseCase: SignInUseCase by inject()
    /** 补签。 */
    private val makeupSignInUseCase: MakeupSignInUseCase by inject()
    private val completeTaskUseCase: CompleteTaskUseCase by inject()
    private val reportShareUseCase: ReportShareUseCase by inject()
    private val loginOverlay: LoginOverlayFacade by inject()
    private val signInPromptStore: SignInPromptStore by inject()
    private val getMembershipCatalogUseCase: GetMembershipCatalogUseCase by inject()
    private val membershipRepository: MembershipRepository by inject()
    /** 当前会员等级 id。 */
    private val currentLevelIdFlow = MutableStateFlow("")
    /** 广告奖励任务执行器，按需取用。 */
    private val adTaskRewardRunnerLazy: Lazy<AdTaskRewardRunner> = inject()
    private val pendingSignInDoubleNonces = mutableSetOf<String>()
    private val log = Logger.withTag("WelfareVM")
    /** 首屏耗时阶段采集。 */
    private val firstFrameTrace = WelfareFirstFrameTrace()
    private val getWelfarePageSnapshotUseCase: GetWelfarePageSnapshotUseCase by inject()
    private var isScreenActive: Boolean = false
    private var isAppForeground: Boolean = false

    override val initialState: WelfareState = WelfareState()

    private var autoPromptAfterPreviewKey: Pair<String, LocalDate>? = null
    private var crossDayCarriedSignDaysKey: Pair<String, LocalDate>? = null
    private var crossDayTemplateKey: Pair<String, LocalDate>? = null
    /** 签到日历磁盘键（用户, 业务日）。 */
    private var diskSignInKey: Pair<String, LocalDate>? = null
    private var isPurgedWhileHidden: Boolean = false
    private var lastExchangeStaleReloadMark: TimeSource.Monotonic.ValueTimeMark? = null
    private var lastLoadedLoggedIn: Boolean? = null
    private var lastLoggedInUserId: String? = null
    private var lastLoginWasGuest: Boolean = false
    private var lastSignInDoubleRewardAmount: Long? = null
    private var loadJob: Job? = null
    private var loadRequestKey: Pair<String, LocalDate>? = null
    /** 会员状态是否来自快照。 */
    private var membershipFromSnapshot: Boolean = false
    private var pageCacheJob: Job? = null
    private var signInCalendarCacheDate: LocalDate? = null
    private var signInCalendarCacheOwnerKey: String? = null
    private var signInCalendarJob: Job? = null
    private var signInCalendarRequestKey: Pair<String, LocalDate>? = null
    /** 签到奖励视频任务状态所属业务日。 */
    private var signInDoubleStatusDate: LocalDate? = null
    private var signInDoubleStatusJob: Job? = null
    /** 签到奖励视频任务状态所属登录会话。 */
    private var signInDoubleStatusOwnerKey: String? = null
    private var signInDoubleStatusRequestVersion: Long = 0L
    private var signInMakeupRequestVersion: Long = 0L
    private var signInRequestVersion: Long = 0L
    private var signInSummaryKey: Pair<String, LocalDate>? = null
    /** 已从磁盘快照应用任务列表的会话键。 */
    private var taskListFromSnapshotKey: Pair<String, LocalDate>? = null
    private var taskListLoadedKey: Pair<String, LocalDate>? = null
    /** 钱包余额来自快照时所属的会话键。 */
    private var walletFromSnapshotSessionKey: String? = null
    private var walletOwnerSessionKey: String? = null

    /** 把磁盘整页快照应用到页面状态，返回 "stale"、"applied" 或 "applied_cross_day"。 */
    private fun applyPageSnapshot(
        snapshot: WelfarePageSnapshot,
        isLoggedIn: Boolean,
        ownerKey: String,
        signInCardKey: Pair<String, LocalDate>,
        signInCalendarKey: Pair<String, LocalDate>
    ): String {
        // Compares business days, not raw timestamps: a snapshot counts as today only if the
        // business date at its save time equals the target day.
        fun isToday(businessDate: LocalDate, savedAtEpochMs: Long): Boolean =
            welfareBusinessDateAt(Instant.fromEpochMilliseconds(savedAtEpochMs)) == businessDate

        val today = signInCalendarKey.second
        // Without a task center entry nothing is applied and the state is left untouched.
        val taskEntry = snapshot.taskCenter ?: return "stale"
        val taskSnapshotToday = isToday(today, taskEntry.savedAtEpochMs)
        // A task snapshot from another business day is reduced to a cross-day skeleton, so
        // yesterday's per-day progress is not shown as today's.
        val taskCenterInfo = if (taskSnapshotToday) {
            taskEntry.value
        } else {
            taskEntry.value.asCrossDaySkeleton()
        }
        val signStatusTodaySnapshot = snapshot.rewardPreview
            ?.takeIf { isLoggedIn }
            ?.takeIf { isToday(today, it.savedAtEpochMs) }
        val todaySignStatus = signStatusTodaySnapshot?.value
        // 非今日的签到快照只在早于目标业务日时转成跨日模板。
        val signStatusCrossDaySnapshot = snapshot.rewardPreview
            ?.takeIf { isLoggedIn }
            ?.takeIf { todaySignStatus == null }
            ?.let {
                val snapshotToday = welfareBusinessDateAt(Instant.fromEpochMilliseconds(it.savedAtEpochMs))
                it.value.takeIf { snapshotToday < today }?.let { template ->
                    template.asCrossDaySignInTemplate(template.crossDayCarriedSignDays(snapshotToday, today))
                }
            }
        val vipCenterInfo = snapshot.vipCenterInfo?.takeIf { isLoggedIn }?.value
        val vipPlansSnapshot = snapshot.vipPlans?.value
        val watchProgressSnapshot = snapshot.watchProgress
            ?.takeIf { isLoggedIn && isToday(today, it.savedAtEpochMs) }
            ?.value
        // Logged out gives an explicit empty status, so membership counts as known. Logged in
        // without VIP info gives null, which keeps the current status.
        val membershipStatus = if (!isLoggedIn) MembershipStatus(null, null) else vipCenterInfo?.toWelfareMembershipStatus(
            membershipRepository.catalog.value
        )
        val walletBalance = vipCenterInfo?.takeIf { isLoggedIn }?.coinBalance
        val catalog = membershipRepository.catalog.value
        val signInCardSnapshotMatches = isSignInCalendarCacheValid(signInCardKey.first, today)
        // True only for a logged-in user whose cached sign-in calendar does not match this user
        // and day. Such a card is shown but marked unconfirmed.
        val staleSnapshotCleared = isLoggedIn && !signInCardSnapshotMatches
        // The cross-day template is used only when the calendar cache is stale and no same-day
        // sign-in status exists.
        val crossDayCardKeyGuard = staleSnapshotCleared && todaySignStatus == null &&
            signStatusCrossDaySnapshot != null
        updateState {
            val useCrossDaySkeleton = !taskSnapshotToday
            val todaySignedFromSnapshot = !useCrossDaySkeleton &&
                (taskCenterInfo.todaySigned || todaySignStatus?.todaySigned == true)
            val crossDaySignDays = signStatusCrossDaySnapshot?.continuousSignDays
                ?.takeIf { crossDayCardKeyGuard } ?: 0
            // With a skeleton, only the carried days from the template count. Otherwise the
            // largest source wins, e.g. max(3, 5, 0) = 5.
            val continuousSignDaysFromSnapshot = if (useCrossDaySkeleton) {
                crossDaySignDays
            } else {
                maxOf(
                    taskCenterInfo.continuousSignDays,
                    todaySignStatus?.continuousSignDays ?: 0,
                    crossDaySignDays
                )
            }
            // Signed-today and streak only ever rise here. With state 6 and snapshot 5 the streak
            // stays 6, so late disk data cannot undo fresher values.
            val effectiveTodaySigned = this.todaySigned || todaySignedFromSnapshot
            val effectiveContinuousSignDays = maxOf(this.continuousSignDays, continuousSignDaysFromSnapshot)
            // A matching calendar cache is kept as is, and the snapshot does not replace it.
            val nextCalendar = if (signInCardSnapshotMatches) {
                this.calendar
            } else {
                todaySignStatus?.mergeWithSignInState(null, effectiveTodaySigned, effectiveContinuousSignDays)
                    ?: signStatusCrossDaySnapshot?.takeIf { crossDayCardKeyGuard }?.copy(
                        todaySigned = effectiveTodaySigned,
                        continuousSignDays = effectiveContinuousSignDays
                    )
                    ?: this.calendar
            }
            copy(
                isLoading = false,
                calendar = nextCalendar,
                tasks = taskCenterInfo.tasks,
                isTaskListLoading = false,
                walletInfo = walletBalance?.let { WalletInfo(it, 0L, 0L, 0L) } ?: this.walletInfo,
                exchangeGroups = vipPlansSnapshot?.groups?.map(VipPlanGroup::toExchangePlanGroup) ?: this.exchangeGroups,
                catalog = catalog ?: this.catalog,
                currentLevel = if (membershipStatus != null) catalog?.findById(membershipStatus.currentLevelId) ?: this.currentLevel else this.currentLevel,
                membershipStatus = membershipStatus ?: this.membershipStatus,
                isMembershipStatusKnown = membershipStatus != null || this.isMembershipStatusKnown,
                todaySigned = effectiveTodaySigned,
                currentSignDays = maxOf(this.currentSignDays, taskCenterInfo.currentSignDays),
                continuousSignDays = effectiveContinuousSignDays,
                isSignInSummaryLoaded = !useCrossDaySkeleton || this.isSignInSummaryLoaded,
                viewCredit = taskCenterInfo.viewCredit,
                watchDurationProgress = watchProgressSnapshot ?: this.watchDurationProgress,
                isTaskListReady = true,
                isSignInCacheUnconfirmed = staleSnapshotCleared,
                isCrossDaySignInTemplate = crossDayCardKeyGuard
            )
        }
        // 只记录目标业务日快照的任务标记。
        if (taskSnapshotToday) taskListFromSnapshotKey = signInCalendarKey
        // 钱包余额快照标记。
        if (walletBalance != null) walletFromSnapshotSessionKey = ownerKey
        // The disk sign-in key is recorded only when the stale card came with a same-day task
        // snapshot.
        if (staleSnapshotCleared && taskSnapshotToday) {
            diskSignInKey = signInCardKey
        }
        if (crossDayCardKeyGuard) {
            crossDayTemplateKey = signInCardKey
            // Carried sign days are marked only when at least one day was carried over.
            if ((signStatusCrossDaySnapshot?.continuousSignDays ?: 0) > 0) crossDayCarriedSignDaysKey = signInCardKey
        }
        // Reports sign-in as ready from cache when the card was built from a cross-day template or
        // from an unconfirmed same-day status.
        if (crossDayCardKeyGuard || staleSnapshotCleared && todaySignStatus != null) {
            firstFrameTrace.signInReady(if (crossDayCardKeyGuard) "cache_cross_day" else "cache_unconfirmed", true)
        }
        if (membershipStatus != null) {
            currentLevelIdFlow.value = membershipStatus.currentLevelId
        }
        // Marks membership as coming from the snapshot only for logged-in users, not for the empty
        // logged-out status.
        if (isLoggedIn && membershipStatus != null) {
            membershipFromSnapshot = true
        }
        // Apart from "stale" on a missing task entry, the result depends only on whether the task
        // snapshot is from the target business day.
        return if (taskSnapshotToday) {
            "applied"
        } else {
            "applied_cross_day"
        }
    }

    companion object {
        /** 签到双倍视频广告任务状态轮询的默认间隔。 */
        private val DEFAULT_SIGN_IN_DOUBLE_STATUS_POLL_INTERVAL = 2.seconds
        val SIGN_IN_DOUBLE_STATUS_SETTLE_TIMEOUT = 3.seconds
        private val PAGE_SNAPSHOT_WAIT = 2.seconds
        private val EXCHANGE_STALE_RELOAD_THROTTLE = 10.seconds
    }

}
