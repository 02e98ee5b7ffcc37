/*
 * Wraps a pending render of an SDK bridge as a two-argument composable lambda: each call takes the
 * composer and an Integer and forwards them, after the stored bridge, content function and slot,
 * to one of two SdkRenderBridge recompose entry points chosen by variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.ad.SdkRenderBridge;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class RecomposeScopeUpdater implements Function2 {
  public final int variant;
  public final SdkRenderBridge bridge;
  public final Function5 content;
  /**
   * Forwarded as given; no range check is made here.
   */
  public final int slot;
  public RecomposeScopeUpdater(final SdkRenderBridge bridge, final Function5 content, final int slot, final int variant) {
    this.variant = variant;
    this.bridge = bridge;
    this.content = content;
    this.slot = slot;
  }
  @Override
  public final Object invoke(final Object p0, final Object p1) {
    switch (this.variant) {
      case 0:
        return SdkRenderBridge.recomposePendingRenderAlt(bridge, content, slot, (Composer) p0, (Integer) p1);
      default:
        return SdkRenderBridge.recomposePendingRender(bridge, content, slot, (Composer) p0, (Integer) p1);
    }
  }
}
