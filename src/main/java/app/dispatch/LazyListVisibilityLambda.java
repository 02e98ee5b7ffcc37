/*
 * Binds a LazyListState, a Map and a captured int into a Function2 called with a Composer and a
 * boxed Integer. caseIndex 0 forwards to recomposeExposureTracker and any other value to
 * recomposeVisibilityTracker, with the same argument list.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.widget.film.FilmExposureVisibilityKt;

import java.util.Map;

import kotlin.jvm.functions.Function2;

public final class LazyListVisibilityLambda implements Function2 {

    public final int caseIndex;
    public final LazyListState state;
    public final Map map;
    /**
     * Captured value passed before the Composer, kept apart from the invoke-time int, which goes
     * last.
     */
    public final int changed;

    public LazyListVisibilityLambda(LazyListState state, Map map, int changed, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
        this.map = map;
        this.changed = changed;
    }
    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        // The casts happen before the switch, so a wrong argument type fails the same way in both
        // cases.
        Composer composer = (Composer) firstArg;
        int changed = ((Integer) secondArg).intValue();
        return switch (this.caseIndex) {
            case 0 -> FilmExposureVisibilityKt.recomposeExposureTracker(this.state, this.map, this.changed, composer, changed);
            default -> FilmExposureVisibilityKt.recomposeVisibilityTracker(this.state, this.map, this.changed, composer, changed);
        };
    }
}
