/*
 * Packages the inputs of a pager measure pass into a one-argument function that takes an integer.
 * The scope, offset, item provider, constraints, orientation, alignments, reverse flag, page count
 * and an int-keyed map are fixed at construction. Invoke appends the integer and calls
 * PagerMeasureKt.b or d.
 */
package app.dispatch;

import androidx.collection.MutableIntObjectMap;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.pager.PagerMeasureKt;
import androidx.compose.ui.Alignment;

import kotlin.jvm.functions.Function1;

public final class PagerMeasureAdapter
    implements Function1 {
  public final int kind;

  public final LazyLayoutMeasureScope scope;

  /**
   * offset and constraints are kept as raw long values and forwarded unchanged, so no unpacking
   * happens here.
   */
  public final long offset;

  public final PagerLazyLayoutItemProvider itemProvider;

  public final long constraints;

  public final Orientation orientation;

  public final Alignment.Horizontal horizontal;

  public final Alignment.Vertical vertical;

  public final boolean reverse;

  public final int pageCount;

  /**
   * This is a mutable map held by reference. The same instance is passed on every invoke, so
   * changes made through it persist across calls.
   */
  public final MutableIntObjectMap map;

  public PagerMeasureAdapter(final LazyLayoutMeasureScope scope, final long offset,
      final PagerLazyLayoutItemProvider itemProvider, final long constraints,
      final Orientation orientation, final Alignment.Horizontal horizontal,
      final Alignment.Vertical vertical, final boolean reverse, final int pageCount,
      final MutableIntObjectMap map, final int kind) {
    this.kind = kind;
    this.scope = scope;
    this.offset = offset;
    this.itemProvider = itemProvider;
    this.constraints = constraints;
    this.orientation = orientation;
    this.horizontal = horizontal;
    this.vertical = vertical;
    this.reverse = reverse;
    this.pageCount = pageCount;
    this.map = map;
  }

  @Override
  public final Object invoke(final Object p1) {
    int i = this.kind;
    // Unboxing happens before the switch, so a null or non-Integer argument fails for both kinds.
    // Kind 0 calls b, and any other kind calls d.
    int intValue = (Integer)p1;
    switch (i) {
      case 0:
        return PagerMeasureKt.b(this.scope, this.offset, this.itemProvider, this.constraints, this.orientation, this.horizontal, this.vertical, this.reverse, this.pageCount, this.map, intValue);
      default:
        return PagerMeasureKt.d(this.scope, this.offset, this.itemProvider, this.constraints, this.orientation, this.horizontal, this.vertical, this.reverse, this.pageCount, this.map, intValue);
    }
  }
}
