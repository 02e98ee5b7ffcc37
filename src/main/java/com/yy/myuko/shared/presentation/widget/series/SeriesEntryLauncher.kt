package com.yy.myuko.shared.presentation.widget.series

import com.yy.myuko.shared.domain.playhistory.usecase.ResolveSeriesEntrySeasonUseCase
import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.domain.video.model.VideoSeries
import com.yy.myuko.shared.domain.video.model.pickSeriesEntrySeason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Opens a multi-season series at the season that [useCase] picks (the one watched last, or the
 * season a keyword names). Without the use case the keyword's season or the latest one is entered.
 * While one tap is being resolved, further taps are dropped.
 */
class SeriesEntryLauncher(
    private val scope: CoroutineScope,
    private val useCase: ResolveSeriesEntrySeasonUseCase?,
) {
    private var pending: Job? = null

    fun launch(series: VideoSeries, keywordSeason: Int? = null, open: (VideoSeason) -> Unit) {
        if (pending?.isActive == true) return
        pending = scope.launch {
            val season = useCase?.invoke(series, keywordSeason)
                ?: pickSeriesEntrySeason(series.seasons, keywordSeason, emptyMap())
                ?: series.latestSeason
            open(season)
        }
    }
}
