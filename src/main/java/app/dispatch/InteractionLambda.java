/*
 * Replays one of two InteractionWidgetsKt composables with a captured label, flag and int. Kind 0
 * draws the original comment quote, and any other kind draws the actor name row.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.interaction.component.InteractionWidgetsKt;

import kotlin.jvm.functions.Function2;

public final class InteractionLambda implements Function2 {
    public final String label;
    public final boolean enabled;
    public final int intOne;
    public final int kind;

    public InteractionLambda(int intOne, int kind, String label, boolean enabled) {
        this.kind = kind;
        this.label = label;
        this.enabled = enabled;
        this.intOne = intOne;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The casts happen before the switch, so a wrong argument type fails the same way for both
        // kinds.
        Composer composer = (Composer) p1;
        int intValue = (Integer) p2;
        switch (this.kind) {
            case 0:
                return InteractionWidgetsKt.composeOriginalCommentQuote(this.label, this.enabled, this.intOne, composer, intValue);
            default:
                return InteractionWidgetsKt.composeActorNameRow(this.label, this.enabled, this.intOne, composer, intValue);
        }
    }
}
