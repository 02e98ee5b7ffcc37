/*
 * Holds every argument of a Material 3 chip call so it can be replayed later as a two-argument
 * function. Invoke receives the Composer and an integer, appends them after the stored values and
 * forwards all sixteen to one of two ChipKt functions picked by kind. The constructor takes its
 * arguments in a different order than the fields are declared, but each value is stored under its
 * own name. The order that matters is the forwarding order in invoke.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.ChipBorder;
import androidx.compose.material3.ChipColors;
import androidx.compose.material3.ChipElevation;
import androidx.compose.material3.ChipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChipContentLambda
    implements Function2 {
  public final int kind;

  public final Function0 onClick;

  public final Modifier modifier;

  public final Shape shape;

  public final ChipColors colors;

  public final ChipElevation elevation;

  public final ChipBorder border;

  public final MutableInteractionSource interactionSource;

  public final Function2 label;

  public final Function2 leadingIcon;

  public final Function2 trailingIcon;

  public final boolean enabled;

  /**
   * flags1 to flags3 are passed through unchanged as the 12th to 14th arguments of the ChipKt
   * call, so keep this order when editing either branch.
   */
  public final int flags1;

  public final int flags2;

  public final int flags3;

  public ChipContentLambda(final Function0 onClick, final Function2 label,
      final Modifier modifier, final boolean enabled, final Function2 leadingIcon,
      final Function2 trailingIcon, final Shape shape, final ChipColors colors,
      final ChipElevation elevation, final ChipBorder border,
      final MutableInteractionSource interactionSource, final int flags1, final int flags2,
      final int flags3, final int kind) {
    this.kind = kind;
    this.onClick = onClick;
    this.label = label;
    this.modifier = modifier;
    this.enabled = enabled;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.shape = shape;
    this.colors = colors;
    this.elevation = elevation;
    this.border = border;
    this.interactionSource = interactionSource;
    this.flags1 = flags1;
    this.flags2 = flags2;
    this.flags3 = flags3;
  }

  @Override
  public final Object invoke(final Object p1, final Object p2) {
    int i = this.kind;
    Composer composer = (Composer)p1;
    // Kind 0 selects n, and any other value, for example 1 or 7, selects q. In both branches p2 is
    // unboxed as an Integer, so a null second argument throws NullPointerException.
    switch (i) {
      case 0: {
        int intValue = (Integer)p2;
        return ChipKt.n(this.onClick, this.label, this.modifier, this.enabled, this.leadingIcon, this.trailingIcon, this.shape, this.colors, this.elevation, this.border, this.interactionSource, this.flags1, this.flags2, this.flags3, composer, intValue);
      }
      default: {
        int intValue = (Integer)p2;
        return ChipKt.q(this.onClick, this.label, this.modifier, this.enabled, this.leadingIcon, this.trailingIcon, this.shape, this.colors, this.elevation, this.border, this.interactionSource, this.flags1, this.flags2, this.flags3, composer, intValue);
      }
    }
  }
}
