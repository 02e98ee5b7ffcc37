/*
 * Binds a SearchViewModel and a query string to a function that takes a SearchUiState.Search. It
 * returns what the view model's toErrorResultState (kind 0) or toErrorResult (any other kind)
 * builds from the three values.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.screen.search.SearchViewModel;

import kotlin.jvm.functions.Function1;

public final class SearchStateAction
    implements Function1 {
  public final int kind;

  public final SearchViewModel viewModel;

  public final String query;

  public SearchStateAction(final SearchViewModel viewModel, final String query,
      final int kind) {
    this.kind = kind;
    this.viewModel = viewModel;
    this.query = query;
  }

  @Override
  public final Object invoke(final Object p1) {
    // p1 must be a SearchUiState.Search, and any other type throws ClassCastException.
    switch (this.kind) {
      case 0:
        return SearchViewModel.toErrorResultState(this.viewModel, this.query, (SearchUiState.Search)p1);
      default:
        return SearchViewModel.toErrorResult(this.viewModel, this.query, (SearchUiState.Search)p1);
    }
  }
}
