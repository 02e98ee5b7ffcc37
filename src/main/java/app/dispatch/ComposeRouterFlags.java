/*
 * Holds the arguments of a toggle composable until the composer calls back with itself and its int
 * argument. It then passes them, in the same order, to the grid restart helper or the film-card
 * restart helper. The caller chooses kind, and every field is final, so each invoke repeats an
 * identical call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCardKt;
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Compose call-edge router forwarding (boolean, click lambda, modifier, int, int) ahead of the
 *  composer and its int argument. kind selects the helper. */
public final class ComposeRouterFlags implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int sizeBits;
    public final int stateBits;

    public ComposeRouterFlags(boolean enabled, Function0 onClick, Modifier modifier,
                              int sizeBits, int stateBits,
                              int kind) {
        // kind is the only field not forwarded. 0 selects EpisodeGridContentKt, and any other
        // value, such as 1 or 5, selects FilmCardKt.
        this.kind = kind;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.sizeBits = sizeBits;
        this.stateBits = stateBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return EpisodeGridContentKt.restartGridToggle(
                        enabled, onClick, modifier,
                        sizeBits, stateBits,
                        (Composer) composer, (Integer) changed);
            default:
                return FilmCardKt.restartFilmCardToggle(
                        enabled, onClick, modifier,
                        sizeBits, stateBits,
                        (Composer) composer, (Integer) changed);
        }
    }
}
