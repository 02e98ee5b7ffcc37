/*
 * Packages an audio event dispatcher and an exception into a Runnable, so the pair can be handed
 * to whatever executes it and delivered later. run passes the pair to one of two static dispatcher
 * methods: variant 0 goes to h and every other value to l.
 */
package app.dispatch;

public final class AudioEventDispatchTask implements java.lang.Runnable {
  public AudioEventDispatchTask(final androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher dispatcher, final java.lang.Exception exception, final int variant) {
    super();
    this.variant = variant;
    this.dispatcher = dispatcher;
    this.exception = exception;
  }

  // Selects which dispatcher callback run forwards to.
  public final int variant;

  public final androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher dispatcher;

  public final java.lang.Exception exception;

  @Override
  public void run() {
    // Nothing is caught here, so anything the forwarded call throws propagates out of run to the
    // executing thread.
    switch (this.variant) {
      case 0: {
        androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher.h(this.dispatcher, this.exception);
        return;
      }
      default: {
        androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher.l(this.dispatcher, this.exception);
        return;
      }
    }
  }
}
