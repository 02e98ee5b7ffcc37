/*
 * Singleton exposing two native calls, each taking an so id and JSON input strings and returning a
 * String.
 */
package com.yy.myuko.feature.loader;

public final class RcRunnerNativeLib {

  public static final RcRunnerNativeLib INSTANCE = new RcRunnerNativeLib();

  public final native String nativeCapabilitySoInvoke(String soId, String inputJson);

  public final native String nativeRcRun(String soId, String inputJson, String optionsJson);

  private RcRunnerNativeLib() {}

  static {
    // Runs once when the class initializes, before either native method can be called.
    System.loadLibrary("garlenex");
  }
}
