/*
 * Captures the complete argument list of a danmaku settings panel call and replays it when invoked
 * with a Composer and a changed int. Two constructors take the same parameter types in a different
 * order. The one with position before onSelect sets id 0 and routes to DanmakuSettingsPanelKt.h.
 * The one with onSelect second sets id 1 and routes to VerticalDanmakuSettingsPanelKt.o. Both
 * targets receive the stored values in the same order, whichever constructor built the instance.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.danmaku.config.DanmakuConfig;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DanmakuPanelComposable implements Function2 {
    /**
     * Set only by the constructors, to 0 or 1. No constructor takes it as a parameter.
     */
    public final int id;
    public final DanmakuConfig config;
    public final int position;
    public final boolean visible;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final Function0 onReset;
    public final Modifier modifier;
    /**
     * changedBits and changedBits2 are stored as given and forwarded unchanged as two separate
     * ints before the composer.
     */
    public final int changedBits;
    public final int changedBits2;

    /**
     * Sets id 0. This signature differs from the other constructor only in where onSelect sits, so
     * moving onSelect at a call site silently switches the target panel.
     */
    public DanmakuPanelComposable(DanmakuConfig config, int position, boolean visible, Function1 onSelect, Function1 onDismiss, Function0 onReset, Modifier modifier, int changedBits, int changedBits2) {
        this.id = 0;
        this.config = config;
        this.position = position;
        this.visible = visible;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onReset = onReset;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    /**
     * Sets id 1. Because id is only ever 0 or 1, the default branch in invoke runs exactly for
     * instances built through this constructor.
     */
    public DanmakuPanelComposable(DanmakuConfig config, Function1 onSelect, int position, boolean visible, Function1 onDismiss, Function0 onReset, Modifier modifier, int changedBits, int changedBits2) {
        this.id = 1;
        this.config = config;
        this.onSelect = onSelect;
        this.position = position;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.onReset = onReset;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        final Composer composer = (Composer) composerArg;
        // A null or non-Integer second argument fails here on unboxing or casting, before either
        // panel function is reached.
        final int intValue = ((Integer) changedArg).intValue();
        int i = this.id;
        switch (i) {
            case 0: {
                final DanmakuConfig config = this.config;
                final int position = this.position;
                final boolean visible = this.visible;
                final Function1 onSelect = this.onSelect;
                final Function1 onDismiss = this.onDismiss;
                final Function0 onReset = this.onReset;
                final Modifier modifier = this.modifier;
                final int changedBits = this.changedBits;
                final int changedBits2 = this.changedBits2;
                // The outgoing order is config, position, visible, onSelect, onDismiss, onReset,
                // modifier, changedBits, changedBits2, with composer and intValue appended last.
                return DanmakuSettingsPanelKt.h(config, position, visible, onSelect, onDismiss, onReset, modifier, changedBits, changedBits2, composer, intValue);
            }
            default: {
                final DanmakuConfig config = this.config;
                final int position = this.position;
                final boolean visible = this.visible;
                final Function1 onSelect = this.onSelect;
                final Function1 onDismiss = this.onDismiss;
                final Function0 onReset = this.onReset;
                final Modifier modifier = this.modifier;
                final int changedBits = this.changedBits;
                final int changedBits2 = this.changedBits2;
                // Same argument order as the id 0 branch. Only the target function differs.
                return VerticalDanmakuSettingsPanelKt.o(config, position, visible, onSelect, onDismiss, onReset, modifier, changedBits, changedBits2, composer, intValue);
            }
        }
    }
}
