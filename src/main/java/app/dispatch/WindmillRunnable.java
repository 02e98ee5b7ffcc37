/*
 * Makes one of two static calls on a captured com.velrilio.sdk.common.a object, so the call can be
 * handed to anything that accepts a plain Runnable.
 */
package app.dispatch;

public final class WindmillRunnable implements Runnable {
  // Selects which of the merged lambda bodies run executes.
  public final int kind;

  public final com.velrilio.sdk.common.a target;

  public WindmillRunnable(com.velrilio.sdk.common.a target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    // Kind 0 makes the first call and every other value the second; neither returns a value.
    switch (kind) {
      case 0: {
        com.velrilio.sdk.common.a.g(target);
        return;
      }
      default: {
        com.velrilio.sdk.common.a.h(target);
        return;
      }
    }
  }
}
