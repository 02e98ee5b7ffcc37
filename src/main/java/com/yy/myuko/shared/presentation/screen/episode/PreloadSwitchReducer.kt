/*
 * Runs the Active phase's preload side effects. It computes an adjacent-preload identity and, on
 * leaving a cross-form preload, releases pooled players other than the active one. It then waits
 * for the active first frame before triggering adjacent preload and, in some modes, warming of the
 * next episode near its end. lastPreloadIdentityCrossForm on the view model carries the previous
 * cross-form flag from one run to the next.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Cross-form preload switch and adjacent preload side effects for the Active phase. */
internal object PreloadSwitchReducer {
  suspend fun run(
    viewModel: EpisodeViewModel,
    state: State<EpisodeState.Active>,
  ) {
    val trigger = state.snapshot.playback.adjacentPreloadIdentity(
      preloadEnabled = state.snapshot.isPreloadEnabled,
      streamingEnabled = state.snapshot.screenMode != ScreenMode.NarrowFull,
    )

    // This check reads the previous run's flag, so it must run before the flag is overwritten with
    // this run's value.
    val releaseOnCrossFormExit =
      viewModel.lastPreloadIdentityCrossForm.releaseOnCrossFormPreloadExit(
        preloadEnabled = state.snapshot.isPreloadEnabled,
        screenMode = state.snapshot.screenMode,
      )
    viewModel.lastPreloadIdentityCrossForm = trigger.crossForm
    if (releaseOnCrossFormExit) {
      runCrossFormExitRelease(Dispatchers.Main.immediate) {
        releasePlayersExceptActive(viewModel, state)
      }
    }

    if (trigger.uhdFastHold) {
      viewModel.logger.d { "triggerAdjacentPreload: uhd fast hold, resolve only" }
    }
    // A UHD fast hold still triggers adjacent preload, but with enabled set to false, so it only
    // resolves.
    val enabled = state.snapshot.isPreloadEnabled && !trigger.uhdFastHold
    if (!trigger.shouldRunAdjacentPreload()) {
      viewModel.logger.d {
        "triggerAdjacentPreload: hold (soft quality switch awaiting first frame)"
      }
      return
    }
    viewModel.awaitActiveFirstFrameForAdjacentPreload()
    if (trigger.crossForm) {
      withContext(Dispatchers.Main.immediate) {
        PreloadWindowRetainer.retainPreloadWindow(viewModel)
      }
    }

    if (enabled) {
      val playback = state.snapshot.playback
      // The pool is told which playable is loaded for the playing episode, but only when that
      // episode's tag is already in the pool.
      if (playback is PlaybackState.Playing) {
        val playingEpisodeTag = viewModel._activePlayerSession.value.episodeTag
        if (viewModel.playerPool.contains(playingEpisodeTag)) {
          viewModel.playerPool.setLoadedPlayable(playingEpisodeTag, playback.currentPlayable)
        }
      }
    }

    viewModel.triggerAdjacentPreload(state.snapshot, enabled)
    // Next-episode warming runs when preload is off or when cross-form preload covers addresses
    // only.
    if (
      !state.snapshot.isPreloadEnabled ||
        state.snapshot.isCrossFormAddressOnlyPreload()
    ) {
      viewModel.warmNextEpisodeNearEnd(state.snapshot)
    }
  }

  private fun releasePlayersExceptActive(
    viewModel: EpisodeViewModel,
    state: State<EpisodeState.Active>,
  ) {
    val playingEpisodeTag = viewModel._activePlayerSession.value.episodeTag
    EpisodeViewModel.PreloadSwitchLogger.i {
      "PreloadSwitch cross-form exit release except $playingEpisodeTag mode=${state.snapshot.screenMode}"
    }
    viewModel.playerPool.releaseAllExcept(playingEpisodeTag)
  }
}
