/*
 * Returns a snapshot of secure signals, given a timeout in milliseconds and a minimum client
 * version.
 */
package com.yy.myuko.feature.secure;

public interface Secure {

  public SecureSignalSnapshot snapshot(
    int timeoutMs,
    int minClientVersion
  );
}
