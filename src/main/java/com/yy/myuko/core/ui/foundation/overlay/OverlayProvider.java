package com.yy.myuko.core.ui.foundation.overlay;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;

/**
 * Provides composable content rendered as an overlay.
 */
public interface OverlayProvider {
  /**
   * Render priority of this overlay; defaults to `0`.
   */
  default int getZIndex() {
    return 0;
  }

  /**
   * Receives the caller's Composer; $changed carries the Compose change bitmask.
   */
  @Composable
  public void Content(Composer composer, int $changed);
}
