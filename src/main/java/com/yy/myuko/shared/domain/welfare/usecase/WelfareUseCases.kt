/*
 * Wraps the welfare repository's reads and writes as one use case per action, most of them a
 * single invoke that passes its arguments straight through and returns the repository's Either of
 * WelfareError and result unchanged. Some pairs share one repository call: both calendar classes
 * call getSignInRewardPreview, both task classes call getTaskList, and both watch-duration classes
 * call getWatchProgressStatus. GetServerTimeUseCase needs no repository and turns the clock into a
 * business date. Only GetPrivilegeSupplyConfigUseCase keeps state: it holds the last config it
 * fetched, keyed by user and entitlement-change version, so a login switch or an entitlement
 * change forces a new request.
 */
package com.yy.myuko.shared.domain.welfare.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.MembershipEntitlementChangeBus
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.BindInviteCodeResult
import com.yy.myuko.shared.domain.welfare.model.ClaimResult
import com.yy.myuko.shared.domain.welfare.model.ExchangeOrderStatus
import com.yy.myuko.shared.domain.welfare.model.InviteInfo
import com.yy.myuko.shared.domain.welfare.model.MakeupResult
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplyConfig
import com.yy.myuko.shared.domain.welfare.model.ReportShareResult
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatusResult
import com.yy.myuko.shared.domain.welfare.model.SignInResult
import com.yy.myuko.shared.domain.welfare.model.SubscribeResult
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.model.TaskCompleteResult
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.model.VipPlansResult
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareHub
import com.yy.myuko.shared.domain.welfare.model.WelfarePageSnapshot
import com.yy.myuko.shared.domain.welfare.model.welfareBusinessDateOfEpochMs
import kotlin.time.Clock
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDate

/**
 * The user's VIP summary; refresh is handed to the repository as is and is false by default.
 */
class GetVipCenterInfoUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(refresh: Boolean = false): Either<WelfareError, VipCenterInfo> =
        repository.getVipCenterInfo(refresh)
}

/**
 * The same refresh pass-through as GetVipCenterInfoUseCase, for the plan groups and the user's
 * current level.
 */
class GetVipPlansUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(refresh: Boolean = false): Either<WelfareError, VipPlansResult> =
        repository.getVipPlans(refresh)
}

/** The sign-in calendar (the reward preview). */
class GetSignInCalendarUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): Either<WelfareError, SignInCalendar> = repository.getSignInRewardPreview()
}

/**
 * Makes the same repository call as GetSignInCalendarUseCase; only the class name differs.
 */
class GetSignInRewardPreviewUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): Either<WelfareError, SignInCalendar> = repository.getSignInRewardPreview()
}

class GetSignInDoubleStatusUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): Either<WelfareError, SignInDoubleStatusResult> = repository.getSignInDoubleStatus()
}

/**
 * type narrows the list to one task type; null, the default, asks for all. GetTaskProgressUseCase
 * makes the same call.
 */
class GetTaskListUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(type: String? = null): Either<WelfareError, TaskCenterInfo> = repository.getTaskList(type)
}

/**
 * Unlike the other reads, invoke has no error side: it gives null when there is no snapshot.
 */
class GetWelfarePageSnapshotUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): WelfarePageSnapshot? = repository.getWelfarePageSnapshot()

    /** Drops the page snapshot saved for [userId] (an account that was switched away from). */
    suspend fun invalidate(userId: String) = repository.clearWelfarePageSnapshotOf(userId)
}

/** Progress of the tasks of one type (all when null). */
class GetTaskProgressUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(type: String? = null): Either<WelfareError, TaskCenterInfo> = repository.getTaskList(type)
}

/** Whether the watch-duration reward was granted, with its progress. */
class GetTaskRewardStatusUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): Either<WelfareError, WatchDurationProgress> = repository.getWatchProgressStatus()
}

/**
 * Makes the same repository call as GetTaskRewardStatusUseCase.
 */
class GetWatchDurationStatusUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): Either<WelfareError, WatchDurationProgress> = repository.getWatchProgressStatus()
}

class GetWalletInfoUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): Either<WelfareError, WalletInfo> = repository.getWalletInfo()
}

