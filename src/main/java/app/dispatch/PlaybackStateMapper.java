/*
 * Packs thirty playback state machine callbacks behind one Function1, with caseIndex picking the
 * target and no other state kept. The inputs fall into three kinds. EpisodeState.Active goes to
 * the network recovery retry helpers. PlaybackState, or its Idle, Preparing, Playing or
 * AccessPending subtype, goes to the state handlers and selectors. Event payloads cover seek
 * requests, quality choices, login retries and requests, messages, offline routes, line reports,
 * diagnostic contexts and boolean flags.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute;
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext;
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.PlaybackNetworkRecoveryRetryKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.LineBrokenReport;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;

import kotlin.jvm.functions.Function1;

public final class PlaybackStateMapper implements Function1 {
  public final int caseIndex;

  public PlaybackStateMapper(int caseIndex) {
    this.caseIndex = caseIndex;
  }

  @Override
  public final Object invoke(Object p0) {
    // Most branches cast to a concrete PlaybackState subtype. For example, a Preparing state
    // passed with caseIndex 7 throws ClassCastException rather than being skipped. Branches 3 and
    // 5 take the base PlaybackState and accept any subtype.
    switch (caseIndex) {
      case 0: return PlaybackNetworkRecoveryRetryKt.activeRetryCondition((EpisodeState.Active) p0);
      case 1: return PlaybackNetworkRecoveryRetryKt.activeRetryKey((EpisodeState.Active) p0);
      case 2: return PlaybackStateMachine.onAccessPending((PlaybackState.AccessPending) p0);
      case 3: return PlaybackStateMachine.selectPlaybackState((PlaybackState) p0);
      case 4: return PlaybackStateMachine.configureConditions((ConditionBuilder) p0);
      case 5: return PlaybackStateMachine.mapPlaybackState((PlaybackState) p0);
      case 6: return PlaybackStateMachine.onPreparing((PlaybackState.Preparing) p0);
      case 7: return PlaybackStateMachine.onPlaying((PlaybackState.Playing) p0);
      // Branches 7 to 16 and 18 all take PlaybackState.Playing, so picking the wrong one among
      // them is not caught by the cast and simply calls a different selector.
      case 8: return PlaybackStateMachine.playingProgress((PlaybackState.Playing) p0);
      case 9: return PlaybackStateMachine.playingPosition((PlaybackState.Playing) p0);
      case 10: return PlaybackStateMachine.playingDuration((PlaybackState.Playing) p0);
      case 11: return PlaybackStateMachine.playingQuality((PlaybackState.Playing) p0);
      case 12: return PlaybackStateMachine.playingSpeed((PlaybackState.Playing) p0);
      case 13: return PlaybackStateMachine.playingLine((PlaybackState.Playing) p0);
      case 14: return PlaybackStateMachine.playingEpisode((PlaybackState.Playing) p0);
      case 15: return PlaybackStateMachine.playingBuffering((PlaybackState.Playing) p0);
      case 16: return PlaybackStateMachine.playingPaused((PlaybackState.Playing) p0);
      case 17: return PlaybackStateMachine.preparingSource((PlaybackState.Preparing) p0);
      case 18: return PlaybackStateMachine.playingSeek((PlaybackState.Playing) p0);
      case 19: return PlaybackStateMachine.onSeekRequest((CoordinatedPlaybackSeekRequest) p0);
      case 20: return PlaybackStateMachine.onQualitySelected((VideoQualityUi) p0);
      case 21: return PlaybackStateMachine.onLoginRetry((PlaybackLoginRetry) p0);
      case 22: return PlaybackStateMachine.onLoginRequest((PlaybackLoginRequest) p0);
      case 23: return PlaybackStateMachine.onMessage((String) p0);
      case 24: return PlaybackStateMachine.onOfflineRoute((OfflineCachedRoute) p0);
      case 25: return PlaybackStateMachine.onLineBroken((LineBrokenReport) p0);
      case 26: return PlaybackStateMachine.onDiagnosticContext((PlaybackDiagnosticContext) p0);
      // Branches 27 and 28 both take a Boolean; a null passes the cast and reaches the target as
      // is.
      case 27: return PlaybackStateMachine.onEnabledChanged((Boolean) p0);
      case 28: return PlaybackStateMachine.onActiveChanged((Boolean) p0);
      // Taken for caseIndex 29 and for any other unlisted value, which must then carry a
      // PlaybackState.Idle.
      default: return PlaybackStateMachine.onIdle((PlaybackState.Idle) p0);
    }
  }
}
