/*
 * Turns the repository's per-episode progress stream into a map from video ID to the episode
 * numbers that are not Unwatched, emitting one snapshot per upstream update. If reading fails, the
 * flow sends one last snapshot with the previous data and loadFailed set, then ends. Cancellation
 * is rethrown, and so is any failure thrown by the collector while it handles a snapshot.
 */
package com.yy.myuko.shared.domain.cache.usecase

import com.yy.myuko.shared.domain.playback.model.EpisodeWatchStatus
import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 各视频看过（不是未观看）的集号；[loadFailed] 时带的是上一次成功读到的数据。 */
data class EpisodeWatchStatesSnapshot(
    val watchedEpisodes: Map<Long, Set<Int>>,
    val loadFailed: Boolean = false,
)

/** 观察多部剧的集级观看状态；读取出错时发一次带旧数据的失败快照后结束。 */
class ObserveEpisodeWatchStatesUseCase(
    private val repository: EpisodeWatchStateRepository,
) {
    operator fun invoke(videoIds: Collection<Long>): Flow<EpisodeWatchStatesSnapshot> = flow {
        var last = emptyMap<Long, Set<Int>>()
        // True only during emit, so an exception from the downstream collector can be told apart
        // from a repository failure.
        var emitting = false
        try {
            // Example: (video 7, ep 1, watched), (7, 2, Unwatched), (7, 3, another status) give
            // {7: {1, 3}}; a video whose episodes are all Unwatched is left out of the map.
            repository.observeByVideos(videoIds).collect { progresses ->
                last = progresses
                    .filter { it.status !is EpisodeWatchStatus.Unwatched }
                    .groupBy({ it.videoId }, { it.episodeNum })
                    .mapValues { (_, episodes) -> episodes.toSet() }
                emitting = true
                emit(EpisodeWatchStatesSnapshot(last))
                emitting = false
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate, so it is rethrown and never turned into a failure
            // snapshot.
            throw e
        } catch (e: Exception) {
            // A collector's exception is rethrown, because emitting again after it breaks Flow's
            // exception transparency.
            if (emitting) throw e
            // A failure before the first update carries an empty map.
            emit(EpisodeWatchStatesSnapshot(last, loadFailed = true))
        }
    }
}
