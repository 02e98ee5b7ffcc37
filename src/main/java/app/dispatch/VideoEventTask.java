/*
 * Delivers a video renderer event as a Runnable. It captures a media3 EventDispatcher, an int and
 * a long, and run() hands all three to one of two static dispatcher methods. No selector parameter
 * exists; the constructor overload sets it, with int before long giving 0 and long before int
 * giving 1.
 */
package app.dispatch;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class VideoEventTask implements Runnable {
    // Selects which dispatcher method run() forwards to.
    public final int variant;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final int intArgument;
    public final long longArgument;

    public VideoEventTask(VideoRendererEventListener.EventDispatcher dispatcher, int intArgument, long longArgument) {
        this.variant = 0;
        this.dispatcher = dispatcher;
        this.intArgument = intArgument;
        this.longArgument = longArgument;
    }

    /**
     * Stores the same three values as the other constructor, so swapping argument order at a call
     * site only switches which dispatcher method runs.
     */
    public VideoEventTask(VideoRendererEventListener.EventDispatcher dispatcher, long longArgument, int intArgument) {
        this.variant = 1;
        this.dispatcher = dispatcher;
        this.longArgument = longArgument;
        this.intArgument = intArgument;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        int intArgument = this.intArgument;
        long longArgument = this.longArgument;
        VideoRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
        switch (variant) {
            case 0:
                // Both branches pass the int before the long, whichever order the constructor took
                // them in.
                VideoRendererEventListener.EventDispatcher.c(dispatcher, intArgument, longArgument);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.g(dispatcher, intArgument, longArgument);
                return;
        }
    }
}
