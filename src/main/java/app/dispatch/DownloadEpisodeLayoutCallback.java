/*
 * A one-argument function receives LayoutCoordinates and passes them, with a captured snapshot
 * state map and download episode item, to one of two DownloadSelectScreenKt methods. The map and
 * item are fixed at construction, so each call supplies only the coordinates and always reports
 * for the same item.
 */
package app.dispatch;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.yy.myuko.shared.presentation.screen.download.DownloadEpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;

import kotlin.jvm.functions.Function1;

public final class DownloadEpisodeLayoutCallback implements Function1 {
    public final int variant;
    public final SnapshotStateMap stateMap;
    public final DownloadEpisodeUiItem item;

    public DownloadEpisodeLayoutCallback(SnapshotStateMap stateMap, DownloadEpisodeUiItem item, int variant) {
        this.variant = variant;
        this.stateMap = stateMap;
        this.item = item;
    }

    @Override
    public final Object invoke(Object coordinates) {
        // Variant 0 calls trackEpisodePosition and any other value calls
        // invokeDownloadEpisodeListPlacement. The argument must be LayoutCoordinates, or the cast
        // throws.
        switch (this.variant) {
            case 0:
                DownloadEpisodeUiItem downloadEpisodeUiItem = this.item;
                return DownloadSelectScreenKt.trackEpisodePosition(this.stateMap, downloadEpisodeUiItem, (LayoutCoordinates) coordinates);
            default:
                DownloadEpisodeUiItem downloadEpisodeUiItem2 = this.item;
                return DownloadSelectScreenKt.invokeDownloadEpisodeListPlacement(this.stateMap, downloadEpisodeUiItem2, (LayoutCoordinates) coordinates);
        }
    }
}
