/*
 * Holds a full set of top app bar arguments. When it is invoked with a Composer and an Integer, it
 * forwards all ten stored values plus those two to one of two static AppBarKt functions, chosen by
 * variant. Every field is final and set once in the constructor, so one instance always replays
 * the same arguments.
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

public final class AppBarSlotFunction2 implements Function2 {
    /**
     * Selects the target in invoke: 0 calls AppBarKt.D, and every other value, such as 1 or 7,
     * calls AppBarKt.i.
     */
    public final int variant;
    public final Function2 title;
    public final Modifier modifier;
    public final Function2 navigationIcon;
    public final Function3 actions;
    public final float expandedHeight;
    public final WindowInsets windowInsets;
    public final TopAppBarColors colors;
    public final TopAppBarScrollBehavior scrollBehavior;
    /**
     * changed and defaults are passed through unchanged ahead of the Composer. The Integer given
     * to invoke goes separately as the last argument.
     */
    public final int changed;
    public final int defaults;

    public AppBarSlotFunction2(Function2 title, Modifier modifier, Function2 navigationIcon, Function3 actions, float expandedHeight,
            WindowInsets windowInsets, TopAppBarColors colors, TopAppBarScrollBehavior scrollBehavior, int changed, int defaults, int variant) {
        this.variant = variant;
        this.title = title;
        this.modifier = modifier;
        this.navigationIcon = navigationIcon;
        this.actions = actions;
        this.expandedHeight = expandedHeight;
        this.windowInsets = windowInsets;
        this.colors = colors;
        this.scrollBehavior = scrollBehavior;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                return AppBarKt.D(this.title, this.modifier, this.navigationIcon, this.actions, this.expandedHeight, this.windowInsets, this.colors, this.scrollBehavior, this.changed, this.defaults, composer, changedFlags);
            default:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = (Integer) obj2;
                return AppBarKt.i(this.title, this.modifier, this.navigationIcon, this.actions, this.expandedHeight, this.windowInsets, this.colors, this.scrollBehavior, this.changed, this.defaults, composer2, changedFlags2);
        }
    }
}
