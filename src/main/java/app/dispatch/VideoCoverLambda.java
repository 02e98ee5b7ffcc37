/*
 * Binds a SwitchLastFrameCover into a one-argument callback that either draws the cover or runs as
 * a disposable effect, depending on kind.
 */
package app.dispatch;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import com.yy.myuko.feature.videoplayer.ui.SwitchLastFrameCover;
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer_androidKt;

import kotlin.jvm.functions.Function1;

public final class VideoCoverLambda implements Function1 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final SwitchLastFrameCover cover;

  public VideoCoverLambda(SwitchLastFrameCover cover, int kind) {
    this.kind = kind;
    this.cover = cover;
  }

  @Override
  public final Object invoke(Object p1) {
    // p1 must be a ContentDrawScope for kind 0 and a DisposableEffectScope for any other kind, or
    // the cast throws.
    switch (kind) {
      case 0: {
        return VideoPlayer_androidKt.drawSwitchCoverContent(cover, (ContentDrawScope) p1);
      }
      default: {
        return VideoPlayer_androidKt.switchCoverEffect(cover, (DisposableEffectScope) p1);
      }
    }
  }
}
