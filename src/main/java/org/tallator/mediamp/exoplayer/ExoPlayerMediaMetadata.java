/*
 * Holds media metadata for the player feature: one mutable track group for subtitles, one for
 * audio, and a chapter list flow. Each instance creates its own groups and a flow that starts
 * empty.
 */
package org.tallator.mediamp.exoplayer;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.tallator.mediamp.features.MediaMetadata;
import org.tallator.mediamp.internal.MutableTrackGroup;
import org.tallator.mediamp.metadata.AudioTrack;
import org.tallator.mediamp.metadata.Chapter;
import org.tallator.mediamp.metadata.SubtitleTrack;

@StabilityInferred(
        parameters = 0
)
public final class ExoPlayerMediaMetadata implements MediaMetadata {
    /**
     * Each group is built once per instance, and the getter returns this same object on every
     * call.
     */
    private final MutableTrackGroup<SubtitleTrack> subtitleTracks = new MutableTrackGroup<>(null, 1, null);
    private final MutableTrackGroup<AudioTrack> audioTracks = new MutableTrackGroup<>(null, 1, null);
    /**
     * Typed as a read-only StateFlow but created as a MutableStateFlow holding an empty list, so
     * collectors first receive no chapters.
     */
    private final StateFlow<List<Chapter>> chapters;

    public ExoPlayerMediaMetadata() {
        this.chapters = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    }

    public MutableTrackGroup<SubtitleTrack> getSubtitleTracks() {
        return this.subtitleTracks;
    }

    public MutableTrackGroup<AudioTrack> getAudioTracks() {
        return this.audioTracks;
    }

    @Override
    public StateFlow<List<Chapter>> getChapters() {
        return this.chapters;
    }
}
