/*
 * Three reasons a remote playback page can exit, with getEntries exposing them as a list in
 * declaration order.
 */
package com.yy.myuko.shared.domain.cast;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 远程播放页退出原因。
 */
public enum CastRemoteExitReason {
   Stopped,
   TakenOver,
   Offline;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<CastRemoteExitReason> getEntries() {
      return $ENTRIES;
   }
}
