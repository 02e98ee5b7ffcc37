/*
 * Captures the arguments of a list item or text field container call and replays them when invoked
 * as a two-argument lambda with a Composer and an Integer. Three fields are untyped so that one
 * class can hold either the Function3 slots for kind 0 or the interaction source, colors and shape
 * for kinds 1 and 2. The constructor used must match kind, because invoke casts those fields back
 * to the types that case expects.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.material3.OutlinedTextFieldDefaults;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.widget.HorizontalMediaListItemKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// kind: 0=HorizontalMediaListItemKt.b, 1=OutlinedTextFieldDefaults.c, 2=TextFieldDefaults.a
public final class ListItemFieldContent implements Function2 {
    public final int kind;
    // Function0 (kind 0), OutlinedTextFieldDefaults (kind 1) or TextFieldDefaults (kind 2)
    public final Object defaults;
    public final boolean enabled;
    public final boolean readOnly;
    public final float minWidth;
    public final float minHeight;
    public final Modifier modifier;
    public final int changed;
    public final int changed1;
    // Function3 slots for kind 0; InteractionSource, TextFieldColors and Shape otherwise
    public final Object interactionSource;
    public final Object colors;
    public final Object shape;

    /**
     * Meant for kinds 1 and 2. defaults is typed Object, so only the cast in invoke checks that it
     * is an OutlinedTextFieldDefaults for kind 1 or a TextFieldDefaults otherwise. The three typed
     * parameters fill the untyped slots.
     */
    public ListItemFieldContent(Object defaults, boolean enabled, boolean readOnly, InteractionSource interactionSource, Modifier modifier, TextFieldColors colors, Shape shape, float minWidth, float minHeight, int changed, int changed1, int kind) {
        this.kind = kind;
        this.defaults = defaults;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.interactionSource = interactionSource;
        this.modifier = modifier;
        this.colors = colors;
        this.shape = shape;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.changed = changed;
        this.changed1 = changed1;
    }
    /**
     * Fixes kind to 0 and takes its parameters in the order HorizontalMediaListItemKt.b receives
     * them. The Function0 lands in defaults and the three Function3 values in the untyped slots.
     */
    public ListItemFieldContent(Function0 action, Modifier modifier, float minWidth, float minHeight, boolean enabled, boolean readOnly, Function3 interactionSource, Function3 colors, Function3 shape, int changed, int changed1) {
        this.kind = 0;
        this.defaults = action;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.shape = shape;
        this.modifier = modifier;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.changed = changed;
        this.changed1 = changed1;
    }
    @Override public Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: return HorizontalMediaListItemKt.b(
                    (Function0) defaults, modifier, minWidth, minHeight, enabled, readOnly,
                    (Function3) interactionSource, (Function3) colors, (Function3) shape,
                    changed, changed1, (Composer) a, (Integer) b);
            case 1: return OutlinedTextFieldDefaults.c(
                    (OutlinedTextFieldDefaults) defaults, enabled, readOnly, (InteractionSource) interactionSource,
                    modifier, (TextFieldColors) colors, (Shape) shape, minWidth, minHeight, changed, changed1,
                    (Composer) a, (Integer) b);
            // Kind 2 and any value other than 0 or 1 run this branch.
            default: return TextFieldDefaults.a(
                    (TextFieldDefaults) defaults, enabled, readOnly, (InteractionSource) interactionSource,
                    modifier, (TextFieldColors) colors, (Shape) shape, minWidth, minHeight, changed, changed1,
                    (Composer) a, (Integer) b);
        }
    }
}
