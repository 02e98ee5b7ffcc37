/*
 * Captures six values for one of three no-argument actions: the episode back gate handler, a sheet
 * helper in SheetDefaultsKt, or the vertical player overlay renderer. The fields are shared,
 * loosely typed slots so that one class can hold all three argument sets. Each constructor fixes
 * the variant and fills the slots with the types that its branch of invoke casts back. Calling
 * invoke runs the chosen action with those values and returns its result.
 */
package app.dispatch;

import androidx.compose.material3.SheetDefaultsKt;
import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.State;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeBackGate;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.tallator.mediamp.MediampPlayer;

public final class BackGateHandlerLambda implements Function0 {
  public final int variant;
  public final Object target;
  public final boolean enabled;
  /**
   * Typed as kotlin.Function because variants 0 and 1 store a Function0 here while variant 2
   * stores a Function1.
   */
  public final Function action;
  public final boolean expanded;
  public final Object state;
  public final Object extra;
  public BackGateHandlerLambda(final EpisodeBackGate target, final boolean enabled,
      final Function0 action, final boolean expanded, final State state, final EpisodeViewModel extra) {
    this.variant = 0;
    this.target = target;
    this.enabled = enabled;
    this.action = action;
    this.expanded = expanded;
    this.state = state;
    this.extra = extra;
  }
  /**
   * Sets variant 1; here target holds a Function0 and extra a Function1, unlike in the other
   * constructors.
   */
  public BackGateHandlerLambda(final boolean enabled, final Function0 action,
      final Function0 target, final SheetValue state, final Function1 extra, final boolean expanded) {
    this.variant = 1;
    this.enabled = enabled;
    this.action = action;
    this.target = target;
    this.state = state;
    this.extra = extra;
    this.expanded = expanded;
  }
  /**
   * Sets variant 2; target holds an EpisodeState, state the playback controller and extra the
   * player.
   */
  public BackGateHandlerLambda(final boolean enabled, final boolean expanded,
      final EpisodeState target, final Function1 action, final DanmakuInputPlaybackController state, final MediampPlayer extra) {
    this.variant = 2;
    this.enabled = enabled;
    this.expanded = expanded;
    this.target = target;
    this.action = action;
    this.state = state;
    this.extra = extra;
  }
  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0:
        return EpisodeScreenKt.handleEpisodeBackGate((EpisodeBackGate) target, enabled, (Function0) action, expanded, (State) state, (EpisodeViewModel) extra);
      case 1:
        return SheetDefaultsKt.c(enabled, (Function0) action, (Function0) target, (SheetValue) state, (Function1) extra, expanded);
      default:
        return VerticalPlayerContentKt.renderPlayerOverlay(enabled, expanded, (EpisodeState) target, (Function1) action, (DanmakuInputPlaybackController) state, (MediampPlayer) extra);
    }
  }
}
