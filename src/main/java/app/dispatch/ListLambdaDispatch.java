/*
 * Binds a List and a Function1 callback into a one-argument Function1. invoke casts or unboxes the
 * argument according to caseIndex and routes it, with the list and callback, to one of five static
 * functions.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

/** 持有一个 List 与一个单参数 Function1（含 int/float）。 */
public final class ListLambdaDispatch implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final List items;
    public final kotlin.jvm.functions.Function1 callback;

    public ListLambdaDispatch(List items, int caseIndex, kotlin.jvm.functions.Function1 callback) {
        this.caseIndex = caseIndex;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        // Cases 1 to 3 unbox p1, so it must be a non-null Float for case 1 and a non-null Integer
        // for cases 2 and 3. Otherwise an exception is thrown before any target runs.
        switch (caseIndex) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt.calendarListContent(items,
                        callback,
                        (LazyListScope) p1);
            case 1: {
                float value = (Float) p1;
                return com.yy.myuko.shared.presentation.screen.cast.CastScreenKt.showCastPlaybackSpeedSheetList(
                        items,
                        callback,
                        value);
            }
            case 2: {
                int value = (Integer) p1;
                return com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerKt.onBannerClicked(
                        items,
                        value,
                        callback);
            }
            case 3: {
                int value = (Integer) p1;
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt.selectEpisodeAt(
                        items,
                        value,
                        callback);
            }
            // Handles index 4 and any unmatched value. Unlike the other branches, it passes the
            // callback before the list, and here p1 is itself a List.
            default:
                return com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt.onListPicked(
                        callback,
                        items,
                        (List) p1);
        }
    }

    /**
     * Sets caseIndex to 4 without a caller-supplied index; the first constructor reaches the same
     * branch only when given 4 or an unmatched value.
     */
    public ListLambdaDispatch(kotlin.jvm.functions.Function1 callback, List items) {
        this.caseIndex = 4;
        this.callback = callback;
        this.items = items;
    }
}
