/*
 * Takes a SearchUiState.Result and returns what markLoadingMore produces for it; any other input
 * fails the cast.
 */
package com.yy.myuko.shared.presentation.screen.search;

import kotlin.jvm.functions.Function1;

/** SearchViewModel 中作用于结果态的 reducer。 */
public final class SearchResultMapper implements Function1 {
  @Override
  public final Object invoke(Object result) {
    return SearchViewModel$spec$1$3$1.markLoadingMore(
        ((SearchUiState.Result) result));
  }
}
