/*
 * Produces a new SearchUiState from the incoming one using a captured SearchViewModel and a
 * captured SearchUiState, choosing between two functions by caseIndex.
 */
package com.yy.myuko.shared.presentation.screen.search;

import kotlin.jvm.functions.Function1;

/** SearchViewModel 中捕获 ViewModel 与 UI 状态的 state reducer。 */
public final class SearchStateUpdater implements Function1 {
  public final int caseIndex;
  public final SearchViewModel viewModel;
  /**
   * This captured state is separate from the state passed to invoke; both reach the callee, and
   * they need not be the same object.
   */
  public final SearchUiState uiState;

  public SearchStateUpdater(SearchViewModel viewModel, SearchUiState uiState, int caseIndex) {
    this.caseIndex = caseIndex;
    this.viewModel = viewModel;
    this.uiState = uiState;
  }

  @Override
  public final Object invoke(Object state) {
    switch (caseIndex) {
      case 0:
        return SearchViewModel$spec$1$1$11.toEmptySearch(
            viewModel,
            uiState,
            ((SearchUiState) state));
      // Every index except 0 selects toSearchUnchanged.
      default:
        return SearchViewModel$spec$1$1$12.toSearchUnchanged(
            viewModel,
            uiState,
            ((SearchUiState) state));
    }
  }
}
