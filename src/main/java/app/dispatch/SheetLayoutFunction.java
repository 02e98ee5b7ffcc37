/*
 * Exposes three layout computations as one Function2; each takes a stored object, a stored float
 * and two call-time arguments. invoke casts target and both arguments to the types of the selected
 * branch. These are a sheet state with a size and constraints, a density with two floats, or a
 * callback with two Dp values.
 */
package app.dispatch;

import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.IntSize;

import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SheetLayoutFunction implements Function2 {
   // Selects which layout call is made.
   public final int variant;
   public final float value;
   // A SheetState, a Density or a Function1, depending on the variant.
   public final Object target;

   public SheetLayoutFunction(Object target, float value, int variant) {
      this.variant = variant;
      this.target = target;
      this.value = value;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      // target must match variant: 0 needs a SheetState, 1 a Density, and any other value a
      // Function1. A mismatch fails with ClassCastException on the first cast.
      switch(this.variant) {
      case 0: {
         SheetState sheetState = (SheetState)this.target;
         IntSize size = (IntSize)first;
         Constraints constraints = (Constraints)second;
         return BottomSheetScaffoldKt.j(sheetState, this.value, size, constraints);
      }
      case 1: {
         Density density = (Density)this.target;
         // Unboxing to float throws NullPointerException if either argument is null, and
         // ClassCastException if it is not a Float.
         float firstValue = (Float)first;
         float secondValue = (Float)second;
         return CarouselKt.l(density, this.value, firstValue, secondValue);
      }
      default: {
         Function1 callback = (Function1)this.target;
         Dp firstDp = (Dp)first;
         Dp secondDp = (Dp)second;
         return TabBarKt.fitsWithinWidth(callback, this.value, firstDp, secondDp);
      }
      }
   }
}
