/*
 * Adapts a MediampPlayer to a one-argument progress callback that takes an Integer and forwards it
 * to the narrow-normal layout handler when kind is 0, or to the general player content handler
 * otherwise.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function1;

import org.tallator.mediamp.MediampPlayer;

public final class PlayerSeekLambda implements Function1 {

  public final int kind;
    public final MediampPlayer player;

  public PlayerSeekLambda(final MediampPlayer player, final int kind) {
    this.kind = kind;
    this.player = player;
  }

  @Override
  public final Object invoke(final Object obj) {
    final int kind = this.kind;
    // Unboxing happens before the switch, so a null or non-Integer argument fails for every kind.
    final int intValue = (Integer)obj;
    switch (kind) {
      case 0: {
          return NarrowNormalPlayerContentKt.onNarrowNormalPlayerProgressChanged(this.player, intValue);
      }
      default: {
          return PlayerContentKt.onPlayerProgressChanged(this.player, intValue);
      }
    }
  }
}
