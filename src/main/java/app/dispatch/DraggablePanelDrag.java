/*
 * Carries a coroutine scope, a draggable panel state and a fixed offset into a one-argument drag
 * callback that receives a Float. Kind 0 routes it to launchSettleOnDrag and any other kind to
 * launchDragDismiss, each with all four values.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class DraggablePanelDrag
    implements Function1 {
  public final int kind;

  public final CoroutineScope scope;

  public final DraggablePanelState panelState;

  public final float offset;

  public DraggablePanelDrag(final CoroutineScope scope,
      final DraggablePanelState panelState, final float offset, final int kind) {
    this.kind = kind;
    this.scope = scope;
    this.panelState = panelState;
    this.offset = offset;
  }

  @Override
  public final Object invoke(final Object p1) {
    int i = this.kind;
    // The Float is unboxed before the switch, so a null argument throws NullPointerException for
    // both kinds.
    float floatValue = (Float)p1;
    switch (i) {
      case 0:
        return DraggablePanelKt.launchSettleOnDrag(this.scope, this.panelState, this.offset, floatValue);
      default:
        return DraggablePanelKt.launchDragDismiss(this.scope, this.panelState, this.offset, floatValue);
    }
  }
}
