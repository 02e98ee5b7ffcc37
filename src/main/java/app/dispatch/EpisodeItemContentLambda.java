/*
 * Acts as a three-argument Compose content lambda that carries two booleans. On invoke it forwards
 * them, with a layout scope, the Composer and an Integer, to one of four screen composables. Three
 * targets take a RowScope and one takes a BoxScope, so the caller must supply the scope type that
 * matches the variant.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.EpisodeItemKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;

import kotlin.jvm.functions.Function3;

public final class EpisodeItemContentLambda implements Function3 {
    // Selects which composable this instance forwards to.
    public final int variant;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;

    public EpisodeItemContentLambda(boolean primaryFlag, boolean secondaryFlag, int variant) {
        this.variant = variant;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        int variant = this.variant;
        boolean primaryFlag = this.primaryFlag;
        boolean secondaryFlag = this.secondaryFlag;
        // Variants 0 to 2 are matched explicitly; 3 and any other value, such as 9, go to the
        // history-screen icon.
        switch (variant) {
            case 0:
                return CacheListScreenKt.renderSelectionIcon(primaryFlag, secondaryFlag, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 1:
                // Only this branch casts p1 to BoxScope; passing a RowScope here throws
                // ClassCastException.
                return EpisodeItemKt.episodeItemOverlay(primaryFlag, secondaryFlag, (BoxScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 2:
                return FavoriteListScreenKt.favoriteItemSelectionIcon(primaryFlag, secondaryFlag, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return HistoryScreenKt.selectionIconContent(primaryFlag, secondaryFlag, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
