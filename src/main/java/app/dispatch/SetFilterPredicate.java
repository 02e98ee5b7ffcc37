/*
 * Turns a captured set into a one-argument predicate for three unrelated lookups. Each static
 * receives the set together with the element being tested.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.player.MediampPlayerPool;
import com.yy.myuko.shared.domain.download.model.BatchDownloadSession;
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarChannelUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.mapper.CalendarUiMapperKt;

import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class SetFilterPredicate implements Function1 {

    public final int kind;
    public final Set items;

    public SetFilterPredicate(Set items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object p1) {
        // Kind 0 expects a download session, 1 a calendar channel, and any other value a String
        // key. The same set reference is used on every call.
        switch (this.kind) {
            case 0 -> {
                return BatchDownloadCoordinator.matchesSession(items, (BatchDownloadSession) p1);
            }
            case 1 -> {
                return CalendarUiMapperKt.matchesChannel(items, (CalendarChannelUiModel) p1);
            }
            default -> {
                return MediampPlayerPool.matchesKey(items, (String) p1);
            }
        }
    }
}
