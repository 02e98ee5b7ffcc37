/*
 * Binds a danmaku configuration, an item list, an enabled flag, three Function1 callbacks and a
 * MutableState into a two-argument composable function of Composer and change flags. Each call
 * forwards all seven captured values in constructor order, followed by the call-site arguments.
 * Kind 0 sends them to landscapeSettingsContent, and any other kind sends them to
 * landscapeSettingsBody.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.feature.danmaku.config.DanmakuConfig;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Dispatches {@code DanmakuSettingsPanelKt.landscapeSettingsBody|Content(...)}. */
public final class DanmakuSettingsLambda implements Function2 {

    /**
     * Only 0 is special-cased; every other value, such as 1 or -5, selects landscapeSettingsBody.
     */
    public final int kind;

    public final DanmakuConfig config;
    public final List items;
    public final boolean enabled;
    public final Function1 onFirstChange;
    public final Function1 onSecondChange;
    public final Function1 onThirdChange;
    public final MutableState stateHolder;

    public DanmakuSettingsLambda(DanmakuConfig config, List items, boolean enabled, Function1 onFirstChange, Function1 onSecondChange, Function1 onThirdChange, MutableState stateHolder, int kind) {
        this.kind = kind;
        this.config = config;
        this.items = items;
        this.enabled = enabled;
        this.onFirstChange = onFirstChange;
        this.onSecondChange = onSecondChange;
        this.onThirdChange = onThirdChange;
        this.stateHolder = stateHolder;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Unboxing throws NullPointerException for a null flags argument and ClassCastException
        // for a non-Integer, before either target runs.
        int changed = ((Integer) p2).intValue();
        switch (kind) {
            case 0:
                return DanmakuSettingsPanelKt.landscapeSettingsContent(config, items, enabled, onFirstChange, onSecondChange, onThirdChange, stateHolder, composer, changed);
            default:
                return DanmakuSettingsPanelKt.landscapeSettingsBody(config, items, enabled, onFirstChange, onSecondChange, onThirdChange, stateHolder, composer, changed);
        }
    }
}
