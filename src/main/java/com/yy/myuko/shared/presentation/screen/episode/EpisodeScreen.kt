package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import kotlin.time.TimeSource

private val episodeCastOverlayLogger: Logger = logger("CastAutoPlay")

@Composable
fun EpisodeScreen(
    videoId: String,
    episodeNumber: Int? = null,
    seriesId: String? = null,
    seriesTitle: String? = null,
    positionMs: Long? = null,
    episodeTitle: String? = null,
    coverUrl: String? = null,
    sourceUrl: String? = null,
    qualityLabel: String? = null, languageCode: String? = null,
    onBack: () -> Unit = {},
    onTitleClick: (String) -> Unit = {},
    onProgress: (Long, String) -> Unit = { _, _ -> },
    onRetry: () -> Unit = {},
    onError: (String?, String?, Int?, String?, String?) -> Unit = { _, _, _, _, _ -> },
    onSettings: (videoId: String, cacheKey: String, isDirectLink: Boolean) -> Unit = { _, _, _ -> },
    onShare: (videoId: String, shareText: String) -> Unit = { _, _ -> },
) {
    // The viewModel initializer runs only when no EpisodeViewModel exists yet for this owner, so
    // the creation timing is logged once per ViewModel, not on every recomposition.
    val viewModel: EpisodeViewModel = viewModel {
        // The mark is taken before construction, so costMs covers only building EpisodeViewModel.
        val startMark = TimeSource.Monotonic.markNow()
        val vm = EpisodeViewModel()
        episodePerfLogger.i {
            // sinceNavMs is -1 when no navigation start mark is recorded for EpisodeRouter, which
            // keeps the log line's format fixed.
            val recentNavMs = com.yy.myuko.core.ui.navigation.NavigationStartMarks
                .recentMark(EpisodeRouter::class)?.elapsedNow()?.inWholeMilliseconds ?: -1L
            "event=vm_created costMs=${startMark.elapsedNow().inWholeMilliseconds} sinceNavMs=$recentNavMs"
        }
        vm
    }
    EpisodeScreenImpl(
        videoId = videoId,
        episodeNumber = episodeNumber,
        seriesId = seriesId,
        seriesTitle = seriesTitle,
        positionMs = positionMs,
        episodeTitle = episodeTitle,
        coverUrl = coverUrl,
        sourceUrl = sourceUrl,
        qualityLabel = qualityLabel,
        languageCode = languageCode,
        onBack = onBack,
        onTitleClick = onTitleClick,
        onProgress = onProgress,
        onRetry = onRetry,
        onError = onError,
        onSettings = onSettings,
        onShare = onShare,
        viewModel = viewModel,
    )
}
