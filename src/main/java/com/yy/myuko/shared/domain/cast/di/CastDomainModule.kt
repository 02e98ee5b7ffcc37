/*
 * Koin bindings for cast playback: a singleton queue media resolver adapted from the play-source
 * and continue-watching use cases, and a singleton cast session that takes that resolver with
 * other injected dependencies. The session's device id and progress recorder are optional and
 * become null when their providers are not registered. Koin closes the session when the module's
 * scope closes.
 */
package com.yy.myuko.shared.domain.cast.di

import com.yy.myuko.api.interceptor.SilentApi
import com.yy.myuko.api.interceptor.SilentScope
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.usecase.CastQueueMediaResolver
import com.yy.myuko.shared.domain.cast.usecase.ResolveCastQueueMediaUseCase
import com.yy.myuko.shared.domain.cast.usecase.episodeKey
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackProgressUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveContinueWatchingUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import kotlinx.coroutines.withContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.dsl.onClose

val CastDomainModule: Module = module {
    single<CastQueueMediaResolver> {
        // Both use cases are fetched once when the singleton is built, so the lambdas below keep
        // those instances for every call.
        val resolvePlaySource = get<ResolvePlaySourceUseCase>()
        val resolveContinueWatching = get<ResolveContinueWatchingUseCase>()
        // The second lambda yields null when no continue-watching entry exists for the episode,
        // leaving no resume position.
        ResolveCastQueueMediaUseCase(
            { queue, sub ->
                resolvePlaySource.invokeForCast(
                    queue.playCatalog,
                    queue.episodeKey(),
                    queue.quality,
                    true,
                    sub?.token,
                    sub?.signature,
                    false,
                )
            },
            { episodeKey -> resolveContinueWatching(episodeKey.videoId, episodeKey.episodeNum)?.positionMs },
        )
    }

    single<CastPlaybackSession> {
        // A blank device id is passed as null, the same as when no DeviceProvider is bound.
        CastPlaybackSession(
            controller = get(),
            memory = get(),
            mediaResolver = get(),
            eventReporter = get(),
            entitlements = get(),
            authRepository = get(),
            deviceId = getOrNull<DeviceProvider>()?.deviceId?.takeIf { it.isNotBlank() },
            recorder = getOrNull<ReportPlaybackProgressUseCase>()?.let { report ->
                // Progress is reported under a silent API context for all scopes
                val recorder: suspend (SavePlayHistoryInput) -> Unit = { input ->
                    withContext(SilentApi(setOf(SilentScope.All))) { report(input) }
                }
                // The explicitly typed local makes the lambda a suspend function, so it can call
                // withContext and the suspend use case.
                recorder
            },
        )
    } onClose { session -> session?.close() }
}
