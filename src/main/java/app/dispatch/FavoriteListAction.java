/*
 * Defers one of two FavoriteListScreenKt refresh functions, each given the captured
 * FavoriteListState and callback. Kind 0 runs tryRefresh and every other kind runs refreshIfIdle.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Closure over the favorite list state and a callback; kind picks the action.
public final class FavoriteListAction implements Function0 {
    public final int kind;
    public final FavoriteListState snapshotStateList;
    /**
     * Passed through unchanged as the second argument; whether and when it is called is left to
     * the target.
     */
    public final Function1 strid;

    public FavoriteListAction(FavoriteListState snapshotStateList, Function1 strid, int kind) {
        this.kind = kind;
        this.snapshotStateList = snapshotStateList;
        this.strid = strid;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return FavoriteListScreenKt.tryRefresh(snapshotStateList, strid);
            default: return FavoriteListScreenKt.refreshIfIdle(snapshotStateList, strid);
        }
    }
}
