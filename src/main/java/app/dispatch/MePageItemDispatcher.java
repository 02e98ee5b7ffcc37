/*
 * Routes one me-page item to one of four MePageKt handlers, each of which also gets the captured
 * click handler and item content lambda. Modes 0 and 2 expect a FavoriteItem and modes 1 and 3
 * expect a PlayHistory. The mode must therefore match the kind of item the instance receives, or
 * the cast throws ClassCastException.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

// Handles a favorite or play history item on the "me" page, chosen by mode.
public final class MePageItemDispatcher implements Function1 {
    public final Function1 onClick;
    public final Function3 itemContent;
    public final int mode;

    public MePageItemDispatcher(Function1 onClick, Function3 itemContent, int mode) {
        this.onClick = onClick;
        this.itemContent = itemContent;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1) {
        switch (mode) {
            case 0:
                // Modes 0 and 2 both take a FavoriteItem but reach different handlers.
                return com.yy.myuko.shared.presentation.screen.main.me.MePageKt.onFavoriteItemClick(onClick, itemContent, (com.yy.myuko.shared.domain.favorite.model.FavoriteItem) p1);
            case 1:
                // Modes 1 and 3 both take a PlayHistory but reach different handlers.
                return com.yy.myuko.shared.presentation.screen.main.me.MePageKt.playHistoryItemClick(onClick, itemContent, (com.yy.myuko.shared.domain.playhistory.model.PlayHistory) p1);
            case 2:
                return com.yy.myuko.shared.presentation.screen.main.me.MePageKt.favoriteItemClick(onClick, itemContent, (com.yy.myuko.shared.domain.favorite.model.FavoriteItem) p1);
            // Mode 3 and any unlisted value take this branch and need a PlayHistory.
            default:
                return com.yy.myuko.shared.presentation.screen.main.me.MePageKt.onPlayHistoryClick(onClick, itemContent, (com.yy.myuko.shared.domain.playhistory.model.PlayHistory) p1);
        }
    }
}
