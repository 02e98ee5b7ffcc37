/*
 * Declares the danmaku operations the domain layer relies on: fetching, sending, liking, deleting
 * and reporting danmaku, caching an episode for offline use, coin checks, and reading and writing
 * config. Every member except getDanmakuConfig suspends. Results come wrapped in arrow's Either,
 * with the error on the left and the value on the right, or Unit when there is no value.
 */
package com.yy.myuko.shared.domain.danmaku

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.danmaku.model.Danmaku
import com.yy.myuko.shared.domain.danmaku.model.DanmakuCoinCheck
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation
import com.yy.myuko.shared.domain.danmaku.model.SendDanmakuInput
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.report.ContentReportResult
import kotlinx.coroutines.flow.Flow

/** 弹幕仓库接口 */
interface DanmakuRepository {
    suspend fun cacheForOfflinePlayback(episodeKey: EpisodeKey): Either<DanmakuError, Unit>

    /**
     * The error side is DomainError rather than DanmakuError, as for sendDanmaku, so callers must
     * handle a wider error type here.
     */
    suspend fun checkDanmakuCoin(): Either<DomainError, DanmakuCoinCheck>

    suspend fun deleteDanmaku(danmakuId: String): Either<DanmakuError, Unit>

    /**
     * This is the only non-suspending member: config arrives as a Flow, with no Either-typed error.
     */
    fun getDanmakuConfig(): Flow<DanmakuConfig>

    /**
     * The timestamps are nullable, so callers may pass null; the signature does not fix their
     * unit.
     */
    suspend fun getDanmakuList(
        episodeKey: EpisodeKey,
        startTimestamp: Long?,
        endTimestamp: Long?,
    ): Either<DanmakuError, List<Danmaku>>

    suspend fun likeDanmaku(danmakuId: String): Either<DanmakuError, Unit>

    suspend fun removeCachedDanmakuByAuthor(userId: String, episodeId: String): Either<DanmakuError, Unit>

    suspend fun reportDanmaku(
        danmakuId: String,
        reason: String,
        description: String,
        removeByAuthor: Boolean,
    ): Either<DanmakuError, ContentReportResult>

    /** On success the right side is a String rather than Unit. */
    suspend fun sendDanmaku(sendDanmakuInput: SendDanmakuInput): Either<DomainError, String>

    suspend fun syncDanmakuConfig(): Either<DanmakuError, Unit>

    suspend fun updateDanmakuConfig(danmakuConfigMutation: DanmakuConfigMutation): Either<DanmakuError, Unit>
}
