/*
 * Packages every argument of a danmaku settings panel call into one Compose function of a Composer
 * and flags. The constructor captures thirteen panel values plus a kind code. Invoke passes those
 * values in the same order, followed by the Composer and flags it receives, to either the keyed or
 * the plain restart function of DanmakuSettingsPanelKt.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.danmaku.config.DanmakuConfig;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuBlockedWordAddConfirmation;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.tallator.mediamp.MediampPlayer;

public final class DanmakuSettingsPanelInvoker implements Function2 {
    public final int kind;
    public final Function0 onDismiss;
    public final DanmakuConfig config;
    public final Function1 onConfigChange;
    public final MediampPlayer player;
    public final List items;
    public final boolean enabled;
    public final DanmakuBlockedWordAddConfirmation confirmation;
    public final Function1 onWordAdded;
    public final Function1 onWordRemoved;
    public final Function1 onSettingToggle;
    public final Function1 onSettingSelect;
    /**
     * Passed through untouched as the panel's changed bitmask; the Compose flags from invoke
     * travel separately, after the Composer.
     */
    public final int changedBits;
    public final int defaultBits;

    /**
     * kind comes last in the parameter list but is the only value not forwarded. A kind of 0
     * selects the keyed restart, and any other value selects the plain one.
     */
    public DanmakuSettingsPanelInvoker(Function0 onDismiss, DanmakuConfig config, Function1 onConfigChange, MediampPlayer player, List items, boolean enabled, DanmakuBlockedWordAddConfirmation confirmation, Function1 onWordAdded, Function1 onWordRemoved, Function1 onSettingToggle, Function1 onSettingSelect, int changedBits, int defaultBits, int kind) {
        this.kind = kind;
        this.onDismiss = onDismiss;
        this.config = config;
        this.onConfigChange = onConfigChange;
        this.player = player;
        this.items = items;
        this.enabled = enabled;
        this.confirmation = confirmation;
        this.onWordAdded = onWordAdded;
        this.onWordRemoved = onWordRemoved;
        this.onSettingToggle = onSettingToggle;
        this.onSettingSelect = onSettingSelect;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Cast before the switch, so a non-Composer argument throws ClassCastException for both
        // kinds. The flags Integer is unboxed inside each branch, so a null there throws
        // NullPointerException.
        Composer composer = (Composer) p1;
        switch (kind) {
            case 0: {
                int flags = (Integer) p2;
                return DanmakuSettingsPanelKt.restartDanmakuSettingsPanelKeyed(onDismiss, config, onConfigChange, player, items, enabled, confirmation, onWordAdded, onWordRemoved, onSettingToggle, onSettingSelect, changedBits, defaultBits, composer, flags);
            }
            default: {
                int flags = (Integer) p2;
                return DanmakuSettingsPanelKt.restartDanmakuSettingsPanel(onDismiss, config, onConfigChange, player, items, enabled, confirmation, onWordAdded, onWordRemoved, onSettingToggle, onSettingSelect, changedBits, defaultBits, composer, flags);
            }
        }
    }
}
