/*
 * Supplies the Function1 blocks for a FlowRedux spec of SearchViewModel, each instance bound to
 * one view model and one kind. The library passes in a builder (a FlowReduxBuilder,
 * InStateBuilder, ConditionBuilder or IdentityBuilder) or, for kind 3, a SearchUiState. invoke
 * passes the view model and that object to the matching static function. The expected argument
 * type varies by kind and must match the object supplied when the block runs.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.screen.search.SearchViewModel;

import kotlin.jvm.functions.Function1;

/*
 * 绑定 SearchViewModel 的 FlowRedux 构建回调，按 kind 转发到对应静态函数。
 */
public final class SearchViewModelFlowAction implements Function1 {
    public final int kind;
    public final SearchViewModel model;

    public SearchViewModelFlowAction(SearchViewModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object it) {
        // Kinds 0 to 10 are listed, and anything else behaves as 10 and expects a
        // ConditionBuilder. Kind 3 is the only case whose argument is a state rather than a
        // builder.
        switch (kind) {
            case 0:
                return SearchViewModel.bindEmptySearchText(model, (ConditionBuilder) it);
            case 1:
                return SearchViewModel.onLoadingMoreEnter(model, (ConditionBuilder) it);
            case 2:
                return SearchViewModel.bindSearchTextEnter(model, (IdentityBuilder) it);
            case 3:
                return SearchViewModel.markHotSearchFailed(model, (SearchUiState) it);
            case 4:
                // Kind 4 alone takes the top-level FlowReduxBuilder. Kinds 6, 7 and 8 take an
                // InStateBuilder, and 2 and 5 take an IdentityBuilder.
                return SearchViewModel.configureSpec(model, (FlowReduxBuilder) it);
            case 5:
                return SearchViewModel.bindPendingSearchEnter(model, (IdentityBuilder) it);
            case 6:
                return SearchViewModel.configureSearchInState(model, (InStateBuilder) it);
            case 7:
                return SearchViewModel.configureSearchState(model, (InStateBuilder) it);
            case 8:
                return SearchViewModel.configureLoadMore(model, (InStateBuilder) it);
            case 9:
                return SearchViewModel.collectHotSearchUpdates(model, (ConditionBuilder) it);
            case 10:
            default:
                return SearchViewModel.bindPendingSearch(model, (ConditionBuilder) it);
        }
    }

}
