/*
 * Binds a download-selection state, a snapshot map and a callback into one four-argument function
 * that renders a single episode entry. Variant 0 serves a lazy list and any other value a lazy
 * grid. Both forward the same three bound values, followed by the item scope, the episode item,
 * the composer and the Integer argument given at call time.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.yy.myuko.shared.presentation.screen.download.DownloadEpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class DownloadEpisodeAdapter implements Function4 {
  public final int variant;
  public final DownloadSelectState state;
  /**
   * Passed unchanged to both renderers, so list and grid entries built from one adapter read and
   * write the same snapshot map instance.
   */
  public final SnapshotStateMap map;
  public final Function1 callback;
  public DownloadEpisodeAdapter(final DownloadSelectState state, final SnapshotStateMap map, final Function1 callback, final int variant) {
    this.variant = variant;
    this.state = state;
    this.map = map;
    this.callback = callback;
  }
  @Override
  public final Object invoke(final Object p0, final Object p1, final Object p2, final Object p3) {
    switch (this.variant) {
      case 0:
        return DownloadSelectScreenKt.episodeListItem(state, map, callback, (LazyItemScope) p0, (DownloadEpisodeUiItem) p1, (Composer) p2, (Integer) p3);
      default:
        return DownloadSelectScreenKt.episodeGridItem(state, map, callback, (LazyGridItemScope) p0, (DownloadEpisodeUiItem) p1, (Composer) p2, (Integer) p3);
    }
  }
}
