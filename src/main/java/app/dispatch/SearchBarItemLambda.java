/*
 * Captures the full argument list for one of two Material 3 composables and replays it when
 * Compose invokes the lambda with a Composer and an Integer. Each constructor fixes kind itself, 0
 * or 1, and writes its arguments into the same loosely typed fields. invoke then casts them back
 * in the order the callee needs. What a field holds is therefore decided by the
 * constructor-to-invoke mapping, not by its name, and both sides must change together.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ListItemColors;
import androidx.compose.material3.ListItemKt;
import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarScrollBehavior;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;

/**
 * Composable lambda forwarding its captured arguments to {@code ListItemKt.c} (kind 0) or
 * {@code SearchBarKt.s} (kind 1).
 */
public final class SearchBarItemLambda implements Function2 {

    // The fields hold different argument sets depending on kind; see the constructors.
    public final int kind;
    /**
     * Holds a Function2 in both layouts; it is the first argument to ListItemKt.c but the second
     * to SearchBarKt.s.
     */
    public final Object content;
    public final Modifier modifier;
    public final Object headline;
    public final Object leading;
    public final Object colors;
    public final Object insets;
    public final Object scrollBehavior;
    public final float startSpacing;
    public final float endSpacing;
    public final int elevation;
    public final int maxLines;

    /** kind 0: ListItemKt.c */
    public SearchBarItemLambda(
            Function2 content,
            Modifier
                    modifier,
            Function2 headline,
            Function2 leading,
            Function2 overlineContent,
            Function2 supportingContent,
            ListItemColors trailingContent,
            float trailingTopMargin,
            float bottomTopMargin,
            int trailingTopPadding,
            int bottomTopPadding) {
        // kind is set here rather than passed in, so this constructor always produces the
        // ListItemKt.c body.
        this.kind = 0;
        this.content = content;
        this.modifier = modifier;
        this.headline = headline;
        this.leading = leading;
        // colors and insets receive the fifth and sixth Function2 values, and scrollBehavior
        // receives the ListItemColors; invoke reads them back in exactly those positions.
        this.colors = overlineContent;
        this.insets = supportingContent;
        this.scrollBehavior = trailingContent;
        // The two floats and two ints pass through unchanged as the eighth to eleventh arguments
        // of ListItemKt.c.
        this.startSpacing = trailingTopMargin;
        this.endSpacing = bottomTopMargin;
        this.elevation = trailingTopPadding;
        this.maxLines = bottomTopPadding;
    }

    /** kind 1: SearchBarKt.s */
    public SearchBarItemLambda(
            SearchBarState searchText,
            Function2 onSearch,
            Modifier modifier,
            Shape active,
            SearchBarColors colors,
            float tonalElevation,
            float shadowElevation,
            WindowInsets insets,
            SearchBarScrollBehavior scrollBehavior,
            int i,
            int shape) {
        // Always kind 1. Here headline, not content, holds the SearchBarState, which is why the
        // kind-1 branch reads headline first.
        this.kind = 1;
        this.headline = searchText;
        this.content = onSearch;
        this.modifier = modifier;
        this.leading = active;
        this.colors = colors;
        this.startSpacing = tonalElevation;
        this.endSpacing = shadowElevation;
        this.insets = insets;
        this.scrollBehavior = scrollBehavior;
        // In both layouts elevation and maxLines carry the two trailing ints, which invoke passes
        // just before the Composer.
        this.elevation = i;
        this.maxLines = shape;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only 0 and 1 are ever set by the constructors, so the default branch is exactly the
        // kind-1 path.
        switch (kind) {
            case 0:
                return ListItemKt.c((Function2) content,
                        modifier,
                        (Function2) headline,
                        (Function2) leading,
                        (Function2) colors,
                        (Function2) insets,
                        (ListItemColors) scrollBehavior, startSpacing, endSpacing, elevation, maxLines, (Composer) p1, (Integer) p2);
            default:
                // Argument order: state, content function, modifier, shape, colors, two floats,
                // insets, scroll behavior, two ints, then the Composer and Integer from this call.
                return SearchBarKt.s(
                        (SearchBarState) headline,
                        (Function2) content,
                        modifier,
                        (Shape) leading,
                        (SearchBarColors) colors,
                        startSpacing,
                        endSpacing,
                        (WindowInsets) insets,
                        (SearchBarScrollBehavior) scrollBehavior,
                        elevation,
                        maxLines,
                        (Composer) p1,
                        (Integer) p2);
        }
    }
}
