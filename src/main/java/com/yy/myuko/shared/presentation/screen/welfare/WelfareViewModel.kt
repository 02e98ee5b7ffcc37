/*
 * Drives the welfare page: the sign-in calendar and daily sign-in, the rewarded-ad double bonus
 * for today's sign-in, make-up sign-in, tasks and task completion, the wallet balance, VIP
 * membership status and exchange plans. Most refreshes go through loadData, which keys each load
 * by session key and business date. While the first load runs it may paint a disk page snapshot,
 * and it starts a sign-in calendar preview request beside the main load. Asynchronous results are
 * checked against owner keys, business dates and per-request version counters held in private
 * fields, so answers for an earlier account, session or day are dropped. User actions reach
 * handlers registered in init, and one-off UI events leave through poseEffect.
 */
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
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.usecase.GetMembershipCatalogUseCase
import com.yy.myuko.shared.domain.welfare.error.toFriendlyMessage
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInDoubleStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInRewardPreviewUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWatchDurationStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWelfarePageSnapshotUseCase
import com.yy.myuko.shared.domain.welfare.usecase.MakeupSignInUseCase
import kotlinx.coroutines.withTimeoutOrNull
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.welfare.SignInPromptStore
import com.yy.myuko.shared.domain.welfare.usecase.ReportShareUseCase
import com.yy.myuko.shared.domain.welfare.usecase.SignInUseCase
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import androidx.compose.runtime.internal.StabilityInferred
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import kotlinx.coroutines.delay
import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.error.isFeatureNotFound
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.welfare.SignInCellState
import com.yy.myuko.shared.domain.welfare.model.MakeupResult
import com.yy.myuko.shared.domain.welfare.model.SignInMilestoneRewardDetail
import com.yy.myuko.shared.domain.welfare.model.SignInResult
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.core.platform.logger
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import org.koin.core.component.get
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipTierFallbackLog
import com.yy.myuko.shared.domain.membership.model.resolveCurrentTierFallback
import com.yy.myuko.shared.domain.membership.model.toFallbackLevel
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.model.displayTiers
import com.yy.myuko.shared.domain.welfare.model.parseVipExpireTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import com.yy.myuko.shared.domain.welfare.signInCellStateOfDay
import com.yy.myuko.shared.presentation.util.exactMinutes
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus

/**
 * Constructor parameters let a caller replace the business-date source, the double-status poll
 * interval, the standalone-page change notification, the first-frame log sink and the stream of
 * purged cache names. The defaults read the system clock through welfareBusinessDateAt and use
 * CachePolicy. prefetch makes the second init block start a load at construction, before the
 * screen reports itself active. isStandalonePage decides whether successful actions also call
 * notifyTaskPageChanged.
 */
