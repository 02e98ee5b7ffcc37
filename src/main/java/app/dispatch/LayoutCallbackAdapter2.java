/*
 * One-argument callback that binds a snapshot state map and an item index, then routes the layout
 * result it receives to one of four screen helpers chosen by kind. Each helper receives the same
 * map and index plus the callback argument.
 */
package app.dispatch;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.IntSize;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRowKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilterRowKt;

import kotlin.jvm.functions.Function1;

public final class LayoutCallbackAdapter2 implements Function1 {
    public final int index;
    public final int kind;
    public final SnapshotStateMap stateMap;

    public LayoutCallbackAdapter2(SnapshotStateMap stateMap, int index, int kind) {
        this.kind = kind;
        this.stateMap = stateMap;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        // Kind 2 expects an IntSize argument and every other kind expects LayoutCoordinates, so a
        // wrong argument type throws ClassCastException at the cast. Any kind above 2, and any
        // negative kind, goes to the season tab helper.
        switch (this.kind) {
            case 0:
                return EpisodeGridContentKt.onEpisodeItemPositioned(this.stateMap, this.index, (LayoutCoordinates) arg);
            case 1:
                return ExchangeBottomSheetKt.onExchangeItemPositioned(this.stateMap, this.index, (LayoutCoordinates) arg);
            case 2:
                return FilterRowKt.onFilterItemSized(this.stateMap, this.index, (IntSize) arg);
            default:
                return SeasonTabRowKt.onSeasonTabPositioned(this.stateMap, this.index, (LayoutCoordinates) arg);
        }
    }
}
