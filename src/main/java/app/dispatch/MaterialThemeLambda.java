/*
 * Holds the colour, motion, shape and typography schemes, a content function and two ints, and
 * replays them into MaterialThemeKt when invoked with a Composer and an int. Kind 0 calls
 * MaterialThemeKt.a and any other kind calls MaterialThemeKt.b. Both receive the same nine values
 * in the same order, so only the target differs.
 */
package app.dispatch;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.MotionScheme;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class MaterialThemeLambda implements Function2 {

  public final int kind;
    public final ColorScheme colorScheme;
  public final MotionScheme motionScheme;
  public final Shapes shapes;
  public final Typography typography;
  /**
   * Stored and passed through unchanged; this class never invokes it.
   */
  public final Function2 content;
  public final int argA;
  public final int argB;

  public MaterialThemeLambda(final ColorScheme colorScheme, final MotionScheme motionScheme, final Shapes shapes, final Typography typography, final Function2 content, final int argA, final int argB, final int kind) {
    this.kind = kind;
    this.colorScheme = colorScheme;
    this.motionScheme = motionScheme;
    this.shapes = shapes;
    this.typography = typography;
    this.content = content;
    this.argA = argA;
    this.argB = argB;
  }

  @Override
  public final Object invoke(final Object p1, final Object p2) {
    switch (this.kind) {
      case 0: {
          final Composer composer = (Composer)p1;
          // A null or non-Integer second argument fails at this unboxing cast, before
          // MaterialThemeKt is reached.
          final int changed = (int)p2;
          return MaterialThemeKt.a(this.colorScheme, this.motionScheme, this.shapes, this.typography, this.content, this.argA, this.argB, composer, changed);
      }
      default: {
          final Composer composer = (Composer)p1;
          final int changed = (int)p2;
          return MaterialThemeKt.b(this.colorScheme, this.motionScheme, this.shapes, this.typography, this.content, this.argA, this.argB, composer, changed);
      }
    }
  }
}