@OptIn(ExperimentalTime::class)
class WelfareViewModel(
    prefetch: Boolean = false,
    getWelfarePageSnapshotUseCase: GetWelfarePageSnapshotUseCase? = null,
    private val businessDateProvider: () -> LocalDate = { welfareBusinessDateAt(Clock.System.now()) },
    private val signInDoubleStatusPollInterval: Duration = DEFAULT_SIGN_IN_DOUBLE_STATUS_POLL_INTERVAL,
    private val notifyTaskPageChanged: () -> Unit = { CachePolicy.notifyPurged("welfare_page") },
    private val firstFrameLog: ((String) -> Unit)? = null,
    private val cachePurges: Flow<String> = CachePolicy.purgedCaches,
    private val isStandalonePage: Boolean = false,
) : AbsMviViewModel<WelfareState, WelfareAction, WelfareEffect>(), KoinComponent {
    // Dependencies declared with by inject() are resolved from Koin lazily, on first access rather
    // than at construction, so a missing binding only fails when the member is first used.
    private val authRepository: AuthRepository by inject()
    private val getSignInRewardPreviewUseCase: GetSignInRewardPreviewUseCase by inject()
    private val getSignInDoubleStatusUseCase: GetSignInDoubleStatusUseCase by inject()
    private val getTaskListUseCase: GetTaskListUseCase by inject()
    private val getWatchDurationStatusUseCase: GetWatchDurationStatusUseCase by inject()
    private val getVipPlansUseCase: GetVipPlansUseCase by inject()
    internal val getVipCenterInfoUseCase: GetVipCenterInfoUseCase by inject()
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
    internal val currentLevelIdFlow = MutableStateFlow<String?>(null)
    /** 广告奖励任务执行器，按需取用。 */
    private val adTaskRewardRunnerLazy: Lazy<AdTaskRewardRunner> = inject()
    private val pendingSignInDoubleNonces = mutableSetOf<String>()
    private val log = Logger.withTag("WelfareVM")
    /** 首屏耗时阶段采集。 */
    internal val firstFrameTrace = WelfareFirstFrameTrace(sink = firstFrameLog)
    private val getWelfarePageSnapshotUseCase: GetWelfarePageSnapshotUseCase by inject()
    // The page counts as visible only while both isScreenActive and isAppForeground are true. That
    // pair gates cache-purge reloads, the reconnect policy's visibility check and the visibility
    // reported to the ad reward runner.
    private var isScreenActive: Boolean = false
    private var isAppForeground: Boolean = false

    override val initialState: WelfareState = WelfareState()

    // Set by settleSignInPreviewAfterMainLoad when a calendar request for the same owner and day
    // is already running and an automatic prompt was allowed. cancelSignInCalendarRequest clears
    // it, so a cancelled request leaves no pending prompt behind.
    internal var autoPromptAfterPreviewKey: Pair<String, LocalDate>? = null
    // Both cross-day keys are set in applyPageSnapshot when an older sign-in snapshot is shown as
    // a template for the current day. isDiskSignInStateValid accepts crossDayTemplateKey, and
    // clearSignInState resets both keys.
    private var crossDayCarriedSignDaysKey: Pair<String, LocalDate>? = null
    private var crossDayTemplateKey: Pair<String, LocalDate>? = null
    /** 签到日历磁盘键（用户, 业务日）。 */
    private var diskSignInKey: Pair<String, LocalDate>? = null
    // Set when a cache purge arrives while the page is not visible. reloadIfPurgedWhileHidden
    // consumes it the next time the page becomes visible or returns to the foreground, so a purge
    // missed while hidden still causes one reload.
    private var isPurgedWhileHidden: Boolean = false
    // A monotonic mark, so wall-clock changes on the device do not shorten or stretch the exchange
    // reload throttle.
    private var lastExchangeStaleReloadMark: TimeSource.Monotonic.ValueTimeMark? = null
    // Starts as null, so the very first load never counts as a logged-out to logged-in transition.
    // Only a recorded false followed by a logged-in load sets autoClaimOnLoad.
    internal var lastLoadedLoggedIn: Boolean? = null
    // resetPageIfAccountChanged compares the new login state with these two fields to detect a
    // switch of user or a guest logging in, then overwrites them with the current state.
    private var lastLoggedInUserId: String? = null
    private var lastLoginWasGuest: Boolean = false
    // Copied from the latest successful double-status response. The Granted reward overlay reads
    // it, because by then the state may already have been refreshed.
    private var lastSignInDoubleRewardAmount: Long? = null
    // loadJob and loadRequestKey let loadData skip a request that repeats the session and date of
    // a load still in flight, while a request with a different key cancels and replaces the
    // running load.
    private var loadJob: Job? = null
    private var loadRequestKey: Pair<String, LocalDate>? = null
    /** 会员状态是否来自快照。 */
    private var membershipFromSnapshot: Boolean = false
    private var pageCacheJob: Job? = null
    // Together with a non-null calendar, this date and owner key define a valid in-memory sign-in
    // calendar (see isSignInCalendarCacheValid). The clear helpers set the owner key and reset the
    // date to null, so the cache stays invalid until a load for that owner and day records its
    // date again.
    internal var signInCalendarCacheDate: LocalDate? = null
    internal var signInCalendarCacheOwnerKey: String? = null
    // The running calendar request and the owner and day it serves.
    // preloadSignInRewardPreviewIfNeeded and settleSignInPreviewAfterMainLoad compare the key to
    // avoid starting a duplicate request.
    private var signInCalendarJob: Job? = null
    private var signInCalendarRequestKey: Pair<String, LocalDate>? = null
    /** 签到奖励视频任务状态所属业务日。 */
    private var signInDoubleStatusDate: LocalDate? = null
    private var signInDoubleStatusJob: Job? = null
    /** 签到奖励视频任务状态所属登录会话。 */
    private var signInDoubleStatusOwnerKey: String? = null
    // Each refresh takes the next value, and every cancel also bumps it. A response is applied
    // only if the version it took is still current, so after a cancel or a newer refresh an older
    // answer is discarded even if its owner and date still match.
    private var signInDoubleStatusRequestVersion: Long = 0L
    internal var signInMakeupRequestVersion: Long = 0L
    // Increased by submitSignIn for each attempt and by clearSignInState. After the sign-in call
    // returns, a changed value means the state was cleared or another attempt started, and the
    // result is not applied.
    private var signInRequestVersion: Long = 0L
    // The owner key and date that the sign-in summary fields in state belong to. When loadData
    // sees a different key, it resets the summary fields before loading.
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
        // A snapshot entry counts as today only when its save instant falls on the same business
        // date as the load target, so a task list saved late on the previous business day counts
        // as cross-day even a few minutes later.
        fun isToday(businessDate: LocalDate, savedAtEpochMs: Long): Boolean =
            welfareBusinessDateAt(Instant.fromEpochMilliseconds(savedAtEpochMs)) == businessDate

        // The target day comes from the load's calendar key, not from the clock, so the snapshot
        // is judged against the day the load was started for.
        val today = signInCalendarKey.second
        // Without a task-center entry nothing is applied and the caller records "stale" as the
        // cache result.
        val taskEntry = snapshot.taskCenter ?: return "stale"
        val taskSnapshotToday = isToday(today, taskEntry.savedAtEpochMs)
        // A task snapshot from an earlier business day is not shown as it is. Its
        // asCrossDaySkeleton form is used instead, and later steps treat the sign-in fields as
        // unknown.
        val taskCenterInfo = if (taskSnapshotToday) {
            taskEntry.value
        } else {
            taskEntry.value.asCrossDaySkeleton()
        }
        // Today's sign-in status is used only for a logged-in user and only if it was saved on the
        // target business day.
        val signStatusTodaySnapshot = snapshot.rewardPreview
            ?.takeIf { isLoggedIn }
            ?.takeIf { isToday(today, it.savedAtEpochMs) }
        val todaySignStatus = signStatusTodaySnapshot?.value
        // 非今日的签到快照只在早于目标业务日时转成跨日模板。
        val signStatusCrossDaySnapshot = snapshot.rewardPreview
            ?.takeIf { isLoggedIn }
            ?.takeIf { todaySignStatus == null }
            ?.let {
                // Example: the snapshot was saved on the business day before the target. The
                // status becomes a cross-day template, with carried sign days computed from the
                // snapshot day up to today. A snapshot day equal to or later than the target
                // yields no template.
                val snapshotToday = welfareBusinessDateAt(Instant.fromEpochMilliseconds(it.savedAtEpochMs))
                it.value.takeIf { snapshotToday < today }?.let { template ->
                    template.asCrossDaySignInTemplate(template.crossDayCarriedSignDays(snapshotToday, today))
                }
            }
        // VIP center data and watch progress are user data and need a logged-in state; exchange
        // plans are applied whatever the login state or the age of their entry.
        val vipCenterInfo = snapshot.vipCenterInfo?.takeIf { isLoggedIn }?.value
        val vipPlansSnapshot = snapshot.vipPlans?.value
        val watchProgressSnapshot = snapshot.watchProgress
            ?.takeIf { isLoggedIn && isToday(today, it.savedAtEpochMs) }
            ?.value
        // Logged out gives an empty status with both fields null. Logged in without a cached VIP
        // entry gives null, which later leaves the membership fields already in state untouched.
        val membershipStatus = if (!isLoggedIn) MembershipStatus(null, null) else vipCenterInfo?.toWelfareMembershipStatus(
            membershipRepository.catalog.value
        )
        val walletBalance = vipCenterInfo?.takeIf { isLoggedIn }?.coinBalance
        val catalog = membershipRepository.catalog.value
        // When the in-memory calendar is already valid for this owner and day, the snapshot must
        // not replace it. Otherwise a logged-in snapshot fills the card and is flagged unconfirmed
        // through staleSnapshotCleared.
        val signInCardSnapshotMatches = isSignInCalendarCacheValid(signInCardKey.first, today)
        val staleSnapshotCleared = isLoggedIn && !signInCardSnapshotMatches
        // A cross-day template is shown only when the card came from the snapshot, there is no
        // status from today, and an older status could be turned into a template.
        val crossDayCardKeyGuard = staleSnapshotCleared && todaySignStatus == null &&
            signStatusCrossDaySnapshot != null
        updateState {
            // With a cross-day skeleton only the guarded template days count. With today's task
            // snapshot the largest source wins, for example a task center at 3, today's status at
            // 4 and no template give 4 continuous days.
            val useCrossDaySkeleton = !taskSnapshotToday
            val todaySignedFromSnapshot = !useCrossDaySkeleton &&
                (taskCenterInfo.todaySigned || todaySignStatus?.todaySigned == true)
            val crossDaySignDays = signStatusCrossDaySnapshot?.continuousSignDays
                ?.takeIf { crossDayCardKeyGuard } ?: 0
            val continuousSignDaysFromSnapshot = if (useCrossDaySkeleton) {
                crossDaySignDays
            } else {
                maxOf(
                    taskCenterInfo.continuousSignDays,
                    todaySignStatus?.continuousSignDays ?: 0,
                    crossDaySignDays
                )
            }
            // Both values are combined with the state already in memory, so applying a snapshot
            // never turns todaySigned back to false and never lowers the continuous day count.
            val effectiveTodaySigned = this.todaySigned || todaySignedFromSnapshot
            val effectiveContinuousSignDays = maxOf(this.continuousSignDays, continuousSignDaysFromSnapshot)
            // Calendar choice, in order: keep the valid in-memory calendar; otherwise merge
            // today's status; otherwise use the guarded cross-day template with the effective
            // values; otherwise keep whatever calendar is in state.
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
            // Fields absent from the snapshot keep their current values. A cached coin balance
            // becomes a WalletInfo whose other three values are zero, and the current level is
            // looked up in the catalog only when a membership status was derived.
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
        // Recording the disk key lets isDiskSignInStateValid keep this snapshot-built calendar
        // when invalidateSignInCalendarCacheIfNeeded runs before the network calendar arrives.
        if (staleSnapshotCleared && taskSnapshotToday) {
            diskSignInKey = signInCardKey
        }
        // The carried-days key is set only when the template actually carries days, that is when
        // its continuous count is above zero.
        if (crossDayCardKeyGuard) {
            crossDayTemplateKey = signInCardKey
            if ((signStatusCrossDaySnapshot?.continuousSignDays ?: 0) > 0) crossDayCarriedSignDaysKey = signInCardKey
        }
        // When the card was filled from cache, the first-frame trace records the sign-in card as
        // ready and names which cached form was used.
        if (crossDayCardKeyGuard || staleSnapshotCleared && todaySignStatus != null) {
            firstFrameTrace.signInReady(if (crossDayCardKeyGuard) "cache_cross_day" else "cache_unconfirmed", true)
        }
        // Membership from the snapshot also feeds currentLevelIdFlow. The from-snapshot flag is
        // set only for a logged-in user.
        if (membershipStatus != null) {
            currentLevelIdFlow.value = membershipStatus.currentLevelId
        }
        if (isLoggedIn && membershipStatus != null) {
            membershipFromSnapshot = true
        }
        // The result string goes to the first-frame trace as the cache result, next to "miss" and
        // "late" from launchPageSnapshotRead.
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
        /**
         * PAGE_SNAPSHOT_WAIT bounds awaitPageSnapshotRead. EXCHANGE_STALE_RELOAD_THROTTLE is the
         * minimum gap between two reloads from reloadStaleBeforeExchange.
         */
        private val PAGE_SNAPSHOT_WAIT = 2.seconds
        private val EXCHANGE_STALE_RELOAD_THROTTLE = 10.seconds

        // Completion handler: forget the job only if it is still the current one.
        private fun launchSignInDoubleStatusRequestCallback(
            model: WelfareViewModel,
            job: Job,
            e: Throwable?,
        ) {
            if (model.signInDoubleStatusJob == job) model.signInDoubleStatusJob = null
        }

        /**
         * getOrNull gives null when no monitor is bound. Callers then treat the device as online
         * for the reconnect check, and init skips listening for reconnects.
         */
        private fun networkMonitorLookup(model: WelfareViewModel): DownloadNetworkMonitor? {
            return model.getKoin().getOrNull<DownloadNetworkMonitor>()
        }

        /**
         * 签到提交成功后直接用签到响应结算状态。
         */
        private fun submitSignInState(
            source: SignInSource,
            result: SignInResult,
            spotlightKey: String?,
            milestoneDetail: SignInMilestoneRewardDetail,
            rewardPending: Boolean,
            state: WelfareState,
        ): WelfareState = state.copy(
            // 仅从弹窗提交时保留弹窗可见状态。
            isSignInDialogVisible = if (source == SignInSource.Dialog) state.isSignInDialogVisible else false,
            isPageSignInReward = source == SignInSource.Page,
            isFirstSignInDialogSession = false,
            rewardMinutes = result.rewardAmount,
            hasPendingMinuteReward = rewardPending,
            signInSpotlightKey = spotlightKey.takeIf { source == SignInSource.Page },
            rewardAmount = result.rewardAmount.toFloat(),
            rewardDisplayType = TaskRewardType.Coin,
            continuousSignDays = result.newSignDays,
            hasSignedToday = true,
            calendar = state.calendar?.copy(
                pendingSignBubbleFly = true,
                totalSignDays = result.newSignDays,
                lastSignReward = result.rewardAmount,
                // 签到响应未返回 doubleCoin 时回退日历现值。
                doubleCoin = result.doubleCoin ?: state.calendar?.doubleCoin,
            ),
            signInDialogFreshResult = true,
            isSubmittingSignIn = false,
            confirmedSignInMilestoneMinutes = withConfirmedMilestone(
                state.confirmedSignInMilestoneMinutes,
                milestoneDetail,
                result.newSignDays,
            ),
        )

        /**
         * 直接把补签结果结算到当前日历与连续天数，不重拉状态。
         */
        private fun submitSignInMakeupState(result: MakeupResult, state: WelfareState): WelfareState {
            // The count never goes down, for example a current count of 5 and a make-up result of
            // 4 keep 5. The calendar's total is set to the same number.
            val updatedContinuousDays = maxOf(state.continuousSignDays, result.newSignDays)
            // Every day flagged as make-up becomes a signed day, make-up is switched off and the
            // make-up card removed, and the double-status fields are reset so the next observation
            // starts fresh.
            return state.copy(
                continuousSignDays = updatedContinuousDays,
                signInDoubleStatus = null,
                isSignInDoubleReady = false,
                isSignInDoubleGranted = false,
                calendar = state.calendar?.copy(
                    totalSignDays = updatedContinuousDays,
                    days = state.calendar.days.map { day ->
                        if (!day.isMakeup) return@map day
                        day.copy(
                            hasSigned = true,
                            isMakeup = false,
                        )
                    },
                    canMakeup = false,
                    makeupCard = null,
                ),
            )
        }

        /** 自动展示签到弹窗时的状态。 */
        private fun showAutomaticSignInPromptState(state: WelfareState): WelfareState = state.copy(
            isSignInDialogVisible = true,
            isPageSignInReward = false,
            isFirstSignInDialogSession = false,
            rewardMinutes = null,
            signInSpotlightKey = null,
            isRewardOverlayVisible = false,
            isRewardDoubled = false,
            rewardAmount = null,
            isSignInDoubleDialogVisible = false,
            signInDoubleStatus = null,
            isSignInDoubleReady = false,
        )
    }


    // Reading this property is what creates the runner on first use, through the Lazy field.
    private val adTaskRewardRunner: AdTaskRewardRunner get() = adTaskRewardRunnerLazy.value

    // Gives a page snapshot read that is still running a bounded time to finish.
    internal suspend fun awaitPageSnapshotRead() {
        // Returns at once if no read was started or it has finished. Otherwise it waits at most
        // PAGE_SNAPSHOT_WAIT; a timeout cancels only the wait, not the read, which can still apply
        // its result later.
        val job = pageCacheJob ?: return
        if (!job.isActive) return
        withTimeoutOrNull(PAGE_SNAPSHOT_WAIT) { job.join() }
    }

    internal suspend fun autoCompleteRegisterTaskIfNeeded(tasks: List<WelfareTask>) {
        // Only the first incomplete Register task is sent. A failure is only logged, while success
        // reloads the page through refreshAfterAction.
        val registerTask = tasks.firstOrNull { it.taskType == TaskType.Register && !it.isCompleted } ?: return
        completeTaskUseCase(registerTask.id).fold(
            ifLeft = { error -> log.w { "自动完成注册任务失败: $error" } },
            ifRight = { refreshAfterAction() },
        )
    }

    internal suspend fun completeWatchAdTask(task: WelfareTask) {
        // Without a task code no ad can be run, so the user sees a message and nothing else
        // happens.
        val taskCode = task.taskCode ?: run {
            poseEffect(WelfareEffect.ShowMessage("该任务暂不可用，请稍后重试"))
            return
        }
        // Prefer the task's current state over the possibly stale one that was passed in.
        val completedCount = (state.value.tasks.find { it.id == task.id } ?: task).completedCount
        // The collector gets the count before the ad so it can later tell, through
        // watchAdTaskProgress, whether the server counted this view.
        adTaskRewardRunner.run(taskCode).collect(WelfareViewModelCompleteWatchAdTaskCollector(task, this, completedCount))
    }

    internal suspend fun completeNormalTask(action: WelfareAction.CompleteTask) {
        // The action's nonce is passed as the report nonce. On failure the error's friendly
        // message is shown, and the page is not reloaded.
        completeTaskUseCase(action.task.id, reportNonce = action.nonce).fold(
            ifLeft = { error -> poseEffect(WelfareEffect.ShowMessage(error.toFriendlyMessage())) },
            ifRight = { result ->
                val reward = taskRewardOverlay(
                    title = "任务完成",
                    rewardType = result.rewardType,
                    rewardAmount = result.rewardAmount,
                    levelName = action.task.rewardLevelName,
                    message = result.message,
                )
                // Fall back to a plain success message when there is no reward to show.
                val effect = reward?.let { WelfareEffect.ShowReward(it) }
                    ?: rewardSentenceOrNull(result.message)?.let { WelfareEffect.TaskCompleteSuccess(it) }
                effect?.let { poseEffect(it) }
                refreshAfterAction()
                notifyTaskPageChangedIfStandalone()
            },
        )
    }

    // The provider is read on every call, so the date can change between two checks across
    // midnight. Requests capture the date when they start and compare it with this value again
    // before applying a result.
    internal fun currentSignInCalendarDate(): LocalDate = businessDateProvider()

    // An automatic prompt requires a logged-in owner matching the request, the same business day,
    // a valid calendar cache for it, a finished page and calendar load without failure, today not
    // yet signed and no sign-in dialog already on screen.
    private fun canShowAutomaticSignInPrompt(ownerKey: String, calendarDate: LocalDate): Boolean {
        val authState = authRepository.loginState.value
        val current = state.value
        return authState is LoginState.LoggedIn &&
            authState.signInCalendarOwnerKey() == ownerKey &&
            currentSignInCalendarDate() == calendarDate &&
            isSignInCalendarCacheValid(ownerKey, calendarDate) &&
            !current.isLoading &&
            !current.todaySigned &&
            !current.isCalendarLoading &&
            !current.isCalendarLoadFailed &&
            !current.hasVisibleSignInContext()
    }

    // The fields are cleared before cancelling, so the request's completion handler finds a
    // different current job and does not touch a newer request's fields. Any pending automatic
    // prompt is dropped too.
    internal fun cancelSignInCalendarRequest() {
        val job = signInCalendarJob
        signInCalendarJob = null
        signInCalendarRequestKey = null
        autoPromptAfterPreviewKey = null
        job?.cancel()
    }

    internal fun cancelSignInDoubleStatusRequest() {
        val job = signInDoubleStatusJob
        signInDoubleStatusJob = null
        // Bumping the version makes any response still in flight stale.
        signInDoubleStatusRequestVersion++
        job?.cancel()
    }

    // Drops the double-reward status observed for an earlier business day of the same owner.
    private fun clearExpiredSignInDoubleObservation(ownerKey: String, calendarDate: LocalDate) {
        val current = state.value
        // Acts only when a sign-in double context is still present, the same owner is logged in,
        // the clock has moved past the observed day, and the stored observation belongs to that
        // owner and day; any other case returns without change.
        if (!current.hasSignInDoubleContext() ||
            authRepository.loginState.value.signInCalendarOwnerKey() != ownerKey ||
            currentSignInCalendarDate() == calendarDate ||
            signInDoubleStatusOwnerKey != ownerKey ||
            signInDoubleStatusDate != calendarDate
        ) {
            return
        }
        // Forgetting the date makes invalidateSignInDoubleStatusIfNeeded and the Granted check in
        // refreshPageSignInDoubleStatusIfNeeded treat the old observation as belonging to no day.
        signInDoubleStatusDate = null
        updateState {
            copy(
                nextSignInDoubleReward = null,
                isSignInDoubleSystemUnavailable = false,
            )
        }
    }

    // Records the new owner with a null date, which keeps the calendar cache invalid until a load
    // for that owner stores its date. Loading and failure flags and the displayed days are reset.
    private fun clearSignInCalendarCache(ownerKey: String) {
        cancelSignInCalendarRequest()
        signInCalendarCacheOwnerKey = ownerKey
        signInCalendarCacheDate = null
        updateState {
            copy(
                isCalendarLoading = false,
                isCalendarLoadFailed = false,
                displayedCalendarDays = null,
            )
        }
    }

    // Cancels any status request, which also bumps the request version, then assigns the
    // observation to the new owner with no day and clears the reward and availability fields.
    private fun clearSignInDoubleStatus(ownerKey: String) {
        cancelSignInDoubleStatusRequest()
        signInDoubleStatusOwnerKey = ownerKey
        signInDoubleStatusDate = null
        updateState {
            copy(
                nextSignInDoubleReward = null,
                activatedSignInDoubleReward = null,
                isSignInDoubleStatusLoading = false,
                isSignInDoubleSystemUnavailable = false,
            )
        }
    }

    // Bumping the sign-in version discards the result of a sign-in call still in flight. All
    // cross-day and disk markers are dropped, then the calendar cache and double status are
    // cleared for the new owner, and the sign-in fields in state are reset.
    private fun clearSignInState(ownerKey: String) {
        signInRequestVersion++
        signInSummaryKey = null
        diskSignInKey = null
        crossDayTemplateKey = null
        crossDayCarriedSignDaysKey = null
        clearSignInCalendarCache(ownerKey)
        clearSignInDoubleStatus(ownerKey)
        updateState {
            copy(
                isSigningIn = false,
                todaySigned = false,
                isMakeupSigningIn = false,
                isSignInSummaryLoaded = false,
                signInSummary = null,
                signInRewardPreview = null,
                crossDayTemplate = null,
                signInDialogReward = null,
                isSignInDialogVisible = false,
                isMakeupCardVisible = false,
                hasShownSignInResult = false,
                signedDays = 0,
                carriedSignDays = 0,
                isAutoSignInPromptShown = false,
                canShowMakeupSignIn = false,
                signInRewardsByDay = emptyMap(),
            )
        }
    }

    // Looked up on every access, so a monitor bound after construction is still found.
    private val networkMonitor: DownloadNetworkMonitor? get() = networkMonitorLookup(this)

    // Created lazily on first use. In order it is given: an online check that treats a missing
    // monitor as online; a visibility check that needs both screen and foreground; the recovery
    // check on current state; whether a load is running; a reload that waits for completion; and a
    // log line sink.
    internal val reconnectRefresh: ReconnectRefreshPolicy by lazy {
        ReconnectRefreshPolicy(
            "welfare",
            backgroundScope,
            { networkMonitor?.isOnline?.value ?: true },
            { isScreenActive && isAppForeground },
            { needsReloadAfterNetworkRecovery(state.value) },
            { loadJob?.isActive == true },
            { reloadAndAwait() },
            { line -> log.i { line } },
        )
    }

    // State is cleared only when a calendar is shown that is valid neither as the in-memory cache
    // nor as disk-backed state for the current owner and day. The double status is checked in
    // every case.
    internal fun invalidateSignInCalendarCacheIfNeeded() {
        val ownerKey = signInCalendarOwnerKey(authRepository.loginState.value)
        val date = currentSignInCalendarDate()
        if (
            state.value.calendar != null &&
            !isSignInCalendarCacheValid(ownerKey, date) &&
            !isDiskSignInStateValid(ownerKey, date)
        ) {
            clearSignInState(ownerKey)
        }
        invalidateSignInDoubleStatusIfNeeded()
    }

    // A stored double status is dropped when it belongs to another owner or another business day
    // than the current one.
    internal fun invalidateSignInDoubleStatusIfNeeded() {
        val ownerKey = signInCalendarOwnerKey(authRepository.loginState.value)
        val date = currentSignInCalendarDate()
        if (
            state.value.signInDoubleStatus != null &&
            (signInDoubleStatusOwnerKey != ownerKey || signInDoubleStatusDate != date)
        ) {
            clearSignInDoubleStatus(ownerKey)
        }
    }

    // Both checks compare a captured owner key and date with the live login state and clock.
    // Either fails after a logout, an account switch, a new login session or midnight.
    internal fun isCurrentSignInCalendarRequest(ownerKey: String, date: LocalDate): Boolean =
        signInCalendarOwnerKey(authRepository.loginState.value) == ownerKey &&
            currentSignInCalendarDate() == date

    internal fun isCurrentSignInDoubleContext(ownerKey: String, date: LocalDate): Boolean =
        signInCalendarOwnerKey(authRepository.loginState.value) == ownerKey &&
            currentSignInCalendarDate() == date

    // A null requestVersion skips the version test; the poll loop uses that between polls, and the
    // refresh itself passes the version it took. In both cases a sign-in double context must still
    // be shown.
    private fun isCurrentSignInDoubleStatusRequest(
        ownerKey: String,
        date: LocalDate,
        requestVersion: Long? = null,
    ): Boolean {
        if (requestVersion != null && requestVersion != signInDoubleStatusRequestVersion) {
            return false
        }
        return hasSignInDoubleContext(state.value) && isCurrentSignInDoubleContext(ownerKey, date)
    }

    // A sign-in result is current only if no other attempt or clear happened and the owner and
    // business day are unchanged.
    private fun isCurrentSignInRequest(ownerKey: String, date: LocalDate, requestVersion: Long): Boolean =
        requestVersion == signInRequestVersion &&
            signInCalendarOwnerKey(authRepository.loginState.value) == ownerKey &&
            currentSignInCalendarDate() == date

    // Disk-backed state counts only while state says the sign-in data came from cache, and only
    // for the owner and day that applyPageSnapshot recorded as its disk or cross-day key.
    private fun isDiskSignInStateValid(ownerKey: String, date: LocalDate): Boolean {
        if (state.value.isSignInFromCache) {
            val key = ownerKey to date
            if (diskSignInKey == key || crossDayTemplateKey == key) {
                return true
            }
        }
        return false
    }

    // A valid cache needs a calendar in state plus matching owner and date fields. A cleared date
    // of null never equals a real date, so a freshly cleared cache is always invalid.
    internal fun isSignInCalendarCacheValid(ownerKey: String, date: LocalDate): Boolean =
        state.value.calendar != null &&
            signInCalendarCacheOwnerKey == ownerKey &&
            signInCalendarCacheDate == date

    // A task that can no longer be found yields null from watchAdTaskProgress and is treated as
    // not progressed.
    internal suspend fun isWatchAdTaskProgressed(task: WelfareTask, progress: Int): Boolean =
        watchAdTaskProgress(task, progress) == true

    private fun launchPageSnapshotRead(
        isLoggedIn: Boolean,
        authSessionKey: String,
        signInKey: Pair<String, LocalDate>,
        requestKey: Pair<String, LocalDate>
    ) {
        val useCase = getWelfarePageSnapshotUseCase ?: return
        pageCacheJob =
            backgroundScope.launch {
                // The mark is taken before the read, and the elapsed time goes to the trace
                // whatever the outcome.
                val mark = firstFrameTrace.markNow()
                val snapshot = useCase()
                val elapsedMillis = mark.elapsedNow().inWholeMilliseconds
                // The snapshot may be applied only while the first load is still running and the
                // load key, summary key, session and business day are all unchanged since the read
                // started.
                val isCurrent =
                    state.value.isLoading &&
                        loadRequestKey == requestKey &&
                        signInSummaryKey == signInKey &&
                        welfareSessionKey(authRepository.loginState.value) == authSessionKey &&
                        currentSignInCalendarDate() == requestKey.second
                // "miss": nothing cached, "late": the request changed while reading
                val cacheResult =
                    when {
                        snapshot == null -> "miss"
                        !isCurrent -> "late"
                        else -> applyPageSnapshot(snapshot, isLoggedIn, authSessionKey, signInKey, requestKey)
                    }
                firstFrameTrace.cacheRead(cacheResult, elapsedMillis)
            }
    }

    internal fun launchSignInCalendarRequest(
        ownerKey: String,
        date: LocalDate,
        request: suspend () -> Unit,
    ) {
        // The previous request is cancelled first, so at most one calendar request runs at a time.
        cancelSignInCalendarRequest()
        val job = backgroundScope.launch { request() }
        signInCalendarRequestKey = ownerKey to date
        signInCalendarJob = job
        // The identity check keeps a finished older job from clearing the fields of a newer one
        // that replaced it.
        job.invokeOnCompletion {
            if (signInCalendarJob === job) {
                signInCalendarJob = null
                signInCalendarRequestKey = null
            }
        }
    }

    internal fun launchSignInDoubleStatusRequest(
        ownerKey: String,
        date: LocalDate,
        preserveProcessing: Boolean = false,
        notifyWhenGranted: Boolean = false,
        firstObservation: CompletableDeferred<Unit>? = null,
    ) {
        // Cancelling first also bumps the request version, so results from an earlier observation
        // are ignored from here on.
        cancelSignInDoubleStatusRequest()
        // No observation starts when rewarded ads are unavailable, no sign-in double context is
        // shown, or the owner or day is no longer current; the caller's deferred is still
        // completed so a waiter never hangs.
        if (
            state.value.isRewardedAdAvailable.not() ||
            hasSignInDoubleContext(state.value).not() ||
            isCurrentSignInDoubleContext(ownerKey, date).not()
        ) {
            firstObservation?.complete(Unit)
            return
        }
        // The deferred is completed after the first result and again in finally. The second call
        // has no effect on an already completed CompletableDeferred, so waiters resume at the
        // first result or on failure or cancellation, whichever comes first.
        signInDoubleStatusJob = backgroundScope.launch {
            try {
                observeSignInDoubleStatus(ownerKey, date, preserveProcessing, notifyWhenGranted) {
                    firstObservation?.complete(Unit)
                }
            } finally {
                firstObservation?.complete(Unit)
            }
        }.also { job ->
            job.invokeOnCompletion {
                if (signInDoubleStatusJob === job) {
                    signInDoubleStatusJob = null
                }
            }
        }
    }

    internal fun loadData(trigger: String) {
        // Ad preloading happens only when a runner is bound in Koin, and it uses viewModelScope.
        getKoin().getOrNull<AdTaskRewardRunner>()?.preload(viewModelScope)
        // Stale sign-in state for another owner or day is cleared before the new request key is
        // built.
        invalidateSignInCalendarCacheIfNeeded()
        val loginState = authRepository.loginState.value
        val sessionKey = welfareSessionKey(loginState)
        val date = currentSignInCalendarDate()
        val requestKey = sessionKey to date
        // The same session and day with a load in flight is a duplicate; any other key cancels the
        // running load and replaces it.
        val skipped = loadJob?.isActive == true && loadRequestKey == requestKey
        log.i { "welfare_load trigger=$trigger skipped=$skipped replacing=${!skipped && loadJob?.isActive == true}" }
        if (skipped) return
        loadJob?.cancel()
        loadRequestKey = requestKey

        val isLoggedIn = loginState is LoginState.LoggedIn
        // True only when the last finished load saw a logged-out user and this one is logged in.
        val autoClaimOnLoad = lastLoadedLoggedIn == false && isLoggedIn
        val summaryKey = signInCalendarOwnerKey(loginState) to date
        // A new owner or day resets the summary fields so a previous day's "signed today" does not
        // show while the new summary loads.
        if (signInSummaryKey != null && signInSummaryKey != summaryKey) {
            updateState {
                copy(
                    signInCalendarChecked = false,
                    signInStreakDays = 0,
                    signInMonthDays = 0,
                    todaySigned = false,
                )
            }
        }
        signInSummaryKey = summaryKey
        // Show the cached page snapshot while the first load is still running.
        if (state.value.isLoading && loginState !is LoginState.Unknown && pageCacheJob?.isActive != true) {
            launchPageSnapshotRead(isLoggedIn, sessionKey, summaryKey, requestKey)
        }
        // The calendar preview starts alongside the main load, with automatic prompting turned
        // off.
        preloadSignInRewardPreviewIfNeeded(false, summaryKey.first, date)
        loadJob = backgroundScope.launch {
            loadDataRequest(isLoggedIn, requestKey, sessionKey, date, trigger, loginState, autoClaimOnLoad)
        }
    }

    private suspend fun observeSignInDoubleStatus(
        ownerKey: String,
        date: LocalDate,
        forceRefresh: Boolean,
        prompt: Boolean,
        onFirstResult: () -> Unit,
    ) {
        val previousStatus = state.value.signInDoubleStatus
        // forceRefresh is passed as optimisticProcessing, so a forced refresh can report Claimable
        // as Processing.
        val latestStatus = refreshSignInDoubleStatus(ownerKey, date, forceRefresh)
        onFirstResult()
        notifySignInDoubleGrantedIfNeeded(previousStatus, latestStatus, prompt)
        // Only a Processing status keeps the observation going; any other first status ends it
        // after the Granted check.
        if (latestStatus != SignInDoubleStatus.Processing) return

        // Poll up to 15 more times while the grant is still processing.
        repeat(15) {
            delay(signInDoubleStatusPollInterval)
            if (!isCurrentSignInDoubleStatusRequest(ownerKey, date)) {
                clearExpiredSignInDoubleObservation(ownerKey, date)
                return
            }
            val beforePoll = state.value.signInDoubleStatus
            val polledStatus = refreshSignInDoubleStatus(ownerKey, date, true)
                ?: state.value.signInDoubleStatus
            notifySignInDoubleGrantedIfNeeded(beforePoll, polledStatus, prompt)
            if (polledStatus != SignInDoubleStatus.Processing) return
        }
        // After the last poll, a status still Processing is marked pending and its checking text
        // cleared, and the user is told the reward is still being granted. This happens only if
        // the request is still current.
        if (isCurrentSignInDoubleStatusRequest(ownerKey, date)) {
            updateState {
                if (signInDoubleStatus == SignInDoubleStatus.Processing) {
                    copy(signInDoubleStatusCheckingText = null, signInDoubleStatusPending = true)
                } else {
                    this
                }
            }
            poseEffect(WelfareEffect.ShowMessage("奖励仍在发放中,请稍后重新打开查看"))
        }
    }

    private fun notifySignInDoubleGrantedIfNeeded(
        previousStatus: SignInDoubleStatus?,
        latestStatus: SignInDoubleStatus?,
        prompt: Boolean,
    ) {
        // Fires only on the change into Granted; seeing Granted twice does not notify again.
        if (latestStatus != SignInDoubleStatus.Granted || previousStatus == SignInDoubleStatus.Granted) return

        updateState { copy(isUpdatingSignInDouble = false) }
        // A grant reloads the page, notifies a standalone task page, and when prompting was asked
        // for, closes both sign-in dialogs and shows the double reward using the stored amount.
        refreshAfterAction()
        notifyTaskPageChangedIfStandalone()
        if (prompt) {
            val rewardAmount = lastSignInDoubleRewardAmount
            updateState { copy(showSignInDoubleDialog = false, showSignInRewardDialog = false) }
            poseEffect(WelfareEffect.ShowReward(signInDoubleRewardOverlay(rewardAmount)))
        }
    }

    internal fun notifyTaskPageChangedIfStandalone() {
        if (isStandalonePage) notifyTaskPageChanged()
    }

    private fun preloadSignInRewardPreviewIfNeeded(allowAutoPrompt: Boolean, ownerKey: String, date: LocalDate) {
        val requestKey = ownerKey to date
        // With a valid cache no request is sent; an automatic prompt, if allowed, is tried from
        // the cached data.
        val cacheValid = isSignInCalendarCacheValid(ownerKey, date)
        if (cacheValid) {
            if (allowAutoPrompt) backgroundScope.launch { tryShowAutomaticSignInPrompt(ownerKey, date) }
            return
        }
        // A request already running for the same owner and day is reused rather than restarted.
        if (signInCalendarJob?.isActive == true && signInCalendarRequestKey == requestKey) return

        updateState { copy(isSigningIn = false, signInCalendarChecked = false) }
        launchSignInCalendarRequest(ownerKey, date) {
            val dateText = date.toString()
            val currentYm = signInYm(dateText)
            // Characters 0 to 3 of the year-month text are parsed as the year and 4 to 5 as the
            // month. A failed or invalid calendar response becomes null and is logged.
            val calendarResult = runCatching {
                signInService.loadCalendar(currentYm.substring(0, 4).toInt(), currentYm.substring(4, 6).toInt())
            }.onFailure {
                log.w(it) { "sign_in_calendar_preview_load_failed ymPresent=true" }
            }.getOrNull()?.takeIf { it.requestScope.isBusinessScopeAcquisitionValid(it.signInAccountState) }
            // The homepage summary is asked only when the calendar gave no today-signed value; it
            // reports signed when today's date text is among its signed days.
            val homepageToday = calendarResult?.signInMonthState?.todaySigned
                ?: runCatching {
                    signInService.loadHomepageSummary(dateText)?.signedDays?.contains(dateText)
                }.onFailure {
                    log.w(it) { "sign_in_homepage_summary_preview_load_failed" }
                }.getOrNull()
            // Ownership is checked after the network calls, so a result for a previous owner or
            // day changes nothing.
            if (!isCurrentSummaryScope(ownerKey, date)) return@launchSignInCalendarRequest
            // When both sources fail the request is marked failed, which also keeps
            // settleSignInPreviewAfterMainLoad from starting it again.
            if (calendarResult == null && homepageToday == null) {
                markSignInCalendarRequestFailed(ownerKey, date)
                return@launchSignInCalendarRequest
            }

            val presentation = signInCalendarResultPresentation(
                resultApplied = calendarResult != null || homepageToday != null,
                backendSuccess = calendarResult != null,
            )
            // The presentation decides which source's today-signed value is used; a missing value
            // counts as not signed.
            val todaySigned = if (presentation.useHomepageFallback) {
                homepageToday ?: false
            } else {
                calendarResult?.signInMonthState?.todaySigned ?: false
            }
            val rewards = calendarResult?.rewards.orEmpty()
            // Stored reward previews are replaced only when the calendar is the reward source; the
            // current previews are then applied in every case.
            if (presentation.rewardSource == SignInCalendarRewardSource.Calendar) {
                replaceRewardPreviewsForOwnerUntil(
                    ownerKey = ownerKey,
                    gate = this@WelfareViewModel,
                    rewards = rewards,
                    resolveGate = { rewardGateFor(recorded = it.recordedAt, earned = it.earnedAt) },
                )
            }
            applyCurrentRewardPreviews(ownerKey, date, rewards)
            handleSignInCalendarResult(
                result = calendarResult,
                todaySigned = todaySigned,
                showEffects = false,
                allowPromptTrigger = calendarResult != null || allowAutoPrompt,
                checked = presentation.checked,
                rewardSource = presentation.rewardSource,
                ownerKey = ownerKey,
                date = date,
            )
            // The prompt is attempted only if the business day has not changed during the request
            // and prompting was allowed.
            if (currentSignInCalendarDate() == date && allowAutoPrompt) tryShowAutomaticSignInPrompt(ownerKey, date)
        }
    }


    internal fun refreshAfterAction() {
        // Clearing the key first means the next loadData never skips as a duplicate, so an action
        // always causes a fresh load.
        loadJob?.cancel()
        loadJob = null
        loadRequestKey = null
        loadData("after_action")
    }

    /**
     * 刷新页面级签到翻倍状态。
     */
    internal fun refreshPageSignInDoubleStatusIfNeeded(ownerKey: String, date: LocalDate) {
        // Stale status from another owner or day is dropped before checking whether a new request
        // is needed.
        invalidateSignInDoubleStatusIfNeeded()
        val currentState = state.value
        if (!currentState.isRewardedAdAvailable || !hasPageSignInDoubleContext(currentState)) return
        if (!isCurrentSignInDoubleContext(ownerKey, date)) return

        // No new request while one is running or an ad is loading, and none once Granted has been
        // observed for this owner and day, since Granted is final for that day.
        val activeJob = signInDoubleStatusJob
        if (activeJob?.isActive == true) return
        if (currentState.isAdLoading) return
        if (currentState.signInDoubleStatus == SignInDoubleStatus.Granted &&
            signInDoubleStatusOwnerKey == ownerKey &&
            signInDoubleStatusDate == date
        ) {
            return
        }
        launchSignInDoubleStatusRequest(ownerKey, date)
    }

    /**
     * 补签成功后的签到日历刷新。
     */
    private fun refreshSignInCalendarAfterMakeup(ownerKey: String, date: LocalDate) {
        // The make-up and sign-in success refreshes both start a calendar load for the owner and
        // day, replacing any calendar request already running.
        launchSignInCalendarRequest(ownerKey, date) {
            loadSignInCalendar(ownerKey, date)
        }
    }

    private fun refreshSignInCalendarAfterSuccess(ownerKey: String, date: LocalDate) {
        launchSignInCalendarRequest(ownerKey, date) {
            loadSignInCalendar(ownerKey, date)
        }
    }

    private suspend fun refreshSignInDoubleStatus(
        ownerKey: String,
        date: LocalDate,
        optimisticProcessing: Boolean,
    ): SignInDoubleStatus? {
        // The version is claimed before the call. Any later refresh or cancel makes this response
        // stale, and it then returns null without touching state.
        val requestVersion = signInDoubleStatusRequestVersion + 1
        signInDoubleStatusRequestVersion = requestVersion
        val useCase: GetSignInDoubleStatusUseCase = getSignInDoubleStatusUseCase
        return when (val result = useCase()) {
            is Either.Right -> {
                val status = result.value
                if (!isCurrentSignInDoubleStatusRequest(ownerKey, date, requestVersion)) {
                    return null
                }
                // When the caller asks for it, a Claimable answer is shown as Processing; every
                // other status is taken as the server reported it.
                val nextStatus = if (optimisticProcessing && status.status == SignInDoubleStatus.Claimable) {
                    SignInDoubleStatus.Processing
                } else {
                    status.status
                }
                // Owner, day and reward amount are recorded with the status, so later checks can
                // tell which session and day it belongs to.
                signInDoubleStatusOwnerKey = ownerKey
                signInDoubleStatusDate = date
                lastSignInDoubleRewardAmount = status.doubleRewardAmount
                updateState {
                    copy(
                        signInDoubleStatus = nextStatus,
                        signInDoubleRewardAmount = status.doubleRewardAmount,
                        signInDoubleStatusFailed = false,
                    )
                }
                nextStatus
            }
            is Either.Left -> {
                val error = result.value
                if (!isCurrentSignInDoubleStatusRequest(ownerKey, date, requestVersion)) {
                    return null
                }
                log.w { "签到翻倍状态查询失败: $error" }
                val featureNotFound = error.isFeatureNotFound
                updateState {
                    // 仅当状态为处理中且广告仍在加载（或乐观处理中）时保留原状态
                    val currentStatus = signInDoubleStatus
                    // On an error, a Processing status is kept only while an ad is loading or
                    // processing was optimistic; otherwise the status is cleared, and it is marked
                    // failed unless the error says the feature was not found.
                    val keptStatus = currentStatus.takeIf {
                        it == SignInDoubleStatus.Processing && (isAdLoading || optimisticProcessing)
                    }
                    copy(
                        signInDoubleStatus = keptStatus,
                        signInDoubleStatusFailed = keptStatus == null && !featureNotFound,
                    )
                }
                null
            }
        }
    }

    // 重新加载并等待 loadJob 结束，返回加载后是否仍需网络恢复重载的反值。
    internal suspend fun reloadAndAwait(): Boolean {
        loadData("reload_await")
        // Another trigger may replace loadJob while this waits, so the loop joins whichever job is
        // current until none is running. It returns true when the loaded state no longer needs a
        // recovery reload.
        while (true) {
            val job = loadJob
            if (job == null || !job.isActive) {
                return !needsReloadAfterNetworkRecovery(state.value)
            }
            job.join()
        }
    }

    internal suspend fun reloadForCachePurge(trigger: String) {
        val reloaded = reloadAndAwait()
        log.i { "cache_purge_refresh page=welfare trigger=$trigger result=${if (reloaded) "ok" else "failed"}" }
    }

    private fun reloadIfPurgedWhileHidden(trigger: String) {
        // Reloads only once per missed purge, and only when the page is both active and in the
        // foreground.
        if (isPurgedWhileHidden && isScreenActive && isAppForeground) {
            isPurgedWhileHidden = false
            backgroundScope.launch {
                reloadForCachePurge(trigger)
            }
        }
    }

    // 离线或仍在节流间隔内时跳过刷新。
    internal fun reloadStaleBeforeExchange() {
        // An offline device skips the reload. A missing monitor does not count as offline.
        if (networkMonitor?.isOnline?.value == false) {
            log.i { "exchange_stale_reload skipped reason=offline" }
            return
        }
        val lastReloadMark = lastExchangeStaleReloadMark
        // Example: a reload at 0 s blocks a request at 4 s, while a request at 10 s or later runs
        // and starts a new 10-second window.
        if (lastReloadMark == null || lastReloadMark.elapsedNow() >= EXCHANGE_STALE_RELOAD_THROTTLE) {
            lastExchangeStaleReloadMark = TimeSource.Monotonic.markNow()
            refreshAfterAction()
        } else {
            log.i { "exchange_stale_reload skipped reason=throttled" }
        }
    }

    /** 切换账号或「游客→登录」时清空页面数据与快照标记。 */
    internal fun resetPageIfAccountChanged() {
        val loginState = authRepository.loginState.value
        val isLoggedIn = loginState is LoginState.LoggedIn
        val userId = (loginState as? LoginState.LoggedIn)?.userId
        val previousUserId = lastLoggedInUserId
        val previousWasGuest = lastLoginWasGuest
        lastLoggedInUserId = userId
        // Only LoggedOut counts as guest; Unknown is neither guest nor user.
        lastLoginWasGuest = loginState is LoginState.LoggedOut
        // Example: user A logs out or another user logs in, so the previous id A differs and a
        // reset runs. A guest who logs in also resets the page, but there is no previous user
        // snapshot to invalidate.
        val switchedFromUserId = previousUserId?.takeIf { it != userId }
        if (switchedFromUserId != null || (previousWasGuest && isLoggedIn)) {
            taskListLoadedKey = null
            walletOwnerSessionKey = null
            taskListFromSnapshotKey = null
            walletFromSnapshotSessionKey = null
            membershipFromSnapshot = false
            currentLevelIdFlow.value = null
            updateState {
                copy(
                    isLoading = true,
                    tasks = emptyList(),
                    isTasksFromSnapshot = false,
                    walletBalance = null,
                    membershipStatus = MembershipStatus(null, null),
                    totalPoints = 0L,
                    currentLevelId = null,
                    isWalletFromSnapshot = false,
                    isMembershipFromSnapshot = false,
                    isLevelFromSnapshot = false,
                    isEventsLoaded = false,
                )
            }
            if (switchedFromUserId != null) {
                // Only the previous user's disk snapshot is invalidated, in the background, so the
                // next read cannot show that user's data.
                getWelfarePageSnapshotUseCase?.let { snapshotUseCase ->
                    backgroundScope.launch { snapshotUseCase.invalidate(switchedFromUserId) }
                }
            }
        }
    }

    private fun selectSignInCell(day: Int, openDoubleDialog: Boolean) {
        // Cell taps act only for a logged-in user with rewarded ads available and no make-up
        // request running.
        invalidateSignInCalendarCacheIfNeeded()
        if (authRepository.loginState.value !is LoginState.LoggedIn) return
        val current = state.value
        if (!current.isRewardedAdAvailable || current.isSignInMakeupLoading) return
        // The day's cell state chooses the reaction: a make-up day selects it and may open the
        // make-up dialog, while today's signed but not doubled cell selects it and may open the
        // double dialog. Other cells do nothing.
        when (current.calendar.signInCellStateOfDay(day, current.todaySigned, current.signInDoubleStatus == SignInDoubleStatus.Granted)) {
            SignInCellState.Makeup -> updateState {
                copy(
                    isSignInResultVisible = isSignInResultVisible && !openDoubleDialog,
                    isSignInDoubleDialogVisible = isSignInDoubleDialogVisible && !openDoubleDialog,
                    selectedSignInDay = day,
                    isSignInMakeupDialogVisible = openDoubleDialog,
                )
            }
            SignInCellState.TodaySignedNotDoubled -> {
                updateState { copy(selectedSignInDay = day, isSignInMakeupDialogVisible = false) }
                if (openDoubleDialog) showSignInDoubleDialogFromTodayCell()
            }
            else -> Unit
        }
    }

    /** 主数据加载完成后：缓存有效则直接尝试自动弹签到；否则等待进行中的请求或预加载签到预览。 */
    internal fun settleSignInPreviewAfterMainLoad(allowAutoPrompt: Boolean, ownerKey: String, date: LocalDate) {
        val requestKey = ownerKey to date
        // With a valid cache only the prompt is tried. Otherwise a matching running request gets
        // the prompt deferred to it, and a new preload starts only if the last calendar load did
        // not fail.
        if (isSignInCalendarCacheValid(ownerKey, date)) {
            if (allowAutoPrompt) {
                backgroundScope.launch { tryShowAutomaticSignInPrompt(ownerKey, date) }
            }
        } else {
            val calendarJob = signInCalendarJob
            if (calendarJob != null && calendarJob.isActive && signInCalendarRequestKey == requestKey) {
                if (allowAutoPrompt) {
                    autoPromptAfterPreviewKey = requestKey
                }
            } else if (!state.value.isCalendarLoadFailed) {
                preloadSignInRewardPreviewIfNeeded(allowAutoPrompt, ownerKey, date)
            }
        }
    }

    private fun showSignInDoubleDialogFromTodayCell() {
        // Any other sign-in dialog is closed before the double dialog opens, then a status
        // observation starts for the current owner and day.
        updateState {
            copy(
                isSignInDialogVisible = false,
                isSignInResultVisible = false,
                isSignInDoubleDialogVisible = true,
                isSignInMakeupDialogVisible = false,
            )
        }
        launchSignInDoubleStatusRequest(signInCalendarOwnerKey(authRepository.loginState.value), currentSignInCalendarDate())
    }

    private suspend fun awaitSignInDoubleStatus(deferred: CompletableDeferred<SignInDoubleStatus?>) =
        deferred.await()

    private suspend fun submitSignIn(source: SignInSource) {
        // Sign-in needs a logged-in user; a guest sees the login overlay instead.
        invalidateSignInCalendarCacheIfNeeded()
        if (authRepository.loginState.value !is LoginState.LoggedIn) {
            loginOverlay.show(LoginEvent.Generic("登录一下就能用啦～"))
            return
        }
        // No submission without a calendar, while already signed, signing in or loading, after a
        // failed load, or while the sign-in data is cached.
        if (!canSubmitSignIn(state.value)) return
        val ownerKey = signInCalendarOwnerKey(authRepository.loginState.value)
        val todayCalendarDate = currentSignInCalendarDate()
        // The version and the owner and day captured here tell, after the call, whether this
        // attempt is still the current one.
        val requestVersion = signInRequestVersion + 1
        signInRequestVersion = requestVersion
        // The running calendar request is cancelled so it cannot overwrite the state this sign-in
        // is about to set.
        cancelSignInCalendarRequest()
        updateState {
            copy(
                isSigningIn = true,
                isSignInResultVisible = false,
                isSignInDoubleDialogVisible = false,
                signInResult = null,
                signInMilestoneLine = null,
                signInMilestoneReward = null,
                selectedSignInDay = null,
            )
        }
        val signInResult = signInUseCase()
        // A stale result is not applied. If no newer attempt or clear took its place, the owner or
        // day changed, and the sign-in state is cleared for the owner now logged in.
        if (!isCurrentSignInRequest(ownerKey, todayCalendarDate, requestVersion)) {
            if (requestVersion == signInRequestVersion) {
                clearSignInState(signInCalendarOwnerKey(authRepository.loginState.value))
            }
            return
        }
        signInResult.fold(
            ifLeft = { error ->
                poseEffect(WelfareEffect.ShowMessage(error.toFriendlyMessage()))
                updateState { copy(isSigningIn = false) }
            },
            ifRight = right@{ result ->
                if (!result.success) {
                    poseEffect(WelfareEffect.ShowMessage(result.message))
                    updateState { copy(isSigningIn = false) }
                    return@right
                }
                // The success effect is always posted, and the reward overlay only when signing in
                // from the dialog.
                poseEffect(WelfareEffect.SignInSuccess(reward = result.rewardAmount, days = result.newSignDays))
                val milestoneReward = result.milestoneReward
                val milestoneText = milestoneReward.signInMilestoneLine()
                if (source == SignInSource.Dialog) {
                    poseEffect(WelfareEffect.ShowReward(signInRewardOverlay(result.rewardAmount, milestoneReward)))
                }
                // The double dialog follows only a dialog sign-in while that dialog is still
                // visible and rewarded ads are available.
                val openDoubleDialog = source == SignInSource.Dialog && state.value.isSignInDialogVisible && state.value.isRewardedAdAvailable
                updateState { submitSignInResultState(source, result, milestoneText, milestoneReward, openDoubleDialog) }
                refreshAfterAction()
                notifyTaskPageChangedIfStandalone()
                // A membership milestone reward changes the user's membership, so the current
                // membership is refreshed in the background.
                if (milestoneReward?.isMembership == true) {
                    backgroundScope.launch { membershipRepository.refreshCurrentMembership(true) }
                }
                // 仅在需要立刻弹出翻倍弹窗时等待状态结果。
                if (openDoubleDialog) {
                    val doubleDeferred = CompletableDeferred<SignInDoubleStatus?>()
                    launchSignInDoubleStatusRequest(ownerKey, todayCalendarDate, deferred = doubleDeferred)
                    backgroundScope.launch { awaitSignInDoubleStatus(doubleDeferred) }
                } else {
                    launchSignInDoubleStatusRequest(ownerKey, todayCalendarDate)
                }
                // The calendar reload starts after the double status request, for the same owner
                // and day captured before the call.
                refreshSignInCalendarAfterSuccess(ownerKey, todayCalendarDate)
            },
        )
    }

    private suspend fun submitSignInMakeup(
        coinCost: Int,
        makeupKey: String,
        ownerKey: String,
        visibleDate: LocalDate?,
    ) {
        val result = getMakeupSignInUseCase().invoke(coinCost, makeupKey)
        // A result arriving after the owner changed is dropped without showing anything.
        if (signInCalendarOwnerKey(getAuthRepository().loginState.value) != ownerKey) return
        result
            .onRight { makeupResult ->
                if (!makeupResult.success) {
                    poseEffect(
                        WelfareEffect.ShowMessage(
                            makeupResult.message.ifBlank { "补签失败，请稍后再试" },
                        ),
                    )
                    return@onRight
                }
                poseEffect(
                    WelfareEffect.ShowReward(
                        signInMakeupRewardOverlay(
                            makeupResult.rewardAmount,
                            makeupResult.milestoneReward,
                        ),
                    ),
                )
                // The calendar is patched locally and reloaded only if the business day is still
                // the one the make-up was made for; the page reload runs in every successful case.
                val shouldRefreshVisibleCalendar = currentSignInCalendarDate() == visibleDate
                if (shouldRefreshVisibleCalendar) {
                    updateState { submitSignInMakeupState(makeupResult, this) }
                }
                refreshAfterAction()
                notifyTaskPageChangedIfStandalone()
                if (shouldRefreshVisibleCalendar) {
                    refreshSignInCalendarAfterMakeup(ownerKey, visibleDate)
                }
            }
            .onLeft { error ->
                poseEffect(WelfareEffect.ShowMessage(toFriendlyMessage(error)))
            }
    }

    /**
     * 检查并自动展示签到弹窗，通过 SignInPromptStore 判重。
     */
    internal suspend fun tryShowAutomaticSignInPrompt(
        loginUid: String?,
        today: LocalDate,
    ) {
        if (loginUid == null ||
            !canShowAutomaticSignInPrompt(
                loginUid,
                today,
            )
        ) {
            return
        }
        val loginState = getAuthRepository().loginState.value
        if (signInCalendarOwnerKey(loginState) != loginUid) return
        // The prompt key uses the user id without the session generation, so the once-per-day
        // record holds across logins of the same user; a blank or missing id shows no prompt.
        val promptOwnerKey = signInPromptOwnerKey(loginState) ?: return
        // 通过 SignInPromptStore 判重，避免重复弹出。
        val store = getSignInPromptStore()
        val canClaim = store.claimAutoPrompt(promptOwnerKey, today)
        if (!canClaim) return
        // 领取成功后再次确认当前仍可展示。
        if (!canShowAutomaticSignInPrompt(loginUid, today)) {
            return
        }
        // The prompt state closes the reward overlay and double dialog and resets double status
        // before a fresh status observation starts for this owner and day.
        updateState { showAutomaticSignInPromptState(this) }
        launchSignInDoubleStatusRequest(loginUid, today)
    }

    internal fun watchAdRewardArrivedEffect(task: WelfareTask): WelfareEffect {
        val rewardItem = taskRewardOverlay("任务完成", task.rewardType, task.rewardAmount, task.rewardLevelName)
        // Without a reward to show, a plain arrival message is used.
        return if (rewardItem != null) WelfareEffect.ShowReward(rewardItem) else WelfareEffect.TaskCompleteSuccess("奖励已到账")
    }

    /**
     * 重新拉取任务列表，判断该任务的完成次数是否已超过 [previousCompletedCount]；取不到任务时返回 null。
     */
    internal suspend fun watchAdTaskProgress(task: WelfareTask, previousCompletedCount: Int): Boolean? {
        // The task is matched by id, or by task code when the original had one. Example: a count
        // of 2 against a previous count of 1 gives true, and a failed or missing list gives null.
        return getGetTaskListUseCase().invoke().getOrNull()?.tasks?.firstOrNull { current ->
            current.id == task.id || (task.taskCode != null && current.taskCode == task.taskCode)
        }?.let { current -> current.completedCount > previousCompletedCount }
    }

    public override fun onCleared() {
        // The runner is told the task center is hidden only if it was ever created.
        if (adTaskRewardRunnerLazy.isInitialized()) {
            getAdTaskRewardRunner().onTaskCenterVisibilityChanged(false, this)
        }
        super.onCleared()
    }

    fun onFirstContentRendered() {
        // These callbacks pass render milestones to the first-frame trace; onPageEnter reports
        // auth as resolved once the loading state has ended.
        firstFrameTrace.markFirstContentRender(isShowingCachedContent = state.value.isShowingCachedContent)
    }

    fun onFirstScreenRendered() {
        firstFrameTrace.markFirstFullRender(snapshotState = state.value)
    }

    fun onPageEnter() {
        firstFrameTrace.markEnter(
            hasCachedContent = false,
            hasResolvedAuthState = !state.value.isLoading,
        )
    }

    init {
        // Init blocks run in order, so the trace, flows and action handlers are all in place
        // before the prefetch load in the later init block.
        firstFrameTrace.markEnter(true)

        // 登录态变化后重新加载
        backgroundScope.launch {
            // Mapped to a logged-in boolean, so only logging in or out reloads here; a switch
            // between two logged-in sessions emits nothing through this flow.
            authRepository.loginState
                .map { it is LoginState.LoggedIn }
                .distinctUntilChanged()
                .collect { loadData("login_state") }
        }

        // 会员目录 × 当前等级 → 更新页面状态
        backgroundScope.launch {
            // Every change in the catalog or the current level id writes both into page state.
            combine(
                membershipRepository.catalog,
                currentLevelIdFlow,
            ) { catalog, levelId -> catalog to levelId }
                .collect { (catalog, levelId) ->
                    mutate { copy(membershipCatalog = catalog, currentLevelId = levelId) }
                }
        }

        // 网络由离线恢复为在线时重新加载
        backgroundScope.launch {
            // Without a network monitor the coroutine ends at once. Only an offline-to-online
            // change counts as a reconnect, so the starting value is not treated as one.
            val monitor = networkMonitor ?: return@launch
            var lastOnline = monitor.isOnline.value
            monitor.isOnline.collect { online ->
                val reconnected = online && !lastOnline
                lastOnline = online
                if (reconnected) {
                    loadData("network_reconnect")
                }
            }
        }

        // 缓存域被清理 → 页面可见时重新加载
        backgroundScope.launch {
            // Purges of the latest-updates scope are ignored here. Other purges reload a visible
            // page at once, or are remembered for the next time it becomes visible.
            cachePurges
                .filter { domain -> domain != WELFARE_LATEST_UPDATES_CACHE_SCOPE }
                .collect {
                    if (isScreenActive && isAppForeground) {
                        loadData("cache_purge")
                    } else {
                        isPurgedWhileHidden = true
                    }
                }
        }

        // Only the change from inactive to active counts as becoming visible; repeated active
        // events update the flag without reloading.
        actionHandlers[WelfareAction.ChangeScreenActive::class] = action@{ change ->
            val becameVisible = change.active && !isScreenActive
            isScreenActive = change.active
            // 任务中心可见性变化时通知激励广告执行器
            adTaskRewardRunner.onTaskCenterVisibilityChanged(
                isScreenActive && isAppForeground,
                this@WelfareViewModel,
            )
            if (becameVisible) {
                reconnectRefresh.onVisible(ReconnectRefreshPolicy.Trigger.Visible, true)
                reloadIfPurgedWhileHidden("visible")
            }
        }
        // Mirrors the screen-active handler for the app foreground: the ad runner always gets the
        // combined visibility, and only the change into foreground triggers the reconnect policy
        // and the purge reload.
        actionHandlers[WelfareAction.ChangeAppForeground::class] = action@{ change ->
            val becameForeground = change.foreground && !isAppForeground
            isAppForeground = change.foreground
            adTaskRewardRunner.onTaskCenterVisibilityChanged(
                isScreenActive && isAppForeground,
                this@WelfareViewModel,
            )
            if (becameForeground) {
                reconnectRefresh.onVisible(ReconnectRefreshPolicy.Trigger.Foreground)
                reloadIfPurgedWhileHidden("foreground")
            }
        }
        actionHandlers[WelfareAction.Load::class] = action@{
            loadData("load_action")
        }
        actionHandlers[WelfareAction.RefreshAfterExchange::class] = action@{
            // The exchange sheet is dismissed before the page reloads after an exchange.
            DismissExchangeSheetHandler(this@WelfareViewModel)(WelfareAction.DismissExchangeSheet)
            refreshAfterAction()
            notifyTaskPageChangedIfStandalone()
        }
        actionHandlers[WelfareAction.ShowSignInDialog::class] = action@{
            ShowSignInDialogHandler(this@WelfareViewModel)(it)
        }
        actionHandlers[WelfareAction.RetryLoadSignIn::class] = action@{
            // 重试前先清签到日历缓存，确保真发请求
            invalidateSignInCalendarCacheIfNeeded()
            // The retry runs only for a logged-in user and never triggers an automatic prompt.
            val loginState = authRepository.loginState.value
            if (loginState is LoginState.LoggedIn) {
                preloadSignInRewardPreviewIfNeeded(
                    false,
                    signInCalendarOwnerKey(loginState),
                    currentSignInCalendarDate(),
                )
            }
        }
        actionHandlers[WelfareAction.DismissSignInDialog::class] = action@{
            mutate {
                copy(
                    signInDialogVisible = false,
                    isLoadingSignIn = false,
                    selectedSignInCell = null,
                    selectedSignInCellFeedback = null,
                )
            }
        }
        actionHandlers[WelfareAction.SignIn::class] = action@{
            submitSignIn(SignInSource.Dialog)
        }
        actionHandlers[WelfareAction.SignInFromPage::class] = action@{
            submitSignIn(SignInSource.Page)
        }

        actionHandlers[WelfareAction.ShowSignInResult::class] = action@{ result ->
            ShowSignInResultHandler(this@WelfareViewModel)(result)
        }
        actionHandlers[WelfareAction.DismissSignInResult::class] = action@{ dismiss ->
            DismissSignInResultHandler(this@WelfareViewModel)(dismiss)
        }

        // ── 双倍确认弹层
        actionHandlers[WelfareAction.ShowSignInDoubleDialog::class] = action@{
            invalidateSignInCalendarCacheIfNeeded()
            if (authRepository.loginState.value !is LoginState.LoggedIn) return@action
            val currentState = state.value
            // The dialog opens only if the user has not seen this prompt and no status polling is
            // active. The seen flag is set in state and saved to the prompt store, so it does not
            // open again.
            if (!currentState.hasSeenSignInDoublePrompt && !currentState.signInDoubleStatusPollActive) {
                val todayCell = currentState.todayCell
                mutate {
                    copy(
                        signInDoubleDialogVisible = true,
                        signInDoubleDialogTodayCell = todayCell,
                        hasSeenSignInDoublePrompt = true,
                    )
                }
                signInPromptStore.setHasSeenSignInDoublePrompt(true)
            }
        }
        // 任务行入口：仅在已登录、今日已签、激励广告可用且状态为 Claimable 时打开双倍确认弹层
        actionHandlers[WelfareAction.ShowSignInDoubleDialogFromTaskRow::class] = action@{
            invalidateSignInCalendarCacheIfNeeded()
            if (authRepository.loginState.value !is LoginState.LoggedIn) return@action
            val currentState = state.value
            if (!currentState.todaySigned) return@action
            if (!currentState.isRewardedAdAvailable) return@action
            if (currentState.signInDoubleStatus != SignInDoubleStatus.Claimable) return@action
            showSignInDoubleDialogFromTodayCell()
        }
        actionHandlers[WelfareAction.DismissSignInDoubleDialog::class] = action@{
            mutate {
                copy(
                    signInDoubleDialogVisible = false,
                    signInDoubleDialogTodayCell = null,
                    signInDoubleDialogMode = SignInDoubleDialogMode.Claimable,
                )
            }
        }
        // The sign-in double and make-up ads run through the same runner, each under its own task
        // code, and every outcome goes to onSignInAdOutcome.
        actionHandlers[WelfareAction.WatchSignInDoubleAd::class] = action@{
            adTaskRewardRunner.run(AdTaskCode.DailySignDouble).collect { onSignInAdOutcome(it) }
        }
        // The watch-ad buttons of the sign-in result and double dialogs send these two: the same ad.
        actionHandlers[WelfareAction.OpenAiTopup::class] = action@{ adTaskRewardRunner.run(AdTaskCode.DailySignDouble).collect { onSignInAdOutcome(it) } }
        actionHandlers[WelfareAction.OpenSignInDoubleDialog::class] = action@{ adTaskRewardRunner.run(AdTaskCode.DailySignDouble).collect { onSignInAdOutcome(it) } }

        // ── 大页网格选格
        actionHandlers[WelfareAction.SelectSignInCell::class] = action@{ action ->
            selectSignInCell(action.day, false)
        }
        actionHandlers[WelfareAction.SelectSignInCellFromPage::class] = action@{ action ->
            selectSignInCell(action.day, true)
        }

        // ── 补签广告入口弹层：关闭 → 清空入口 payload
        actionHandlers[WelfareAction.DismissSignInMakeupDialog::class] = action@{
            updateState { copy(isSignInMakeupDialogVisible = false, selectedSignInDay = null) }
        }
        actionHandlers[WelfareAction.ConfirmSignInMakeup::class] = action@{
            // The selected missed day is made up: the offset back from today's cell and that
            // day's date go to the make-up request.
            invalidateSignInCalendarCacheIfNeeded()
            val loginState = authRepository.loginState.value
            if (loginState !is LoginState.LoggedIn) {
                loginOverlay.show(LoginEvent.Generic("登录一下就能用啦～"))
                return@action
            }
            val current = state.value
            if (current.isSignInMakeupLoading) return@action
            val targetDay = current.selectedMakeupTargetDay ?: return@action
            val todayDay = current.todayCell?.day ?: return@action
            val date = currentSignInCalendarDate()
            // Example: today's cell is day 10 and the chosen day is 7, so the offset is 3 and the
            // date three days before today is sent. A target on or after today gives an offset of
            // 1.
            val dayOffset = (todayDay - targetDay).coerceAtLeast(1)
            updateState { copy(isSignInMakeupLoading = true) }
            // The finally block clears the loading flag and closes the dialog even when the
            // request fails or is cancelled.
            try {
                submitSignInMakeup(dayOffset, date.minus(DatePeriod(days = dayOffset)).toString(), signInCalendarOwnerKey(loginState), date)
            } finally {
                updateState { copy(isSignInMakeupLoading = false, isSignInMakeupDialogVisible = false, selectedSignInDay = null) }
            }
        }
        actionHandlers[WelfareAction.WatchSignInMakeupAd::class] = action@{
            // The makeup ad runs as its own reward task (DailySignMakeup).
            adTaskRewardRunner.run(AdTaskCode.DailySignMakeup).collect { onSignInAdOutcome(it) }
        }

        // ── 任务完成上报
        actionHandlers[WelfareAction.CompleteTask::class] = action@{ action ->
            CompleteTaskHandler(action, this@WelfareViewModel).run()
        }
        // ── 分享上报
        actionHandlers[WelfareAction.ReportShare::class] = action@{ share ->
            backgroundScope.launch {
                ReportShareHandler(this@WelfareViewModel, share).run()
            }
        }

        actionHandlers[WelfareAction.NavigateToHome::class] = action@{
            poseEffect(WelfareEffect.NavigateToHome)
        }
        actionHandlers[WelfareAction.NavigateToGoldCoinDetail::class] = action@{
            // 金币明细需登录，未登录走登录兜底
            if (authRepository.loginState.value is LoginState.LoggedIn) {
                poseEffect(WelfareEffect.NavigateToGoldCoinDetail)
            } else {
                loginOverlay.show(LoginEvent.Generic("登录一下就能用啦～"))
            }
        }
        actionHandlers[WelfareAction.ShowExchangeSheet::class] = action@{ action ->
            ShowExchangeSheetHandler(this@WelfareViewModel)(action)
        }
        actionHandlers[WelfareAction.DismissExchangeSheet::class] = action@{
            DismissExchangeSheetHandler(this@WelfareViewModel)(it)
        }
        actionHandlers[WelfareAction.NavigateToRegister::class] = action@{
            poseEffect(WelfareEffect.NavigateToRegister)
        }
    }

    init {
        // A prefetching page loads as soon as it is made, before its tab is shown.
        if (prefetch) loadData("prefetch")
    }
}

