/*
 * Captures the arguments for a calendar composable and replays them when invoked with a Composer
 * and an int, so the same captured values can be fed again to one of two CalendarScreenKt
 * functions. The kind fixed at construction picks the target: 0 calls updateCalendarScreen, and
 * any other value, such as 1 or 7, calls updateCalendarContent. Every field is final, so each
 * invoke passes identical captured values, and only the composer and the int vary from call to
 * call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.calendar.CalendarFirstContentTrace;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarTimeStyle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CalendarContentLambda implements Function2 {

  /**
   * Selects the branch in invoke and is not range-checked, so every value but 0 falls to the
   * default branch.
   */
  public final int kind;
    public final CalendarState state;
  public final Function1 callback;
  public final float scale;
  public final boolean enabled;
  public final CalendarTimeStyle style;
  public final CalendarFirstContentTrace trace;
  public final Modifier modifier;
  public final int argA;
  public final int argB;

  public CalendarContentLambda(final CalendarState state, final Function1 callback, final float scale, final boolean enabled, final CalendarTimeStyle style, final CalendarFirstContentTrace trace, final Modifier modifier, final int argA, final int argB, final int kind) {
    this.kind = kind;
    this.state = state;
    this.callback = callback;
    this.scale = scale;
    this.enabled = enabled;
    this.style = style;
    this.trace = trace;
    this.modifier = modifier;
    this.argA = argA;
    this.argB = argB;
  }

  @Override
  public final Object invoke(final Object p1, final Object p2) {
    switch (this.kind) {
      case 0: {
          final Composer composer = (Composer)p1;
          // The cast to int unboxes through Integer, so a null or non-Integer second argument
          // throws before either calendar function runs.
          final int changed = (int)p2;
          return CalendarScreenKt.updateCalendarScreen(this.state, this.callback, this.scale, this.enabled, this.style, this.trace, this.modifier, this.argA, this.argB, composer, changed);
      }
      default: {
          final Composer composer = (Composer)p1;
          final int changed = (int)p2;
          return CalendarScreenKt.updateCalendarContent(this.state, this.callback, this.scale, this.enabled, this.style, this.trace, this.modifier, this.argA, this.argB, composer, changed);
      }
    }
  }
}
