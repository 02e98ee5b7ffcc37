/*
 * Supplies a three-argument Compose content function whose first argument is a layout scope.
 * invoke delegates to content, which casts the scope per variant: a BoxScope error box for 0, a
 * LazyItemScope error item for 1, and a RowScope search action for other variants. The
 * two-argument constructor fixes variant to 2, which selects the search bar branch.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchBarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ScopeContentLambda implements Function3 {
    public final int variant;
    public final Function0 $onRetry;
    public final String $errorText;

    public ScopeContentLambda(int variant, String errorText, Function0 onRetry) {
        this.variant = variant;
        this.$onRetry = onRetry;
        this.$errorText = errorText;
    }

    /**
     * Casts the scope only inside the chosen branch, so p1 must match that branch's scope type. p2
     * must be a Composer and p3 a boxed Integer.
     */
    public final Object content(Object p1, Object p2, Object p3) {
        int variant = this.variant;
        Function0 onRetry = this.$onRetry;
        String errorText = this.$errorText;
        Composer composer = (Composer) p2;
        int flags = ((Integer) p3).intValue();
        switch (variant) {
            case 0:
                return EpisodeContentKt.errorBoxContent(onRetry, errorText, (BoxScope) p1, composer, flags);
            case 1:
                return EpisodeContentKt.errorItemContent(onRetry, errorText, (LazyItemScope) p1, composer, flags);
            default:
                // The argument order differs here: the text comes before the callback, unlike in
                // the two error branches.
                return SearchBarKt.searchActionContent(errorText, onRetry, (RowScope) p1, composer, flags);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Each branch forwards the same three arguments to content, which performs the
        // variant-specific dispatch.
        switch (this.variant) {
            case 0:
                return content(p1, p2, p3);
            case 1:
                return content(p1, p2, p3);
            default:
                return content(p1, p2, p3);
        }
    }

    public ScopeContentLambda(String errorText, Function0 onRetry) {
        this.variant = 2;
        this.$errorText = errorText;
        this.$onRetry = onRetry;
    }
}
