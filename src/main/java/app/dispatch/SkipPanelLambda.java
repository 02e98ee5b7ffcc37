/*
 * Stores every argument of the skip panel composable so Compose can re-invoke it as a restart
 * lambda taking a Composer and changed flags. Kind 0 re-runs skipPanelRestart, and any other kind
 * re-runs skipPanelBodyRestart. Both receive the ten captured values in constructor order,
 * followed by the Composer and the unboxed changed value. Because every field is final, a restart
 * replays exactly the values captured when the lambda was built.
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.playback.model.SkipConfiguration;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SkipPanelLambda implements Function2 {

    // Selects which composable function invoke() forwards to.
    public final int kind;

    public final boolean showFlag;

    public final SkipConfiguration skipConfiguration;

    public final boolean collapsible;

    public final Function1 onSelect;

    public final Function0 onDismiss;

    public final ScrollState scrollState;

    /**
     * valueOne to valueThree are passed through as three longs in this order. Swapping them would
     * compile but silently change the call's arguments.
     */
    public final long valueOne;

    public final long valueTwo;

    public final long valueThree;

    public final Function0 onAction;

    /**
     * Kind is the last constructor parameter even though it is the first field.
     */
    public SkipPanelLambda(boolean showFlag, SkipConfiguration skipConfiguration, boolean collapsible, Function1 onSelect, Function0 onDismiss, ScrollState scrollState, long valueOne, long valueTwo, long valueThree, Function0 onAction, int kind) {
        this.kind = kind;
        this.showFlag = showFlag;
        this.skipConfiguration = skipConfiguration;
        this.collapsible = collapsible;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.scrollState = scrollState;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer $composer = (Composer) obj;
                // obj2 must be a boxed Integer; a null would fail on unboxing before the
                // composable runs.
                int $changed = ((Integer) obj2).intValue();
                return SkipPanelKt.skipPanelRestart(this.showFlag, this.skipConfiguration, this.collapsible, this.onSelect, this.onDismiss, this.scrollState, this.valueOne, this.valueTwo, this.valueThree, this.onAction, $composer, $changed);
            default:
                Composer $composer2 = (Composer) obj;
                int $changed2 = ((Integer) obj2).intValue();
                return SkipPanelKt.skipPanelBodyRestart(this.showFlag, this.skipConfiguration, this.collapsible, this.onSelect, this.onDismiss, this.scrollState, this.valueOne, this.valueTwo, this.valueThree, this.onAction, $composer2, $changed2);
        }
    }
}
