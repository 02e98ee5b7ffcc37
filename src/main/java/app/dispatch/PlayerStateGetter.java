/*
 * Wraps a PlayerControllerState as a no-argument action. Kind picks one of five calls on it: the
 * tap and auto-hide handlers in PlayerContentKt, or the state's own playing check, visibility
 * toggle and auto-hide reset.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function0;

public final class PlayerStateGetter
    implements Function0 {
  public final int kind;

  public final PlayerControllerState state;

  public PlayerStateGetter(final PlayerControllerState state, final int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override
  public final Object invoke() {
    // Kinds above 3 or below 0 all reach resetAutoHide.
    switch (this.kind) {
      case 0:
        return PlayerContentKt.onControllerTapped(this.state);
      case 1:
        return PlayerContentKt.onControllerAutoHide(this.state);
      case 2:
        return PlayerControllerState.isPlaying(this.state);
      case 3:
        return PlayerControllerState.toggleVisibility(this.state);
      default:
        return PlayerControllerState.resetAutoHide(this.state);
    }
  }
}
