package com.yy.myuko.feature.videoplayer.data;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

import org.tallator.mediamp.features.Feature;
import org.tallator.mediamp.features.FeatureKey;

public interface PlaybackNetworkDiagnostics extends Feature {
    public static final Companion Key = Companion.INSTANCE;

    StateFlow<PlaybackNetworkSnapshot> getSnapshot();

    /**
     * Default returns null, not an empty flow, so callers must null-check before collecting.
     */
    default Flow<PlaybackBufferingEvent> getBufferingEvents() {
        return null;
    }

    public static final class Companion implements FeatureKey<PlaybackNetworkDiagnostics> {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