/** Today's welfare business date (Asia/Shanghai), by [clock]. */
class GetServerTimeUseCase(private val clock: Clock) {
    /**
     * Converts the instant to epoch milliseconds and takes its date in the business zone, which is
     * UTC+8, so an instant at 16:00 UTC or later already has the next day's date.
     */
    operator fun invoke(): LocalDate = welfareBusinessDateOfEpochMs(clock.now().toEpochMilliseconds())
}

class SignInUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): Either<WelfareError, SignInResult> = repository.signIn()
}

class MakeupSignInUseCase(private val repository: WelfareRepository) {
    /**
     * day and date are passed through as given; the date string is not parsed or checked here.
     */
    suspend operator fun invoke(day: Int, date: String): Either<WelfareError, MakeupResult> =
        repository.makeupSignIn(day, date)
}

/** Completes task [taskId]; [reportNonce] is the ad report's nonce, if the task needed an ad. */
class CompleteTaskUseCase(private val repository: WelfareRepository) {
    /**
     * taskType and reportNonce default to empty strings, and the repository receives them as they
     * are.
     */
    suspend operator fun invoke(taskId: String, taskType: String = "", reportNonce: String = ""): Either<WelfareError, TaskCompleteResult> =
        repository.completeTask(taskId, taskType, reportNonce)
}

class ReportShareUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(targetUuid: String): Either<WelfareError, ReportShareResult> = repository.reportShare(targetUuid)
}

class SubscribeWithCoinsUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(planId: String, source: String): Either<WelfareError, SubscribeResult> =
        repository.subscribeWithCoins(planId, source)
}

class GetExchangeOrderStatusUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(orderId: String): Either<WelfareError, ExchangeOrderStatus> =
        repository.getExchangeOrderStatus(orderId)
}

class GetWelfareHubUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): Either<WelfareError, WelfareHub> = repository.getActivityHub()
}

class ClaimActivityUseCase(private val repository: WelfareRepository) {
    /**
     * Both ids are passed through; this class checks neither.
     */
    suspend operator fun invoke(activityId: String, milestoneId: String): Either<WelfareError, ClaimResult> =
        repository.claimActivity(activityId, milestoneId)
}

class GetInviteInfoUseCase(private val repository: WelfareRepository) {
    suspend operator fun invoke(): Either<WelfareError, InviteInfo> = repository.getInviteInfo()
}

class BindInviteCodeUseCase(private val repository: WelfareRepository) {
    /**
     * The code goes to the repository as typed, with no trimming or checks here.
     */
    suspend operator fun invoke(inviteCode: String): Either<WelfareError, BindInviteCodeResult> =
        repository.bindInviteCode(inviteCode)
}

/**
 * The privilege-supply config for the signed-in user. Signed out, or when the request fails, the
 * config is [PrivilegeSupplyConfig.DISABLED]. A fetched config is kept for the same user until
 * the membership entitlements change.
 */
class GetPrivilegeSupplyConfigUseCase(
    private val repository: WelfareRepository,
    private val loginState: StateFlow<LoginState>,
    private val membershipEntitlementChangeBus: MembershipEntitlementChangeBus,
) {
    /**
     * The last fetched config with the user id and bus version it was fetched for; null until the
     * first successful fetch, and a failed fetch never replaces it.
     */
    private var cached: Triple<String?, Long, PrivilegeSupplyConfig>? = null

    suspend operator fun invoke(): PrivilegeSupplyConfig {
        // loginState.value gives the login state at this moment without suspending; LoggedOut and
        // Unknown both return DISABLED and leave the cache untouched.
        val login = loginState.value as? LoginState.LoggedIn ?: return PrivilegeSupplyConfig.DISABLED
        // Read before the request, so if the version changes while the request runs, the stored
        // entry keeps the older version and the next call fetches again.
        val version = membershipEntitlementChangeBus.version
        // A hit needs both user and version to match: with (u1, 3) cached, a call at (u1, 4) after
        // an entitlement change fetches again, and so does a call at (u2, 3) after an account
        // switch.
        cached?.let { (userId, cachedVersion, config) ->
            if (userId == login.userId && cachedVersion == version) return config
        }
        // A failed fetch returns DISABLED without caching, so the next call tries the request
        // again.
        return repository.getPrivilegeSupplyConfig().fold(
            { PrivilegeSupplyConfig.DISABLED },
            { config ->
                cached = Triple(login.userId, version, config)
                config
            },
        )
    }
}
