/*
 * Wraps one step of KoinBoot as a no-argument function: kind 0 prepares, 1 runs and any other
 * value finishes.
 */
package app.dispatch;

import com.yy.myuko.component.koin.KoinBoot;

import kotlin.jvm.functions.Function0;

public final class KoinBootFunction implements Function0 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final KoinBoot boot;

  public KoinBootFunction(KoinBoot boot, int kind) {
    this.kind = kind;
    this.boot = boot;
  }

  @Override
  public final Object invoke() {
    // Each instance performs only its own step. Running prepare, run and finish in order is up to
    // whoever invokes the three instances.
    switch (kind) {
      case 0: {
        return KoinBoot.prepareBoot(boot);
      }
      case 1: {
        return KoinBoot.runBoot(boot);
      }
      default: {
        return KoinBoot.finishBoot(boot);
      }
    }
  }
}
