/*
 * Wraps a Modifier, a float size, a content lambda and two int values as a (Composer, Int)
 * Function2. invoke passes them, with the unboxed call-time flag, to MePageKt.sizedContent for
 * variant 0 or to a TimePickerKt function for any other variant.
 */
package app.dispatch;

import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;

import kotlin.jvm.functions.Function2;

/**
 * Generated from Compose composable lambdas
 * Passes a Modifier, a float, a content lambda and two change
 * flags to the target composable chosen by the variant.
 *
 * Captured state:
 *   Modifier               (slot 0)
 *   Float                  (slot 1)
 *   Function2<Composer,Int,Unit>  (slot 2)
 *   int             (slot 3)
 *   int             (slot 4)
 */
public final class ModifierSizeLambda implements Function2 {

    public final int variant;

    public final Modifier modifier;

    /**
     * Held as a primitive float, so the constructor cannot receive null and no unboxing is needed
     * when invoke runs.
     */
    public final float size;

    public final Function2 content;

    public final int changed;

    public final int changed1;

    public ModifierSizeLambda(Modifier modifier, float size, Function2 content, int changed, int changed1, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.size = size;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both branches pass the arguments in the same order and differ only in the target; any
        // variant other than 0 takes the second.
        switch (this.variant) {
            case 0 -> {
                return MePageKt.sizedContent(
                    this.modifier,
                    this.size,
                    this.content,
                    this.changed,
                    this.changed1,
                    (Composer) p0,
                    ((Integer) p1).intValue()
                );
            }
            default -> {
                Composer composer = (Composer) p0;
                int sourceChanged = ((Integer) p1).intValue();
                return TimePickerKt.w(
                    this.modifier,
                    this.size,
                    this.content,
                    this.changed,
                    this.changed1,
                    composer,
                    sourceChanged
                );
            }
        }
    }
}
