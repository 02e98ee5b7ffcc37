/*
 * Holds the arguments of a calendar composable call so the Compose runtime can recompose it later.
 * invoke receives the Composer and a boxed int of flags, then forwards them with all six stored
 * values to one of three static recompose functions, chosen by variant. The state, callback,
 * modifier, changed and defaults values go through unchanged on every call, so one instance
 * replays the same call each time it runs.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CalendarScreenComposable implements Function2 {
   // Selects which calendar composable is recomposed.
   public final int variant;
   public final CalendarState state;
   public final Function1 callback;
   public final Modifier modifier;
   /**
    * Passed through as is; only the called recompose function reads these bits.
    */
   public final int changed;
   public final int defaults;

   public CalendarScreenComposable(CalendarState state, Function1 callback, Modifier modifier, int changed, int defaults, int variant) {
      this.variant = variant;
      this.state = state;
      this.callback = callback;
      this.modifier = modifier;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      // Variant 0 recomposes the screen and 1 the header. Any other value, including negatives or
      // anything above 2, falls to the grid.
      switch(this.variant) {
      case 0: {
         Composer composer = (Composer)composerArg;
         // Unboxing throws NullPointerException if the runtime passes null, and the cast throws
         // ClassCastException if the value is not an Integer.
         int flags = (Integer)flagsArg;
         return CalendarScreenKt.recomposeCalendarScreen(this.state, this.callback, this.modifier, this.changed, this.defaults, composer, flags);
      }
      case 1: {
         Composer composer = (Composer)composerArg;
         int flags = (Integer)flagsArg;
         return CalendarScreenKt.recomposeCalendarHeader(this.state, this.callback, this.modifier, this.changed, this.defaults, composer, flags);
      }
      default: {
         Composer composer = (Composer)composerArg;
         int flags = (Integer)flagsArg;
         return CalendarScreenKt.recomposeCalendarGrid(this.state, this.callback, this.modifier, this.changed, this.defaults, composer, flags);
      }
      }
   }
}
