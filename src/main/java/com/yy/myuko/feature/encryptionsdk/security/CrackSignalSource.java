/*
 * Returns the current crack signal through current(); the interface's Companion constant exposes a
 * shared source whose current() gives CrackSignal.NONE, built once as a lambda when Companion
 * loads.
 */
package com.yy.myuko.feature.encryptionsdk.security;

public interface CrackSignalSource {

  Companion Companion = CrackSignalSource.Companion.$$INSTANCE;

  public CrackSignal current();

  public static final class Companion {

    static final Companion $$INSTANCE = new Companion();

    // Source that always reports no crack signal.
    private static final CrackSignalSource None = () -> noneSignal();

    private Companion() {}

    private static final CrackSignal createNoneSignal() {
      return CrackSignal.NONE;
    }

    public static CrackSignal noneSignal() {
      return createNoneSignal();
    }

    public final CrackSignalSource getNone() {
      return None;
    }
  }
}
