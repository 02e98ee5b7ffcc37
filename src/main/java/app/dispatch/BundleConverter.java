/*
 * Turns each input into one output, using a conversion chosen once at construction through kind;
 * the same instance applies that conversion to every input. Most kinds come in pairs that go from
 * a media3 object to a Bundle and back, such as 6 and 8 for TrackGroupArray or 15 and 17 for
 * StreamKey. A caller wiring a round trip therefore needs both kinds.
 */
package app.dispatch;

import android.os.Bundle;
import android.util.Pair;

import androidx.media3.common.Format;
import androidx.media3.common.Label;
import androidx.media3.common.MediaItem;
import androidx.media3.common.StreamKey;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.MediaExtractorCompatInternal;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.mp4.Track;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.net.MediaType;

import java.util.Collection;

/** Guava function that dispatches by kind to media3 Bundle conversions and related factories. */
public final class BundleConverter implements Function {
  /**
   * Not range-checked: 0 to 28 pick their own case, and any other value, negatives included, falls
   * to TrackSelectionOverride.fromBundle.
   */
  public final int kind;

  public BundleConverter(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object apply(Object x) {
    // The input is cast to the type the chosen case expects, so passing a Bundle to kind 6, for
    // example, fails with ClassCastException rather than returning a value.
    switch (kind) {
      case 0: return BundledExtractorsAdapter.a((Extractor) x);
      // Kinds 1 and 4 both write a Cue, one through toSerializableBundle and one through
      // toBinderBasedBundle, while kind 3 is the only case that reads a Cue back from a Bundle.
      case 1: return ((Cue) x).toSerializableBundle();
      case 2: return CueGroup.a((Cue) x);
      case 3: return Cue.fromBundle((Bundle) x);
      case 4: return ((Cue) x).toBinderBasedBundle();
      case 5: return DefaultGainProvider.Builder.b((Pair) x);
      case 6: return ((TrackGroupArray) x).toBundle();
      case 7: return ((DefaultTrackSelector.SelectionOverride) x).toBundle();
      case 8: return TrackGroupArray.fromBundle((Bundle) x);
      case 9: return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) x);
      // Unlike the other cases, this builds a new DefaultAnalyticsCollector on every call, using
      // the input as its Clock.
      case 10: return new DefaultAnalyticsCollector((Clock) x);
      case 11: return ((Label) x).toBundle();
      case 12: return Label.fromBundle((Bundle) x);
      case 13: return Format.a((Label) x);
      case 14: return MediaExtractorCompatInternal.a((Extractor) x);
      case 15: return ((StreamKey) x).toBundle();
      case 16: return ((MediaItem.SubtitleConfiguration) x).toBundle();
      case 17: return StreamKey.fromBundle((Bundle) x);
      case 18: return MediaItem.SubtitleConfiguration.fromBundle((Bundle) x);
      case 19: return MediaType.a((String) x);
      case 20: return ImmutableMultiset.copyOf((Collection<?>) x);
      case 21: return Mp4Extractor.a((Track) x);
      case 22: return Timeline.Window.fromBundle((Bundle) x);
      case 23: return Timeline.Period.fromBundle((Bundle) x);
      case 24: return Format.fromBundle((Bundle) x);
      case 25: return TrackGroupArray.a((TrackGroup) x);
      case 26: return ((TrackGroup) x).toBundle();
      case 27: return TrackGroup.fromBundle((Bundle) x);
      case 28: return ((TrackSelectionOverride) x).toBundle();
      default: return TrackSelectionOverride.fromBundle((Bundle) x);
    }
  }
}
