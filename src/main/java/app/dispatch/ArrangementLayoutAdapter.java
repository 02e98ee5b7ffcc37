/*
 * Binds a horizontal alignment to a two-argument function so layout code can supply the remaining
 * values later. For kinds 0 to 3 the first argument is a boxed Integer and the second a
 * LayoutDirection, forwarded to Arrangement or Arrangement.Absolute helpers; other kinds take an
 * IntSize first.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.WrapContentElement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function2;

public final class ArrangementLayoutAdapter implements Function2 {
   public final int kind;
   public final Alignment.Horizontal alignment;

   public ArrangementLayoutAdapter(Alignment.Horizontal alignment, int kind) {
      this.kind = kind;
      this.alignment = alignment;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (this.kind) {
         case 0:
            // Kinds 0 and 1 use Arrangement while 2 and 3 use Arrangement.Absolute, with b and c
            // in swapped order between the two pairs.
            return Arrangement.b(this.alignment, (Integer)first, (LayoutDirection)second);
         case 1:
            return Arrangement.c(this.alignment, (Integer)first, (LayoutDirection)second);
         case 2:
            return Arrangement.Absolute.c(this.alignment, (Integer)first, (LayoutDirection)second);
         case 3:
            return Arrangement.Absolute.b(this.alignment, (Integer)first, (LayoutDirection)second);
         default:
            // Companion helper reached through a null receiver.
            return ((WrapContentElement.Companion)null).a(this.alignment, (IntSize)first, (LayoutDirection)second);
      }
   }
}
