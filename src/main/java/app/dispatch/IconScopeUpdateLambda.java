/*
 * Stores three colors and two changed values so that one of three dynamic icon value composables
 * can be run again with a Composer. invoke passes all five captured values, then the Composer and
 * the unboxed Integer, to the primary, secondary or tertiary helper that kind picks.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import com.yy.myuko.shared.presentation.res.icon.dynamic.DynamicIconValuesKt;

import kotlin.jvm.functions.Function2;

public final class IconScopeUpdateLambda implements Function2 {
    /**
     * All three colors reach every helper, whichever one kind picks.
     */
    public final Color primaryColor;
    public final Color secondaryColor;
    public final Color tertiaryColor;
    public final int changed;
    public final int changedSecond;
    /**
     * 0 picks primary, 1 picks secondary, and any other value, for example 2 or 5, picks tertiary.
     */
    public final int kind;

    public IconScopeUpdateLambda(Color primaryColor, Color secondaryColor, Color tertiaryColor, int changed, int changedSecond, int kind) {
        this.kind = kind;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.changed = changed;
        this.changedSecond = changedSecond;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // The second argument must be a non-null Integer, or unboxing fails before the
                // helper runs.
                int changedValue = (Integer) changedArg;
                return DynamicIconValuesKt.restartPrimaryIconValues(primaryColor, secondaryColor, tertiaryColor, changed, changedSecond, composer, changedValue);
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                return DynamicIconValuesKt.restartSecondaryIconValues(primaryColor, secondaryColor, tertiaryColor, changed, changedSecond, composer, changedValue);
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                return DynamicIconValuesKt.restartTertiaryIconValues(primaryColor, secondaryColor, tertiaryColor, changed, changedSecond, composer, changedValue);
            }
        }
    }
}
