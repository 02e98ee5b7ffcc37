/*
 * Wraps a FloatProducer as a no-argument Kotlin function that hands the producer to one of three
 * targets chosen by the selector, returning whatever that target returns.
 */
package app.dispatch;

import androidx.compose.material3.OutlinedTextFieldKt;
import androidx.compose.material3.TextFieldKt;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;

import kotlin.jvm.functions.Function0;

public final class FloatProducerFunction0 implements Function0 {
  public final int selector;

  public final FloatProducer producer;

  public FloatProducerFunction0(FloatProducer producer, int selector) {
    this.selector = selector;
    this.producer = producer;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0: return OutlinedTextFieldKt.b(producer);
      case 1: return PullToRefreshKt.c(producer);
      // Selectors other than 0 and 1, negatives included, fall through to this target.
      default: return TextFieldKt.a(producer);
    }
  }
}
