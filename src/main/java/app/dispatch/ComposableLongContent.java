/*
 * Captures one long so that one of ten composables (toast icons, player top bar parts, a ring
 * progress indicator or a spacer) can be invoked later as a Function2 of composer and flags. The
 * selector fixed at construction picks the target, and every target receives the same long, the
 * composer and the unboxed flags.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayoutKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.DefaultToasts;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerTopBarKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function2;

public final class ComposableLongContent implements Function2 {
   public final int selector;
   /**
    * The only captured argument. The class adds no meaning to it and passes it unchanged to
    * whichever target the selector names.
    */
   public final long value;

   public ComposableLongContent(long value, int selector) {
      this.selector = selector;
      this.value = value;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      int selector = this.selector;
      Composer composer = (Composer)composerObject;
      // Unboxed before the switch, so a null flags object throws NullPointerException whatever the
      // selector is.
      int flags = (Integer)flagsObject;
      Object result;
      switch (selector) {
         case 0:
            result = DefaultToasts.successIconContent(this.value, composer, flags);
            break;
         case 1:
            result = DefaultToasts.errorIconContent(this.value, composer, flags);
            break;
         case 2:
            result = DefaultToasts.infoIconContent(this.value, composer, flags);
            break;
         case 3:
            result = PlayerTopBarKt.backIconContent(this.value, composer, flags);
            break;
         case 4:
            result = PlayerTopBarKt.titleContent(this.value, composer, flags);
            break;
         case 5:
            result = PlayerTopBarKt.shareIconContent(this.value, composer, flags);
            break;
         case 6:
            result = PlayerTopBarKt.moreIconContent(this.value, composer, flags);
            break;
         case 7:
            result = PlayerTopBarKt.subtitleContent(this.value, composer, flags);
            break;
         case 8:
            result = VerticalPullTLoadLayoutKt.invokeRingProgressIndicator(this.value, composer, flags);
            break;
         // Selector 9 and every value outside 0 to 8 render the welfare task row spacer.
         default:
            result = WelfareContentKt.taskRowSpacer(this.value, composer, flags);
      }

      return result;
   }
}
