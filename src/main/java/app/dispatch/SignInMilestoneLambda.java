/*
 * Captures a milestone node's UI data, its line, a label, a Modifier and two changed masks. When
 * invoked with a Composer and an int, it renders either the full node (variant 0) or the compact
 * node (any other variant) through SignInMilestoneTrackKt. Both calls receive the same eight
 * arguments in the same order, so switching variant changes only which composable draws.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneNodeLine;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneNodeUi;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackKt;

import kotlin.jvm.functions.Function2;

public final class SignInMilestoneLambda implements Function2 {
    public final int variant;
    public final String $label;
    public final SignInMilestoneNodeLine $line;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$changed1;
    public final SignInMilestoneNodeUi $ui;

    /**
     * The constructor takes ui first and variant last; the fields are set directly and none is
     * checked for null here.
     */
    public SignInMilestoneLambda(SignInMilestoneNodeUi ui, SignInMilestoneNodeLine line, String label, Modifier modifier, int changed, int changed1, int variant) {
        this.variant = variant;
        this.$ui = ui;
        this.$line = line;
        this.$label = label;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        SignInMilestoneNodeUi ui = this.$ui;
        SignInMilestoneNodeLine line = this.$line;
        String label = this.$label;
        Modifier modifier = this.$modifier;
        int changed = this.$$changed;
        int changed1 = this.$$changed1;
        Composer composer = (Composer) p1;
        // p2 must be a boxed Integer; null or another type fails at this cast before any
        // rendering.
        int flags = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return SignInMilestoneTrackKt.milestoneNode(ui, line, label, modifier, changed, changed1, composer, flags);
            default:
                return SignInMilestoneTrackKt.milestoneNodeCompact(ui, line, label, modifier, changed, changed1, composer, flags);
        }
    }
}
