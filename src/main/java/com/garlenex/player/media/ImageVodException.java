/*
 * Checked exception for a failed image-vod decode that keeps the integer failure code and also
 * puts it in its message.
 */
package com.garlenex.player.media;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.MultiListener;

@StabilityInferred(parameters = 1)
public final class ImageVodException extends Exception {
  private final int code;

  public ImageVodException(final int code) {
    // The message is the fixed prefix followed by the code, so a failure with code 3 reads as that
    // prefix ending in 3.
    super(MultiListener.concat("image-vod decode failed code=", code));
    this.code = code;
  }
}
