/*
 * Turns a captured LevelController into a no-argument callback that passes the controller to the
 * start or end handler in PlayerGestureHostKt.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.gesture.LevelController;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;

import kotlin.jvm.functions.Function0;

public final class GestureLevelAction implements Function0 {
  public final int caseIndex;
  public final LevelController controller;

  public GestureLevelAction(LevelController controller, int caseIndex) {
    this.caseIndex = caseIndex;
    this.controller = controller;
  }

  @Override
  public final Object invoke() {
    // caseIndex 0 selects onLevelGestureStart; any other value, not only 1, selects
    // onLevelGestureEnd.
    switch (caseIndex) {
      case 0: return PlayerGestureHostKt.onLevelGestureStart(controller);
      default: return PlayerGestureHostKt.onLevelGestureEnd(controller);
    }
  }
}
