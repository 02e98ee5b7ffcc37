/*
 * Runs one of two no-argument checks against a captured object chosen by caseIndex and returns the
 * result boxed as an Object.
 */
package com.yy.myuko.shared.presentation.screen.search;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

/** SearchScreenKt 中捕获单个对象的布尔判断 lambda。 */
public final class SearchListPredicate implements Function0 {
  public final int caseIndex;
  public final Object boundArg;

  public SearchListPredicate(Object boundArg, int caseIndex) {
    this.caseIndex = caseIndex;
    this.boundArg = boundArg;
  }

  @Override
  public final Object invoke() {
    // Index 0 needs boundArg to be a LazyListState, and any other index needs a Compose State;
    // otherwise the cast throws ClassCastException when invoke runs.
    switch (caseIndex) {
      case 0:
        return SearchScreenKt$ResultContent$1$2$1.isNearEnd(
            ((LazyListState) boundArg));
      default:
        return SearchScreenKt$awaitNavTransitionSettled$3.isTransitionSettled(
            ((State) boundArg));
    }
  }
}
