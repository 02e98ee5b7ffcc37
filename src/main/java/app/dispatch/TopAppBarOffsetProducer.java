/*
 * Supplies a float on demand from a stored top app bar scope. Kind 0 treats the receiver as a
 * single-row scope and reads DefaultSingleRowTopAppBarOverride.f. Any other kind treats it as a
 * two-row scope and reads DefaultTwoRowsTopAppBarOverride.h.
 */
package app.dispatch;

import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.SingleRowTopAppBarOverrideScope;
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope;
import androidx.compose.material3.internal.FloatProducer;

public final class TopAppBarOffsetProducer implements FloatProducer {

  public final int kind;

  /**
   * Typed as Object so one class serves both scope types. The cast in invoke fails if the kind and
   * the receiver type disagree.
   */
  public final Object receiver;

  public TopAppBarOffsetProducer(final Object receiver, final int kind) {
    this.kind = kind;
    this.receiver = receiver;
  }

  @Override
  public final float invoke() {
    switch (this.kind) {
      case 0:
        return DefaultSingleRowTopAppBarOverride.f((SingleRowTopAppBarOverrideScope)this.receiver);
      default:
        return DefaultTwoRowsTopAppBarOverride.h((TwoRowsTopAppBarOverrideScope)this.receiver);
    }
  }
}
