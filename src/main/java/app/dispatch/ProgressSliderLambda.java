/*
 * A two-argument composable callback that captures every parameter of a progress slider and
 * replays them, with the Composer and Integer it is called with, into one of two slider builders.
 * The constructor sets kind. The one taking PlayerControllerDefaults first gives kind 1 and routes
 * to the defaults-based builder. The one taking the slider state first gives kind 0 and routes to
 * the direct renderer. first and second are typed as Object because their runtime types differ
 * between the two kinds.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderColors;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.Flow;

public final class ProgressSliderLambda implements Function2 {
   public final int kind;
   /**
    * Holds a PlayerControllerDefaults for kind 1 and a Function0 for kind 0.
    */
   public final Object first;
   public final PlayerProgressSliderState state;
   /**
    * Holds a Flow for kind 1 and a MediaProgressSliderColors for kind 0.
    */
   public final Object second;
   public final Modifier modifier;
   public final boolean enabled;
   public final boolean visible;
   public final Function3 content;
   public final List markers;
   public final long duration;
   /**
    * In both routes, flags and count are forwarded untouched as the last two captured arguments.
    */
   public final int flags;
   public final int count;

   public ProgressSliderLambda(PlayerControllerDefaults first, PlayerProgressSliderState state, Flow second, Modifier modifier, boolean enabled, boolean visible, Function3 content, List markers, long duration, int flags, int count) {
      this.kind = 1;
      this.first = first;
      this.state = state;
      this.second = second;
      this.modifier = modifier;
      this.enabled = enabled;
      this.visible = visible;
      this.content = content;
      this.markers = markers;
      this.duration = duration;
      this.flags = flags;
      this.count = count;
   }

   /**
    * The parameter order here differs from the kind 1 constructor: the modifier comes after the
    * duration, matching renderProgressSlider's order.
    */
   public ProgressSliderLambda(PlayerProgressSliderState state, Function0 first, MediaProgressSliderColors second, boolean enabled, boolean visible, Function3 content, List markers, long duration, Modifier modifier, int flags, int count) {
      this.kind = 0;
      this.state = state;
      this.first = first;
      this.second = second;
      this.enabled = enabled;
      this.visible = visible;
      this.content = content;
      this.markers = markers;
      this.duration = duration;
      this.modifier = modifier;
      this.flags = flags;
      this.count = count;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      Object result;
      switch (this.kind) {
         case 0:
            // p1 must be a Composer and p2 an Integer; both routes append them after the captured
            // values.
            result = MediaProgressSliderKt.renderProgressSlider(
               this.state,
               (Function0)this.first,
               (MediaProgressSliderColors)this.second,
               this.enabled,
               this.visible,
               this.content,
               this.markers,
               this.duration,
               this.modifier,
               this.flags,
               this.count,
               (Composer)p1,
               (Integer)p2
            );
            break;
         default:
            // Here the modifier moves up to follow the Flow, matching the defaults builder's
            // parameter order rather than the renderer's.
            result = PlayerControllerDefaults.progressSliderDefaults(
               (PlayerControllerDefaults)this.first,
               this.state,
               (Flow)this.second,
               this.modifier,
               this.enabled,
               this.visible,
               this.content,
               this.markers,
               this.duration,
               this.flags,
               this.count,
               (Composer)p1,
               (Integer)p2
            );
      }

      return result;
   }
}
