/*
 * Stores the arguments of one of three composable calls, a BottomSheetDefaults call, a skin
 * progress thumb or a TabRowDefaults call, and replays it with the composer and changed value.
 * Each constructor hard-codes variant, so the constructor used picks the branch in invoke. first
 * and second hold different types per variant, and invoke casts them to match. Both change masks
 * always go last, before the composer.
 */
package app.dispatch;

import androidx.compose.material3.BottomSheetDefaults;
import androidx.compose.material3.TabRowDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.screen.episode.widget.SkinProgressThumbKt;

import kotlin.jvm.functions.Function2;

public final class BottomSheetLambda implements Function2 {
   // 0 bottom sheet, 1 progress thumb, 2 tab row
   public final int variant;
   /**
    * For variant 0 this holds a BottomSheetDefaults, for variant 1 the thumb's first String, and
    * for variant 2 a TabRowDefaults.
    */
   public final Object first;
   public final Modifier modifier;
   public final float paddingStart;
   public final float paddingEnd;
   /**
    * A Shape for variants 0 and 2, a String for variant 1.
    */
   public final Object second;
   public final long color;
   public final int changed;
   public final int changed1;

   /**
    * Thumb constructor for variant 1. Its parameter order matches the recomposeThumb call: both
    * floats, color, modifier, then the second String.
    */
   public BottomSheetLambda(final String first, final float paddingStart, final float paddingEnd, final long color, final Modifier modifier, final String second, final int changed, final int changed1) {
      this.variant = 1;
      this.first = first;
      this.paddingStart = paddingStart;
      this.paddingEnd = paddingEnd;
      this.color = color;
      this.modifier = modifier;
      this.second = second;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      Object result;
      switch (this.variant) {
         case 0:
            // The bottom-sheet call takes the shape before the color, while the tab-row call in
            // the default branch takes the color before the shape.
            result = BottomSheetDefaults.b((BottomSheetDefaults)this.first, this.modifier, this.paddingStart, this.paddingEnd, (Shape)this.second, this.color, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
            break;
         case 1:
            result = SkinProgressThumbKt.recomposeThumb((String)this.first, this.paddingStart, this.paddingEnd, this.color, this.modifier, (String)this.second, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
            break;
         default:
            // Reached for variant 2 and for any variant outside 0 and 1, although only the
            // constructors shown set variant, and they use just 0, 1 and 2.
            result = TabRowDefaults.a((TabRowDefaults)this.first, this.modifier, this.paddingStart, this.paddingEnd, this.color, (Shape)this.second, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
      }

      return result;
   }

   /**
    * Tab-row constructor. Its parameters follow TabRowDefaults.a, with color ahead of shape.
    */
   public BottomSheetLambda(final TabRowDefaults tabRowDefaults, final Modifier modifier, final float paddingStart, final float paddingEnd, final long color, final Shape shape, final int changed, final int changed1) {
      this.variant = 2;
      this.first = tabRowDefaults;
      this.modifier = modifier;
      this.paddingStart = paddingStart;
      this.paddingEnd = paddingEnd;
      this.color = color;
      this.second = shape;
      this.changed = changed;
      this.changed1 = changed1;
   }

   /**
    * Bottom-sheet constructor. Its parameters follow BottomSheetDefaults.b, with shape ahead of
    * color.
    */
   public BottomSheetLambda(BottomSheetDefaults bottomSheetDefaults, Modifier modifier, float paddingStart, float paddingEnd, Shape shape, long color, int changed, int changed1) {
      this.variant = 0;
      this.first = bottomSheetDefaults;
      this.modifier = modifier;
      this.paddingStart = paddingStart;
      this.paddingEnd = paddingEnd;
      this.second = shape;
      this.color = color;
      this.changed = changed;
      this.changed1 = changed1;
   }
}
