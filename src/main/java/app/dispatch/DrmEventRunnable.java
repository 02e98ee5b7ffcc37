/*
 * Captures a DRM session event dispatcher and listener so that one of three static EventDispatcher
 * calls can later run as a Runnable, chosen by caseIndex.
 */
package app.dispatch;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {
  public final int caseIndex;
  public final DrmSessionEventListener.EventDispatcher dispatcher;
  public final DrmSessionEventListener listener;

  public DrmEventRunnable(DrmSessionEventListener.EventDispatcher dispatcher,
      DrmSessionEventListener listener, int caseIndex) {
    this.caseIndex = caseIndex;
    this.dispatcher = dispatcher;
    this.listener = listener;
  }

  @Override
  public final void run() {
    // Index 0 calls e, 1 calls a, and any other value calls b. Each call receives the same
    // dispatcher and listener pair, and nothing is returned.
    switch (caseIndex) {
      case 0: DrmSessionEventListener.EventDispatcher.e(dispatcher, listener); return;
      case 1: DrmSessionEventListener.EventDispatcher.a(dispatcher, listener); return;
      default: DrmSessionEventListener.EventDispatcher.b(dispatcher, listener); return;
    }
  }
}
