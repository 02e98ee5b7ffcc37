/*
 * Holds the arguments of one of three composable calls and replays that call when invoked with a
 * Composer and an Integer. Each constructor fixes variant and fills the same fifteen fields.
 * invoke casts those fields back to the types its branch expects, then passes them on together
 * with its own two arguments. All fields are final and set once, so every invoke replays the same
 * captured arguments.
 */
package app.dispatch;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.grid.LazyGridKt;
import androidx.compose.foundation.lazy.grid.LazyGridSlotsProvider;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DanmakuReportPanelKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanUiState;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Recomposition lambda shared by three composables; the captured values are
 * forwarded to the target selected by {@link #variant}.
 */
public final class ScanContentRecomposer implements Function2 {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    /**
     * The field names fit the variant 1 grid arguments only; read each constructor to see what a
     * field holds for its variant.
     */
    public final Object modifier;
    public final Object state;
    public final Object slots;
    public final Object padding;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Object fling;
    public final boolean thirdFlag;
    public final Object overscroll;
    public final Object verticalArrangement;
    public final Object horizontalArrangement;
    public final Function content;
    /**
     * changed, changed1 and defaults are captured integers passed to the target as they are,
     * separate from the Integer given to invoke.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    /**
     * Sets variant 2, which invoke reaches through its default branch; every argument here is a
     * ScanUiState or a function, matching the casts in that branch.
     */
    public ScanContentRecomposer(ScanUiState state, Function0 verticalArrangement, Function0 horizontalArrangement, Function0 slots, Function0 padding, boolean firstFlag, boolean secondFlag, boolean thirdFlag, Function0 content, Function3 fling, Function0 overscroll, Function0 modifier, int changed, int changed1, int defaults) {
        this.variant = 2;
        this.state = state;
        this.verticalArrangement = verticalArrangement;
        this.horizontalArrangement = horizontalArrangement;
        this.slots = slots;
        this.padding = padding;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.content = content;
        this.fling = fling;
        this.overscroll = overscroll;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // variant is final, and each constructor sets it to the one value whose branch casts to
        // its own parameter types, so the casts succeed for any object built here. A null field
        // still passes its cast and reaches the target as null.
        switch (this.variant) {
            case 0:
                // Variant 0: slots and padding carry two Strings, and content, fling and
                // overscroll carry three Function1 callbacks, whatever their names suggest.
                return DanmakuReportPanelKt.reportPanelContent((ReportReason) this.state, (String) this.slots, (String) this.padding, this.firstFlag, this.secondFlag, this.thirdFlag, (Function1) this.content, (Function1) this.fling, (Function1) this.overscroll, (Function0) this.verticalArrangement, (Function0) this.horizontalArrangement, (Modifier) this.modifier, this.changed, this.changed1, this.defaults, (Composer) composerArg, (Integer) changedArg);
            case 1:
                return LazyGridKt.a((Modifier) this.modifier, (LazyGridState) this.state, (LazyGridSlotsProvider) this.slots, (PaddingValues) this.padding, this.firstFlag, this.secondFlag, (FlingBehavior) this.fling, this.thirdFlag, (OverscrollEffect) this.overscroll, (Arrangement.Vertical) this.verticalArrangement, (Arrangement.Horizontal) this.horizontalArrangement, (Function1) this.content, this.changed, this.changed1, this.defaults, (Composer) composerArg, (Integer) changedArg);
            default:
                // Variant 2: the arrangements, slots, padding, content, overscroll and modifier
                // all hold Function0 callbacks, and fling holds a Function3.
                return ScanScreenKt.scanScreenContent((ScanUiState) this.state, (Function0) this.verticalArrangement, (Function0) this.horizontalArrangement, (Function0) this.slots, (Function0) this.padding, this.firstFlag, this.secondFlag, this.thirdFlag, (Function0) this.content, (Function3) this.fling, (Function0) this.overscroll, (Function0) this.modifier, this.changed, this.changed1, this.defaults, (Composer) composerArg, (Integer) changedArg);
        }
    }

    /**
     * Sets variant 1; changing the grid argument list means changing this constructor and the
     * variant 1 call together, because invoke depends on which field holds which value.
     */
    public ScanContentRecomposer(Modifier modifier, LazyGridState state, LazyGridSlotsProvider slots, PaddingValues padding, boolean firstFlag, boolean secondFlag, FlingBehavior fling, boolean thirdFlag, OverscrollEffect overscroll, Arrangement.Vertical verticalArrangement, Arrangement.Horizontal horizontalArrangement, Function1 content, int changed, int changed1, int defaults) {
        this.variant = 1;
        this.modifier = modifier;
        this.state = state;
        this.slots = slots;
        this.padding = padding;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.fling = fling;
        this.thirdFlag = thirdFlag;
        this.overscroll = overscroll;
        this.verticalArrangement = verticalArrangement;
        this.horizontalArrangement = horizontalArrangement;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * Sets variant 0 for the report panel, storing the ReportReason in state and the Modifier in
     * modifier.
     */
    public ScanContentRecomposer(ReportReason state, String slots, String padding, boolean firstFlag, boolean secondFlag, boolean thirdFlag, Function1 content, Function1 fling, Function1 overscroll, Function0 verticalArrangement, Function0 horizontalArrangement, Modifier modifier, int changed, int changed1, int defaults) {
        this.variant = 0;
        this.state = state;
        this.slots = slots;
        this.padding = padding;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.content = content;
        this.fling = fling;
        this.overscroll = overscroll;
        this.verticalArrangement = verticalArrangement;
        this.horizontalArrangement = horizontalArrangement;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }
}
