/*
 * Decides when intro and outro skipping counts as consumed for one playback, logs range trimming
 * once per episode and watch session, builds the tip text shown after a skip point is set, and
 * starts a child SkipStateMachine when the episode screen enters the Active state. The consumption
 * helpers return either the same instance or a copy whose skipped flags are only ever turned on,
 * never cleared. The builder extension forwards only UpdateSkipConfiguration actions to the child
 * and writes each child state into the episode state's skip field.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.skip

import com.freeletics.flowredux2.BaseBuilder
import com.yy.myuko.core.platform.formatDurationMs
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.model.SkipConfigurationPoint
import com.yy.myuko.shared.domain.playback.model.fitEpisode
import com.yy.myuko.shared.domain.playback.model.minMainContentMillis
import com.yy.myuko.shared.domain.playback.usecase.ClearSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.GetSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.SaveSkipConfigurationUseCase
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import kotlinx.coroutines.flow.Flow

private val SkipLogger = logger("SkipStateMachine")

/** 播放位置（或续播目标）越过片头/片尾终点时，将其标记为已跳过。 */
internal fun consumptionAfterPassing(
    consumption: SkipPlaybackConsumption,
    progress: SkipPlaybackProgress,
): SkipPlaybackConsumption {
    // Once both flags are set nothing more can change, so the input is returned as is.
    if (consumption.hasSkippedIntro && consumption.hasSkippedOutro) return consumption
    val config = consumption.effectiveConfiguration
    // A duration of zero or less means the length is not known yet, and fitEpisode needs it to
    // place the ranges.
    if (progress.durationMillis <= 0L || !config.hasValidRanges) return consumption
    // Either fitted range may be null, and a null range counts as not passed.
    val ranges = config.fitEpisode(progress.durationMillis)
    // Taking the larger value lets a pending resume seek count as passing. For example, position
    // 5000 with resume target 95000 and an intro ending at 90000 marks the intro skipped.
    val effectivePosition = maxOf(progress.positionMillis, progress.resumeTargetMillis)
    val passedIntro =
        ranges.intro?.let { effectivePosition >= it.last } ?: false
    val passedOutro =
        ranges.outro?.let { effectivePosition >= it.last } ?: false
    // The input instance comes back unchanged unless at least one flag would newly become true.
    if (!((passedIntro && !consumption.hasSkippedIntro) ||
        (passedOutro && !consumption.hasSkippedOutro))
    ) {
        return consumption
    }
    return consumption.copy(
        hasSkippedIntro = consumption.hasSkippedIntro || passedIntro,
        hasSkippedOutro = consumption.hasSkippedOutro || passedOutro,
    )
}

/** 开关切换后更新生效配置；开启时若当前位置已处于片头/片尾区间内，则视为已跳过。 */
internal fun consumptionAfterToggle(
    consumption: SkipPlaybackConsumption,
    configuration: SkipConfiguration,
    progress: SkipPlaybackProgress?,
): SkipPlaybackConsumption {
    // Only a change in the enabled flag is handled here. When it is unchanged, the consumption is
    // returned as is, even if other fields of configuration differ.
    if (consumption.effectiveConfiguration.isEnabled == configuration.isEnabled) {
        return consumption
    }
    // Disabling keeps the old ranges and skip flags and only clears isEnabled.
    if (!configuration.isEnabled) {
        return consumption.copy(
            effectiveConfiguration = consumption.effectiveConfiguration.copy(isEnabled = false),
        )
    }
    // Progress counts only if it matches this consumption's episode and watch session and has a
    // known duration. Otherwise neither range is marked.
    val cur =
        progress?.takeIf {
            it.episodeTag == consumption.episodeTag &&
                it.watchSession == consumption.watchSession &&
                it.durationMillis > 0L
        }
    val fitted = cur?.let { configuration.fitEpisode(it.durationMillis) }
    val passedIntroNow =
        cur != null &&
            fitted?.intro?.let {
                // Uses a half-open range check. With an intro fitted to 0..90000 and position
                // 30000, enabling marks the intro as already skipped, while position 90000 does
                // not.
                cur.positionMillis >= it.first && cur.positionMillis < it.last
            } ?: false
    val passedOutroNow =
        cur != null &&
            fitted?.outro?.let {
                cur.positionMillis >= it.first && cur.positionMillis < it.last
            } ?: false
    return consumption.copy(
        effectiveConfiguration = configuration,
        hasSkippedIntro = consumption.hasSkippedIntro || passedIntroNow,
        hasSkippedOutro = consumption.hasSkippedOutro || passedOutroNow,
    )
}

