/*
 * Adapts one of three calls to a Guava Function, with the call chosen by kind. Kinds 0 and 1 pass
 * the stored source as an AnalyticsCollector and the input as a Clock to two static
 * ExoPlayer.Builder methods. Any other kind treats source as a FragmentedMp4Extractor and hands it
 * the input Track.
 */
package app.dispatch;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;

import com.google.common.base.Function;

public final class PlayerFactoryFunction implements Function {
    // selects which call apply() makes
    public final int kind;
    /**
     * Its runtime type must match kind. An AnalyticsCollector is needed for kinds 0 and 1, a
     * FragmentedMp4Extractor otherwise, or the cast in apply() throws ClassCastException.
     */
    public final Object source;

    public PlayerFactoryFunction(Object source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override  // com.google.common.base.Function
    public final Object apply(Object input) {
        switch(this.kind) {
            case 0: {
                return ExoPlayer.Builder.r(((AnalyticsCollector)this.source), ((Clock)input));
            }
            case 1: {
                return ExoPlayer.Builder.o(((AnalyticsCollector)this.source), ((Clock)input));
            }
            default: {
                return ((FragmentedMp4Extractor)this.source).modifyTrack(((Track)input));
            }
        }
    }
}
