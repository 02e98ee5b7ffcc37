/*
 * Adapts one of seven Media3 Compose player buttons to a two-argument function. The constructor
 * fixes the player, the content lambda, the options and a kind selector. Each invoke call unpacks
 * the Composer and integer arguments and forwards them, together with the stored fields, to the
 * button function that kind selects. All fields are final, so one instance always calls the same
 * target with the same player.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.buttons.MuteButtonKt;
import androidx.media3.ui.compose.buttons.NextButtonKt;
import androidx.media3.ui.compose.buttons.PlayPauseButtonKt;
import androidx.media3.ui.compose.buttons.PreviousButtonKt;
import androidx.media3.ui.compose.buttons.SeekBackButtonKt;
import androidx.media3.ui.compose.buttons.SeekForwardButtonKt;
import androidx.media3.ui.compose.buttons.ShuffleButtonKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PlayerButtonAdapter
    implements Function2 {
  /**
   * Selects the target: 0 to 5 map to mute, next, play-pause, previous, seek back and seek
   * forward, and every other value, such as 6 or -1, falls to the shuffle button.
   */
  public final int kind;

  public final Player player;

  public final Function3 content;

  public final int options;

  public PlayerButtonAdapter(final Player player, final Function3 content,
      final int options, final int kind) {
    this.kind = kind;
    this.player = player;
    this.content = content;
    this.options = options;
  }

  @Override
  public final Object invoke(final Object p1, final Object p2) {
    int i = this.kind;
    Composer composer = (Composer)p1;
    int intValue = (Integer)p2;
    switch (i) {
      case 0:
        return MuteButtonKt.a(this.player, this.content, this.options, composer, intValue);
      case 1:
        return NextButtonKt.a(this.player, this.content, this.options, composer, intValue);
      case 2:
        return PlayPauseButtonKt.a(this.player, this.content, this.options, composer, intValue);
      case 3:
        return PreviousButtonKt.a(this.player, this.content, this.options, composer, intValue);
      case 4:
        return SeekBackButtonKt.a(this.player, this.content, this.options, composer, intValue);
      case 5:
        return SeekForwardButtonKt.a(this.player, this.content, this.options, composer, intValue);
      default:
        return ShuffleButtonKt.a(this.player, this.content, this.options, composer, intValue);
    }
  }
}
