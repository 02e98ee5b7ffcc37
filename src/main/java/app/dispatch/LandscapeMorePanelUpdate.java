/*
 * Captures the arguments of one of three composable calls and replays them when Compose asks for
 * recomposition. Each constructor picks the target by setting kind. invoke forwards the stored
 * fields along with the Composer and changed mask it receives. The three constructors differ in
 * parameter order and in the type of content (String, Function1 or Function2), so the overload
 * that the argument types select decides which composable runs.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCustomTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LandscapeMorePanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/// Recomposition callback that re-invokes one of several composables with the
/// captured arguments; the constructor used selects which one.
public final class LandscapeMorePanelUpdate implements kotlin.jvm.functions.Function2 {
    /**
     * Holds a String for kind 0, a Function1 for kind 1 and a Function2 for kind 2. invoke casts
     * it back to the matching type, so its runtime type must agree with kind.
     */
    public final Object content;
    public final boolean enabled;
    public final Function0 onClick;
    public final boolean visible;
    /**
     * These two masks, together with the per-call changed value, go to the target unchanged and in
     * the same position for every kind.
     */
    public final int changedFlags;
    public final int changedFlagsExtra;
    /**
     * Only the constructors set this, to 0, 1 or 2. invoke sends 2, and any value other than 0 or
     * 1, to the custom timer panel branch.
     */
    public final int kind;

    public LandscapeMorePanelUpdate(Function0 onClick2, boolean enabled2, Function1 content2, boolean visible2, int changedFlags2, int changedFlagsExtra2) {
        this.kind = 1;
        this.onClick = onClick2;
        this.enabled = enabled2;
        this.content = content2;
        this.visible = visible2;
        this.changedFlags = changedFlags2;
        this.changedFlagsExtra = changedFlagsExtra2;
    }

    public LandscapeMorePanelUpdate(String content2, boolean enabled2, boolean visible2, Function0 onClick2, int changedFlags2, int changedFlagsExtra2) {
        this.kind = 0;
        this.content = content2;
        this.enabled = enabled2;
        this.visible = visible2;
        this.onClick = onClick2;
        this.changedFlags = changedFlags2;
        this.changedFlagsExtra = changedFlagsExtra2;
    }

    public LandscapeMorePanelUpdate(boolean enabled2, Function0 onClick2, Function2 content2, boolean visible2, int changedFlags2, int changedFlagsExtra2) {
        this.kind = 2;
        this.enabled = enabled2;
        this.onClick = onClick2;
        this.content = content2;
        this.visible = visible2;
        this.changedFlags = changedFlags2;
        this.changedFlagsExtra = changedFlagsExtra2;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.kind) {
            case 0:
                return CastScreenKt.showDeviceCard((String) this.content, this.enabled, this.visible, this.onClick, this.changedFlags, this.changedFlagsExtra, (Composer) $composer, ((Integer) $changed).intValue());
            case 1:
                return LandscapeMorePanelKt.recomposeLandscapeMorePanel(this.onClick, this.enabled, (Function1) this.content, this.visible, this.changedFlags, this.changedFlagsExtra, (Composer) $composer, ((Integer) $changed).intValue());
            default:
                return VerticalCustomTimerPanelKt.recomposeCustomTimerPanel(this.enabled, this.onClick, (Function2) this.content, this.visible, this.changedFlags, this.changedFlagsExtra, (Composer) $composer, ((Integer) $changed).intValue());
        }
    }
}
