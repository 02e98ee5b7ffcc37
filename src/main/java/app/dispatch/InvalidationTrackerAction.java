/*
 * Wraps one of three static calls on a single InvalidationTracker as a no-argument Function0 and
 * returns whatever that call returns.
 */
package app.dispatch;

import androidx.room.InvalidationTracker;

import kotlin.jvm.functions.Function0;

public final class InvalidationTrackerAction implements Function0 {
   // Selects which tracker call is made.
   public final int variant;
   public final InvalidationTracker tracker;

   public InvalidationTrackerAction(InvalidationTracker tracker, int variant) {
      this.variant = variant;
      this.tracker = tracker;
   }

   @Override
   public final Object invoke() {
      // Only 0 and 1 pick specific calls; every other variant value runs the default branch.
      switch(this.variant) {
      case 0:
         return InvalidationTracker.c(this.tracker);
      case 1:
         return InvalidationTracker.a(this.tracker);
      default:
         return InvalidationTracker.b(this.tracker);
      }
   }
}
