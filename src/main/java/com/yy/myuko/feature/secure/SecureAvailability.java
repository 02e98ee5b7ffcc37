/*
 * Four availability states; getEntries returns them as a list built once from values(), in
 * declaration order.
 */
package com.yy.myuko.feature.secure;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SecureAvailability {
  Available,
  Unavailable,
  Unsupported,
  Failed;

  private static final EnumEntries ENTRIES =
    EnumEntriesKt.enumEntries(values());

  public static EnumEntries<SecureAvailability> getEntries() {
    return ENTRIES;
  }
}
