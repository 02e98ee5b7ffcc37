/*
 * A Guava Function that converts between a media3 Tracks.Group and a Bundle, in the direction set
 * once by kind.
 */
package app.dispatch;

import android.os.Bundle;

import androidx.media3.common.Tracks;

import com.google.common.base.Function;

public final class TrackGroupFunction implements Function {
  // Selects between bundling and unbundling a track group.
  public final int kind;

  public TrackGroupFunction(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object apply(Object p1) {
    // Kind 0 expects a Tracks.Group; every other kind expects a Bundle, so the input type must
    // match the instance's kind.
    switch (kind) {
      case 0: {
        return ((Tracks.Group) p1).toBundle();
      }
      default: {
        return Tracks.Group.fromBundle((Bundle) p1);
      }
    }
  }
}