/** 每个 (episodeTag, watchSession) 仅记录一次为保留正片而裁剪片头/片尾的日志；返回新的去重 key。 */
internal fun fitTrimmedLogKey(
    consumption: SkipPlaybackConsumption,
    progress: SkipPlaybackProgress,
    trimmedLogKey: Pair<String, Long>,
): Pair<String, Long> {
    val key = progress.episodeTag to progress.watchSession
    // When the duration is unknown, the old key is kept so that a later call with a known duration
    // can still log.
    if (key == trimmedLogKey || progress.durationMillis <= 0L) return trimmedLogKey
    val config = consumption.effectiveConfiguration
    // Returning the new key marks this session as handled, so a later call with the same key stops
    // at the check above without logging.
    if (!config.isEnabled || !config.hasValidRanges) return key
    val ranges = config.fitEpisode(progress.durationMillis)
    if (!ranges.trimmedForMainContent) return key
    // This local shadows the parameter and only labels the dropped range or ranges. Any trimmed
    // case without a dropped intro is labelled outro.
    val trimmedLogKey =
        when {
            ranges.droppedIntroForMainContent && ranges.droppedOutroForMainContent ->
                "both"
            ranges.droppedIntroForMainContent -> "intro"
            else -> "outro"
        }
    SkipLogger.i {
        "event=skip_fit_trimmed" +
            " episode=${progress.episodeTag}" +
            " duration=${progress.durationMillis}" +
            " intro=${config.introStartSeconds}-${config.introEndSeconds}" +
            "s outro=${config.outroStartSecondsBeforeEnd}-${config.outroEndSecondsBeforeEnd}" +
            "s_before_end minMain=${progress.durationMillis.minMainContentMillis()}" +
            " dropped=$trimmedLogKey"
    }
    return key
}

/**
 * When autoAdjusted is true the time is left out. Otherwise seconds are converted to milliseconds
 * for formatDurationMs.
 */
fun skipLocateTipText(point: SkipConfigurationPoint, seconds: Int, autoAdjusted: Boolean): String {
    val column = when (point) {
        SkipConfigurationPoint.IntroStart -> "片头起点"
        SkipConfigurationPoint.IntroEnd -> "片头终点"
        SkipConfigurationPoint.OutroStart -> "片尾起点"
        SkipConfigurationPoint.OutroEnd -> "片尾终点"
    }
    if (autoAdjusted) return "已设$column，已自动调整"
    val sec = formatDurationMs(seconds * 1000L)
    return "已设$column $sec"
}

fun <Action : Any> BaseBuilder<EpisodeState.Active, EpisodeState, Action>.startSkipStateMachineForActive(
    getSkipConfigurationUseCase: GetSkipConfigurationUseCase,
    saveSkipConfigurationUseCase: SaveSkipConfigurationUseCase,
    clearSkipConfigurationUseCase: ClearSkipConfigurationUseCase,
    progress: Flow<SkipPlaybackProgress>,
    onSeekTo: suspend (videoId: String, positionMillis: Long, resumeTargetMillis: Long) -> Boolean,
    onMessage: (String) -> Unit,
) {
    // The child machine is seeded with the snapshot's videoId and current skip state. Actions
    // mapped to null are not forwarded to it.
    onEnterStartStateMachine(
        {
            SkipStateMachine(
                snapshot.videoId,
                getSkipConfigurationUseCase,
                saveSkipConfigurationUseCase,
                clearSkipConfigurationUseCase,
                progress,
                onSeekTo,
                onMessage,
                snapshot.skip,
            )
        },
        { action: Action ->
            if (action is EpisodeAction.UpdateSkipConfiguration) {
                SkipAction.UpdateConfiguration(action.update)
            } else {
                null
            }
        },
    ) { skipState ->
        mutate { copy(skip = skipState) }
    }
}
