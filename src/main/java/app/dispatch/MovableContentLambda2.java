package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContent;
import androidx.compose.runtime.MovableContentKt;

import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerKt;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

/**
 * Five-argument composable lambda that forwards to movable content or the home banner,
 * chosen by {@code selector}; any selector past 1 calls the home banner.
 */
public final class MovableContentLambda2 implements Function5 {
  /**
   * Chosen by the caller. Any value other than 0 or 1 reaches the banner branch.
   */
  public final int selector;

  // variant 0: MovableContentKt.j(...); variant 1: MovableContentKt.l(...); variant 2: HomeBannerKt.renderBannerOverlay(...)
  public final Object content;

  /**
   * For selectors 0 and 1, content must be a MovableContent; otherwise it must be a Function4. A
   * mismatch is not caught here and only fails with ClassCastException at invoke.
   */
  public MovableContentLambda2(Object content, int selector) {
    this.selector = selector;
    this.content = content;
  }

  @Override
  public final Object invoke(Object first, Object second, Object rowScopeArg, Object composerArg,
      Object changedArg) {
    switch (selector) {
      // MovableContentKt.j(...)
      case 0:
        return MovableContentKt.j((MovableContent) content, first, second, rowScopeArg, (Composer) composerArg, (Integer) changedArg);
      // MovableContentKt.l(...)
      case 1:
        return MovableContentKt.l((MovableContent) content, first, second, rowScopeArg, (Composer) composerArg, (Integer) changedArg);
      // HomeBannerKt.renderBannerOverlay(...)
      default:
        // In this branch, second and rowScopeArg are cast to Integer, and first is cast to
        // BoxScope.
        return HomeBannerKt.renderBannerOverlay((Function4) content, (BoxScope) first, (Integer) second, (Integer) rowScopeArg, (Composer) composerArg, (Integer) changedArg);
    }
  }
}
