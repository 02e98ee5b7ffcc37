/*
 * Captures the arguments of a slider settings row so they can be replayed as a Function2 that
 * takes a Composer and an int. invoke() forwards the eight captured values, then the Composer and
 * the unboxed int, to either the landscape danmaku slider row or the vertical panel's slider row,
 * depending on kind. Both targets take the values in the same order, so one field layout serves
 * both panels.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DanmakuSettingsComposable implements Function2 {
    public final String title;
    public final String subtitle;
    public final int minValue;
    public final int maxValue;
    public final Function1 onChange;
    public final Modifier modifier;
    public final int flagsA;
    public final int flagsB;
    // Selects which call invoke() forwards to.
    public final int kind;

    /**
     * The arguments are stored unchanged; nothing checks that minValue is at most maxValue.
     */
    public DanmakuSettingsComposable(String title, String subtitle, int minValue, int maxValue, Function1 onChange, Modifier modifier, int flagsA, int flagsB, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.onChange = onChange;
        this.modifier = modifier;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only 0 picks the landscape row; any other kind picks the vertical panel row.
        switch (this.kind) {
            case 0:
                // p1 must be a Composer and p2 an Integer. The captured flagsA and flagsB are
                // passed before them and are separate from the per-call int in p2.
                return DanmakuSettingsPanelKt.updateLandscapeDanmakuSliderRow(this.title, this.subtitle, this.minValue, this.maxValue, this.onChange, this.modifier, this.flagsA, this.flagsB, (Composer) p1, ((Integer) p2).intValue());
            default:
                return VerticalDanmakuSettingsPanelKt.rerunSliderSettingRow(this.title, this.subtitle, this.minValue, this.maxValue, this.onChange, this.modifier, this.flagsA, this.flagsB, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
