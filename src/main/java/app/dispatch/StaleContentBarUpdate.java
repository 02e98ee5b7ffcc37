/*
 * Holds the arguments for one of two overlay functions, and when called with a Composer and a
 * boxed Integer, forwards them to updateLoadingTextOverlay for kind 0 or to staleContentBarBody
 * for kind 1. The two generic Object fields are shared: kind 0 stores a String and a List in them,
 * and kind 1 stores a Modifier and a StaleBarGate. Each constructor fixes its own kind, so the
 * casts in invoke match what was stored.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlayKt;
import com.yy.myuko.shared.presentation.widget.StaleBarGate;
import com.yy.myuko.shared.presentation.widget.StaleContentBarKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StaleContentBarUpdate implements Function2 {
    /**
     * Holds the List for kind 0 and the StaleBarGate for kind 1.
     */
    public final Object secondaryArg;
    public final Function0 action;
    public final int changedFlags;
    /**
     * Holds the String for kind 0 and the Modifier for kind 1.
     */
    public final Object primaryArg;
    public final int kind;
    public final boolean visible;
    public final boolean enabled;
    /**
     * A long passed through unchanged to both targets. Nothing here unpacks it.
     */
    public final long packedValue;
    public final int defaultFlags;

    /**
     * The loading-text constructor, which fixes kind at 0.
     */
    public StaleContentBarUpdate(String text, List items, boolean visible, long packedValue, Function0 action, boolean enabled, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.primaryArg = text;
        this.secondaryArg = items;
        this.visible = visible;
        this.packedValue = packedValue;
        this.action = action;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // Kind 0 passes visible third, after the text and list, while kind 1 passes it
                // first. Both pass changedFlags and defaultFlags last, before the Composer.
                return PlayerCenterOverlayKt.updateLoadingTextOverlay((String) this.primaryArg, (List) this.secondaryArg, this.visible, this.packedValue, this.action, this.enabled, this.changedFlags, this.defaultFlags, (Composer) first, ((Integer) second).intValue());
            default:
                return StaleContentBarKt.staleContentBarBody(this.visible, this.action, (Modifier) this.primaryArg, (StaleBarGate) this.secondaryArg, this.packedValue, this.enabled, this.changedFlags, this.defaultFlags, (Composer) first, ((Integer) second).intValue());
        }
    }

    /**
     * The stale bar constructor, which fixes kind at 1. A null modifier or gate is stored as given
     * and passed through the cast unchanged.
     */
    public StaleContentBarUpdate(boolean visible, Function0 action, Modifier modifier, StaleBarGate staleBarGate, long packedValue, boolean enabled, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.visible = visible;
        this.action = action;
        this.primaryArg = modifier;
        this.secondaryArg = staleBarGate;
        this.packedValue = packedValue;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
