package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import arrow.core.left
import co.touchlab.kermit.Logger
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.PreGrantedAdGate
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

internal class PlaybackStateMachine(
  private val videoId: String,
  private val resolvePlaySourceUseCase: ResolvePlaySourceUseCase,
  private val getCachedResolvedSource: (episodeName: String, generation: Int) -> ResolvedPlaySource?,
  private val isPreloadedPlayerErrored: (episodeName: String, generation: Int) -> Boolean,
  private val domainCatalog: PlayCatalog,
) : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {

  /**
   * 切集准备阶段一次 resolve 的结果。[exchangeTokenRefreshed] 为 true 表示已做过一次 refetch。
   * [preparation] 为本次实际用于 exchange 的 Prepared（含 refetch 后的新 tokens）；refetch 失败时为 refetch 前的 Prepared。
   */
  internal class PreparedResolveOutcome(
    val result: Either<PlaybackError, ResolvedPlaySource>,
    val preparation: PreparedPlaySource,
    val exchangeTokenRefreshed: Boolean,
  )

  /**
   * 预热切换未命中的原因；返回 null 表示缓存的解析结果可直接接管。
   */
  private fun missReasonFor(
    episodeName: String,
    generation: Int,
    selection: EpisodeSelection,
    requestedQuality: VideoQualityUi?,
    playable: Playable,
  ): String? {
    val cached = getCachedResolvedSource(episodeName, generation) ?: return "no-cached-source"
    /**
     * A cached source resolved for a different playable must not take over this one.
     */
    if (playable.getStableKey() != cached.currentPlayable.getStableKey()) {
      return "playable-mismatch"
    }
    if (isPreloadedPlayerErrored(episodeName, generation)) {
      return "player-errored"
    }
    /**
     * An out-of-range selectedQualityIndex yields null here and counts as a miss rather than
     * throwing.
     */
    val selected = cached.qualityOptions.getOrNull(cached.selectedQualityIndex)?.toUiModel()
      ?: return "no-selected-quality"
    /**
     * Trial sources are never taken over and always go through full resolve.
     */
    if (cached.isTrial) {
      return "trial-source"
    }
    val wanted = wantedQualityFor(selection.playerCode, requestedQuality, cached)
    /**
     * A null wanted places no quality constraint. Identity comparison with requestedQuality tells
     * whether wantedQualityFor substituted another quality.
     */
    if (wanted != null && !selected.quality.sameCodeAs(wanted)) {
      // 目标清晰度与请求不同，说明是自动降档重试
      return if (wanted !== requestedQuality) "auto-downgrade-retry" else "quality-changed"
    }
    return null
  }

  /**
   * 切集准备阶段一次 resolve：exchange token 已过期时先 refetch 一次 Prepared；
   * exchange 报 4204 且恢复策略要求刷新 exchange token 时，再 refetch 一次 Prepared 并重新 exchange。
   * [state.exchangeTokenRefreshed] 为 true 表示已做过一次 refetch。
   */
  private suspend fun resolvePreparedRefreshingExchangeToken(
    state: PlaybackState.Preparing,
  ): PreparedResolveOutcome {
    val episodeName = state.selection.episodeName
    val episodeKey = state.selection.toEpisodeKey(videoId)
    val quality = state.currentQuality?.toDomain()
    var preparation = state.preparation
    var exchangeTokenRefreshed = state.exchangeTokenRefreshed
    // The pre-check runs only when no refetch has been spent yet, so a state that already carries
    // refreshed tokens goes straight to exchange.
    if (!exchangeTokenRefreshed) {
      val remote = preparation as? PreparedPlaySource.Remote
      if (remote != null && remote.isExchangeTokenExpired()) {
        logger.i {
          "Preparing: exchange token expired before exchange for $episodeName, refetch qualities once ($preparation)"
        }
        // On a failed refetch, the error is returned with the old preparation, but the flag is
        // still set to true so the refetch counts as spent.
        resolvePlaySourceUseCase.prepare(domainCatalog, episodeKey, quality, state.skipLocal).fold(
          ifLeft = { error ->
            return PreparedResolveOutcome(
              result = error.left(),
              preparation = preparation,
              exchangeTokenRefreshed = true,
            )
          },
          ifRight = { prepared ->
            preparation = prepared
            exchangeTokenRefreshed = true
          },
        )
      }
    }
    var result = resolvePlaySourceUseCase.resolvePrepared(
      preparation = preparation,
      catalog = domainCatalog,
      episodeKey = episodeKey,
      quality = quality,
      skipLocal = state.skipLocal,
      adToken = state.adToken,
      adSignature = state.adSignature,
      allowServerPlaylist = state.allowServerPlaylist,
    )
    val error = result.fold(ifLeft = { it }, ifRight = { null })
    if (error == null) return PreparedResolveOutcome(result, preparation, exchangeTokenRefreshed)
    val errorAction = PlaybackFailure.Resolve(error)
    // The refreshed flag is passed as isExchangeTokenExpired, so the recovery policy sees whether
    // this attempt already used a refetched Prepared.
    val decision = decidePlaybackRecovery(errorAction, RecoveryContext(canRetryAdGate = state.adGateRetried, isExchangeTokenExpired = exchangeTokenRefreshed))
    if (decision != RecoveryDecision.RefreshExchangeToken) {
      return PreparedResolveOutcome(result, preparation, exchangeTokenRefreshed)
    }
    logger.w {
      "Preparing: exchange hit 4204 for $episodeName, refetch qualities and exchange once more"
    }
    // A failed second refetch likewise returns the pre-refetch preparation with the flag set,
    // leaving the caller's state consistent with one refetch spent.
    val refetchedPreparation = resolvePlaySourceUseCase.prepare(domainCatalog, episodeKey, quality, state.skipLocal).fold(
      ifLeft = { refetchError ->
        return PreparedResolveOutcome(
          result = refetchError.left(),
          preparation = preparation,
          exchangeTokenRefreshed = true,
        )
      },
      ifRight = { it },
    )
    result = resolvePlaySourceUseCase.resolvePrepared(
      preparation = refetchedPreparation,
      catalog = domainCatalog,
      episodeKey = episodeKey,
      quality = quality,
      skipLocal = state.skipLocal,
      adToken = state.adToken,
      adSignature = state.adSignature,
      allowServerPlaylist = state.allowServerPlaylist,
    )
    // The second exchange result is returned whatever its outcome; this method makes no further
    // retry.
    return PreparedResolveOutcome(result, refetchedPreparation, true)
  }

  companion object {
    private val logger = Logger.withTag("PlaybackStateMachine")

    /** 预热切换竞态相关日志。 */
    private val switchRaceLogger = Logger.withTag("SwitchRacePlayReason")

    /**
     * 预热切换未命中时记录一行原因，并返回走完整校验的 [PreloadSwitch.Miss]。
     * [preGrantedGate] 非 null 表示换集闸已问过，不再问；为 null 时完整校验还会过广告闸。
     */
    private fun logPreloadMiss(fromState: String, episodeName: String, targetCode: String, preGrantedGate: PreGrantedAdGate? = null): PreloadSwitch.Miss {
      // The gate is passed through to Miss unchanged, so the full check knows whether to ask the
      // ad gate again.
      switchRaceLogger.d {
        "PlaybackSM: $fromState → preload miss($targetCode) for $episodeName, 回落完整校验${if (preGrantedGate != null) "(换集闸已问过,不再问)" else " + 广告闸"}"
      }
      return PreloadSwitch.Miss(preGrantedGate)
    }
  }

}
