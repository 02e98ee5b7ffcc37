/*
 * Adapts a one-argument callback into a no-argument Kotlin function. Each instance stores the
 * callback and an integer selector, and each invoke passes the callback to one fixed static helper
 * chosen by that selector, returning whatever the helper returns. One class serves thirty targets
 * across many screens, so callers differ only in the index they pass to the constructor.
 */
package app.dispatch;

import androidx.compose.material3.ExposedDropdownMenuKt;

import com.yy.myuko.feature.videoplayer.ui.gesture.LockedGestureHostKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButtonKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;
import com.yy.myuko.shared.presentation.widget.GuessYouLikeListKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds no state beyond its two final fields, so one instance can be invoked any number of times
 * with the same target.
 */
public final class CallbackLambda implements Function0 {
    // Selects which target the callback is forwarded to.
    public final int switchIndex;
    /**
     * Handed unchanged to the selected helper; this class never calls it, so whether it runs, and
     * with which argument, is up to that helper.
     */
    public final Function1 callback;

    public CallbackLambda(Function1 callbackValue, int switchIndexValue) {
        this.switchIndex = switchIndexValue;
        this.callback = callbackValue;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The mapping from index to helper is purely positional: inserting or reordering a case
        // quietly rebinds every caller that relies on a later index.
        switch (switchIndex) {
            case 0:
                // Indices 0 to 8 all go to ExchangeBottomSheetKt, each to a different helper, so
                // the exact index matters even within one screen.
                return ExchangeBottomSheetKt.firstExchangeCallback(callback);
            case 1:
                return ExchangeBottomSheetKt.secondExchangeCallback(callback);
            case 2:
                return ExchangeBottomSheetKt.thirdExchangeCallback(callback);
            case 3:
                return ExchangeBottomSheetKt.fourthExchangeCallback(callback);
            case 4:
                return ExchangeBottomSheetKt.fifthExchangeCallback(callback);
            case 5:
                return ExchangeBottomSheetKt.sixthExchangeCallback(callback);
            case 6:
                return ExchangeBottomSheetKt.seventhExchangeCallback(callback);
            case 7:
                return ExchangeBottomSheetKt.eighthExchangeCallback(callback);
            case 8:
                return ExchangeBottomSheetKt.ninthExchangeCallback(callback);
            case 9:
                // Index 9 goes to a function of the material3 library rather than to an app
                // screen, and the callback is passed the same way as for every other case.
                return ExposedDropdownMenuKt.f(callback);
            case 10:
                // Several screens appear under neighbouring indices (10 to 13 favourites, 18 to 20
                // history), and similar-looking names there still point to different helpers.
                return FavoriteListScreenKt.toggleSelectAllAction(callback);
            case 11:
                return FavoriteListScreenKt.batchDeleteAction(callback);
            case 12:
                return FavoriteListScreenKt.toggleEditModeAction(callback);
            case 13:
                return FavoriteListScreenKt.retryAction(callback);
            case 14:
                return FeedbackListScreenKt.dispatchRetry(callback);
            case 15:
                return FeedbackListScreenKt.dispatchLoadMore(callback);
            case 16:
                return GoldCoinDetailScreenKt.goldCoinDetailCallback(callback);
            case 17:
                return GuessYouLikeListKt.guessYouLikeCallback(callback);
            case 18:
                return HistoryScreenKt.selectAllAction(callback);
            case 19:
                return HistoryScreenKt.clearAllAction(callback);
            case 20:
                return HistoryScreenKt.toggleEditModeAction(callback);
            case 21:
                return HomeScaffoldKt.onCategoriesAreaClick(callback);
            case 22:
                return InviteScreenKt.dispatchCopyInviteCode(callback);
            case 23:
                return InviteScreenKt.dispatchBindInviteCode(callback);
            case 24:
                return LoadMoreButtonKt.firstLoadMoreCallback(callback);
            case 25:
                return LoadMoreButtonKt.secondLoadMoreCallback(callback);
            case 26:
                return LockedGestureHostKt.invokeFullVisibleTrue(callback);
            case 27:
                return MainScreenKt.firstMainScreenCallback(callback);
            case 28:
                return MainScreenKt.secondMainScreenCallback(callback);
            // Every value outside 0 to 28 ends up here, including negatives such as -1 and
            // anything from 29 upward. A wrong index therefore does not throw; it runs the
            // member-center helper instead.
            default:
                return MemberCenterScreenKt.memberCenterCallback(callback);
        }
    }
}
