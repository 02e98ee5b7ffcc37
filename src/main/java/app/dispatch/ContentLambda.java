/*
 * Stores four Function2 slot contents, a Modifier and two int masks. On invoke it passes them,
 * together with the Composer and the unboxed mask, to the card-redeem content when factoryId is 0
 * and to the episode-detail scaffold content otherwise. Both targets take the arguments in the
 * same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.widget.EpisodeDetailScaffoldKt;

import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {

    /**
     * Arguments are assigned by position. The first Function2 goes to topSlot, the second (the
     * parameter named topSlot) to middleSlot, the third to bottomSlot and the fourth to
     * trailingSlot. i, i2 and i3 become changed, changedBits and factoryId.
     */
    public ContentLambda(Function2 function2, Function2 topSlot, Function2 function22, Function2 function23, Modifier modifier, int i, int i2, int i3) {
        this.factoryId = i3;
        this.topSlot = function2;
        this.middleSlot = topSlot;
        this.bottomSlot = function22;
        this.trailingSlot = function23;
        this.modifier = modifier;
        this.changed = i;
        this.changedBits = i2;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.factoryId) {
            case 0: return CardRedeemKt.cardRedeemContent(this.topSlot, this.middleSlot, this.bottomSlot, this.trailingSlot, this.modifier, this.changed, this.changedBits, (Composer) $composer, ((Integer) $changed).intValue());
            // Any id other than 0, negatives included, reaches this scaffold branch.
            default: return EpisodeDetailScaffoldKt.episodeDetailScaffoldContent(this.topSlot, this.middleSlot, this.bottomSlot, this.trailingSlot, this.modifier, this.changed, this.changedBits, (Composer) $composer, ((Integer) $changed).intValue());
        }
    }

    // Selects which composable invoke() forwards to.
    public final int factoryId;
    public final Function2 topSlot;
    public final Function2 middleSlot;
    public final Function2 bottomSlot;
    public final Function2 trailingSlot;
    public final Modifier modifier;
    public final int changed;
    public final int changedBits;
}
