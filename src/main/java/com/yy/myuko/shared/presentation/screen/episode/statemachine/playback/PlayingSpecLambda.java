/*
 * Packages playback settings into a one-argument function applied to a PlaybackState.Playing. The
 * settings are the selection, quality, position, volume, aspect ratio mode, the wide, fullscreen
 * and ready flags, and the state machine. The variant fixed at construction picks one of three
 * static helpers on PlaybackStateMachine$playingSpec$1$30. That helper receives every captured
 * value followed by the argument. All fields are final, so an instance forwards the same values on
 * every call.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;

import kotlin.jvm.functions.Function1;

import org.tallator.mediamp.features.AspectRatioMode;

public final class PlayingSpecLambda implements Function1 {
    /**
     * Variants 0 and 1 select specific helpers; any other value, including negatives, falls
     * through to the reset helper.
     */
    public final int variant;
    public final EpisodeSelection selection;
    public final VideoQualityUi quality;
    public final long position;
    public final float volume;
    public final AspectRatioMode aspectRatioMode;
    public final boolean wide;
    public final boolean fullscreen;
    public final PlaybackStateMachine machine;
    public final boolean ready;

    /**
     * Several parameters share a type (wide, fullscreen and ready are all booleans), so swapped
     * arguments compile but reach the helper in the wrong slots; variant comes last here although
     * it is stored first.
     */
    public PlayingSpecLambda(EpisodeSelection selection, VideoQualityUi quality, long position, float volume, AspectRatioMode aspectRatioMode, boolean wide, boolean fullscreen, PlaybackStateMachine machine, boolean ready, int variant) {
        this.variant = variant;
        this.selection = selection;
        this.quality = quality;
        this.position = position;
        this.volume = volume;
        this.aspectRatioMode = aspectRatioMode;
        this.wide = wide;
        this.fullscreen = fullscreen;
        this.machine = machine;
        this.ready = ready;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return PlaybackStateMachine$playingSpec$1$30.accessPendingWithCheckpoint(this.selection, this.quality, this.position, this.volume, this.aspectRatioMode, this.wide, this.fullscreen, this.machine, this.ready, (PlaybackState.Playing) obj);
            case 1:
                return PlaybackStateMachine$playingSpec$1$30.accessPendingRetryCheckpoint(this.selection, this.quality, this.position, this.volume, this.aspectRatioMode, this.wide, this.fullscreen, this.machine, this.ready, (PlaybackState.Playing) obj);
            // Example: variants 2 and 7 both end up here.
            default:
                return PlaybackStateMachine$playingSpec$1$30.accessPendingResetCheckpoint(this.selection, this.quality, this.position, this.volume, this.aspectRatioMode, this.wide, this.fullscreen, this.machine, this.ready, (PlaybackState.Playing) obj);
        }
    }
}
