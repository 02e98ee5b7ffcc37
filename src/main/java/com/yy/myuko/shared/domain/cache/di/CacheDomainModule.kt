/*
 * Registers the cache-domain use cases as Koin singletons, each built lazily on first request and
 * then shared by every caller. Playback-cache readers draw on CachedPlayRepository, watch-state
 * use cases add EpisodeWatchStateRepository, and deletion and pruning work through
 * VideoDownloadDao, DownloadTaskController, VideoDownloadManager or a download root Path. Every
 * dependency is resolved by type, or by qualifier, from the Koin graph, so a missing binding fails
 * only when the dependent use case is first requested. Episode deletion gets a dedicated coroutine
 * scope owned by this module.
 */
package com.yy.myuko.shared.domain.cache.di

import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.cache.usecase.DeleteCachedEpisodeUseCase
import com.yy.myuko.shared.domain.cache.usecase.DeleteDownloadedEpisodesUseCase
import com.yy.myuko.shared.domain.cache.usecase.FindOfflineCachedPlayerUseCase
import com.yy.myuko.shared.domain.cache.usecase.GetLocalCachedPlayersUseCase
import com.yy.myuko.shared.domain.cache.usecase.GetLocalEpisodeCacheUseCase
import com.yy.myuko.shared.domain.cache.usecase.LoadDownloadedEpisodeDetailsUseCase
import com.yy.myuko.shared.domain.cache.usecase.ObserveEpisodeWatchStatesUseCase
import com.yy.myuko.shared.domain.cache.usecase.PruneMissingCachesUseCase
import com.yy.myuko.shared.domain.cache.usecase.PruneOrphanFilesUseCase
import com.yy.myuko.shared.domain.cache.usecase.SaveEpisodeWatchStateUseCase
import com.yy.myuko.shared.domain.download.usecase.DownloadTaskController
import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.io.files.Path
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.onClose

/**
 * The qualifier separates this scope from any other CoroutineScope binding, and the definition and
 * its lookup must use this same value to match.
 */
private val cacheDeleteScope = named("cacheDeleteScope")

val CacheDomainModule =
    module {
        single<GetLocalCachedPlayersUseCase> {
            GetLocalCachedPlayersUseCase(repo = get<CachedPlayRepository>())
        }
        single<GetLocalEpisodeCacheUseCase> {
            GetLocalEpisodeCacheUseCase(repository = get<CachedPlayRepository>())
        }
        single<FindOfflineCachedPlayerUseCase> {
            FindOfflineCachedPlayerUseCase(cachedPlayRepository = get<CachedPlayRepository>())
        }
        single<DeleteCachedEpisodeUseCase> {
            DeleteCachedEpisodeUseCase(controller = get<DownloadTaskController>())
        }
        // Scope used by episode deletion; cancelled when the definition is closed
        single<CoroutineScope>(qualifier = cacheDeleteScope) {
            // SupervisorJob keeps one failing child coroutine from cancelling its siblings or the
            // scope. With no dispatcher in the context, launched work runs on Dispatchers.Default.
            CoroutineScope(SupervisorJob())
        }.onClose { scope -> scope?.cancel() }
        // Deletion coroutines are tied to the module-owned scope rather than to the caller's, so
        // they stop only when that scope is cancelled on close.
        single<DeleteDownloadedEpisodesUseCase> {
            DeleteDownloadedEpisodesUseCase(
                dao = get<VideoDownloadDao>(),
                controller = get<DownloadTaskController>(),
                scope = get<CoroutineScope>(qualifier = cacheDeleteScope),
            )
        }
        single<LoadDownloadedEpisodeDetailsUseCase> {
            LoadDownloadedEpisodeDetailsUseCase(
                cachedPlayRepository = get<CachedPlayRepository>(),
                episodeWatchStateRepository = get<EpisodeWatchStateRepository>(),
            )
        }
        single<ObserveEpisodeWatchStatesUseCase> {
            ObserveEpisodeWatchStatesUseCase(repository = get<EpisodeWatchStateRepository>())
        }
        single<SaveEpisodeWatchStateUseCase> {
            SaveEpisodeWatchStateUseCase(
                cachedPlayRepository = get<CachedPlayRepository>(),
                episodeWatchStateRepository = get<EpisodeWatchStateRepository>(),
            )
        }
        single<PruneMissingCachesUseCase> {
            PruneMissingCachesUseCase(
                dao = get<VideoDownloadDao>(),
                videoDownloadManager = get<VideoDownloadManager>(),
            )
        }
        // The root directory comes from a Path bound under the "videoBaseDownloadDir" qualifier.
        // Without that binding, this use case cannot be created.
        single<PruneOrphanFilesUseCase> {
            PruneOrphanFilesUseCase(
                dao = get<VideoDownloadDao>(),
                baseDownloadDir = get<Path>(qualifier = named("videoBaseDownloadDir")),
            )
        }
    }
