/*
 * Binds a String key and, depending on variant, passes it together with the single incoming
 * argument to one of three static handlers: a welfare-hub state reducer, WideNavigationRailKt.h,
 * or a playback byte handler. The caller supplies variant, so one key type can serve all three.
 */
package app.dispatch;

import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubState;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubViewModel;

import kotlin.jvm.functions.Function1;

public final class WelfareHubLambda implements Function1 {
   public final int variant;
   public final String key;

   public WelfareHubLambda(String key, int variant) {
      this.variant = variant;
      this.key = key;
   }

   @Override
   public final Object invoke(Object argument) {
      Object result;
      switch (this.variant) {
         case 0:
            result = WelfareHubViewModel.reduceState(this.key, (WelfareHubState)argument);
            break;
         case 1:
            result = WideNavigationRailKt.h(this.key, (SemanticsPropertyReceiver)argument);
            break;
         // Every variant other than 0 or 1 treats the argument as a byte array. Any other argument
         // type throws ClassCastException at the cast.
         default:
            result = GarlenexPlaybackGateway.handleBytes(this.key, (byte[])argument);
      }

      return result;
   }
}
