/*
 * Holds the parameters for one of two progress-style composables and replays them when invoked
 * with a Composer and an Integer. The constructor that built the object decides the target,
 * because no index is passed in.
 */
package app.dispatch;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.cast.CastGuideBubbleKt;

import kotlin.jvm.functions.Function2;

public final class ProgressIndicatorContent2 implements Function2 {
    public final int caseIndex;
    public final float progress;
    public final int trackColorIndex;
    public final Modifier modifier;
    public final long color;
    public final float strokeWidth;
    public final int capIndex;

    /**
     * Sets case 0, which routes to guideBubbleContent. It differs from the other constructor only
     * in taking the modifier before the progress float.
     */
    public ProgressIndicatorContent2(Modifier modifier, long j, float f, float f2, int i, int i2) {
        this.caseIndex = 0;
        this.modifier = modifier;
        this.color = j;
        this.progress = f;
        this.strokeWidth = f2;
        this.trackColorIndex = i;
        this.capIndex = i2;
    }

    /**
     * Sets case 1, which routes to the ProgressIndicatorKt target, and takes progress as the
     * leading parameter.
     */
    public ProgressIndicatorContent2(float f, Modifier modifier, long j, float f2, int i, int i2) {
        this.caseIndex = 1;
        this.progress = f;
        this.modifier = modifier;
        this.color = j;
        this.strokeWidth = f2;
        this.trackColorIndex = i;
        this.capIndex = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                // Both branches pass the stored values in the same order: progress, modifier,
                // color, strokeWidth, then the two ints. The constructor's argument order
                // therefore affects only which case is chosen.
                return CastGuideBubbleKt.guideBubbleContent(this.progress, this.modifier, this.color, this.strokeWidth, this.trackColorIndex, this.capIndex, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return ProgressIndicatorKt.b(this.progress, this.modifier, this.color, this.strokeWidth, this.trackColorIndex, this.capIndex, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
