package app.dispatch;

import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;

import kotlin.jvm.functions.Function1;

/**
 * Search result callback taking a {@link Long} id. It captures {@code onClick} and {@code item}
 * and passes them with the id to {@link SearchResultKt}.
 *
 * kind 0: forwards to {@code SearchResultKt.invokeItemIdClick(onClick, item, id)}.
 * Any other kind: forwards to {@code SearchResultKt.invokeItemIdSelect(onClick, item, id)}.
 */
public final class SearchResultClickHandler implements Function1 {
    public final int kind;
    public final Function1 onClick;
    public final SearchResultUiItem item;

    public SearchResultClickHandler(Function1 onClick, SearchResultUiItem item, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.item = item;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        // A non-Long argument throws ClassCastException here. A null id fails on unboxing in
        // either branch before the target is called.
        Long id = (Long) arg;
        switch (kind) {
            case 0: {
                long v = id;
                return SearchResultKt.invokeItemIdClick(onClick, item, v);
            }
            default: {
                long v = id;
                return SearchResultKt.invokeItemIdSelect(onClick, item, v);
            }
        }
    }
}
