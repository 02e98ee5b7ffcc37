/*
 * Wraps a three-argument content function and, on invoke, forwards it with two more arguments to
 * one of four targets chosen by kind. The argument types depend on kind: kind 0 expects a String
 * and a Boolean, and all others expect a Composer and an Integer.
 */
package app.dispatch;

import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.cast.CastViewModelKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeBlockLambda
   implements Function2 {
   public final int kind;
   public final Function3 content;

   /**
    * Any kind other than 0, 1 or 2, including negative values, falls to the bottom-sheet body
    * route.
    */
   public ComposeBlockLambda(Function3 content, int kind) {
      this.kind = kind;
      this.content = content;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      switch (this.kind) {
         case 0:
            return CastViewModelKt.invokeCastViewModel(
               this.content, (String)p0, (Boolean)p1
            );
         case 1:
            return FlowLayoutKt.b(
               this.content, (Composer)p0, (Integer)p1);
         case 2:
            return FlowLayoutKt.a(
               this.content, (Composer)p0, (Integer)p1);
         default:
            return MyukoModalBottomSheetKt.sheetBody(
               this.content,
               (Composer)p0,
               (Integer)p1
            );
      }
   }
}
