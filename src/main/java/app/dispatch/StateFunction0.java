/*
 * Wraps a Compose State as a no-argument Kotlin function that passes it to one of fifteen readers,
 * chosen by the selector. The readers cover the navigation rail, player content, the controller,
 * gestures, the QR scanner, ripple, selection magnifier, text bubble images and text fields. State
 * is held by reference, so each invoke reads it again rather than reusing a captured value.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.material.ripple.RippleIndicationInstance;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.runtime.State;

import com.yy.myuko.feature.qrscan.QrScanner_androidKt;
import com.yy.myuko.feature.textbubble.TextBubbleAnimatedImageModel_androidKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function0;

public final class StateFunction0 implements Function0 {
  public final int selector;

  public final State state;

  /**
   * Takes the selector first, unlike the other wrappers here, which take it last.
   */
  public StateFunction0(int selector, State state) {
    this.selector = selector;
    this.state = state;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0: return NavigationRailKt.e(state);
      case 1: return NavigationRailKt.h(state);
      case 2: return PlayerContentKt.createPlaybackSpeedCallback(state);
      case 3: return PlayerContentKt.createProgressLabelFormatter(state);
      // Selectors 4 to 9 pair state readers for the player, the controller, gestures and the
      // scanner.
      case 4: return PlayerContentKt.readPlayerState(state);
      case 5: return PlayerControllerDefaults.readControllerState(state);
      case 6: return PlayerGestureHostKt.currentGestureState(state);
      case 7: return PlayerGestureHostKt.latestGestureState(state);
      case 8: return QrScanner_androidKt.currentScannerState(state);
      case 9: return QrScanner_androidKt.latestScannerState(state);
      case 10: return RippleIndicationInstance.a(state);
      case 11: return SelectionMagnifierKt.c(state);
      case 12: return TextBubbleAnimatedImageModel_androidKt.readAnimatedImageState(state);
      case 13: return TextFieldImplKt.k(state);
      // Selector 14 and every value outside 0 to 13 reach this reader.
      default: return TextFieldImplKt.f(state);
    }
  }
}
