/*
 * Holds the full argument list of a benefit icon composable so it can be called again later with a
 * new Composer and flags. The row and column layouts take identical arguments and differ only in
 * the target method: kind 0 selects the row and anything else the column. The changed and defaults
 * masks come from the original call and are forwarded untouched alongside the new flags.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.membership.component.BenefitIconKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

/** Composable restart callback for the benefit icon layouts; {@code kind} selects which one. */
public final class BenefitIconLambda implements Function2 {

    public final int kind;

    public final List icons;

    public final List labels;

    public final Modifier modifier;

    public final String text;

    public final int count;

    public final float size;

    public final int changed;

    public final int defaults;

    /**
     * kind is the last parameter here, so callers pass it after the two mask values, unlike
     * constructors that take kind earlier.
     */
    public BenefitIconLambda(List icons, List labels, Modifier modifier, String text, int count, float size, int changed, int defaults, int kind) {
        this.kind = kind;
        this.icons = icons;
        this.labels = labels;
        this.modifier = modifier;
        this.text = text;
        this.count = count;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each branch casts obj to Composer and unboxes obj2, so a null obj2 throws
        // NullPointerException before the layout is called.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                return BenefitIconKt.restartBenefitIconRow(this.icons, this.labels, this.modifier, this.text, this.count, this.size, this.changed, this.defaults, composer, flags);
            default:
                Composer columnComposer = (Composer) obj;
                int columnFlags = ((Integer) obj2).intValue();
                return BenefitIconKt.restartBenefitIconColumn(this.icons, this.labels, this.modifier, this.text, this.count, this.size, this.changed, this.defaults, columnComposer, columnFlags);
        }
    }
}
