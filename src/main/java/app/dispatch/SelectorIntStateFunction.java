/*
 * Pairs one MutableIntState with a selector, so a single class can serve as many callbacks that
 * receive that state together with an index, a measured IntSize, or LayoutCoordinates. Each case
 * passes the state and the cast argument to a helper and returns the helper's result.
 */
package app.dispatch;

import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.IntSize;

import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerKt;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilterRowKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt;

import kotlin.jvm.functions.Function1;

// Shared one-argument lambda over a MutableIntState; the selector picks which body runs.
public final class SelectorIntStateFunction implements Function1 {
    public final int selector;
    /**
     * Held by reference, so every helper call from this instance receives the same state object
     * that its creator holds.
     */
    public final MutableIntState state;

    public SelectorIntStateFunction(int selector, MutableIntState state) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Argument order differs by case. Cases 0, 1, 9 and 10 pass the Integer value first and
        // the state second, while the size and layout cases pass the state first.
        switch (selector) {
            case 0: return EpisodeGridContentKt.onGridIndexChanged((Integer) value, state);
            case 1: return EpisodeGridContentKt.onGridIndexSelected((Integer) value, state);
            case 2: return FilterRowKt.onFilterRowSizeChanged(state, (IntSize) value);
            case 3: return ImageShimmerKt.onImagePlaceholderSizeChanged(state, (IntSize) value);
            case 4: return MediaProgressSliderKt.onSliderSizeChanged(state, (IntSize) value);
            case 5: return MediaProgressSliderKt.onSliderContentSizeChanged(state, (IntSize) value);
            case 6: return NavigationBarKt.a(state, (IntSize) value);
            case 7: return NavigationItemKt.i(state, (IntSize) value);
            case 8: return NavigationItemKt.n(state, (IntSize) value);
            case 9: return NoticeDialogKt.callSetPageIndex((Integer) value, state);
            case 10: return VerticalPlayerContentKt.setSeekPosition((Integer) value, state);
            // Covers selector 11 and every value outside 0..10. The argument must then be
            // LayoutCoordinates.
            default: return VerticalPlayerContentKt.recordLayoutWidth(state, (LayoutCoordinates) value);
        }
    }
}
