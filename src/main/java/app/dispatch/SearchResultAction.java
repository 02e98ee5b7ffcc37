/*
 * Binds a Function1 callback and a SearchResultUiItem at construction. A later no-argument invoke
 * then hands both, callback first, to one of four SearchResultKt helpers chosen by kind.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Runs one of the search result item callbacks, picked by kind.
public final class SearchResultAction implements Function0 {
    public final int kind;
    /**
     * The same callback is passed to every helper, whatever the kind; only the helper name differs
     * between branches.
     */
    public final Function1 onClick;
    public final SearchResultUiItem item;

    public SearchResultAction(Function1 onClick, SearchResultUiItem item, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return SearchResultKt.invokeItemClick(onClick, item);
            case 1: return SearchResultKt.invokeRowItem(onClick, item);
            case 2: return SearchResultKt.invokeItemCallback(onClick, item);
            // Kind 3 and every value outside 0 to 2 route to the download helper.
            default: return SearchResultKt.invokeDownloadClick(onClick, item);
        }
    }
}
