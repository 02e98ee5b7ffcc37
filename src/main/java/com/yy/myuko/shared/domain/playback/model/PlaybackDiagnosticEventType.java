/*
 * Kinds of playback diagnostic events. Each constant carries a fixed lowercase snake_case
 * wireValue, separate from its Java name, and getEntries exposes the constants as a list.
 */
package com.yy.myuko.shared.domain.playback.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackDiagnosticEventType {
  SlowStart("slow_start"),
  Stall("stall"),
  Error("error"),
  EngineFallback("engine_fallback");

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
  /**
   * This string, not name(), is what getWireValue returns. For example, EngineFallback gives
   * "engine_fallback".
   */
  private final String wireValue;

  private PlaybackDiagnosticEventType(String wireValue) {
    this.wireValue = wireValue;
  }

  public static EnumEntries<PlaybackDiagnosticEventType> getEntries() {
    return $ENTRIES;
  }

  public final String getWireValue() {
    return this.wireValue;
  }
}
