/*
 * Tags a seek with its cause: the user, intro/outro skipping, or a quality switch.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackSeekOrigin {
   User,
   SkipIntroOutro,
   QualitySwitch;

   /**
    * Built once from values(), so getEntries lists the constants in declaration order.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<PlaybackSeekOrigin> getEntries() {
      return $ENTRIES;
   }
}
