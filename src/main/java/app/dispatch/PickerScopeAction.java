/*
 * Binds a LazyListState and a CoroutineScope to a no-argument action that calls one of four date
 * or date-range picker functions, chosen by kind. The two constructors take the same values in
 * swapped order and store them identically, so either constructor can be used for any kind.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangePickerKt;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class PickerScopeAction implements Function0 {

  public final int kind;

  public final LazyListState listState;

  public final CoroutineScope scope;

  public PickerScopeAction(final LazyListState listState, final CoroutineScope scope, final int kind) {
    this.kind = kind;
    this.listState = listState;
    this.scope = scope;
  }

  public PickerScopeAction(final CoroutineScope scope, final LazyListState listState, final int kind) {
    this.kind = kind;
    this.scope = scope;
    this.listState = listState;
  }

  @Override
  public final Object invoke() {
    // Kinds 0 and 1 go to DatePickerKt, while 2 and every other value go to DateRangePickerKt.
    switch (this.kind) {
      case 0: {
        CoroutineScope scope = this.scope;
        return DatePickerKt.r(this.listState, scope);
      }
      case 1: {
        CoroutineScope scope = this.scope;
        return DatePickerKt.B(this.listState, scope);
      }
      case 2:
        return DateRangePickerKt.c(this.listState, this.scope);
      default:
        return DateRangePickerKt.h(this.listState, this.scope);
    }
  }
}
