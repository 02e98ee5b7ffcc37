/*
 * Lists four permission states, Checking, Rationale, Granted and Denied, with an EnumEntries view
 * built once from values() in declaration order.
 */
package com.yy.myuko.shared.presentation.screen.scan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScanPermissionState {
  Checking,
  Rationale,
  Granted,
  Denied;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ScanPermissionState> getEntries() {
    return $ENTRIES;
  }
}
