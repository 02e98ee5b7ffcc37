/*
 * Exposes eight derived values of a PlayerProgressSliderState as no-argument functions, with kind
 * picking the calculation. Kinds 0 and 1 give the position and duration text, 2 and 3 the slider
 * thumb and track fractions, 4 the gesture progress position, 5 and 6 the display position and
 * progress fraction, and 7 or any other value the buffered fraction. Nothing is cached, so each
 * invoke computes again from the state as it stands at that moment.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressIndicatorTextKt;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;

import kotlin.jvm.functions.Function0;

public final class PlayerProgressLambda implements Function0 {

  public final int kind;
    public final PlayerProgressSliderState sliderState;

  public PlayerProgressLambda(final PlayerProgressSliderState sliderState, final int kind) {
    this.kind = kind;
    this.sliderState = sliderState;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
          return MediaProgressIndicatorTextKt.positionText(this.sliderState);
      }
      case 1: {
          // The local copy is only an alias of the final field; reading sliderState directly, as
          // case 0 does, behaves the same.
          final PlayerProgressSliderState state = this.sliderState;
          return MediaProgressIndicatorTextKt.durationText(state);
      }
      case 2: {
          final PlayerProgressSliderState state = this.sliderState;
          return MediaProgressSliderKt.sliderThumbFraction(state);
      }
      case 3: {
          final PlayerProgressSliderState state = this.sliderState;
          return MediaProgressSliderKt.sliderTrackFraction(state);
      }
      case 4: {
          final PlayerProgressSliderState state = this.sliderState;
          return PlayerGestureHostKt.gestureProgressPosition(state);
      }
      case 5: {
          final PlayerProgressSliderState state = this.sliderState;
          return PlayerProgressSliderState.computeDisplayPosition(state);
      }
      case 6: {
          final PlayerProgressSliderState state = this.sliderState;
          return PlayerProgressSliderState.computeProgressFraction(state);
      }
      // Reached for 7 and for every kind not listed, including negatives, so an unexpected kind
      // yields the buffered fraction rather than an error.
      default: {
          final PlayerProgressSliderState state = this.sliderState;
          return PlayerProgressSliderState.computeBufferedFraction(state);
      }
    }
  }
}
