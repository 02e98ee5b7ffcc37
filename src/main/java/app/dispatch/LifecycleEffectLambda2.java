/*
 * Stores a state value, a lifecycle owner, an event callback and two int masks, then replays a
 * LifecycleEffectKt call with the composer and changed value. Variant 0 selects n and any other
 * value selects s. Both receive exactly the same arguments, so variant alone decides the target.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LifecycleEffectLambda2 implements Function2 {
   public final int variant;
   /**
    * Typed Object and forwarded without any cast, so this class accepts any value and leaves type
    * checks to the target.
    */
   public final Object state;
   public final LifecycleOwner owner;
   public final Function1 onEvent;
   public final int changed;
   public final int flags;

   public LifecycleEffectLambda2(Object state, LifecycleOwner owner, Function1 onEvent, int changed, int flags, int variant) {
      this.variant = variant;
      this.state = state;
      this.owner = owner;
      this.onEvent = onEvent;
      this.changed = changed;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      Object result;
      switch (this.variant) {
         case 0:
            // changed and flags precede the composer. The Integer from invoke comes last.
            result = LifecycleEffectKt.n(this.state, this.owner, this.onEvent, this.changed, this.flags, (Composer)composer, (Integer)changedValue);
            break;
         default:
            result = LifecycleEffectKt.s(this.state, this.owner, this.onEvent, this.changed, this.flags, (Composer)composer, (Integer)changedValue);
      }

      return result;
   }
}
