/*
 * Adapts one list-row or panel composable to the (Composer, Int) Function2 shape. The captured
 * item and callback are stored under general types, Object and kotlin.Function. invoke casts them
 * back to each screen's concrete item type and to Function0 or Function1, so a mismatched pair
 * fails only on the first call, with a ClassCastException. The first constructor accepts any
 * variant; the second fixes variant 5, whose skip panel uses item and onClick to hold two
 * callbacks.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.favorite.model.FavoriteItem;
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory;
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheVideoItem;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeUi;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeUi;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Generated from Compose composable lambdas
 * Screen-specific content composables for list rows. Each passes
 * (item, two flags, callback, changed) to its screen's row function;
 * the skip panel variant passes the flags first.
 */
public final class ScreenContentLambda4 implements Function2 {

    public final int variant;

    /**
     * Holds the row's data object in variants 0 to 4; in variant 5 it holds a Function1 instead.
     */
    public final Object item;

    public final boolean enabled;

    public final boolean expanded;

    /**
     * A Function0 for cache, favorite and history rows, a Function1 for caching and downloaded
     * episode rows, and a Function0 in the skip panel.
     */
    public final Function onClick;

    public final int changed;

    public ScreenContentLambda4(Object item, boolean enabled, boolean expanded, Function onClick, int changed, int variant) {
        this.variant = variant;
        this.item = item;
        this.enabled = enabled;
        this.expanded = expanded;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // Variants 0 to 4 each have their own case; any other value, not only 5, is treated as the
        // skip panel.
        switch (this.variant) {
            case 0 -> {
                CacheVideoItem l0 = (CacheVideoItem) this.item;
                // The cast follows the variant, not the stored object, so building variant 0 with
                // a Function1 callback fails at this line.
                Function0 l1 = (Function0) this.onClick;
                return CacheListScreenKt.cacheItemContent(
                    l0,
                    this.enabled,
                    this.expanded,
                    l1,
                    this.changed,
                    (Composer) arg0,
                    ((Integer) arg1).intValue()
                );
            }
            case 1 -> {
                CachingEpisodeUi l0 = (CachingEpisodeUi) this.item;
                Function1 l1 = (Function1) this.onClick;
                return CachingEpisodeDetailScreenKt.cachingEpisodeContent(
                    l0,
                    this.enabled,
                    this.expanded,
                    l1,
                    this.changed,
                    (Composer) arg0,
                    ((Integer) arg1).intValue()
                );
            }
            case 2 -> {
                DownloadedEpisodeUi l0 = (DownloadedEpisodeUi) this.item;
                Function1 l1 = (Function1) this.onClick;
                return DownloadedEpisodeDetailScreenKt.downloadedEpisodeContent(
                    l0,
                    this.enabled,
                    this.expanded,
                    l1,
                    this.changed,
                    (Composer) arg0,
                    ((Integer) arg1).intValue()
                );
            }
            case 3 -> {
                FavoriteItem l0 = (FavoriteItem) this.item;
                Function0 l1 = (Function0) this.onClick;
                return FavoriteListScreenKt.favoriteItemContent(
                    l0,
                    this.enabled,
                    this.expanded,
                    l1,
                    this.changed,
                    (Composer) arg0,
                    ((Integer) arg1).intValue()
                );
            }
            case 4 -> {
                PlayHistory l0 = (PlayHistory) this.item;
                Function0 l1 = (Function0) this.onClick;
                return HistoryScreenKt.historyItemContent(
                    l0,
                    this.enabled,
                    this.expanded,
                    l1,
                    this.changed,
                    (Composer) arg0,
                    ((Integer) arg1).intValue()
                );
            }
            // The two flags come first and the callbacks come from item and onClick, matching how
            // the second constructor stores them.
            default -> {
                return SkipPanelKt.skipPanelContent(
                    this.enabled,
                    this.expanded,
                    (Function1) this.item,
                    (Function0) this.onClick,
                    this.changed,
                    (Composer) arg0,
                    ((Integer) arg1).intValue()
                );
            }
        }
    }

    /**
     * Sets variant to 5 whatever the caller intends. onSeek goes into item, which works only
     * because item is typed Object and can hold either a row model or a callback.
     */
    public ScreenContentLambda4(boolean enabled, boolean expanded, Function1 onSeek, Function0 onClose, int changed) {
        this.variant = 5;
        this.enabled = enabled;
        this.expanded = expanded;
        this.item = onSeek;
        this.onClick = onClose;
        this.changed = changed;
    }
}
