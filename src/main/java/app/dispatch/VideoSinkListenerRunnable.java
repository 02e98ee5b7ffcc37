/*
 * Lets a single listener callback be passed wherever a Runnable is accepted; the callback runs on
 * whichever thread calls run, not the thread that built the instance.
 */
package app.dispatch;

import androidx.media3.exoplayer.video.VideoSink;

/*
 * Forwards one VideoSink.Listener event, chosen by the selector.
 */
public final class VideoSinkListenerRunnable implements Runnable {

	public final int selector;

	public final VideoSink.Listener listener;

	public VideoSinkListenerRunnable(VideoSink.Listener listener2, int selector) {
		this.selector = selector;
		this.listener = listener2;
	}

	@Override
	public final void run() {
		switch (selector) {
			case 0:
				this.listener.onFrameDropped();
				return;
			case 1:
				this.listener.onFirstFrameRendered();
				return;
			// Selector 2 and every value other than 0 and 1 call onFrameAvailableForRendering.
			default:
				this.listener.onFrameAvailableForRendering();
				return;
		}
	}
}