/**
 * Sign-in is allowed only with a loaded, confirmed calendar: not cached, not failed, not loading,
 * not already submitting and not yet signed today.
 */
internal fun canSubmitSignIn(state: WelfareState): Boolean =
    state.calendar != null &&
        !state.todaySigned &&
        !state.isSigningIn &&
        !state.isCalendarLoading &&
        !state.isCalendarLoadFailed &&
        !state.isSignInFromCache

/**
 * Page-level double context needs a logged-in user who has signed in today; the wider context also
 * counts any visible sign-in, result or double dialog.
 */
internal fun hasPageSignInDoubleContext(state: WelfareState): Boolean =
    state.isLoggedIn && state.todaySigned

internal fun hasSignInDoubleContext(state: WelfareState): Boolean =
    hasVisibleSignInContext(state) || hasPageSignInDoubleContext(state)

internal fun hasVisibleSignInContext(state: WelfareState): Boolean =
    state.isSignInDialogVisible || state.isSignInResultVisible || state.isSignInDoubleDialogVisible

internal fun mergeWithSignInState(
    calendar: SignInCalendar,
    fallbackCalendar: SignInCalendar?,
    signedInSession: Boolean,
    minContinuousDays: Int
): SignInCalendar {
    // Example: a calendar with 3 days not signed today, merged with a signed session and a minimum
    // of 5, becomes signed with 5 days. Today's coin comes from the calendar, or else from a
    // fallback calendar that is signed today.
    val effectiveTodaySigned = signedInSession || calendar.todaySigned
    val effectiveContinuousDays = maxOf(minContinuousDays, calendar.continuousSignDays)
    val fallbackTodaySignCoin = fallbackCalendar
        ?.takeIf { it.todaySigned }
        ?.todaySignCoin
    val fallbackDoubleCoin = fallbackCalendar
        ?.takeIf { effectiveTodaySigned && it.todaySigned }
        ?.doubleCoin

    return calendar.copy(
        todaySigned = effectiveTodaySigned,
        continuousSignDays = effectiveContinuousDays,
        todaySignCoin = if (effectiveTodaySigned) {
            // When today is not signed the coin is cleared, whatever either calendar holds.
            calendar.todaySignCoin ?: fallbackTodaySignCoin
        } else {
            null
        },
        doubleCoin = calendar.doubleCoin ?: fallbackDoubleCoin
    )
}

