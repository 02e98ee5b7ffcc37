/*
 * Serves as a three-argument function in two fixed forms, chosen by which constructor built it.
 * The label form draws text in a BoxScope using the Composer and changed value. The layout form
 * hands a measure scope, a measurable and constraints to a media3 extension helper. Each form
 * captures two objects and a long, which are passed through alongside the call's three arguments.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.media3.ui.compose.modifiers.ExtensionsKt;

import com.yy.myuko.shared.presentation.widget.ButtonWidgetsKt;

import kotlin.jvm.functions.Function3;

public final class LayoutScopeLambda implements Function3 {
   public final int variant;
   public final Object first;
   public final Object second;
   /**
    * Passed unread in both forms. In the label form it goes between the text and the style, and in
    * the layout form between the content scale and the measure scope.
    */
   public final long packedValue;

   /**
    * Fixes variant to 1, so this instance always takes the measure branch.
    */
   public LayoutScopeLambda(Density density, ContentScale contentScale, long packedValue) {
      variant = 1;
      this.first = density;
      this.second = contentScale;
      this.packedValue = packedValue;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      // variant is only ever set to 0 or 1 by the two constructors, so the default branch handles
      // exactly the measure form.
      switch (variant) {
         case 0:
            {
               String text = (String) first;
               TextStyle style = (TextStyle) second;
               BoxScope scope = (BoxScope) p1;
               Composer composer = (Composer) p2;
               // Unboxing throws NullPointerException if p3 is null.
               int changed = (Integer) p3;
               return ButtonWidgetsKt.labelContent(text, packedValue, style, scope, composer, changed);
            }
         default:
            {
               Density density = (Density) first;
               ContentScale contentScale = (ContentScale) second;
               MeasureScope scope = (MeasureScope) p1;
               Measurable measurable = (Measurable) p2;
               Constraints constraints = (Constraints) p3;
               // Here p3 must be a boxed Constraints, not an Integer, because the cast targets
               // Constraints.
               return ExtensionsKt.a(density, contentScale, packedValue, scope, measurable, constraints);
            }
      }
   }

   /**
    * Fixes variant to 0, for the label branch. The long comes second here, unlike the other
    * constructor, where it comes last.
    */
   public LayoutScopeLambda(String text, long packedValue, TextStyle style) {
      variant = 0;
      this.first = text;
      this.packedValue = packedValue;
      this.second = style;
   }
}
