/*
 * Captures eleven SearchBar arguments and replays them to SearchBarKt each time it is invoked with
 * a Composer and an integer flag. Both branches receive an identical argument list, and only the
 * target function differs, fixed by kind at construction. The fields are final, so pointing at a
 * different state, content or colors object means building a new instance.
 */
package app.dispatch;

import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupProperties;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/*
 * 持有 SearchBar 全部参数的可组合内容 lambda，按 kind 转发到 SearchBarKt。
 */
public final class SearchBarContentLambda implements Function2 {
    public final int kind;
    public final SearchBarState state;
    public final Function2 content;
    public final Modifier modifier;
    public final Shape shape;
    public final SearchBarColors colors;
    /**
     * minWidth and maxWidth are plain floats passed through as given; any relation between them is
     * left to the callee.
     */
    public final float minWidth;
    public final float maxWidth;
    public final PopupProperties popupProperties;
    public final Function3 trailingContent;
    /**
     * These two are ints, unlike the float widths, and both follow trailingContent in every call,
     * so constructor arguments must keep this order.
     */
    public final int expandedMaxHeight;
    public final int collapsedHeight;

    public SearchBarContentLambda(
            SearchBarState state,
            Function2 content,
            Modifier modifier,
            Shape shape,
            SearchBarColors colors,
            float minWidth,
            float maxWidth,
            PopupProperties popupProperties,
            Function3 trailingContent,
            int expandedMaxHeight,
            int collapsedHeight,
            int kind
    ) {
        this.state = state;
        this.content = content;
        this.modifier = modifier;
        this.shape = shape;
        this.colors = colors;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.popupProperties = popupProperties;
        this.trailingContent = trailingContent;
        this.expandedMaxHeight = expandedMaxHeight;
        this.collapsedHeight = collapsedHeight;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object a0, Object a1) {
        // kind 0 calls o and every other value calls f. a1 must be a non-null Integer, because it
        // is unboxed before either call.
        switch (kind) {
            case 0:
                return SearchBarKt.o(state, content, modifier, shape, colors, minWidth, maxWidth, popupProperties, trailingContent, expandedMaxHeight, collapsedHeight, (Composer) a0, ((Integer) a1).intValue());
            case 1:
            default:
                return SearchBarKt.f(state, content, modifier, shape, colors, minWidth, maxWidth, popupProperties, trailingContent, expandedMaxHeight, collapsedHeight, (Composer) a0, ((Integer) a1).intValue());
        }
    }
}
