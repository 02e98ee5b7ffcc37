/*
 * Restart lambda shared by single-choice and multi-choice segmented buttons and by the vertical
 * report panel. Several fields are typed loosely (Object and Function) so the two constructors can
 * store different kinds of values in the same slots. invoke casts each slot back to the type its
 * kind needs, then forwards to SegmentedButtonKt or VerticalReportPanelKt. The first constructor
 * takes kind from its caller and the second always sets 2, so the constructor used must agree with
 * kind or the casts fail.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.MultiChoiceSegmentedButtonRowScope;
import androidx.compose.material3.SegmentedButtonColors;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalReportPanelKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable restart lambdas sharing one set of fields.
 * kind 0 forwards to {@code SegmentedButtonKt.f(...)} and kind 1 to
 * {@code SegmentedButtonKt.a(...)}, passing the captured scope, click callback, parameters and three
 * {@code $changed} values unchanged. Any other kind forwards to the vertical report panel, reusing
 * the same fields for its values and callbacks.
 */
public final class SegmentedButtonContentBuilder implements Function2 {
    public final int kind;
    /**
     * Holds either a RowScope from the first constructor, which kinds 0 and 1 narrow to the
     * single-choice or multi-choice scope, or the ReportReason from the second constructor.
     */
    public final Object scope;
    public final boolean selected;
    /**
     * Holds a Function0 for kind 0, a Function1 for kind 1, or onDismiss for the report panel; it
     * is typed as Function so one field can carry all three.
     */
    public final Function onClick;
    /**
     * Holds the Shape for the buttons, or the report text string when the second constructor
     * builds the object.
     */
    public final Object shape;
    public final Modifier modifier;
    public final boolean enabled;
    /**
     * Holds the SegmentedButtonColors for the buttons, or the report hint string.
     */
    public final Object colors;
    /**
     * Holds the BorderStroke for the buttons, or onOptionSelect for the report panel. In the same
     * way, interactionSource, label and icon are reused for onTextChange, onSubmit and onRetry.
     */
    public final Object border;
    public final Object interactionSource;
    public final Function label;
    public final Function icon;
    public final int changedA;
    public final int changedB;
    public final int changedC;

    public SegmentedButtonContentBuilder(RowScope scope, boolean selected, Function onClick, Shape shape, Modifier modifier, boolean enabled, SegmentedButtonColors colors, BorderStroke border, MutableInteractionSource interactionSource, Function2 label, Function2 icon, int changedA, int changedB, int changedC, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.selected = selected;
        this.onClick = onClick;
        this.shape = shape;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.border = border;
        this.interactionSource = interactionSource;
        this.label = label;
        this.icon = icon;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
    }

    /**
     * Report-panel constructor. kind is always 2, which falls to the default branch, and each
     * value is parked in a field whose button meaning differs: for example, submitting goes into
     * selected and keepInvocationOrder into enabled.
     */
    public SegmentedButtonContentBuilder(ReportReason reason, String text, String hint, boolean submitting, boolean keepInvocationOrder, Function1 onOptionSelect, Function1 onTextChange, Function1 onSubmit, Function0 onDismiss, Function0 onRetry, Modifier normalizeArgs, int changedA, int changedB, int changedC) {
        this.kind = 2;
        this.scope = reason;
        this.shape = text;
        this.colors = hint;
        this.selected = submitting;
        this.enabled = keepInvocationOrder;
        this.border = onOptionSelect;
        this.interactionSource = onTextChange;
        this.label = onSubmit;
        this.onClick = onDismiss;
        this.icon = onRetry;
        this.modifier = normalizeArgs;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kinds 0 and 1 differ only in the scope type and in onClick's arity. Kind 2 and every
        // other value unpack the report-panel mapping, so an object from the first constructor
        // with such a kind fails its first non-null cast.
        switch (kind) {
            case 0: {
                SingleChoiceSegmentedButtonRowScope scope = (SingleChoiceSegmentedButtonRowScope) this.scope;
                Function0 onClick = (Function0) this.onClick;
                Shape shape = (Shape) this.shape;
                SegmentedButtonColors colors = (SegmentedButtonColors) this.colors;
                BorderStroke border = (BorderStroke) this.border;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.interactionSource;
                Function2 label = (Function2) this.label;
                Function2 icon = (Function2) this.icon;
                Composer composer2 = (Composer) composer;
                int int2 = (Integer) changed;
                return SegmentedButtonKt.f(scope, selected, onClick, shape, modifier, enabled, colors, border, interactionSource, label, icon, changedA, changedB, changedC, composer2, int2);
            }
            case 1: {
                MultiChoiceSegmentedButtonRowScope scope = (MultiChoiceSegmentedButtonRowScope) this.scope;
                Function1 onClick = (Function1) this.onClick;
                Shape shape = (Shape) this.shape;
                SegmentedButtonColors colors = (SegmentedButtonColors) this.colors;
                BorderStroke border = (BorderStroke) this.border;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.interactionSource;
                Function2 label = (Function2) this.label;
                Function2 icon = (Function2) this.icon;
                Composer composer2 = (Composer) composer;
                int int2 = (Integer) changed;
                return SegmentedButtonKt.a(scope, selected, onClick, shape, modifier, enabled, colors, border, interactionSource, label, icon, changedA, changedB, changedC, composer2, int2);
            }
            default: {
                ReportReason reason = (ReportReason) this.scope;
                String text = (String) this.shape;
                String hint = (String) this.colors;
                Function1 onOptionSelect = (Function1) this.border;
                Function1 onTextChange = (Function1) this.interactionSource;
                Function1 onSubmit = (Function1) this.label;
                Function0 onDismiss = (Function0) this.onClick;
                Function0 onRetry = (Function0) this.icon;
                Composer composer2 = (Composer) composer;
                int int2 = (Integer) changed;
                // This argument order mirrors the second constructor's parameter order, so the
                // field mapping made there is undone exactly here. Changing either side alone
                // would send values to the wrong parameters.
                return VerticalReportPanelKt.invokeVerticalReportPanel(reason, text, hint, selected, enabled, onOptionSelect, onTextChange, onSubmit, onDismiss, onRetry, modifier, changedA, changedB, changedC, composer2, int2);
            }
        }
    }
}
