/*
 * Declares the player feature that publishes chapters as a flow, plus the singleton key used to
 * look that feature up.
 */
package org.tallator.mediamp.features;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.tallator.mediamp.metadata.Chapter;

public interface MediaMetadata extends Feature {

    MediaMetadata.Key KEY = Key.INSTANCE;

    Flow<List<Chapter>> getChapters();
    public final class Key implements FeatureKey<MediaMetadata> {
        static final Key INSTANCE = new Key();
        private Key() {}
    }
}
