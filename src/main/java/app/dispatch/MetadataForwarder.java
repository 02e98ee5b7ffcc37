/*
 * Implements Media3's MetadataOutput by passing each received Metadata straight to
 * DefaultRendererCapabilitiesList.Factory.a, holding no state of its own.
 */
package app.dispatch;

import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.metadata.MetadataOutput;

/** Forwards metadata to {@code DefaultRendererCapabilitiesList.Factory}. */
public final class MetadataForwarder implements MetadataOutput {

    @Override
    public void onMetadata(Metadata metadata) {
        DefaultRendererCapabilitiesList.Factory.a(metadata);
    }
}
