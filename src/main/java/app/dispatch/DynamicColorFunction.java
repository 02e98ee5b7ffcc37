/*
 * Binds an int to one of three static DynamicColor functions so the pair can be applied to any
 * DynamicScheme. The constructor takes the value first and the kind second.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

/**
 * Function that evaluates a {@link DynamicScheme} with the captured int value.
 */
public final class DynamicColorFunction implements Function {
    public final int kind;
    public final int value;

    public DynamicColorFunction(int v, int id) {
        this.kind = id;
        this.value = v;
    }

  @Override
  public final Object apply(Object scheme) {
      // Kind 0 calls b, 1 calls a, and any other value calls l.
      switch (kind) {
          case 0: return DynamicColor.b(value, (DynamicScheme) scheme);
          case 1: return DynamicColor.a(value, (DynamicScheme) scheme);
          default: return DynamicColor.l(value, (DynamicScheme) scheme);
      }
  }
}
