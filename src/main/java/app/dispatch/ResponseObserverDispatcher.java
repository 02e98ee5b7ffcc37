/*
 * Captures one Function2 and hands it, together with the single invoke argument, to one of five
 * targets chosen by variant. The targets cover Compose lazy-list prefetch, Ktor response
 * observing, suspend animation, tab bar layout and the custom timer panel. invoke only casts the
 * input and returns the target's result.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.SuspendAnimationKt;
import androidx.compose.foundation.lazy.LazyListCacheWindowScope;
import androidx.compose.foundation.lazy.LazyListPrefetchResultScope;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCustomTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;

import io.ktor.client.plugins.observer.ResponseObserverConfig;
import io.ktor.client.plugins.observer.ResponseObserverKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Single-argument lambda capturing a two-argument function, forwarding to one of several targets selected by variant.
public final class ResponseObserverDispatcher implements Function1 {
   public final int variant;
   public final Function2 function;

   /**
    * Unlike the int-capturing and Koin dispatchers, this constructor takes the variant first and
    * the captured function second.
    */
   public ResponseObserverDispatcher(int variant, Function2 function) {
      this.variant = variant;
      this.function = function;
   }

   @Override
   public final Object invoke(Object input) {
      switch(this.variant) {
         case 0:
            return LazyListCacheWindowScope.a(this.function, (LazyListPrefetchResultScope)input);
         case 1:
            return ResponseObserverKt.b(this.function, (ResponseObserverConfig)input);
         case 2:
            return SuspendAnimationKt.h(this.function, (AnimationScope)input);
         case 3:
            return TabBarKt.reportFirstTabCoordinates(this.function, (LayoutCoordinates)input);
         default:
            // Variant 4 and any other unlisted value reach this branch, and the input must be a
            // List.
            return VerticalCustomTimerPanelKt.confirmTimerSelection(this.function, (List)input);
      }
   }
}
