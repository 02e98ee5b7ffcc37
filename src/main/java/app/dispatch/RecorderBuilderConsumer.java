/*
 * A Consumer whose quality value is fixed at construction and reapplied every time accept runs on
 * a spec builder.
 */
package app.dispatch;

import androidx.camera.video.AudioSpec;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoSpec;
import androidx.core.util.Consumer;

/**
 * Kind 0: Consumer<VideoSpec.Builder> that delegates to Recorder.Builder.c(int,
 * VideoSpec.Builder). Kind 1: Consumer<AudioSpec.Builder> that delegates to
 * Recorder.Builder.b(int, AudioSpec.Builder). Other kinds: Consumer<VideoSpec.Builder>
 * that delegates to Recorder.Builder.d(int, VideoSpec.Builder).
 */
public final class RecorderBuilderConsumer implements Consumer {
    /**
     * Decides which builder type accept expects. Handing an AudioSpec.Builder to kind 0 or 2 fails
     * the cast.
     */
    public final int kind;
    public final int quality;

    public RecorderBuilderConsumer(final int quality, final int kind) {
        this.kind = kind;
        this.quality = quality;
    }

    @Override
    public final void accept(final Object builder) {
        // Every kind other than 0 and 1 takes the default branch, so an unexpected kind is treated
        // as a video builder.
        switch (kind) {
            case 0:
                Recorder.Builder.c(quality, (VideoSpec.Builder) builder);
                break;
            case 1:
                Recorder.Builder.b(quality, (AudioSpec.Builder) builder);
                break;
            default:
                Recorder.Builder.d(quality, (VideoSpec.Builder) builder);
                break;
        }
    }
}
