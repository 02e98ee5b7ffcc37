/*
 * Captures the full argument list of a Material3 tab row call, so it can be replayed with a
 * composer and a per-call changed mask. invoke always forwards the fields in one fixed order:
 * selected index, modifier, scroll state, two colors, indicator offset, tabs, divider, indicator,
 * then the two captured masks. Only the target varies with the selector. The two constructors take
 * parameters in different orders but fill the same fields, so equal values yield identical calls.
 */
package app.dispatch;

/**
 * Restart lambda for a tab row composable; {@code selector} picks the variant
 * that is recomposed.
 */
public final class TabRowContentLambda implements kotlin.jvm.functions.Function2 {
    public final int selectedIndex;
    public final kotlin.jvm.functions.Function3 tabs;
    public final androidx.compose.ui.Modifier modifier;
    public final long containerColor;
    public final long contentColor;
    public final float indicatorOffset;
    public final kotlin.jvm.functions.Function2 divider;
    public final kotlin.jvm.functions.Function2 indicator;
    public final int changedFlags;
    public final int changedFlags2;
    public final int selector;
    /**
     * Both constructors set it, and invoke always passes it third, right after the modifier.
     */
    public final androidx.compose.foundation.ScrollState scrollState;

    /**
     * General constructor: the caller chooses the selector, and the parameters come in the same
     * order invoke uses.
     */
    public TabRowContentLambda(int selectedIndex, androidx.compose.ui.Modifier modifier, androidx.compose.foundation.ScrollState scrollState,
                               long containerColor, long contentColor, float indicatorOffset,
                               kotlin.jvm.functions.Function3 tabs,
                               kotlin.jvm.functions.Function2 divider,
                               kotlin.jvm.functions.Function2 indicator,
                               int changedFlags, int changedFlags2, int selector) {
        this.selector = selector;
        this.selectedIndex = selectedIndex;
        this.modifier = modifier;
        this.scrollState = scrollState;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.indicatorOffset = indicatorOffset;
        this.tabs = tabs;
        this.divider = divider;
        this.indicator = indicator;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object rawChanged) {
        // Unboxed once per call; null or a non-Integer throws.
        int changed = ((Integer) rawChanged).intValue();
        androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
        switch (selector) {
            case 0:
                return androidx.compose.material3.TabRowKt.g(
                        selectedIndex, modifier, scrollState, containerColor, contentColor,
                        indicatorOffset, tabs, divider, indicator,
                        changedFlags, changedFlags2, comp, changed);
            case 1:
                return androidx.compose.material3.TabRowKt.b(
                        selectedIndex, modifier, scrollState, containerColor, contentColor,
                        indicatorOffset, tabs, divider, indicator,
                        changedFlags, changedFlags2, comp, changed);
            case 2:
            // Any selector other than 0 or 1 recomposes through TabRowKt.i.
            default:
                return androidx.compose.material3.TabRowKt.i(
                        selectedIndex, modifier, scrollState, containerColor, contentColor,
                        indicatorOffset, tabs, divider, indicator,
                        changedFlags, changedFlags2, comp, changed);
        }
    }

    /**
     * Fixes selector to 1 and takes tabs second and scroll state ninth. The assignments are by
     * field name, so the reordering changes nothing in invoke: the same values given to either
     * constructor with selector 1 produce the same TabRowKt.b call.
     */
    public TabRowContentLambda(int selectedIndex, kotlin.jvm.functions.Function3 tabs, androidx.compose.ui.Modifier modifier,
                               long containerColor, long contentColor, float indicatorOffset,
                               kotlin.jvm.functions.Function2 divider,
                               kotlin.jvm.functions.Function2 indicator,
                               androidx.compose.foundation.ScrollState scrollState,
                               int changedFlags, int changedFlags2) {
        this.selector = 1;
        this.selectedIndex = selectedIndex;
        this.tabs = tabs;
        this.modifier = modifier;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.indicatorOffset = indicatorOffset;
        this.divider = divider;
        this.indicator = indicator;
        this.scrollState = scrollState;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }
}
