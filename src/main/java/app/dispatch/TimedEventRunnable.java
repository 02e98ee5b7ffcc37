/*
 * Delivers a stored long to one of four targets when run; both the target object and the long are
 * fixed at construction. The Object field is cast per case, so it must be of the type the chosen
 * case expects.
 */
package app.dispatch;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

import com.yy.myuko.app.tinker.BlockPageReporter;
import com.yy.myuko.app.tinker.BlockPageSink;

public final class TimedEventRunnable implements Runnable {
    public final int caseIndex;
    /**
     * Captured once in the constructor, so every run passes the same value no matter how much
     * later it executes.
     */
    public final long time;
    public final Object target;

    public TimedEventRunnable(Object obj, long j, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.time = j;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                AudioRendererEventListener.EventDispatcher.f(
                        (AudioRendererEventListener.EventDispatcher) target, time);
                return;
            case 1:
                BlockPageReporter.a((BlockPageSink) target, time);
                return;
            case 2:
                PreloadMediaSource.e((PreloadMediaSource) target, time);
                return;
            // Any case number above 2 lands here.
            default:
                com.sigmob.sdk.videoplayer.j.v(
                        (com.sigmob.sdk.videoplayer.j) target, time);
        }
    }
}
