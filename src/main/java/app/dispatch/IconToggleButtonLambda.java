/*
 * Captures the full argument set of a toggle icon button plus two trailing ints, and replays them
 * into one of four static functions when invoked with a Composer and an int. There are two
 * constructors, one taking colors before shape and one taking shape before colors. Both store into
 * the same fields, so invoke behaves the same whichever constructor built the object; only variant
 * picks the target.
 */
package app.dispatch;

public final class IconToggleButtonLambda implements kotlin.jvm.functions.Function2 {
  /**
   * Takes colors and interactionSource before shape. The sibling constructor takes shape first,
   * and overload resolution tells them apart by the differing parameter types at those positions.
   */
  public IconToggleButtonLambda(final boolean checked, final kotlin.jvm.functions.Function1 onCheckedChange, final androidx.compose.ui.Modifier modifier, final boolean enabled, final androidx.compose.material3.IconToggleButtonColors colors, final androidx.compose.foundation.interaction.MutableInteractionSource interactionSource, final androidx.compose.ui.graphics.Shape shape, final kotlin.jvm.functions.Function2 content, final int changed, final int defaults, final int variant) {
    super();
    this.variant = variant;
    this.checked = checked;
    this.onCheckedChange = onCheckedChange;
    this.modifier = modifier;
    this.enabled = enabled;
    this.colors = colors;
    this.interactionSource = interactionSource;
    this.shape = shape;
    this.content = content;
    this.changed = changed;
    this.defaults = defaults;
  }

  // Selects which composable invoke forwards to.
  public final int variant;

  public final boolean checked;

  public final kotlin.jvm.functions.Function1 onCheckedChange;

  public final androidx.compose.ui.Modifier modifier;

  public final boolean enabled;

  public final androidx.compose.material3.IconToggleButtonColors colors;

  public final androidx.compose.foundation.interaction.MutableInteractionSource interactionSource;

  public final androidx.compose.ui.graphics.Shape shape;

  public final kotlin.jvm.functions.Function2 content;

  /**
   * changed and defaults are forwarded untouched as the two captured ints that precede the
   * Composer and the flag unboxed from p2.
   */
  public final int changed;

  public final int defaults;

  @Override
  public java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
    // Variants 0, 1 and 2 go to p, f and b. Every other value, negatives included, falls through
    // to j. All four receive identical arguments, with the Composer cast from p1 and the int
    // unboxed from p2.
    switch (this.variant) {
      case 0: {
        return androidx.compose.material3.IconButtonKt.p(this.checked, this.onCheckedChange, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.changed, this.defaults, (androidx.compose.runtime.Composer) p1, ((java.lang.Integer) p2).intValue());
      }
      case 1: {
        return androidx.compose.material3.IconButtonKt.f(this.checked, this.onCheckedChange, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.changed, this.defaults, (androidx.compose.runtime.Composer) p1, ((java.lang.Integer) p2).intValue());
      }
      case 2: {
        return androidx.compose.material3.IconButtonKt.b(this.checked, this.onCheckedChange, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.changed, this.defaults, (androidx.compose.runtime.Composer) p1, ((java.lang.Integer) p2).intValue());
      }
      default: {
        return androidx.compose.material3.IconButtonKt.j(this.checked, this.onCheckedChange, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.changed, this.defaults, (androidx.compose.runtime.Composer) p1, ((java.lang.Integer) p2).intValue());
      }
    }
  }

  /**
   * Fills the same fields as the first constructor with shape taken before colors. For a given
   * variant, an instance built this way forwards exactly the same values.
   */
  public IconToggleButtonLambda(final boolean checked, final kotlin.jvm.functions.Function1 onCheckedChange, final androidx.compose.ui.Modifier modifier, final boolean enabled, final androidx.compose.ui.graphics.Shape shape, final androidx.compose.material3.IconToggleButtonColors colors, final androidx.compose.foundation.interaction.MutableInteractionSource interactionSource, final kotlin.jvm.functions.Function2 content, final int changed, final int defaults, final int variant) {
    super();
    this.variant = variant;
    this.checked = checked;
    this.onCheckedChange = onCheckedChange;
    this.modifier = modifier;
    this.enabled = enabled;
    this.shape = shape;
    this.colors = colors;
    this.interactionSource = interactionSource;
    this.content = content;
    this.changed = changed;
    this.defaults = defaults;
  }
}
