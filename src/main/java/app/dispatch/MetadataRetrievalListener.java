/*
 * One object implements both listener interfaces, so a single instance can be registered for both
 * outcomes of a retrieval task. Each callback becomes a static call with the stored retriever as
 * its first argument, followed unchanged by either the track groups and timeline or the exception.
 */
package app.dispatch;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.MetadataRetrieverInternal;
import androidx.media3.exoplayer.source.TrackGroupArray;

/**
 * Forwards RetrievalTask prepare success/failure events to MetadataRetrieverInternal.
 */
public final class MetadataRetrievalListener implements MetadataRetrieverInternal.RetrievalTask.OnPreparedListener,
    MetadataRetrieverInternal.RetrievalTask.OnFailureListener {

    public final MetadataRetrieverInternal internal;

    public MetadataRetrievalListener(MetadataRetrieverInternal internal) {
        this.internal = internal;
    }

    @Override
    public void onPrepared(TrackGroupArray trackGroups, Timeline timeline) {
        MetadataRetrieverInternal.a(internal, trackGroups, timeline);
    }

    @Override
    public void onFailure(Exception cause) {
        MetadataRetrieverInternal.b(internal, cause);
    }
}
