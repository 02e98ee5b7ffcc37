/*
 * Wraps a lifecycle owner, a Function1 callback and two ints as a Function2 taking a Composer and
 * a changed value. The variant decides whether LifecycleEffectKt.g or LifecycleEffectKt.e receives
 * them. All six arguments go to both targets in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LifecycleEffectLambda implements Function2 {
   public final int variant;
   public final LifecycleOwner owner;
   public final Function1 callback;
   public final int firstInt;
   public final int secondInt;

   public LifecycleEffectLambda(LifecycleOwner owner, Function1 callback, int firstInt, int secondInt, int variant) {
      this.variant = variant;
      this.owner = owner;
      this.callback = callback;
      this.firstInt = firstInt;
      this.secondInt = secondInt;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Variant 0 selects g. Every other value selects e.
      switch (variant) {
         case 0:
            {
               Composer composer = (Composer) p1;
               // Unboxing throws NullPointerException if p2 is null.
               int changed = (Integer) p2;
               return LifecycleEffectKt.g(owner, callback, firstInt, secondInt, composer, changed);
            }
         default:
            {
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return LifecycleEffectKt.e(owner, callback, firstInt, secondInt, composer, changed);
            }
      }
   }
}
