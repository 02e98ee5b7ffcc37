/*
 * Adapts a fade over a fixed interval to a Guava Function: apply takes an android.util.Pair and
 * passes it, along with the captured startTime, fadeProvider and endTime, to
 * DefaultGainProvider.Builder.a, then returns that call's result.
 */
package app.dispatch;

import android.util.Pair;

import androidx.media3.common.audio.DefaultGainProvider;

import com.google.common.base.Function;

public final class FadeGainFunction implements Function {
    public final long startTime;
    public final DefaultGainProvider.FadeProvider fadeProvider;
    public final long endTime;

    public FadeGainFunction(long startTime, long endTime, DefaultGainProvider.FadeProvider fadeProvider) {
        this.startTime = startTime;
        this.fadeProvider = fadeProvider;
        this.endTime = endTime;
    }

    @Override
    public final Object apply(Object input) {
        long endTime = this.endTime;
        // Any input that is not a Pair throws ClassCastException; a null input passes the cast.
        Pair pair = (Pair) input;
        return DefaultGainProvider.Builder.a(startTime, fadeProvider, endTime, pair);
    }
}
