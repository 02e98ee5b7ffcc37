/*
 * Binds an ImageVector to one of four icon-drawing composables and exposes it as a two-argument
 * Kotlin function that takes the Composer and an Integer.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.feature.danmaku.ui.DanmakuActionPopupKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;

import kotlin.jvm.functions.Function2;

public final class ImageVectorFunction2 implements Function2 {
  public final int selector;

  public final ImageVector vector;

  public ImageVectorFunction2(ImageVector vector, int selector) {
    this.selector = selector;
    this.vector = vector;
  }

  @Override
  public Object invoke(Object p0, Object p1) {
    switch (selector) {
      // Selectors 0 to 2 pick the copy, delete or report icon of the action popup.
      case 0: return DanmakuActionPopupKt.copyIconContent(vector, (Composer) p0, ((Integer) p1).intValue());
      case 1: return DanmakuActionPopupKt.deleteIconContent(vector, (Composer) p0, ((Integer) p1).intValue());
      case 2: return DanmakuActionPopupKt.reportIconContent(vector, (Composer) p0, ((Integer) p1).intValue());
      // Any selector other than 0 to 2 draws the main screen tab icon.
      default: return MainScreenKt.renderTabIcon(vector, (Composer) p0, ((Integer) p1).intValue());
    }
  }
}
