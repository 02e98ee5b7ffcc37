/*
 * Adds rows to a LazyListScope later. The items, title and click handler are captured now. When
 * the scope arrives as the single argument, they go to a calendar builder or a skin store builder,
 * depending on mode. Both branches use the same three captured values.
 */
package app.dispatch;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Adds list items to a LazyListScope through one of two screens, chosen by mode.
public final class ChannelsRowItemsLambda implements Function1 {
    public final List items;
    public final String title;
    public final Function1 onClick;
    public final int mode;

    public ChannelsRowItemsLambda(List items, String title, Function1 onClick, int mode) {
        this.items = items;
        this.title = title;
        this.onClick = onClick;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1) {
        switch (mode) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt.addCalendarItems(items, title, onClick, (androidx.compose.foundation.lazy.LazyListScope) p1);
            // Every mode except 0 builds the theme selector row.
            default:
                return com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt.buildThemeSelectorRow(items, title, onClick, (androidx.compose.foundation.lazy.LazyListScope) p1);
        }
    }
}
