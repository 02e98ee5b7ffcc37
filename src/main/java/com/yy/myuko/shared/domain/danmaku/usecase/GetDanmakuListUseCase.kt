/*
 * Fetches the danmaku of one episode, the whole list or the window between two times, and hands
 * the repository's answer on as a Result; a DanmakuError becomes a [DanmakuListException].
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.danmaku.model.Danmaku
import com.yy.myuko.shared.domain.episode.model.EpisodeKey

class GetDanmakuListUseCase(
    private val repository: DanmakuRepository,
) {
    suspend operator fun invoke(
        episodeKey: EpisodeKey,
        startTimestamp: Long? = null,
        endTimestamp: Long? = null,
    ): Result<List<Danmaku>> =
        repository.getDanmakuList(episodeKey, startTimestamp, endTimestamp).fold(
            ifLeft = { error -> Result.failure(DanmakuListException(error)) },
            ifRight = { list -> Result.success(list) },
        )
}

/** A failed danmaku list load; [error] is the repository's failure. */
class DanmakuListException(val error: DanmakuError) : Exception(error.message)