internal fun needsReloadAfterNetworkRecovery(state: WelfareState): Boolean {
    // A reload after the network comes back is needed when tasks failed, when a logged-in user
    // lacks wallet data or has a failed calendar, or when cached data is stale.
    return state.isTaskListLoadFailed ||
        (state.isLoggedIn && (state.walletInfo == null || state.isCalendarLoadFailed)) ||
        state.isStaleFromCache
}

internal fun rewardSentenceOrNull(message: String): String? {
    // Keeps only messages that contain a digit, for example a message with an amount such as "+50"
    // is kept, while a message with no digits gives null.
    return message.takeIf { text ->
        text.any { char -> char.isDigit() }
    }
}

internal fun signInCalendarOwnerKey(loginState: LoginState): String = when (loginState) {
    is LoginState.LoggedIn -> {
        // The session generation is part of the key, so logging in again as the same user yields a
        // new owner and invalidates sign-in caches; a missing user id leaves the account part
        // empty.
        val account = loginState.userId.orEmpty()
        "user:$account:session:${loginState.sessionGeneration}"
    }
    LoginState.LoggedOut -> "logged-out"
    // Unknown is its own owner, which no logged-in session or logged-out state shares.
    LoginState.Unknown -> "unknown"
}

internal fun signInPromptOwnerKey(loginState: LoginState): String? = when (loginState) {
    is LoginState.LoggedIn -> {
        val account = loginState.userId?.takeIf { it.isNotBlank() }
        account?.let { "user:$it" }
    }
    LoginState.LoggedOut,
    LoginState.Unknown -> null
}

