/*
 * Formats a transfer timing into text in two ways: a compact slash-separated form and a readable
 * sentence with fixed labels. Both use the elapsed time and two optional timings, response and
 * first byte. The readable form renders every value through toSeconds.
 */
package com.yy.myuko.shared.domain.playback.usecase;

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticTransferTiming;

import kotlin.ranges.RangesKt;

import app.dispatch.KoinScopeResolver;
import app.dispatch.PathHttpHelpers;

public final class PlaybackStartupTimelineKt {
  static final String toCompactTiming(PlaybackDiagnosticTransferTiming timing) {
    // The null check must run first, because the cast unboxes the value and would throw on null.
    String response = timing.getResponseMs() == null ? "-" : "" + ((long)timing.getResponseMs());
    String firstByte = timing.getFirstByteMs() == null ? "-" : "" + ((long)timing.getFirstByteMs());
    // Elapsed time first, then response, then first byte. For example, elapsed 1200, no response
    // and first byte 800 give "1200/-/800".
    return timing.getElapsedMs() + "/" + response + "/" + firstByte;
  }

  static final String toReadableTiming(PlaybackDiagnosticTransferTiming timing) {
    // A missing response or first byte replaces the whole clause with a fixed label instead of a
    // time. The ongoing flag picks one of two fixed labels placed before the elapsed seconds.
    String response = timing.getResponseMs() == null ? "\u672A\u6536\u5230\u54CD\u5E94\u5934" : KoinScopeResolver.concat("\u54CD\u5E94\u5934", PlaybackStartupTimelineKt.toSeconds(((long)timing.getResponseMs())));
    String firstByte = timing.getFirstByteMs() == null ? "\u672A\u6536\u5230\u6570\u636E" : KoinScopeResolver.concat("\u9996\u5B57\u8282", PlaybackStartupTimelineKt.toSeconds(((long)timing.getFirstByteMs())));
    return PathHttpHelpers.concat("\u6700\u8FD1\u8BF7\u6C42", timing.getOngoing() ? "\u5DF2\u7B49" : "\u8017\u65F6", PlaybackStartupTimelineKt.toSeconds(timing.getElapsedMs()), "\uFF0C", response) + "\uFF0C" + firstByte;
  }

  // Formats milliseconds as seconds rounded to one decimal place, e.g. 1250 -> "1.3s"
  static final String toSeconds(long millis) {
    // Negative input is clamped to 0, and adding 50 before dividing by 100 rounds half up to
    // tenths. For example, 999 becomes 10 tenths, giving "1.0s", 49 becomes "0.0s", and -5 also
    // becomes "0.0s".
    long totalTenths = (RangesKt.coerceAtLeast(millis, 0L) + 50L) / 100L;
    return totalTenths / 10L + "." + totalTenths % 10L + "s";
  }
}
