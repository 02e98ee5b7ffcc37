/*
 * Drives the member center screen with a FlowRedux state machine seeded from the current login
 * state and cached catalog. While in state, it mirrors login, catalog and profile flows into the
 * state. A Load action only raises isLoading; the condition block then fetches all data for the
 * current session key in parallel and applies one patch. A background collector watches
 * connectivity and, after a debounce, hands the restoration to ReconnectRefreshPolicy. That policy
 * may call reloadAndAwait, which dispatches Load and waits for the completion counter to advance.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.profile.model.UserProfile
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.data.membership.MembershipIconPrefetcher
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.usecase.GetMembershipCatalogUseCase
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * True only for the LoggedIn variant; Unknown and LoggedOut both give false.
 */
fun isLoggedIn(state: LoginState): Boolean = state is LoginState.LoggedIn

/**
 * Unknown / LoggedOut / LoggedIn 三态各自唯一标签（LoggedIn 后接 userId）。
 */
internal fun memberCenterSessionKey(state: LoginState): String = when (state) {
    // These strings feed untilIdentityChanges, so any change restarts an in-flight load; for
    // example, LoggedIn with userId "42" gives "logged-in:42", and a null userId gives
    // "logged-in:".
    LoginState.Unknown -> "unknown"
    LoginState.LoggedOut -> "logged-out"
    is LoginState.LoggedIn -> "logged-in:${state.userId.orEmpty()}"
}

/** 已登录资料的 session key（后接资料 id）。 */
internal fun memberCenterSessionKey(profile: UserProfile): String = "logged-in:${profile.id}"

/**
 * networkDebounceMs is how long the connection must stay up after an offline-to-online edge before
 * a reconnect refresh; networkBackoffMs is passed straight to the refresh policy.
 */
