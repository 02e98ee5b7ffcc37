/*
 * Defers a call to one of two composable restart helpers until the composer passes itself and its
 * int argument. The constructor used fixes kind, and kind decides both the target and how payload
 * is read. The String overload sets 0 and later feeds DeviceManageScreenKt.restartDeviceRow. The
 * Modifier overload sets 1 and feeds SkipPanelKt.restartSkipPanel. Every field is final, so one
 * instance repeats the same call on each invoke.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;

import kotlin.jvm.functions.Function2;

/** Compose call-edge router carrying a String (kind 0) or a Modifier (kind 1) payload, two
 *  booleans and two ints ahead of the composer and its int argument. */
public final class ComposeRouterFlagged implements Function2 {
    /**
     * Only the constructors set this, to 0 or 1. invoke treats every value except 0 as the
     * skip-panel call.
     */
    public final int kind;
    public final boolean flagA;
    public final boolean flagB;
    /**
     * Stored as Object and cast back in invoke: to String for kind 0, to Modifier otherwise. The
     * cast holds because each constructor pairs its payload type with its kind.
     */
    public final Object payload;
    public final int primary;
    public final int secondary;

    public ComposeRouterFlagged(int primary, int secondary, boolean flagA, boolean flagB,
                                java.lang.String payload) {
        this.kind = 0;
        this.flagA = flagA;
        this.flagB = flagB;
        this.payload = payload;
        this.primary = primary;
        this.secondary = secondary;
    }

    public ComposeRouterFlagged(boolean flagA, boolean flagB, Modifier modifier,
                                int primary, int secondary) {
        this.kind = 1;
        this.flagA = flagA;
        this.flagB = flagB;
        this.payload = modifier;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return DeviceManageScreenKt.restartDeviceRow(
                        (java.lang.String) payload, flagA, flagB,
                        primary, secondary,
                        (Composer) composer, (Integer) changed);
            default:
                return SkipPanelKt.restartSkipPanel(
                        flagA, flagB, (Modifier) payload,
                        primary, secondary,
                        (Composer) composer, (Integer) changed);
        }
    }
}
