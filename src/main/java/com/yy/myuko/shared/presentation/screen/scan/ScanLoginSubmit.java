/*
 * Defines the two submit choices, Confirm and Reject, and exposes them in declaration order
 * through an EnumEntries list built once.
 */
package com.yy.myuko.shared.presentation.screen.scan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 提交动作：确认登录 / 拒绝。
 */
public enum ScanLoginSubmit {
  Confirm,
  Reject;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ScanLoginSubmit> getEntries() {
    return $ENTRIES;
  }
}