class MemberCenterViewModel(
    internal val networkDebounceMs: Long = 800L,
    private val networkBackoffMs: List<Long> = ReconnectRefreshPolicy.DEFAULT_NETWORK_BACKOFF_MS,
) : StateMachineMviViewModel<MemberCenterState, Any, MemberCenterEffect>(),
    KoinComponent {
    /**
     * Each inject() delegate resolves lazily from Koin on first read, not at construction.
     */
    internal val authRepository: AuthRepository by inject()
    internal val membershipRepository: MembershipRepository by inject()
    internal val getMembershipCatalogUseCase: GetMembershipCatalogUseCase by inject()
    internal val getVipCenterInfoUseCase: GetVipCenterInfoUseCase by inject()
    internal val getVipPlansUseCase: GetVipPlansUseCase by inject()
    internal val profileRepository: ProfileRepository by inject()
    internal val getUserProfileUseCase: GetUserProfileUseCase by inject()
    internal val loginOverlay: LoginOverlay by inject()
    internal val membershipIconPrefetcher: MembershipIconPrefetcher by inject()
    internal val log = logger("MemberCenterViewModel")

    // 网络监测与回连刷新；网关由 ReconnectRefreshPolicy 收口。
    private val networkMonitor: DownloadNetworkMonitor? by lazy {
        // getOrNull yields null when no monitor is registered in the root scope; the init
        // collector then exits early and the policy treats the device as online.
        getKoin().scopeRegistry.rootScope.getOrNull<DownloadNetworkMonitor>()
    }
    internal val reconnectRefresh: ReconnectRefreshPolicy by lazy {
        // The lambdas read live state at call time, so the policy always sees current
        // connectivity, foreground, staleness and loading values rather than values from
        // construction.
        ReconnectRefreshPolicy(
            "member_center",
            backgroundScope,
            { networkMonitor?.isOnline?.value ?: true },
            { isScreenResumed.value },
            { state.value.isAccountDataStale() },
            { state.value.isLoading },
            { reloadAndAwait() },
            { line -> log.i { line } },
            networkBackoffMs,
        )
    }

    // 界面是否真正展示在前台。
    private val isScreenResumed = atomic(true)

    init {
        backgroundScope.launch {
            val monitor = networkMonitor ?: return@launch
            // Seeded with the current value so that the first collected value is not mistaken for
            // a transition.
            var previousOnline = monitor.isOnline.value
            monitor.isOnline.collect { online ->
                // 网络恢复后先去抖，仍在线才触发回连刷新
                if (online && !previousOnline) {
                    // For example, a false-to-true edge waits 800 ms by default, then refreshes
                    // only if the monitor still reports online, so a brief reconnect is ignored.
                    delay(networkDebounceMs)
                    if (monitor.isOnline.value) {
                        reconnectRefresh.onNetworkRestored()
                    }
                }
                previousOnline = online
            }
        }
    }

    override val initialize: FlowReduxStateMachineFactory<MemberCenterState, Any>.() -> Unit = {
        initializeWith {
            // Built from current values so the cached catalog is visible before any load runs.
            val loginState = authRepository.loginState.value
            MemberCenterState(
                isLoggedIn = loginState.isLoggedIn,
                authSessionKey = memberCenterSessionKey(loginState),
                membershipCatalog = membershipRepository.catalog.value,
            )
        }
    }

    override val spec: FlowReduxBuilder<MemberCenterState, Any>.() -> Unit = {
        inState<MemberCenterState> {
            // A new login state cancels handling of the previous one; changing authSessionKey here
            // is what restarts an active load below.
            collectWhileInState(authRepository.loginState, ExecutionPolicy.CancelPrevious) { loginState ->
                mutate {
                    copy(
                        isLoggedIn = loginState.isLoggedIn,
                        authSessionKey = memberCenterSessionKey(loginState),
                    )
                }
            }
            collectWhileInState(membershipRepository.catalog) { catalog ->
                mutate { copy(membershipCatalog = catalog) }
            }
            collectWhileInState(profileRepository.userProfile) { userProfile ->
                mutate { copy(userProfile = userProfile) }
            }

            on<MemberCenterAction.Load>(ExecutionPolicy.CancelPrevious) {
                // Only flips the flag; the actual fetch is started by the condition block on
                // isLoading.
                mutate { copy(isLoading = true) }
            }
            // A logged-out user gets the login overlay instead of the sheet, and state is left
            // unchanged; otherwise the sheet opens on the level the action names.
            on<MemberCenterAction.ShowExchangeSheet>(ExecutionPolicy.CancelPrevious, showExchangeSheetAction())
            on<MemberCenterAction.DismissExchangeSheet>(ExecutionPolicy.CancelPrevious) {
                mutate { copy(isExchangeSheetVisible = false) }
            }

            // 加载中时按登录会话加载数据；会话变化会取消旧加载并重新开始
            condition({ it.isLoading }) {
                // A session change during loading cancels the fetch and re-enters with the new
                // key; for example, logging in mid-load moves the key from "logged-out" to
                // "logged-in:42" and reloads for that user.
                untilIdentityChanges({ it.authSessionKey }) {
                    onEnter {
                        // The key and login flag come from the snapshot taken on entry, so the
                        // patch records which session it was fetched for.
                        val patch = loadMemberCenterData(snapshot.authSessionKey, snapshot.isLoggedIn)
                        mutate { patch.applyTo(this) }
                    }
                }
            }
        }
    }

    /** 并行拉取会员目录、会员中心信息、套餐与用户资料，合成为一次状态补丁。 */
    internal suspend fun loadMemberCenterData(
        sessionKey: String,
        isLoggedIn: Boolean,
    ): MemberCenterLoadPatch = coroutineScope {
        // All four requests start at once inside coroutineScope; an exception from any of them
        // cancels the others and propagates. When logged out, the center info and profile use
        // cases are not called and those fields are null.
        val catalogDeferred = async { getMembershipCatalogUseCase() }
        val plansDeferred = async { getVipPlansUseCase() }
        val centerInfoDeferred = async { if (isLoggedIn) getVipCenterInfoUseCase() else null }
        val profileDeferred = async { if (isLoggedIn) getUserProfileUseCase() else null }
        val catalog = catalogDeferred.await()
        // Prefetching runs only on a successful catalog and starts before the remaining results
        // are awaited, so it overlaps with them.
        catalog.getOrNull()?.let { membershipIconPrefetcher.prefetchIfVersionChanged(it) }
        MemberCenterLoadPatch(
            sessionKey = sessionKey,
            membershipCatalog = catalog,
            vipPlans = plansDeferred.await(),
            vipCenterInfo = centerInfoDeferred.await(),
            userProfile = profileDeferred.await(),
        )
    }

    private suspend fun reloadAndAwait(): Boolean {
        // The counter is captured before dispatch so that an earlier completion cannot satisfy the
        // wait.
        val preReloadLoadCount = state.value.loadCompletedCount
        dispatchAction(MemberCenterAction.Load)
        // On a 30-second timeout this yields null and the method returns false; it also returns
        // false if the finished state is still stale.
        val completed = withTimeoutOrNull(30_000L) {
            state.first { it.loadCompletedCount > preReloadLoadCount }
        }
        return completed != null && !completed.isAccountDataStale()
    }

    /** 由 UI 层通知界面是否处于前台。 */
    fun onScreenResumed(resumed: Boolean) {
        isScreenResumed.value = resumed
    }

    private companion object
}
