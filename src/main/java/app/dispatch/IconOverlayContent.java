/*
 * Holds an icon, description, tint, modifier and two ints, and replays them into one of two
 * composable calls when invoked with a Composer and changed flags. The two constructors differ
 * only in parameter order, which is what selects kind, and both targets receive the fields in the
 * same order.
 */
package app.dispatch;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;

import kotlin.jvm.functions.Function2;

public final class IconOverlayContent implements Function2 {
   public final int kind;
   public final ImageVector icon;
   public final String contentDescription;
   public final Modifier modifier;
   public final long tint;
   public final int bitmask;
   public final int bits;

   /**
    * Taking the long before the Modifier yields kind 1, so callers pick the target by argument
    * order alone; swapping the two changes which function runs.
    */
   public IconOverlayContent(ImageVector icon, String contentDescription, long tint, Modifier modifier, int bitmask, int bits) {
      this.kind = 1;
      this.icon = icon;
      this.contentDescription = contentDescription;
      this.tint = tint;
      this.modifier = modifier;
      this.bitmask = bitmask;
      this.bits = bits;
   }

   public IconOverlayContent(ImageVector icon, String contentDescription, Modifier modifier, long tint, int bitmask, int bits) {
      this.kind = 0;
      this.icon = icon;
      this.contentDescription = contentDescription;
      this.modifier = modifier;
      this.tint = tint;
      this.bitmask = bitmask;
      this.bits = bits;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.kind) {
         case 0:
            return IconKt.d(this.icon, this.contentDescription, this.tint, this.modifier, this.bitmask, this.bits, (Composer)composer, (Integer)changed);
         default:
            return LandscapeVipExchangeOverlayKt.f(this.icon, this.contentDescription, this.tint, this.modifier, this.bitmask, this.bits, (Composer)composer, (Integer)changed);
      }
   }
}
