/*
 * Defers work on a captured Kotlin Pair until invoke, which passes it to
 * ComponentRegistry.Builder.a when kind is 0 and to UtilsKt.a for any other kind.
 */
package app.dispatch;

import coil3.ComponentRegistry;
import coil3.util.UtilsKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class PairSupplier
    implements Function0 {
  public final int kind;

  public final Pair pair;

  public PairSupplier(final Pair pair, final int kind) {
    this.kind = kind;
    this.pair = pair;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return ComponentRegistry.Builder.a(this.pair);
      default:
        return UtilsKt.a(this.pair);
    }
  }
}
