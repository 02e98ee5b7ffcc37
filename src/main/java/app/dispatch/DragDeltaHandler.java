/*
 * Pairs one captured float with one captured object and forwards both, with the single argument,
 * to one of five targets. These are a danmaku menu offset, a seek bar drag, a side sheet backdrop
 * draw, a carousel keyline step and a title badge draw. The target object is stored as Object and
 * cast back in invoke, so its type must match what the chosen kind expects.
 */
package app.dispatch;

import androidx.compose.material3.carousel.KeylineList;
import androidx.compose.material3.carousel.KeylineListScope;
import androidx.compose.material3.carousel.StrategyKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.unit.Density;

import coil3.compose.AsyncImagePainter;

import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHostKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.widget.UserTitleBadgesKt;

import kotlin.jvm.functions.Function1;

public final class DragDeltaHandler
    implements Function1 {
  public final int kind;

  public final Object target;

  public final float value;

  /**
   * This overload accepts only a MutableState, which suits kind 0, whose branch casts target to
   * MutableState.
   */
  public DragDeltaHandler(final float value, final MutableState target,
      final int kind) {
    this.kind = kind;
    this.value = value;
    this.target = target;
  }

  public DragDeltaHandler(final Object target, final float value, final int kind) {
    this.kind = kind;
    this.target = target;
    this.value = value;
  }

  @Override
  public final Object invoke(final Object p1) {
    int i = this.kind;
    // Each branch casts both target and p1. For example, kind 1 needs a MutableFloatState target
    // and a Float argument, and a mismatch throws ClassCastException. Any kind above 3 draws the
    // badge.
    switch (i) {
      case 0: {
        MutableState state = (MutableState)this.target;
        Density density = (Density)p1;
        return DanmakuGestureHostKt.calculateMenuOffset(this.value, state, density);
      }
      case 1: {
        MutableFloatState floatState = (MutableFloatState)this.target;
        float floatValue = (Float)p1;
        return PlayerContentKt.onSeekBarDrag(this.value, floatState, floatValue);
      }
      case 2: {
        Brush brush = (Brush)this.target;
        ContentDrawScope drawScope = (ContentDrawScope)p1;
        return SideSheetLayoutKt.drawBackdrop(brush, this.value, drawScope);
      }
      case 3: {
        KeylineList keylines = (KeylineList)this.target;
        KeylineListScope keylineScope = (KeylineListScope)p1;
        return StrategyKt.b(keylines, this.value, keylineScope);
      }
      default: {
        AsyncImagePainter painter = (AsyncImagePainter)this.target;
        DrawScope drawScope = (DrawScope)p1;
        return UserTitleBadgesKt.drawUserTitleBadge(painter, this.value, drawScope);
      }
    }
  }
}
