/*
 * Binds a PlayerControllerState to one of three PlayerContentKt composable bodies, exposed as a
 * Function3 of a scope, a Composer and an Integer.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function3;

public final class PlayerContentRowComposable implements Function3 {
  public final int caseIndex;
  public final PlayerControllerState playerState;

  public PlayerContentRowComposable(PlayerControllerState playerState, int caseIndex) {
    this.caseIndex = caseIndex;
    this.playerState = playerState;
  }

  @Override
  public final Object invoke(Object p0, Object p1, Object p2) {
    // Only caseIndex 0 takes a RowScope as its first argument. Index 1 and every other value take
    // an AnimatedVisibilityScope and cast to the same types, so a mix-up between those two is not
    // caught.
    switch (caseIndex) {
      case 0: return PlayerContentKt.controlRowContent(playerState, (RowScope) p0, (Composer) p1,
          (Integer) p2);
      case 1: return PlayerContentKt.animatedOverlayContent(playerState,
          (AnimatedVisibilityScope) p0, (Composer) p1, (Integer) p2);
      default: return PlayerContentKt.animatedControlsContent(playerState,
          (AnimatedVisibilityScope) p0, (Composer) p1, (Integer) p2);
    }
  }
}
