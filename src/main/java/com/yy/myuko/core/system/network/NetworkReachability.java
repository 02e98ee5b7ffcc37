/*
 * Declares one boolean query, isOnline, for implementations to answer.
 */
package com.yy.myuko.core.system.network;

public interface NetworkReachability {
  public boolean isOnline();
}
