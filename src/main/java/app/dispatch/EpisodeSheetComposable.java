/*
 * Captures the arguments of one of three composable calls so the call can be replayed with a fresh
 * Composer and a changed-flags integer. The first constructor takes the kind from its caller and
 * stores a String payload for the two episode bottom sheet calls, kinds 0 and 1. The second
 * constructor fixes kind at 2 and stores a Modifier in the same payload field for the vertical
 * resolution panel. invoke casts payload back to the type that goes with the instance's kind.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeSheetComposable implements Function2 {
    public final int kind;
    public final boolean flag;
    public final List items;
    public final int index;
    /**
     * Object because it holds a String for kinds 0 and 1 and a Modifier for kind 2. The cast in
     * invoke depends on that pairing.
     */
    public final Object payload;
    public final boolean flag2;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final int count1;
    public final int count2;

    /**
     * The kind passed here must be 0 or 1. Any other value sends invoke to the default branch,
     * whose Modifier cast of the stored String throws ClassCastException.
     */
    public EpisodeSheetComposable(boolean flag, List items, int index, String payload, boolean flag2,
            Function0 onDismiss, Function1 onSelect, int count1, int count2, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.items = items;
        this.index = index;
        this.payload = payload;
        this.flag2 = flag2;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.count1 = count1;
        this.count2 = count2;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (kind) {
            case 0:
                {
                    String payload = (String) this.payload;
                    Composer composer = (Composer) composerValue;
                    // The changed value must be a boxed Integer; it is unboxed before the call.
                    int intValue = (Integer) changedValue;
                    return EpisodeBottomSheetKt.recomposeEpisodeSheet(flag, items, index, payload, flag2, onDismiss,
                            onSelect, count1, count2, composer, intValue);
                }
            case 1:
                {
                    String payload = (String) this.payload;
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedValue;
                    // Takes the same arguments in the same order as case 0, but calls the sheet's
                    // content function instead of the sheet itself.
                    return EpisodeBottomSheetKt.recomposeEpisodeSheetContent(flag, items, index, payload, flag2,
                            onDismiss, onSelect, count1, count2, composer, intValue);
                }
            default:
                {
                    Modifier modifier = (Modifier) this.payload;
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedValue;
                    // Here onDismiss and onSelect come before modifier and flag2, matching the
                    // panel function's parameter order rather than the order of the sheet calls.
                    return VerticalResolutionPanelKt.recomposeVerticalResolutionPanel(flag, items, index, onDismiss,
                            onSelect, modifier, flag2, count1, count2, composer, intValue);
                }
        }
    }

    /**
     * Fixes kind at 2, so a Modifier payload always reaches the panel branch.
     */
    public EpisodeSheetComposable(boolean flag, List items, int index, Function0 onDismiss, Function1 onSelect,
            Modifier payload, boolean flag2, int count1, int count2) {
        this.kind = 2;
        this.flag = flag;
        this.items = items;
        this.index = index;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.payload = payload;
        this.flag2 = flag2;
        this.count1 = count1;
        this.count2 = count2;
    }
}
