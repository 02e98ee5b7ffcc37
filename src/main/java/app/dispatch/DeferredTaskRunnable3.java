/*
 * Packages a call on one target with two long values as a Runnable, so the call runs later on
 * whichever thread runs it. Variant 0 treats target as an EncoderImpl, 1 as a MaoEngine and any
 * other value as a PreCacheHelper.
 */
package app.dispatch;

import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;

import com.garlenex.player.engine.mao.MaoEngine;

public final class DeferredTaskRunnable3 implements Runnable {
  public final int variant;
  /**
   * Its runtime class must match the variant, or run throws ClassCastException.
   */
  public final Object target;
  public final long start;
  public final long end;
  public DeferredTaskRunnable3(final Object target, final long start, final long end, final int variant) {
    this.variant = variant;
    this.target = target;
    this.start = start;
    this.end = end;
  }
  @Override
  public final void run() {
    switch (this.variant) {
      case 0:
        EncoderImpl.k((EncoderImpl) target, start, end);
        return;
      case 1:
        MaoEngine.applyVideoSpeed2((MaoEngine) target, start, end);
        return;
      default:
        PreCacheHelper.b((PreCacheHelper) target, start, end);
        return;
    }
  }
}
