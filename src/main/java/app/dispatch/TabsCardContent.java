/*
 * Captures a title, subtitle, selected state, click callback and an int for one of two composable
 * calls, made when invoked with a Composer and changed flags. Which call runs depends only on
 * which constructor was used: putting the boolean third selects kind 0, putting it second selects
 * kind 1.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.interaction.component.InteractionWidgetsKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsCardKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TabsCardContent implements Function2 {
   public final int kind;
   public final String title;
   public final String subtitle;
   public final boolean selected;
   public final Function0 onClick;
   public final int bits;

   public TabsCardContent(String title, String subtitle, boolean selected, Function0 onClick, int bits) {
      this.kind = 0;
      this.title = title;
      this.subtitle = subtitle;
      this.selected = selected;
      this.onClick = onClick;
      this.bits = bits;
   }

   public TabsCardContent(String title, boolean selected, String subtitle, Function0 onClick, int bits) {
      this.kind = 1;
      this.title = title;
      this.selected = selected;
      this.subtitle = subtitle;
      this.onClick = onClick;
      this.bits = bits;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.kind) {
         case 0:
            // Both branches pass the fields in the same order, so only the target differs between
            // kinds.
            return InteractionWidgetsKt.g(this.title, this.subtitle, this.selected, this.onClick, this.bits, (Composer)composer, (Integer)changed);
         default:
            return MeRecordsTabsCardKt.g(this.title, this.subtitle, this.selected, this.onClick, this.bits, (Composer)composer, (Integer)changed);
      }
   }
}
