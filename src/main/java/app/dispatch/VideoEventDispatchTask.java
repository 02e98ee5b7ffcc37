/*
 * Defers a call on a video renderer EventDispatcher as a Runnable that carries the DecoderCounters
 * to report. run hands both to EventDispatcher.e or d according to classId.
 */
package app.dispatch;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class VideoEventDispatchTask implements Runnable {

    // Selects which target this instance forwards to.
    public final int classId;
    public final VideoRendererEventListener.EventDispatcher eventDispatcher;
    /**
     * Held as a reference, so run passes the object itself as it is when the task runs, not a
     * snapshot taken at construction.
     */
    public final DecoderCounters decoderCounters;

    public VideoEventDispatchTask (
            VideoRendererEventListener.EventDispatcher eventDispatcher,
            DecoderCounters decoderCounters,
            int classId
    ) {
        this.classId = classId;
        this.eventDispatcher = eventDispatcher;
        this.decoderCounters = decoderCounters;
    }

    @Override
    public final void run() {
        // classId 0 calls e, and any other value calls d.
        switch (classId) {
            case 0:
                VideoRendererEventListener.EventDispatcher.e(eventDispatcher, decoderCounters);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.d(eventDispatcher, decoderCounters);
                return;
        }
    }
}
