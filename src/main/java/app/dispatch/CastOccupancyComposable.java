/*
 * Holds the cast occupancy, screen mode, action callback and index so that a later two-argument
 * call can re-enter one of two cast-occupancy composable functions, supplying a Composer and an
 * integer flags value. The kind value is fixed when the object is built and picks the target. All
 * captured fields are passed to that target unchanged on every call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.CastOccupancy;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeCastOccupancyKt;
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CastOccupancyComposable implements Function2 {
    /**
     * Kind 0 selects castOccupancyRecompose. Every other value, including negative ones, falls to
     * the default branch and selects castOccupancyAlternateRecompose.
     */
    public final int kind;
    public final CastOccupancy occupancy;
    public final ScreenMode mode;
    public final Function0 onAction;
    public final int index;

    public CastOccupancyComposable(
        CastOccupancy occupancy,
        ScreenMode mode,
        Function0 onAction,
        int index,
        int kind
    ) {
        this.kind = kind;
        this.occupancy = occupancy;
        this.mode = mode;
        this.onAction = onAction;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object intValue) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    int flags = (Integer) intValue;
                    // The captured fields go first and the Composer and flags go last, in the same
                    // order in both branches, so the two targets must share one parameter layout.
                    return EpisodeCastOccupancyKt.castOccupancyRecompose(
                        this.occupancy,
                        this.mode,
                        this.onAction,
                        this.index,
                        composer,
                        flags
                    );
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    int flags = (Integer) intValue;
                    return EpisodeCastOccupancyKt.castOccupancyAlternateRecompose(
                        this.occupancy,
                        this.mode,
                        this.onAction,
                        this.index,
                        composer,
                        flags
                    );
                }
        }
    }
}
