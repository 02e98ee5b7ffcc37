/*
 * Wraps one of two date picker companion calls as a Kotlin Function1, passing the captured
 * SelectableDates and Locale together with the List argument.
 */
package app.dispatch;

import androidx.compose.material3.DatePickerStateImpl;
import androidx.compose.material3.DateRangePickerStateImpl;
import androidx.compose.material3.SelectableDates;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

public final class DatePickerStateFactory implements Function1 {
  public final int caseIndex;
  public final SelectableDates dates;
  public final Locale locale;

  public DatePickerStateFactory(SelectableDates dates, Locale locale, int caseIndex) {
    this.caseIndex = caseIndex;
    this.dates = dates;
    this.locale = locale;
  }

  @Override
  public final Object invoke(Object p0) {
    // caseIndex 0 picks the DatePickerStateImpl companion and every other value picks the
    // DateRangePickerStateImpl one; both receive the same three values in the same order.
    switch (caseIndex) {
      case 0: return ((DatePickerStateImpl.Companion) null).b(dates, locale, (List) p0);
      default: return ((DateRangePickerStateImpl.Companion) null).b(dates, locale, (List) p0);
    }
  }
}
