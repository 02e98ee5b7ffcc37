/*
 * Captures every parameter of an adaptive three-pane scaffold call and replays them as a
 * two-argument Compose content lambda. The captured values are a directive, a scaffold state,
 * three pane lambdas, a modifier, a decoration lambda, an expansion state and two flag words.
 * invoke() unboxes its Integer argument and calls either ListDetailPaneScaffoldKt.d or
 * SupportingPaneScaffoldKt.d with an identical argument list, so both scaffold kinds share one
 * holder class.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.PaneExpansionState;
import androidx.compose.material3.adaptive.layout.PaneScaffoldDirective;
import androidx.compose.material3.adaptive.layout.SupportingPaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class PaneScaffoldContent implements Function2 {
    // Selects which scaffold invoke() renders.
    public final int variant;
    public final PaneScaffoldDirective directive;
    public final ThreePaneScaffoldState scaffoldState;
    public final Function3 primaryPane;
    public final Function3 secondaryPane;
    public final Modifier modifier;
    public final Function3 tertiaryPane;
    public final Function4 paneDecoration;
    public final PaneExpansionState expansionState;
    /**
     * Forwarded unchanged as the ninth and tenth arguments; they are separate from the Integer
     * that invoke() receives, which goes last after the composer.
     */
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Parameter order matches the order in which invoke() passes the fields on, with the selector
     * added last.
     */
    public PaneScaffoldContent(PaneScaffoldDirective directive, ThreePaneScaffoldState scaffoldState, Function3 primaryPane, Function3 secondaryPane, Modifier modifier, Function3 tertiaryPane, Function4 paneDecoration, PaneExpansionState expansionState, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.directive = directive;
        this.scaffoldState = scaffoldState;
        this.primaryPane = primaryPane;
        this.secondaryPane = secondaryPane;
        this.modifier = modifier;
        this.tertiaryPane = tertiaryPane;
        this.paneDecoration = paneDecoration;
        this.expansionState = expansionState;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        ThreePaneScaffoldState scaffoldState = this.scaffoldState;
        Modifier modifier = this.modifier;
        PaneScaffoldDirective directive = this.directive;
        Function3 tertiaryPane = this.tertiaryPane;
        Function4 paneDecoration = this.paneDecoration;
        PaneExpansionState expansionState = this.expansionState;
        Function3 primaryPane = this.primaryPane;
        Function3 secondaryPane = this.secondaryPane;
        Composer composer = (Composer) composerArg;
        // Throws NullPointerException on a null second argument, before either scaffold is called.
        int intValue = ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                return ListDetailPaneScaffoldKt.d(directive, scaffoldState, primaryPane, secondaryPane, modifier, tertiaryPane, paneDecoration, expansionState, changedFlags, defaultFlags, composer, intValue);
            // Only 0 selects the list-detail scaffold; every other value, not just 1, selects the
            // supporting-pane one.
            default:
                return SupportingPaneScaffoldKt.d(directive, scaffoldState, primaryPane, secondaryPane, modifier, tertiaryPane, paneDecoration, expansionState, changedFlags, defaultFlags, composer, intValue);
        }
    }
}
