/*
 * Holds every argument of a material3 app-bar column or row call except the Composer and an int.
 * invoke receives those two as p1 and p2 and makes the call.
 */
package app.dispatch;

import androidx.compose.material3.AppBarColumnKt;
import androidx.compose.material3.AppBarRowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AppBarLambda implements Function2 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final Function3 content;

  public final Modifier modifier;

  public final int index;

  public final Function1 callback;

  public final int primaryCount;

  public final int secondaryCount;

  /**
   * kind is the last parameter but is stored first. Only 0 picks the column variant; any other
   * value picks the row variant.
   */
  public AppBarLambda(Function3 content, Modifier modifier, int index, Function1 callback, int primaryCount, int secondaryCount, int kind) {
    this.kind = kind;
    this.content = content;
    this.modifier = modifier;
    this.index = index;
    this.callback = callback;
    this.primaryCount = primaryCount;
    this.secondaryCount = secondaryCount;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        // p2 is unboxed, so it must be a non-null Integer or the call throws before reaching the
        // library.
        return AppBarColumnKt.a(content, modifier, index, callback, primaryCount, secondaryCount, (Composer) p1, ((Integer) p2).intValue());
      }
      default: {
        return AppBarRowKt.a(content, modifier, index, callback, primaryCount, secondaryCount, (Composer) p1, ((Integer) p2).intValue());
      }
    }
  }
}
