/*
 * Each instance is a no-argument query on a single SelectionManager, letting the manager's helpers
 * be passed where a Function0 is expected. Ten routes, 0 through 8 plus the default, lead to
 * static helpers spread over SelectionContainerKt, SelectionManager, SelectionManagerKt and
 * SelectionManager_androidKt, and the helper's return value is returned unchanged.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManagerKt;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;

import kotlin.jvm.functions.Function0;

/** 绑定一个 SelectionManager 的 Function0，按 variant 转调对应的选择查询。 */
public final class SelectionQueryFunction implements Function0 {
  public final int variant;
  public final SelectionManager manager;
  public SelectionQueryFunction(final SelectionManager manager, final int variant) {
    this.variant = variant;
    this.manager = manager;
  }
  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0:
        return SelectionContainerKt.h(manager);
      case 1:
        return SelectionContainerKt.c(manager);
      case 2:
        return SelectionManager.l(manager);
      case 3:
        return SelectionManager.i(manager);
      case 4:
        return SelectionManager.a(manager);
      case 5:
        return SelectionManagerKt.c(manager);
      case 6:
        return SelectionManagerKt.a(manager);
      case 7:
        return SelectionManager_androidKt.i(manager);
      case 8:
        return SelectionManager_androidKt.g(manager);
      // Any variant of 9 or more, and any negative one, lands here.
      default:
        return SelectionManager_androidKt.a(manager);
    }
  }
}
