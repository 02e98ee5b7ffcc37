/*
 * Captures a status text, a button text, a click callback, a Modifier and two changed masks for a
 * Compose call made later with a Composer and an int. Variant 0 forwards them to detailInfoSection
 * and any other variant to statusPlaceholder. The argument order is the same in both, so the two
 * composables share a signature.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.widget.DetailInfoSectionKt;
import com.yy.myuko.shared.presentation.widget.StatusPlaceholderKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionPlaceholderLambda implements Function2 {
    public final int variant;
    /**
     * Two masks are kept, changed and changed1, and both are passed through unchanged in that
     * order ahead of the composer.
     */
    public final int $$changed;
    public final int $$changed1;
    public final String $buttonText;
    public final Function0 $onClick;
    public final String $statusText;
    /**
     * Stored under the name tokenModifier but read back as the modifier, the fourth argument of
     * either call.
     */
    public final Modifier $tokenModifier;

    public SectionPlaceholderLambda(String statusText, String buttonText, Function0 onClick, Modifier modifier, int changed, int changed1, int variant) {
        this.variant = variant;
        this.$statusText = statusText;
        this.$buttonText = buttonText;
        this.$onClick = onClick;
        this.$tokenModifier = modifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        String statusText = this.$statusText;
        String buttonText = this.$buttonText;
        Function0 onClick = this.$onClick;
        Modifier modifier = this.$tokenModifier;
        int changed = this.$$changed;
        int changed1 = this.$$changed1;
        Composer composer = (Composer) p1;
        // The boxed Integer is unboxed here and becomes the final argument, after the composer.
        int flags = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return DetailInfoSectionKt.detailInfoSection(statusText, buttonText, onClick, modifier, changed, changed1, composer, flags);
            default:
                return StatusPlaceholderKt.statusPlaceholder(statusText, buttonText, onClick, modifier, changed, changed1, composer, flags);
        }
    }
}
