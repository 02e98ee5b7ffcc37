/*
 * Captures a color, a float, two int flags and either a Modifier or a String. It replays them as a
 * Function2 of Composer and int into one of six static functions chosen by kind. Kinds 0 to 2
 * forward to DividerKt helpers, kind 3 to InButtonSpinnerRecompose and kind 4 to
 * ProgressIndicatorKt.t. Every other kind goes to welfareLabel, the only branch that reads
 * modifier as a String.
 */
package app.dispatch;

import androidx.compose.material3.DividerKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.widget.InlineFeedbackWidgetsKt;

import kotlin.jvm.functions.Function2;

public final class InButtonSpinnerRecomposeScope implements Function2 {
    public final int kind;
    public final long color;
    public final Object modifier;        // a Modifier, or a String for the welfare label
    /**
     * Passed through unchanged as the float argument of every target.
     */
    public final float thickness;
    public final int flagsA;
    public final int flagsB;

    /**
     * Always sets kind 3, the spinner branch. The other two constructors take kind from the
     * caller.
     */
    public InButtonSpinnerRecomposeScope(final long color, final Modifier modifier, final float thickness, final int flagsA, final int flagsB) {
        this.kind = 3;
        this.color = color;
        this.modifier = modifier;
        this.thickness = thickness;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    /**
     * Accepts any Object as modifier, so this is the constructor that can carry the String the
     * default branch needs. The parameter named and is stored as flagsB.
     */
    public InButtonSpinnerRecomposeScope(final Object modifier, final long color, final float thickness, final int flagsA, final int and, final int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.color = color;
        this.thickness = thickness;
        this.flagsA = flagsA;
        this.flagsB = and;
    }

    /**
     * Takes the float before the long. The float parameter named color is stored in thickness and
     * the long named thickness is stored in color, so the fields end up holding the same types as
     * with the other constructors.
     */
    public InButtonSpinnerRecomposeScope(final Modifier modifier, final float color, final long thickness, final int flagsA, final int and, final int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.thickness = color;
        this.color = thickness;
        this.flagsA = flagsA;
        this.flagsB = and;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Modifier p0 = (Modifier) modifier;
                return DividerKt.e(color, p0, thickness, flagsA, flagsB, (Composer) p1, (int) p2);
            }
            case 1: {
                Modifier p3 = (Modifier) modifier;
                return DividerKt.a(color, p3, thickness, flagsA, flagsB, (Composer) p1, (int) p2);
            }
            case 2: {
                Modifier p4 = (Modifier) modifier;
                return DividerKt.b(color, p4, thickness, flagsA, flagsB, (Composer) p1, (int) p2);
            }
            case 3: {
                Modifier p5 = (Modifier) modifier;
                return InlineFeedbackWidgetsKt.InButtonSpinnerRecompose(color, p5, thickness, flagsA, flagsB, (Composer) p1, (int) p2);
            }
            case 4: {
                Modifier p6 = (Modifier) modifier;
                return ProgressIndicatorKt.t(color, p6, thickness, flagsA, flagsB, (Composer) p1, (int) p2);
            }
            // Any kind other than 0 to 4 casts modifier to String. A Modifier stored with such a
            // kind fails here.
            default: {
                String p7 = (String) modifier;
                return WelfareContentKt.welfareLabel(p7, color, thickness, flagsA, flagsB, (Composer) p1, (int) p2);
            }
        }
    }

}
