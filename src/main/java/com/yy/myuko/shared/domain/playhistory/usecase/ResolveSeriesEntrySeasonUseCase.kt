package com.yy.myuko.shared.domain.playhistory.usecase

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.domain.video.model.VideoSeries
import com.yy.myuko.shared.domain.video.model.pickSeriesEntrySeason
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Resolves the entry season of a multi-season VOD series. Per-season "last watched" times are read
 * through [lastWatchedAtOf]. The lookup is capped by [SERIES_ENTRY_SEASON_TIMEOUT_MILLIS]; on timeout
 * an empty map is passed to [pickSeriesEntrySeason], and if no season is picked the latest season is used.
 */
class ResolveSeriesEntrySeasonUseCase(
    private val lastWatchedAtOf: suspend (seasonId: String) -> Long?,
) {
    /** Decide which season a VOD-series tap enters (explicit [keywordSeason] wins). */
    @Suppress("LongMethod")
    suspend operator fun invoke(
        series: VideoSeries,
        keywordSeason: Int? = null,
    ): VideoSeason {
        // Capped lookup; null means the timeout was hit.
        val watched =
            withTimeoutOrNull(SERIES_ENTRY_SEASON_TIMEOUT_MILLIS) {
                // One timeout covers all season lookups together, so a single slow lookup discards
                // every result.
                watchedSeasons(series) { seasonId -> lastWatchedAtOf(seasonId) }
            }
        // A timeout and a series with no watched seasons both pass an empty map; only the log
        // tells them apart ("timeout" vs 0).
        val picked = pickSeriesEntrySeason(series.seasons, keywordSeason, watched ?: emptyMap()) ?: series.latestSeason
        log.i {
            "SeriesEntry series=${series.seriesId} seasons=${series.seasonCount} " +
                "keywordSeason=$keywordSeason watched=${watched?.size ?: "timeout"} " +
                "enter=${picked.videoId}"
        }
        return picked
    }

    /** Repository-backed last-watched lookup. */
    constructor(repository: PlayHistoryRepository) : this({ seasonId ->
        repository.getHistoryByVideo(seasonId).getOrNull()?.updatedAt
    })

    private val log = logger(ResolveSeriesEntrySeasonUseCase::class.simpleName ?: "logger")

    private companion object {
        // 800 ms bounds how long a tap can wait before a season is entered.
        const val SERIES_ENTRY_SEASON_TIMEOUT_MILLIS = 800L
    }
}
