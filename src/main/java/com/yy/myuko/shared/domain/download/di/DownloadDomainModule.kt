/*
 * Wires the download domain into Koin, mostly as singletons whose constructor arguments are
 * resolved by type when each is first requested. Two coroutine scopes of the same type are kept
 * apart by named qualifiers, and each is cancelled when Koin closes it. The batch coordinator
 * collects most of these pieces and is then exposed under three interfaces, so all callers of
 * those interfaces act on one object. Optional dependencies are looked up with getOrNull, so the
 * module still resolves when they are not registered.
 */
package com.yy.myuko.shared.domain.download.di

import com.yy.myuko.shared.domain.download.BatchDownloadControl
import com.yy.myuko.shared.domain.download.BatchDownloadRetryPolicy
import com.yy.myuko.shared.domain.download.BatchDownloadStarter
import com.yy.myuko.shared.domain.download.BatchDownloadTaskStarter
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.download.ExponentialBatchDownloadRetryPolicy
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadRemoteUseCase
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadTaskTerminator
import com.yy.myuko.shared.domain.download.usecase.BatchOrderAvailability
import com.yy.myuko.shared.domain.download.usecase.CacheDownloadedEpisodeDanmakuUseCase
import com.yy.myuko.shared.domain.download.usecase.DefaultBatchDownloadTaskStarter
import com.yy.myuko.shared.domain.download.usecase.DownloadClientParseResolver
import com.yy.myuko.shared.domain.download.usecase.DownloadTaskController
import com.yy.myuko.shared.domain.download.usecase.GetCacheListUseCase
import com.yy.myuko.shared.domain.download.usecase.GetDownloadEpisodeQualitiesUseCase
import com.yy.myuko.shared.domain.download.usecase.GetDownloadEpisodesUseCase
import com.yy.myuko.shared.domain.download.usecase.GetDownloadQuotaUseCase
import com.yy.myuko.shared.domain.download.usecase.LegacyImportUseCase
import com.yy.myuko.shared.domain.download.usecase.PaidDownloadRecoveryCoordinator
import com.yy.myuko.shared.domain.download.usecase.PauseCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.ResumeCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.RetryFailedDownloadUseCase
import com.yy.myuko.shared.domain.download.usecase.StartEpisodeDownloadUseCase
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyPreference
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.dsl.onClose

/**
 * Both scopes are plain CoroutineScope instances, so only these qualifiers let
 * get(paidDownloadRecoveryScope) and get(batchDownloadScope) pick the right one.
 */
private val paidDownloadRecoveryScope = named("paidDownloadRecoveryScope")
private val batchDownloadScope = named("batchDownloadScope")

val DownloadDomainModule = module {
    single { GetDownloadEpisodesUseCase(get()) }
    single { GetDownloadQuotaUseCase(get()) }
    single { GetCacheListUseCase(get()) }
    // PlayUrlResolveUseCase is built here rather than taken from the container, so this resolver
    // holds its own instance.
    single { DownloadClientParseResolver(PlayUrlResolveUseCase(), get()) }
    single { StartEpisodeDownloadUseCase(get(), get(), get(), get(), get(), get()) }
    single { BatchDownloadTaskTerminator(get(), get()) }
    // The bind lets code that asks for BatchDownloadTaskStarter receive this same singleton.
    single {
        DefaultBatchDownloadTaskStarter(
            get(),
            get(),
            get(),
            get()
        )
    } bind BatchDownloadTaskStarter::class
    single { BatchDownloadRemoteUseCase(get(), get()) }
    single { CacheDownloadedEpisodeDanmakuUseCase(get()) }
    single { GetDownloadEpisodeQualitiesUseCase(get()) }
    single { PauseCachingEpisodeUseCase(get()) }
    single { ResumeCachingEpisodeUseCase(get()) }
    // With SupervisorJob, one failing child coroutine does not cancel the scope or its siblings;
    // the onClose hook cancels the whole scope, and all its coroutines, when Koin closes the
    // definition.
    single(paidDownloadRecoveryScope) {
        CoroutineScope(SupervisorJob())
    } onClose { scope ->
        scope?.cancel()
    }
    single { PaidDownloadRecoveryCoordinator(get(), get(), get(), get(paidDownloadRecoveryScope), get()) }
    // Callers depend on BatchDownloadRetryPolicy, so swapping this line changes the retry strategy
    // without touching them.
    single { ExponentialBatchDownloadRetryPolicy() } bind BatchDownloadRetryPolicy::class
    single(batchDownloadScope) {
        CoroutineScope(SupervisorJob())
    } onClose { scope ->
        scope?.cancel()
    }
    single {
        // Optional: the coordinator falls back to its defaults when no preference is registered
        val concurrencyPreference = getOrNull<DownloadConcurrencyPreference>()
        // When no preference is registered, the limit lambda yields null and changes is null. The
        // same holds for networkOnline when no DownloadNetworkMonitor exists. The danmaku callback
        // looks up its use case only when it is called, not when the coordinator is built.
        BatchDownloadCoordinator(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(batchDownloadScope),
            { episodeKey ->
                get<CacheDownloadedEpisodeDanmakuUseCase>().invoke(episodeKey)
            },
            effectiveConcurrencyLimit = { concurrencyPreference?.effectiveLimit() },
            changes = concurrencyPreference?.changes,
            networkOnline = getOrNull<DownloadNetworkMonitor>()?.isOnline,
        )
    }
    // These three lines return the coordinator singleton rather than new objects, so state set
    // through one interface is seen through the others.
    single<BatchDownloadControl> { get<BatchDownloadCoordinator>() }
    single<BatchDownloadStarter> { get<BatchDownloadCoordinator>() }
    single<BatchOrderAvailability> { get<BatchDownloadCoordinator>() }
    single {
        DownloadTaskController(
            get(),
            get()
        )
    }
    single {
        RetryFailedDownloadUseCase(
            get(),
            get()
        )
    }
    // All five arguments are resolved by type; if any has no definition, resolving this use case
    // fails.
    single {
        LegacyImportUseCase(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