/**
 * VIP 会员中心响应 -> 页顶会员卡所需的会员态。
 *
 * 规则：
 * - 未会员 -> 等级、到期时间与档案均为空。
 * - 当前等级需兜底 -> 上报兜底日志；档案优先取目录命中版，否则降级为兜底档案。
 * - 其余 -> 按当前等级查目录档案并解析到期时间。
 */
internal fun VipCenterInfo.toWelfareMembershipStatus(catalog: MembershipCatalog? = null): MembershipStatus {
    val currentLevelId = currentLevelId
    // lookup 只按当前目录命中等级，目录缺失时视为未命中
    val fallback = if (isVip()) {
        resolveCurrentTierFallback(
            currentLevelId = currentLevelId,
            tiers = displayTiers(),
            lookup = { catalog?.findById(it) }
        )
    } else {
        null
    }
    // With a fallback the fallback is reported, and the level comes from the catalog or is built
    // from the tier, using the last paid level as reference when a catalog exists.
    if (fallback != null) {
        MembershipTierFallbackLog.report(fallback, "welfare")
        val tier = fallback.tier
        return MembershipStatus(
            levelId = tier.levelId,
            expireAt = fallback.expireTime,
            level = catalog?.findById(tier.levelId)
                ?: toFallbackLevel(
                    tier,
                    // 目录未命中时，以付费等级末档为参照构造降级档案；目录为空则传 null
                    catalog?.paidLevels()?.lastOrNull()
                )
        )
    }
    // Non-VIPs get null level, expiry and level data; VIPs get their level id, parsed expiry time
    // and catalog level.
    val levelId = currentLevelId.takeIf { isVip() }
    return MembershipStatus(
        levelId = levelId,
        expireAt = levelId?.let { parseVipExpireTime(expireTime) },
        level = levelId?.let { catalog?.findById(it) }
    )
}

