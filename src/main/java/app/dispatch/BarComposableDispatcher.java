/*
 * Keeps the arguments of one of three bar composables and replays that call when Compose
 * recomposes, passing on the Composer and changed mask it receives. Each constructor overload,
 * told apart by its parameter types, sets index and writes its values into shared slots whose
 * meaning varies by target. invoke casts each slot back before the call. Only enabled, selected,
 * alwaysShow, onClick and the two int masks keep the same type in every branch. Slots such as
 * modifier and colors hold different types depending on index.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.NavigationBarItemColors;
import androidx.compose.material3.NavigationBarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalActionBarKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerTopBarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/// Recomposition callback that re-invokes one of several bar composables with
/// the captured arguments; the constructor used selects which one.
public final class BarComposableDispatcher implements Function2 {

    /**
     * A RowScope receiver for index 0 and a String for indexes 1 and 2.
     */
    public final Object first;
    public final boolean enabled;
    public final Function0 onClick;
    /**
     * second and third are Function2 for index 0, Function0 for index 1 and String for index 2.
     */
    public final Object second;
    /**
     * A Modifier for indexes 0 and 2, but a Function0 callback for index 1.
     */
    public final Object modifier;
    public final boolean selected;
    public final Object third;
    public final boolean alwaysShow;
    /**
     * Holds NavigationBarItemColors only for index 0. For indexes 1 and 2, both it and
     * interactionSource carry Function0 callbacks.
     */
    public final Object colors;
    public final Object interactionSource;
    public final int changedFlags;
    public final int changedFlagsExtra;
    /**
     * The constructors set this to 0, 1 or 2. invoke sends 2, and any value other than 0 or 1, to
     * the vertical action bar branch.
     */
    public final int index;

    public BarComposableDispatcher(RowScope first, boolean enabled, Function0 onClick, Function2 second, Modifier modifier, boolean selected, Function2 third, boolean alwaysShow, NavigationBarItemColors colors, MutableInteractionSource interactionSource, int changedFlags, int changedFlagsExtra) {
        this.index = 0;
        this.first = first;
        this.enabled = enabled;
        this.onClick = onClick;
        this.second = second;
        this.modifier = modifier;
        this.selected = selected;
        this.third = third;
        this.alwaysShow = alwaysShow;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
    }

    /**
     * Top bar form (index 1). After onClick, five Function0 callbacks fill second, third,
     * modifier, colors and interactionSource, and invoke passes them back in that same order.
     */
    public BarComposableDispatcher(String first, boolean enabled, boolean selected, boolean alwaysShow, Function0 onClick, Function0 second, Function0 third, Function0 modifier, Function0 colors, Function0 interactionSource, int changedFlags, int changedFlagsExtra) {
        this.index = 1;
        this.first = first;
        this.enabled = enabled;
        this.selected = selected;
        this.alwaysShow = alwaysShow;
        this.onClick = onClick;
        this.second = second;
        this.third = third;
        this.modifier = modifier;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
    }

    /**
     * Vertical action bar form (index 2). Three Strings go into first, second and third.
     * alwaysShow is passed after the Modifier, as the target's tenth argument.
     */
    public BarComposableDispatcher(String first, boolean enabled, String second, String third, boolean selected, Function0 onClick, Function0 colors, Function0 interactionSource, Modifier modifier, boolean alwaysShow, int changedFlags, int changedFlagsExtra) {
        this.index = 2;
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.third = third;
        this.selected = selected;
        this.onClick = onClick;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.modifier = modifier;
        this.alwaysShow = alwaysShow;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.index) {
            case 0:
                return NavigationBarKt.c((RowScope) this.first, this.enabled, this.onClick, (Function2) this.second, (Modifier) this.modifier, this.selected, (Function2) this.third, this.alwaysShow, (NavigationBarItemColors) this.colors, (MutableInteractionSource) this.interactionSource, this.changedFlags, this.changedFlagsExtra, (Composer) $composer, ((Integer) $changed).intValue());
            case 1:
                return PlayerTopBarKt.recomposePlayerTopBar((String) this.first, this.enabled, this.selected, this.alwaysShow, this.onClick, (Function0) this.second, (Function0) this.third, (Function0) this.modifier, (Function0) this.colors, (Function0) this.interactionSource, this.changedFlags, this.changedFlagsExtra, (Composer) $composer, ((Integer) $changed).intValue());
            default:
                return VerticalActionBarKt.recomposeVerticalActionBar((String) this.first, this.enabled, (String) this.second, (String) this.third, this.selected, this.onClick, (Function0) this.colors, (Function0) this.interactionSource, (Modifier) this.modifier, this.alwaysShow, this.changedFlags, this.changedFlagsExtra, (Composer) $composer, ((Integer) $changed).intValue());
        }
    }
}
