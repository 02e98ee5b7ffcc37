/*
 * Delays creating a lazy grid, list or staggered-grid state until invoke, using the stored first
 * index and offset. kind 0 picks grid, 1 picks list and any other value picks staggered grid.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridStateKt;

import kotlin.jvm.functions.Function0;

public final class LazyStateFunction implements Function0 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final int initialIndex;

  public final int initialOffset;

  /**
   * Every factory receives index first, then offset, whatever the kind. Each invoke call goes to
   * the factory again rather than reusing an earlier result.
   */
  public LazyStateFunction(int initialIndex, int initialOffset, int kind) {
    this.kind = kind;
    this.initialIndex = initialIndex;
    this.initialOffset = initialOffset;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        return LazyGridStateKt.e(initialIndex, initialOffset);
      }
      case 1: {
        return LazyListStateKt.a(initialIndex, initialOffset);
      }
      default: {
        return LazyStaggeredGridStateKt.a(initialIndex, initialOffset);
      }
    }
  }
}