/**
 * The business time zone is fixed, so the business date does not follow the device time zone.
 */
private val WelfareBusinessTimeZone = TimeZone.of("Asia/Shanghai")

/**
 * 福利业务日期统一按 Asia/Shanghai（UTC+8）计算，不随宿主时区变化。
 */
fun welfareBusinessDateAt(instant: Instant): LocalDate =
    instant.toLocalDateTime(WelfareBusinessTimeZone).date

/**
 * Same shape as the sign-in owner key but with a different logged-in prefix; loadData uses it for
 * load de-duplication and snapshot matching.
 */
internal fun welfareSessionKey(loginState: LoginState): String = when (loginState) {
    is LoginState.LoggedIn -> {
        val account = loginState.userId.orEmpty()
        "logged-in:$account:session:${loginState.sessionGeneration}"
    }
    LoginState.LoggedOut -> "logged-out"
    LoginState.Unknown -> "unknown"
}

// 会员类里程碑奖励确认后，按天记录其分钟数；里程碑天数无效时用传入的天数
fun Map<Int, Long>.withConfirmedMilestone(
    detail: SignInMilestoneRewardDetail?,
    fallbackDay: Int
): Map<Int, Long> {
    // Only membership milestones are recorded, and only with a positive exact minute count;
    // anything else returns the map unchanged.
    if (detail == null || !detail.isMembership) return this
    val minutes = detail.reward.exactMinutes?.takeIf { it > 0L } ?: return this
    // Example: a milestone with day 0, a fallback day of 7 and 30 minutes adds the entry 7 to 30.
    // An existing entry for that day is replaced.
    val day = detail.day.takeIf { it > 0 } ?: fallbackDay
    return this + (day to minutes)
}
