/*
 * Zero-argument lambda that runs one of two visibility checks over the same four captured values:
 * two DraggablePanelState objects and two MutableState flags. The selector picks the check once at
 * construction. Every invoke calls the check anew with the same captured references rather than
 * caching a result.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState;

import kotlin.jvm.functions.Function0;

/**
 * Boolean check over two panel states and two flags, chosen by {@code selector};
 * any selector past 0 calls {@code isAnyPanelVisibleNotClosing}.
 */
public final class DraggablePanelCheck implements Function0 {
  public final int selector;

  public final DraggablePanelState panelState;

  public final DraggablePanelState otherPanelState;

  public final MutableState firstFlag;

  public final MutableState secondFlag;

  public DraggablePanelCheck(DraggablePanelState panelState,
      DraggablePanelState otherPanelState,
      MutableState firstFlag,
      MutableState secondFlag,
      int selector) {
    this.selector = selector;
    this.panelState = panelState;
    this.otherPanelState = otherPanelState;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
  }

  @Override
  public final Object invoke() {
    // 0 picks hasAnyVisiblePanel; any other value, negatives included, picks
    // isAnyPanelVisibleNotClosing.
    switch (selector) {
      // NarrowFullLayoutKt.hasAnyVisiblePanel(...)
      case 0:
        return NarrowFullLayoutKt.hasAnyVisiblePanel(panelState, otherPanelState, (MutableState) firstFlag, (MutableState) secondFlag);
      // NarrowFullLayoutKt.isAnyPanelVisibleNotClosing(...)
      default:
        return NarrowFullLayoutKt.isAnyPanelVisibleNotClosing(panelState, otherPanelState, (MutableState) firstFlag, (MutableState) secondFlag);
    }
  }
}
