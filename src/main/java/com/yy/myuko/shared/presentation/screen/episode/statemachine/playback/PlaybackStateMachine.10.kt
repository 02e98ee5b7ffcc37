package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import co.touchlab.kermit.Logger
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.toFriendlyMessage
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.domain.playback.usecase.SwitchQualityUseCase
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic

/**
 * The retry markers and the downgrade tracker are instance fields, so they persist across every
 * resolve this instance handles for videoId.
 */
class PlaybackStateMachine(
    private val videoId: String,
    private val resolvePlaySourceUseCase: ResolvePlaySourceUseCase,
    private val switchQualityUseCase: SwitchQualityUseCase,
    private val playbackDiagnosticSessionStore: PlaybackDiagnosticSessionStore,
    private val domainCatalog: PlayCatalog,
) : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {
    /**
     * 已做过一次 resolve 重试的 visit，值为 "adGateKey@计数"。
     */
    private val resolveRetriedVisit: AtomicRef<String?> = atomic(null)

    /**
     * 当前 resolve visit：adGateKey 与计数。
     */
    private val resolveVisit: AtomicRef<Pair<String?, Int>> = atomic(null to 0)

    private val qualityAutoDowngrade = QualityAutoDowngradeTracker()

    /**
     * 切换清晰度：先走 SwitchQualityUseCase；若得到 Remote 且 url 为空，再强制重新解析播放源。
     */
    private suspend fun resolveQualitySelectionOutcome(
        playing: PlaybackState.Playing,
        request: PlaybackQualitySelectionRequest,
    ): PlaybackQualitySelectionOutcome {
        val previousUi = request.quality
        val domainOptions = playing.qualityOptions.map { it.toDomain() }
        val switchResult = playbackDiagnosticSessionStore.withActiveSession {
            // selectedQualityIndex must be a valid index into qualityOptions; unlike the result
            // index below, it is not range-checked.
            val currentOption = domainOptions[playing.selectedQualityIndex]
            switchQualityUseCase(
                videoId = videoId,
                options = domainOptions,
                currentOption = currentOption.quality,
                target = previousUi.toDomain(),
            )
        }
        return when (switchResult) {
            is Either.Left -> when (val e = switchResult.value) {
                is PlaybackError.Quality.VipRequired -> PlaybackQualitySelectionOutcome.VipRequired(request, false)
                else -> PlaybackQualitySelectionOutcome.Failure(request, e.toFriendlyMessage())
            }
            is Either.Right -> {
                val r = switchResult.value

                val newPlayable = r.newPlayable
                // The switch result's index is checked against the current UI options; an
                // out-of-range index becomes EmptyPlayable rather than an exception.
                val newQualityUiAtIndex = playing.qualityOptions.getOrNull(r.newQualityIndex)
                if (newQualityUiAtIndex == null) {
                    // 越界 index 视为无可用清晰度
                    PlaybackQualitySelectionOutcome.EmptyPlayable(request, PlaybackError.Quality.NoAvailable.message)
                } else {
                    // Remote 且 url 为空 → 强制重新解析播放源
                    val needsRefetch = newPlayable is Playable.Remote && newPlayable.url.isBlank()
                    if (needsRefetch) {
                        val resolveResult =
                            playbackDiagnosticSessionStore.withActiveSession {
                                // This resolves with the requested quality as the default and
                                // bypasses caching. The returned index may point at a different
                                // quality than the one requested.
                                resolvePlaySourceUseCase(
                                    catalog = domainCatalog,
                                    selection = playing.selection.toEpisodeKey(videoId),
                                    defaultQuality = previousUi.toDomain(),
                                    forceRefresh = true,
                                )
                            }
                        when (resolveResult) {
                            is Either.Left -> when (val e = resolveResult.value) {
                                is PlaybackError.Quality.VipRequired ->
                                    PlaybackQualitySelectionOutcome.VipRequired(request, true)
                                is PlaybackError.AdRequired ->
                                    PlaybackQualitySelectionOutcome.AdRequired(request)
                                is PlaybackError.LoginRequired ->
                                    PlaybackQualitySelectionOutcome.LoginRequired(
                                        request = request,
                                        loginRetry = request.loginRetryRequest?.retry
                                            ?: PlaybackLoginRetry.SelectQuality(previousUi),
                                    )
                                else -> PlaybackQualitySelectionOutcome.EmptyPlayable(request, e.toFriendlyMessage())
                            }
                            is Either.Right -> {
                                val newResolved = resolveResult.value
                                // After a re-resolve, the option list, index and label all come
                                // from the new result, not from the switch result or the old
                                // options.
                                val updatedOptions = newResolved.qualityOptions.map { it.toUiModel() }
                                val updatedQualityIndex = newResolved.selectedQualityIndex
                                val updatedQualityUi = updatedOptions.getOrNull(updatedQualityIndex)
                                if (updatedQualityUi == null) {
                                    PlaybackQualitySelectionOutcome.EmptyPlayable(request, PlaybackError.Quality.NoAvailable.message)
                                } else {
                                    PlaybackQualitySelectionOutcome.Success(
                                        request = request,
                                        playable = newResolved.currentPlayable,
                                        qualityIndex = updatedQualityIndex,
                                        qualityLabel = updatedQualityUi.quality.label,
                                        qualityOptions = updatedOptions,
                                        needsRefetch = true,
                                    )
                                }
                            }
                        }
                    } else {
                        // newPlayable 可直接使用；非 Remote 时把选中档的 parseMode 标为 Local。
                        val updatedOptions = playing.qualityOptions.mapIndexed { i, u ->
                            if (i == r.newQualityIndex) {
                                if (newPlayable is Playable.Remote) {
                                    newQualityUiAtIndex
                                } else {
                                    newQualityUiAtIndex.copy(parseMode = ResolvedParseMode.Local)
                                }
                            } else {
                                u
                            }
                        }
                        // Without a refetch, the label comes from the switch result, and every
                        // option except the chosen one is kept as it was.
                        PlaybackQualitySelectionOutcome.Success(
                            request = request,
                            playable = newPlayable,
                            qualityIndex = r.newQualityIndex,
                            qualityLabel = r.qualityLabel,
                            qualityOptions = updatedOptions,
                            needsRefetch = false,
                        )
                    }
                }
            }
        }
    }

    /** 当前 visit 是否已对同一 adGateKey 做过一次 resolve 重试。 */
    private fun resolveRetriedThisVisit(selection: EpisodeSelection): Boolean {
        val k = adGateKey(selection)
        val visit = resolveVisit.value
        // Both checks must hold: the stored visit must be for this selection's adGateKey, and the
        // retry marker must name the same key and counter, e.g. "k@3" with visit (k, 3). A new
        // visit with counter 4, or a different key, reads as not yet retried.
        return visit.first == k && resolveRetriedVisit.value == "$k@${visit.second}"
    }

    /**
     * resolve 的目标清晰度：仅切集（[ResolveCause.SwitchEpisode]）时经 episodeSwitchQuality 调整，有变化则记日志。
     */
    fun resolveTargetQuality(pending: PlaybackState.AccessPending): VideoQualityUi? {
        // Only episode switches adjust the quality; other causes pass targetQuality through
        // unchanged, including null.
        val swapped = if (pending.cause == ResolveCause.SwitchEpisode) {
            episodeSwitchQuality(pending.selection.playerCode, pending.targetQuality)
        } else {
            pending.targetQuality
        }
        // This is an identity comparison, so an equal but different instance returned by
        // episodeSwitchQuality is still logged as a change.
        if (swapped !== pending.targetQuality) {
            Logger.i {
                "AccessPending: episode switch retries quality before auto downgrade " +
                    "${pending.targetQuality?.code} -> ${swapped?.code} record=${qualityAutoDowngrade.current}"
            }
        }
        return swapped
    }

    companion object {
        /**
         * Inside this class, Logger resolves to this property rather than to the imported type.
         */
        private val Logger: Logger = co.touchlab.kermit.Logger
    }
}
