/*
 * Packs the arguments of a composable call into a Function2 so that the call can be run again
 * later with a new Composer and flags value. The kind field picks which of three composables
 * receives the stored modifier, the two colors and the two ints. All six fields are set once in
 * the constructor and read unchanged on every invoke.
 */
package app.dispatch;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRowKt;

import kotlin.jvm.functions.Function2;

public final class ComposeBlockFunction implements Function2 {
    // Selects which composable invoke() restarts.
    public final int kind;
    public final Modifier modifier;
    public final long firstColor;
    public final long secondColor;
    public final int changed;
    public final int defaultFlags;

    /**
     * The kind arrives as the last parameter, i, while the other five arguments map to fields by
     * position. A caller that swaps firstColor and secondColor gets no error, only the colors
     * reversed.
     */
    public ComposeBlockFunction(Modifier modifier, long firstColor, long secondColor, int changed, int defaultFlags, int i) {
        this.kind = i;
        this.modifier = modifier;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Expects a Composer and a boxed Integer. The stored values are copied to locals and then
     * forwarded with both arguments, so every call reuses the same six captured values.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        int i = this.kind;
        Modifier modifier = this.modifier;
        long firstColor = this.firstColor;
        long secondColor = this.secondColor;
        int changed = this.changed;
        int defaultFlags = this.defaultFlags;
        Composer composer = (Composer) composerArg;
        // The second argument is unboxed from Integer, so any other type throws ClassCastException
        // before a composable runs.
        int intValue = ((Integer) flagsArg).intValue();
        // Kind 0 goes to ProgressIndicatorKt.A and kind 1 to tabIndicatorContent. Every other
        // value, negative ones included, falls through to tabDividerContent.
        switch (i) {
            case 0:
                return ProgressIndicatorKt.A(modifier, firstColor, secondColor, changed, defaultFlags, composer, intValue);
            case 1:
                return SeasonTabRowKt.tabIndicatorContent(modifier, firstColor, secondColor, changed, defaultFlags, composer, intValue);
            default:
                return SeasonTabRowKt.tabDividerContent(modifier, firstColor, secondColor, changed, defaultFlags, composer, intValue);
        }
    }
}
