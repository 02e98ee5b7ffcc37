/*
 * Wraps a PlayerProgressSliderState as a three-argument Function3 that renders one of three
 * indicator texts from PlayerBottomBarKt.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerBottomBarKt;

import kotlin.jvm.functions.Function3;

public final class ProgressIndicatorContent implements Function3 {

    public final int variant;
    public final PlayerProgressSliderState sliderState;

    public ProgressIndicatorContent(PlayerProgressSliderState sliderState, int variant) {
        this.variant = variant;
        this.sliderState = sliderState;
    }

    /**
     * invoke receives RowScope, Composer and Integer in that order. Each target takes the slider
     * state first, then those three.
     */
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int intValue = ((Integer) obj3).intValue();
        // 0 selects progressIndicatorText, 1 selects primaryIndicatorText, and every other value
        // selects secondaryIndicatorText.
        switch (this.variant) {
            case 0:
                return PlayerBottomBarKt.progressIndicatorText(this.sliderState, (RowScope) obj, (Composer) obj2, intValue);
            case 1:
                return PlayerBottomBarKt.primaryIndicatorText(this.sliderState, (RowScope) obj, (Composer) obj2, intValue);
            default:
                return PlayerBottomBarKt.secondaryIndicatorText(this.sliderState, (RowScope) obj, (Composer) obj2, intValue);
        }
    }

}
