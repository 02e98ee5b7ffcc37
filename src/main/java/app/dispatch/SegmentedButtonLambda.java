/*
 * Captures every argument of a segmented button call so the call can be repeated later with a
 * Composer and an int supplied at invoke time. invoke casts the stored scope and content to the
 * types its variant needs. It then forwards all fifteen stored values, followed by the two invoke
 * arguments, to static c for kind 0 or static h for any other kind, both on SegmentedButtonKt.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.MultiChoiceSegmentedButtonRowScope;
import androidx.compose.material3.SegmentedButtonColors;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposes a multi-choice (kind 0) or single-choice segmented button.
public final class SegmentedButtonLambda implements Function2 {
    public final int kind;
    /**
     * Typed as RowScope so that one field serves both variants. invoke casts it to
     * MultiChoiceSegmentedButtonRowScope or SingleChoiceSegmentedButtonRowScope, and a scope that
     * does not match the kind throws ClassCastException.
     */
    public final RowScope scope;
    public final boolean selected;
    /**
     * Held as kotlin.Function because the kind 0 branch casts it to Function1 and the other branch
     * casts it to Function0. Content of the wrong arity for the kind fails at that cast.
     */
    public final Function content;
    public final Shape shape;
    public final Modifier modifier;
    public final boolean enabled;
    public final SegmentedButtonColors colors;
    public final BorderStroke border;
    public final PaddingValues contentPadding;
    public final MutableInteractionSource interactionSource;
    public final Function2 icon;
    public final Function2 label;
    /**
     * changed, changed1 and defaultFlags are fixed when the object is built and forwarded as-is on
     * each invoke. The int passed to invoke can differ from call to call.
     */
    public final int changed;
    public final int changed1;
    public final int defaultFlags;

    public SegmentedButtonLambda(RowScope scope, boolean selected, Function content, Shape shape, Modifier modifier, boolean enabled, SegmentedButtonColors colors, BorderStroke border, PaddingValues contentPadding, MutableInteractionSource interactionSource, Function2 icon, Function2 label, int changed, int changed1, int defaultFlags, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.selected = selected;
        this.content = content;
        this.shape = shape;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.border = border;
        this.contentPadding = contentPadding;
        this.interactionSource = interactionSource;
        this.icon = icon;
        this.label = label;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                MultiChoiceSegmentedButtonRowScope rowScope = (MultiChoiceSegmentedButtonRowScope) this.scope;
                Function1 content = (Function1) this.content;
                Composer composer = (Composer) composerArg;
                // Unboxing means a null changedArg throws NullPointerException, and a value that
                // is not an Integer throws ClassCastException.
                int intValue = (Integer) changedArg;
                return SegmentedButtonKt.c(rowScope, selected, content, shape, modifier, enabled, colors, border, contentPadding, interactionSource, icon, label, changed, changed1, defaultFlags, composer, intValue);
            }
            // Any kind other than 0, negatives included, takes this single-choice path.
            default: {
                SingleChoiceSegmentedButtonRowScope rowScope = (SingleChoiceSegmentedButtonRowScope) this.scope;
                Function0 content = (Function0) this.content;
                Composer composer = (Composer) composerArg;
                // This is the same unboxing as the multi-choice branch, so it fails the same way
                // on null or a non-Integer.
                int intValue = (Integer) changedArg;
                return SegmentedButtonKt.h(rowScope, selected, content, shape, modifier, enabled, colors, border, contentPadding, interactionSource, icon, label, changed, changed1, defaultFlags, composer, intValue);
            }
        }
    }
}
