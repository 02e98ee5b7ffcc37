/*
 * Stores the arguments of an earlier composable call so that Compose can run it again. invoke
 * receives the Composer and an Integer, unboxes the Integer, and passes it with the seven stored
 * values to one of three composables chosen by switchIndex. The stored values are shared by
 * position, so what each one means depends on the target the index selects.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.business.skins.ui.SkinsComponentsKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRowKt;

import kotlin.jvm.functions.Function2;

public final class ComponentDispatchLambda implements Function2 {
    // Selects which composable is re-invoked.
    public final int switchIndex;
    public final float paddingStart;
    public final float paddingEnd;
    public final float spacing;
    public final long tint;
    /**
     * Typed as Object because indices 0 and 1 cast it to Function2 while the default case casts it
     * to Modifier. A mismatched pairing fails with ClassCastException only when invoke runs.
     */
    public final Object content;
    public final int mask;
    public final int changedFlags;

    public ComponentDispatchLambda(float paddingStartValue, float paddingEndValue, float spacingValue, long tintValue, Object contentValue, int maskValue, int changedFlagsValue, int switchIndexValue) {
        this.switchIndex = switchIndexValue;
        this.paddingStart = paddingStartValue;
        this.paddingEnd = paddingEndValue;
        this.spacing = spacingValue;
        this.tint = tintValue;
        this.content = contentValue;
        this.mask = maskValue;
        this.changedFlags = changedFlagsValue;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerValue, Object intValue) {
        // composerValue must be a Composer and intValue a non-null Integer, because both are cast
        // and unboxed before any target is called.
        switch (switchIndex) {
            case 0:
                return SkinsComponentsKt.recomposeSkinsAwareLoadingIndicatorAgain(
                        paddingStart, paddingEnd, spacing, tint, (Function2) content,
                        mask, changedFlags, (Composer) composerValue,
                        ((Integer) intValue).intValue());
            case 1:
                return SkinsComponentsKt.recomposeSkinsAwareLoadingIndicator(
                        paddingStart, paddingEnd, spacing, tint, (Function2) content,
                        mask, changedFlags, (Composer) composerValue,
                        ((Integer) intValue).intValue());
            // Every index other than 0 and 1 lands here, so an out-of-range index still draws the
            // tab indicator as long as content is a Modifier.
            default:
                return ChannelTabRowKt.renderTabUnderlineIndicator(
                        paddingStart, paddingEnd, spacing, tint, (Modifier) content,
                        mask, changedFlags, (Composer) composerValue,
                        ((Integer) intValue).intValue());
        }
    }
}
