/*
 * Stores the arguments of a progress indicator composable so it can be run again with a Composer.
 * The two constructors differ only in parameter order, and that order alone decides whether invoke
 * calls ProgressIndicatorKt.r or ProgressIndicatorKt.x.
 */
package app.dispatch;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class ProgressIndicatorLambda implements Function2 {
    public final float strokeWidth;
    public final Modifier modifier;
    public final long color;
    public final float trackWidth;
    public final long trackColor;
    public final int strokeCap;
    public final int changed;
    public final int changedSecond;
    /**
     * Set only by the constructors, so it is always 0 or 1.
     */
    public final int kind;

    /**
     * Starting with a Modifier selects kind 1. For example, new ProgressIndicatorLambda(modifier,
     * color, 4f, trackColor, cap, 2f, c1, c2) stores strokeWidth 4 and trackWidth 2 and later
     * calls x.
     */
    public ProgressIndicatorLambda(Modifier modifier, long color, float strokeWidth, long trackColor, int strokeCap, float trackWidth, int changed, int changedSecond) {
        this.kind = 1;
        this.modifier = modifier;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.trackColor = trackColor;
        this.strokeCap = strokeCap;
        this.trackWidth = trackWidth;
        this.changed = changed;
        this.changedSecond = changedSecond;
    }

    /**
     * Starting with a float selects kind 0, with trackWidth fourth and strokeCap sixth, whereas
     * the other constructor has strokeCap fifth and trackWidth sixth.
     */
    public ProgressIndicatorLambda(float strokeWidth, Modifier modifier, long color, float trackWidth, long trackColor, int strokeCap, int changed, int changedSecond) {
        this.kind = 0;
        this.strokeWidth = strokeWidth;
        this.modifier = modifier;
        this.color = color;
        this.trackWidth = trackWidth;
        this.trackColor = trackColor;
        this.strokeCap = strokeCap;
        this.changed = changed;
        this.changedSecond = changedSecond;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                // Both branches pass the fields in the same order, strokeWidth first, no matter
                // which constructor stored them.
                return ProgressIndicatorKt.r(strokeWidth, modifier, color, trackWidth, trackColor, strokeCap, changed, changedSecond, composer, changedValue);
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                return ProgressIndicatorKt.x(strokeWidth, modifier, color, trackWidth, trackColor, strokeCap, changed, changedSecond, composer, changedValue);
            }
        }
    }
}
