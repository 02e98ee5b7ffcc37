/*
 * Handles the result of resolving cast media while the episode screen is active. It ignores stale
 * results, decides whether media whose cast address is still pending may go ahead, and prepares
 * the cast session. It then either opens the cast page directly or first pushes the prepared
 * content to a connected device. Every path past the acceptance check clears pendingCastRequest.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.cast.error.CastError

/** [EpisodeAction.InternalCastResolved] handling for the Active phase. */
internal object ActiveCastResolvedReducer {
  fun resetCastState(active: EpisodeState.Active) = active.copy(
    pendingCastRequest = null,
  )

  suspend fun reduce(
    viewModel: EpisodeViewModel,
    state: ChangeableState<EpisodeState.Active>,
    castResolved: EpisodeAction.InternalCastResolved,
  ): ChangedState<EpisodeState> {
    // The state no longer accepts this request, so the result is ignored and the pending request
    // is left as it is.
    if (!state.snapshot.acceptsCastResolution(castResolved.request)) {
      return state.noChange()
    }
    // Media with a pending cast address is kept only if castAddressPendingOpensCast approves the
    // queue with a freshly refreshed entitlement; otherwise it is treated as missing.
    val media = castResolved.media?.takeIf { outcomeMedia ->
      if (!outcomeMedia.isCastAddressPending) {
        true
      } else {
        val entitlement = viewModel.castPlaybackSession.refreshEntitlement()
        castAddressPendingOpensCast(castResolved.queue, entitlement)
      }
    }
    if (media == null) {
      viewModel.poseEffect(
        EpisodeEffect.ShowMessage(
          message = "请先开始在线播放再投屏",
          null,
          topic = EpisodeMessageTopic.Cast,
        ),
      )
      return state.mutate { resetCastState(this) }
    }
    // The old queue is read before prepare replaces it, so shouldRepushCastContent can compare the
    // old queue with the new one.
    val prevQueue = viewModel.castPlaybackSession.snapshot.value.queue
    val sessionKey = viewModel.castPlaybackSession.prepare(media, castResolved.queue)
    val shouldRepush = shouldRepushCastContent(
      viewModel.castPlaybackSession.isConnected(),
      prevQueue,
      castResolved.queue,
    )
    // Without a repush, the cast page opens at once with the session key returned by prepare.
    if (!shouldRepush) {
      viewModel.poseEffect(
        EpisodeEffect.NavigateToCast(
          sessionId = sessionKey,
          videoUrl = media.url,
          reselectDevice = castResolved.request.reselectDevice,
        ),
      )
      return state.mutate { resetCastState(this) }
    }
    when (val push = viewModel.castPlaybackSession.pushPrepared(sessionKey)) {
      is Either.Right -> {
        viewModel.poseEffect(
          EpisodeEffect.NavigateToCast(
            sessionId = sessionKey,
            videoUrl = media.url,
            reselectDevice = castResolved.request.reselectDevice,
          ),
        )
      }
      is Either.Left -> {
        // Some push errors still open the cast page. Others show a message, which uses the error's
        // own text only for PlaybackUnavailable.
        if (castPushFailureOpensCast(push.value)) {
          viewModel.poseEffect(
            EpisodeEffect.NavigateToCast(
              sessionId = sessionKey,
              videoUrl = media.url,
              reselectDevice = castResolved.request.reselectDevice,
            ),
          )
        } else {
          viewModel.poseEffect(
            EpisodeEffect.ShowMessage(
              message = (push.value as? CastError.PlaybackUnavailable)?.message
                ?: "投屏失败，请稍后重试",
              null,
              topic = EpisodeMessageTopic.Cast,
            ),
          )
        }
      }
    }
    return state.mutate { resetCastState(this) }
  }
}
