/*
 * Registers the welfare domain use cases as Koin singletons, most built from one dependency
 * resolved by get(). Two use cases also need AuthRepository's loginState, so a loaded module must
 * provide AuthRepository. Watch-duration reporting gets its own qualified CoroutineScope, which is
 * injected into ReportWatchDurationUseCase and cancelled through onClose.
 */
package com.yy.myuko.shared.domain.welfare.di

import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.welfare.usecase.BindInviteCodeUseCase
import com.yy.myuko.shared.domain.welfare.usecase.ClaimActivityUseCase
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetExchangeOrderStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetInviteInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetPrivilegeSupplyConfigUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetServerTimeUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInCalendarUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInDoubleStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInRewardPreviewUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskProgressUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskRewardStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWalletInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWatchDurationStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWelfareHubUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWelfarePageSnapshotUseCase
import com.yy.myuko.shared.domain.welfare.usecase.MakeupSignInUseCase
import com.yy.myuko.shared.domain.welfare.usecase.ReportShareUseCase
import com.yy.myuko.shared.domain.welfare.usecase.ReportWatchDurationUseCase
import com.yy.myuko.shared.domain.welfare.usecase.SignInUseCase
import com.yy.myuko.shared.domain.welfare.usecase.SubscribeWithCoinsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlin.time.Clock
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.dsl.onClose

/**
 * Qualifier that keeps this CoroutineScope apart from any unqualified CoroutineScope binding. It
 * is internal so other code in this module can resolve the same instance.
 */
internal val watchDurationReportScope = named("watchDurationReportScope")

/**
 * Each single is created lazily on first resolution and then reused. Because resolution is lazy,
 * declaration order inside the block does not matter.
 */
val WelfareDomainModule = module {
    single<GetVipCenterInfoUseCase> { GetVipCenterInfoUseCase(get()) }

    single<GetVipPlansUseCase> { GetVipPlansUseCase(get()) }

    single<GetSignInCalendarUseCase> { GetSignInCalendarUseCase(get()) }

    single<GetSignInRewardPreviewUseCase> { GetSignInRewardPreviewUseCase(get()) }

    single<GetSignInDoubleStatusUseCase> { GetSignInDoubleStatusUseCase(get()) }

    single<GetTaskListUseCase> { GetTaskListUseCase(get()) }

    single<GetWelfarePageSnapshotUseCase> { GetWelfarePageSnapshotUseCase(get()) }

    single<GetTaskProgressUseCase> { GetTaskProgressUseCase(get()) }

    // A helper builds this one because its constructor takes three dependencies, one of them read
    // from AuthRepository.
    single<GetPrivilegeSupplyConfigUseCase> { newPrivilegeSupplyConfigUseCase(this) }

    single<GetTaskRewardStatusUseCase> { GetTaskRewardStatusUseCase(get()) }

    single<GetWatchDurationStatusUseCase> {
        GetWatchDurationStatusUseCase(get())
    }

    // Dedicated scope for watch-duration reporting, cancelled when the definition is closed.
    single<CoroutineScope>(watchDurationReportScope) { newWatchDurationScope() } onClose ::cancelWatchDurationScope

    single<ReportWatchDurationUseCase> { newReportWatchDurationUseCase(this) }

    single<GetWalletInfoUseCase> { GetWalletInfoUseCase(get()) }

    // The welfare business date is read from the system clock.
    single<Clock> { Clock.System }

    single<GetServerTimeUseCase> { GetServerTimeUseCase(get()) }

    single<SignInUseCase> { SignInUseCase(get()) }

    single<MakeupSignInUseCase> { MakeupSignInUseCase(get()) }

    single<CompleteTaskUseCase> { CompleteTaskUseCase(get()) }

    single<ReportShareUseCase> { ReportShareUseCase(get()) }

    single<SubscribeWithCoinsUseCase> { SubscribeWithCoinsUseCase(get()) }

    single<GetExchangeOrderStatusUseCase> { GetExchangeOrderStatusUseCase(get()) }

    // No explicit type is given here, so this and the next definition bind under their concrete
    // class. Lookups by that class work the same as for the typed entries.
    single { GetWelfareHubUseCase(get()) }
    single { ClaimActivityUseCase(get()) }

    single<GetInviteInfoUseCase> { GetInviteInfoUseCase(get()) }

    single<BindInviteCodeUseCase> { BindInviteCodeUseCase(get()) }
}

/**
 * loginState is read from AuthRepository once, when this singleton is first created. The use case
 * keeps whatever that property returned then.
 */
private fun newPrivilegeSupplyConfigUseCase(koinScope: Scope): GetPrivilegeSupplyConfigUseCase = GetPrivilegeSupplyConfigUseCase(
    repository = koinScope.get(),
    loginState = koinScope.get<AuthRepository>().loginState,
    membershipEntitlementChangeBus = koinScope.get(),
)

/**
 * SupervisorJob lets one failing child coroutine fail without cancelling the scope or its
 * siblings. No dispatcher is given, so coroutine builders on this scope fall back to
 * Dispatchers.Default.
 */
private fun newWatchDurationScope(): CoroutineScope = CoroutineScope(SupervisorJob())

/**
 * Koin passes the closed instance as nullable. The safe call does nothing when the scope was never
 * created.
 */
private fun cancelWatchDurationScope(scope: CoroutineScope?) {
    scope?.cancel()
}

/**
 * The scope must be fetched with the watchDurationReportScope qualifier. A plain
 * get<CoroutineScope>() would look for an unqualified binding instead.
 */
private fun newReportWatchDurationUseCase(koinScope: Scope): ReportWatchDurationUseCase = ReportWatchDurationUseCase(
    repository = koinScope.get(),
    loginState = koinScope.get<AuthRepository>().loginState,
    scope = koinScope.get(watchDurationReportScope),
)
