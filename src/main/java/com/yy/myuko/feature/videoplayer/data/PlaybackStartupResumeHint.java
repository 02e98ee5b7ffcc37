/*
 * Declares a player feature that is given a resume position in milliseconds for a string key, plus
 * the singleton key used to look that feature up.
 */
package com.yy.myuko.feature.videoplayer.data;

import org.tallator.mediamp.features.Feature;
import org.tallator.mediamp.features.FeatureKey;

public interface PlaybackStartupResumeHint extends Feature {
    public static final Companion Key = Companion.INSTANCE;

    void hint(String key, long positionMs);

    public static final class Companion implements FeatureKey<PlaybackStartupResumeHint> {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
