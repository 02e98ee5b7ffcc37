/*
 * A Function2 used as a composable lambda. It captures a top app bar's full parameter set and,
 * when called with a Composer and changed-flags Integer, forwards everything to AppBarKt.j for
 * kind 0 or AppBarKt.z for any other kind. Both branches pass the same eleven captured values in
 * the same order, so the kind decides only which function receives them.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TopAppBarContentInvoker implements Function2 {
    public final int kind;
    /**
     * A composable slot for the title, passed first to either AppBarKt target.
     */
    public final Function2 titleContent;
    public final Modifier modifier;
    public final Function2 actionsContent;
    /**
     * Unlike the Function2 slots beside it, this slot is a Function3 and is passed straight
     * through.
     */
    public final Function3 layoutContent;
    /**
     * Compose's Dp is a value class over float, so both heights are stored as raw dp numbers
     * rather than Dp objects.
     */
    public final float expandedHeight;
    public final float collapsedHeight;
    public final WindowInsets windowInsets;
    public final TopAppBarColors colors;
    public final TopAppBarScrollBehavior scrollBehavior;
    /**
     * Together with extraMode, passed unchanged after scrollBehavior; their meaning is defined by
     * the AppBarKt targets.
     */
    public final int extraFlags;
    public final int extraMode;

    public TopAppBarContentInvoker(Function2 titleContent, Modifier modifier, Function2 actionsContent, Function3 layoutContent, float expandedHeight, float collapsedHeight, WindowInsets windowInsets, TopAppBarColors colors, TopAppBarScrollBehavior scrollBehavior, int extraFlags, int extraMode, int kind) {
        this.kind = kind;
        this.titleContent = titleContent;
        this.modifier = modifier;
        this.actionsContent = actionsContent;
        this.layoutContent = layoutContent;
        this.expandedHeight = expandedHeight;
        this.collapsedHeight = collapsedHeight;
        this.windowInsets = windowInsets;
        this.colors = colors;
        this.scrollBehavior = scrollBehavior;
        this.extraFlags = extraFlags;
        this.extraMode = extraMode;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) first;
                // Unboxing happens here, so a null second argument throws NullPointerException
                // before AppBarKt is reached.
                int changed = (Integer) second;
                return AppBarKt.j(titleContent, modifier, actionsContent, layoutContent, expandedHeight, collapsedHeight, windowInsets, colors, scrollBehavior, extraFlags, extraMode, composer, changed);
            }
            default: {
                Composer composer = (Composer) first;
                int changed = (Integer) second;
                // Same arguments as kind 0; only the target function differs, so any change to the
                // captured set must be made in both branches.
                return AppBarKt.z(titleContent, modifier, actionsContent, layoutContent, expandedHeight, collapsedHeight, windowInsets, colors, scrollBehavior, extraFlags, extraMode, composer, changed);
            }
        }
    }

}
