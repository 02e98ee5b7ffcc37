package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRowKt;

import kotlin.jvm.functions.Function1;

/**
 * Draw lambda that forwards the scroll state and fraction to one of two draw functions,
 * chosen by {@code selector}; any selector past 0 calls the skip panel one.
 */
public final class ScrollDrawLambda implements Function1 {
  public final int selector;

  public final ScrollState scrollState;

  /**
   * A primitive copied at construction, so every draw uses the same value.
   */
  public final float fraction;

  public ScrollDrawLambda(ScrollState scrollState, float fraction, int selector) {
    this.selector = selector;
    this.scrollState = scrollState;
    this.fraction = fraction;
  }

  /**
   * Called once per draw with a ContentDrawScope. Both branches get the same captured state and
   * fraction.
   */
  @Override
  public final Object invoke(Object contentDrawScopeArg) {
    switch (selector) {
      // ChannelTabRowKt.drawEndFadingEdge(ContentDrawScope)
      case 0:
        return ChannelTabRowKt.drawEndFadingEdge(scrollState, fraction, (ContentDrawScope) contentDrawScopeArg);
      // SkipPanelKt.drawFadingEdge(ContentDrawScope)
      default:
        return SkipPanelKt.drawFadingEdge(scrollState, fraction, (ContentDrawScope) contentDrawScopeArg);
    }
  }
}
