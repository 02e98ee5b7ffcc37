package com.yy.myuko.shared.presentation.screen.episode.statemachine.skip

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.model.fitEpisode
import com.yy.myuko.shared.domain.playback.usecase.ClearSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.GetSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.SaveSkipConfigurationUseCase
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate
import com.yy.myuko.shared.presentation.screen.episode.model.applyUpdate
import kotlinx.coroutines.flow.Flow

private val SkipMachineLogger = logger("SkipStateMachine")

internal const val SKIPPED_INTRO_MESSAGE: String = "已为你跳过片头"

internal const val SKIPPED_OUTRO_MESSAGE: String = "已为你跳过片尾"

internal const val SKIP_SAVE_FAILED_MESSAGE: String = "跳过设置保存失败"

/**
 * Playback position of the active episode as the skip rules see it. [watchSession] changes when
 * the episode or its quality changes; [skipStartMillis]..[resumeTargetMillis] is the last seek
 * that the player confirmed (a resume or a skip), so a resume target past the intro counts as
 * passed.
 */
data class SkipPlaybackProgress(
    val episodeTag: String,
    val watchSession: Long,
    val durationMillis: Long,
    val skipStartMillis: Long,
    val resumeTargetMillis: Long,
    val positionMillis: Long,
)

/** What this watch session of an episode has already skipped, under [effectiveConfiguration]. */
data class SkipPlaybackConsumption(
    val episodeTag: String,
    val watchSession: Long,
    val effectiveConfiguration: SkipConfiguration,
    val hasSkippedIntro: Boolean = false,
    val hasSkippedOutro: Boolean = false,
)

/**
 * Skip state of the active video: the stored [configuration] (null until loaded), whether loading
 * finished, and a revision that grows with each change so panels reset their drafts.
 */
data class SkipPlaybackState(
    val configuration: SkipConfiguration? = null,
    val isLoaded: Boolean = false,
    val configurationRevision: Long = 0L,
    val consumption: SkipPlaybackConsumption? = null,
    val lastProgress: SkipPlaybackProgress? = null,
    val trimmedLogKey: Pair<String, Long> = "" to -1L,
)

sealed interface SkipAction {
    data class UpdateConfiguration(val update: SkipConfigurationUpdate) : SkipAction
}

/**
 * Skips the intro and outro of each episode of [videoId] while the setting is on: when playback
 * enters a range that this watch session has not skipped yet, it seeks to the end of the range and
 * tells the user. The setting is stored per video through the skip use cases.
 */
class SkipStateMachine(
    private val videoId: String,
    private val getSkipConfigurationUseCase: GetSkipConfigurationUseCase,
    private val saveSkipConfigurationUseCase: SaveSkipConfigurationUseCase,
    private val clearSkipConfigurationUseCase: ClearSkipConfigurationUseCase,
    private val progress: Flow<SkipPlaybackProgress>,
    private val onSeekTo: suspend (videoId: String, positionMillis: Long, resumeTargetMillis: Long) -> Boolean,
    private val onMessage: (String) -> Unit,
    initialState: SkipPlaybackState = SkipPlaybackState(),
) : FlowReduxStateMachineFactory<SkipPlaybackState, SkipAction>() {
    init {
        initializeWith { initialState }
        spec {
            inState<SkipPlaybackState> {
                onEnter {
                    if (snapshot.isLoaded) return@onEnter noChange()
                    val loaded = getSkipConfigurationUseCase(videoId).fold(
                        { error ->
                            SkipMachineLogger.w { "event=skip_config_load_failed videoId=$videoId error=$error" }
                            SkipConfiguration.Default
                        },
                        { it ?: SkipConfiguration.Default },
                    )
                    mutate {
                        // An update made while loading wins over the stored value.
                        if (isLoaded) this else copy(configuration = loaded, isLoaded = true)
                    }
                }
                collectWhileInState(progress) { p -> onProgress(snapshot, p) }
                // Every change is applied and stored in order; a later one must not cancel an earlier one.
                on<SkipAction.UpdateConfiguration>(ExecutionPolicy.Ordered) { action -> onUpdate(snapshot, action.update) }
            }
        }
    }

    private suspend fun ChangeableState<SkipPlaybackState>.onProgress(
        current: SkipPlaybackState,
        p: SkipPlaybackProgress,
    ): ChangedState<SkipPlaybackState> {
        val configuration = current.configuration ?: return mutate { copy(lastProgress = p) }
        val previous = current.consumption
        val consumption = if (previous == null || previous.episodeTag != p.episodeTag || previous.watchSession != p.watchSession) {
            // A new episode or watch session: a resume target already past a range counts as skipped.
            consumptionAfterPassing(SkipPlaybackConsumption(p.episodeTag, p.watchSession, configuration), p.copy(positionMillis = 0L))
        } else {
            previous
        }
        val logKey = fitTrimmedLogKey(consumption, p, current.trimmedLogKey)
        val config = consumption.effectiveConfiguration
        if (config.isEnabled && p.durationMillis > 0L && config.hasValidRanges) {
            val ranges = config.fitEpisode(p.durationMillis)
            val intro = ranges.intro
            if (intro != null && !consumption.hasSkippedIntro && p.positionMillis >= intro.first && p.positionMillis < intro.last) {
                val skipped = onSeekTo(videoId, intro.last, intro.last)
                if (skipped) onMessage(SKIPPED_INTRO_MESSAGE)
                return mutate {
                    copy(consumption = consumption.copy(hasSkippedIntro = true), lastProgress = p, trimmedLogKey = logKey)
                }
            }
            val outro = ranges.outro
            if (outro != null && !consumption.hasSkippedOutro && p.positionMillis >= outro.first && p.positionMillis < outro.last) {
                val skipped = onSeekTo(videoId, outro.last, outro.last)
                if (skipped) onMessage(SKIPPED_OUTRO_MESSAGE)
                return mutate {
                    copy(consumption = consumption.copy(hasSkippedOutro = true), lastProgress = p, trimmedLogKey = logKey)
                }
            }
        }
        val passed = consumptionAfterPassing(consumption, p)
        return mutate { copy(consumption = passed, lastProgress = p, trimmedLogKey = logKey) }
    }

    private suspend fun ChangeableState<SkipPlaybackState>.onUpdate(
        current: SkipPlaybackState,
        update: SkipConfigurationUpdate,
    ): ChangedState<SkipPlaybackState> {
        val base = current.configuration ?: SkipConfiguration.Default
        val (next, autoAdjusted) = base.applyUpdate(update)
        if (update is SkipConfigurationUpdate.Locate) {
            onMessage(skipLocateTipText(update.point, update.seconds, autoAdjusted))
        }
        val result = if (next == SkipConfiguration.Default) {
            clearSkipConfigurationUseCase(videoId)
        } else {
            saveSkipConfigurationUseCase(videoId, next)
        }
        result.onLeft { error ->
            SkipMachineLogger.w { "event=skip_config_save_failed videoId=$videoId error=$error" }
            onMessage(SKIP_SAVE_FAILED_MESSAGE)
        }
        return mutate {
            val consumption = consumption?.let { consumptionAfterToggle(it, next, lastProgress) }
                ?.copy(effectiveConfiguration = next)
            copy(
                configuration = next,
                isLoaded = true,
                configurationRevision = configurationRevision + 1,
                consumption = consumption,
            )
        }
    }
}
