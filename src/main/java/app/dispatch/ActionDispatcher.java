/*
 * Wraps one Function1 and a selector into a no-argument callback, so one class can stand in for
 * thirty screen event handlers. Those handlers span the auth, cache list, caching episode detail,
 * calendar, card redeem and cast screens. On invoke, the switch picks a static screen-level
 * function by selector, passes it the stored function and returns that call's result. The selector
 * is fixed at construction, so each instance always routes to the same handler.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionDispatcher implements Function0 {
    /**
     * Values 0 to 28 map to explicit cases. Any other value, negative or above 28, falls to the
     * default cast scaffold callback rather than failing.
     */
    public final int selector;
    /**
     * Passed unchanged as the only argument to whichever handler the selector picks; invoke never
     * calls it directly.
     */
    public final Function1 function;

    public ActionDispatcher(Function1 function, int selector) {
        this.selector = selector;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        // Example: an instance built with selector 17 calls CardRedeemKt.onRedeemClick on every
        // invoke, while selector 29 or -1 both reach the default branch.
        switch (selector) {
            case 0: return AuthScreenKt.navigatePopBack(function);
            case 1: return AuthScreenKt.selectRegisterTab(function);
            case 2: return AuthScreenKt.onForgetPasswordClicked(function);
            case 3: return AuthScreenKt.selectLoginTab(function);
            case 4: return CacheListScreenKt.onDeleteSelectedClick(function);
            case 5: return CacheListScreenKt.onToggleEditModeClick(function);
            case 6: return CacheListScreenKt.onNavigateToCachingDetailClick(function);
            case 7: return CacheListScreenKt.onBulkActionClick(function);
            case 8: return CacheListScreenKt.onSelectAllClick(function);
            case 9: return CachingEpisodeDetailScreenKt.onBackClick(function);
            case 10: return CachingEpisodeDetailScreenKt.onEditModeToggleClick(function);
            case 11: return CachingEpisodeDetailScreenKt.onDeleteSelectedClick(function);
            case 12: return CalendarScreenKt.onBackClick(function);
            case 13: return CalendarScreenKt.onRetryClick(function);
            case 14: return CalendarScreenKt.onTodayClick(function);
            case 15: return CalendarScreenKt.onFilterClick(function);
            case 16: return CardRedeemKt.onBackClick(function);
            case 17: return CardRedeemKt.onRedeemClick(function);
            case 18: return CardRedeemKt.onClearInputClick(function);
            case 19: return CardRedeemKt.onDismissResultClick(function);
            case 20: return CastScreenKt.invokeCastContent10(function);
            case 21: return CastScreenKt.invokeCastContent10One(function);
            case 22: return CastScreenKt.invokeCastContent14(function);
            case 23: return CastScreenKt.handleCastContentEpisodeSelect(function);
            case 24: return CastScreenKt.forwardContentCallback15(function);
            case 25: return CastScreenKt.onCastContentAction(function);
            case 26: return CastScreenKt.invokeCastContent15(function);
            case 27: return CastScreenKt.castContentSelect(function);
            case 28: return CastScreenKt.handleCastContentItemAction(function);
            default: return CastScreenKt.forwardScaffoldCallback20(function);
        }
    }
}
