/*
 * Captures the arguments of a lifecycle effect composable so the Compose runtime can replay the
 * call on recomposition: two keys, a LifecycleOwner, an effects callback, and the changed and
 * defaults ints. invoke unboxes the flags and forwards everything to one of two static functions
 * picked by variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LifecycleEffectComposable implements Function2 {
   // Selects which effect is recomposed.
   public final int variant;
   /**
    * Both keys are forwarded untouched and may be any object; the called function decides what
    * they mean.
    */
   public final Object key1;
   public final Object key2;
   public final LifecycleOwner lifecycleOwner;
   public final Function1 effects;
   public final int changed;
   public final int defaults;

   public LifecycleEffectComposable(Object key1, Object key2, LifecycleOwner lifecycleOwner, Function1 effects, int changed, int defaults, int variant) {
      this.variant = variant;
      this.key1 = key1;
      this.key2 = key2;
      this.lifecycleOwner = lifecycleOwner;
      this.effects = effects;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      // Only variant 0 selects the first function. Any other value, not only 1, selects the
      // second.
      switch(this.variant) {
      case 0: {
         Composer composer = (Composer)composerArg;
         int flags = (Integer)flagsArg;
         return LifecycleEffectKt.m(this.key1, this.key2, this.lifecycleOwner, this.effects, this.changed, this.defaults, composer, flags);
      }
      default: {
         Composer composer = (Composer)composerArg;
         int flags = (Integer)flagsArg;
         return LifecycleEffectKt.i(this.key1, this.key2, this.lifecycleOwner, this.effects, this.changed, this.defaults, composer, flags);
      }
      }
   }
}
