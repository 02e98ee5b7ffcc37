/*
 * Replays one of two SeriesCardsKt calls with a stored VideoSeries, Modifier and two masks once it
 * is given a Composer and an int. which 0 picks seriesCountTagBlock, and every other value picks
 * seriesCornerBadgeBlock.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.domain.video.model.VideoSeries;
import com.yy.myuko.shared.presentation.widget.series.SeriesCardsKt;

import kotlin.jvm.functions.Function2;

public final class SeriesCardsLambda implements Function2 {
    public final int which;
    public final VideoSeries series;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * The last int is the selector, so new SeriesCardsLambda(s, m, 3, 0, 1) stores changed 3 and
     * defaults 0 and calls seriesCornerBadgeBlock.
     */
    public SeriesCardsLambda(VideoSeries series, Modifier modifier, int i, int i2, int i3) {
        this.which = i3;
        this.series = series;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.which) {
            case 0:
                return SeriesCardsKt.seriesCountTagBlock(this.series, this.modifier, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            default:
                return SeriesCardsKt.seriesCornerBadgeBlock(this.series, this.modifier, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
