/*
 * Holds the metadata a player exposes: private subtitle and audio track groups and a chapter list
 * published as a StateFlow.
 */
package com.yy.myuko.feature.videoplayer.player;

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

@StabilityInferred(parameters = 0)
public final class GarlenexMediaMetadata implements MediaMetadata {
    /**
     * The subtitle and audio groups have no getter in this class, so only its own code can reach
     * them.
     */
    private final MutableTrackGroup<SubtitleTrack> subtitleTracks = new MutableTrackGroup<>(null, 1, null);
    private final MutableTrackGroup<AudioTrack> audioTracks = new MutableTrackGroup<>(null, 1, null);
    /**
     * Starts as an empty list, and this class never updates it; callers only get the read-only
     * StateFlow type.
     */
    private final StateFlow<List<Chapter>> chapters = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    @Override
    public StateFlow<List<Chapter>> getChapters() {
        return this.chapters;
    }
}
