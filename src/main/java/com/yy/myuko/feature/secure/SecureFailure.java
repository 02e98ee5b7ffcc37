/*
 * Four failure reasons; getEntries returns them as a list built once from values(), so its order
 * follows the declaration order here.
 */
package com.yy.myuko.feature.secure;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SecureFailure {
  NotStarted,
  ServiceUnavailable,
  RemoteCallFailed,
  UnsupportedPlatform;

  private static final EnumEntries ENTRIES =
    EnumEntriesKt.enumEntries(values());

  public static EnumEntries<SecureFailure> getEntries() {
    return ENTRIES;
  }
}
