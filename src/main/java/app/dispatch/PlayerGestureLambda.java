/*
 * A zero-argument action that hands a fast-skip state and a playback speed state to one of three
 * gesture helpers and returns that helper's result. Every route receives both states in the same
 * order, whichever kind is chosen.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;

import kotlin.jvm.functions.Function0;

public final class PlayerGestureLambda implements Function0 {
   /**
    * 0 applies the skip, 1 applies the speed, and any other value resets the gesture state.
    */
   public final int kind;
   public final PlayerFastSkipState skipState;
   public final PlaybackSpeedControllerState speedState;

   public PlayerGestureLambda(PlayerFastSkipState skipState, PlaybackSpeedControllerState speedState, int kind) {
      this.kind = kind;
      this.skipState = skipState;
      this.speedState = speedState;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = PlayerGestureHostKt.applyGestureSkip(this.skipState, this.speedState);
            break;
         case 1:
            result = PlayerGestureHostKt.applyGestureSpeed(this.skipState, this.speedState);
            break;
         default:
            result = PlayerGestureHostKt.resetGestureState(this.skipState, this.speedState);
      }

      return result;
   }
}
