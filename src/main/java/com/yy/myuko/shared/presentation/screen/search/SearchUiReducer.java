/*
 * Applies one of three SearchViewModel state functions to the incoming SearchUiState, feeding each
 * two captured arguments whose types depend on caseIndex.
 */
package com.yy.myuko.shared.presentation.screen.search;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** SearchViewModel 中基于 UI 状态的同步 reducer。 */
public final class SearchUiReducer implements Function1 {
  public final int caseIndex;
  /**
   * Holds a SearchViewModel for indexes 0 and 2, or any index besides 1, and a
   * SearchUiState.Result for index 1.
   */
  public final Object firstArg;
  /**
   * Holds a SetHistoryExpanded action for 0, a SearchUiState.Search for 1 and a List for any other
   * index.
   */
  public final Object secondArg;

  public SearchUiReducer(Object firstArg, Object secondArg, int caseIndex) {
    this.caseIndex = caseIndex;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
  }

  @Override
  public final Object invoke(Object state) {
    switch (caseIndex) {
      case 0:
        return SearchViewModel$spec$1$1$10.applyHistoryExpanded(
            ((SearchViewModel) firstArg),
            ((SearchAction.SetHistoryExpanded) secondArg),
            ((SearchUiState) state));
      case 1:
        return SearchViewModel$spec$1$1$13.restoreResult(
            ((SearchUiState.Result) firstArg),
            ((SearchUiState.Search) secondArg),
            ((SearchUiState) state));
      // The List cast has no type argument, so its elements are not checked at this point.
      default:
        return SearchViewModel$spec$1$1$4.applyKeywordList(
            ((SearchViewModel) firstArg),
            ((List) secondArg),
            ((SearchUiState) state));
    }
  }
}
