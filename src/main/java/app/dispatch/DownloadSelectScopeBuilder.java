/*
 * Fills a lazy layout scope with download-select episode content. invoke casts the incoming scope
 * to the type its kind expects, then passes it with the captured state, selection map and toggle
 * callback to DownloadSelectScreenKt, and returns that call's result.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;

import kotlin.jvm.functions.Function1;

/**
 * Download-select content builders: kind 0 fills a {@code LazyGridScope}, any other kind a
 * {@code LazyListScope}. Both share the captured state, selection and onToggle.
 */
public final class DownloadSelectScopeBuilder implements Function1 {
    public final int kind;
    public final DownloadSelectState state;
    public final SnapshotStateMap selection;
    public final Function1 onToggle;

    public DownloadSelectScopeBuilder(DownloadSelectState state, SnapshotStateMap selection, Function1 onToggle, int kind) {
        this.kind = kind;
        this.state = state;
        this.selection = selection;
        this.onToggle = onToggle;
    }

    @Override
    public final Object invoke(Object scope) {
        // kind picks the scope type: 0 needs a LazyGridScope and builds the episode grid, while
        // anything else needs a LazyListScope and builds list items. Passing the other scope type
        // throws ClassCastException instead of building content.
        switch (kind) {
            case 0: {
                Function1 onToggle = this.onToggle;
                LazyGridScope scope2 = (LazyGridScope) scope;
                return DownloadSelectScreenKt.buildEpisodeGrid(state, selection, onToggle, scope2);
            }
            default: {
                Function1 onToggle = this.onToggle;
                LazyListScope scope2 = (LazyListScope) scope;
                return DownloadSelectScreenKt.buildDownloadEpisodeItems(state, selection, onToggle, scope2);
            }
        }
    }
}
