/*
 * Serves two unrelated single-argument callbacks through shared, loosely typed fields. The list
 * constructor sets selector 0 and fills a calendar film grid from a LazyGridScope, passing the
 * list, both flags and the Function1. The episode constructor sets selector 1 and describes a
 * download episode cell's semantics from its UI item, status and both flags. The two constructors
 * take their arguments in different orders. Invoke casts primary and secondary back to the types
 * the chosen branch expects.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadEpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FilmGridItemsLambda implements Function1 {
    public final int selector;
    /**
     * Holds a List under selector 0 and a DownloadEpisodeUiItem under selector 1.
     */
    public final Object primary;
    public final boolean flagOne;
    /**
     * Holds a Function1 under selector 0 and an EpisodeDownloadStatus under selector 1.
     */
    public final Object secondary;
    public final boolean flagTwo;

    public FilmGridItemsLambda(List primary, boolean flagOne, Function1 secondary, boolean flagTwo) {
        selector = 0;
        this.primary = primary;
        this.flagOne = flagOne;
        this.secondary = secondary;
        this.flagTwo = flagTwo;
    }

    public FilmGridItemsLambda(boolean flagOne, boolean flagTwo, DownloadEpisodeUiItem primary, EpisodeDownloadStatus secondary) {
        selector = 1;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object input) {
        switch (selector) {
            case 0: {
                List primary = (List)this.primary;
                Function1 secondary = (Function1)this.secondary;
                boolean flagTwo = this.flagTwo;
                LazyGridScope scope = (LazyGridScope)input;
                // The list comes first and the first flag second, with the Function1 between the
                // two flags.
                return CalendarScreenKt.filmGridItems(primary, flagOne, secondary, flagTwo, scope);
            }
            default: {
                DownloadEpisodeUiItem primary = (DownloadEpisodeUiItem)this.primary;
                EpisodeDownloadStatus secondary = (EpisodeDownloadStatus)this.secondary;
                SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver)input;
                // Here both flags lead, followed by the item, the status and the semantics
                // receiver.
                return DownloadSelectScreenKt.describeEpisodeCell(flagOne, flagTwo, primary, secondary, receiver);
            }
        }
    }
}
