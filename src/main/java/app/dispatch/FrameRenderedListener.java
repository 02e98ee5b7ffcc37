/*
 * Forwards MediaCodec frame-rendered callbacks to one of two static MaoEngine methods, passing the
 * engine, codec, presentation time in microseconds and the system nano time unchanged.
 */
package app.dispatch;

import android.media.MediaCodec;

import com.garlenex.player.engine.mao.MaoEngine;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener {
    public final int selector;
    public final MaoEngine engine;

    public FrameRenderedListener(MaoEngine engine, int selector) {
        this.selector = selector;
        this.engine = engine;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        // Selector 0 calls tryConfigureVideo2; every other value, including negatives, calls
        // runTryConfigureVideo.
        switch (selector) {
            case 0: MaoEngine.tryConfigureVideo2(engine, codec, presentationTimeUs, nanoTime); return;
            default: MaoEngine.runTryConfigureVideo(engine, codec, presentationTimeUs, nanoTime); return;
        }
    }
}
