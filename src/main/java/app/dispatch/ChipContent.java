/*
 * Holds every argument needed to draw a selectable chip and, when invoked with a Composer and an
 * int, forwards them all to one of two ChipKt functions. The variant chosen at construction
 * decides which one: zero picks the first, every other value the second. All fields are final, so
 * one instance replays exactly the same arguments on each invoke.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.SelectableChipColors;
import androidx.compose.material3.SelectableChipElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable selectable chip lambda wrapper.
 */
public final class ChipContent implements Function2 {
    /**
     * Only zero is tested; any nonzero value, including a negative one, takes the second branch.
     */
    public final int variant;
    public final boolean selected;
    public final Function0 onClick;
    public final Function2 label;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function2 leadingIcon;
    public final Function2 trailingIcon;
    public final Shape shape;
    public final SelectableChipColors colors;
    public final SelectableChipElevation elevation;
    public final BorderStroke border;
    public final MutableInteractionSource interactionSource;
    /**
     * The three int flags are passed through unchanged and in this order, so their positions must
     * be kept when the constructor or the calls change.
     */
    public final int flagsOne;
    public final int flagsTwo;
    public final int flagsThree;

    public ChipContent(boolean selected, Function0 onClick, Function2 label, Modifier modifier, boolean enabled,
            Function2 leadingIcon, Function2 trailingIcon, Shape shape, SelectableChipColors colors,
            SelectableChipElevation elevation, BorderStroke border, MutableInteractionSource interactionSource,
            int flagsOne, int flagsTwo, int flagsThree, int variant) {
        // Variant is the last constructor parameter although it is stored first, so a caller that
        // shifts the trailing ints by one slot would change which branch runs without any error.
        this.variant = variant;
        this.selected = selected;
        this.onClick = onClick;
        this.label = label;
        this.modifier = modifier;
        this.enabled = enabled;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.shape = shape;
        this.colors = colors;
        this.elevation = elevation;
        this.border = border;
        this.interactionSource = interactionSource;
        this.flagsOne = flagsOne;
        this.flagsTwo = flagsTwo;
        this.flagsThree = flagsThree;
    }

    /**
     * p1 must be a Composer and p2 a non-null Integer; otherwise the cast throws
     * ClassCastException, or the unboxing throws NullPointerException, before either chip function
     * is reached.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        if (variant == 0) {
            return ChipKt.l(selected, onClick, label, modifier, enabled, leadingIcon, trailingIcon, shape, colors, elevation, border, interactionSource, flagsOne, flagsTwo, flagsThree, (Composer) p1, ((Integer) p2).intValue());
        }
        return ChipKt.j(selected, onClick, label, modifier, enabled, leadingIcon, trailingIcon, shape, colors, elevation, border, interactionSource, flagsOne, flagsTwo, flagsThree, (Composer) p1, ((Integer) p2).intValue());
    }
}
