/*
 * Defers reading a fling velocity from a ViewConfiguration until get is called, then boxes the int
 * for the Supplier interface.
 */
package app.dispatch;

public final class FlingVelocitySupplier implements androidx.core.util.Supplier {
  public FlingVelocitySupplier(final android.view.ViewConfiguration viewConfiguration, final int variant) {
    super();
    this.variant = variant;
    this.viewConfiguration = viewConfiguration;
  }

  // 0 supplies the maximum fling velocity, anything else the minimum.
  public final int variant;

  public final android.view.ViewConfiguration viewConfiguration;

  @Override
  public java.lang.Object get() {
    // The scaled values are read afresh on every get rather than cached, so each call reflects the
    // configuration object held at that moment.
    switch (this.variant) {
      case 0: {
        return java.lang.Integer.valueOf(this.viewConfiguration.getScaledMaximumFlingVelocity());
      }
      default: {
        return java.lang.Integer.valueOf(this.viewConfiguration.getScaledMinimumFlingVelocity());
      }
    }
  }
}
