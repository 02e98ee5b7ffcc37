/*
 * Adapts a fixed set of guide-bubble arguments to Compose's two-argument Function2 shape, so the
 * content can be re-run later with only a Composer and an Integer. The constructor used decides
 * the target: variant 0 calls recomposeCastGuideBubble and variant 1 calls
 * recomposeLabeledActionRow. Both targets receive the same six values and the two stored ints,
 * followed by the Composer and the unboxed Integer from invoke.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.shared.presentation.screen.cast.CastGuideBubbleKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.LabeledActionRowKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GuideBubbleComposable implements Function2 {

    /**
     * Set only by the constructors and never passed in. 0 selects the cast guide bubble, and every
     * other value selects the labeled action row.
     */
    public final int variant;
    public final Modifier modifier;
    public final String primaryText;
    public final String secondaryText;
    public final String tertiaryText;
    public final ImageVector icon;
    public final Function0 onClick;
    /**
     * changed and changedDefault are forwarded unchanged in both branches, ahead of the Composer
     * and the per-call int.
     */
    public final int changed;
    public final int changedDefault;

    /**
     * Builds variant 0. Java picks this overload because its first parameter is a Modifier.
     */
    public GuideBubbleComposable(Modifier modifier, String primaryText, String secondaryText, String tertiaryText, ImageVector icon, Function0 onClick, int changed, int changedDefault) {
        this.variant = 0;
        this.modifier = modifier;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.icon = icon;
        this.onClick = onClick;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.variant) {
            case 0:
                return CastGuideBubbleKt.recomposeCastGuideBubble(this.modifier, this.primaryText, this.secondaryText, this.tertiaryText, this.icon, this.onClick, this.changed, this.changedDefault, composer, intValue);
            default:
                return LabeledActionRowKt.recomposeLabeledActionRow(this.modifier, this.primaryText, this.secondaryText, this.tertiaryText, this.icon, this.onClick, this.changed, this.changedDefault, composer, intValue);
        }
    }

    /**
     * Builds variant 1. The String-first parameter order is all that separates it from the
     * Modifier-first constructor, so reordering arguments at a call site changes which content
     * runs.
     */
    public GuideBubbleComposable(String primaryText, String secondaryText, Modifier modifier, Function0 onClick, ImageVector icon, String tertiaryText, int changed, int changedDefault) {
        this.variant = 1;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.modifier = modifier;
        this.onClick = onClick;
        this.icon = icon;
        this.tertiaryText = tertiaryText;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }
}
