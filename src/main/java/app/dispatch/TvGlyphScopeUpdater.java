/*
 * Holds a size, modifier, color and flags so invoke can call one of seven composables with the
 * Composer and int its caller passes. Every branch uses the same argument order, with the Composer
 * between color and flags. kind 0 to 5 each pick a named target, and all other values pick the
 * badge count.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerKt;
import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt;
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRowKt;

import kotlin.jvm.functions.Function2;

public final class TvGlyphScopeUpdater implements Function2 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final long color;

  public final Modifier modifier;

  public final int size;

  public final int flags;

  public TvGlyphScopeUpdater(long color, Modifier modifier, int size, int flags, int kind) {
    this.kind = kind;
    this.color = color;
    this.modifier = modifier;
    this.size = size;
    this.flags = flags;
  }

  /**
   * Stores the same fields as the first constructor, but takes modifier and color in swapped
   * order, so callers can use either order.
   */
  public TvGlyphScopeUpdater(Modifier modifier, long color, int size, int flags, int kind) {
    this.kind = kind;
    this.modifier = modifier;
    this.color = color;
    this.size = size;
    this.flags = flags;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        return ImageShimmerKt.invokeEmptyTvGlyph(size, modifier, color, (Composer) p1, flags, ((Integer) p2).intValue());
      }
      case 1: {
        return LandscapeVipExchangeOverlayKt.forwardBenefitRow(size, modifier, color, (Composer) p1, flags, ((Integer) p2).intValue());
      }
      case 2: {
        return LoadingIndicatorRowKt.recomposeLoadingDots(size, modifier, color, (Composer) p1, flags, ((Integer) p2).intValue());
      }
      case 3: {
        return LoadingIndicatorRowKt.recomposeLoadingBar(size, modifier, color, (Composer) p1, flags, ((Integer) p2).intValue());
      }
      case 4: {
        return LoadingIndicatorRowKt.recomposeLoadingRing(size, modifier, color, (Composer) p1, flags, ((Integer) p2).intValue());
      }
      case 5: {
        return LoadingIndicatorRowKt.recomposeLoadingPulse(size, modifier, color, (Composer) p1, flags, ((Integer) p2).intValue());
      }
      // Covers kind 6 and every out-of-range value, so an unexpected kind renders the badge count
      // with no error.
      default: {
        return MsgCenterScreenKt.recomposeBadgeCount(size, modifier, color, (Composer) p1, flags, ((Integer) p2).intValue());
      }
    }
  }
}
