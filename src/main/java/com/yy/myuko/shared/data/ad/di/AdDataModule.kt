/*
 * Koin module that wires the ad data layer: the API client, repository, preload port, render-proof
 * reporter, and Settings-backed stores for the boot slot cache and the VIP exemption. The
 * exemption and boot-prewarm singletons receive lambdas instead of values, so membership, login
 * state and clock are read fresh on each call. Optional dependencies use getOrNull, so a missing
 * binding becomes null rather than a resolution failure.
 */
package com.yy.myuko.shared.data.ad.di

import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.ad.AdEventExtraJsonEncoder
import com.yy.myuko.shared.data.ad.AdPreloadPortImpl
import com.yy.myuko.shared.data.ad.AdRepositoryImpl
import com.yy.myuko.shared.data.ad.AdSlotVipExemptionSettings
import com.yy.myuko.shared.data.ad.AdSlotsBootCacheSettings
import com.yy.myuko.shared.data.ad.RdicAdRenderProofReporter
import com.yy.myuko.shared.data.ad.api.AdApi
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.domain.ad.AdBootPrewarm
import com.yy.myuko.shared.domain.ad.AdEventExtraEncoder
import com.yy.myuko.shared.domain.ad.AdGateDenyMemo
import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdRepository
import com.yy.myuko.shared.domain.ad.AdSlotVipExemption
import com.yy.myuko.shared.domain.ad.AdSlotVipExemptionReset
import com.yy.myuko.shared.domain.ad.AdSlotVipExemptionStore
import com.yy.myuko.shared.domain.ad.AdSlotsBootCache
import com.yy.myuko.shared.domain.ad.adBootEligible
import com.yy.myuko.shared.domain.ad.adSlotVipExemptionKeyOf
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofReporter
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.splash.SplashRepository
import com.yy.myuko.shared.domain.splash.usecase.SplashAdExemptionUseCase
import com.yy.myuko.shared.domain.splash.usecase.SplashMemoDebugMaxAge

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val AdDataModule = module {
    // SemanticInvoker / AuthSessionManager 可缺（getOrNull）
    single { AdApi(getOrNull(), getOrNull()) }
    // singleOf fills constructor parameters from the graph by type, and bind exposes the instance
    // under its domain interface, so consumers should ask for the interface.
    singleOf(::AdEventExtraJsonEncoder) bind AdEventExtraEncoder::class
    singleOf(::AdRepositoryImpl) bind AdRepository::class
    singleOf(::AdPreloadPortImpl) bind AdPreloadPort::class
    single<AdRenderProofReporter> { RdicAdRenderProofReporter(get()) }
    // cache 與 VIP 豁免 store 皆以 Settings.Factory 持久
    single<AdSlotsBootCache> { AdSlotsBootCacheSettings(get()) }
    single<AdSlotVipExemptionStore> { AdSlotVipExemptionSettings(get()) }
    single<AdSlotVipExemption> {
        // Creating this singleton also sets the global AdGateDenyMemo.answerListener. That
        // assignment only happens when Koin first resolves AdSlotVipExemption, so server answers
        // reach it only after that.
        AdSlotVipExemption(
            get(),
            {
                // 當前會員態 + 方案 configVersion + 現在時間 → 豁免 key
                val membershipRepository = getOrNull<MembershipRepository>()
                // Without a MembershipRepository binding, both membership and configVersion are
                // passed as null, with the current time still supplied.
                adSlotVipExemptionKeyOf(
                    membershipRepository?.currentMembership?.value,
                    membershipRepository?.catalog?.value?.configVersion,
                    currentTimeMillis(),
                )
            },
            { SplashMemoDebugMaxAge.INSTANCE.currentMs },
        ).also { AdGateDenyMemo.answerListener = it::onServerAnswer }
    }
    // 會員態異動 → 清豁免 store 與 splash 免廣告 memo
    single<AdSlotVipExemptionReset> {
        // Unlike the exemption key, this uses get, so resolving it fails if MembershipRepository
        // is not bound. If SplashRepository is absent, the memo-clear callback does nothing.
        AdSlotVipExemptionReset(
            get<MembershipRepository>().currentMembership,
            get(),
            { getOrNull<SplashRepository>()?.clearSplashAdFreeMemo() },
        )
    }
    single<AdBootPrewarm> {
        // The four get() arguments are resolved by type from this graph when the singleton is
        // first created.
        AdBootPrewarm(
            get(),
            get(),
            get(),
            get(),
            {
                // 已登入且 userId 非空白才回傳，否則 null
                val loginState = getOrNull<AuthSessionManager>()?.loginState?.value
                (loginState as? LoginState.LoggedIn)?.userId?.takeUnless { it.isBlank() }
            },
            {
                val loginState = getOrNull<AuthSessionManager>()?.loginState?.value
                val membership = getOrNull<MembershipRepository>()?.currentMembership?.value
                val splashAdExemption = getOrNull<SplashAdExemptionUseCase>()
                // If SplashAdExemptionUseCase is missing, the user counts as not exempt, and
                // serverSaidExempt is called only when the use case exists.
                adBootEligible(loginState, membership, splashAdExemption != null && splashAdExemption.serverSaidExempt())
            },
        )
    }
}
