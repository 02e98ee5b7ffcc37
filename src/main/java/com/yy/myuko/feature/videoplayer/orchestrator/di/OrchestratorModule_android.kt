/*
 * Registers the Android prefetcher and video cache cleaner as Koin singletons, with Media3's
 * unstable API opted in for the whole file.
 */
@file:OptIn(UnstableApi::class)

package com.yy.myuko.feature.videoplayer.orchestrator.di

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import com.yy.myuko.feature.videoplayer.prefetch.AndroidPrefetcher
import com.yy.myuko.feature.videoplayer.prefetch.AndroidVideoCacheCleaner
import com.yy.myuko.feature.videoplayer.prefetch.Prefetcher
import com.yy.myuko.feature.videoplayer.prefetch.VideoCacheCleaner
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

internal val OrchestratorModule: Module = module {
    // One instance is registered under AndroidPrefetcher and, through bind, is also returned for
    // Prefetcher lookups, so both types share the same object.
    single<AndroidPrefetcher> { AndroidPrefetcher(get()) }
        .bind(Prefetcher::class)
    single<VideoCacheCleaner> { AndroidVideoCacheCleaner(get()) }
}
