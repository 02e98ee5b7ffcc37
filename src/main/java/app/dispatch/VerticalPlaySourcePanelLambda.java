/*
 * Holds nine captured arguments and forwards them, plus the Composer and int supplied by the
 * caller, to one of two composable restart functions. The constructor that built the object fixes
 * which one runs; no variant parameter is taken. Both targets receive the same argument list in
 * the same order, so every field serves both of them.
 */
package app.dispatch;

public final class VerticalPlaySourcePanelLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Builds the variant 1 instance, which invoke routes to recomposeWelfareListSection. Passing
     * items before visible is what selects this constructor over the other one, because List and
     * boolean differ in type.
     */
    public VerticalPlaySourcePanelLambda(final java.util.List items, final boolean visible, final kotlin.jvm.functions.Function0 onDismiss, final androidx.compose.ui.Modifier modifier, final java.lang.String selectedKey, final boolean enabled, final kotlin.jvm.functions.Function1 onSelect, final int changed, final int defaults) {
        super();
        this.variant = 1;
        this.items = items;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.selectedKey = selectedKey;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.changed = changed;
        this.defaults = defaults;
    }

    // Selects which composable invoke forwards to.
    public final int variant;

    public final java.util.List items;

    public final boolean visible;

    public final kotlin.jvm.functions.Function0 onDismiss;

    public final androidx.compose.ui.Modifier modifier;

    public final java.lang.String selectedKey;

    public final boolean enabled;

    public final kotlin.jvm.functions.Function1 onSelect;

    /**
     * changed and defaults pass through untouched as the target's two trailing captured ints,
     * ahead of the Composer and the int unboxed from p2.
     */
    public final int changed;

    public final int defaults;

    @Override
    public java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        // variant can only be 0 or 1 here, because each constructor hard-codes it. The default
        // branch is therefore exactly the variant 1 case.
        switch (this.variant) {
            case 0: {
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt.recomposeVerticalPlaySourcePanel(this.items, this.visible, this.onDismiss, this.modifier, this.selectedKey, this.enabled, this.onSelect, this.changed, this.defaults, (androidx.compose.runtime.Composer) p1, ((java.lang.Integer) p2).intValue());
            }
            default: {
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt.recomposeWelfareListSection(this.items, this.visible, this.onDismiss, this.modifier, this.selectedKey, this.enabled, this.onSelect, this.changed, this.defaults, (androidx.compose.runtime.Composer) p1, ((java.lang.Integer) p2).intValue());
            }
        }
    }

    /**
     * Builds the variant 0 instance for recomposeVerticalPlaySourcePanel. It takes the same nine
     * values in a different order, so putting visible before items at a call site selects this
     * target.
     */
    public VerticalPlaySourcePanelLambda(final boolean visible, final java.util.List items, final java.lang.String selectedKey, final kotlin.jvm.functions.Function0 onDismiss, final kotlin.jvm.functions.Function1 onSelect, final androidx.compose.ui.Modifier modifier, final boolean enabled, final int changed, final int defaults) {
        super();
        this.variant = 0;
        this.visible = visible;
        this.items = items;
        this.selectedKey = selectedKey;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }
}
