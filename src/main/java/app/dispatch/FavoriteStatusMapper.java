/*
 * Passes the stored favorite status and the argument to one of two functions. Kind 0 passes a
 * calendar FilmUiModel to the calendar view model's function. Kind 1 or any other kind passes an
 * active EpisodeState to the engagement refresh function. The status is fixed at construction, so
 * one instance uses the same status for every argument it maps.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel;
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.VideoEngagementRefreshKt;

import kotlin.jvm.functions.Function1;

/** Applies a favorite status to a calendar film item or an active episode state. */
public final class FavoriteStatusMapper implements Function1 {
    public final int kind;
    public final FavoriteStatus status;

    public FavoriteStatusMapper(FavoriteStatus status, int kind) {
        this.kind = kind;
        this.status = status;
    }

    @Override
    public Object invoke(Object arg0) {
        switch (kind) {
            case 0:
                return CalendarViewModel.withFavoriteStatus(status, (FilmUiModel) arg0);
            case 1:
            default:
                // The argument must be an EpisodeState.Active, since any other episode state fails
                // the cast.
                return VideoEngagementRefreshKt.applyFavoriteStatus(status, (EpisodeState.Active) arg0);
        }
    }
}
