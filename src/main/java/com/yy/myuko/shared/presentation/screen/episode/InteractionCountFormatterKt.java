/*
 * Formats interaction counts for display: zero or negative as "0", below 10,000 as the plain
 * number, and from 10,000 up in units of 万.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import com.yy.myuko.core.lang.extension.NumberExtKt;
import com.yy.myuko.core.lang.math.RoundingMode;

import kotlin.text.StringsKt;

public final class InteractionCountFormatterKt {
   public static final String formatInteractionCount(int count) {
      if (count <= 0) {
         return "0";
      } else {
         // Large counts go through toTenThousandString with Floor rounding, and a trailing ".0" is
         // stripped before 万 is appended. The threshold check uses >=, so exactly 10000 already
         // takes this path.
         return count >= 10000
            ? StringsKt.removeSuffix(NumberExtKt.toTenThousandString(count, RoundingMode.Floor.box_impl(RoundingMode.Floor.constructor_impl(1))), ".0") + "\u4e07"
            : String.valueOf(count);
      }
   }
}
