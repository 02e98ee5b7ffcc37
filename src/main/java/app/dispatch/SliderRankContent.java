/*
 * Captures a string and a long and replays them with a Composer and a boxed int. Kind 0 sends them
 * to the media progress label, and any other kind sends them to a rank tab.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTabsKt;

import kotlin.jvm.functions.Function2;

public final class SliderRankContent implements Function2 {
    // Selects which composable this instance forwards to.
    public final int kind;
    public final String text;
    public final long value;

    public SliderRankContent(String str, long j10, int i9) {
        this.kind = i9;
        this.text = str;
        this.value = j10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts and unboxing run before the switch, so a wrong obj type or a null obj2 fails
        // the same way whatever kind is.
        int i9 = this.kind;
        String str = this.text;
        long j10 = this.value;
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (i9) {
            case 0:
                return MediaProgressSliderKt.restartProgressLabel(str, j10, composer, intValue);
            default:
                return RankTabsKt.restartRankTab(str, j10, composer, intValue);
        }
    }
}
