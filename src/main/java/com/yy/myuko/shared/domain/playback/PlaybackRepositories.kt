/*
 * Declares storage contracts for playback preferences: per-video quality code and line choice,
 * per-series skip settings, and diagnostic reporting. Reads and writes return an Either with
 * DomainError on the left. flushPending, holdUnfinished and releaseUnfinished return plain values
 * instead, so they report no failure through Either.
 */
package com.yy.myuko.shared.domain.playback

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReceipt
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration

/** 每部剧的清晰度偏好（清晰度码）。 */
interface PlayerConfigRepository {
    /** 没有保存过时为 null。 */
    suspend fun getQuality(videoId: String): Either<DomainError, String?>

    /**
     * quality is a quality code, the same form that getQuality returns.
     */
    suspend fun saveQuality(videoId: String, quality: String): Either<DomainError, Unit>
}

/** 每部剧用户选定的线路。 */
interface PlayerSelectionRepository {
    /**
     * The nullable Right allows a video that has no saved line.
     */
    suspend fun getPreferredPlayerCode(videoId: String): Either<DomainError, String?>

    suspend fun savePreferredPlayerCode(videoId: String, playerCode: String): Either<DomainError, Unit>
}

/** 按剧保存的跳过片头片尾设置。 */
interface SkipConfigurationRepository {
    /**
     * A nullable Right lets a missing configuration be told apart from a Left failure.
     */
    suspend fun get(seriesKey: String): Either<DomainError, SkipConfiguration?>

    suspend fun save(seriesKey: String, configuration: SkipConfiguration): Either<DomainError, Unit>

    /**
     * Uses the same seriesKey as get and save.
     */
    suspend fun clear(seriesKey: String): Either<DomainError, Unit>
}

/** 播放诊断上报：发不出去的留待 [flushPending]，未结束的会话按 key 暂存。 */
interface PlaybackDiagnosticRepository {
    /**
     * On success the server's receipt comes back; reports that cannot be sent are kept for
     * flushPending.
     */
    suspend fun report(report: PlaybackDiagnosticReport): Either<DomainError, PlaybackDiagnosticReceipt>

    /** 补发积压的上报，返回发出的条数。 */
    suspend fun flushPending(): Int

    /**
     * A report held under key stays stored until releaseUnfinished is called with the same key.
     */
    suspend fun holdUnfinished(key: String, report: PlaybackDiagnosticReport)

    suspend fun releaseUnfinished(key: String)
}
