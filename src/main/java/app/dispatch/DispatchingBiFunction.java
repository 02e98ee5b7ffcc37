/*
 * Adapts a Kotlin two-argument function to java.util.function.BiFunction by handing it, together
 * with both arguments, to one of six static helpers chosen by the index.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.prefetch.PrefetchCacheKeyRegistry;
import com.garlenex.player.engine.mao.OutputPtsRestamper;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

public final class DispatchingBiFunction implements BiFunction {
    public final int index;
    public final Function2 block;

    public DispatchingBiFunction(final int index, final Function2 block) {
        this.index = index;
        this.block = block;
    }

    /**
     * Indexes 0 to 2 go to OutputPtsRestamper and indexes 3 and 4 go to PrefetchCacheKeyRegistry,
     * and every other index reaches applyEvictIfRequested. The block and both values pass through
     * in their original order, and the helper's result is returned as it is.
     */
    @Override
    public final Object apply(final Object value1, final Object value2) {
        switch (index) {
            case 0: return OutputPtsRestamper.mergeOnOutput(block, value1, value2);
            case 1: return OutputPtsRestamper.mergeOnInputFirst(block, value1, value2);
            case 2: return OutputPtsRestamper.mergeOnInputSecond(block, value1, value2);
            case 3: return PrefetchCacheKeyRegistry.applyBeginPrefetch(block, value1, value2);
            case 4: return PrefetchCacheKeyRegistry.applyCompletePrefetch(block, value1, value2);
            default: return PrefetchCacheKeyRegistry.applyEvictIfRequested(block, value1, value2);
        }
    }
}
