package com.yy.myuko.core.system;

import androidx.compose.runtime.Stable;

import kotlinx.coroutines.CoroutineScope;

/**
 * Exposes a coroutine scope for background work.
 */
@Stable
public interface HasBackgroundScope {
  /**
   * Returns the scope in which callers launch background work.
   */
  public CoroutineScope getBackgroundScope();
}
