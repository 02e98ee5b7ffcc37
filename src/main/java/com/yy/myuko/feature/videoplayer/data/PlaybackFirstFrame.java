package com.yy.myuko.feature.videoplayer.data;

import kotlinx.coroutines.flow.StateFlow;

import org.tallator.mediamp.features.Feature;
import org.tallator.mediamp.features.FeatureKey;

/**
 * Reports through an observable state flow whether the first frame has been rendered.
 */
public interface PlaybackFirstFrame extends Feature {
    public static final Companion Key = Companion.INSTANCE;

    StateFlow<Boolean> getRendered();

    public static final class Companion implements FeatureKey<PlaybackFirstFrame> {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
